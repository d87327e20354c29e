// Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart, not served by the registries here):
// the value axis: a fixed range when set (else the data's), label count, width and spacing.
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {
    private float axisMinimum = Float.NaN;
    private float axisMaximum = Float.NaN;
    private float minWidth;
    private float maxWidth = Float.POSITIVE_INFINITY;
    private float spaceTop = 10f;
    private float spaceBottom = 10f;
    private int labelCount = 6;
    private boolean forceLabels;
    /**
     * Dashed grid lines start enabled here, whereas in MPAndroidChart isGridDashedLineEnabled is
     * false until enableGridDashedLine sets a dash effect.
     */
    private boolean gridDashed = true;

    public float getAxisMinimum() {
        return axisMinimum;
    }

    public void setAxisMinimum(float min) {
        axisMinimum = min;
    }

    public float getAxisMaximum() {
        return axisMaximum;
    }

    public void setAxisMaximum(float max) {
        axisMaximum = max;
    }

    public boolean isAxisMinimumSet() {
        return !Float.isNaN(axisMinimum);
    }

    public boolean isAxisMaximumSet() {
        return !Float.isNaN(axisMaximum);
    }

    public float getMinWidth() {
        return minWidth;
    }

    public void setMinWidth(float width) {
        minWidth = width;
    }

    public float getMaxWidth() {
        return maxWidth;
    }

    public void setMaxWidth(float width) {
        maxWidth = width;
    }

    public float getSpaceTop() {
        return spaceTop;
    }

    public void setSpaceTop(float percent) {
        spaceTop = percent;
    }

    public float getSpaceBottom() {
        return spaceBottom;
    }

    public void setSpaceBottom(float percent) {
        spaceBottom = percent;
    }

    /**
     * Any count is kept as given here; MPAndroidChart clamps it to between 2 and 25.
     */
    public void setLabelCount(int count, boolean force) {
        labelCount = count;
        forceLabels = force;
    }

    public int getLabelCount() {
        return labelCount;
    }

    public boolean isForceLabelsEnabled() {
        return forceLabels;
    }

    public void disableGridDashedLine() {
        gridDashed = false;
    }

    public boolean isGridDashedLineEnabled() {
        return gridDashed;
    }
}
