/*
 * Draws a four-way direction pad as a square view with a ring split into four 90° segments, each
 * with a tinted arrow, and reports which segment is pressed. A press is located by its distance
 * from the center, which must fall in the ring band, and by an angle from angleDegrees measured
 * clockwise from straight up. That angle maps to codes 1 left, 2 up, 3 right and 4 down, with 0
 * for a miss or a release. The code goes to the listener and highlights that segment on the next
 * draw; setDirection highlights with the same codes. Geometry is computed in onMeasure, so drawing
 * and hit tests rely on a measure pass.
 */
package com.lanmenix.iot.camera.widget;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.core.util.Consumer;

import com.lanmenix.iot.camera.R;

public class DirectionControlView extends View {

    /**
     * Set in onMeasure to 31% of the side; the ring band spans radii from center - ringWidth to
     * center.
     */
    private int ringWidth;   //环的宽度
    private int ringHalfWidth;
    private int strokeWidth;  //环内外边的宽度
    private int strokeHalfWidth;
    /**
     * Half the square side, used both as the center coordinate and as the outer radius.
     */
    private int center; //半径
    /**
     * outerRect traces the ring's inner edge, middleRect the middle of the band where the thick
     * fill stroke is centered, and innerRect the outer edge inset by half a stroke.
     */
    private RectF outerRect = new RectF();
    private RectF middleRect = new RectF();
    private RectF innerRect = new RectF();
    private int ringColor = 0xFFFAFBFF; //环的填充颜色
    private int ringInnerStrokeColor = 0xFFDDEDFF; //环的内边颜色
    private int ringExportStrokeColor = 0xFFDDEDFF; //环的外边颜色
    private int arrowColor = 0xFF666666; //箭头颜色
    private int selectColor = 0xFFDDEDFF; //选中时环的填充颜色
    private int selectInnerStrokeColor = 0xFFDDEDFF; //选中时环的内边颜色
    private int selectExportStrokeColor = 0xFF3D99FF; //选中时环的外边颜色
    private int arrowSelectColor = 0xFF3D99FF; //选中时箭头颜色
    private Drawable arrowDrawable;
    private int arrowWidth;
    private int arrowHeight;
    private Paint paint;
    private Matrix arrowMatrix;
    /**
     * Pressed segment code, 0 when none.
     */
    private int direction = 0;

    private Consumer<Integer> directionListener;

    public DirectionControlView(Context context) {
        super(context);
        init(context, null);
    }

