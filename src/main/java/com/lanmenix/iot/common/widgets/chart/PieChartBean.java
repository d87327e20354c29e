/*
 * Plain data holder for one pie slice: a value and color fixed at construction, plus a name,
 * label, index range, ratio and sweep angle set through setters.
 */
package com.lanmenix.iot.common.widgets.chart;

public class PieChartBean {
    private String name;
    private int startIndex;
    private int endIndex;
    private String label;
    private float ratio;
    private float value;
    private int color;
    /** Sweep of this slice in degrees; PieChart.setData fills it from the values. */
    private float angle;

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setStartIndex(int index) {
        this.startIndex = index;
    }

    public int getStartIndex() {
        return startIndex;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getLabel() {
        return label;
    }

    public void setEndIndex(int index) {
        this.endIndex = index;
    }

    public int getEndIndex() {
        return endIndex;
    }

    public int getColor() {
        return color;
    }

    public float getRatio() {
        return ratio;
    }

    public void setRatio(float ratio) {
        this.ratio = ratio;
    }

    public float getValue() {
        return value;
    }

    public float getAngle() {
        return angle;
    }

    public void setAngle(float angle) {
        this.angle = angle;
    }

    /**
     * Value and color can only be set here, because the class has no setters for them.
     */
    public PieChartBean(float value, int color) {
        this.value = value;
        this.color = color;
    }
}
