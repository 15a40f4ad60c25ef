/*
 * Pairs an object id with its position value in an ordered list.
 */
package com.cyvarix.gtd.data.model;

public final class OrderedListItem {
    public String object_id;
    public int order_value;

    public OrderedListItem(String object_id, int order_value) {
        this.object_id = object_id;
        this.order_value = order_value;
    }

    public OrderedListItem() {
    }
}
