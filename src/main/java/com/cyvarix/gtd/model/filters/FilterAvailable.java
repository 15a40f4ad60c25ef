/*
 * Task filter matching incomplete tasks that have started and are not yet due.
 */
package com.cyvarix.gtd.model.filters;

import com.cyvarix.gtd.R;
import com.cyvarix.gtd.utils.DateUtils;

public class FilterAvailable extends BaseFilter {
    public FilterAvailable() {
        this.type = TYPE_AVAILABLE;
    }

    public int getNameResource() {
        return R.string.available;
    }


    public String getSelectionStatement() {
        // Times are spliced in as literals when this is built, so the fragment must be rebuilt per
        // query; a zero date means unset and passes.
        return  " isCompleted<>1 "+
                " AND " +
                " (startDate=0 " +
                " OR startDate<" + DateUtils.getCurrentTime() + " OR startDate<" + DateUtils.getEndOfToday() + ") "+

                " AND (dueDate=0 " +
                " OR dueDate>" + DateUtils.getCurrentTime() + ")";
    }

}
