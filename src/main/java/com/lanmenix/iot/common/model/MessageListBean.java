/*
 * Wraps one page of messages in a serializable object whose only state is the item list.
 */
package com.lanmenix.iot.common.model;

import java.io.Serializable;
import java.util.List;

/**
 * A page of messages as the server returns it.
 */
public class MessageListBean implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Stays null until setItems runs, so callers must check it before iterating; toString then
     * prints "items=null".
     */
    private List<MessageListItemBean> items;

    public List<MessageListItemBean> getItems() {
        return items;
    }

    public void setItems(List<MessageListItemBean> items) {
        this.items = items;
    }

    @Override
    public String toString() {
        return "MessageListBean{" +
                "items=" + items +
                '}';
    }
}
