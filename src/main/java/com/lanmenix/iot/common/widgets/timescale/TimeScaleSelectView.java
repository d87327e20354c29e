/*
 * Shows a selected time interval as two draggable handles joined by top and bottom border lines.
 * onRangeChanged supplies viewStart and pixelScale, which map a time to x as (time - viewStart) *
 * pixelScale; the first call flagged onInitParam fills in a default selection. On a touch,
 * onInterceptTouch tests whether it hits a handle, and dragging turns pixel deltas into time
 * deltas. These pass through setSelectStart or setSelectEnd, which keep the order, spanRange and
 * boundsRange. The rects are then recomputed and pushed inside the view width, and the listener
 * receives the pair. setVerticalBounds and setHandleStyle should run before drawing, since every
 * size starts at 0.
 */
package com.lanmenix.iot.common.widgets.timescale;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.util.Consumer;
import androidx.core.util.Pair;

import com.lanmenix.iot.common.log.LogPath;
import com.lanmenix.iot.common.log.LogUtil;

/**
 * 选择时间区间，左右出现拖动手柄
 */

public class TimeScaleSelectView implements TimeScaleView.IOverDrawDelegate {
    private View view;

    //当前预览时间长度，会随着缩放变化
    private long viewStart = -1;
    /**
     * -1 until the first range arrives; viewEnd is read only when a default selection is built.
     */
    private long viewEnd = -1;

    // 选择的时间区间  是显示 + 选择区间的入参 外部调用setSelection()更新，内部结合本地手势更新
    private long selectStart = -1;
    /**
     * -1 marks an unset selection; initSelection fills it only if either end is still -1.
     */
    private long selectEnd = -1;

    /**
     * Handles sit outside the interval: leftRect's right edge is at selectStart, and rightRect's
     * left edge is at selectEnd.
     */
    private RectF leftRect = new RectF();
    private RectF rightRect = new RectF();

    /**
     * Both arrays are [min, max]: spanRange limits selectEnd - selectStart, and boundsRange limits
     * each end's time; null disables the check.
     */
    private long[] spanRange;
    private long[] boundsRange;

    private float topY;
    private float bottomY;
    /**
     * Pixels per time unit; it stays 0 until the first onRangeChanged, which is why setSelection
     * tests it.
     */
    private float pixelScale;
    private float handleWidth;
    private float markerStrokeWidth;
    private float markerHeight;
    private float borderWidth;
    private int markerColor = Color.WHITE;

    private ShapeDrawable leftHandle;
    private ShapeDrawable rightHandle;

    private Paint borderPaint;
    private Paint markerPaint;
    private int selectedColor = 0xff3D99FF; //拖动手柄颜色 默认蓝色

    /**
     * Reset to the current x on every move, so each drag step uses the delta since the previous
     * event.
     */
    private float touchX;
    private boolean touching = false;
    private boolean draggingLeft = false;
    private boolean draggingRight = false;
    private boolean enabled = true;

    private Consumer<Pair<Long, Long>> listener;

    //是否跟随宿主区间变化
    private boolean followHostChange = true;
    // 禁用视图边界约束
    private boolean clampDisabled = false;

    /**
     * 设置手柄位置和上下边界
     *
     * @param topY         上边界
     * @param bottomY      下边界
     * @param borderWidth  上下边界的线宽
     */
    public TimeScaleSelectView setVerticalBounds(float topY, float bottomY, float borderWidth) {
        this.topY = topY;
        this.bottomY = bottomY;
        this.borderWidth = borderWidth;
        borderPaint.setStrokeWidth(this.borderWidth);
        // Needed again here because init ran while topY and bottomY were still 0.
        leftRect.top = rightRect.top = topY;
        leftRect.bottom = rightRect.bottom = bottomY;
        return this;
    }

    /**
     * 其它样式设置
     */
    public TimeScaleSelectView setHandleStyle(float handleWidth,
                                              float markerStrokeWidth,
                                              float markerHeight) {
        this.handleWidth = handleWidth;
        this.markerStrokeWidth = markerStrokeWidth;
        this.markerHeight = markerHeight;
        markerPaint.setStrokeWidth(this.markerStrokeWidth);
        return this;
    }

