/*
 * Animates a route through a list of screen points. animateTrack joins the points into a polyline,
 * measures its length and runs an animator from 0 to that length at 3 ms per pixel. Each frame
 * copies the travelled part of the route into trackPath and stores the point at that distance.
 * onDraw strokes trackPath in green, centres the end bitmap on the moving point and draws the
 * start bitmap at the first point. The listener is told when the animation reaches the end, or at
 * once when the route has fewer than two points or is shorter than 16dp.
 */
package com.lanmenix.iot.bracelet.detail.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.lanmenix.iot.bracelet.util.DensityUtil;
import com.lanmenix.iot.common.R;
import com.lanmenix.iot.common.log.Logger;

import java.util.List;

public class TrackPointView extends View {

    /**
     * 线的画笔
     */
    private Paint pathPaint;

    /**
     * 蒙层画笔
     */
    private Paint overlayPaint;

    private Paint bitmapPaint;
    private Path trackPath;

    private Bitmap trackBitmap;

    private Rect startRect;

    private Point startPoint;

    /**
     * x and y of the moving point, written by getPosTan each frame.
     */
    private float[] currentPos = new float[2];

    private Bitmap startBitmap;

    private ValueAnimator animator;

    public TrackPointView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }

    public TrackPointView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void initPaints() {
        //线的画笔
        pathPaint = new Paint();
        pathPaint.setColor(getResources().getColor(R.color.color_84DD26));
        pathPaint.setStyle(Paint.Style.STROKE);
        pathPaint.setStrokeWidth(DensityUtil.dpToPx(getContext(), 7));
        pathPaint.setStrokeCap(Paint.Cap.ROUND);
        pathPaint.setAntiAlias(true);

        //蒙层画笔
        overlayPaint = new Paint();

        bitmapPaint = new Paint();
        bitmapPaint.setAntiAlias(true);
        bitmapPaint.setFilterBitmap(true);
        trackPath = new Path();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawPath(trackPath, pathPaint);
        // startRect is built later in onDraw, so the moving marker first shows on the draw after
        // the start marker's rect is ready.
        if (trackBitmap != null && startRect != null) {
            // Half sizes centre the bitmap at its own size on the point: a 40x40 bitmap at (100,
            // 200) fills 80,180 to 120,220.
            int startWidth = trackBitmap.getWidth()/2;
            int startHeight = trackBitmap.getHeight()/2;
            RectF rectF = new RectF(0, 0, startWidth, startHeight);
            rectF.left = currentPos[0] - startWidth;
            rectF.right = currentPos[0] + startWidth;
            rectF.top = currentPos[1] - startHeight;
            rectF.bottom = currentPos[1] + startHeight;
            canvas.drawBitmap(trackBitmap, null, rectF, overlayPaint);
        }
        if (startBitmap != null && startPoint != null) {
            // Computed once per track and kept until the next animateTrack.
            if (startRect == null) {
                int startWidth = startBitmap.getWidth()/2;
                int startHeight = startBitmap.getHeight()/2;
                startRect = new Rect();
                startRect.left = startPoint.x - startWidth;
                startRect.right = startPoint.x + startWidth;
                startRect.top = startPoint.y - startHeight;
                startRect.bottom = startPoint.y + startHeight;
            }
            canvas.drawBitmap(startBitmap, null, startRect, bitmapPaint);
        }
    }

    public void animateTrack(final List<Point> points, int startResId, int endResId, OnFinishListener listener) {
        if (animator != null) {
            // A new call replaces any running animation; a cancelled one does not reach its end
            // value, so its listener is not called.
            animator.cancel();
        }
        // Here, and for short routes below, the listener is called without a null check, so it
        // must not be null.
        if(points.size() <= 1) {
            listener.onFinish();
            return;
        }
        Path path = new Path();
        for (int i = 0; i < points.size(); i++) {
            if (i == 0) {
                path.moveTo(points.get(i).x, points.get(i).y);
            } else {
                path.lineTo(points.get(i).x, points.get(i).y);
            }
        }
        PathMeasure measure = new PathMeasure(path, false);
        float totalLength = measure.getLength();
        Logger.log("===length===="+totalLength+"      "+DensityUtil.dpToPx(getContext(), 16));
        // Routes shorter than 16dp are not animated and leave the view's previous drawing in
        // place.
        if(totalLength < DensityUtil.dpToPx(getContext(), 16)) {
            listener.onFinish();
            return;
        }
        trackBitmap = BitmapFactory.decodeResource(getResources(), endResId);
        startPoint = new Point(points.get(0).x, points.get(0).y);
        // Cleared so onDraw rebuilds the start marker's rect around the new first point.
        startRect = null;
        trackPath.reset();
        startBitmap = BitmapFactory.decodeResource(getResources(), startResId);
        animator = ValueAnimator.ofFloat(0, totalLength);
        // 3 ms per pixel: a 500px route takes 1500 ms.
        animator.setDuration((long) (totalLength * 3));
        animator.addUpdateListener(animation -> {
            float value = (float) animation.getAnimatedValue();
            measure.getPosTan(value, /*坐标*/currentPos, /*正切值*/null);
            if (value == 0F) {
                // On the first frame the path starts with a move to the first point.
                trackPath.moveTo(points.get(0).x, points.get(0).y);
            }
            // trackPath is not cleared between frames. Each frame appends the segment from 0 to
            // value, over the same route.
            measure.getSegment(0, value, trackPath, true);
            invalidate();
            // The animator ends on its end value, so this fires once after the last frame.
            if (value == totalLength) {
                if (listener != null) {
                    listener.onFinish();
                }
            }
        });
        animator.start();
    }

    /**
     * Called when the route is done or skipped.
     */
    public interface OnFinishListener {
        void onFinish();
    }
}
