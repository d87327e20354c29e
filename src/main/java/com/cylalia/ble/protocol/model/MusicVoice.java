/*
 * Mutable holder for a total and a current music volume level, both 0 until assigned; toString
 * prints both values.
 */
package com.cylalia.ble.protocol.model;

public class MusicVoice
{
    public int sumVoice;
    public int nowVoice;

    public MusicVoice()
    {
    }

    @Override
    public String toString()
    {
        return "MusicVoice{" +
                "sumVoice=" + sumVoice +
                ", nowVoice=" + nowVoice +
                '}';
    }
}