    /**
     * 设置选择的时间区间
     *
     * @param start 开始
     * @param end   结束
     */
    public TimeScaleSelectView setSelection(long start, long end) {
        this.selectStart = start;
        this.selectEnd = end;
        // Only the handles move here, not clamped: while this is no delegate of the view its range
        // may be stale, and the range sent on the view's next measure places and clamps them.
        if (pixelScale != 0) {
            placeRects();
            view.postInvalidate();
        }
        return this;
    }

    /**
     * 时间修改监听
     */
    public TimeScaleSelectView setSelectListener(Consumer<Pair<Long, Long>> listener) {
        this.listener = listener;
        return this;
    }

    /**
     * 设置选择时长，不能短于，不能长于
     * 缩放不影响
     *
     * @param spanRange 时长范围 [最短, 最长]
     */
    public TimeScaleSelectView setSpanRange(long[] spanRange) {
        this.spanRange = spanRange;
        // An array of any other length is dropped, leaving no span limit; the order of min and max
        // is not checked.
        if (spanRange != null && spanRange.length != 2) {
            this.spanRange = null;
        }
        return this;
    }

    /**
     * 左右手柄的时间均限制在此区间内，不能超过
     *
     * @param boundsRange 区间边界
     */
    public TimeScaleSelectView setBoundsRange(long[] boundsRange) {
        this.boundsRange = boundsRange;
        if (boundsRange != null && boundsRange.length != 2) {
            this.boundsRange = null;
        }
        return this;
    }

    /**
     * 设置是否可拖动，不可拖动时显示灰色
     *
     * @param enabled 可拖动时手柄为蓝色
     */
    public TimeScaleSelectView setEnabled(boolean enabled) {
        this.enabled = enabled;
        // Blue when draggable, grey when not; the same colour is used for the borders and both
        // handles.
        selectedColor = enabled ? 0xff3D99FF : 0xff666666;
        borderPaint.setColor(selectedColor);
        leftHandle.getPaint().setColor(selectedColor);
        rightHandle.getPaint().setColor(selectedColor);
        view.postInvalidate();
        return this;
    }

    /**
     * 是否跟随区间变化  默认true
     */
    public TimeScaleSelectView setFollowHostChange(boolean followHostChange) {
        this.followHostChange = followHostChange;
        return this;
    }

    public TimeScaleSelectView setClampDisabled(boolean clampDisabled) {
        this.clampDisabled = clampDisabled;
        return this;
    }

    public TimeScaleSelectView(View view) {
        this.view = view;
        init();
    }

    private void init() {
        borderPaint = new Paint();
        borderPaint.setColor(selectedColor);
        borderPaint.setStrokeWidth(borderWidth);
        borderPaint.setStyle(Paint.Style.FILL);

        markerPaint = new Paint();
        markerPaint.setColor(markerColor);
        markerPaint.setStrokeWidth(markerStrokeWidth);
        markerPaint.setStrokeCap(Paint.Cap.ROUND);
        markerPaint.setStyle(Paint.Style.FILL);
        markerPaint.setAntiAlias(true);

        float radius = 30;
        // RoundRectShape radii come in pairs for top-left, top-right, bottom-right and
        // bottom-left, so the left handle rounds its outer left corners and the right handle its
        // outer right ones.
        leftHandle = new ShapeDrawable(new RoundRectShape(new float[]{radius, radius, 0, 0, 0, 0, radius, radius}, null, null));
        leftHandle.getPaint().setColor(selectedColor);
        leftHandle.getPaint().setStyle(Paint.Style.FILL);

        rightHandle = new ShapeDrawable(new RoundRectShape(new float[]{0, 0, radius, radius, radius, radius, 0, 0}, null, null));
        rightHandle.getPaint().setColor(selectedColor);
        rightHandle.getPaint().setStyle(Paint.Style.FILL);

        leftRect.top = rightRect.top = topY;
        leftRect.bottom = rightRect.bottom = bottomY;
        // At construction handleWidth and pixelScale are 0 and both selection ends are -1, so both
        // rects collapse to x 0 until the first onRangeChanged.
        updateRects();
    }

    private void updateRects() {
        LogUtil.debugCallerAndSave( String.format("ScaleView " + pixelScale + " + selectLeftTIme %1$d showTimeRangeLeft %2$d  rightTime:%3$d  range:%4$d"
                , selectStart, viewStart, selectEnd, viewEnd), LogPath.bugDir);
        placeRects();
        clampToView();
    }

