package com.cylalia.ble.protocol.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The band's application centre: the app ids the app sets (items), and the band's JSON answer with the apps it shows.
 */
public class AppCentreList implements Serializable {
    private static final long serialVersionUID = 1L;

    public List<Integer> items = new ArrayList<>();

    /** The band's answer, in the menu list's form: how many items it shows at least and now, and each item's id and place. */
    public static class DeviceReturnInfo extends MenuList.DeviceReturnInfo {
        private static final long serialVersionUID = 1L;
    }

    @Override
    public String toString() {
        return "AppCentreList{items=" + items + '}';
    }
}
