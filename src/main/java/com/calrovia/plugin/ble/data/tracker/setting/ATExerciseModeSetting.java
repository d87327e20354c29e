/*
 * Encodes a list of auto-recognition items into one command. The packet holds command byte 0xa2,
 * the item count, then a type byte and an on/off byte for each item, then one reserved zero byte.
 * A null or empty list yields null instead of a packet.
 */
package com.calrovia.plugin.ble.data.tracker.setting;

import com.calrovia.plugin.ble.data.LSDeviceSyncSetting;

import java.util.List;

/**
 * 自动识别设置。
 *
 */
public class ATExerciseModeSetting extends LSDeviceSyncSetting {

    private List<ATAutoRecognitionItem> autoRecognitionItems;

    public List<ATAutoRecognitionItem> getAutoRecognitionItems() {
        return autoRecognitionItems;
    }

    public void setAutoRecognitionItems(List<ATAutoRecognitionItem> autoRecognitionItems) {
        this.autoRecognitionItems = autoRecognitionItems;
    }

    private ATExerciseModeSetting() {
    }

    public ATExerciseModeSetting(List<ATAutoRecognitionItem> autoRecognitionItems) {
        this.autoRecognitionItems = autoRecognitionItems;
    }


    @Override
    public byte[] encodeCmdBytes() {
        if (autoRecognitionItems == null || autoRecognitionItems.size() <= 0) {
            return null;
        }
        //Tag
        int tag = autoRecognitionItems.size();
        //value
        byte[] value = new byte[tag * 2];
        for (int i = 0; i < autoRecognitionItems.size(); i++) {
            ATAutoRecognitionItem item = autoRecognitionItems.get(i);
            value[i * 2] = (byte) item.getType().getValue();
            value[i * 2 + 1] = item.isEnable() ? (byte) 1 : (byte) 0;
        }
        // Two items give 3 + 2 * 2 = 7 bytes: the command, the count, four item bytes and the
        // reserved byte.
        byte[] datas = new byte[3 + tag * 2];
        datas[0] = (byte) getCmd();
        datas[1] = (byte) tag;
        System.arraycopy(value, 0, datas, 2, value.length);
        //预留字节
        datas[2 + value.length] = 0;
        return datas;
    }

    @Override
    public int getCmd() {
        // Returns the code directly without storing it in the inherited cmd field.
        return 0xa2;
    }
}
