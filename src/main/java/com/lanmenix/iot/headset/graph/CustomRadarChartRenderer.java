/*
 * Draws each radar data set either as a straight-edged polygon or, when a corner radius is set, as
 * a polygon whose corners are replaced by quadratic curves. drawDataSet turns every entry into a
 * screen point around the chart center. createPathInfos turns each pair of consecutive points into
 * a SinglePathInfo segment whose control points sit one radius in from each end of the edge.
 * drawDataSet then walks those segments into the shared path buffer before filling and stroking
 * it.
 */
package com.lanmenix.iot.headset.graph;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.charts.RadarChart;
import com.github.mikephil.charting.interfaces.datasets.IRadarDataSet;
import com.github.mikephil.charting.renderer.RadarChartRenderer;
import com.github.mikephil.charting.utils.MPPointF;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * 雷达图 圆角渲染
 */
public class CustomRadarChartRenderer extends RadarChartRenderer {

    /**
     * Radius in pixels; it stays 0 until setCornerRadius is called, which keeps drawing on the
     * straight-edged branch.
     */
    private float cornerRadius;

    public CustomRadarChartRenderer(RadarChart chart, ChartAnimator animator,
                                    ViewPortHandler viewPortHandler) {
        super(chart, animator, viewPortHandler);
    }

    public void setCornerRadius(float value) {
        cornerRadius = Utils.convertDpToPixel(value);
    }

    @Override
    protected void drawDataSet(Canvas c, IRadarDataSet dataSet, int highlightIndex) {
        float phaseX = mAnimator.getPhaseX();
        float phaseY = mAnimator.getPhaseY();
        float sliceAngle = mChart.getSliceAngle();
        float factor = mChart.getFactor();

        MPPointF center = mChart.getCenterOffsets();
        mDrawDataSetSurfacePathBuffer.reset();
        MPPointF pOut;
        boolean hasMovedToPoint;
        List<MPPointF> upLeftPoints = null;
        // Radii under 0.01 px, including the default 0, take the straight branch; any other value,
        // negative ones included, takes the rounded branch.
        if (Math.abs(cornerRadius) < 0.01) {
            pOut = MPPointF.getInstance(0, 0);
            hasMovedToPoint = false;

            for (int j = 0; j < dataSet.getEntryCount(); j++) {
                mRenderPaint.setColor(dataSet.getColor(j));

                Utils.getPosition(
                        center,
                        (dataSet.getEntryForIndex(j).getY()
                                - mChart.getYChartMin()) * factor * phaseY,
                        sliceAngle * j * phaseX + mChart.getRotationAngle(),
                        pOut
                );

                // An entry whose position came out as NaN is skipped, so the polygon joins its
                // neighbours directly.
                if (Float.isNaN(pOut.x))
                    continue;

                if (!hasMovedToPoint) {
                    mDrawDataSetSurfacePathBuffer.moveTo(pOut.x, pOut.y);
                    hasMovedToPoint = true;
                } else
                    mDrawDataSetSurfacePathBuffer.lineTo(pOut.x, pOut.y);
            }

            // The path returns to the center whenever the data set has more entries than
            // highlightIndex, and close then joins it back to the first point.
            if (dataSet.getEntryCount() > highlightIndex) {
                mDrawDataSetSurfacePathBuffer.lineTo(center.x, center.y);
            }

            mDrawDataSetSurfacePathBuffer.close();
        } else {
            /*
             * 解析数据 注意，这里的x和y都是在屏幕的实际坐标的中心位置进行的调整
             */
            pOut = null;
            upLeftPoints = new ArrayList<>();
            for (int j = 0; j < dataSet.getEntryCount(); j++) {
                // Each point gets its own pooled instance instead of one reused instance, because
                // the SinglePathInfo objects keep references to these points until the path is
                // built.
                pOut = MPPointF.getInstance(0, 0);
                Utils.getPosition(
                        center,
                        (dataSet.getEntryForIndex(j).getY()
                                - mChart.getYChartMin()) * factor * phaseY,
                        sliceAngle * j * phaseX + mChart.getRotationAngle(),
                        pOut);
                upLeftPoints.add(pOut);
            }
            /*
             * 对所有数据转换为路径
             */
            List<SinglePathInfo> pathInfos = createPathInfos(upLeftPoints);
            hasMovedToPoint = false;
            // createPathInfos returns an empty list for fewer than three entries; the buffer then
            // stays empty and nothing is filled or stroked.
            if (!pathInfos.isEmpty()) {
                for (int i = 0; i < pathInfos.size(); i++) {
                    SinglePathInfo pathInfo = pathInfos.get(i);
                    mRenderPaint.setColor(dataSet.getColor(i));
                    // Trace for three vertices A, B and C: start one radius along A to B, line to
                    // one radius short of B, curve with B as control to one radius along B to C,
                    // and so on, until the curve around A ends at the first startControl, where
                    // close joins the path.
                    if (!hasMovedToPoint) {
                        mDrawDataSetSurfacePathBuffer.moveTo(pathInfo.getStartControl().x, pathInfo.getStartControl().y);
                        mDrawDataSetSurfacePathBuffer.lineTo(pathInfo.getEndControl().x, pathInfo.getEndControl().y);
                        mDrawDataSetSurfacePathBuffer.quadTo(pathInfo.getEnd().x, pathInfo.getEnd().y, pathInfo.getNextStartControl().x, pathInfo.getNextStartControl().y);
                        hasMovedToPoint = true;
                    } else {
                        mDrawDataSetSurfacePathBuffer.lineTo(pathInfo.getEndControl().x, pathInfo.getEndControl().y);
                        mDrawDataSetSurfacePathBuffer.quadTo(pathInfo.getEnd().x, pathInfo.getEnd().y, pathInfo.getNextStartControl().x, pathInfo.getNextStartControl().y);
                    }
                }
                mDrawDataSetSurfacePathBuffer.close();
            }
        }

        if (dataSet.isDrawFilledEnabled()) {

            Drawable drawable = dataSet.getFillDrawable();
            if (drawable != null) {

                drawFilledPath(c, mDrawDataSetSurfacePathBuffer, drawable);
            } else {

                drawFilledPath(c, mDrawDataSetSurfacePathBuffer, dataSet.getFillColor(),
                        dataSet.getFillAlpha());
            }
        }

        mRenderPaint.setStrokeWidth(dataSet.getLineWidth());
        mRenderPaint.setStyle(Paint.Style.STROKE);

        // draw the outline only if filling is disabled or its alpha is below 255
        if (!dataSet.isDrawFilledEnabled() || dataSet.getFillAlpha() < 255)
            c.drawPath(mDrawDataSetSurfacePathBuffer, mRenderPaint);

        MPPointF.recycleInstance(center);
        // In the rounded branch every point was pooled separately and is returned here as a list;
        // in the straight branch the single reused pOut is returned instead.
        if (upLeftPoints != null) {
            MPPointF.recycleInstances(upLeftPoints);
        } else if (pOut != null) {
            MPPointF.recycleInstance(pOut);
        }
    }

