/*
 * A horizontal seek bar view that draws a rounded track, an optional secondary segment, a progress
 * segment and a round thumb, and turns touch, taps and accessibility actions into an integer
 * progress in 0..max. onTouchEvent sends each gesture to handleTouchDown, handleTouchMove and
 * handleTouchUp. A drag past the touch slop starts tracking and a widening animation, then moves
 * progress by scaled finger delta, by an edge-damped absolute position, or, above API 28, through
 * a physics world whose observer callbacks map x to progress. A tap without a drag animates to the
 * tapped spot. The touch paths, animators and setters write progress, progressFraction and the
 * animated radii and padding, which onDraw reads, and they report changes to the listener.
 */
package com.heytap.nearx.uikit.widget.seekbar;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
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

public class NearIntentSeekBar extends View implements PhysicsWorld.MoverStateObserver {
    /**
     * Colour for the secondary segment when no secondary colour list is set: white at alpha 76 of
     * 255.
     */
    private static final int DEFAULT_SHADOW_COLOR = Color.argb(76, 255, 255, 255);
    protected Paint paint;
    protected Paint thumbPaint;
    /**
     * Copied from the spring's current value on each spring update while enabled, and forced to 0
     * while disabled.
     */
    private float springValue;
    private TextDrawable labelDrawable;
    /**
     * Half-height of the background track as drawn now. The press animation takes it from
     * backgroundRadius to five times that, and the release animation brings it back.
     */
    private float currentBackgroundRadius;
    /**
     * Half-height of the progress segment as drawn now. It grows from progressRadius to three
     * times that while pressed.
     */
    protected float currentProgressRadius;
    protected float thumbRadius;
    /**
     * Inset of both track ends from the padding. It animates between paddingHorizontal and
     * paddingHorizontal * paddingScale, and every track width and thumb position is computed from
     * it.
     */
    protected int animatedPadding;
    protected float backgroundRadius;
    private float progressRadius;
    /**
     * Subtracted from the touch x when a touch is mapped to progress, and subtracted twice from
     * the width in updateProgressAt.
     */
    private float progressScaleRadius;
    private float thumbOutRadius;
    private float thumbShadeRadius;
    /**
     * Upper bound for the measured width. 0, the default, means no bound.
     */
    private int maxWidth;
    /**
     * Square mover rectangle rebuilt on every measure pass; a physics drag shifts it horizontally
     * to the touch x.
     */
    private Rect moverBounds;
    protected int progressColor;
    protected int backgroundColor;
    protected int shadowColor;
    protected int thumbShadowColor;
    protected AnimatorSet radiusAnimator = new AnimatorSet();
    protected RectF progressRect = new RectF();
    protected RectF secondaryRect = new RectF();
    protected RectF backgroundRect = new RectF();
    protected Interpolator progressInterpolator = PathInterpolatorCompat.create(0.33f, 0.0f, 0.67f, 1.0f);
    protected Interpolator seekInterpolator = PathInterpolatorCompat.create(0.3f, 0, 0.1f, 1);
    /**
     * Kept in 0..max by clampProgress or an explicit min/max everywhere it is set from input.
     */
    protected int progress = 0;
    /**
     * Progress at the last commit: stopTracking, a non-animated setProgressInternal, or the start
     * of one.
     */
    protected int lastProgress = 0;
    protected int secondaryProgress = 0;
    protected int max = 100;
    /**
     * True from startTracking until stopTracking. Together with pressed it selects the drag branch
     * in handleTouchMove and the enlarged thumb in drawThumb.
     */
    protected boolean tracking = false;
    protected AnimatorSet progressAnimator;
    protected int paddingHorizontal;
    protected int touchSlop = 0;
    /**
     * Ratio that brings animatedPadding to backgroundRadius * 5 plus the pressed padding dimension
     * at the end of the press animation. Example: padding 20, backgroundRadius 4, pressed
     * dimension 10 gives (20 + 10) / 20 = 1.5, so the padding goes from 20 to 30.
     */
    protected float paddingScale;
    protected float pressX;
    /**
     * Centre x of the thumb from the most recent draw.
     */
    protected float thumbCenterX;
    ColorStateList progressColorList = null;
    ColorStateList backgroundColorList = null;
    ColorStateList secondaryColorList = null;
    /**
     * The move handlers advance it only when progress actually changes, so finger movement too
     * small for one step keeps adding up against the same reference.
     */
    protected float lastTouchX; // 记录上次触摸位置
    private int defStyleAttr;
    /**
     * Thumb position as a share 0..1 of the track width, read by the drawing code. It is stored
     * apart from progress so that animations can draw between integer steps.
     */
    private float progressFraction;
    /**
     * Minimum content height, before vertical padding, used by onMeasure.
     */
    private int minHeight;
    private VelocityTracker velocityTracker;
    private Spring spring = SpringSystem.create().createSpring();
    private PhysicsWorld physicsWorld;
    private Mover mover;
    /**
     * Step size for the accessibility increase and decrease actions. setIncrement stores its
     * absolute value.
     */
    private int increment = 1;
    /**
     * Set together with tracking. onSizeChanged clears it, which sends later moves back to the
     * touch-slop branch.
     */
    private boolean pressed = false;
    private RectF tmpRect = new RectF();
    //控制移动的模式：0 按偏移量移动，1 物理/边界阻尼移动
    private int mMoveType = 1;
    /**
     * Text put into accessibility events and announcements. When it is null, events carry the
     * progress number instead.
     */
    private String stateDescription;
    //Spring Config 用于动画震动和阻尼系数
    private SpringConfig mSpringConfig = SpringConfig.fromOrigamiTensionAndFriction(500, 30);
    /**
     * When true, the progress segment runs from the view's horizontal centre to the thumb instead
     * of from the track start.
     */
    private boolean startFromMiddle = false;
    private OnSeekBarChangeListener changeListener;
    //触控边界因子，用于控制边界附近的加速度
    private float mEdgeFactor = 0.4f;
    //边界函数的插值器
    private Interpolator mEdgeFactorInterpolator = PathInterpolatorCompat.create(0.3f, 0, 0.1f, 1);
    private NearIntentSeekBar.PatternExploreByTouchHelper accessibilityHelper;
    /**
     * True from the first physics drag move until flingThumb on release, so the physics setup in
     * handleTouchMove runs once per drag.
     */
    private boolean isPhysicsMoving = false;
    //API 28以上使用物理引擎
    private boolean usePhysics = false;
    /**
     * onTouchEvent overwrites these with the coordinates of every event, not only the down event,
     * so the physics branch always receives the latest position.
     */
    private float touchDownX;
    private float touchDownY;
    /**
     * Haptic feedback on progress changes happens only when this is true; it is false by default.
     */
    private boolean vibraterEnable = false;
    /**
     * Created lazily on the first release and reused afterwards; it animates the radii and padding
     * back to rest.
     */
    private ValueAnimator releaseAnimator;
    /**
     * Set when the progress animation is cancelled, so the end callback that follows a cancel does
     * not report the change a second time.
     */
    private boolean progressAnimationCanceled = false;

