/*
 * Draws a horizontal time ruler whose centre pixel always points at middleTime, with scaleTimeStep
 * milliseconds per tickSpacing pixels. Drags and flings feed pixel deltas into scrollBy, which
 * moves middleTime and clamps it to timeRange. notifyMiddleChanged then recomputes the visible
 * origin (startTime, firstLabelTime, scrollOffset), tells every delegate and redraws. Pinch
 * gestures change tickSpacing and step through scaleLevels. Delegates can take touches first and
 * draw over the ruler. The setters must run before the first measure, because onMeasure builds the
 * marker path and computes the visible span from them.
 */
package com.lanmenix.iot.common.widgets.timescale;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Scroller;

import androidx.core.util.Consumer;

import com.lanmenix.iot.common.log.LogPath;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.utils.TimeUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class TimeScaleView extends View {

    /**
     * Milliseconds covered by one tickSpacing; the default of 120000 is two minutes per tick.
     * setScaleLevels and pinch level changes overwrite it.
     */
    private long scaleTimeStep = 120000;
    /**
     * Set in onMeasure to half the measured width; this pixel maps to middleTime.
     */
    private float centerX;
    /**
     * 线宽
     */
    private float strokeWidth = 1;
    /**
     * 刻度颜色
     */
    private int tickColor = 0xffffffff;
    /**
     * 刻度尺中间竖线颜色
     */
    private int centerColor = 0xff3D99FF;
    /**
     * 时间 文字颜色
     */
    private int textColor = 0x66ffffff;
    /**
     * 画笔 包括 刻度 文字 中间指示
     */
    private Paint tickPaint, centerPaint, labelPaint;
    /**
     * 一个View上画了几条刻度之后画个标签
     */
    private int labelEvery = 5;
    /**
     * 时间轴到中间的时间值
     */
    private long halfWidthTime;
    /**
     * 时间轴要画的第一个刻度对应的开始时间，，画到结束的时间
     */
    private long startTime;
    /**************以下属性，使用方自行定义*********************/
    private float rulerHeight;//整个时间轴加刻度的高度

    /**
     * Top y of the long ticks and the centre line; they extend down by rulerHeight.
     */
    private float rulerTop;
    private float tickHeight;
    /**
     * Minor ticks run from minorTickTop down by tickHeight.
     */
    private float minorTickTop;
    private int textSize;
    /**
     * The triangle marker's base width and height; they are read only when onMeasure builds
     * indicatorPath.
     */
    private float markerWidth;
    private float markerInset;

    public TimeScaleView setRulerHeight(float rulerHeight) {
        this.rulerHeight = rulerHeight;
        return this;
    }

    public TimeScaleView setRulerTop(float rulerTop) {
        this.rulerTop = rulerTop;
        return this;
    }

    public TimeScaleView setTickHeight(float tickHeight) {
        this.tickHeight = tickHeight;
        return this;
    }

    public TimeScaleView setMinorTickTop(float minorTickTop) {
        this.minorTickTop = minorTickTop;
        return this;
    }

    /**
     * 刻度间距，同时作为缩放的最小间距，最大间距为其 3 倍
     */
    public TimeScaleView setTickSpacing(float tickSpacing) {
        // computeHalfWidthTime and scrollBy divide by tickSpacing, so it needs a positive value
        // before the view is measured or dragged. It also sets the pinch bounds [tickSpacing, 3 ×
        // tickSpacing] and does not refresh the view by itself.
        this.tickSpacing = tickSpacing;
        minTickSpacing = tickSpacing;
        maxTickSpacing = tickSpacing * 3;
        return this;
    }

    public TimeScaleView setTextSize(int textSize) {
        this.textSize = textSize;
        // labelPaint already exists here, because every constructor runs init first.
        labelPaint.setTextSize(textSize);
        return this;
    }

    public TimeScaleView setTextColor(int textColor) {
        this.textColor = textColor;
        labelPaint.setColor(textColor);
        return this;
    }

    public TimeScaleView setMarkerSize(float markerWidth, float markerInset) {
        this.markerWidth = markerWidth;
        this.markerInset = markerInset;
        return this;
    }

    public TimeScaleView addOverDrawDelegate(IOverDrawDelegate overDrawDelegate) {
        // Delegates are kept in insertion order and duplicates are allowed. That same order is
        // used for touch interception, range notification and drawing.
        this.overDrawDelegates.add(overDrawDelegate);
        return this;
    }

    public void removeOverDrawDelegate(IOverDrawDelegate overDrawDelegate) {
        this.overDrawDelegates.remove(overDrawDelegate);
    }

    /*****************滑动监听*************************/
    public TimeScaleView setMiddleListener(Consumer<Long> middleListener) {
        this.middleListener = middleListener;
        return this;
    }

    /**
     * Called with the new middleTime after each change: every drag step, every fling frame and
     * setMiddleTime.
     */
    private Consumer<Long> middleListener;

    public TimeScaleView setScrollEndListener(Consumer<Long> scrollEndListener) {
        this.scrollEndListener = scrollEndListener;
        return this;
    }

    /**
     * Called once at the end of a gesture, either when a release is slower than minFlingVelocity
     * or when a fling stops.
     */
    private Consumer<Long> scrollEndListener;

    public TimeScaleView setScaleStateListener(Consumer<Integer> scaleStateListener) {
        this.scaleStateListener = scaleStateListener;
        return this;
    }

    /**
     * Receives 0 when a pinch begins, 1 for each handled scale step and 2 when it ends.
     */
    private Consumer<Integer> scaleStateListener;

    private @interface TimeSpace {

    }


    /**
     * Paint 刻度颜色
     *
     * @param tickColor
     */
    public TimeScaleView setTickColor(int tickColor) {
        this.tickColor = tickColor;
        tickPaint.setColor(tickColor);
        return this;
    }

    /**
     * Lets outside code take part in the ruler. onRangeChanged gets the visible start and end
     * times and the pixels per millisecond (tickSpacing / scaleTimeStep); doAnim is true only for
     * the refresh in onMeasure. onDrawOverlay runs after the ruler is drawn. Returning true from
     * onInterceptTouch consumes the event before any scaling or dragging.
     */
    public interface IOverDrawDelegate {
        /**
         * 时间刻度变化通知
         *
         * @param startTime
         * @param endTime
         * @param offsetVal 偏移量，用于绘制跟时间有关的数据，比如取 maxVal/offsetVal
         * @param doAnim
         */
        void onRangeChanged(long startTime, long endTime, float offsetVal, boolean doAnim);

        /**
         * 绘制
         *
         * @param canvas
         */
        void onDrawOverlay(Canvas canvas);

        default boolean onInterceptTouch(MotionEvent event) {
            return false;
        }
    }

    private List<IOverDrawDelegate> overDrawDelegates = new ArrayList<>();
    /**
     * ------------------------- 滑动相关辅助 ------------------------
     */
    private VelocityTracker velocityTracker;
    /**
     * 是否在触摸中
     */
    private boolean touching = false;
    /**
     * Used only for flings. It works in its own pixel coordinate starting at 0, and each frame's
     * change is passed to scrollBy.
     */
    private Scroller scroller;
    /**
     * 最小惯性初速
     */
    private float minFlingVelocity;
    /**
     * 最大惯性初速
     */
    private float maxFlingVelocity;
    /**
     * 是否处于惯性滑动中
     */
    private boolean flinging;
    /**
     * 上一次惯性处理滑动的x轴上的距离
     */
    private int lastFlingX;

    public TimeScaleView(Context context) {
        super(context);
        init();
    }

    public boolean isTouching() {
        return touching;
    }

    public long getLastScrollViewTime() {
        // Wall-clock millis of the last gesture end or cancel; 0 until the first one.
        return lastScrollTime;
    }

    /**
     * 是否可滑动
     *
     * @param scrollEnabled 默认true
     * @return
     */
    public TimeScaleView setScrollEnabled(boolean scrollEnabled) {
        // Turning this off stops scaling and dragging. Delegate interception still runs, because
        // onTouchEvent checks delegates before this flag.
        this.scrollEnabled = scrollEnabled;
        return this;
    }

    /**
     * 是否可滑动移动
     */
    private boolean scrollEnabled = true;

    public TimeScaleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TimeScaleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * View执行完{@link #onMeasure(int, int)}方法后为 true，说明此时View的size已经确定（测量确定）
     */
    private boolean measured = false;

    /**
     * 设置中间时间，
     *
     * @param middleTime unix
     */
    public TimeScaleView setMiddleTime(long middleTime) {
        // Unlike scrollBy, this does not clamp to timeRange. It also fires middleListener.
        LogUtil.e("setMiddle " + middleTime + "  " + TimeUtil.formatDateTime(new Date(middleTime)), LogPath.logDir);
        this.middleTime = middleTime;
        notifyMiddleChanged();
        return this;
    }

    public long getMiddleTime() {
        return middleTime;
    }

    /**
     * 滚动，缩放的时间范围
     *
     * @param maxMinTime
     */
    public TimeScaleView setTimeRange(long[] maxMinTime) {
        this.timeRange = maxMinTime;
        // Only null or a two-element array is kept; anything else becomes null, which turns
        // clamping off. Element 0 is used as the minimum and element 1 as the maximum.
        if (maxMinTime != null && maxMinTime.length != 2) this.timeRange = null;
        return this;
    }

    /**
     * 设置刻度等级（缩放范围）
     *
     * @param scaleLevels 缩小到放大，依次递增
     * @param scaleIndex  表示在 scaleLevels 数组下标==scaleIndex 的值
     * @return
     */
    public TimeScaleView setScaleLevels(long[] scaleLevels, int scaleIndex) {
        // Spreading fingers past maxTickSpacing moves toward index 0, and pinching below
        // minTickSpacing moves toward the last index. An out-of-range index falls back to 0. A
        // null or empty array is stored, but the current step and index stay unchanged. No refresh
        // happens here.
        this.scaleLevels = scaleLevels;
        if (scaleLevels != null && scaleLevels.length > 0) {
            if (scaleIndex < 0 || scaleIndex >= scaleLevels.length) scaleIndex = 0;
            scaleTimeStep = scaleLevels[scaleIndex];
            this.scaleIndex = scaleIndex;
        }
        return this;
    }

    /**
     * 中间时间 指的是view中间位置所指向的时间点
     */
    private long middleTime;

    /**
     * 时间范围
     */
    private long[] timeRange;
    /**
     * 上一次滑动
     */
    private float lastTouchX;
    /**
     * 刻度尺刻度之间的间距
     */
    private float tickSpacing;
    /**
     * 刻度与对应的时间
     */
    private long firstLabelTime;
    /**
     * 默认画布平移的距离，画布向左移动距离为负数，向右移动为正距离
     */
    private float scrollOffset;
    private long[] scaleLevels;
    private int scaleIndex;

    /**
     * 初始化
     */
    private void init() {
        scroller = new Scroller(getContext());
        // If detaching recycles this tracker, onAttachedToWindow obtains a new one.
        velocityTracker = VelocityTracker.obtain();
        final ViewConfiguration configuration = ViewConfiguration.get(getContext());
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();

        tickPaint = new Paint();
        tickPaint.setColor(tickColor);
        tickPaint.setStrokeWidth(strokeWidth);

        centerPaint = new Paint();
        centerPaint.setColor(centerColor);
        centerPaint.setStrokeWidth(strokeWidth);

        labelPaint = new Paint();
        labelPaint.setColor(textColor);
        labelPaint.setAntiAlias(true);
        calendar = Calendar.getInstance();
        // middleTime defaults to the current time.
        middleTime = calendar.getTimeInMillis();
        initScaleDetector();
    }

    private float spacingBeforeScale;
    private float pinchScale;
    private ScaleGestureDetector scaleDetector;

    private void initScaleDetector() {
        scaleDetector = new ScaleGestureDetector(getContext(),
                new ScaleGestureDetector.SimpleOnScaleGestureListener() {
                    @Override
                    public boolean onScaleBegin(ScaleGestureDetector detector) {
                        // pinchScale holds the product of all factors since the gesture began, so
                        // tickSpacing is always spacingBeforeScale × pinchScale.
                        pinchScale = 1;
                        spacingBeforeScale = tickSpacing;
                        // 缩放状态：0 开始，1 缩放中，2 结束
                        if (scaleStateListener != null)
                            scaleStateListener.accept(0);
                        return super.onScaleBegin(detector);
                    }

                    @Override
                    public boolean onScale(ScaleGestureDetector detector) {
                        // With fewer than two levels, pinching changes nothing.
                        if (scaleLevels == null || scaleLevels.length <= 1) return false;
                        float factor = detector.getScaleFactor();
                        pinchScale *= factor;
                        tickSpacing = spacingBeforeScale * pinchScale;
                        // Example with min 20, max 60 and spacing 70 at index 2: the spacing
                        // resets to 20, the index becomes 1 and the step becomes scaleLevels[1].
                        // At an end index the level stays, and the clamp below caps the spacing
                        // instead.
                        updateScaleLevel();
                        tickSpacing = clampFloat(tickSpacing, minTickSpacing, maxTickSpacing);
                        // middleTime is unchanged, so the zoom is centred on the middle; only
                        // halfWidthTime and the origin are recomputed.
                        refresh(false);
                        invalidate();
                        if (scaleStateListener != null)
                            scaleStateListener.accept(1);
                        return true;
                    }

                    @Override
                    public void onScaleEnd(ScaleGestureDetector detector) {
                        super.onScaleEnd(detector);
                        pinchScale = 1;
                        if (scaleStateListener != null)
                            scaleStateListener.accept(2);
                    }
                });
    }

    private float minTickSpacing;
    private float maxTickSpacing;

    private void updateScaleLevel() {
        if (tickSpacing > maxTickSpacing || tickSpacing < minTickSpacing) {
            //switch scale level
            if (tickSpacing > maxTickSpacing) {
                if (scaleIndex == 0) return;
                tickSpacing = minTickSpacing;
                scaleIndex--;
            }
            if (tickSpacing < minTickSpacing) {
                if (scaleIndex == scaleLevels.length - 1) return;
                tickSpacing = maxTickSpacing;
                scaleIndex++;
            }
            // Rebasing the pinch on the new spacing makes later factors continue from the switched
            // level.
            spacingBeforeScale = tickSpacing;
            pinchScale = 1;
            scaleTimeStep = scaleLevels[scaleIndex];
        }

    }

    /**
     * 系统回调 measure
     *
     * @param widthMeasureSpec
     * @param heightMeasureSpec
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        measured = true;
        // Must be set before createIndicatorPath and refresh, since both read centerX.
        centerX = getMeasuredWidth() / 2f;
        createIndicatorPath();
        refresh(true);
        LogUtil.e("ScaleView onMeasure ", LogPath.logDir);
    }

    /**
     * 触发刷新
     */
    private void refresh(boolean doAnim) {
        // halfWidthTime must be current before updateTimeOrigin derives startTime from it.
        computeHalfWidthTime();
        updateTimeOrigin();
        notifyDelegates(doAnim);
    }

    /**
     * 系统回调
     *
     * @param canvas
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Each pass draws one labelled long tick plus four short ones, then advances labelEvery
        // ticks. With step 120000, spacing 20 and labelEvery 5, each group is 100 px and 10
        // minutes. The last group may run past the right edge.
        float currentXPos = -scrollOffset;
        long currentTimePos = firstLabelTime;
        while (currentXPos < getMeasuredWidth()) {
            drawTicks(canvas, currentXPos);
            drawLabel(canvas, currentXPos, currentTimePos);
            currentXPos += tickSpacing * labelEvery;
            currentTimePos += scaleTimeStep * labelEvery;
        }

        //中间竖线与指示器
        drawCenterLine(canvas);
        //delegates
        drawDelegates(canvas);
    }

    /**
     * 系统回调touch
     *
     * @param event
     * @return
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        super.onTouchEvent(event);
        // Order of handling: delegates, then the scroll flag, then pinch, then single-finger drag.
        if (dispatchOverDraw(event)) {
            return true;
        }

        if (!scrollEnabled) return false;

        if (handleScaleTouch(event)) {
            return true;
        }

        if (((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_POINTER_UP) //手指抬起的事件
                && event.getPointerCount() == 2) {
            // When one of two fingers lifts, lastTouchX moves to the finger that stays, so the
            // next move does not jump. The pointer that stays is the one whose index is not
            // getActionIndex().
            int index = (event.getActionIndex() == 0) ? 1 : 0;
            lastTouchX = event.getX(index);
        }

        // Only single-pointer events reach drag handling.
        if (event.getPointerCount() == 1) {
            handleDragTouch(event);
        }
        return true;
    }

    @Override
    public void computeScroll() {
        super.computeScroll();
        // Runs during drawing after invalidate. Each frame scrolls by the change in scroller x.
        // Once the scroller is done, a fling reports its end exactly once.
        if (scroller.computeScrollOffset()) {
            int currX = scroller.getCurrX();
            int dsX = currX - lastFlingX;
            lastFlingX = scroller.getCurrX();
            // This is the private float scrollBy below, not View.scrollBy(int, int).
            scrollBy(dsX);
            invalidate();
        } else if (flinging) {
            flinging = false;
            onScrollFinished();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (velocityTracker != null) {
            // Recycled on detach and obtained again on attach.
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    /**
     * 外部优先
     *
     * @param event
     * @return
     */
    private boolean dispatchOverDraw(MotionEvent event) {
        if (overDrawDelegates != null) {
            for (IOverDrawDelegate overDraw : overDrawDelegates) {
                // The first delegate that returns true consumes the event; the later ones are not
                // asked.
                if (overDraw.onInterceptTouch(event)) {
                    return true;
                }
            }
        }
        return false;
    }

    private boolean handleScaleTouch(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        // While a pinch is in progress, the event is not treated as a drag.
        if (scaleDetector.isInProgress()) {
            //非拖拽事件
            return true;
        }
        return false;
    }

    private void handleDragTouch(MotionEvent event) {
        velocityTracker.addMovement(event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                onDragDown(event);
                break;
            case MotionEvent.ACTION_MOVE:
                onDragMove(event);
                break;
            case MotionEvent.ACTION_UP:
                onDragUp();
                break;
            // Any other action, such as ACTION_CANCEL, ends the touch without notifying
            // scrollEndListener.
            default:
                //cancel
                touching = false;
                lastScrollTime = System.currentTimeMillis();
                break;
        }
    }

    private void onDragDown(MotionEvent event) {
        touching = true;
        flinging = false;
        lastTouchX = event.getX();
        if (!scroller.isFinished()) {
            scroller.forceFinished(true);
        }
    }

    private void onDragMove(MotionEvent event) {
        // Dragging right gives a positive move, which lowers middleTime and shows earlier times.
        float move = event.getX() - lastTouchX;
        lastTouchX = event.getX();
        scrollBy(move);
    }

    private void scrollBy(float deltaX) {
        // Converts pixels to milliseconds. Example: deltaX 10, step 120000 and spacing 20 give
        // 60000, so middleTime moves back one minute.
        long movedTime = (long) (deltaX * scaleTimeStep / tickSpacing);
        middleTime -= movedTime;
        middleTime = clampToTimeRange(middleTime);
        notifyMiddleChanged();
    }

    private void onDragUp() {
        // Velocity is in pixels per second, capped at maxFlingVelocity.
        velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
        float velocityX = velocityTracker.getXVelocity();
        if (Math.abs(velocityX) < minFlingVelocity) {
            onScrollFinished();
        } else {
            flinging = true;
            lastFlingX = 0;
            // The fling starts at 0 and is bounded to plus or minus the width, so one fling moves
            // at most one view width. A positive velocity raises currX, and scrollBy moves
            // earlier, just like a drag.
            scroller.fling(0, 0, (int) velocityX, 0, -getWidth(), getWidth(), 0, 0);
            invalidate();
        }
    }

    private void onScrollFinished() {
        touching = false;
        lastScrollTime = System.currentTimeMillis();
        if (scrollEndListener != null) {
            scrollEndListener.accept(middleTime);
        }
    }

    private long lastScrollTime = 0;

    /**
     * 中间时间值矫正
     *
     * @param time
     * @return
     */
    private long clampToTimeRange(long time) {
        if (timeRange == null) return time;
        return clampLong(time, timeRange[0], timeRange[1]);
    }

    /**
     * 中心时间变化
     */
    private void notifyMiddleChanged() {
        // Only the origin is recomputed; halfWidthTime keeps the current zoom. postInvalidate may
        // be called from a non-UI thread.
        updateTimeOrigin();
        notifyDelegates(false);
        postInvalidate();
        if (middleListener != null) {
            middleListener.accept(middleTime);
        }
    }

    private Path indicatorPath;

    private void createIndicatorPath() {
        indicatorPath = new Path();
        float halfWidth = markerWidth / 2;
        // Triangle with its apex markerInset above the ruler bottom and its base, markerWidth
        // wide, on the bottom edge, centred on centerX.
        indicatorPath.moveTo(centerX, rulerTop + rulerHeight - markerInset);
        indicatorPath.lineTo(centerX - halfWidth, rulerTop + rulerHeight);
        indicatorPath.lineTo(centerX + halfWidth, rulerTop + rulerHeight);
        indicatorPath.close();
    }

    /**
     * 计算左右对称的时间范围
     */
    private void computeHalfWidthTime() {
        // Example: centerX 540, step 120000 and spacing 20 give 540 × 6000 = 3,240,000 ms, that is
        // 54 minutes on each side.
        halfWidthTime = (long) (centerX * 1.0f * scaleTimeStep / tickSpacing);
    }

    /**
     * 计算刻度对应的时间值
     *
     * @startTime 列表中第一个刻度对应的时间值
     * @scrollOffset 刻度偏移量
     */
    private void updateTimeOrigin() {
        startTime = middleTime - halfWidthTime;
        calendar.setTimeInMillis(startTime);
        // Milliseconds since local midnight in the Calendar's default time zone.
        long ms = calendar.get(Calendar.HOUR_OF_DAY) * 60 * 60 * 1000L
                + calendar.get(Calendar.MINUTE) * 60 * 1000L
                + calendar.get(Calendar.SECOND) * 1000L
                + calendar.get(Calendar.MILLISECOND);
        // Aligns labels to whole groups. Example: start 10:07:30 gives 36,450,000 ms; modulo
        // 600,000 this is 450,000. So scrollOffset is 450000 / 120000 × 20 = 75 px, and
        // firstLabelTime is 10:00:00.
        ms %= labelEvery * scaleTimeStep;
        // The offset is truncated to whole pixels.
        scrollOffset = (int) (ms * 1.0f / scaleTimeStep * tickSpacing);
        firstLabelTime = startTime - ms;
    }

    private void notifyDelegates(boolean doAnim) {
        // Before measuring, centerX is 0, so delegates are not told about a range.
        if (!measured) return;
        if (overDrawDelegates != null) {
            for (IOverDrawDelegate overDrawDelegate : overDrawDelegates) {
                // The end time equals middleTime + halfWidthTime; the third argument is pixels per
                // millisecond.
                overDrawDelegate.onRangeChanged(startTime, (middleTime - startTime) + middleTime,
                        tickSpacing * 1.0f / scaleTimeStep, doAnim);
            }
        }
    }

    /**
     * 画 长短 刻度线
     *
     * @param canvas
     * @param x
     */
    private void drawTicks(Canvas canvas, float x) {
        canvas.drawLine(x, rulerTop, x, rulerTop + rulerHeight, tickPaint);
        // Exactly four minor ticks are drawn between long ticks, which fits labelEvery = 5.
        canvas.drawLine(x + tickSpacing, minorTickTop, x + tickSpacing, minorTickTop + tickHeight, tickPaint);
        canvas.drawLine(x + tickSpacing * 2, minorTickTop, x + tickSpacing * 2, minorTickTop + tickHeight, tickPaint);
        canvas.drawLine(x + tickSpacing * 3, minorTickTop, x + tickSpacing * 3, minorTickTop + tickHeight, tickPaint);
        canvas.drawLine(x + tickSpacing * 4, minorTickTop, x + tickSpacing * 4, minorTickTop + tickHeight, tickPaint);
    }

    /**
     * 画时间文字
     *
     * @param canvas
     * @param x
     * @param timeVal
     */
    private void drawLabel(Canvas canvas, float x, long timeVal) {
        // The text sits 12 px right of its long tick and 33 px below the ruler bottom.
        canvas.drawText(formatTime(timeVal), x + 12, rulerTop + rulerHeight + 33, labelPaint);
    }

    /**
     * 画中间竖线  and  {@link #indicatorPath}
     *
     * @param canvas
     */
    private void drawCenterLine(Canvas canvas) {
        canvas.drawLine(centerX, rulerTop, centerX, rulerTop + rulerHeight, centerPaint);
        canvas.drawPath(indicatorPath, centerPaint);
    }

    /**
     * 画我们补充的内容
     *
     * @param canvas
     */
    private void drawDelegates(Canvas canvas) {
        if (overDrawDelegates != null) {
            for (IOverDrawDelegate overDrawDelegate : overDrawDelegates) {
                overDrawDelegate.onDrawOverlay(canvas);
            }
        }
    }


    /**
     * Shared by updateTimeOrigin and formatTime. Each sets the time before reading it, so neither
     * relies on the other's value.
     */
    private Calendar calendar;

    /**
     * 把时间变成时分的格式
     *
     * @param timeVal
     * @return
     */
    private String formatTime(long timeVal) {
        // 24-hour HH:mm with zero padding; for example, 9:05 becomes "09:05".
        calendar.setTimeInMillis(timeVal);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        String time = "";
        if (hour < 10) {
            time += "0";
        }
        time += hour;
        time += ":";

        if (minute < 10) {
            time += "0";
        }
        time += minute;
        return time;
    }

    public static float clampFloat(float val, float min, float max) {
        return val < min ? min : (val > max ? max : val);
    }

    public static long clampLong(long val, long min, long max) {
        return val < min ? min : (val > max ? max : val);
    }

}
