/*
 * Loudness in dB is 10·log10 of the mean squared sample over the first size samples; a full-scale
 * block of 32767 gives about 90.3.
 */
package com.lanmenix.iot.lamp.main.musicRhythm.fft;

/**
 * 音频分贝工具类（用于获取音乐中音量大小）
 *
 * calculateVolume 获取音量大小(0-90分贝）
 */
public class VoiceUtil {
    public static double calculateVolume(short[] buffer, int size) {
        long v = 0;

        for (int i = 0; i < size; i++) {
            v += (buffer[i] * buffer[i]);
        }

        double mean = v / (double) size;
        double volume = 10 * Math.log10(mean);
        return volume;
    }
}
