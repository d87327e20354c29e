package com.ralvalia.watch.adapter.model.entity;

/**
 * One function of a smart-home device as shown on the watch; the subclasses carry its value.
 */
public class IotFunction {
    private String name;
    private String nameEnum;
    private Type type;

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

    public Type getType() {
        return type;
    }

    public void setType(Type type) {
        this.type = type;
    }

    public enum Type {
        ON_OFF,
        ATTRIBUTE_SET,
        FLUCTUATE,
        TEXT,
        ONLINE
    }
}
