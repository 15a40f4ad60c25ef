package com.cyvarix.gtd.ui.main.method;

import c4.a_2;

import com.cyvarix.gtd.data.model.MethodStruct;

import java.util.List;

/**
 * Токен типа для разбора списка MethodStruct из JSON.
 */
public final class MethodStructListToken extends a_2<List<? extends MethodStruct>> {
    /**
     * Package-private; MethodItemsFragment creates a new one for each parse.
     */
    MethodStructListToken() {
    }
}
