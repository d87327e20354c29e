package com.lanmenix.link.bean;

import java.util.List;

/** One page of activity (operation) messages from the message centre. */
public class ActivityMessages {
    private List<ActivityMessageInfo> items;

    public List<ActivityMessageInfo> getItems() {
        return items;
    }
}