    private void placeRects() {
        // Example: viewStart 1000, pixelScale 0.1, selectStart 1500 gives right 50; with
        // handleWidth 20, left is 30.
        leftRect.right = (selectStart - viewStart) * pixelScale;
        leftRect.left = leftRect.right - handleWidth;

        rightRect.left = (selectEnd - viewStart) * pixelScale;
        rightRect.right = rightRect.left + handleWidth;
    }

    private void clampToView() {
        if (clampDisabled) {
            return;
        }

        //检测是否超出左右边界
        if (leftRect.left < 0) {
            leftRect.left = 0;
            leftRect.right = leftRect.left + handleWidth;

            setSelectStart(viewStart + (long) (handleWidth / pixelScale));
            notifyListener();
        }

        // Likewise the right handle is pinned to the measured width, and the end becomes the time
        // at width - handleWidth.
        if (rightRect.right > view.getMeasuredWidth()) {
            rightRect.right = view.getMeasuredWidth();
            rightRect.left = rightRect.right - handleWidth;

            setSelectEnd(this.viewStart + (long) (rightRect.left / pixelScale));
            notifyListener();
        }
    }

    @Override
    public void onRangeChanged(long start, long end, float pixelScale, boolean onInitParam) {
        LogUtil.debugCallerAndSave( "ScaleView initParam mIsFollowHostChange " + followHostChange + " " + onInitParam, LogPath.bugDir);

        viewStart = start;
        viewEnd = end;
        this.pixelScale = pixelScale;

        // First range: build a default selection if none is set, then place and clamp the handles.
        if (onInitParam) {
            initSelection();
            updateRects();
            return;
        }

        // Following keeps the selected times so the handles move with the scale; otherwise the
        // times are read back from the unchanged rect edges, then run through the setters so the
        // span and bounds rules still hold.
        if (followHostChange) {
            updateRects();
        } else {
            selectStart = start + (long) (leftRect.right / this.pixelScale);
            selectEnd = viewStart + (long) (rightRect.left / this.pixelScale);
            setSelectStart(selectStart);
            setSelectEnd(selectEnd);
            notifyListener();
        }
    }

    private void initSelection() {
        if (selectStart == -1 || selectEnd == -1) {
            // Inset by one handle width in time so both handles fit inside the view. Example:
            // range 0..10000, handleWidth 20, pixelScale 0.1 gives 200..9800. If the view is
            // narrower than two handles, the end is raised to equal the start.
            selectStart = this.viewStart + (long) (handleWidth / pixelScale);
            selectEnd = this.viewEnd - (long) (handleWidth / pixelScale);
            selectStart = clampToRange(selectStart);
            selectEnd = clampToRange(selectEnd);
            if (selectEnd < selectStart) {
                selectEnd = selectStart;
            }
            notifyListener();
        }
    }

    @Override
    public boolean onInterceptTouch(MotionEvent event) {
        if (!enabled) {
            return false;
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:

                touchX = event.getX();
                float y = event.getY();
                // Short-circuit gives the left handle priority: if both rects contain the point,
                // only the left one drags. If neither does, touching is false and moves are
                // ignored.
                touching = (draggingLeft = hitLeft(touchX, y)) || (draggingRight = hitRight(touchX, y));//选择框可拖拽
                break;
            case MotionEvent.ACTION_MOVE:
                if (touching) {
                    handleDrag(event);
                }
                break;
            // Up, cancel and other actions clear the drag flags but leave touching as set on down,
            // so the gesture's result stays the same until the next down.
            default:
                draggingLeft = false;
                draggingRight = false;
                break;
        }
        return touching;
    }

    private void handleDrag(MotionEvent event) {
        float currentX = event.getX();
        float deltaX = currentX - touchX;
        touchX = currentX;

        // The cast truncates toward zero. Example: at pixelScale 0.1, a 3.7 px move becomes 37
        // time units.
        long deltaTime = (long) (deltaX / pixelScale);
        if (draggingLeft) {
            moveStartBy(deltaTime);
        } else if (draggingRight) {
            moveEndBy(deltaTime);
        }
        // The listener hears the constrained times before the rects are placed; if clampToView
        // then pins a handle, it notifies a second time.
        notifyListener();
        updateRects();
        view.invalidate();
    }

    private void moveStartBy(long delta) {
        setSelectStart(selectStart + delta);
    }

