/*
 * Holds voice announcement settings for sports: an on flag, a frequency index, a frequency unit
 * and a voice gender choice.
 */
package com.lanmenix.iot.common.model;

/**
 * A fresh instance starts with announcements on, frequency index 1, unit 0 and voice 0.
 */
public class SportVoiceSeting {

    // 是否开启语音播报
    private boolean isVoiceOpen = true;
    // 选择的语音播报频率
    private int voiceFrequencyIndex = 1;
    // 选择的语音播报频率单位
    private int voiceFrequencyUnit = 0;
    // 选择的语音播报声音性别
    private int voiceSex = 0;


    public boolean isVoiceOpen() {
        return isVoiceOpen;
    }

    public void setVoiceOpen(boolean voiceOpen) {
        isVoiceOpen = voiceOpen;
    }

    public int getVoiceFrequencyIndex() {
        return voiceFrequencyIndex;
    }

    /**
     * Stores any int without range checks; the default index is 1, not 0.
     */
    public void setVoiceFrequencyIndex(int voiceFrequencyIndex) {
        this.voiceFrequencyIndex = voiceFrequencyIndex;
    }

    public int getVoiceFrequencyUnit() {
        return voiceFrequencyUnit;
    }

    public void setVoiceFrequencyUnit(int voiceFrequencyUnit) {
        this.voiceFrequencyUnit = voiceFrequencyUnit;
    }

    public int getVoiceSex() {
        return voiceSex;
    }

    public void setVoiceSex(int voiceSex) {
        this.voiceSex = voiceSex;
    }
}
