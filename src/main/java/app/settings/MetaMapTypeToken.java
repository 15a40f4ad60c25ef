package app.settings;

import com.cyvarix.gtd.data.model.Meta;

import java.util.Map;

import com.google.gson.reflect.TypeToken;

/**
 * Its getType() gives the String-to-Meta map Type for getMetaMap.
 */
public final class MetaMapTypeToken extends TypeToken<Map<String, Meta>> {
    MetaMapTypeToken() {}
}
