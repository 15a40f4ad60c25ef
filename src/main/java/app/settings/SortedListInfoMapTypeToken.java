package app.settings;

import com.cyvarix.gtd.data.model.SortedListInfo;

import java.util.Map;

import c4.a_2;

/**
 * Its d() gives the map Type that getSortedListInfoMap reads with.
 */
public final class SortedListInfoMapTypeToken extends a_2<Map<String, SortedListInfo>> {
    SortedListInfoMapTypeToken() {}
}
