package com.talbeto.sdk.bean;

import java.util.List;

/**
 * The workout types shown on the watch, in order.
 */
public class TGWorkoutMode {

    private List<Integer> workouts;

    public List<Integer> getWorkouts() {
        return workouts;
    }

    public void setWorkouts(List<Integer> workouts) {
        this.workouts = workouts;
    }
}
