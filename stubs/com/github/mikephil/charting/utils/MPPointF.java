// Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart, not served by the registries here):
// a point of the chart's canvas. No pool: getInstance makes a point, recycling drops it.
package com.github.mikephil.charting.utils;

import java.util.List;

public class MPPointF {
    public float x;
    public float y;

    public MPPointF() {
    }

    public MPPointF(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public static MPPointF getInstance(float x, float y) {
        return new MPPointF(x, y);
    }

    public static void recycleInstance(MPPointF instance) {
    }

    public static void recycleInstances(List<MPPointF> instances) {
    }
}
