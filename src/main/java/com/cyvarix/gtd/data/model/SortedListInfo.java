/*
 * Carries the ordering state of one list: its kind, how it is sorted, whether items are grouped by
 * date, and the ordered item entries with their positions. The string constants are the values
 * used for sorting_type and list_type.
 */
package com.cyvarix.gtd.data.model;

import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import app.util.IsoDates;

public final class SortedListInfo {
	public static final String SORTING_TYPE_DEFAULT = "default";
	public static final String SORTING_TYPE_MANUAL = "manual";
	public static final String SORTING_TYPE_ALPHABETICAL = "alphabetical";
	public static final String SORTING_TYPE_TIMESTAMP_ASC = "timestamp_asc";
	public static final String SORTING_TYPE_TIMESTAMP_DESC = "timestamp_desc";

	public static final String LIST_TYPE_FAVORITES = "favorites";
	public static final String LIST_TYPE_DAILYPLAN = "dailyplan";
	public static final String LIST_TYPE_PROJECT = "project";
	public static final String LIST_TYPE_FOLDER = "folder";
	public static final String LIST_TYPE_CONTEXT = "context";

	public static final Companion Companion = new Companion();

	public final static class Companion {
		private Companion() {
		}
	}

	public SortedListInfo(
			String list_type,
			List<OrderedListItem> list_items,
			Date date,
			String sortingType,
			boolean group_by_date) {
		// This constructor does not set list_id, so it stays null until assigned.
		this.list_type = list_type;
		// The change time is stored as an ISO-formatted string in the device's default time zone
		// rather than as a Date.
		this.last_changed = IsoDates.INSTANCE.format(date, TimeZone.getDefault());
		this.sorting_type = sortingType;
		this.group_by_date = group_by_date;
		this.list_items = list_items;
	}

	public String list_id;
	public String list_type;
	public String last_changed;
	public String sorting_type;
	public boolean group_by_date;
	public List<OrderedListItem> list_items;

	@Override
	public String toString() {
		// Only sorting_type is quoted in the output, and list_items is printed through the list's
		// own toString.
		return "SortedListInfo(" +
				"list_id=" + list_id +
				", list_type=" + list_type +
				", last_changed=" + last_changed +
				", sorting_type='" + sorting_type + '\'' +
				", group_by_date=" + group_by_date +
				", list_items=" + list_items +
				')';
	}

}
