/*
 * Animates a track being drawn across the view. startTrail builds a Path through the given points
 * and records each point's distance along it, then a ValueAnimator drives progress from 0 to 1
 * over a time that grows with the path length. On every frame, onDraw strokes the path up to that
 * distance and overlays runs coloured by each point's colour. It also draws a moving icon at the
 * current head and a fixed icon on the first point. OnTrailChangeListener.onFinish is called when
 * the animation completes, or at once when the trail is too short to draw; clearTrail frees the
 * bitmaps and stops the path from being drawn.
 */
package com.lanmenix.link.location.widgets;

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

import com.lanmenix.iot.common.R;
import com.lanmenix.iot.common.utils.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 绘制轨迹
 */
public class TrackPointView extends View {

    private Paint trailPaint;
    private Paint movingPaint;
    private Paint startPaint;
    private PathMeasure pathMeasure;
    private Path trailPath;
    /**
     * Copy of the points passed to startTrail; the same list object is cleared and refilled for
     * each trail.
     */
    private List<PointInfo> points;
    /**
     * Rebuilt on every frame from the points whose pathLength the head has reached.
     */
    private List<PointInfo> drawnPoints;
    private Bitmap movingBitmap;
    /**
     * Fraction from 0 to 1 of the path length to draw, set by onTrailProgress.
     */
    private float progress = 0f;
    private RectF movingRect;
    /**
     * Head position written by getPosTan on each frame; the moving icon is centred on it.
     */
    private float[] currentPos = new float[2];
    private Bitmap startBitmap;
    private Point startPoint;
    /**
     * Reset to null by startTrail and computed in onDraw from startPoint and the start bitmap
     * size.
     */
    private Rect startRect;
    private ValueAnimator animator;

    public TrackPointView(Context context) {
        this(context, null);
    }

