/*
 * A RadarChart that swaps in CustomRadarChartRenderer during init, so that setCornerRadius can
 * round the corners of each data set's polygon.
 */
package com.lanmenix.iot.headset.graph;

import android.content.Context;
import android.util.AttributeSet;

import com.github.mikephil.charting.charts.RadarChart;

/**
 * 雷达图 支持圆角
 */
public class CustomRadarChart extends RadarChart {

    public CustomRadarChart(Context context) {
        super(context);
    }

    public CustomRadarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomRadarChart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The cast holds only while mRenderer is still the renderer created in init.
     */
    public void setCornerRadius(float value) {
        ((CustomRadarChartRenderer) mRenderer).setCornerRadius(value);
    }

    @Override
    public void init() {
        super.init();

        // Runs after super.init, so it overwrites the default renderer created there.
        mRenderer = new CustomRadarChartRenderer(this, mAnimator, mViewPortHandler);
    }
}
