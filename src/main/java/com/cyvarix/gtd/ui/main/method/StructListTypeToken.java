/*
 * Gson type token for a list of MethodStruct or subtype elements; all three method screens parse
 * root.json with it.
 */
package com.cyvarix.gtd.ui.main.method;

import com.google.gson.reflect.TypeToken;

import com.cyvarix.gtd.data.model.MethodStruct;

import java.util.List;

public final class StructListTypeToken extends TypeToken<List<? extends MethodStruct>> {
	StructListTypeToken() {
	}
}
