/*
 * Selects incomplete tasks that have a due date earlier than the current day. The current day
 * value comes from DateUtils each time the statement is requested.
 */
package com.cyvarix.gtd.data.model.filters;

import com.cyvarix.gtd.R;

import app.util.DateUtils;

final public class FilterFired extends BaseFilter {
	public FilterFired() {
		type = TYPE_FIRED;
	}

	@Override
	public String getSelectionStatement() {
		return " dueDate<>0 "
				+ " and "
				+ "dueDate<" + DateUtils.currentDay()
				+ " and isCompleted<>1 ";
	}

	@Override
	public int getNameResource() {
		return R.string.fired;
	}
}
