/*
 * Draws a pill-shaped on/off switch: a rounded track filled with currentColor and a white circle
 * centred at circleX, toggled on click. The constructor reads the colors, the initial state and
 * the thumb margin from styled attributes. onSizeChanged then derives the thumb radius and its two
 * resting centres, offX and onX, and calls applyCheckedState to place the thumb. A click starts an
 * AnimatorSet that moves circleX and blends currentColor, invalidating on each frame so onDraw
 * repaints from those shared fields. setChecked jumps straight to a state by cancelling both sets
 * and reapplying it.
 */
package com.rm.store.taskcenter.view.widget;

import android.animation.AnimatorSet;
import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateInterpolator;

import com.rm.store.R;

public class SwitchButton extends View {

    private int circleY;

    private int circleX;

    /**
     * Resting thumb centres at one quarter (off) and three quarters (on) of the width; both stay 0
     * until the first onSizeChanged.
     */
    private int onX;
    private int offX;

    private Paint trackPaint;  
    private Paint thumbPaint;

    private int circleRadius;
    private float cornerRadius;
    /**
     * Gap in pixels between the thumb and the track edge; it is taken off both the top and the
     * bottom when the radius is computed.
     */
    private int circleMargin;
    private int defaultWidth;
    private int defaultHeight;

    private int viewWidth;
    private int viewHeight;

    private boolean checked;
    private int checkedColor;
    private int uncheckedColor;
    /**
     * Track color read by drawTrack; applyCheckedState sets it to an end color and the color
     * animators blend it frame by frame.
     */
    private int currentColor;

    private RectF trackRect;

    /**
     * Kept so each direction can cancel the other before starting, and so handleClick can tell
     * whether one is still running.
     */
    private AnimatorSet toCheckedAnimatorSet;
    private AnimatorSet toUncheckedAnimatorSet;
    final ArgbEvaluator argbEvaluator = new ArgbEvaluator();


    private OnCheckedChangeListener checkedChangeListener;

    /**
     * Called from handleClick only; setChecked changes the state without calling it.
     */
    public interface OnCheckedChangeListener {
        void onCheckedChanged(SwitchButton view, boolean isChecked);
    }

