/*
 * Draws a brightness slider: a dark rounded panel holding a rotating icon, a translucent track, a
 * white fill and a white thumb. Touch, physics-world callbacks and accessibility actions all
 * become an integer progress from 0 to max. The shared state is progress and progressFraction: the
 * touch handlers, animators and setters write them, and drawing reads progressFraction for the
 * fill and thumb and progress for the icon angle. drawBackground rebuilds trackRect on every draw,
 * and the drag, seek and edge-damping math read that rectangle, so their results depend on the
 * last completed draw. User-driven step changes go to the OnSeekBarChangeListener and may trigger
 * haptics, and drags and animated seeks are wrapped in start and stop tracking callbacks.
 */
package com.heytap.nearx.uikit.widget.seekbar;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.view.animation.Interpolator;

import androidx.core.view.ViewCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;
import androidx.core.view.animation.PathInterpolatorCompat;
import androidx.customview.widget.ExploreByTouchHelper;

import com.facebook.rebound.Spring;
import com.facebook.rebound.SpringConfig;
import com.facebook.rebound.SpringListener;
import com.facebook.rebound.SpringSystem;
import com.heytap.nearx.uikit.R;
import com.heytap.nearx.uikit.utils.NearContextUtil;
import com.heytap.nearx.uikit.utils.NearDarkModeUtil;
import com.heytap.nearx.uikit.utils.NearStateListUtil;
import com.oplus.physicsengine.engine.Mover;
import com.oplus.physicsengine.engine.PhysicsWorld;

import java.util.List;

public class NearBrightnessSeekBar extends View implements PhysicsWorld.MoverStateObserver {
    /**
     * Scaled system touch slop, read in initViews; horizontal movement from the down point must
     * exceed it before a drag starts tracking.
     */
    protected int touchSlop = 0;
    /**
     * Current step in [0, max]. Most writers pass it through clampProgress; the animated seek
     * instead rounds the animated pixel value, which stays between the start and target steps.
     */
    protected int progress = 0;
    protected int max = 100;
    /**
     * True between startTracking and stopTracking; onTouchUp uses it to choose between ending a
     * drag and seeking to the tapped spot.
     */
    protected boolean tracking = false;
    /**
     * 进度条颜色
     */
    protected int progressColor;
    /**
     * Resolved into progressColor at construction and in setEnabled; setProgressColorStateList
     * only stores a new list and redraws.
     */
    ColorStateList progressColorStateList = null;
    ColorStateList backgroundColorStateList = null;
    /**
     * 滑动条背景色
     */
    protected int backgroundColor;
    /**
     * Bounds of the white fill, rebuilt by drawProgress on each draw.
     */
    protected RectF progressRect = new RectF();
    protected RectF tempRect = new RectF();
    /**
     * 背景圆角
     */
    protected float backgroundRadius;
    /**
     * 当前背景圆角
     */
    protected float currentBackgroundRadius;
    protected int thumbShadowColor;
    /**
     * 滑块外半径
     */
    private float thumbOutRadius;
    /**
     * 进度条末尾突出的长度
     */
    private float progressScaleRadius;
    /**
     * 滑动条的最小高度
     */
    private int minHeight;
    /**
     * 滑动条的最大宽度
     */
    private int maxWidth;
    /**
     * The progress increment for accessibility scroll actions
     */
    private int increment = 1;
    /**
     * 滑动条进度条半径
     */
    private float progressRadius;
    /**
     * 滑动条进度条当前半径
     */
    protected float currentProgressRadius;
    /**
     * 滑动按钮半径
     */
    protected float thumbRadius;

    /**
     * 动画插值器
     */
    protected Interpolator progressInterpolator = PathInterpolatorCompat.create(0.33f, 0, 0.67f, 1);

    /**
     * Runs animated seeks; animateProgressTo replaces it on each later call but carries its
     * listeners over.
     */
    protected AnimatorSet animatorSet;
    /**
     * Set by the seek set's cancel callback so that the end callback which follows a cancel does
     * not report progress and stop tracking a second time.
     */
    private boolean progressAnimationCanceled = false;

    /**
     * 拖动的当前X坐标
     */
    private float touchX;
    /**
     * 拖动的当前Y坐标
     */
    private float touchY;
    /**
     * 弹簧当前值
     */
    private float springPosition;
    /**
     * 弹簧
     */
    private Spring spring;
    /**
     * Set together with tracking and cleared on down, on stop and on size change; onTouchMove only
     * drags with the chosen move type once both flags are true.
     */
    private boolean touchActive = false;
    /**
     * the bounds of progress background round rect
     */
    private RectF backgroundRect = new RectF();
    /**
     * 进度比例
     */
    private float progressFraction = 0.0F;
    /**
     * Bounds of the translucent track, rebuilt in drawBackground; touch mapping and
     * getSeekBarWidth use the latest value, so before the first draw it is empty and its width is
     * 0.
     */
    private RectF trackRect = new RectF();
    /**
     * Reused for the icon rotation in drawBackground, reset before each use.
     */
    private Matrix matrix = new Matrix();
    /**
     * Switched on in the constructor above API 28; it routes measurement and drags with move type
     * 1 through physicsWorld and mover.
     */
    private boolean physicsEnabled = false;
    private boolean vibrateEnabled = false;
    private PhysicsWorld physicsWorld;
    /**
     * True from the first physics drag move until releaseVelocity hands the velocity over at touch
     * up, so the mover is set up once per drag.
     */
    private boolean moverStarted = false;
    private Mover mover;
    /**
     * Square rectangle built in createMover and moved to the touch x on the first physics move of
     * a drag.
     */
    private Rect moverRect;
    /**
     * Obtained fresh on each ACTION_DOWN, recycling any earlier one; moves feed it, and
     * releaseVelocity recycles it after a physics drag.
     */
    private VelocityTracker velocityTracker;
    /**
     * 0: drag by delta, 1: physics drag
     */
    private int moveType = 1;
    /**
     * Tension 500 and friction 30, converted by the spring library, shape the spring behind
     * springPosition.
     */
    private SpringConfig springConfig = SpringConfig.fromOrigamiTensionAndFriction(500.0, 30.0);
    /**
     * 第一次进入滑块是否从中间开始
     */
    private boolean startFromMiddle = false;
    /**
     * 拖动系数的下限
     */
    private float minFactor = 0.4f;
    /**
     * 拖动滑块的插值器
     */
    private Interpolator edgeInterpolator = PathInterpolatorCompat.create(0.3f, 0, 0.1f, 1);
    /**
     * 按下时的X轴坐标
     */
    protected float touchDownX;
    /**
     * 触摸事件,移动时遇到的X轴的左边值
     */
    protected float lastTouchX;
    /**
     * 滑块的中心位置
     */
    protected float thumbCenterX;
    /**
     * Eases animated seeks started by taps and by updateProgress with animation.
     */
    protected Interpolator seekInterpolator = PathInterpolatorCompat.create(0.3f, 0, 0.1f, 1);
    /**
     * 相关监听
     */
    private OnSeekBarChangeListener seekBarChangeListener;
    /**
     * Built on the first animateRadii call and reused to ease both radii back to rest.
     */
    private ValueAnimator progressAnimator;
    protected Paint paint;
    /**
     * When set, used for accessibility events and announcements in place of the numeric progress.
     */
    private String progressDescription;
    private PatternExploreByTouchHelper accessibilityHelper;
    /**
     * Style taken from the XML attributes, or defStyleAttr when the attributes give none.
     */
    private int styleAttr;
    /**
     * Brightness icon bitmap drawn and rotated inside the panel; its width decides where the track
     * begins.
     */
    private Bitmap icon;

