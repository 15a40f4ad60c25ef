/*
 * Declares a Gson type token for a list of MethodStruct or subtype elements, the same type as the
 * other list tokens.
 */
package com.cyvarix.gtd.ui.main.method;

import com.google.gson.reflect.TypeToken;

import com.cyvarix.gtd.data.model.MethodStruct;

import java.util.List;

public final class CoursesTypeToken extends TypeToken<List<? extends MethodStruct>> {
	CoursesTypeToken() {
	}
}
