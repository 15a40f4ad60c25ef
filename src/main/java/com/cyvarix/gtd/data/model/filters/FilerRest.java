/*
 * Filter named by the rest string resource that selects tasks whose isCompleted column is not 1.
 */
package com.cyvarix.gtd.data.model.filters;

import com.cyvarix.gtd.R;

final public class FilerRest extends BaseFilter {
	public FilerRest() {
		type = TYPE_REST;
	}

	@Override
	public int getNameResource() {
		return R.string.rest;
	}

	@Override
	public String getSelectionStatement() {
		return " isCompleted<>1 ";
	}
}