    /**
     * Receives tracking and progress callbacks. onProgressChanged fires only when the step
     * actually changes, except in the animated seek's end and cancel callbacks, which report every
     * time.
     */
    public interface OnSeekBarChangeListener {

        void onStartTrackingTouch(NearBrightnessSeekBar slider);

        void onProgressChanged(NearBrightnessSeekBar slider, int progress, boolean fromUser);

        void onStopTrackingTouch(NearBrightnessSeekBar slider);
    }

    public NearBrightnessSeekBar(Context context) {
        this(context, (AttributeSet) null);
    }

    /**
     * Uses the library's nxSeekBarStyle theme attribute as the default style.
     */
    public NearBrightnessSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.nxSeekBarStyle);
    }

    public ColorStateList getProgressColorStateList() {
        return this.progressColorStateList;
    }

    /**
     * Redraws only when a different list instance is passed; progressColor keeps its resolved
     * value until setEnabled runs.
     */
    public void setProgressColorStateList(ColorStateList progressColorStateList) {
        if (this.progressColorStateList != progressColorStateList) {
            this.progressColorStateList = progressColorStateList;
            invalidate();
        }

    }

    public ColorStateList getBackgroundColorStateList() {
        return this.backgroundColorStateList;
    }

    public void setBackgroundColorStateList(ColorStateList backgroundColorStateList) {
        if (this.backgroundColorStateList != backgroundColorStateList) {
            this.backgroundColorStateList = backgroundColorStateList;
            invalidate();
        }

    }

    /**
     * Reads dimensions and colors from the NearSeekBar styleable with resource fallbacks, then
     * sets up views, radii and animators. initRadii copies radii read here, so it must run after
     * the attributes are read.
     */
    public NearBrightnessSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (null != attrs) {
            styleAttr = attrs.getStyleAttribute();
        }
        if (styleAttr == 0) {
            styleAttr = defStyleAttr;
        }
        NearDarkModeUtil.setForceDarkAllow(this, false);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.NearSeekBar, defStyleAttr, 0);
        this.thumbOutRadius = (float) a.getDimensionPixelSize(R.styleable.NearSeekBar_nxSeekBarThumbOutRadius, this.getResources().getDimensionPixelSize(R.dimen.nx_seekbar_thumb_out_radius));
        this.progressScaleRadius = (float) a.getDimensionPixelSize(R.styleable.NearSeekBar_nxSeekBarProgressScaleRadius, this.getResources().getDimensionPixelSize(R.dimen.nx_seekbar_progress_scale_radius));

        // From API 23 both color lists come from attributes; below that they are built from the
        // theme's primary and divider colors, each paired with the disabled color resource.
        if (Build.VERSION.SDK_INT >= 23) {
            this.progressColorStateList = a.getColorStateList(R.styleable.NearSeekBar_nxSeekBarProgressColor);
            this.backgroundColorStateList =  a.getColorStateList(R.styleable.NearSeekBar_nxSeekBarBackgroundColor);
        } else {
            this.progressColorStateList = NearStateListUtil.createColorStateList(NearContextUtil.getAttrColor(context, R.attr.nxColorPrimary, 0), this.getResources().getColor(R.color.nx_seekbar_progress_color_disabled));
            this.backgroundColorStateList = NearStateListUtil.createColorStateList(NearContextUtil.getAttrColor(context, R.attr.nxColorDivider, 0), this.getResources().getColor(R.color.nx_seekbar_progress_color_disabled));
        }
        // Resolves the list against the current drawable state, falling back to the normal color
        // when the list is null or has no match.
        this.progressColor = this.resolveColorForState(this, this.progressColorStateList, this.getContext().getResources().getColor(R.color.nx_seekbar_progress_color_normal));

        this.progressRadius = (float) a.getDimensionPixelSize(R.styleable.NearSeekBar_nxSeekBarProgressRadius, this.getResources().getDimensionPixelSize(R.dimen.nx_seekbar_progress_radius));
        this.backgroundColor = this.resolveColorForState(this, this.backgroundColorStateList, this.getContext().getResources().getColor(R.color.nx_seekbar_background_color_normal));
        this.backgroundRadius = (float)a.getDimensionPixelSize(R.styleable.NearSeekBar_nxSeekBarBackgroundRadius, this.getResources().getDimensionPixelSize(R.dimen.nx_seekbar_intent_background_radius));
        a.getColorStateList(R.styleable.NearSeekBar_nxSeekBarSecondaryProgressColor);
        this.thumbShadowColor = a.getColor(R.styleable.NearSeekBar_nxSeekBarThumbShadowColor, this.getResources().getColor(R.color.nx_seekbar_thumb_shadow_color));

        // minHeight is the content height that onMeasure adds vertical padding to; a maxWidth of 0
        // means no width cap.
        this.minHeight = a.getDimensionPixelOffset(R.styleable.NearSeekBar_nxSeekBarMinHeight, this.getResources().getDimensionPixelSize(R.dimen.nx_seekbar_intent_view_min_height));
        this.maxWidth = a.getDimensionPixelSize(R.styleable.NearSeekBar_nxSeekBarMaxWidth, 0);
        a.recycle();
        this.initViews();
        this.initRadii();
        this.initAnimators();
        // Physics dragging is only switched on above API 28; initPhysics must run here before
        // onMeasure, which adds a mover to that world.
        if(Build.VERSION.SDK_INT > 28){
            this.physicsEnabled=true;
        }
        if (this.physicsEnabled) {
            this.initPhysics(context);
        }

    }

    /**
     * Sets the live radii to their resting values; the thumb keeps the outer thumb radius read
     * from the style.
     */
    private void initRadii() {
        this.currentProgressRadius = this.progressRadius;
        this.thumbRadius = this.thumbOutRadius;
        this.currentBackgroundRadius = this.backgroundRadius;
    }

    /**
     * Installs the accessibility helper, which exposes the whole view as one virtual item, and
     * prepares the shared paint and icon bitmap that every draw uses.
     */
    private void initViews() {
        this.touchSlop = ViewConfiguration.get(this.getContext()).getScaledTouchSlop();
        //无障碍功能
        this.accessibilityHelper = new NearBrightnessSeekBar.PatternExploreByTouchHelper(this);
        ViewCompat.setAccessibilityDelegate(this, this.accessibilityHelper);
        if (Build.VERSION.SDK_INT >= 16) {
            // Value 1 is IMPORTANT_FOR_ACCESSIBILITY_YES.
            ViewCompat.setImportantForAccessibility(this, 1);
        }
        this.accessibilityHelper.invalidateRoot();
        paint= new Paint();
        paint.setAntiAlias(true);
        paint.setDither(true);
        // The cast requires the icon drawable to be a bitmap; any other drawable type here throws
        // ClassCastException.
        icon = ((BitmapDrawable)getResources().getDrawable(R.drawable.ic_brightness_seekbar)).getBitmap();
    }

    /**
     * Creates the spring and a listener that copies its current value into springPosition, or 0
     * while the view is disabled, redrawing after each change.
     */
    private void initAnimators() {
        SpringSystem springSystem = SpringSystem.create();
        this.spring = springSystem.createSpring();
        this.spring.setSpringConfig(this.springConfig);
        this.spring.addListener(new SpringListener() {
            public void onSpringUpdate(Spring spring) {
                // Skips the update when springPosition already equals the end value, so a settled
                // spring causes no redraw.
                if (springPosition != spring.getEndValue()) {
                    if (isEnabled()) {
                        springPosition = (float) spring.getCurrentValue();
                        invalidate();
                    } else {
                        springPosition = 0.0F;
                        invalidate();
                    }
                }

            }

            public void onSpringAtRest(Spring spring) {
            }

            public void onSpringActivate(Spring spring) {
            }

            public void onSpringEndStateChange(Spring spring) {
            }
        });
        // Animates the background radius from its resting value to five times that over 183 ms,
        // feeding applyRadiusAnimation on each frame.
        ValueAnimator radiusAnimator = ValueAnimator.ofFloat(new float[]{this.backgroundRadius, this.backgroundRadius * 5.0F});
        radiusAnimator.setDuration(183L);
        radiusAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public void onAnimationUpdate(ValueAnimator animation) {
                NearBrightnessSeekBar.this.applyRadiusAnimation(animation);
                NearBrightnessSeekBar.this.invalidate();
            }
        });
    }

    /**
     * Takes the background radius straight from the animated value and grows the progress radius
     * linearly with the fraction, from progressRadius at 0 to three times it at 1; at fraction 0.5
     * a radius of 4 becomes 4 + 8 * 0.5 = 8.
     */
    protected void applyRadiusAnimation(ValueAnimator animation) {
        float f = animation.getAnimatedFraction();
        currentBackgroundRadius = (float) animation.getAnimatedValue();
        currentProgressRadius = progressRadius+(3*progressRadius-progressRadius)*f;
    }

    /**
     * Re-resolves both colors against the new drawable state, so the disabled entries of the state
     * lists take effect.
     */
    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        this.progressColor = this.resolveColorForState(this, this.progressColorStateList, this.getContext().getResources().getColor(R.color.nx_seekbar_progress_color_normal));
        this.backgroundColor = this.resolveColorForState(this, this.backgroundColorStateList, this.getContext().getResources().getColor(R.color.nx_seekbar_background_color_normal));
    }

    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    /**
     * Height is the exact spec size only when the mode is EXACTLY and the size is at least
     * minHeight plus vertical padding; every other case uses that minimum. With minHeight 40 and 8
     * px padding on each side, an exact 60 stays 60 and an exact 50 becomes 56. Width is the spec
     * size, capped at maxWidth when maxWidth is positive.
     */
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int minHeightPx = this.minHeight + this.getPaddingTop() + this.getPaddingBottom();
        height = MeasureSpec.EXACTLY == heightMode && height >= minHeightPx ? height : minHeightPx;
        width = this.maxWidth > 0 && width > this.maxWidth ? this.maxWidth : width;
        this.setMeasuredDimension(width, height);
        // A new mover sized to the measured bounds is created and added on each measure pass.
        if (this.physicsEnabled) {
            this.createMover(0, 0, width, height);
        }

    }

    /**
     * Left padding, whatever the layout direction.
     */
    protected int getStart() {
        return getPaddingLeft();
    }

    protected int getEnd() {
        return getPaddingRight();
    }

    /*
    绘制seekbar
     */
    protected void onDraw(Canvas canvas) {
        //绘制背景
        drawBackground(canvas);
        //绘制滑块
        drawThumb(canvas);

    }

    /**
     * Builds the physics world with a main-thread handler and configures it; this view is passed
     * in as its PhysicsWorld.MoverStateObserver.
     */
    private void initPhysics(Context context) {
        this.physicsWorld = new PhysicsWorld(context, new Handler(Looper.getMainLooper()));
        this.physicsWorld.a(this);
        this.physicsWorld.a(PhysicsConfig.WORLD_PARAM_FIRST, PhysicsConfig.WORLD_PARAM_SECOND);
        this.physicsWorld.b(5.0F, 0.0F);
        this.physicsWorld.a(true);
    }

    /**
     * Builds an outer rectangle that extends the measured width by the height on both sides, and a
     * square moverRect whose side is the height; for a 400 by 56 view these are -56..456 by 0..56
     * and 0..56 by 0..56. Both go into the Mover builder, and the result is added to physicsWorld.
     */
    private void createMover(int left, int top, int right, int bottom) {
        Rect mover = new Rect();
        mover.set(left - bottom, top, right + bottom, bottom);
        this.moverRect = new Rect();
        this.moverRect.set(left, top, bottom, bottom);
        this.mover = (new Mover.Builder()).a(PhysicsConfig.MOVER_PARAM).a(this.moverRect).a(true).a(2).a((Object) null).b(12).b(mover).a(PhysicsConfig.MOVER_LAST_PARAM).a();
        this.physicsWorld.a(this.mover);
    }

    /**
     * Observer callback carrying a position from the physics world: posX is mapped through
     * updateProgressAt, and a changed step is reported with fromUser true and followed by haptics.
     */
    @Override
    public void a(float posX, float posY) {
        int oldProgress = this.updateProgressAt(posX);
        if (oldProgress != this.progress) {
            if (this.seekBarChangeListener != null) {
                this.seekBarChangeListener.onProgressChanged(this, this.progress, true);
            }
            this.performProgressHaptic();
        }

    }

    /**
     * Same mapping as a, but also moves lastTouchX to posX when the step changes.
     */
    @Override
    public void b(float posX, float posY) {
        int oldProgress = this.updateProgressAt(posX);
        if (oldProgress != this.progress) {
            this.lastTouchX = posX;
            if (this.seekBarChangeListener != null) {
                this.seekBarChangeListener.onProgressChanged(this, this.progress, true);
            }
            this.performProgressHaptic();
        }

    }
    /**
     * 根据位置更新进度
     */
    private int updateProgressAt(float posX) {
        // Maps an absolute x to progressFraction and progress, and returns the progress from
        // before the call so callers can tell whether the step changed. With the drawn track from
        // 100 to 500, x 300 gives 0.5 and progress 50 of 100. RTL mirrors this.
        float maxProgressWidth = this.trackRect.width();
        float progressFraction = 0.0F;
        if (this.isLayoutRtl()) {
            if (posX > this.trackRect.right) {
                progressFraction = 0.0F;
            } else if (posX < this.trackRect.left) {
                progressFraction = 1.0F;
            } else {
                progressFraction = (this.trackRect.right - posX) / maxProgressWidth;
            }
        } else if (posX < this.trackRect.left) {
            progressFraction = 0.0F;
        } else if (posX > this.trackRect.right) {
            progressFraction = 1.0F;
        } else {
            progressFraction = (posX - this.trackRect.left) / maxProgressWidth;
        }

        // The fraction is capped at 1 here, and clampProgress bounds the resulting progress.
        this.progressFraction = Math.min(progressFraction, 1.0F);
        float currentProgress = 0.0F + progressFraction * (float) this.getMax();
        int oldProgress = this.progress;
        this.progress = this.clampProgress(Math.round(currentProgress));
        this.invalidate();
        return oldProgress;
    }

    /**
     * Only acts after a physics drag has started: the velocity in pixels per second, capped at
     * 8000, is passed to physicsWorld, then the tracker is recycled and the flag cleared, so the
     * next gesture depends on ACTION_DOWN to obtain a new tracker.
     */
    private void releaseVelocity() {
        if (this.moverStarted) {
            this.velocityTracker.computeCurrentVelocity(1000, 8000.0F);
            float viex = this.velocityTracker.getXVelocity();
            float viey = this.velocityTracker.getYVelocity();
            this.physicsWorld.d(viex, viey);
            if (this.velocityTracker != null) {
                this.velocityTracker.recycle();
                this.velocityTracker = null;
            }

            this.moverStarted = false;
        }

    }

    /**
     * Lays out the panel in fixed pixels around the horizontal centre, 408 wide and 96 tall from
     * the top padding, with rounded ends. The icon sits 36 px in from the panel's left edge and
     * turns 2 degrees per step, so progress 45 turns it 90 degrees. The track starts 24 px after
     * the icon and ends 36 px before the panel's right edge, and trackRect is stored for the touch
     * math before drawProgress fills it.
     */
    protected void drawBackground(Canvas canvas) {

        paint.setARGB(78, 0, 0, 0);
        float leftX = getWidth() / 2 - 204;
        float right = getWidth() / 2 + 204;
        backgroundRect.set(leftX, (float) getPaddingTop(), right, getPaddingTop() + 96);
        Log.i("TAG", "mBackgroundRect top:" + backgroundRect.top);
        Log.i("TAG", "mBackgroundRect bottom:" + backgroundRect.bottom);
        canvas.drawRoundRect(backgroundRect, 90, 90, paint);
        paint.setColor(Color.WHITE);
        // Draws the whole bitmap at 1:1 with its top 12 px below the view's top, independent of
        // top padding.
        Rect src = new Rect(0, 0, icon.getWidth(), icon.getHeight());
        RectF dst = new RectF();
        dst.set(leftX + 36, 12, leftX + 36 + icon.getWidth(), 12 + icon.getHeight());
        matrix.reset();
        matrix.postScale(1f, 1f);
        // The pivot is the icon's horizontal centre and the panel's vertical midpoint measured
        // from y 0.
        matrix.postRotate(progress * 2, leftX + 36 + icon.getWidth() / 2, backgroundRect.height() / 2);
        // setMatrix replaces the canvas transform instead of adding to it, and the save and
        // restore around it bring back the previous transform for the track.
        canvas.save();
        canvas.setMatrix(matrix);
        canvas.drawBitmap(icon, src, dst, paint);
        canvas.restore();
        //中间进度条
        paint.setARGB(26, 255, 255, 255);
        float trackLeft = leftX + 36 + icon.getWidth() + 24;
        // Half the panel height measured from y 0, not from the panel's top edge.
        float centerY = (float) backgroundRect.height() / 2;
        float trackRight = backgroundRect.right - 36;
        // The track's half height is the current background radius, so the radius animation
        // thickens the track as well as rounding it.
        trackRect.set(trackLeft, centerY - currentBackgroundRadius, trackRight, centerY + currentBackgroundRadius);
        float radius = currentBackgroundRadius;
        canvas.drawRoundRect(trackRect, radius, radius, paint);
        this.drawProgress(canvas, trackRect.width());

    }

    /**
     * The fill length is progressFraction times the track width. In LTR it starts at the track's
     * left edge, so 0.25 on a 200 px track ends 50 px later. With startFromMiddle
     * it is measured from the view's centre, half a track either way.
     */
    protected void drawProgress(Canvas canvas, float maxWidth) {
        float progressStartX;
        float progressEndX;
        float centerY = (float) backgroundRect.height() / 2;
        // In middle mode for LTR the end stays at the view centre and the start moves: fraction
        // 0.75 on a 200 px track puts the start 50 px right of the centre, so start is greater
        // than end.
        if (startFromMiddle) {
            if (isLayoutRtl()) {
                progressStartX = (float) getWidth() / 2;
                progressEndX = progressStartX - (progressFraction - 0.5f) * maxWidth;
            } else {
                progressEndX = (float) getWidth() / 2;
                progressStartX = progressEndX + (progressFraction - 0.5f) * maxWidth;
            }
        } else {
            if (isLayoutRtl()) {
                progressEndX = trackRect.right;
                progressStartX = progressEndX - (progressFraction * maxWidth);
            } else {
                progressStartX = trackRect.left;
                progressEndX = progressStartX + (progressFraction * maxWidth);
            }
        }

        // From API 23 the edges are used as computed; below it the branch orders them so that left
        // is never greater than right.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            progressRect.set(progressStartX, centerY - currentProgressRadius, progressEndX, centerY + currentProgressRadius);
        } else {
            if (progressStartX <= progressEndX) {
                progressRect.set(progressStartX, centerY - currentProgressRadius, progressEndX, centerY + currentProgressRadius);
            } else {
                progressRect.set(progressEndX, centerY - currentProgressRadius, progressStartX, centerY + currentProgressRadius);
            }
        }
        paint.setARGB(216, 255, 255, 255);
        canvas.drawRoundRect(progressRect, this.currentBackgroundRadius, this.currentBackgroundRadius, paint);
        // When progress is not exactly 100 and is greater than the current background radius
        // value, a square-cornered rectangle at the track's full height covers from one radius
        // inside the track's left edge to the fill's right edge.
        if (progress != 100) {
            if (progress > currentBackgroundRadius) {
                //消除重叠
                canvas.drawRect(trackRect.left + currentBackgroundRadius, trackRect.top, progressRect.right, trackRect.bottom, paint);
            }
        }

    }

    /**
     * The thumb is a circle of thumbRadius drawn as a fully rounded square and centred by the same
     * fraction rules as drawProgress, so it sits on the fill's moving edge within a pixel, since
     * getSeekBarWidth truncates the width. Its vertical centre counts both paddings, and
     * thumbCenterX keeps the centre just drawn.
     */
    protected void drawThumb(Canvas canvas) {
        float maxWidth = this.getSeekBarWidth();
        float centerY = (float) (backgroundRect.height() + getPaddingBottom() + getPaddingTop()) / 2;
        float currentRadius = thumbRadius;
        float centerX;
        if (startFromMiddle) {
            if (isLayoutRtl()) {
                centerX = (float) getWidth() / 2 - (progressFraction - 0.5f) * maxWidth;
            } else {
                centerX = (float) getWidth() / 2 + (progressFraction - 0.5f) * maxWidth;
            }
        } else {
            if (isLayoutRtl()) {
                centerX = trackRect.right - (progressFraction * maxWidth);
            } else {
                centerX = trackRect.left + (progressFraction * maxWidth);
            }
        }
        float left = centerX - currentRadius;
        float right = centerX + currentRadius;

        paint.setColor(Color.WHITE);
        canvas.drawRoundRect(left, centerY - currentRadius, right, centerY + currentRadius, currentRadius, currentRadius, paint);

        thumbCenterX = left + (right - left) / 2;

    }


    /**
     * Track width truncated to whole pixels; 0 until the first draw sets trackRect.
     */
    protected int getSeekBarWidth() {
        return (int) (trackRect.width());
    }

    /**
     * Vertical middle of the padded content area; the shift applies after the subtraction, so
     * height 60 with 10 px padding on each side gives 10 + (40 >> 1) = 30.
     */
    protected int getSeekBarCenterY() {
        return getPaddingTop() + (getHeight() - getPaddingBottom() - getPaddingTop() >> 1);
    }

    /**
     * A disabled view refuses the gesture by returning false; otherwise every event is consumed.
     * Each down recycles the previous tracker and clears both tracking flags, and touchX and
     * touchY keep the latest point for the physics calls.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!this.isEnabled()) {
            return false;
        } else {
            this.touchX = event.getX();
            this.touchY = event.getY();
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    if (this.velocityTracker != null) {
                        this.velocityTracker.recycle();
                    }
                    this.velocityTracker = VelocityTracker.obtain();
                    this.velocityTracker.addMovement(event);
                    this.tracking = false;
                    this.touchActive = false;
                    this.onTouchDown(event);
                    break;
                case MotionEvent.ACTION_MOVE:
                    this.onTouchMove(event);
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    this.onTouchUp(event);
            }

            return true;
        }
    }


    /**
     * Records the down x both for the slop test and as the first anchor for relative and scaled
     * drags.
     */
    protected void onTouchDown(MotionEvent event) {
        this.touchDownX = event.getX();
        this.lastTouchX = event.getX();
        if (this.physicsEnabled) {
            this.physicsWorld.b();
        }

    }

    /**
     * In middle mode, when the fill is at exactly half the track and the finger is under 20 px
     * from lastTouchX, the move is ignored; with max 100, progress 50 and a 400 px track, 50 * 400
     * / 100 = 200 matches half. Before tracking, a move inside the padded bounds that passes the
     * slop starts tracking and jumps progress to the finger. After that moveType chooses relative
     * dragging for 0, or for 1 the physics world or scaleDrag.
     */
    protected void onTouchMove(MotionEvent event) {
        this.velocityTracker.addMovement(event);
        float maxWidth = (float) this.getSeekBarWidth();
        float width = (float) this.progress * maxWidth;
        float currentWidth = width / (float) this.max;
        if (!this.startFromMiddle || currentWidth != maxWidth / 2.0F || Math.abs(event.getX() - this.lastTouchX) >= 20.0F) {
            if (!this.tracking || !this.touchActive) {
                if (this.isTouchInside(event, this)) {
                    float currentX = event.getX();
                    // Only horizontal distance from the down point counts toward the slop.
                    if ((double) Math.abs(currentX - this.touchDownX) > (double) this.touchSlop) {
                        this.beginPress();
                        this.onSeekStart();
                        this.lastTouchX = currentX;
                        this.dragProgress(event);
                    }
                }

            } else {
                switch (this.moveType) {
                    case 0:
                        this.dragByDelta(event);
                        break;
                    case 1:
                        if (this.physicsEnabled) {
                            // On the first physics move of a drag moverRect is moved to the touch
                            // x and passed to both mover and world, and moverStarted keeps this to
                            // once per drag; every move then passes the touch point to the world.
                            if (!this.moverStarted) {
                                this.physicsWorld.b();
                                this.moverRect.offsetTo((int) this.touchX, 0);
                                this.mover.a(this.moverRect);
                                this.physicsWorld.a(this.touchX, this.touchY, this.moverRect);
                                this.moverStarted = true;
                            }

                            this.physicsWorld.c(this.touchX, this.touchY);
                        } else {
                            this.scaleDrag(event);
                        }
                }
            }

        }
    }

    /**
     * Hands any physics velocity over and sends the spring back to 0. A drag then ends by
     * unpressing, stopping tracking and easing the radii back, while a tap that never passed the
     * slop and ends inside the padded bounds animates to the tapped spot.
     */
    protected void onTouchUp(MotionEvent event) {
        if (this.physicsEnabled) {
            this.releaseVelocity();
        }

        this.spring.setEndValue(0.0D);
        if (this.tracking) {
            this.stopTracking();
            this.setPressed(false);
            this.animateRadii();
        } else if (this.isTouchInside(event, this)) {
            this.seekToX(event.getX());
        }

    }

    /**
     * Hook called once a drag passes the touch slop, after tracking has started and before the
     * first progress jump.
     */
    protected void onSeekStart() {
    }

    /**
     * Seek to X
     *
     * @param x X
     */
    protected void seekToX(float x) {
        float maxWidth = (float) this.getSeekBarWidth();
        int currentProgress = 0;
        if (this.isLayoutRtl()) {
            // x is measured from the track's left edge. With track left 100, a 400 px track and
            // max 100, x 200 gives 25. RTL turns this into max minus that value.
            currentProgress = this.max - Math.round((float) this.max * (x - trackRect.left) / maxWidth);
        } else {
            currentProgress = Math.round((float) this.max * (x - trackRect.left) / maxWidth);
        }

        // The target is clamped, so in LTR a tap left of the track gives 0 and one right of it
        // gives max.
        this.animateProgressTo(this.clampProgress(currentProgress));
    }

    protected void animateProgressTo(final int progress) {
        // The listener is created once and carried over to a fresh AnimatorSet for each animated seek.
        // Its start begins tracking, and its end or cancel reports progress with fromUser true and
        // then stops tracking.
        if (this.animatorSet == null) {
            this.animatorSet = new AnimatorSet();
            this.animatorSet.addListener(new Animator.AnimatorListener() {
                public void onAnimationStart(Animator animation) {
                    NearBrightnessSeekBar.this.progressAnimationCanceled = false;
                    NearBrightnessSeekBar.this.startTracking();
                }

                public void onAnimationEnd(Animator animation) {
                    if (NearBrightnessSeekBar.this.progressAnimationCanceled) {
                        return;
                    }
                    if (NearBrightnessSeekBar.this.seekBarChangeListener != null) {
                        NearBrightnessSeekBar.this.seekBarChangeListener.onProgressChanged(NearBrightnessSeekBar.this, NearBrightnessSeekBar.this.progress, true);
                    }

                    NearBrightnessSeekBar.this.stopTracking();
                }

                public void onAnimationCancel(Animator animation) {
                    NearBrightnessSeekBar.this.progressAnimationCanceled = true;
                    if (NearBrightnessSeekBar.this.seekBarChangeListener != null) {
                        NearBrightnessSeekBar.this.seekBarChangeListener.onProgressChanged(NearBrightnessSeekBar.this, NearBrightnessSeekBar.this.progress, true);
                    }

                    NearBrightnessSeekBar.this.stopTracking();
                }

                public void onAnimationRepeat(Animator animation) {
                }
            });
        } else {
            // A later seek cancels the running set, whose cancel callback reports progress and
            // stops tracking, then copies the listeners onto a new set.
            this.animatorSet.cancel();
            List<Animator.AnimatorListener> listeners = this.animatorSet.getListeners();
            this.animatorSet = new AnimatorSet();
            for (Animator.AnimatorListener listener : listeners) {
                this.animatorSet.addListener(listener);
            }
        }

        // Animates in pixels: each step is worth unit pixels, so from and the target are both
        // multiplied by it.
        int from = this.progress;
        final int width = this.getSeekBarWidth();
        final float unit = (float) width / (float) this.max;
        // Before the track has been drawn unit is 0, so nothing is animated or reported and
        // progress stays as it was.
        if ((double) unit > 0.0D) {
            ValueAnimator valueAnimator = ValueAnimator.ofFloat(new float[]{(float) from * unit, (float) progress * unit});
            valueAnimator.setInterpolator(this.seekInterpolator);
            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                public void onAnimationUpdate(ValueAnimator animation) {
                    float current = (Float) animation.getAnimatedValue();
                    // Progress is rounded from the animated pixel value, while progressFraction
                    // comes from the same value over the track width. The drawn position therefore
                    // moves smoothly between steps.
                    NearBrightnessSeekBar.this.progress = Math.round(current / unit);
                    NearBrightnessSeekBar.this.progressFraction = current / (float) width;
                    NearBrightnessSeekBar.this.invalidate();
                }
            });
            // Duration grows with distance, 483 ms for a full-range move and never under 150 ms:
            // 20 steps on max 100 give 96.6, truncated to 96 and raised to 150, and 60 steps give
            // 289.
            long d = (long) (483.0F * ((float) Math.abs(progress - from) / (float) this.max));
            if (d < 150L) {
                d = 150L;
            }

            this.animatorSet.setDuration(d);
            this.animatorSet.play(valueAnimator);
            this.animatorSet.start();
        }

    }


    /**
     * Sets progress from the finger's absolute x on the track, rounded to the nearest step and
     * clamped; with track left 100, width 400 and max 100, x 310 gives 52.5 and rounds to 53. It
     * reports and vibrates only on a change, but always redraws.
     */
    private void dragProgress(MotionEvent event) {
        int oldProgress = this.progress;
        float maxWidth = (float) this.getSeekBarWidth();

        if (isLayoutRtl()) {
            this.progress = this.max - Math.round((float) this.max * (event.getX() - trackRect.left) / maxWidth);
        } else {
            this.progress = Math.round((float) this.max * (event.getX() - trackRect.left) / maxWidth);
        }
        this.progress = this.clampProgress(this.progress);

        if (oldProgress != this.progress) {
            if (this.seekBarChangeListener != null) {
                this.seekBarChangeListener.onProgressChanged(this, this.progress, true);
            }
            this.performProgressHaptic();
        }

        this.invalidate();
    }

    /**
     * Marks the view pressed, starts tracking and asks the parent not to intercept the rest of the
     * gesture, so a scrolling parent cannot take the drag over.
     */
    protected void beginPress() {
        this.setPressed(true);
        this.startTracking();
        this.requestParentNoIntercept();
    }

    /**
     * Clearing touchActive makes a drag in progress during a resize go back through the slop check
     * before it drags again.
     */
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        this.touchActive = false;
    }

    /**
     * Moves a virtual finger from lastTouchX by the real distance times edgeFactor and maps it
     * with updateProgressAt; anchor 200, finger 240 and factor 0.5 give 220. lastTouchX only
     * advances on a step change, so small damped moves add up from the same anchor.
     */
    private void scaleDrag(MotionEvent event) {
        float currentX = (float) Math.round(0 + this.lastTouchX + (event.getX() - this.lastTouchX) * this.edgeFactor(event.getX()));
        int oldProgress = this.updateProgressAt(currentX);
        if (oldProgress != this.progress) {
            this.lastTouchX = currentX;
            if (this.seekBarChangeListener != null) {
                this.seekBarChangeListener.onProgressChanged(this, this.progress, true);
            }
            this.performProgressHaptic();
        }

    }

    /**
     * Turns the move since lastTouchX into steps: the delta, sign-flipped in RTL and damped by
     * edgeFactor, over the track width times max. With width 400, max 100 and a 10 px move at
     * factor 1, progress rises by round(2.5) = 3. progressFraction follows the new step, so the
     * fill snaps to whole steps, and lastTouchX moves only when the step changes.
     */
    private void dragByDelta(MotionEvent event) {
        float currentX = event.getX();
        float currentDeltaX = currentX - this.lastTouchX;
        currentDeltaX = this.isLayoutRtl() ? -currentDeltaX : currentDeltaX;
        currentDeltaX *= this.edgeFactor(currentX);
        float maxWidth = (float) this.getSeekBarWidth();
        int newProgress = this.clampProgress(this.progress + Math.round(currentDeltaX / maxWidth * (float) this.max));
        int oldProgress = this.progress;
        this.progress = newProgress;
        this.progressFraction = (float) this.progress / (float) this.max;
        this.invalidate();
        if (oldProgress != this.progress) {
            this.lastTouchX = currentX;
            if (this.seekBarChangeListener != null) {
                this.seekBarChangeListener.onProgressChanged(this, this.progress, true);
            }

            this.performProgressHaptic();
        }

        // Velocity in pixels per 100 ms chooses the spring's target.
        this.velocityTracker.computeCurrentVelocity(100);
        this.settleSpring(this.velocityTracker.getXVelocity());
    }

    private float edgeFactor(float currentX) {
        float maxWidth = (float) this.getSeekBarWidth();
        // Damps drags away from the middle of the track. The factor is 1 at the centre and falls
        // with the interpolated distance toward either edge, never below minFactor (0.4). x at the
        // track's centre gives 1; outside the padding bounds the result is always minFactor.
        float f = 1.0F - this.edgeInterpolator.getInterpolation(Math.abs(currentX - trackRect.centerX()) / (maxWidth / 2.0F));
        if (currentX <= (float) (this.getWidth() - this.getPaddingRight()) && currentX >= (float) this.getPaddingLeft() && !(f < (float) this.minFactor)) {
            return f;
        } else {
            return (float) this.minFactor;
        }
    }

    /**
     * Only acts when the spring sits at its end value. A flick of at least 95 px per 100 ms to the
     * right sets the target to 1, and one as fast to the left sets it to -1, but only while
     * progress lies between 5% and 95% of max; slower moves send it to 0. With max 100, progress
     * 97 leaves the spring unchanged on a fast flick.
     */
    private void settleSpring(float velocityX) {
        if (this.spring.getCurrentValue() == this.spring.getEndValue()) {
            if (velocityX >= 95.0F) {
                if ((float) this.progress <= (float) this.max * 0.95F && (float) this.progress >= (float) this.max * 0.05F) {
                    this.spring.setEndValue(1.0D);
                }
            } else if (velocityX <= -95.0F) {
                if ((float) this.progress <= (float) this.max * 0.95F && (float) this.progress >= (float) this.max * 0.05F) {
                    this.spring.setEndValue(-1.0D);
                }
            } else {
                this.spring.setEndValue(0.0D);
            }
        }

    }

    private void requestParentNoIntercept() {
        if (this.getParent() instanceof ViewGroup) {
            ((ViewGroup) this.getParent()).requestDisallowInterceptTouchEvent(true);
        }

    }

    /**
     * Bounds a step to [0, max]: -3 becomes 0, and 130 on max 100 becomes 100.
     */
    private int clampProgress(int progress) {
        return Math.max(0, Math.min(progress, this.max));
    }

    /**
     * Sets both flags and informs the listener; called from beginPress and when an animated seek
     * starts.
     */
    void startTracking() {
        this.tracking = true;
        this.touchActive = true;
        if (this.seekBarChangeListener != null) {
            this.seekBarChangeListener.onStartTrackingTouch(this);
        }
    }

    protected void animateRadii() {
        // The animator is built on the first call. Each call animates from the radii current at
        // that moment back to the resting radii.
        if (this.progressAnimator == null) {
            this.progressAnimator = new ValueAnimator();
            this.progressAnimator.setDuration(183L);
            if (Build.VERSION.SDK_INT > 21) {
                this.progressAnimator.setInterpolator(this.progressInterpolator);
            }

            this.progressAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                public void onAnimationUpdate(ValueAnimator animation) {
                    NearBrightnessSeekBar.this.currentProgressRadius = (float) ((Float) animation.getAnimatedValue("progress"));
                    NearBrightnessSeekBar.this.currentBackgroundRadius = (float) ((Float) animation.getAnimatedValue("backgroundRadius"));
                    NearBrightnessSeekBar.this.invalidate();
                }
            });
        }

        // Cancels any run still going before setting new start values, so a second release eases
        // from wherever the first one left off.
        this.progressAnimator.cancel();
        // The names "progress" and "backgroundRadius" must match those read in the update listener
        // above.
        PropertyValuesHolder progressHolder = PropertyValuesHolder.ofFloat("progress", new float[]{this.currentProgressRadius, this.progressRadius});
        PropertyValuesHolder bgRadiusHolder = PropertyValuesHolder.ofFloat("backgroundRadius", new float[]{this.currentBackgroundRadius, this.backgroundRadius});
        this.progressAnimator.setValues(new PropertyValuesHolder[]{progressHolder, bgRadiusHolder});
        this.progressAnimator.start();
    }

    /**
     * Clears both flags and informs the listener; reached from a drag's touch up and from the seek
     * animation's end or cancel.
     */
    void stopTracking() {
        this.tracking = false;
        this.touchActive = false;
        if (this.seekBarChangeListener != null) {
            this.seekBarChangeListener.onStopTrackingTouch(this);
        }

    }
    @Override
    protected boolean dispatchHoverEvent(MotionEvent event) {
        return super.dispatchHoverEvent(event);
    }

    /**
     * Sets the content description corresponding to the progress.
     */
    public void setProgressContentDescription(String description) {
        this.progressDescription = description;
    }

    /**
     * Sets the current progress.
     *
     * @param progress The current progress.
     */
    public void setProgress(int progress) {
        // Sets progress without animation and reports it with fromUser false.
        this.setProgressAnimated(progress, false);
    }

    /**
     * Sets the current progress with animation.
     *
     * @param progress The current progress.
     * @param animate If true, animation is performed.
     */
    public void setProgressAnimated(int progress, boolean animate) {
        this.updateProgress(progress, animate, false);
    }

    /**
     * Updates the current progress.
     *
     * @param progress The current progress.
     * @param animate If true, animation is performed.
     * @param fromUser True if the change is invoked by user interaction or false otherwise.
     */
    public void updateProgress(int progress, boolean animate, boolean fromUser) {
        // Clamps the request to [0, max] and does nothing when the result equals the current step.
        // Without animation it sets progress and fraction, reports with the given fromUser and
        // redraws; with animation it defers to animateProgressTo, whose callbacks report with
        // fromUser true. Haptics run on each change either way.
        int oldProgress = this.progress;
        int newProgress = Math.max(0, Math.min(progress, this.max));
        if (oldProgress != newProgress) {
            if (animate) {
                this.animateProgressTo(newProgress);
            } else {
                this.progress = newProgress;
                this.progressFraction = (float) newProgress / (float) this.max;
                if (this.seekBarChangeListener != null) {
                    this.seekBarChangeListener.onProgressChanged(this, newProgress, fromUser);
                }

                this.invalidate();
            }

            this.performProgressHaptic();
        }

    }

    /**
     * Gets the current progress.
     *
     * @return The current progress.
     */
    public int getProgress() {
        return this.progress;
    }

    /**
     * Gets the progress ceiling.
     *
     * @return The progress ceiling.
     */
    public int getMax() {
        return this.max;
    }

    /**
     * Sets the progress ceiling.
     *
     * @param maxProgress The progress ceiling.
     */
    public void setMax(int maxProgress) {
        // Negative maxima become 0. Lowering max below the current progress pins progress to the
        // new max and the fraction to 1; otherwise progress and progressFraction are left as they
        // were.
        if (maxProgress < 0) {
            maxProgress = 0;
        }

        if (maxProgress != this.max) {
            this.max = maxProgress;
            if (this.progress > this.max) {
                this.progress = this.max;
                this.progressFraction = 1.0F;
            }
        }
        this.invalidate();
    }

    /**
     * 是否开启震动
     *
     * @param enable
     */
    public void setVibraterEnable(boolean enable) {
        // Turns the haptic feedback in performProgressHaptic on or off.
        this.vibrateEnabled = enable;
    }


    /**
     * 设置无障碍调节时的增量值
     *
     * @param increment
     */

    public void setIncrement(int increment) {
        // Stored as an absolute value, so -5 and 5 both step by 5 in the accessibility scroll
        // actions.
        this.increment = Math.abs(increment);
    }

    /**
     * Sets the seek bar change listener.
     *
     * @param seekBarChangeListener The seek bar change listener.
     */
    public void setOnSeekBarChangeListener(NearBrightnessSeekBar.OnSeekBarChangeListener seekBarChangeListener) {
        this.seekBarChangeListener = seekBarChangeListener;
    }

    /**
     * If true, current layout is right-to-left; If false, it is left-to-right.
     *
     * @return Current layout direction
     */
    public boolean isLayoutRtl() {
        // Layout direction 1 is LAYOUT_DIRECTION_RTL; at API 16 and below the view is treated as
        // left-to-right.
        return Build.VERSION.SDK_INT > 16 && this.getLayoutDirection() == 1;
    }

    /**
     * Exposes the whole view as a single virtual item, id 0, with the progress as range info and
     * support for scroll and set-progress actions.
     */
    private final class PatternExploreByTouchHelper extends ExploreByTouchHelper {
        private Rect bounds = new Rect();

        public PatternExploreByTouchHelper(View forView) {
            super(forView);
        }

        /**
         * Any point inside the view maps to item 0; points outside get -1, the helper's HOST_ID
         * for the view itself.
         */
        protected int getVirtualViewAt(float x, float y) {
            boolean isOnPattern = x >= 0.0F && x <= (float) NearBrightnessSeekBar.this.getWidth() && y >= 0.0F && y <= (float) NearBrightnessSeekBar.this.getHeight();
            return isOnPattern ? 0 : -1;
        }

        protected void getVisibleVirtualViews(List<Integer> virtualViewIds) {
            // Reports a single virtual id, 0.
            for (int i = 0; i < 1; ++i) {
                virtualViewIds.add(i);
            }

        }

        protected void onPopulateEventForVirtualView(int virtualViewId, AccessibilityEvent event) {

            // Uses the custom description when set, otherwise the step as a number; item count and
            // index let services read the position as progress out of max.
            String eventText = progressDescription != null ? progressDescription : String.valueOf(NearBrightnessSeekBar.this.progress);
            event.getText().add(eventText);
            event.setItemCount(NearBrightnessSeekBar.this.max);
            event.setCurrentItemIndex(NearBrightnessSeekBar.this.progress);
        }

        public void onPopulateAccessibilityEvent(View host, AccessibilityEvent event) {
            super.onPopulateAccessibilityEvent(host, event);
        }

        /**
         * The node reports this class name and the full view bounds, with an empty content
         * description.
         */
        protected void onPopulateNodeForVirtualView(int virtualViewId, AccessibilityNodeInfoCompat node) {
            String progressDesc = "";
            node.setContentDescription(progressDesc);
            node.setClassName(NearBrightnessSeekBar.class.getName());
            node.setBoundsInParent(this.getVirtualBounds(virtualViewId));
        }

        /**
         * Base handling runs first, and a disabled view refuses everything else. Scroll backward
         * and forward move by increment through updateProgress without animation and with fromUser
         * true, which clamps to the range. Set progress rounds the float argument, so 42.6 becomes
         * 43, and each handled action announces progressDescription.
         */
        public boolean performAccessibilityAction(View host, int action, Bundle arguments) {
            if (super.performAccessibilityAction(host, action, arguments)) {
                return true;
            } else if (!NearBrightnessSeekBar.this.isEnabled()) {
                return false;
            } else {
                switch (action) {
                    case AccessibilityNodeInfoCompat.ACTION_SCROLL_BACKWARD:
                        NearBrightnessSeekBar.this.updateProgress(NearBrightnessSeekBar.this.getProgress() - NearBrightnessSeekBar.this.increment, false, true);
                        NearBrightnessSeekBar.this.announceForAccessibility(NearBrightnessSeekBar.this.progressDescription);
                        return true;
                    case AccessibilityNodeInfoCompat.ACTION_SCROLL_FORWARD:
                        NearBrightnessSeekBar.this.updateProgress(NearBrightnessSeekBar.this.getProgress() + NearBrightnessSeekBar.this.increment, false, true);
                        NearBrightnessSeekBar.this.announceForAccessibility(NearBrightnessSeekBar.this.progressDescription);
                        return true;
                    default:
                        // ACTION_SET_PROGRESS is only handled from API 24, the same level at which
                        // onInitializeAccessibilityNodeInfo advertises it.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && action == AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_SET_PROGRESS.getId() && arguments != null && arguments.containsKey(AccessibilityNodeInfoCompat.ACTION_ARGUMENT_PROGRESS_VALUE)) {
                            NearBrightnessSeekBar.this.updateProgress(Math.round(arguments.getFloat(AccessibilityNodeInfoCompat.ACTION_ARGUMENT_PROGRESS_VALUE)), false, true);
                            NearBrightnessSeekBar.this.announceForAccessibility(NearBrightnessSeekBar.this.progressDescription);
                            return true;
                        }
                        return false;
                }
            }
        }

        public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfoCompat info) {
            super.onInitializeAccessibilityNodeInfo(host, info);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                info.addAction(AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_SET_PROGRESS);
            }

            // Range type 1 is RANGE_TYPE_FLOAT, spanning 0 to max with the current progress.
            info.setRangeInfo(AccessibilityNodeInfoCompat.RangeInfoCompat.obtain(1, 0.0F, (float) NearBrightnessSeekBar.this.getMax(), (float) NearBrightnessSeekBar.this.progress));
            if (NearBrightnessSeekBar.this.isEnabled()) {
                int progress = NearBrightnessSeekBar.this.getProgress();
                // Scroll actions are offered only where they can change the value: backward above
                // 0, forward below max.
                if (progress > 0) {
                    info.addAction(AccessibilityNodeInfoCompat.ACTION_SCROLL_BACKWARD);
                }

                if (progress < NearBrightnessSeekBar.this.getMax()) {
                    info.addAction(AccessibilityNodeInfoCompat.ACTION_SCROLL_FORWARD);
                }
            }

        }

        /**
         * Sends event type 4, TYPE_VIEW_SELECTED, for the item and reports the action as not
         * handled.
         */
        protected boolean onPerformActionForVirtualView(int virtualViewId, int action, Bundle arguments) {
            this.sendEventForVirtualView(virtualViewId, 4);
            return false;
        }

        /**
         * Reuses one Rect for every call, set to the full view size; the id is ignored since there
         * is only one item.
         */
        private Rect getVirtualBounds(int virtualViewId) {
            Rect bounds = this.bounds;
            bounds.left = 0;
            bounds.top = 0;
            bounds.right = NearBrightnessSeekBar.this.getWidth();
            bounds.bottom = NearBrightnessSeekBar.this.getHeight();
            return bounds;
        }
    }


    /**
     * 0 selects relative dragging and 1 the physics or scaled drag; it applies only to moves after
     * tracking has begun.
     */
    public void setMoveType(int moveType) {
        this.moveType = moveType;
    }

    /**
     * Places the fill and thumb relative to the view centre and turns on the centre hold in
     * onTouchMove.
     */
    public void setStartFromMiddle(boolean startFromMiddle) {
        this.startFromMiddle = startFromMiddle;
    }


    /**
     * 设置滑动条颜色
     *
     * @param color
     */
    public void setProgressColor(ColorStateList color) {
        // Resolves the list once against the current state into progressColor; a null list is
        // ignored, and the stored progressColorStateList is not replaced.
        if (null != color) {
            this.progressColor = this.resolveColorForState(this, color, getResources().getColor(R.color.nx_seekbar_progress_color_normal));
            invalidate();
        }
    }

    /**
     * 设置滑动条背景色
     *
     * @param color
     */

    public void setSeekBarBackgroundColor(ColorStateList color) {
        if (null != color) {
            this.backgroundColor = this.resolveColorForState(this,
                    color,
                    getResources().getColor(R.color.nx_seekbar_background_color_normal));
            invalidate();
        }
    }

    /**
     * With vibration on, steps strictly between 0 and max use feedback constant 305 and the two
     * ends use 306.
     */
    protected void performProgressHaptic() {
        if (this.vibrateEnabled) {
            if (this.progress != this.getMax() && this.progress != 0) {
                this.performHapticFeedback(305, 0);
            } else {
                this.performHapticFeedback(306, 0);
            }
        }

    }

    /**
     * A null list gives the default; otherwise the color for the view's current drawable state, or
     * the default when no state matches.
     */
    private int resolveColorForState(View v, ColorStateList cs, int defaultColor) {
        return cs == null ? defaultColor : cs.getColorForState(v.getDrawableState(), defaultColor);
    }

    /**
     * Inside means horizontally within the padded content area and vertically anywhere in the
     * view's height; top and bottom padding are not excluded.
     */
    protected boolean isTouchInside(MotionEvent event, View v) {
        float x = event.getX();
        float y = event.getY();
        return x >= (float) (v.getPaddingLeft()) && x <= (float) (v.getWidth() - v.getPaddingRight()) && y >= (float) 0 && y <= (float) v.getHeight();
    }
}
