// Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart, not served by the registries here):
// draws each data set of a radar chart as a closed polygon, outlined and optionally filled.
package com.github.mikephil.charting.renderer;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.Drawable;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.charts.RadarChart;
import com.github.mikephil.charting.interfaces.datasets.IRadarDataSet;
import com.github.mikephil.charting.utils.MPPointF;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;

public class RadarChartRenderer {
    protected RadarChart mChart;
    protected ChartAnimator mAnimator;
    protected ViewPortHandler mViewPortHandler;
    protected Paint mRenderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected Path mDrawDataSetSurfacePathBuffer = new Path();

    public RadarChartRenderer(RadarChart chart, ChartAnimator animator, ViewPortHandler viewPortHandler) {
        mChart = chart;
        mAnimator = animator;
        mViewPortHandler = viewPortHandler;
    }

    public void drawData(Canvas c) {
        int mostEntries = mChart.getMaxEntryCount();
        for (IRadarDataSet set : mChart.getData().getDataSets()) {
            if (set.isVisible() && set.getEntryCount() > 0) {
                drawDataSet(c, set, mostEntries);
            }
        }
    }

    protected void drawDataSet(Canvas c, IRadarDataSet dataSet, int mostEntries) {
        MPPointF center = mChart.getCenterOffsets();
        MPPointF pOut = MPPointF.getInstance(0, 0);
        mDrawDataSetSurfacePathBuffer.reset();
        for (int j = 0; j < dataSet.getEntryCount(); j++) {
            mRenderPaint.setColor(dataSet.getColor(j));
            Utils.getPosition(center,
                    (dataSet.getEntryForIndex(j).getY() - mChart.getYChartMin()) * mChart.getFactor() * mAnimator.getPhaseY(),
                    mChart.getSliceAngle() * j * mAnimator.getPhaseX() + mChart.getRotationAngle(), pOut);
            // MPAndroidChart skips an entry whose position comes out NaN, while here every entry
            // joins the path.
            if (j == 0) {
                mDrawDataSetSurfacePathBuffer.moveTo(pOut.x, pOut.y);
            } else {
                mDrawDataSetSurfacePathBuffer.lineTo(pOut.x, pOut.y);
            }
        }
        mDrawDataSetSurfacePathBuffer.close();
        // Only the fill colour is used here; MPAndroidChart draws with the fill drawable when the
        // set returns one.
        if (dataSet.isDrawFilledEnabled()) {
            drawFilledPath(c, mDrawDataSetSurfacePathBuffer, dataSet.getFillColor(), dataSet.getFillAlpha());
        }
        // The outline is always stroked here; MPAndroidChart strokes it only when filling is off
        // or the fill alpha is below 255.
        mRenderPaint.setStrokeWidth(dataSet.getLineWidth());
        mRenderPaint.setStyle(Paint.Style.STROKE);
        c.drawPath(mDrawDataSetSurfacePathBuffer, mRenderPaint);
    }

    protected void drawFilledPath(Canvas c, Path filledPath, Drawable drawable) {
        int save = c.save();
        c.clipPath(filledPath);
        drawable.setBounds(0, 0, c.getWidth(), c.getHeight());
        drawable.draw(c);
        c.restoreToCount(save);
    }

    protected void drawFilledPath(Canvas c, Path filledPath, int fillColor, int fillAlpha) {
        Paint fill = new Paint(Paint.ANTI_ALIAS_FLAG);
        fill.setStyle(Paint.Style.FILL);
        fill.setColor((fillAlpha << 24) | (fillColor & 0xffffff));
        c.drawPath(filledPath, fill);
    }
}
