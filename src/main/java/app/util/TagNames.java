/*
 * Creates five log tags once at class load through Logger.makeLogTag. The analytics and widget
 * tags are read through getters, and the network and in-app tags as public constants.
 */
package app.util;

public final class TagNames {

	public static final TagNames INSTANCE = new TagNames();
	private static final String WEAR_TAG       = Logger.makeLogTag("Wear");
	private static final String WIDGET_TAG     = Logger.makeLogTag("Widget");
	private static final String ANALYTICS_TAG = Logger.makeLogTag("Analytics");
	public static final  String NETWORK_TAG    = Logger.makeLogTag("Network");
	public static final  String IN_APP_TAG     = Logger.makeLogTag("InApp");

	private TagNames() {
	}

	public static String getAnalyticsTag() {
		return ANALYTICS_TAG;
	}

	public static String getWidgetTag() {
		return WIDGET_TAG;
	}
}
