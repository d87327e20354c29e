package com.lanmenix.iot.common.model.sport;

import com.lanmenix.iot.common.config.IConfig;
import com.lanmenix.iot.common.data.IDeviceData;

import java.io.Serializable;
import java.util.Arrays;

/**
 * The sort of the sport mode.
 */

public class SportModeSort implements IDeviceData, IConfig {
    /**
     * Order of the array is kept as given. Each item carries its own index and type.
     */
    public SportModeSortItem[] items;
    /** The types of the sport modes not selected for the device. */
    public int[] noSelectItems;
    /** Set while the order still has to be uploaded to the server. */
    private boolean needSyncServer;

    public boolean isNeedSyncServer() {
        return needSyncServer;
    }

    public void setNeedSyncServer(boolean needSyncServer) {
        this.needSyncServer = needSyncServer;
    }

    /**
     * Arrays.toString prints "null" when items is unset, and otherwise prints each item's
     * toString.
     */
    @Override
    public String toString() {
        return "SportModeSort{" +
                "items=" + Arrays.toString(items) +
                '}';
    }

    public static class SportModeSortItem implements Serializable {
        public int index;
        public int type;

        @Override
        public String toString() {
            return "SportModeSortItem{" +
                    "index=" + index +
                    ", type=" + type +
                    '}';
        }
    }
}