    public SwitchButton(Context context) {
        this(context, null);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwitchButton(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    /**
     * All shorter constructors delegate here; the four-argument View constructor it calls needs
     * API level 21 or later.
     */
    public SwitchButton(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        // 获取自定义属性
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SwitchButton, defStyleAttr, defStyleRes);
        // Unset attributes fall back to blue for checked, gray for unchecked, an unchecked start
        // and a 3dp thumb margin.
        checkedColor = a.getColor(R.styleable.SwitchButton_sb_checked_bg, Color.BLUE);
        uncheckedColor = a.getColor(R.styleable.SwitchButton_sb_unchecked_bg, Color.GRAY);
        checked = a.getBoolean(R.styleable.SwitchButton_sb_checked, false);
        circleMargin = (int) a.getDimension(R.styleable.SwitchButton_sb_circle_bg_margin, dpToPx(getContext(), 3));
        a.recycle();

        // currentColor must match the initial state so the first frame is right without any
        // animation.
        if (checked) {
            currentColor  = checkedColor;
        } else {
            currentColor  = uncheckedColor;
        }


        // onMeasure falls back to 50dp wide and 25dp high on each axis that is not EXACTLY.
        defaultWidth = dpToPx(getContext(), 50);
        defaultHeight = dpToPx(getContext(), 25);

        initView();
    }

    private void initView() {
        trackPaint = new Paint();
        trackPaint.setAntiAlias(true);
        trackPaint.setStyle(Paint.Style.FILL);


        thumbPaint = new Paint();
        thumbPaint.setAntiAlias(true);
        thumbPaint.setStyle(Paint.Style.FILL);
        thumbPaint.setColor(getResources().getColor(android.R.color.white));

        // 设置点击事件
        setOnClickListener(view -> {
            handleClick(view);
        });
    }

    /**
     * Ignores the click while the animator toward the state it would start is still running;
     * otherwise it starts the opposite animation, flips checked and notifies the listener.
     */
    private void handleClick(View view) {
        if (checked) {
            if (toUncheckedAnimatorSet != null && toUncheckedAnimatorSet.isRunning()) {
                return;
            }
            animateToUnchecked();
        } else {
            if (toCheckedAnimatorSet != null && toCheckedAnimatorSet.isRunning()) {
                return;
            }
            animateToChecked();
        }

        // checked flips as soon as the animation starts, so the listener and isChecked report the
        // new state before the thumb has finished moving.
        checked = !checked;

        // 通知监听器
        if (checkedChangeListener != null) {
            checkedChangeListener.onCheckedChanged(this, checked);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        viewWidth = w;
        viewHeight = h;

        // 初始化圆形图标的半径
        circleRadius = (h - circleMargin * 2) / 2;
        cornerRadius = h / 2;

        // 初始化圆形图标的Y坐标
        circleY = h / 2;

        // 初始化轨道的X坐标范围
        offX = w / 4;
        // w / 4 is truncated before the multiply: w = 150 gives offX = 37 and onX = 111.
        onX = w / 4 * 3;

        // Reapplies the state now that onX and offX exist, because any earlier call placed the
        // thumb at x = 0.
        applyCheckedState();

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // setMeasuredDimension below replaces the size that super computes here; a default is used
        // even when it is larger than the spec size.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int heightSpecMode = View.MeasureSpec.getMode(heightMeasureSpec);
        int zongHeight = View.MeasureSpec.getSize(heightMeasureSpec);

        int widthSpecMode = View.MeasureSpec.getMode(widthMeasureSpec);
        int zongWidth = View.MeasureSpec.getSize(widthMeasureSpec);

        // An EXACTLY axis uses its spec size as given; any other axis takes its default.
        setMeasuredDimension(widthSpecMode == View.MeasureSpec.EXACTLY ? zongWidth : defaultWidth,
                heightSpecMode == View.MeasureSpec.EXACTLY ? zongHeight : defaultHeight);

    }

    @Override
    protected void onDraw(Canvas canvas) {

        // 绘制背景
        drawTrack(canvas, trackPaint);
        drawThumb(canvas, thumbPaint);
    }

    private void drawTrack(Canvas canvas, Paint trackPaint) {
        trackPaint.setColor(currentColor);
        // The rectangle is allocated once and updated to the current size on every draw.
        if (trackRect == null) {
            trackRect = new RectF();
        }
        trackRect.set(0, 0, viewWidth, viewHeight);
        // With cornerRadius at half the height, both ends of the track are semicircles.
        canvas.drawRoundRect(trackRect, cornerRadius, cornerRadius, trackPaint);
    }

    private void drawThumb(Canvas canvas, Paint paint) {
        canvas.drawCircle(circleX, circleY, circleRadius, paint);
    }

    private void animateToChecked() {
        int startX = offX;
        int endX = onX;

        // Cancels the opposite set so that two animators never write circleX and currentColor at
        // once.
        if (toUncheckedAnimatorSet != null) {
            toUncheckedAnimatorSet.cancel();
        }
        toCheckedAnimatorSet = new AnimatorSet();
        // 移动圆形图标
        ValueAnimator translationAnimator = ValueAnimator.ofInt(startX, endX);
        translationAnimator.setDuration(300);
        translationAnimator.addUpdateListener(animator -> updateCircleX(animator));

        // 背景颜色渐变
        ValueAnimator colorAnimator = ValueAnimator.ofFloat(0.0f, 1.0f);
        colorAnimator.setStartDelay(0);
        // playTogether starts both at once; the color reaches checkedColor after 200 ms while the
        // thumb keeps moving until 300 ms.
        colorAnimator.setDuration(200);
        colorAnimator.setInterpolator(new AccelerateInterpolator());
        colorAnimator.addUpdateListener(animator -> updateColor(animator));

        toCheckedAnimatorSet.playTogether(translationAnimator, colorAnimator);
        toCheckedAnimatorSet.start();
    }

    /**
     * Stores the animated x and invalidates so that onDraw repaints the thumb there.
     */
    private void updateCircleX(ValueAnimator animator) {
        int value = (Integer) animator.getAnimatedValue();
        circleX = value;
        // 刷新视图
        invalidate();
    }

    private void updateColor(ValueAnimator animator) {
        float factor = (float) animator.getAnimatedValue();
        // ArgbEvaluator blends each ARGB channel by factor: 0 gives uncheckedColor, 1 gives
        // checkedColor, 0.5 the channel-wise midpoint.
        currentColor = (int) argbEvaluator.evaluate(factor, uncheckedColor, checkedColor);
        // 刷新视图
        invalidate();
    }


    /**
     * Mirror of animateToChecked: it moves from onX to offX, both the movement and the color last
     * 200 ms, and the color blends from checkedColor to uncheckedColor.
     */
    private void animateToUnchecked() {
        int startX = onX;
        int endX = offX;

        if (toCheckedAnimatorSet != null) {
            toCheckedAnimatorSet.cancel();
        }
        toUncheckedAnimatorSet = new AnimatorSet();
        // 移动圆形图标
        ValueAnimator translationAnimator = ValueAnimator.ofInt(startX, endX);
        translationAnimator.setDuration(200);
        translationAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (Integer) animation.getAnimatedValue();
                circleX = value;
                // 刷新视图
                SwitchButton.this.invalidate();
            }
        });

        // 背景颜色渐变
        ValueAnimator colorAnimator = ValueAnimator.ofFloat(0.0f, 1.0f);
        colorAnimator.setStartDelay(0);
        colorAnimator.setDuration(200);
        colorAnimator.setInterpolator(new AccelerateInterpolator());
        colorAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float factor = (float) animation.getAnimatedValue();
                currentColor = (int) argbEvaluator.evaluate(factor, checkedColor, uncheckedColor);
                // 刷新视图
                SwitchButton.this.invalidate();
            }
        });

        // 播放动画
        toUncheckedAnimatorSet.playTogether(translationAnimator, colorAnimator);
        toUncheckedAnimatorSet.start();
    }


    /**
     * 设置开关状态
     *
     * @param checked 状态
     */
    public void setChecked(boolean checked) {
        // Jumps to the state without animating. Running animators are cancelled first so they stop
        // writing circleX and currentColor.
        if (toCheckedAnimatorSet != null) {
            toCheckedAnimatorSet.cancel();
        }
        if (toUncheckedAnimatorSet != null) {
            toUncheckedAnimatorSet.cancel();
        }
        // Unlike a click, this does not notify checkedChangeListener; the postInvalidate below
        // lets it be called from threads other than the UI thread.
        this.checked = checked;
        applyCheckedState();
        // 刷新视图
        postInvalidate();
    }

    /**
     * Puts the thumb and the color at their resting values for the current state; before the first
     * onSizeChanged both centres are 0.
     */
    private void applyCheckedState() {
        if (checked) {
            circleX = onX;
            currentColor = checkedColor;
        } else {
            circleX = offX;
            currentColor = uncheckedColor;
        }
    }


    public boolean isChecked() {
        return checked;
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        this.checkedChangeListener = listener;
    }

    public OnCheckedChangeListener getCheckedChangeListener() {
        return checkedChangeListener;
    }

    /**
     * Rounds to the nearest pixel: 50dp at density 2.75 is 137.5 + 0.5, truncated to 138.
     */
    public static int dpToPx(Context context, float dp) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }
}
