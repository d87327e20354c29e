package com.lanmenix.iot.common.model;

import java.io.Serializable;
import java.util.List;

/**
 * The accounts a device is shared with, as the server returns them.
 */
public class ShareUserListBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private List<ShareUserListItemBean> items;

    public List<ShareUserListItemBean> getItems() {
        return items;
    }

    public void setItems(List<ShareUserListItemBean> items) {
        this.items = items;
    }

    @Override
    public String toString() {
        return "ShareUserListBean{" +
                "items=" + items +
                '}';
    }
}
