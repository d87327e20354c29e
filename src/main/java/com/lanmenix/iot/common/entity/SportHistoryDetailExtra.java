/*
 * Holds one extra int, maxPace, for a sport record; it stays 0 until set, and toString prints it.
 */
package com.lanmenix.iot.common.entity;

import java.io.Serializable;

/**
 * Extra values of a sport record, stored as JSON in SportHistoryDetailDomain.sportHistoryDetailExtra.
 */
public class SportHistoryDetailExtra implements Serializable {
    /**
     * A fixed id keeps Java-serialized copies readable after compatible field changes.
     */
    private static final long serialVersionUID = 1L;

    private int maxPace;

    public int getMaxPace() {
        return maxPace;
    }

    public void setMaxPace(int maxPace) {
        this.maxPace = maxPace;
    }

    @Override
    public String toString() {
        return "SportHistoryDetailExtra{" +
                "maxPace=" + maxPace +
                '}';
    }
}
