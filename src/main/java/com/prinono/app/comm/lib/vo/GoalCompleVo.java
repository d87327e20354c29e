/*
 * Holds a user's step count and step target for one date, and works out how much of the target was
 * reached.
 */
package com.prinono.app.comm.lib.vo;

public class GoalCompleVo {

    private String userId;
    private String date;
    private int numSteps;
    private int targetSteps;
    /**
     * Filled only by getComplatePercent, so toString shows 0.0 until that method has been called.
     */
    private double goalPercent;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public int getNumSteps() {
        return numSteps;
    }

    public void setNumSteps(int numSteps) {
        this.numSteps = numSteps;
    }

    public int getTargetSteps() {
        return targetSteps;
    }

    public void setTargetSteps(int targetSteps) {
        this.targetSteps = targetSteps;
    }

    /**
     * Returns steps divided by target as a fraction, not multiplied by 100. A zero target is first
     * replaced with 8000 and kept in the field, so getTargetSteps returns a different value after
     * this call. Example: 4000 steps with target 0 sets the target to 8000 and returns 0.5. Zero
     * steps gives 0.0.
     */
    public double getComplatePercent() {
        goalPercent = 0.00;
        if (targetSteps == 0) {
            targetSteps = 8000;
        }
        if (numSteps != 0 && targetSteps != 0) {
            goalPercent = 1.0 * numSteps / targetSteps * 1.0;
        }
        return goalPercent;
    }

    @Override
    public String toString() {
        return "GoalCompleVo{" +
                "userId='" + userId + '\'' +
                ", date='" + date + '\'' +
                ", numSteps=" + numSteps +
                ", targetSteps=" + targetSteps +
                ", goalPercent=" + goalPercent +
                '}';
    }
}
