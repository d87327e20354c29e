package com.calrovia.plugin.ble.data.tracker;

/**
 * Exercise categories with their one-byte codes. The codes follow the sport codes that the
 * plugin's LxUtil pairs with each type; the tree holds no other numbering.
 */
public enum ATExerciseType {
    Running(0),
    Cycling(1),
    Walking(2),
    IndoorRunning(4),
    Mountaineering(5),
    Hiking(6),
    SpinningBike(7),
    Yoga(8),
    Cricket(9),
    IndoorCycling(10),
    Elliptical(11),
    AerobicSport12(12),
    Basketball(13),
    Football(14),
    Pingpong(15),
    Badminton(16),
    IndoorWalk(17),
    Boating(18),
    FreeMovement(19),
    Swimming(20),
    OutdoorSwimming(21),
    BodyBuilding(22),
    AerobicSport(36),
    MindBody(71),
    CoreTraining(72),
    Aerobics(75);

    private final int value;

    ATExerciseType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /** The type with this code, or null for an unknown code. */
    public static ATExerciseType getDataType(int value) {
        for (ATExerciseType type : values()) {
            if (type.value == value) {
                return type;
            }
        }
        return null;
    }
}
