/*
 * Filter named by the completed string resource that selects only tasks whose isCompleted column
 * equals 1.
 */
package com.cyvarix.gtd.data.model.filters;

import com.cyvarix.gtd.R;

final public class FilterCompleted extends BaseFilter {
	public FilterCompleted() {
		type = TYPE_COMPLETED;
	}

	@Override
	public int getNameResource() {
		return R.string.completed;
	}

	@Override
	public String getSelectionStatement() {
		return " isCompleted=1 ";
	}
}
