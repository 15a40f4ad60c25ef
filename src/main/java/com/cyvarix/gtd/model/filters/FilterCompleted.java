/*
 * Task filter of type TYPE_COMPLETED, whose WHERE fragment keeps only tasks with isCompleted equal
 * to 1.
 */
package com.cyvarix.gtd.model.filters;

import com.cyvarix.gtd.R;

public class FilterCompleted extends BaseFilter {
    public FilterCompleted() {
        this.type = TYPE_COMPLETED;
    }

    public int getNameResource() {
        return R.string.completed;
    }


    public String getSelectionStatement() {
        return  " isCompleted=1 ";
    }
}
