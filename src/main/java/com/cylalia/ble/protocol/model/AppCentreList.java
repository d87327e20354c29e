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

    /** The band's answer: how many items it shows at least and now, and each item's id and place. */
    public static class DeviceReturnInfo implements Serializable {
        private static final long serialVersionUID = 1L;

        public int minShowNum;
        public int currentShowNum;
        public List<Item> List;

        public static class Item implements Serializable {
            private static final long serialVersionUID = 1L;

            public int value;
            public int index;
        }
    }

    @Override
    public String toString() {
        return "AppCentreList{items=" + items + '}';
    }
}