    public DirectionControlView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public DirectionControlView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        //find min size
        int size = Math.min(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
        // Enforces a 100 px minimum and a square view, e.g. a smaller spec side of 300 gives
        // ringWidth 93, ringHalfWidth 46 and center 150.
        if (size < 100) {
            size = 100;
        }
        //update ring width
        ringWidth = (int) (size * 0.31f);
        ringHalfWidth = ringWidth / 2;
        center = size / 2;

        //create size
        outerRect.set(ringWidth, ringWidth, size - ringWidth, size - ringWidth);
        middleRect.set(ringHalfWidth, ringHalfWidth, size - ringHalfWidth, size - ringHalfWidth);
        innerRect.set(strokeHalfWidth, strokeHalfWidth, size - strokeHalfWidth, size - strokeHalfWidth);

        // Forces an exact square, even when the parent offered less than 100 px.
        super.onMeasure(MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY));
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Canvas angles run clockwise from 3 o'clock: 0 is right (3), 90 is down (4), 180 is left
        // (1), 270 is up (2).
        drawSegment(canvas, 0, direction == 3);
        drawSegment(canvas, 90, direction == 4);
        drawSegment(canvas, 180, direction == 1);
        drawSegment(canvas, 270, direction == 2);
    }

    /**
     * Only changes the highlight; the listener is not called.
     */
    public void setDirection(int direction) {
        this.direction = direction;
        invalidate();
    }

    public void setOnDirectionTouchListener(Consumer<Integer> listener) {
        this.directionListener = listener;
    }

    private void init(Context context, AttributeSet attrs) {
        loadAttributes(context, attrs);
        initPaint();
        loadArrow();
        arrowMatrix = new Matrix();
        // A 1 dp stroke, e.g. density 3 gives 3.5, which is cast down to 3 px with a half width of
        // 1.
        strokeWidth = dpToPx(1);
        strokeHalfWidth = strokeWidth / 2;
    }

    private void loadAttributes(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.DirectionControlView);
            ringColor = typedArray.getColor(R.styleable.DirectionControlView_ring_color, ringColor);
            ringInnerStrokeColor = typedArray.getColor(R.styleable.DirectionControlView_ring_inner_stoke_color, ringInnerStrokeColor);
            ringExportStrokeColor = typedArray.getColor(R.styleable.DirectionControlView_ring_export_stoke_color, ringExportStrokeColor);
            arrowColor = typedArray.getColor(R.styleable.DirectionControlView_ring_arrow_color, arrowColor);
            selectColor = typedArray.getColor(R.styleable.DirectionControlView_ring_select_color, selectColor);
            selectInnerStrokeColor = typedArray.getColor(R.styleable.DirectionControlView_ring_select_inner_stoke_color, selectInnerStrokeColor);
            selectExportStrokeColor = typedArray.getColor(R.styleable.DirectionControlView_ring_select_export_stoke_color, selectExportStrokeColor);
            arrowSelectColor = typedArray.getColor(R.styleable.DirectionControlView_arrow_select_color, arrowSelectColor);
            typedArray.recycle();
        }
    }

    private void initPaint() {
        paint = new Paint();
        paint.setStyle(Paint.Style.STROKE);
        paint.setAntiAlias(true);
    }

    private void loadArrow() {
        // Bounds are fixed at the intrinsic size; drawSegment places the arrow by matrix instead.
        arrowDrawable = getContext().getDrawable(R.mipmap.camera_control_arrow);
        arrowWidth = arrowDrawable.getIntrinsicWidth();
        arrowHeight = arrowDrawable.getIntrinsicHeight();
        arrowDrawable.setBounds(0, 0, arrowWidth, arrowHeight);
    }

    /**
     * Draws a 90° arc centered on startAngle: the thick band fill, then the thin outer and inner
     * edges, then the arrow, each color picked by isSelect.
     */
    private void drawSegment(Canvas canvas, int startAngle, boolean isSelect) {
        paint.setStrokeWidth(ringWidth);
        paint.setColor(isSelect ? selectColor : ringColor);
        canvas.drawArc(middleRect, startAngle - 45, 90, false, paint);
        paint.setStrokeWidth(strokeWidth);
        paint.setColor(isSelect ? selectExportStrokeColor : ringExportStrokeColor);
        canvas.drawArc(innerRect, startAngle - 45, 90, false, paint);
        paint.setColor(isSelect ? selectInnerStrokeColor : ringInnerStrokeColor);
        canvas.drawArc(outerRect, startAngle - 45, 90, false, paint);
        canvas.save();
        arrowDrawable.setColorFilter(isSelect ? arrowSelectColor : arrowColor, PorterDuff.Mode.SRC_IN);
        arrowMatrix.reset();
        // The arrow is first centered on the band at 12 o'clock, then rotated about the center by
        // startAngle + 90. For 270 that is 360, so it stays up; for 0 it turns to the right.
        arrowMatrix.postTranslate(this.center - arrowWidth / 2f, this.ringHalfWidth - arrowHeight / 2f);
        arrowMatrix.postRotate(startAngle + 90, this.center, this.center);
        // setMatrix replaces the whole canvas transform; the surrounding save and restore bring
        // back the previous one.
        canvas.setMatrix(arrowMatrix);
        arrowDrawable.draw(canvas);
        // Leaves the shared drawable untinted after each segment.
        arrowDrawable.clearColorFilter();
        canvas.restore();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // The action is not masked, so only these plain actions match; pointer events and moves
        // fall to default.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                float x1 = event.getX();
                float y1 = event.getY();
                int d = (int) DirectionControlView.distance(this.center, this.center, x1, y1);
                // A press counts only on the band, e.g. for size 300 a distance strictly between
                // 57 and 150. Angle 90 (right) gives 3, 180 (below) gives 4, 270 (left) gives 1,
                // and above 315 or at most 45 gives 2.
                if ((d > (this.center - ringWidth)) && (d < this.center)) {
                    int angle = DirectionControlView.angleDegrees(this.center, this.center, x1, y1);
                    if (angle > 45 && angle <= 135) {
                        direction = 3;
                    } else if (angle > 135 && angle <= 225) {
                        direction = 4;
                    } else if (angle > 225 && angle <= 315) {
                        direction = 1;
                    } else {
                        direction = 2;
                    }
                } else {
                    direction = 0;
                }
                // The listener is told on every press, including 0 for a miss.
                if (directionListener != null) directionListener.accept(direction);
                invalidate();
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                direction = 0;
                if (directionListener != null) directionListener.accept(0);
                invalidate();
                break;
            default:
                break;
        }

        // Always consumes, so the up or cancel arrives to clear the highlight.
        return true;
    }

    /**
     * 计算两点距离
     *
     * @param x1 x1
     * @param y1 y1
     * @param x2 x2
     * @param y2 y2
     * @return double
     */
    public static double distance(float x1, float y1, float x2, float y2) {
        float x = x1 > x2 ? x1 - x2 : x2 - x1;
        float y = y1 > y2 ? y1 - y2 : y2 - y1;
        return Math.sqrt(x * x + y * y);
    }

    /**
     * Returns the whole-degree angle of (x2, y2) around (x1, y1), clockwise from straight up on
     * screen, where y grows downward. For nonzero x1, k1 is 0, so tanjiao is the atan of the
     * absolute slope, the angle from the horizontal, and each quadrant branch turns it into the
     * bearing. Example: center (150,150) and point (200,100) give 45°, and being right and up this
     * yields 90 - 45 = 45.
     */
    public static int angleDegrees(float x1, float y1, float x2, float y2) {

        double k1 = (double) (y1 - y1) / (2f * x1 - x1);
        double k2 = (double) (y2 - y1) / (x2 - x1);

        double tanjiao = Math.atan(Math.abs(k1 - k2) / (k1 * k2 + 1));

        double corner = tanjiao / Math.PI * 180;

        if (x2 > x1 && y2 < y1) {
            corner = 90 - corner;

        } else if (x2 > x1 && y2 > y1) {

            corner = 90 + corner;

        } else if (x2 < x1 && y2 > y1) {

            corner = 270 - corner;

        } else if (x2 < x1 && y2 < y1) {

            corner = 270 + corner;

        } else if (x2 == x1 && y2 < y1) {

            // Straight above gives 0 and straight below gives 180; any case not matched above ends
            // at 0.
            corner = 0;

        } else if (x2 == x1 && y2 > y1) {

            corner = 180;

        } else {

            corner = 0;

        }

        return (int) corner;

    }


    public static int dpToPx(int dp) {
        // Uses the system display density; adding 0.5 makes the cast round to nearest.
        float density = Resources.getSystem().getDisplayMetrics().density;
        return (int) ((float) dp * density + 0.5);
    }

}
