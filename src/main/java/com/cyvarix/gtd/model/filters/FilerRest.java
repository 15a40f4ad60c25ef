/*
 * Task filter of the default type, TYPE_REST, keeping every task not marked completed.
 */
package com.cyvarix.gtd.model.filters;

import com.cyvarix.gtd.R;

public class FilerRest extends BaseFilter {
    public FilerRest() {
        this.type = TYPE_REST;
    }

    public int getNameResource() {
        return R.string.rest;
    }


    public String getSelectionStatement() {
        return  " isCompleted<>1 ";
    }
}
