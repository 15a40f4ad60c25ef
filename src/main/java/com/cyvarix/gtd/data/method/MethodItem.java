/*
 * Plain data holder for an item: an id plus string-to-string maps for name, link and image.
 */
package com.cyvarix.gtd.data.method;

import java.util.Map;

public class MethodItem {
    public long id;
    public Map<String, String> name;
    public Map<String, String> link;
    public Map<String, String> image;
}
