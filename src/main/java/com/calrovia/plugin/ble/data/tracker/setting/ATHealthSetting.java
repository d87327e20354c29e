/*
 * Holds a list of config items as a sync setting whose bytes come entirely from an
 * ATConfigItemSetting built from that list. getCmd reports 251 and stores it in the inherited cmd
 * field.
 */
package com.calrovia.plugin.ble.data.tracker.setting;

import com.calrovia.plugin.ble.data.LSDeviceSyncSetting;
import com.calrovia.plugin.ble.data.tracker.config.ATConfigItem;

import java.util.List;

public class ATHealthSetting extends LSDeviceSyncSetting {


    private List<ATConfigItem> items;

    public List<ATConfigItem> getItems() {
        return items;
    }

    public void setItems(List<ATConfigItem> items) {
        this.items = items;
    }

    @Override
    public String toString() {
        return "ATHealthSetting{" +
                "items=" + items +
                ", cmd=" + cmd +
                ", deviceModel='" + deviceModel + '\'' +
                '}';
    }

    @Override
    public byte[] encodeCmdBytes() {
        // The current items reference is passed on as it is, even when null, so set the list
        // before encoding.
        ATConfigItemSetting setting = new ATConfigItemSetting(items);
        return setting.encodeCmdBytes();
    }

    @Override
    public int getCmd() {
        this.cmd = 251;
        return this.cmd;
    }
}
