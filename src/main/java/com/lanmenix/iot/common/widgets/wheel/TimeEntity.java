/*
 * Holds a wheel item's integer value and a label; toString appends the label to the number, so
 * value 7 with label "h" shows as "7h".
 */
package com.lanmenix.iot.common.widgets.wheel;

public class TimeEntity {

    private int value;
    private String label;

    public TimeEntity(int value, String monthName) {
        this.value = value;
        this.label = monthName;
    }

    public int getValue() {
        return this.value;
    }


    @Override
    public String toString() {
        return value + label;
    }
}
