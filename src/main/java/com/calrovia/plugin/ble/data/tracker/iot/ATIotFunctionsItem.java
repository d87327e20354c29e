/*
 * Lists the attributes an IoT device can report, each with a protocol name and a numeric attId,
 * and resolves either form back to a constant. Some attIds are shared: Online and Offline both use
 * 2, and Battery and BoxBattery both use 3.
 */
package com.calrovia.plugin.ble.data.tracker.iot;

public enum ATIotFunctionsItem {
    Unknown("",0),
    Name("Name",1),
    Online("ONLINE",2),
    Offline("OFFLINE",2),
    /**耳机电量*/
    Battery("HEADSET_BATTERY",3),
    BoxBattery("HEADSET_BATTERY_BOX",3),
    /**耳机组 左耳电量*/
    LeftBattery("HEADSET_BATTERY_LEFT",4),
    /**耳机组 右耳电量*/
    RightBattery("HEADSET_BATTERY_RIGHT",5),
    /**游戏耳机*/
    GameMode("HEADSET_GAME_MODE",6),
    NoiseReduction("HEADSET_NOISE_REDUCTION",7),
    SoundEffect("HEADSET_SOUND_EFFECT",8),
    /**开关*/
    Switch("SWITCH",9),
    Bright("BRIGHT",10),
    /**灯 色调*/
    Color("COLOR",11),
    /**灯 场景*/
    Scene("SCENE",12),
    Temperature("TEMPER",13),
    /**风扇 模式*/
    Mode("MODE",14),
    /**风扇 风力*/
    WindSpeed("SPEED",15),
    /**分析仪*/
    Weight("Weight",16),
    Bmi("BMI",17),
    Fat("Fat",18),
    /**耳机重命名*/
    ExtraDeviceName("EXTRA_DEVICE_RENAME",19),
    Remark("Remark",20);

    private String value;
    private int attId;

    public String getValue() {
        return value;
    }
    public int getAttId() {
        return attId;
    }

    ATIotFunctionsItem(String value, int attId) {
        this.value = value;
        this.attId=attId;
    }

    /**
     * Matching ignores case, so "online" and "ONLINE" both give Online. Null, empty or unlisted
     * names give Unknown.
     */
    public static ATIotFunctionsItem getFunctionsItem(String value) {
        if (value != null && value.length() > 0) {
            for (ATIotFunctionsItem item : ATIotFunctionsItem.values()
            ) {
                if (item.getValue().equalsIgnoreCase(value)) {
                    return item;
                }
            }
        }
        return ATIotFunctionsItem.Unknown;
    }
    /**
     * Scans in declaration order and returns the first match, so 2 yields Online and 3 yields
     * Battery, never Offline or BoxBattery. Id 0 and unlisted ids yield Unknown.
     */
    public static ATIotFunctionsItem getFunctionsItem(int attId) {
        for (ATIotFunctionsItem item : ATIotFunctionsItem.values()
        ) {
            if (item.getAttId() == attId) {
                return item;
            }
        }
        return ATIotFunctionsItem.Unknown;
    }
}
