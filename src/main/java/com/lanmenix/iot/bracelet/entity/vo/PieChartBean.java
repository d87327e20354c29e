/*
 * Holds one pie chart slice: its value, its colour and its percentage share.
 */
package com.lanmenix.iot.bracelet.entity.vo;

/**
 * 饼状图实体类
 */
public class PieChartBean {
    /**
     * 饼状图颜色
     */
    private int pieColor;
    /**
     * 数值百分比
     */
    private float percent;
    /**
     * 数值
     */
    private float chartValue;

    /**
     * percent is not derived from chartValue here. It stays 0 until setPercent is called, so the
     * caller must compute each slice's share.
     */
    public PieChartBean(float chartValue, int pieColor) {
        this.chartValue = chartValue;
        this.pieColor = pieColor;
    }


    public int getPieColor() {
        return pieColor;
    }

    public void setPieColor(int pieColor) {
        this.pieColor = pieColor;
    }

    public float getPercent() {
        return percent;
    }

    public void setPercent(float percent) {
        this.percent = percent;
    }

    public float getChartValue() {
        return chartValue;
    }

    public void setChartValue(float chartValue) {
        this.chartValue = chartValue;
    }
}
