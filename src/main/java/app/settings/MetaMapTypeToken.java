package app.settings;

import com.cyvarix.gtd.data.model.Meta;

import java.util.Map;

import c4.a_2;

/**
 * Its d() gives the String-to-Meta map Type for getMetaMap.
 */
public final class MetaMapTypeToken extends a_2<Map<String, Meta>> {
    MetaMapTypeToken() {}
}
