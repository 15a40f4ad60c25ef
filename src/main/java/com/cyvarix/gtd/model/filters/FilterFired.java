/*
 * Task filter for incomplete tasks whose due date is set and earlier than the current time, which
 * is spliced in when the fragment is built.
 */
package com.cyvarix.gtd.model.filters;

import com.cyvarix.gtd.R;
import com.cyvarix.gtd.utils.DateUtils;

public class FilterFired extends BaseFilter {
    public FilterFired() {
        this.type = TYPE_FIRED;
    }

    public int getNameResource() {
        return R.string.fired;
    }


    public String getSelectionStatement() {
        return  " dueDate<>0 " +
                " and dueDate<" + DateUtils.getCurrentTime() + " and isCompleted<>1 ";
    }
}
