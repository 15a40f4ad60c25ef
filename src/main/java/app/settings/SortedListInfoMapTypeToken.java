package app.settings;

import com.cyvarix.gtd.data.model.SortedListInfo;

import java.util.Map;

import com.google.gson.reflect.TypeToken;

/**
 * Its getType() gives the map Type that getSortedListInfoMap reads with.
 */
public final class SortedListInfoMapTypeToken extends TypeToken<Map<String, SortedListInfo>> {
    SortedListInfoMapTypeToken() {}
}
