/*
 * Holds one edge of the rounded radar polygon: the vertex it leaves, the vertex it reaches, the
 * two control points one radius in from each end, and the start of the next edge.
 */
package com.lanmenix.iot.headset.graph;

import com.github.mikephil.charting.utils.MPPointF;

public class SinglePathInfo {

    private MPPointF startControl;
    private MPPointF point;
    private MPPointF end;
    private MPPointF endControl;

    /**
     * Set only after all segments exist, because it refers to the following segment's startControl
     * object.
     */
    private MPPointF nextStartControl;

    public MPPointF getStartControl() {
        return startControl;
    }

    public void setStartControl(MPPointF startControl) {
        this.startControl = startControl;
    }

    public SinglePathInfo() {
    }

    public void setPoint(MPPointF point) {
        this.point = point;
    }

    public MPPointF getEndControl() {
        return endControl;
    }

    public void setEndControl(MPPointF endControl) {
        this.endControl = endControl;
    }

    public MPPointF getEnd() {
        return end;
    }

    public void setEnd(MPPointF end) {
        this.end = end;
    }

    public MPPointF getNextStartControl() {
        return nextStartControl;
    }

    public void setNextStartControl(MPPointF nextStartControl) {
        this.nextStartControl = nextStartControl;
    }
}
