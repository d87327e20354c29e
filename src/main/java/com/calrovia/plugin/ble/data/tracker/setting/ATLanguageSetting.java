/*
 * Encodes the device language as command byte 170, then the language text ending in a zero byte,
 * then four zero bytes.
 */
package com.calrovia.plugin.ble.data.tracker.setting;

import com.calrovia.plugin.ble.data.LSDeviceSyncSetting;

public class ATLanguageSetting extends LSDeviceSyncSetting {

    /**
     * 设备语言
     */
    private String language;

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public ATLanguageSetting(String language) {
        this.language = language;
    }

    @Override
    public String toString() {
        return "ATLanguageSetting{" +
                "language='" + language + '\'' +
                '}';
    }

    @Override
    public byte[] encodeCmdBytes() {

        // With no language set there is nothing to send, so callers get null instead of a byte
        // array.
        if (getLanguage() == null) {
            return null;
        }

        String languageStr = language + "\0";

        // getBytes uses the platform default charset, so "en" gives [170, 'e', 'n', 0, 0, 0, 0,
        // 0], eight bytes in all.
        byte[] data = languageStr.getBytes();
        byte[] temp = new byte[1 + data.length + 4];
        temp[0] = (byte) getCmd();
        System.arraycopy(data, 0, temp, 1, data.length);
        int from = 1 + data.length;
        byte[] language = new byte[4];
        System.arraycopy(language, 0, temp, from, 4);
        return temp;
    }

    @Override
    public int getCmd() {
        return 170;
    }

}
