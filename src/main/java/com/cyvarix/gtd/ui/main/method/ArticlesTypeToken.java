/*
 * Declares a Gson type token for a list whose elements are MethodStruct or a subtype of it.
 */
package com.cyvarix.gtd.ui.main.method;

import com.google.gson.reflect.TypeToken;

import com.cyvarix.gtd.data.model.MethodStruct;

import java.util.List;

public final class ArticlesTypeToken extends TypeToken<List<? extends MethodStruct>> {
	ArticlesTypeToken() {
	}
}
