package com.lanmenix.iot.airconditionercontrol.activity.countdown;

/**
 * A row of a choice list: the text shown and the value it stands for (e.g. minutes of a countdown).
 */
public class ItemBean {
    private final String name;
    private final int value;

    public ItemBean(String name, int value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public int getValue() {
        return value;
    }
}
