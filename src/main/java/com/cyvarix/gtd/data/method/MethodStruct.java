/*
 * Groups lists of articles, books and items under an id and a name map. Instances sort by id, and
 * equality and hashing use only the id and the name.
 */
package com.cyvarix.gtd.data.method;

import java.util.List;
import java.util.Map;

public class MethodStruct implements Comparable {
    public long id;
    public Map<String, String> name;
    public List<MethodArticle> articles;
    public List<MethodBook> books;
    public List<MethodItem> items;

    @Override
    public int compareTo(Object o) {
        MethodStruct f = (MethodStruct)o;
        // The id difference is reduced to its sign, -1, 0 or 1. For example, ids 7 and 3 give 4,
        // and 4 divided by 4 gives 1.
        long t = id - f.id;
        if(t != 0) t /= Math.abs(t);
        return (int)t;
    }

    @Override
    public boolean equals(Object o) {
        if(this == o) {
            return true;
        }
        // Requires an exact class match, so a subclass instance is never equal to a MethodStruct.
        if(o == null || MethodStruct.class != o.getClass()) {
            return false;
        }

        MethodStruct mi = (MethodStruct)o;
        // The lists are ignored, so two structs with the same id and name are equal even when
        // their contents differ; hashCode uses the same two fields.
        return id == mi.id && (name != null ? name.equals(mi.name) : mi.name == null);
    }

    @Override
    public int hashCode() {
        int result = (int)(id ^ (id >>> 32));
        result = 31 * result + (name != null ? name.hashCode() : 0);
        return result;
    }
}
