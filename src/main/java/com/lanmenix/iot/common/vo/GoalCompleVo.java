/*
 * Holds one user's step count and step target for a date and computes how much of the target was
 * reached.
 */
package com.lanmenix.iot.common.vo;

public class GoalCompleVo {
    private String userId;
    private String date;
    private int numSteps;
    private int targetSteps;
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
     * Mutates state: a target of 0 is replaced by 8000 for good, and the result is cached in
     * goalPercent. The ratio is a fraction, not a percentage: 6000 of 8000 steps gives 0.75, and
     * zero steps gives 0.
     */
    public double getComplatePercent() {
        goalPercent = 0;
        if (targetSteps == 0) {
            targetSteps = 8000;
        }
        if (numSteps == 0 || targetSteps == 0) {
            return goalPercent;
        }

        goalPercent = (numSteps * 1.0 / targetSteps) * 1.0;

        return goalPercent;
    }

    /**
     * goalPercent shows 0 until getComplatePercent has run.
     */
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
