/*
 * Turns a selected tab index into a new filter through a singleton. Values 1, 3, 4 and 2 map to
 * the available, fired, completed and rest filters, and any other value, such as 0, gives the
 * match-all base filter.
 */
package com.cyvarix.gtd.data.model.filters;

final public class FilterFactory {
	public static final FilterFactory INSTANCE = new FilterFactory();

	private BaseFilter getTaskFilterByType(int type) {
		switch (type) {
			case BaseFilter.TYPE_AVAILABLE:
				return new FilterAvailable();
			case BaseFilter.TYPE_FIRED:
				return new FilterFired();
			case BaseFilter.TYPE_COMPLETED:
				return new FilterCompleted();
			case BaseFilter.TYPE_REST:
				return new FilerRest();
		}
		return new BaseFilter();
	}

	private FilterFactory() {
	}

	public static BaseFilter getTaskFilter(int selectedTab) {
		return INSTANCE.getTaskFilterByType(selectedTab);
	}
}
