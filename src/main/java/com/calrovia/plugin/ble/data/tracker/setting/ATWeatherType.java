/*
 * Maps each weather state to the one-byte code sent to the tracker. Codes run from 0x00 to 0x1C in
 * declaration order, so each constant's code equals its ordinal today. Reordering or inserting
 * constants would change the ordinals but not getCommand.
 */
package com.calrovia.plugin.ble.data.tracker.setting;

/**
 * Weather states that the tracker shows, with their one-byte codes.
 */
public enum ATWeatherType {
    SunnyDay(0x00),
    SunnyNight(0x01),
    MostCloudyDay(0x02),
    MostCloudyNight(0x03),
    Shower(0x04),
    ThunderShower(0x05),
    RainLight(0x06),
    RainModerate(0x07),
    RainHeavy(0x08),
    RainStorm(0x09),
    RainBigHeavy(0x0A),
    RainSuperStorm(0x0B),
    RainIce(0x0C),
    Hail(0x0D),
    RainSnow(0x0E),
    SnowLittle(0x0F),
    SnowModerate(0x10),
    SnowHeavy(0x11),
    SnowStorm(0x12),
    Fog(0x13),
    Haze(0x14),
    SandBlowing(0x15),
    SandStorm(0x16),
    SandStrongStorm(0x17),
    Wing(0x18),
    WingHigh(0x19),
    Hurricane(0x1A),
    Tornado(0x1B),
    TropicalStorm(0x1C);

    /**
     * Set once per constant in the constructor and never changed afterwards.
     */
    private final int command;

    ATWeatherType(int command) {
        this.command = command;
    }

    public int getCommand() {
        return command;
    }
}
