/*
 * Mutable holder for a phone's total and current volume, both 0 until set; toString prints both
 * values.
 */
package com.cylalia.ble.protocol.model;

public class PhoneVoice
{
    public int total_voice;
    public int now_voice;

    public PhoneVoice()
    {
    }

    @Override
    public String toString()
    {
        return "PhoneVoice{" +
                "total_voice=" + total_voice +
                ", now_voice=" + now_voice +
                '}';
    }
}
