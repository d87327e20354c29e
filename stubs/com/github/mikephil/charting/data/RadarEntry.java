// Stand-in for MPAndroidChart's RadarEntry (com.github.PhilJay:MPAndroidChart, not served by the
// registries here): one value of a radar chart, with an optional payload. Only the members that
// this project's code calls.
package com.github.mikephil.charting.data;

public class RadarEntry {
    private float y;
    private final Object data;

    public RadarEntry(float value) {
        this(value, null);
    }

    public RadarEntry(float value, Object data) {
        this.y = value;
        this.data = data;
    }

    public float getY() {
        return y;
    }

    public void setY(float y) {
        this.y = y;
    }
}
