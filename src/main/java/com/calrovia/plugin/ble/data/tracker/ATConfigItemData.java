/*
 * Decodes a configuration-item packet. The first byte is the command and the second is an item
 * code looked up through ATConfigQueryCmd. The remaining bytes are handed to a setting class
 * chosen by that item. The decoded item and setting are kept in two fields for callers to read.
 */
package com.calrovia.plugin.ble.data.tracker;

import com.calrovia.plugin.ble.data.LSDeviceSyncSetting;
import com.calrovia.plugin.ble.data.tracker.config.ATExerciseInfo;
import com.calrovia.plugin.ble.data.tracker.setting.ATConfigItemSetting;
import com.calrovia.plugin.ble.data.tracker.setting.ATConfigQueryCmd;
import com.calrovia.plugin.ble.data.tracker.setting.ATEventClockSetting;
import com.calrovia.plugin.ble.data.tracker.setting.ATExerciseSetting;
import com.calrovia.plugin.ble.data.tracker.setting.ATFlashSetting;
import com.calrovia.plugin.ble.data.tracker.setting.ATMessageReminder;
import com.calrovia.plugin.ble.data.tracker.setting.ATSedentarySetting;
import com.calrovia.plugin.ble.data.tracker.setting.ATUserInfoSetting;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class ATConfigItemData extends ATDeviceData {


    private ATConfigQueryCmd item;

    public ATConfigQueryCmd getItem() {
        return item;
    }

    public void setItem(ATConfigQueryCmd item) {
        this.item = item;
    }

    /**
     * Holds the decoded payload; it is left untouched when the item matches none of the branches
     * in parse, so it stays null unless set earlier.
     */
    private LSDeviceSyncSetting setting;

    public LSDeviceSyncSetting getSetting() {
        return setting;
    }

    public void setSetting(LSDeviceSyncSetting setting) {
        this.setting = setting;
    }

    @Override
    public String toString() {
        return "ATConfigItemData{" +
                "item=" + item +
                ", setting=" + setting +
                '}';
    }

    public ATConfigItemData(byte [] value){
        super(value);
    }


    @Override
    public void parse(byte[] value) {
        // A null or empty array leaves every field unchanged.
        if(value !=null && value.length>0){
            try{
                // Only single bytes and one bulk copy are read, so the byte order does not affect
                // the result.
                ByteBuffer buffer = ByteBuffer.wrap(value).order(ByteOrder.BIG_ENDIAN);
                this.cmd = toUnsignedInt(buffer.get());
                this.item = ATConfigQueryCmd.getConfigQueryItem(toUnsignedInt(buffer.get()));
                // The payload is everything after the two header bytes; for example, a 6-byte
                // packet gives a 4-byte payload, and a 2-byte packet gives an empty one.
                int valueLen = value.length - buffer.position();
                byte [] valueBytes = new byte[valueLen];
                buffer.get(valueBytes,0,valueLen);
                if(this.item == ATConfigQueryCmd.Flash){
                    setting = new ATFlashSetting(valueBytes);
                }else if(this.item == ATConfigQueryCmd.UserInfo){
                    setting = new ATUserInfoSetting(valueBytes);
                }else if(this.item == ATConfigQueryCmd.SedentaryRemind){
                    setting = new ATSedentarySetting(valueBytes);
                }else if(this.item == ATConfigQueryCmd.IncomingCallRemind){
                    setting = new ATMessageReminder(valueBytes);
                }else if(this.item == ATConfigQueryCmd.VibrationIntensity){
                    setting = new ATConfigItemSetting(this.item,valueBytes);
                }else if(this.item == ATConfigQueryCmd.DisplayBrightness){
                    setting = new ATConfigItemSetting(this.item,valueBytes);
                }else if(this.item == ATConfigQueryCmd.AlarmClock || this.item == ATConfigQueryCmd.Clock){
                    setting = new ATEventClockSetting(this.item.getValue(),valueBytes);
                }else if(this.item == ATConfigQueryCmd.Settings){
                    setting = new ATConfigItemSetting(this.item,valueBytes);
                }else if(this.item == ATConfigQueryCmd.SystemPairState){
                    setting = new ATConfigItemSetting(this.item,valueBytes);
                }else if(this.item == ATConfigQueryCmd.ExerciseInfo){
                    // The exercise payload is decoded first, and only its list of exercise items
                    // is kept in the setting.
                    ATExerciseInfo exerciseInfo = new ATExerciseInfo(valueBytes);
                    setting = new ATExerciseSetting(exerciseInfo.getExerciseItems());
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }
}
