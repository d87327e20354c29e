package com.calrovia.plugin.ble.data.tracker.setting;

/**
 * Goal kinds of the tracker, with the one-byte code sent in the user-info command.
 */
public enum ATEncourageType {
    Step(1),
    Calories(2),
    Distance(3),
    ExerciseAmount(4),
    ExerciseTime(5),
    StandingTime(6);

    private final int value;

    ATEncourageType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
