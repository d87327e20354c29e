/*
 * Settings callback payload holding a list of SettingsInfo and a result code; the type constants
 * use the same values the base class uses for push and query.
 */
package com.lanmenix.iot.headset.contract.data.callback;

import com.lanmenix.iot.headset.contract.bean.SettingsInfo;

import java.util.ArrayList;
import java.util.List;

public class SettingInfoData extends BaseCallbackData {

    /**
     * push 数据
     */
    public static final int TYPE_SETTING = 1;

    /**
     * 回复查询
     */
    public static final int TYPE_QUERY = 2;

    private List<SettingsInfo> settingList;

    private int code;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public List<SettingsInfo> getSettingList() {
        return settingList;
    }

    public void setSettingList(List<SettingsInfo> settingList) {
        this.settingList = settingList;
    }

    /**
     * Replaces any previous list with a new one holding only this entry, so repeated calls keep
     * just the last entry.
     */
    public void setSettingsInfo(SettingsInfo settingsInfo) {
        settingList = new ArrayList<>();
        settingList.add(settingsInfo);
    }

}
