package com.lanmenix.iot.headset.graph;

/**
 * One point of a hearing curve: x is the frequency in Hz, y the level in dB.
 */
public class DataPoint {
    private final double x;
    private double y;

    public DataPoint(double x, double y) {
        this.x = x;
        this.y = y;
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    public void setY(double y) {
        this.y = y;
    }

    @Override
    public String toString() {
        return "DataPoint{x=" + x + ", y=" + y + "}";
    }
}
