// Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart, not served by the registries here):
// a radar chart view: each data set is a polygon around the centre, one spoke per entry, the values
// scaled between the smallest and largest value of the data (rotation 270: the first spoke points up).
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.RadarData;
import com.github.mikephil.charting.interfaces.datasets.IRadarDataSet;
import com.github.mikephil.charting.renderer.RadarChartRenderer;
import com.github.mikephil.charting.utils.MPPointF;
import com.github.mikephil.charting.utils.ViewPortHandler;

public class RadarChart extends View {
    protected RadarChartRenderer mRenderer;
    protected ChartAnimator mAnimator;
    protected ViewPortHandler mViewPortHandler;
    private RadarData mData;
    private float mRotationAngle = 270f;
    private final XAxis mXAxis = new XAxis();
    private final YAxis mYAxis = new YAxis();
    private final Legend mLegend = new Legend();
    private Description mDescription = new Description();
    private boolean mDrawWeb = true;
    private boolean mTouchEnabled = true;
    private String mNoDataText = "No chart data available.";
    private float mCornerRadius;

    public RadarChart(Context context) {
        super(context);
        init();
    }

    public RadarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RadarChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    protected void init() {
        mAnimator = new ChartAnimator();
        mViewPortHandler = new ViewPortHandler();
        mRenderer = new RadarChartRenderer(this, mAnimator, mViewPortHandler);
    }

    public void setData(RadarData data) {
        mData = data;
        invalidate();
    }

    public RadarData getData() {
        return mData;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mViewPortHandler.setChartDimens(w, h);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mData != null) {
            // Only the data polygons are drawn here: unlike MPAndroidChart, no web, axis labels,
            // legend, description or no-data text appear, whatever their settings.
            mRenderer.drawData(canvas);
        }
    }

    /** The most entries of any data set: the number of spokes. */
    public int getMaxEntryCount() {
        int most = 0;
        if (mData != null) {
            for (IRadarDataSet set : mData.getDataSets()) {
                most = Math.max(most, set.getEntryCount());
            }
        }
        return most;
    }

    public float getSliceAngle() {
        return 360f / Math.max(1, getMaxEntryCount());
    }

    /** The value axis' fixed minimum when set, else the data's smallest value. */
    public float getYChartMin() {
        return mYAxis.isAxisMinimumSet() ? mYAxis.getAxisMinimum() : extremeY(true);
    }

    /** The value axis' fixed maximum when set, else the data's largest value. */
    public float getYChartMax() {
        return mYAxis.isAxisMaximumSet() ? mYAxis.getAxisMaximum() : extremeY(false);
    }

    public XAxis getXAxis() {
        return mXAxis;
    }

    public YAxis getYAxis() {
        return mYAxis;
    }

    public Legend getLegend() {
        return mLegend;
    }

    public Description getDescription() {
        return mDescription;
    }

    public void setDescription(Description description) {
        mDescription = description;
    }

    public void setDrawWeb(boolean enabled) {
        mDrawWeb = enabled;
    }

    public boolean isDrawWebEnabled() {
        return mDrawWeb;
    }

    public void setTouchEnabled(boolean enabled) {
        // The flag is only stored: this stub handles no touches, while the library's radar chart
        // rotates on drag.
        mTouchEnabled = enabled;
    }

    public boolean isTouchEnabled() {
        return mTouchEnabled;
    }

    public void setNoDataText(String text) {
        mNoDataText = text;
    }

    public String getNoDataText() {
        return mNoDataText;
    }

    public void setCornerRadius(float radius) {
        mCornerRadius = radius;
    }

    public float getCornerRadius() {
        return mCornerRadius;
    }

    private float extremeY(boolean min) {
        float result = Float.NaN;
        if (mData != null) {
            for (IRadarDataSet set : mData.getDataSets()) {
                for (int i = 0; i < set.getEntryCount(); i++) {
                    float y = set.getEntryForIndex(i).getY();
                    if (Float.isNaN(result) || (min ? y < result : y > result)) {
                        result = y;
                    }
                }
            }
        }
        return Float.isNaN(result) ? 0f : result;
    }

    /** Pixels per value unit: the largest value reaches the edge of the content area. */
    public float getFactor() {
        RectF content = mViewPortHandler.getContentRect();
        float radius = Math.min(content.width(), content.height()) / 2f;
        // The range uses the raw data extremes, without the axis spacing the library adds. A zero
        // range gives the plain radius here, where the library divides by the axis range.
        float range = getYChartMax() - getYChartMin();
        return range > 0 ? radius / range : radius;
    }

    public MPPointF getCenterOffsets() {
        RectF content = mViewPortHandler.getContentRect();
        return MPPointF.getInstance(content.centerX(), content.centerY());
    }

    public float getRotationAngle() {
        return mRotationAngle;
    }

    public void setRotationAngle(float angle) {
        mRotationAngle = angle;
    }
}
