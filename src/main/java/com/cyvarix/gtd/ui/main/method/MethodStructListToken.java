package com.cyvarix.gtd.ui.main.method;

import com.google.gson.reflect.TypeToken;

import com.cyvarix.gtd.data.model.MethodStruct;

import java.util.List;

/**
 * Токен типа для разбора списка MethodStruct из JSON.
 */
public final class MethodStructListToken extends TypeToken<List<? extends MethodStruct>> {
    /**
     * Package-private; MethodItemsFragment creates a new one for each parse.
     */
    MethodStructListToken() {
    }
}