    public NearIntentSeekBar(Context context) {
        this(context, null);
    }

    public NearIntentSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.nxSeekBarStyle);
    }

    public NearIntentSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The style attribute given in the XML takes priority; the passed defStyleAttr is used
        // only when the XML names none.
        if (attrs != null) {
            this.defStyleAttr = attrs.getStyleAttribute();
        }
        if (this.defStyleAttr == 0) {
            this.defStyleAttr = defStyleAttr;
        }
        NearDarkModeUtil.setForceDarkAllow(this, false);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.NearSeekBar, defStyleAttr, 0);
        thumbOutRadius = a.getDimensionPixelSize(R.styleable.NearSeekBar_nxSeekBarThumbOutRadius, getResources().getDimensionPixelSize(R.dimen.nx_seekbar_intent_thumb_out_radius));
        thumbShadeRadius = getResources().getDimensionPixelSize(R.dimen.nx_seekbar_intent_thumb_out_shade_radius);
        progressScaleRadius = a.getDimensionPixelSize(R.styleable.NearSeekBar_nxSeekBarProgressScaleRadius, getResources().getDimensionPixelSize(R.dimen.nx_seekbar_progress_scale_radius));
        // From API 23 the colour lists come from the styled attributes; below that they are built
        // from the theme's primary and divider colours, with a fixed disabled colour.
        if (Build.VERSION.SDK_INT >= 23) {
            progressColorList = a.getColorStateList(R.styleable.NearSeekBar_nxSeekBarProgressColor);
            backgroundColorList = a.getColorStateList(R.styleable.NearSeekBar_nxSeekBarBackgroundColor);
        } else {
            progressColorList = NearStateListUtil.createColorStateList(NearContextUtil.getAttrColor(context, R.attr.nxColorPrimary, 0), getResources().getColor(R.color.nx_seekbar_progress_color_disabled));
            backgroundColorList = NearStateListUtil.createColorStateList(NearContextUtil.getAttrColor(context, R.attr.nxColorDivider, 0), getResources().getColor(R.color.nx_seekbar_progress_color_disabled));
        }
        // Resolved once against the current drawable state; setEnabled resolves them again from
        // the same lists.
        progressColor = getStateColor(this, progressColorList, getContext().getResources().getColor(R.color.nx_seekbar_progress_color_normal));
        progressRadius = a.getDimensionPixelSize(R.styleable.NearSeekBar_nxSeekBarProgressRadius, getResources().getDimensionPixelSize(R.dimen.nx_seekbar_progress_radius));
        backgroundColor = getStateColor(this, backgroundColorList, getContext().getResources().getColor(R.color.nx_seekbar_background_color_normal));
        backgroundRadius = a.getDimensionPixelSize(R.styleable.NearSeekBar_nxSeekBarBackgroundRadius, getResources().getDimensionPixelSize(R.dimen.nx_seekbar_background_radius));
        secondaryColorList = a.getColorStateList(R.styleable.NearSeekBar_nxSeekBarSecondaryProgressColor);
        thumbShadowColor = a.getColor(R.styleable.NearSeekBar_nxSeekBarThumbShadowColor, getResources().getColor(R.color.nx_seekbar_thumb_shadow_color));
        paddingHorizontal = a.getDimensionPixelOffset(R.styleable.NearSeekBar_nxSeekBarProgressPaddingHorizontal, getResources().getDimensionPixelSize(R.dimen.nx_seekbar_progress_padding_horizontal));
        minHeight = a.getDimensionPixelOffset(R.styleable.NearSeekBar_nxSeekBarMinHeight, getResources().getDimensionPixelSize(R.dimen.nx_seekbar_view_min_height));
        maxWidth = a.getDimensionPixelSize(R.styleable.NearSeekBar_nxSeekBarMaxWidth, 0);

        a.recycle();

        // Computed after the attributes are read, because it needs both backgroundRadius and
        // paddingHorizontal.
        paddingScale = (backgroundRadius * 5 + getResources().getDimensionPixelSize(R.dimen.nx_seekbar_progress_pressed_padding_horizontal)) / (float) paddingHorizontal;
        labelDrawable = new TextDrawable(getContext());
        shadowColor = getResources().getColor(R.color.nx_seekbar_shadow_progress_color);

        // 初始化基本变量
        initPaints();
        // Sets the resting radii and padding that are drawn until the first press animation runs.
        initRadiiAndPadding();
        initAnimators();
        // Physics is used only above API 28; otherwise physicsWorld stays null and every physics
        // call in this class is guarded by usePhysics.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
            usePhysics = true;
        }
        if (usePhysics) {
            initPhysics(context);
        }
    }

    public ColorStateList getProgressColorStateList() {
        return progressColorList;
    }

    /**
     * A repeated identical instance is ignored. progressColor is resolved from this list again in
     * setEnabled.
     */
    public void setProgressColorStateList(ColorStateList progressColorList) {
        if (this.progressColorList == progressColorList) {
            return;
        }
        this.progressColorList = progressColorList;
        invalidate();
    }

    public ColorStateList getBackgroundColorStateList() {
        return backgroundColorList;
    }

    public void setBackgroundColorStateList(ColorStateList backgroundColorList) {
        if (this.backgroundColorList == backgroundColorList) {
            return;
        }
        this.backgroundColorList = backgroundColorList;
        invalidate();
    }

    public ColorStateList getSecondaryProgressColor() {
        return secondaryColorList;
    }

    public void setSecondaryProgressColor(ColorStateList secondaryColor) {
        if (this.secondaryColorList == secondaryColor) {
            return;
        }
        this.secondaryColorList = secondaryColor;
        invalidate();
    }

    /**
     * Rest state: normal progress and background radii, the outer thumb radius and the plain
     * horizontal padding.
     */
    private void initRadiiAndPadding() {
        currentProgressRadius = progressRadius;
        thumbRadius = thumbOutRadius;
        currentBackgroundRadius = backgroundRadius;
        animatedPadding = paddingHorizontal;
    }

    /**
     * Besides the two paints, reads the scaled touch slop and installs the accessibility helper as
     * the view's delegate.
     */
    private void initPaints() {
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        ViewCompat.setAccessibilityDelegate(this,
                accessibilityHelper = new NearIntentSeekBar.PatternExploreByTouchHelper(this));
        // 在sdkVersion大于等于16时调用，使得View能够暴露给无障碍功能使用
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            ViewCompat.setImportantForAccessibility(this, ViewCompat.IMPORTANT_FOR_ACCESSIBILITY_YES);
        }
        // Makes the helper recompute its node tree now that it is attached.
        accessibilityHelper.invalidateRoot();

        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setDither(true);

        thumbPaint = new Paint();
        thumbPaint.setAntiAlias(true);
        thumbPaint.setStyle(Paint.Style.FILL);
        thumbPaint.setDither(true);
    }

    private void initAnimators() {
        spring.setSpringConfig(mSpringConfig);
        spring.addListener(new SpringListener() {
            @Override
            public void onSpringUpdate(Spring spring) {
                // Once the stored value equals the spring's end value, further updates are
                // ignored. While the view is disabled the value is held at 0.
                if (springValue != spring.getEndValue()) {
                    if (isEnabled()) {
                        springValue = (float) spring.getCurrentValue();
                        invalidate();
                    } else {
                        springValue = 0;
                        invalidate();
                    }
                }
            }

            @Override
            public void onSpringAtRest(Spring spring) {

            }

            @Override
            public void onSpringActivate(Spring spring) {

            }

            @Override
            public void onSpringEndStateChange(Spring spring) {

            }
        });
        // The press animation. Its single child animator is the local one below, not the
        // progressAnimator field.
        radiusAnimator.setInterpolator(progressInterpolator);
        // Runs the background radius from r to 5r over 183 ms; each frame also derives the
        // progress radius and padding through updateAnimatedValues.
        ValueAnimator progressAnimator = ValueAnimator.ofFloat(new float[]{backgroundRadius, backgroundRadius * 5});
        progressAnimator.setDuration(183);
        progressAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                updateAnimatedValues(valueAnimator);
                invalidate();
            }
        });
        radiusAnimator.play(progressAnimator);
    }

    /**
     * Linear in the animated fraction. Example: progressRadius 2 at fraction 0.5 gives 2 + 4 * 0.5
     * = 4; padding 20 with scale 1.5 gives 20 + 10 * 0.5 = 25.
     */
    protected void updateAnimatedValues(ValueAnimator valueAnimator) {
        currentBackgroundRadius = (float) valueAnimator.getAnimatedValue();
        float animatedFraction = valueAnimator.getAnimatedFraction();
        currentProgressRadius = progressRadius + (3 * progressRadius - progressRadius) * animatedFraction;
        animatedPadding = (int) (paddingHorizontal + (paddingHorizontal * paddingScale - paddingHorizontal) * animatedFraction);
    }

    /**
     * Resolves both colours again for the new enabled state, so a disabled bar picks up the
     * disabled colours from its lists.
     */
    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        progressColor = getStateColor(this, progressColorList, getContext().getResources()
                .getColor(R.color.nx_seekbar_progress_color_normal));
        backgroundColor = getStateColor(this, backgroundColorList, getContext().getResources()
                .getColor(R.color.nx_seekbar_background_color_normal));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // physicsWorld exists only when usePhysics is set, so both lifecycle hooks check it first.
        if (usePhysics) {
            physicsWorld.a(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (usePhysics) {
            physicsWorld.a();
        }
    }

    /**
     * The height is the exact spec size only when it is at least minHeight plus vertical padding;
     * otherwise it is that minimum. Example: minHeight 40, padding 8 and 8, exact spec 48 gives
     * 56. The width is always the spec size, capped by maxWidth.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);
        int minMeasureHeight = minHeight + getPaddingTop() + getPaddingBottom();
        int measureHeight = heightSpecMode == MeasureSpec.EXACTLY && heightSpecSize >=
                minMeasureHeight ? heightSpecSize : minMeasureHeight;
        int newWidthSpecSize = MeasureSpec.getSize(widthMeasureSpec);
        if (maxWidth > 0) {
            if (newWidthSpecSize > maxWidth) newWidthSpecSize = maxWidth;
        }
        setMeasuredDimension(newWidthSpecSize, measureHeight);
        // The mover is rebuilt on every measure pass so that its bounds follow the measured size.
        if (usePhysics) {
            createMover(0, 0, newWidthSpecSize, measureHeight);
        }
    }

    /**
     * Track start and end insets; subclasses can override them, and all layout math goes through
     * these two.
     */
    protected int getStart() {
        return getPaddingLeft();
    }

    protected int getEnd() {
        return getPaddingRight();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // 从padding开始到width-usedPadding-label
        int seekBarWidth = getSeekBarWidth();
        // Order matters: background first, then progress over it, and the thumb last so it sits on
        // top.
        drawBackground(canvas);
        // 绘制进度条
        drawProgress(canvas, seekBarWidth);
        // THUMB
        drawThumb(canvas);
    }

    /*======================================Body======================================*/
    private void initPhysics(Context context) {
        // The world is given a Handler on the main looper and is configured with the drag
        // constants from PhysicsConfig.
        physicsWorld = new PhysicsWorld(context, new Handler(Looper.getMainLooper()));
        physicsWorld.a(this);
        physicsWorld.a(PhysicsConfig.DRAG_FREQUENCY, PhysicsConfig.DRAG_DAMPING_RATIO);
        physicsWorld.b(5.0f, 0.0f);
        physicsWorld.a(true);
    }

    private void createMover(int left, int top, int right, int bottom) {
        // The constraint reaches one view-height past each side. Example: width 300, height 50
        // gives -50..350.
        Rect constraintBounds = new Rect();
        constraintBounds.set(left - bottom, top, right + bottom, bottom);
        moverBounds = new Rect();
        // Always called with left and top 0, so this is a height-by-height square at the origin.
        // Example: height 50 gives 0,0 to 50,50.
        moverBounds.set(left, top, bottom, bottom);
        mover = new Mover.Builder()
                .a(PhysicsConfig.MOVER_BODY_PROPERTY)
                .a(moverBounds)
                .a(true)
                .a(2)
                .a((Object) null)
                .b(12)
                .b(constraintBounds)
                .a(PhysicsConfig.MOVER_CONSTRAINT_PROPERTY)
                .a();
        physicsWorld.a(mover);
    }

    /**
     * Observer callback: maps x to progress and, only when the integer progress changed, notifies
     * the listener and plays the tick.
     */
    @Override
    public void a(float x, float y) {
        int oldProgress = updateProgressAt(x);
        if (oldProgress != progress) {
            if (changeListener != null) {
                changeListener.onProgressChanged(this, progress, true);
            }
            performTickFeedback();
        }
    }

    /**
     * Same as the other callback, but also moves lastTouchX to x when progress changes.
     */
    @Override
    public void b(float x, float y) {
        int oldProgress = updateProgressAt(x);
        if (oldProgress != progress) {
            lastTouchX = x;
            if (changeListener != null) {
                changeListener.onProgressChanged(this, progress, true);
            }
            performTickFeedback();
        }
    }

    /**
     * Maps an x position to progressFraction and progress and returns the old progress so callers
     * can detect a change. Example, left-to-right: width 400, paddings 20, progressScaleRadius 10
     * give a drag width of 400 - 20 - 20 - 20 = 340; x = 190 gives (190 - 20) / 340 = 0.5, so
     * progress is 50 of 100.
     */
    private int updateProgressAt(float x) {
        int elasticWidth = getWidth();
        float fraction = 0.0f;
        int elasticDragWidth = Math.round(elasticWidth - getEnd() - (progressScaleRadius * 2) - getStart());
        // In right-to-left layout the mapping is mirrored: x past the right padding gives 0 and x
        // before the left padding gives 1.
        if (isLayoutRtl()) {
            if (x > getWidth() - getPaddingRight()) {
                fraction = 0.0f;
            } else if (x < getPaddingLeft()) {
                fraction = 1.0f;
            } else {
                fraction = ((float) elasticDragWidth - x + getPaddingLeft()) / (float) elasticDragWidth;
            }
        } else {
            if (x < getPaddingLeft()) {
                fraction = 0.0f;
            } else if (x > getWidth() - getPaddingRight()) {
                fraction = 1.0f;
            } else {
                fraction = (x - getPaddingLeft()) / (float) elasticDragWidth;
            }
        }
        // Only the drawn fraction is clamped here. Progress is derived from the raw fraction and
        // then clamped by clampProgress, which matters when x lies between the drag width and the
        // right padding.
        progressFraction = Math.max(0.0f, Math.min(fraction, 1.0f));
        float offsetProgress = 0.0f + fraction * getMax();
        int oldProgress = progress;
        progress = clampProgress(Math.round(offsetProgress));
        invalidate();
        return oldProgress;
    }

    /**
     * Acts only when a physics drag started. Velocity is in pixels per second, capped at 8000;
     * both components are passed to physicsWorld before the tracker is released.
     */
    private void flingThumb() {
        if (isPhysicsMoving) {
            velocityTracker.computeCurrentVelocity(1000, 8000);
            float velocityX = velocityTracker.getXVelocity();
            float velocityY = velocityTracker.getYVelocity();

            physicsWorld.d(velocityX, velocityY);

            if (velocityTracker != null) {
                velocityTracker.recycle();
                velocityTracker = null;
            }
            isPhysicsMoving = false;
        }
    }

    /**
     * 绘制进度条下的底色条
     */
    protected void drawBackground(Canvas canvas) {
        paint.setColor(backgroundColor);
        int seekBarVerticalCenter = getSeekBarCenterY();
        float left = getStart() + animatedPadding - currentBackgroundRadius;
        float right = getWidth() - getEnd() - animatedPadding;
        float backgroundThumbRadius = currentBackgroundRadius;
        tmpRect.set(left, seekBarVerticalCenter - backgroundThumbRadius, right + backgroundThumbRadius, seekBarVerticalCenter + backgroundThumbRadius);
        canvas.drawRoundRect(tmpRect, currentBackgroundRadius, currentBackgroundRadius, paint);
    }

    /**
     * In the plain mode progressRight holds the fixed track start and progressLeft holds the thumb
     * x in left-to-right layout, and the reverse in right-to-left. The rectangle is ordered below.
     */
    protected void drawProgress(Canvas canvas,
            float seekBarWidth) {
        float seekBarLeftX = getStart();
        int seekBarVerticalCenter = getSeekBarCenterY();
        float progressLeft;
        float secondaryLeft;
        float progressRight;
        float secondaryRight;
        // Middle mode: both segments span from the view centre to the thumb. Example: fraction
        // 0.75 and width 200 put the thumb end 50 px right of the centre.
        if (startFromMiddle) {
            if (isLayoutRtl()) {
                secondaryLeft = getWidth() / 2.0f;
                secondaryRight = secondaryLeft - (progressFraction - 0.5f) * seekBarWidth;
            } else {
                secondaryRight = getWidth() / 2.0f;
                secondaryLeft = secondaryRight + (progressFraction - 0.5f) * seekBarWidth;
            }
            progressLeft = secondaryRight;
            progressRight = secondaryLeft;
        } else {
            if (isLayoutRtl()) {
                progressLeft = seekBarLeftX + animatedPadding + seekBarWidth;
                progressRight = progressLeft - progressFraction * seekBarWidth;
                secondaryRight = progressLeft;
                // Secondary length is secondaryProgress / max of the width. Example: 30 of 100 on
                // 200 px gives 60 px.
                secondaryLeft = progressLeft - (secondaryProgress * seekBarWidth) / max;
            } else {
                progressRight = seekBarLeftX + animatedPadding;
                progressLeft = progressRight + progressFraction * seekBarWidth;
                secondaryRight = progressRight + (secondaryProgress * seekBarWidth) / max;
                secondaryLeft = progressRight;
            }
        }
        // The secondary segment is drawn first so the progress segment paints over it.
        paint.setColor(getStateColor(this, secondaryColorList, DEFAULT_SHADOW_COLOR));
        secondaryRect.set(secondaryLeft - this.currentProgressRadius,
                seekBarVerticalCenter - this.currentProgressRadius,
                secondaryRight + this.currentProgressRadius,
                seekBarVerticalCenter + this.currentProgressRadius);
        canvas.drawRoundRect(secondaryRect, this.currentProgressRadius, this.currentProgressRadius, paint);
        // From API M the edges go in as they are; below M they are ordered so that left is not
        // greater than right.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            progressRect.set(progressRight, seekBarVerticalCenter - this.currentProgressRadius,
                    progressLeft, seekBarVerticalCenter + this.currentProgressRadius);
        } else if (progressRight <= progressLeft) {
            progressRect.set(progressRight, seekBarVerticalCenter - this.currentProgressRadius,
                    progressLeft, seekBarVerticalCenter + this.currentProgressRadius);
        } else {
            progressRect.set(progressLeft, seekBarVerticalCenter - this.currentProgressRadius,
                    progressRight, seekBarVerticalCenter + this.currentProgressRadius);
        }
        paint.setColor(progressColor);
        // Both ends are widened by the radius so the rounded caps stick out past the track start
        // and the thumb centre.
        float right = progressRect.right;
        progressRect.set(progressRect.left - this.currentProgressRadius,
                progressRect.top, right + this.currentProgressRadius, progressRect.bottom);
        RectF progressRect2 = new RectF();
        // Strictly between the ends, the square rect reaches the round rect's right edge and
        // covers its right rounding, so only the start is rounded. At 0 or max it stops a radius
        // short and both ends stay round.
        if (progress < max && progress > 0) {
            progressRect2.set(progressRect.left + this.currentProgressRadius,
                    progressRect.top, progressRect.right, progressRect.bottom);
        } else {
            progressRect2.set(progressRect.left + this.currentProgressRadius,
                    progressRect.top, progressRect.right - this.currentProgressRadius, progressRect.bottom);
        }
        // The square-cornered part is painted first and the rounded rectangle over it, in the same
        // colour.
        canvas.drawRect(progressRect2, paint);
        canvas.drawRoundRect(progressRect, this.currentProgressRadius, this.currentProgressRadius, paint);
    }

    /**
     * The thumb centre uses the same fraction and padding math as drawProgress, so the thumb sits
     * on the end of the progress segment.
     */
    protected void drawThumb(Canvas canvas) {
        float seekBarWidth = getSeekBarWidth();
        int seekBarVerticalCenter = getSeekBarCenterY();

        // 计算实际滑块圆心位置：默认左起
        float thumbX;
        if (startFromMiddle) {
            if (isLayoutRtl()) {
                thumbX = getWidth() / 2.0f - (progressFraction - 0.5f) * seekBarWidth;
            } else {
                thumbX = getWidth() / 2.0f + (progressFraction - 0.5f) * seekBarWidth;
            }
        } else {
            if (isLayoutRtl()) {
                thumbX = getStart() + animatedPadding + seekBarWidth - progressFraction * seekBarWidth;
            } else {
                thumbX = getStart() + animatedPadding + progressFraction * seekBarWidth;
            }
        }
        float thumbLeftX = thumbX - thumbRadius;
        float thumbRightX = thumbX + thumbRadius;
        // 滑块背景颜色
        thumbPaint.setColor(progressColor);
        // Shadow blur is the thumb radius plus the shade radius, centred with no offset.
        thumbPaint.setShadowLayer(thumbRadius + thumbShadeRadius, 0f, 0f, shadowColor);

        // Same as tracking && pressed: during a drag the thumb is drawn larger by thumbShadeRadius
        // on every side.
        if (tracking ? (pressed) : false) {
            canvas.drawRoundRect(thumbLeftX - thumbShadeRadius, seekBarVerticalCenter - thumbRadius - thumbShadeRadius, thumbRightX + thumbShadeRadius, seekBarVerticalCenter + thumbRadius + thumbShadeRadius, thumbRadius + thumbShadeRadius, thumbRadius + thumbShadeRadius, thumbPaint);
        } else {
            canvas.drawRoundRect(thumbLeftX, seekBarVerticalCenter - thumbRadius, thumbRightX, seekBarVerticalCenter + thumbRadius, thumbRadius, thumbRadius, thumbPaint);
        }
        // Works out to thumbX; kept for subclasses and other readers.
        thumbCenterX = thumbLeftX + (thumbRightX - thumbLeftX) / 2;
    }

    // 拖动位置对应的progress不包括两端的padding
    protected int getSeekBarWidth() {
        // Example: width 400, start and end 20 each, animatedPadding 30 gives 400 - 40 - 60 = 300.
        return getWidth() - getStart() - getEnd() - (animatedPadding << 1);
    }

    protected int getSeekBarCenterY() {
        // Subtraction binds tighter than the shift, so this is the middle of the content area.
        // Example: top 10, bottom 6, height 56 gives 10 + (40 >> 1) = 30.
        return getPaddingTop() + (getHeight() - getPaddingBottom() - getPaddingTop() >> 1);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A disabled bar returns false so the events go elsewhere; an enabled one consumes every
        // event.
        if (!isEnabled()) {
            return false;
        }
        touchDownX = event.getX();
        touchDownY = event.getY();

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A tracker left over from an earlier gesture is released before a new one is
                // obtained.
                if (velocityTracker != null) {
                    velocityTracker.recycle();
                }
                velocityTracker = VelocityTracker.obtain();
                velocityTracker.addMovement(event);
                // Each gesture starts untracked, so a drag must pass the touch slop again.
                tracking = false;
                pressed = false;
                handleTouchDown(event);
                break;
            case MotionEvent.ACTION_MOVE:
                handleTouchMove(event);
                break;
            case MotionEvent.ACTION_UP:
            // A cancel is handled like a lift, so tracking always ends and the radii return to
            // rest.
            case MotionEvent.ACTION_CANCEL:
                handleTouchUp(event);
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * Handles touch events when the cursor touches the down.
     *
     * @param event MotionEvent
     */
    protected void handleTouchDown(MotionEvent event) {
        // Reference points for the slop test and for delta movement.
        pressX = event.getX();
        lastTouchX = event.getX();
        if (usePhysics) {
            physicsWorld.b();
        }
    }

    /**
     * Handles touch events when the cursor moves to the left or right.
     *
     * @param event MotionEvent
     */
    protected void handleTouchMove(MotionEvent event) {
        // handleTouchMove uses the tracker created on the down event.
        velocityTracker.addMovement(event);
        float seekBarWidth = getSeekBarWidth();
        float thumbPosition = progress * seekBarWidth / max;
        float centerWidth = seekBarWidth / 2f;
        // Detent in middle mode: while the thumb sits exactly at the centre, moves under 20 px
        // from lastTouchX are ignored. Example: width 200, max 100, progress 50 gives a position
        // of 100, which equals the centre.
        if (startFromMiddle && thumbPosition == centerWidth && Math.abs(event.getX() - lastTouchX) < 20) {
            return;
        }
        if (tracking ? (pressed) : false) {
            // Type 0 moves by scaled finger delta, type 1 by edge-damped position or physics; any
            // other value ignores tracked moves.
            if (mMoveType == 0) {
                moveThumbByDelta(event);
            } else if (mMoveType == 1) {
                if (usePhysics) {
                    // The physics drag is set up once per drag; every move then passes the latest
                    // coordinates to the world.
                    if (!isPhysicsMoving) {
                        physicsWorld.b();
                        moverBounds.offsetTo((int) touchDownX, 0);
                        mover.a(moverBounds);
                        physicsWorld.a(touchDownX, touchDownY, moverBounds);
                        isPhysicsMoving = true;
                    }
                    physicsWorld.c(touchDownX, touchDownY);
                } else {
                    moveThumbWithPhysics(event);
                }
            }
        } else {
            // Before a drag starts, moves outside the padded area are ignored.
            if (!isTouchInside(event, this)) {
                return;
            }
            float x = event.getX();
            // Passing the slop starts the drag: press state, tracking, no parent interception, the
            // widening animation, and an immediate jump of progress to the finger.
            if (Math.abs(x - pressX) > touchSlop) {
                beginDrag();
                startRadiusAnimation();
                lastTouchX = x;
                updateProgressFromEvent(event);
            }
        }
    }

    /**
     * Handles touch events when the cursor is touched of the up.
     *
     * @param event MotionEvent
     */
    protected void handleTouchUp(MotionEvent event) {
        // The fling runs first because it consumes the velocity tracker. The spring is then aimed
        // back at 0.
        if (usePhysics) {
            flingThumb();
        }
        spring.setEndValue(0.0D);
        if (tracking) {
            stopTracking();
            setPressed(false);
            animateBackToRest();
        } else {
            // A tap with no drag that lifts inside the padded area animates to that spot.
            if (isTouchInside(event, this)) {
                float x = event.getX();
                seekToX(x);
            }
        }
    }

    /**
     * seek the thumb to the specified X axis coordinate.
     *
     * @param x X axis coordinate
     */
    protected void seekToX(float x) {
        int seekX;
        int width = getSeekBarWidth();
        if (isLayoutRtl()) {
            seekX = max - Math.round((x - getStart() - progressScaleRadius) * max / width);
        } else {
            seekX = Math.round((x - getStart() - progressScaleRadius) * max / width);
        }
        animateToProgress(clampProgress(seekX));
    }

    /**
     * The AnimatorSet is rebuilt on every call. A running one is cancelled first, which reports
     * the current progress and stops tracking through the shared listener. The listeners are then
     * copied over so that this single listener carries on.
     */
    protected void animateToProgress(int newProgress) {
        if (progressAnimator == null) {
            progressAnimator = new AnimatorSet();
            progressAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {
                    // The start resets the cancel flag and begins tracking, so the listener sees
                    // start and stop around the animated move.
                    progressAnimationCanceled = false;
                    startTracking();
                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    // After a cancel, the cancel callback has already reported and stopped
                    // tracking.
                    if (progressAnimationCanceled) {
                        return;
                    }
                    if (changeListener != null) {
                        changeListener.onProgressChanged(NearIntentSeekBar.this, progress, true);
                    }
                    stopTracking();
                }

                @Override
                public void onAnimationCancel(Animator animator) {
                    progressAnimationCanceled = true;
                    if (changeListener != null) {
                        changeListener.onProgressChanged(NearIntentSeekBar.this, progress, true);
                    }
                    stopTracking();
                }

                @Override
                public void onAnimationRepeat(Animator animator) {
                }
            });
        } else {
            progressAnimator.cancel();
            List<Animator.AnimatorListener> listeners = progressAnimator.getListeners();
            progressAnimator = new AnimatorSet();
            for (Animator.AnimatorListener listener : listeners) {
                progressAnimator.addListener(listener);
            }
        }
        // Snapshot of the current progress, the animation's starting point.
        int progress = this.progress;
        float granularity;
        final int seekBarWidth = getSeekBarWidth();
        granularity = (float) seekBarWidth / (float) max;
        // With zero width or max 0 no animation is built and progress stays as it was.
        if (granularity > 0) {
            float from = progress * granularity;
            float to = newProgress * granularity;
            ValueAnimator valueAnimator = ValueAnimator.ofFloat(from, to);
            valueAnimator.setInterpolator(seekInterpolator);
            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    float animatedValue = (float) valueAnimator.getAnimatedValue();
                    // While animating, progress is rounded. progressFraction follows the pixel
                    // position directly.
                    NearIntentSeekBar.this.progress = Math.round(animatedValue / granularity);
                    NearIntentSeekBar.this.progressFraction = animatedValue / seekBarWidth;
                    invalidate();
                }
            });
            // 动画时长最大483ms
            long duration = (long) ((Math.abs(newProgress - progress) / (float) max) * 483);
            if (duration < 150) {
                duration = 150;
            }
            progressAnimator.setDuration(duration);
            progressAnimator.play(valueAnimator);
            progressAnimator.start();
        }
    }

    /**
     * Same mapping as seekToX, but applied at once, with a notification and a tick only when the
     * value changed.
     */
    private void updateProgressFromEvent(MotionEvent event) {
        final int oldProgress = progress;
        // 更新progress
        int width = getSeekBarWidth();
        if (isLayoutRtl()) {
            progress = max - Math.round(max * (event.getX() - getStart() - progressScaleRadius) / width);
        } else {
            progress = Math.round(max * (event.getX() - getStart() - progressScaleRadius) / width);
        }
        progress = clampProgress(progress);
        if (oldProgress != progress) {
            if (changeListener != null) {
                changeListener.onProgressChanged(this, progress, true);
            }
            performTickFeedback();
        }
        invalidate();
    }

    protected void beginDrag() {
        // Press state, tracking and the parent block are set together, so later moves take the
        // drag branch.
        setPressed(true);
        startTracking();
        disallowParentIntercept();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Clears pressed, so the thumb stops being drawn enlarged and moves fall back to the slop
        // branch.
        pressed = false;
    }

    private void moveThumbWithPhysics(MotionEvent event) {
        float beforeMapping = event.getX();
        // The step from lastTouchX is scaled by the edge factor, then rounded. Example: lastTouchX
        // 100, x 120, factor 0.5 gives 110.
        float mappedX = Math.round((beforeMapping - lastTouchX) * getEdgeFactor(beforeMapping) + lastTouchX);
        int oldProgress = updateProgressAt(mappedX);
        if (oldProgress != progress) {
            lastTouchX = mappedX;
            if (changeListener != null) {
                changeListener.onProgressChanged(this, progress, true);
            }
            performTickFeedback();
        }
    }

    /**
     * Unlike the position mappings, progressFraction here snaps to integer steps. Example: dx 30
     * px, factor 1, width 300, max 100 gives +10.
     */
    private void moveThumbByDelta(MotionEvent event) {
        // 1.计算偏移量，倒序滑动偏移量取反
        float x = event.getX();
        float dx = x - lastTouchX;
        dx = isLayoutRtl() ? -dx : dx;

        // 2.将偏移量按边界因子换算为progress的偏移量
        dx = dx * getEdgeFactor(x);
        float deltaProgress = dx / getSeekBarWidth() * max;

        // 3.更新progress，限制progress在[0, max]之间
        int newProgress = clampProgress(progress + Math.round(deltaProgress));
        int oldProgress = this.progress;
        this.progress = newProgress;

        progressFraction = (float) progress / (float) max;
        invalidate();
        // 5.记录当前位置
        if (oldProgress != progress) {
            lastTouchX = x;
            if (changeListener != null) {
                changeListener.onProgressChanged(this, progress, true);
            }
            performTickFeedback();
        }
        // 6.根据滑动速度更新弹簧目标值
        velocityTracker.computeCurrentVelocity(100);
        float flingVelocityX = velocityTracker.getXVelocity();
        updateSpringTarget(flingVelocityX);
    }

    /**
     * Scale applied to finger travel. It is 1 where x is at the track centre and falls along
     * mEdgeFactorInterpolator to 0 at half a width away, but never goes below mEdgeFactor (0.4).
     * Outside the padded area the floor is used directly. x at the track centre gives 1 and x at
     * either track end gives 0.4.
     */
    private float getEdgeFactor(float x) {
        float totalWidth = getSeekBarWidth();
        float totalWidthHalf = totalWidth / 2.0f;
        float centerX = getStart() + animatedPadding + totalWidthHalf;
        float factor = 1.0f - mEdgeFactorInterpolator.getInterpolation(Math.abs(x - centerX) / totalWidthHalf);
        return x > getWidth() - getPaddingRight() || x < getPaddingLeft() || factor < mEdgeFactor ? mEdgeFactor : factor;
    }

    /**
     * The target changes only while the spring is at rest. A speed of at least 95 px per 100 ms
     * either way aims it at 1 or -1, but only when progress is within 5% to 95% of max (5..95 for
     * max 100); slower moves aim it at 0.
     */
    private void updateSpringTarget(float flingVelocityX) {
        if (spring.getCurrentValue() == spring.getEndValue()) {
            if (flingVelocityX >= 95f) {
                if (progress <= max * 0.95f && progress >= max * 0.05f) {
                    spring.setEndValue(1.0f);
                }
            } else if (flingVelocityX <= -95f) {
                if (progress <= max * 0.95f && progress >= max * 0.05f) {
                    spring.setEndValue(-1.0f);
                }
            } else {
                spring.setEndValue(0.0f);
            }
        }
    }

    /**
     * Stops a scrolling parent from taking over the gesture once a drag has begun.
     */
    private void disallowParentIntercept() {
        if (getParent() instanceof ViewGroup) {
            ViewGroup parent = (ViewGroup) getParent();
            parent.requestDisallowInterceptTouchEvent(true);
        }
    }

    private int clampProgress(int pendingProgress) {
        // With max 0 every input clamps to 0.
        pendingProgress = Math.max(0, pendingProgress);
        pendingProgress = Math.min(pendingProgress, max);
        return pendingProgress;
    }

    void startTracking() {
        // Both flags are set so that drawThumb and handleTouchMove treat the bar as dragged.
        tracking = true;
        pressed = true;
        if (changeListener != null) {
            changeListener.onStartTrackingTouch(this);
        }
    }

    protected void startRadiusAnimation() {
        // The press animation restarts from its beginning even if it is already running.
        if (radiusAnimator.isRunning()) {
            radiusAnimator.cancel();
        }
        radiusAnimator.start();
    }

    /**
     * Animates from whatever the current values are, possibly mid-press, back to the rest values
     * over 183 ms.
     */
    protected void animateBackToRest() {
        if (releaseAnimator == null) {
            releaseAnimator = new ValueAnimator();
            releaseAnimator.setDuration(183);
            if (Build.VERSION.SDK_INT > 21) {
                releaseAnimator.setInterpolator(progressInterpolator);
            }
            releaseAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    currentProgressRadius = (float) valueAnimator.getAnimatedValue("progress");
                    currentBackgroundRadius = (float) valueAnimator.getAnimatedValue("backgroundRadius");
                    animatedPadding = (int) valueAnimator.getAnimatedValue("animatePadding");
                    invalidate();
                }
            });
        }
        // The press animator is cancelled so it cannot overwrite the values this animation writes.
        radiusAnimator.cancel();
        releaseAnimator.cancel();
        // The holder names must match the keys read in the update listener.
        PropertyValuesHolder progress = PropertyValuesHolder.ofFloat("progress", currentProgressRadius, progressRadius);
        PropertyValuesHolder backgroundPadding = PropertyValuesHolder.ofFloat("backgroundRadius", currentBackgroundRadius, backgroundRadius);
        PropertyValuesHolder animatePadding = PropertyValuesHolder.ofInt("animatePadding", animatedPadding, paddingHorizontal);
        releaseAnimator.setValues(progress, backgroundPadding, animatePadding);
        releaseAnimator.start();
    }

    /**
     * Commits progress to lastProgress.
     */
    void stopTracking() {
        // Clearing both flags sends the next move back to the slop test.
        tracking = false;
        pressed = false;
        lastProgress = progress;
        if (changeListener != null) {
            changeListener.onStopTrackingTouch(this);
        }
    }

    @Override
    protected boolean dispatchHoverEvent(MotionEvent event) {
        // 在 NearSeekBar 中不需处理 Hover 事件
        return super.dispatchHoverEvent(event);
    }

    public void setProgressContentDescription(String description) {
        // Only stored here; the accessibility helper reads it for events and announcements.
        stateDescription = description;
    }

    public void setProgress(int progress) {
        // No animation, and the change is reported as not from the user.
        setProgressAndAnimate(progress, false);
    }

    public void setProgressAndAnimate(int progress, boolean animate) {
        //true 使用动画，false 无动画
        setProgressInternal(progress, animate, false);
    }

    public void setProgressInternal(int progress, boolean animate, boolean fromUser) {
        //防止数据错误
        lastProgress = this.progress;
        // Out-of-range input is clamped. Example: 150 with max 100 becomes 100; a value equal to
        // the current one changes nothing.
        progress = Math.max(0, Math.min(progress, max));
        if (lastProgress != progress) {
            // The animated path leaves progress and the listener call to the animator; the direct
            // path sets progress and the fraction, reports and redraws.
            if (animate) {
                animateToProgress(progress);
            } else {
                this.progress = progress;
                lastProgress = progress;
                progressFraction = (float) progress / (float) max;
                if (changeListener != null) {
                    changeListener.onProgressChanged(this, progress, fromUser);
                }
                invalidate();
            }
            performTickFeedback();
        }
    }

    public int getProgress() {
        return progress;
    }

    public int getMax() {
        return this.max;
    }

    public void setMax(int max) {
        // A negative max becomes 0. If progress is above the new max it is lowered to max and the
        // fraction set to 1. The view is always redrawn.
        if (max < 0) {
            max = 0;
        }
        if (max != this.max) {
            this.max = max;
            if (progress > max) {
                progress = max;
                progressFraction = 1.0f;
            }
        }
        invalidate();
    }

    public void setIncrement(int increment) {
        // Example: -5 is stored as 5.
        this.increment = Math.abs(increment);
    }

    /**
     * 设置OnSeekBarChangeListener动作监听接口
     */
    public void setOnSeekBarChangeListener(NearIntentSeekBar.OnSeekBarChangeListener listener) {
        changeListener = listener;
    }

    public void setSecondaryProgress(int progress) {
        // Negative values are ignored; values above max are clamped to max.
        if (progress < 0) {
            return;
        }
        this.secondaryProgress = Math.max(0, Math.min(progress, max));
        invalidate();
    }

    public int getSecondaryProgress() {
        return secondaryProgress;
    }

    public boolean isLayoutRtl() {
        // On API 16 and below the layout is always treated as left-to-right.
        return Build.VERSION.SDK_INT > 16 ? this.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL : false;
    }

    public void setMoveType(int type) {
        mMoveType = type;
    }

    public void setStartFromMiddle(boolean startFromMiddle) {
        // No redraw is requested here; the new mode shows on the next draw.
        this.startFromMiddle = startFromMiddle;
    }

    public void setProgressColor(ColorStateList color) {
        // Resolved once against the current state; the list itself is not stored, so setEnabled
        // resolves the colour again from progressColorList.
        if (color != null) {
            progressColor = getStateColor(this, color, getResources().getColor(R.color.nx_seekbar_progress_color_normal));
            invalidate();
        }
    }

    public void setSeekBarBackgroundColor(ColorStateList color) {
        if (color != null) {
            backgroundColor = getStateColor(this, color, getResources().getColor(R.color.nx_seekbar_background_color_normal));
            invalidate();
        }
    }

    /**
     * Performs haptic feedback for a progress change when vibration is enabled,
     * with a different feedback at both ends of the range.
     */
    protected void performTickFeedback() {
        if (vibraterEnable) {
            if (progress != getMax() && progress != 0) {
                performHapticFeedback(305, 0);
            } else {
                performHapticFeedback(306, 0);
            }
        }
    }

    public int getLabelHeight() {
        // Taken from the label drawable's intrinsic height.
        return labelDrawable.getIntrinsicHeight();
    }

    private int getStateColor(View view, ColorStateList colorState, int defaultColor) {
        // A null list gives the default; otherwise the list's colour for the view's current
        // drawable state, with the default as the fallback.
        if (colorState == null) {
            return defaultColor;
        }
        return colorState.getColorForState(view.getDrawableState(), defaultColor);
    }

    protected boolean isTouchInside(MotionEvent event, View view) {
        float x = event.getX();
        float y = event.getY();
        // Horizontally only the padded area counts; vertically the whole height counts.
        return x >= (float) view.getPaddingLeft() && x <= (float) (view.getWidth() - view.getPaddingRight()) && y >= 0 && y <= (float) view.getHeight();
    }

    public void setVibraterEnable(boolean enable) {
        vibraterEnable = enable;
    }

    /**
     * A callback that notifies clients when the progress level has been
     * changed. This includes changes that were initiated by the user through a
     * touch gesture or an accessibility action as well as changes that were
     * initiated programmatically.
     */
    public interface OnSeekBarChangeListener {
        /**
         * Notification that the progress level has changed. Clients can use the
         * fromUser parameter to distinguish user-initiated changes from those
         * that occurred programmatically.
         *
         * @param seekBar  The SeekBar whose progress has changed
         * @param progress The current progress level. This will be in the range
         *                 0..max where max was set by {@link NearIntentSeekBar#setMax(int)}.
         * @param fromUser True if the progress change was initiated by the user.
         */
        public void onProgressChanged(NearIntentSeekBar seekBar, int progress, boolean fromUser);

        /**
         * Notification that the user has started a touch gesture.
         *
         * @param seekBar The SeekBar in which the touch gesture began
         */
        public void onStartTrackingTouch(NearIntentSeekBar seekBar);

        /**
         * Notification that the user has finished a touch gesture.
         *
         * @param seekBar The SeekBar in which the touch gesture began
         */
        public void onStopTrackingTouch(NearIntentSeekBar seekBar);
    }

    /**
     * Exposes the whole seek bar as one virtual view with id 0, the size of the view.
     */
    private final class PatternExploreByTouchHelper extends ExploreByTouchHelper {
        private Rect bounds;

        public PatternExploreByTouchHelper(View view) {
            super(view);
            this.bounds = new Rect();
        }

        @Override
        public void onInitializeAccessibilityNodeInfo(View v, AccessibilityNodeInfoCompat info) {
            super.onInitializeAccessibilityNodeInfo(v, info);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                info.addAction(AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_SET_PROGRESS);
            }
            // Range info runs from 0 to max as float values, with the current progress.
            info.setRangeInfo(AccessibilityNodeInfoCompat.RangeInfoCompat.obtain(
                    AccessibilityNodeInfoCompat.RangeInfoCompat.RANGE_TYPE_FLOAT,
                    0f, getMax(), progress));
            // The two step actions are offered only while enabled, and each only when it can move:
            // the decrement above 0, the increment below max.
            if (NearIntentSeekBar.this.isEnabled()) {
                int currentProgress = getProgress();
                if (currentProgress > 0) {
                    info.addAction(8192);
                }

                if (currentProgress < getMax()) {
                    info.addAction(4096);
                }
            }
        }

        @Override
        protected int getVirtualViewAt(float x, float y) {
            // Any point inside the view maps to id 0; points outside give -1.
            return x >= 0.0F && x <= (float) getWidth() && y >= 0.0F && y <= (float) getHeight() ? 0 : -1;
        }

        @Override
        protected void getVisibleVirtualViews(List<Integer> list) {
            // Adds exactly one id, 0.
            for (int i = 0; i < 1; ++i) {
                list.add(i);
            }
        }

        @Override
        protected void onPopulateEventForVirtualView(int virtualViewId, AccessibilityEvent event) {
            // Item count and index use max and progress, so the event carries the position within
            // the range.
            String text = stateDescription != null ? stateDescription : String.valueOf(progress);
            event.getText().add(text);
            event.setItemCount(max);
            event.setCurrentItemIndex(progress);
        }

        @Override
        public void onPopulateAccessibilityEvent(View v, AccessibilityEvent event) {
            super.onPopulateAccessibilityEvent(v, event);
        }

        @Override
        protected void onPopulateNodeForVirtualView(int virtualViewId, AccessibilityNodeInfoCompat node) {
            // The description is empty; the spoken value comes from the populated events.
            node.setContentDescription("");
            node.setClassName(NearIntentSeekBar.class.getName());
            node.setBoundsInParent(this.getBoundsForVirtualView(virtualViewId));
        }

        @Override
        public boolean performAccessibilityAction(View v, int action, Bundle arguments) {
            // The superclass gets the action first. A set-progress value is rounded to an integer;
            // the step actions add or subtract increment. setProgressInternal clamps each result
            // to 0..max and reports it as from the user.
            if (super.performAccessibilityAction(v, action, arguments)) {
                return true;
            } else {
                if (NearIntentSeekBar.this.isEnabled()) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                            && action == AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_SET_PROGRESS.getId()
                            && arguments != null
                            && arguments.containsKey(AccessibilityNodeInfoCompat.ACTION_ARGUMENT_PROGRESS_VALUE)) {
                        NearIntentSeekBar.this.setProgressInternal(
                                Math.round(arguments.getFloat(AccessibilityNodeInfoCompat.ACTION_ARGUMENT_PROGRESS_VALUE)),
                                false,
                                true);
                        NearIntentSeekBar.this.announceForAccessibility(stateDescription);
                        return true;
                    }
                    switch (action) {
                        case 4096:
                            NearIntentSeekBar.this.setProgressInternal(
                                    NearIntentSeekBar.this.getProgress() + increment,
                                    false,
                                    true);
                            NearIntentSeekBar.this.announceForAccessibility(stateDescription);
                            return true;
                        case 8192:
                            NearIntentSeekBar.this.setProgressInternal(
                                    NearIntentSeekBar.this.getProgress() - increment,
                                    false,
                                    true);
                            NearIntentSeekBar.this.announceForAccessibility(stateDescription);
                            return true;
                        default:
                            return false;
                    }
                } else {
                    return false;
                }
            }
        }

        @Override
        protected boolean onPerformActionForVirtualView(int virtualViewId, int action, Bundle arguments) {
            // Sends an event for the virtual view and reports the action as not handled.
            this.sendEventForVirtualView(virtualViewId, 4);
            return false;
        }

        private Rect getBoundsForVirtualView(int virtualViewId) {
            // The same Rect is reused on every call and always covers the whole view.
            this.bounds.left = 0;
            this.bounds.top = 0;
            this.bounds.right = NearIntentSeekBar.this.getWidth();
            this.bounds.bottom = NearIntentSeekBar.this.getHeight();
            return this.bounds;
        }
    }
}