    public TrackPointView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TrackPointView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }

    private void initPaints() {
        trailPaint = new Paint();
        trailPaint.setColor(getResources().getColor(R.color.color_84DD26));
        trailPaint.setStyle(Paint.Style.STROKE);
        trailPaint.setStrokeWidth(ScreenUtil.dpToPx(7, getContext()));
        trailPaint.setStrokeCap(Paint.Cap.ROUND);
        trailPaint.setAntiAlias(true);
        movingPaint = new Paint();

        startPaint = new Paint();
        startPaint.setAntiAlias(true);
        startPaint.setFilterBitmap(true);

        trailPath = new Path();
        movingRect = new RectF();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // For a 600 px path at progress 0.5, currentDistance is 300: the head sits 300 px along
        // the path and the segment from 0 to 300 is stroked.
        if (pathMeasure != null) {
            float length = pathMeasure.getLength();
            float currentDistance = length * progress;
            trailPath.reset();
            pathMeasure.getPosTan(currentDistance, currentPos, null);
            pathMeasure.getSegment(0, currentDistance, trailPath, true);
            // Stroked with the colour trailPaint last held. After the first coloured run, that is
            // the colour of the last run drawn below, and the coloured runs are then drawn over
            // it.
            canvas.drawPath(trailPath, trailPaint);


            drawnPoints.clear();
            int i;
            // Stops at the first point past the head; pathLength only grows along the list, so no
            // later point can have been reached. Points without coordinates are skipped.
            for (i = 0; i < points.size(); i++) {
                PointInfo info = points.get(i);
                if (info.getPoint() == null) {
                    continue;
                }
                if (!(info.pathLength <= currentDistance)) {
                    break;
                }
                drawnPoints.add(info);
            }
            // Joins consecutive points of the same colour into one path. On a colour change, the
            // segment up to the new point is drawn in the old colour and a new run starts there.
            // The final run is drawn at the last point only if that point keeps the colour, and a
            // single reached point draws nothing.
            int color = 0;
            for (i = 0; i < drawnPoints.size(); i++) {
                PointInfo info = drawnPoints.get(i);
                Point point = info.getPoint();
                if (i == 0) {
                    trailPath.reset();
                    color = info.getColor();
                    trailPath.moveTo(point.x, point.y);

                } else {
                    if (color == info.getColor()) {
                        trailPath.lineTo(point.x, point.y);
                        if (i == drawnPoints.size() - 1) {
                            trailPaint.setColor(info.getColor());
                            canvas.drawPath(trailPath, trailPaint);
                        }
                    } else {
                        trailPaint.setColor(color);
                        trailPath.lineTo(point.x, point.y);
                        canvas.drawPath(trailPath, trailPaint);
                        trailPath.reset();
                        color = info.getColor();
                        trailPath.moveTo(point.x, point.y);
                    }

                }

            }

        } else {
            // With no measured trail, only a clip is applied and no path is drawn.
            canvas.clipRect(0, 0, getWidth(), getBottom());
        }
        // startRect is only set further down this method, so after startTrail the moving icon
        // appears from the second frame on.
        if (movingBitmap != null && startRect != null) {

            int halfBitmapWidth = movingBitmap.getWidth() / 2;
            int halfBitmapHeight = movingBitmap.getHeight() / 2;

            movingRect.left = currentPos[0] - halfBitmapWidth;
            movingRect.right = currentPos[0] + halfBitmapWidth;
            movingRect.top = currentPos[1] - halfBitmapHeight;
            movingRect.bottom = currentPos[1] + halfBitmapHeight;
            canvas.drawBitmap(movingBitmap, null, movingRect, movingPaint);
        }
        //画唯一的静态点
        if (startBitmap != null && startPoint != null) {
            // startRect is computed once per trail, centred on the first point.
            if (startRect == null) {
                int halfBitmapWidth = startBitmap.getWidth() / 2;
                int halfBitmapHeight = startBitmap.getHeight() / 2;
                startRect = new Rect();
                startRect.left = startPoint.x - halfBitmapWidth;
                startRect.right = startPoint.x + halfBitmapWidth;
                startRect.top = startPoint.y - halfBitmapHeight;
                startRect.bottom = startPoint.y + halfBitmapHeight;
            }
            canvas.drawBitmap(startBitmap, null, startRect, startPaint);
        }

    }

    /**
     * Cancels any running trail first. With one point or none, or a path shorter than 16 dp,
     * onFinish is called at once and nothing animates; otherwise onFinish comes from
     * onTrailProgress when progress reaches 1.
     */
    public void startTrail(List<PointInfo> points, int staticImages, int imgId,
            OnTrailChangeListener listener) {
        if (animator != null) {
            animator.cancel();
        }
        if (points.size() <= 1) { // 如果只有一个点，不绘制轨迹
            listener.onFinish();
            return;
        }


        if (this.points == null) {
            this.points = new ArrayList<>();
        }
        if (drawnPoints == null) {
            drawnPoints = new ArrayList<>();
        }
        this.points.clear();
        this.points.addAll(points);
        // Each point's pathLength is the measured length of the path built up to that point, which
        // is its distance from the first point along the trail.
        Path path = new Path();

        pathMeasure = new PathMeasure(path, false);

        for (int i = 0; i < this.points.size(); i++) {
            PointInfo info = this.points.get(i);
            Point point = info.getPoint();
            if (point == null) {
                continue;
            }
            if (i == 0) {
                path.moveTo(point.x, point.y);
            } else {
                path.lineTo(point.x, point.y);
            }
            pathMeasure.setPath(path, false);
            info.setPathLength(pathMeasure.getLength());
        }
        pathMeasure.setPath(path, false);
        float length = pathMeasure.getLength(); // 获取整条路径的总长度
        if (length < ScreenUtil.dpToPx(16, getContext())) { //小于一定距离的轨迹不绘制
            listener.onFinish();
            return;
        }
        movingBitmap = BitmapFactory.decodeResource(getResources(), imgId);
        // Copies the first point's coordinates for the fixed start icon.
        startPoint = new Point(this.points.get(0).getPoint().x, this.points.get(0).getPoint().y);
        startRect = null;
        startBitmap = BitmapFactory.decodeResource(getResources(), staticImages);
        progress = 0f;
        // A 500 px path, for example, animates for 1000 ms.
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration((long) (length * 2)); // 动画时长：轨迹长度 × 2ms

        animator.addUpdateListener(animation -> onTrailProgress(listener, animation));
        animator.start();
    }

    /**
     * On each frame, stores the fraction and requests a redraw; onFinish is called on the frame
     * where the value reaches 1.
     */
    private void onTrailProgress(OnTrailChangeListener listener, ValueAnimator animation) {
        Float value = (Float) animation.getAnimatedValue();
        if (value == null) {
            return;
        }
        progress = value;
        invalidate(); // 重绘
        if (value >= 1.0f && listener != null) {
            listener.onFinish();
        }
    }

    /**
     * Recycles both icons and nulls pathMeasure, so the next draw, requested with postInvalidate,
     * skips the path. Cancelling the animator does not call onFinish, because that call is made
     * only from the update listener at value 1.
     */
    public void clearTrail() {
        if (movingBitmap != null) {
            movingBitmap.recycle();
            movingBitmap = null;
        }
        if (startBitmap != null) {
            startBitmap.recycle();
            startBitmap = null;
        }
        if (animator != null) {
            animator.cancel();
        }
        pathMeasure = null;
        postInvalidate();
    }

    public interface OnTrailChangeListener {
        void onFinish();
    }

    /**
     * One track point with its draw colour; startTrail fills in pathLength, and onDraw reads it to
     * decide when the point has been reached.
     */
    public static class PointInfo {
        private Point point;
        private int color;
        private float pathLength;

        public Point getPoint() {
            return point;
        }

        public void setPoint(Point point) {
            this.point = point;
        }

        public int getColor() {
            return color;
        }

        public void setColor(int color) {
            this.color = color;
        }

        public void setPathLength(float pathLength) {
            this.pathLength = pathLength;
        }

        @Override
        public String toString() {
            return "PointInfo{" +
                    "point=" + point +
                    ", color=" + color +
                    ", pathLength=" + pathLength +
                    '}';
        }
    }


}
