/*
 * A row that owns an ordered list of child rows and passes setDefaultValue to each child, so
 * nested groups reset recursively.
 */
package com.lanmenix.iot.headset.model;

import java.util.ArrayList;
import java.util.List;

public class GroupItemInfo extends BaseItemInfo {
    private List<BaseItemInfo> subItems;

    public List<BaseItemInfo> getSubItems() {
        return subItems;
    }

    public void setSubItems(List<BaseItemInfo> subItems) {
        this.subItems = subItems;
    }

    public void addSubItem(BaseItemInfo item) {
        // The list is created on the first add. setSubItems can replace it or set it back to null,
        // in which case setDefaultValue does nothing.
        if (subItems == null) {
            subItems = new ArrayList<>();
        }
        subItems.add(item);
    }

    @Override
    public void setDefaultValue() {
        if (subItems != null) {
            for (BaseItemInfo info : subItems) {
                info.setDefaultValue();
            }
        }
    }
}
