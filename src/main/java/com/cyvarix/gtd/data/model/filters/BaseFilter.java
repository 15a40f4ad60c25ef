/*
 * Base task filter made of a type code, a display name resource and an SQL WHERE fragment. The
 * base version matches every row with 1=1.
 */
package com.cyvarix.gtd.data.model.filters;

import com.cyvarix.gtd.R;

public class BaseFilter {
	public static final int TYPE_ALL = 0;
	public static final int TYPE_AVAILABLE = 1;
	public static final int TYPE_PROJECT_ALL = 2;
	/**
	 * Shares the value 2 with TYPE_PROJECT_ALL, so the factory maps both to the rest filter.
	 */
	public static final int TYPE_REST = 2;
	public static final int TYPE_FIRED = 3;
	public static final int TYPE_COMPLETED = 4;

	public int type;

	public int getNameResource() {
		return R.string.all;
	}

	public String getSelectionStatement() {
		return "1=1";
	}

	public static final Companion Companion = new Companion();

	public static final class Companion {
		private Companion() {
		}
	}
}
