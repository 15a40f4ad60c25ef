/*
 * Base task filter: holds the integer type codes for task, due-date and project filters, and a
 * WHERE fragment that matches every row. Subclasses set type in their constructors and override
 * the name and fragment.
 */
package com.cyvarix.gtd.model.filters;

import com.cyvarix.gtd.R;

public class BaseFilter {
    public static final int TYPE_AVAILABLE = 1;
    public static final int TYPE_FIRED = 3;
    public static final int TYPE_COMPLETED = 4;
    public static final int TYPE_REST = 2;
    public static final int TYPE_ALL = 0;

    public static final int TYPE_DUE_TOMORROW = 1;
    public static final int TYPE_DUE_TODAY = 0;
    public static final int TYPE_DUE_WEEKLY = 2;

    public static final int TYPE_PROJECT_COMPLETED = 0;
    public static final int TYPE_PROJECT_ACTIVE = 1;
    public static final int TYPE_PROJECT_ALL = 2;

    public static final int DEFAULT_FILTER = TYPE_REST;
    public static final int DEFAULT_PROJECT_FILTER = TYPE_PROJECT_ACTIVE;

    public int getNameResource() {
        return R.string.all;
    }


    /**
     * Left at 0, TYPE_ALL, unless a subclass constructor assigns its own code.
     */
    public int type;

    public String getSelectionStatement() {
        return "1=1"; //Загоняем заведомо true
    }
}
