package com.talbeto.sdk.bean;

/**
 * One function of an IoT device shown on the watch: its type (1 switch, 2 text, 3 online,
 * 4 fluctuate, 5 feature set), display name and name enum.
 */
public class TGIotFunction {

    private final int type;
    private String name;
    private String nameEnum;

    protected TGIotFunction(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNameEnum() {
        return nameEnum;
    }

    public void setNameEnum(String nameEnum) {
        this.nameEnum = nameEnum;
    }
}
