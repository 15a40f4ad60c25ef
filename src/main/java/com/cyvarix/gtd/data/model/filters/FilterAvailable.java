/*
 * Selects incomplete tasks whose start date is unset or already past and whose due date is unset
 * or later than the current day. The date values are taken from DateUtils each time the statement
 * is built.
 */
package com.cyvarix.gtd.data.model.filters;

import com.cyvarix.gtd.R;

import app.util.DateUtils;

final public class FilterAvailable extends BaseFilter {
	public FilterAvailable() {
		type = TYPE_AVAILABLE;
	}

	@Override
	public String getSelectionStatement() {
		return " isCompleted<>1 "
				+ " AND "
				+ " (startDate=0 "
				+ " OR startDate<" + DateUtils.currentDay()
				+ " OR startDate<" + DateUtils.currentTime()
				+ ") "
				+ " AND "
				+ "(dueDate=0 "
				+ " OR dueDate>" + DateUtils.currentDay()
				+ ")";
	}

	@Override
	public int getNameResource() {
		return R.string.available;
	}
}