    /**
     * Rules run in order: no later than the end, then the span limits measured against the end,
     * then the bounds. Example: end 5000, span [1000, 3000], request 1000 gives 2000. Because
     * bounds come last, they can override the span.
     */
    private void setSelectStart(long selectStart) {
        this.selectStart = selectStart;

        if (this.selectStart > selectEnd) {
            this.selectStart = selectEnd;
        }

        if (spanRange != null) {
            if (selectEnd - this.selectStart > spanRange[1]) {
                this.selectStart = selectEnd - spanRange[1];
            } else if (selectEnd - this.selectStart < spanRange[0]) {
                this.selectStart = selectEnd - spanRange[0];
            }
        }
        this.selectStart = clampToRange(this.selectStart);
    }


    private void moveEndBy(long delta) {
        setSelectEnd(selectEnd + delta);
    }

    /**
     * Mirrors setSelectStart: no earlier than the start, then the span measured from the start,
     * then the bounds.
     */
    private void setSelectEnd(long selectEnd) {
        this.selectEnd = selectEnd;

        if (this.selectEnd < selectStart) {
            this.selectEnd = selectStart;
        }

        if (spanRange != null) {
            if (this.selectEnd - selectStart > spanRange[1]) {
                this.selectEnd = selectStart + spanRange[1];
            } else if (this.selectEnd - selectStart < spanRange[0]) {
                this.selectEnd = selectStart + spanRange[0];
            }
        }

        this.selectEnd = clampToRange(this.selectEnd);
    }

    private long clampToRange(long time) {
        if (boundsRange == null) {
            return time;
        }
        return TimeScaleView.clampLong(time, boundsRange[0], boundsRange[1]);
    }

    private void notifyListener() {
        if (listener != null) {
            listener.accept(Pair.create(selectStart, selectEnd));
        }
    }

    private boolean hitLeft(float x, float y) {
        return hitRect(leftRect, x, y);
    }

    private boolean hitRight(float x, float y) {
        return hitRect(rightRect, x, y);
    }

    private boolean hitRect(RectF rect, float x, float y) {
        // Strict comparisons, so a touch exactly on a rect edge is not a hit.
        return x > rect.left && x < rect.right && y > rect.top && y < rect.bottom;
    }

    @Override
    public void onDrawOverlay(Canvas canvas) {
        LogUtil.debugCallerAndSave( "ScaleViewSelect drawHorBorder left:" + leftRect.left + " right " + rightRect.right, LogPath.bugDir);
        drawHandles(canvas);
        drawBorders(canvas);
    }

    private void drawHandles(Canvas canvas) {
        drawHandle(canvas, leftHandle, leftRect);
        drawHandle(canvas, rightHandle, rightRect);
    }

    private void drawHandle(Canvas canvas, ShapeDrawable handle, RectF rect) {
        // The float rect is truncated to int bounds, as ShapeDrawable requires.
        handle.setBounds((int) rect.left, (int) rect.top, (int) rect.right, (int) rect.bottom);
        handle.draw(canvas);
        //竖线 默认白色
        canvas.drawLine(rect.left + handleWidth * 0.35f, (rect.top + rect.bottom) / 2 - markerHeight / 2,
                rect.left + handleWidth * 0.35f, (rect.top + rect.bottom) / 2 + markerHeight / 2, markerPaint);
        // Second grip mark; the two sit at 35% and 65% of the handle width, centred vertically and
        // markerHeight long.
        canvas.drawLine(rect.left + handleWidth * 0.65f, (rect.top + rect.bottom) / 2 - markerHeight / 2,
                rect.left + handleWidth * 0.65f, (rect.top + rect.bottom) / 2 + markerHeight / 2, markerPaint);
    }

    /**
     * Lines span the inner handle edges, each reaching 1 px under the handle. They are inset by
     * half the border width so each stroke stays within topY..bottomY.
     */
    private void drawBorders(Canvas canvas) {
        //左右侧偏移1像素
        canvas.drawLine(leftRect.right - 1, topY + borderWidth / 2, rightRect.left + 1, topY + borderWidth / 2, borderPaint);//上下底线
        canvas.drawLine(leftRect.right - 1, bottomY - borderWidth / 2, rightRect.left + 1, bottomY - borderWidth / 2, borderPaint);//上下底线
    }

}
