package com.lanmenix.link.bean;

import java.util.List;

/** One page of device (user) messages from the message centre, share invitations among them. */
public class DeviceMessages {
    private List<DeviceMessageInfo> items;

    public List<DeviceMessageInfo> getItems() {
        return items;
    }
}
