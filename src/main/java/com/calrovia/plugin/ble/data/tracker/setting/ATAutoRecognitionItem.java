/*
 * Pairs one exercise type with an on/off flag; both are fixed by the constructor since there are
 * no setters, and nothing rejects a null type.
 */
package com.calrovia.plugin.ble.data.tracker.setting;

import com.calrovia.plugin.ble.data.tracker.ATExerciseType;

/**
 * Whether the tracker recognises one exercise type by itself.
 */
public class ATAutoRecognitionItem {

    private ATExerciseType type;
    private boolean enable;

    public ATAutoRecognitionItem(ATExerciseType type, boolean enable) {
        this.type = type;
        this.enable = enable;
    }

    public ATExerciseType getType() {
        return type;
    }

    public boolean isEnable() {
        return enable;
    }
}