    private List<SinglePathInfo> createPathInfos(List<MPPointF> allPoints) {

        // A polygon needs at least three vertices; with fewer, no segments are built.
        if (allPoints == null || allPoints.isEmpty() || allPoints.size() < 3) {
            return new ArrayList<>();
        }
        List<SinglePathInfo> results = new ArrayList<>();
        for (int i = 0; i < allPoints.size(); i++) {
            MPPointF point = allPoints.get(i);
            SinglePathInfo pathInfo = new SinglePathInfo();
            pathInfo.setPoint(point);
            MPPointF end;
            // The first and middle vertices both pair with the next vertex; only the last one
            // wraps to index 0, which closes the ring.
            if (i == 0) {
                end = allPoints.get(i + 1);
            } else if (i == allPoints.size() - 1) {
                end = allPoints.get(0);
            } else {
                end = allPoints.get(i + 1);
            }
            // Control points are created with new rather than taken from the pool, so they are not
            // in the list recycled by drawDataSet.
            MPPointF startControl = new MPPointF();
            MPPointF endControl = new MPPointF();
            float distancePointToEndX = end.x - point.x;
            float pointEndY = end.y - point.y;
            // The offset is cornerRadius along the unit direction of the edge. Example: point
            // (0,0), end (30,40), edge length 50, radius 10 gives an offset of (6,8). startControl
            // becomes (6,8) and endControl (24,32). If both vertices coincide, hypot is 0 and the
            // offsets are 0.
            double edgeLength = Math.hypot(distancePointToEndX, pointEndY);
            float pointOffsetX = edgeLength == 0 ? 0f : (float) ((cornerRadius * distancePointToEndX) / edgeLength);
            float pointOffsetY = edgeLength == 0 ? 0f : (float) ((cornerRadius * pointEndY) / edgeLength);
            startControl.x = point.x + pointOffsetX;
            endControl.x = end.x - pointOffsetX;
            startControl.y = point.y + pointOffsetY;
            endControl.y = end.y - pointOffsetY;
            pathInfo.setStartControl(startControl);
            pathInfo.setEndControl(endControl);
            pathInfo.setEnd(end);
            results.add(pathInfo);
        }
        if (!results.isEmpty()) {
            for (int i = 0; i < results.size(); i++) {
                SinglePathInfo pathInfo = results.get(i);
                if (i == results.size() - 1) {
                    // nextStartControl is the same object as the following segment's startControl,
                    // not a copy, so the curve around each end vertex finishes exactly where the
                    // next edge starts; the last segment takes the first segment's startControl.
                    pathInfo.setNextStartControl(results.get(0).getStartControl());
                } else {
                    pathInfo.setNextStartControl(results.get(i + 1).getStartControl());
                }
            }
        }
        return results;
    }
}
