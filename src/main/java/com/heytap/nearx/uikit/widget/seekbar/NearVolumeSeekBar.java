/*
 * Draws a volume slider as a translucent rounded pill holding a speaker icon picked from the
 * level, a track, a filled part and a round thumb, and turns touches, animations and accessibility
 * actions into an integer progress between 0 and max. Touches go from onTouchEvent to
 * handleTouchDown, handleTouchMove and handleTouchUp: moves past the touch slop start a drag, and
 * moveType then routes them to damped tracking, direct following, or, on API levels above 28, a
 * PhysicsWorld mover whose observer overrides a and b map positions back to progress. A tap with
 * no drag animates progress to the tapped point. progress and progressFraction are shared by all
 * these paths and read by drawing; seekBarRect, which every position-to-progress conversion uses,
 * is only computed while drawing, so conversions rely on the geometry of the last frame drawn.
 * Changes are reported to the optional listener and may trigger haptic feedback.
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
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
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

public class NearVolumeSeekBar extends View implements PhysicsWorld.MoverStateObserver {

    /**
     * Stays null unless physicsEnabled is set, because only initPhysics creates it; onMeasure and
     * the touch paths check physicsEnabled before using it.
     */
    private PhysicsWorld physicsWorld;
    protected int touchSlop = 0;
    /**
     * Current value, kept within 0..max by clampProgress or the clamp in setProgress on most
     * writes; the progress animation writes rounded values between the start and target.
     */
    protected int progress = 0;
    protected int max = 100;
    protected boolean isDragging = false;
    ColorStateList progressColorStateList = null;
    ColorStateList backgroundColorStateList = null;
    protected int progressColor;
    protected int seekBarBackgroundColor;
    protected float backgroundBaseRadius;
    protected float progressRadius;
    protected RectF progressRect = new RectF();
    protected RectF secondaryProgressRect = new RectF();
    protected float thumbRadius;
    protected Paint paint;
    protected float thumbCenterX;
    protected Interpolator restoreInterpolator = PathInterpolatorCompat.create(0.33F, 0.0F, 0.67F, 1.0F);
    protected Interpolator progressInterpolator = PathInterpolatorCompat.create(0.3F, 0.0F, 0.1F, 1.0F);
    protected AnimatorSet progressAnimatorSet;
    private boolean progressAnimationCanceled = false;
    /**
     * X of the last ACTION_DOWN; handleTouchMove measures the touch slop against it before a drag
     * can start.
     */
    protected float touchDownX;
    /**
     * Anchor for the damped and follow moves; it only advances when the progress actually changes,
     * so small finger movements build up against the same anchor until they cross a whole step.
     */
    protected float lastTouchX;
    private Mover mover;
    protected int thumbShadowColor;
    /**
     * Drives springOffset between -1 and 1; updateSpring picks the end value from the fling
     * velocity and handleTouchUp sends it back to 0.
     */
    private Spring spring = SpringSystem.create().createSpring();
    private int increment = 1;
    private OnSeekBarChangeListener onSeekBarChangeListener;
    private boolean isTracking = false;
    private float progressBaseRadius;
    private float progressScaleRadius;
    private int minHeight;
    private float thumbOutRadius;
    private RectF volumeBackgroundRect = new RectF();
    /**
     * 0 selects trackDampedMove, 1 selects physics or trackFollowMove, and any other value makes
     * drag moves do nothing.
     */
    private int moveType = 1;
    private ValueAnimator restoreAnimator;
    private PatternExploreByTouchHelper exploreByTouchHelper;
    private String progressContentDescription;
    private int styleAttr;
    private int maxWidth;
    private float backgroundRadius;
    private float springOffset;
    private SpringConfig springConfig = SpringConfig.fromOrigamiTensionAndFriction(500.0D, 30.0D);
    private VelocityTracker velocityTracker;
    private boolean startFromMiddle = false;
    private float minMoveFactor = 0.4F;
    private Interpolator moveFactorInterpolator = PathInterpolatorCompat.create(0.3F, 0.0F, 0.1F, 1.0F);
    private Rect moverRect;
    private boolean isPhysicsDragging = false;
    private float currentTouchX;
    private float currentTouchY;
    /**
     * Position of the fill and thumb as a 0..1 share of the track width; drawing reads this rather
     * than progress, so every path that moves progress visibly also has to set it.
     */
    private float progressFraction = 0F;
    /**
     * Set in the constructor only, before initPhysics, so it is true exactly when physicsWorld
     * exists.
     */
    private boolean physicsEnabled = false;
    private boolean vibrateEnabled = false;
    /**
     * Track bounds, rebuilt in drawVolumeBackground on every draw; it stays empty until the first
     * draw, and every position-to-progress conversion reads its left, right and width.
     */
    private RectF seekBarRect = new RectF();

    /**
     * Instantiates a new Near seek bar.
     *
     * @param context the context
     */
    public NearVolumeSeekBar(Context context) {
        this(context, null);
    }

    /**
     * Instantiates a new Near seek bar.
     *
     * @param context the context
     * @param attrs the attrs
     */
    public NearVolumeSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.nxSeekBarStyle);
    }

    /**
     * Instantiates a new Near seek bar.
     *
     * @param context the context
     * @param attrs the attrs
     * @param defStyleAttr the def style attr
     */
    public NearVolumeSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        // The style attribute from the XML wins; defStyleAttr is used only when the layout named
        // none.
        super(context, attrs, defStyleAttr);
        if (attrs != null) {
            this.styleAttr = attrs.getStyleAttribute();
        }
        if (this.styleAttr == 0) {
            this.styleAttr = defStyleAttr;
        }
        NearDarkModeUtil.setForceDarkAllow(this, false);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.NearSeekBar,
                defStyleAttr, 0);
        this.thumbOutRadius = a.getDimensionPixelSize(R.styleable.NearSeekBar_nxSeekBarThumbOutRadius, getResources().getDimensionPixelSize(R.dimen.nx_seekbar_thumb_out_radius));
        this.progressScaleRadius = a.getDimensionPixelSize(R.styleable.NearSeekBar_nxSeekBarProgressScaleRadius, getResources().getDimensionPixelSize(R.dimen.nx_seekbar_progress_scale_radius));
        // From API 23 the colour lists come from the attributes and may be null, which
        // getStateColor covers with the fixed defaults; older levels build a two-state list from
        // the theme colours and the disabled colour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            this.progressColorStateList = a.getColorStateList(R.styleable.NearSeekBar_nxSeekBarProgressColor);
            this.backgroundColorStateList = a.getColorStateList(R.styleable.NearSeekBar_nxSeekBarBackgroundColor);
        } else {
            this.progressColorStateList = NearStateListUtil.createColorStateList(
                    NearContextUtil.getAttrColor(context, R.attr.nxColorPrimary, 0),
                    getResources().getColor(R.color.nx_seekbar_progress_color_disabled));
            this.backgroundColorStateList = NearStateListUtil.createColorStateList(
                    NearContextUtil.getAttrColor(context, R.attr.nxColorDivider, 0),
                    getResources().getColor(R.color.nx_seekbar_progress_color_disabled));
        }
        this.progressColor = getStateColor(this, this.progressColorStateList, this.getContext().getResources().getColor(R.color.nx_seekbar_progress_color_normal));
        this.progressBaseRadius = a.getDimensionPixelSize(R.styleable.NearSeekBar_nxSeekBarProgressRadius, getResources().getDimensionPixelSize(R.dimen.nx_seekbar_progress_radius));
        this.seekBarBackgroundColor = getStateColor(this, this.backgroundColorStateList, this.getContext().getResources().getColor(R.color.nx_seekbar_background_color_normal));
        this.backgroundBaseRadius = a.getDimensionPixelSize(R.styleable.NearSeekBar_nxSeekBarBackgroundRadius, getResources().getDimensionPixelSize(R.dimen.nx_seekbar_intent_background_radius));

        a.getColorStateList(R.styleable.NearSeekBar_nxSeekBarSecondaryProgressColor);

        thumbShadowColor = a.getColor(R.styleable.NearSeekBar_nxSeekBarThumbShadowColor, getResources().getColor(R.color.nx_seekbar_thumb_shadow_color));

        minHeight = a.getDimensionPixelOffset(R.styleable.NearSeekBar_nxSeekBarMinHeight,
                getResources().getDimensionPixelSize(R.dimen.nx_seekbar_view_min_height));

        maxWidth = a.getDimensionPixelSize(R.styleable.NearSeekBar_nxSeekBarMaxWidth, 0);

        // Every attribute read must happen before this, since the TypedArray must not be used
        // after recycle.
        a.recycle();
        getResources().getDimensionPixelSize(R.dimen.nx_seekbar_progress_pressed_padding_horizontal);

        // The order matters: initRadius copies the base radii read above, and initAnimation needs
        // backgroundBaseRadius, so both must follow the attribute reads.
        initView();
        initRadius();
        initAnimation();
        if (Build.VERSION.SDK_INT > 28) {
            physicsEnabled = true;
        }
        // onMeasure builds a mover into physicsWorld whenever physicsEnabled is true, so the world
        // has to be created here before the first measure pass.
        if (physicsEnabled) {
            initPhysics(context);
        }

    }

    /**
     * Gets progress color state list.
     *
     * @return the progress color state list
     */
    public ColorStateList getProgressColorStateList() {
        return this.progressColorStateList;
    }

    /**
     * Sets progress color state list.
     *
     * @param colors the colors
     */
    public void setProgressColorStateList(ColorStateList colors) {
        // Only the list is stored; progressColor is resolved again only in setEnabled, so the new
        // list has no effect on that field until then.
        if (this.progressColorStateList != colors) {
            this.progressColorStateList = colors;
            invalidate();
        }
    }

    /**
     * Gets background color state list.
     *
     * @return the background color state list
     */
    public ColorStateList getBackgroundColorStateList() {
        return this.backgroundColorStateList;
    }

    /**
     * Sets background color state list.
     *
     * @param colors the colors
     */
    public void setBackgroundColorStateList(ColorStateList colors) {
        if (this.backgroundColorStateList != colors) {
            this.backgroundColorStateList = colors;
            invalidate();
        }
    }


    /**
     * Starts the animated radii at their base values; restoreRadius animates back to these same
     * bases when a drag ends.
     */
    private void initRadius() {
        this.progressRadius = this.progressBaseRadius;
        this.thumbRadius = this.thumbOutRadius;
        this.backgroundRadius = this.backgroundBaseRadius;
    }

    private void initView() {

        // touchSlop is the scaled distance a finger must travel from touchDownX before
        // handleTouchMove starts a drag.
        this.touchSlop = ViewConfiguration.get(this.getContext()).getScaledTouchSlop();
        // Registers the inner helper as the accessibility delegate so screen readers see the whole
        // view as one adjustable item.
        this.exploreByTouchHelper = new PatternExploreByTouchHelper(this);
        ViewCompat.setAccessibilityDelegate(this, this.exploreByTouchHelper);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            ViewCompat.setImportantForAccessibility(this, ViewCompat.IMPORTANT_FOR_ACCESSIBILITY_YES);
        }
        this.exploreByTouchHelper.invalidateRoot();

        // One shared Paint for every shape; each draw step sets its own colour or ARGB right
        // before drawing, so the order of those calls decides the colours.
        this.paint = new Paint();
        this.paint.setAntiAlias(true);
        this.paint.setDither(true);

    }

    private void initAnimation() {
        spring.setSpringConfig(springConfig);
        // While the view is enabled springOffset follows the spring; when disabled it is forced to
        // 0. Updates are skipped once the offset already equals the spring's end value.
        spring.addListener(new SpringListener() {
            public void onSpringUpdate(Spring spring) {
                if (springOffset != spring.getEndValue()) {
                    if (NearVolumeSeekBar.this.isEnabled()) {
                        springOffset = (float) spring.getCurrentValue();
                        invalidate();
                    } else {
                        springOffset = 0.0F;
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
        ValueAnimator mSeekBarRadiusAnim = ValueAnimator.ofFloat(new float[]{this.backgroundBaseRadius, this.backgroundBaseRadius * 5.0F});
        mSeekBarRadiusAnim.setDuration(183L);
        mSeekBarRadiusAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public void onAnimationUpdate(ValueAnimator animation) {
                NearVolumeSeekBar.this.onRadiusAnimationUpdate(animation);
                NearVolumeSeekBar.this.invalidate();
            }
        });
    }

    /**
     * Updates the background and progress radius from the radius animation.
     *
     * @param animation the animation
     */
    protected void onRadiusAnimationUpdate(ValueAnimator animation) {
        // The background radius is taken as animated, while the progress radius is derived from
        // the fraction and grows from base to three times base. Example: base 4 and fraction 0.5
        // give 4 + 0.5 * (12 - 4) = 8.
        this.backgroundRadius = (Float) animation.getAnimatedValue();
        float animatedFraction = animation.getAnimatedFraction();
        this.progressRadius = this.progressBaseRadius + animatedFraction * (3.0F * this.progressBaseRadius - this.progressBaseRadius);
    }

    @Override
    public void setEnabled(boolean enabled) {
        // super.setEnabled changes the drawable state, so both colours are resolved again against
        // the new state.
        super.setEnabled(enabled);
        this.progressColor = getStateColor(this, this.progressColorStateList, this.getContext().getResources().getColor(R.color.nx_seekbar_progress_color_normal));
        this.seekBarBackgroundColor = getStateColor(this, this.backgroundColorStateList, this.getContext().getResources().getColor(R.color.nx_seekbar_background_color_normal));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height is at least minHeight plus vertical padding; only a larger EXACTLY size is kept.
        // Example: minHeight 100 with padding 10 and 10 gives 120, so EXACTLY 200 stays 200 while
        // AT_MOST 200 becomes 120. Width takes the spec size, capped by maxWidth when that is
        // positive.
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int computeHeightSize = this.minHeight + this.getPaddingTop() + this.getPaddingBottom();
        if (MeasureSpec.EXACTLY != heightMode || heightSize < computeHeightSize) {
            heightSize = computeHeightSize;
        }
        if (maxWidth > 0 && widthSize > maxWidth) {
            widthSize = maxWidth;
        }
        setMeasuredDimension(widthSize, heightSize);
        // Each measure pass builds a fresh Mover for the measured size and hands it to the world.
        if (physicsEnabled) {
            initMover(0, 0, widthSize, heightSize);
        }
    }

    /**
     * Gets the seekbar start coordinate.
     *
     * @return start coordinate
     */
    protected int getStart() {
        return this.getPaddingLeft();
    }

    /**
     * Gets the seekbar end coordinate.
     *
     * @return end coordinate
     */
    protected int getEnd() {
        return this.getPaddingRight();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The background goes first because it fills volumeBackgroundRect and seekBarRect, which
        // drawThumb then reads; swapping the calls would place the thumb from the previous frame's
        // geometry.
        drawVolumeBackground(canvas);
        drawThumb(canvas);
    }

    private void initPhysics(Context context) {
        // The world gets a Handler on the main looper, and this view is passed to it as the
        // MoverStateObserver.
        physicsWorld = new PhysicsWorld(context, new Handler(Looper.getMainLooper()));
        physicsWorld.a(this);
        physicsWorld.a(PhysicsConfig.DRAG_CONSTRAINT_FREQUENCY, PhysicsConfig.DRAG_CONSTRAINT_DAMPING);
        physicsWorld.b(5.0F, 0.0F);
        physicsWorld.a(true);
    }

    private void initMover(int left, int top, int width, int height) {
        Rect dragRect = new Rect();
        // dragRect reaches one view height past each side horizontally, and moverRect is a
        // height-by-height square at the top left. Example: width 600 and height 120 give a drag
        // area of (-120, 0, 720, 120) and a mover of (0, 0, 120, 120).
        dragRect.set(left - height, top, width + height, height);
        moverRect = new Rect();
        moverRect.set(left, top, height, height);
        mover = new Mover.Builder().a(PhysicsConfig.MOVER_PROPERTY)
                .a(moverRect).a(true).a(2).a((Object) null)
                .b(12).b(dragRect)
                .a(PhysicsConfig.MOVER_CONSTRAINT).a();
        physicsWorld.a(mover);
    }

    @Override
    public void a(float x, float dx) {
        int newProgress = updateProgressByPosition(x);

        if (newProgress != this.progress) {
            if (this.onSeekBarChangeListener != null) {
                this.onSeekBarChangeListener.onProgressChanged(this, this.progress, true);
            }

            this.performFeedback();
        }

    }

    @Override
    public void b(float x, float v) {
        int newProgress = updateProgressByPosition(x);

        if (newProgress != this.progress) {
            this.lastTouchX = x;
            if (this.onSeekBarChangeListener != null) {
                this.onSeekBarChangeListener.onProgressChanged(this, this.progress, true);
            }

            this.performFeedback();
        }

    }

    /**
     * Converts a touch x into progress and stores it in progress and progressFraction, but returns
     * the value progress held before the call. Callers detect a change by comparing that returned
     * value with the field. Example: a drawn track from 100 to 500 is 400 wide; x = 300 in LTR
     * gives (300 - 100) / 400 = 0.5, so progress is 50 when max is 100.
     */
    private int updateProgressByPosition(float x) {
        //目标位置
        float progress = 0F;
        // In RTL the right end of the track is 0 and positions are measured leftwards; in both
        // directions, points beyond either end are pinned to 0 or 1.
        float seekbarwidth = this.seekBarRect.width();
        if (isLayoutRtl()) {
            if (x > this.seekBarRect.right) {
                progress = 0.0F;
            } else if (x < this.seekBarRect.left) {
                progress = 1.0F;
            } else {
                progress = (this.seekBarRect.right - x) / seekbarwidth;
            }
        } else {
            if (x < this.seekBarRect.left) {
                progress = 0.0F;
            } else if (x > this.seekBarRect.right) {
                progress = 1.0F;
            } else {
                progress = (x - this.seekBarRect.left) / seekbarwidth;
            }
        }
        // The fraction is capped at 1 here, and the integer value is clamped to max below.
        progressFraction = Math.min(progress, 1F);
        progress = 0F + progress * (float) this.getMax();
        int oldProgress = this.progress;
        this.progress = clampProgress(Math.round(progress));
        invalidate();
        return oldProgress;
    }

    private void endPhysicsDrag() {
        if (isPhysicsDragging) {
            // Velocity is computed in pixels per second, capped at 8000, and passed to the world
            // along both axes before the tracker is released. Nothing happens unless
            // handleTouchMove started a physics drag in this gesture.
            velocityTracker.computeCurrentVelocity(1000, 8000F);
            float vX = velocityTracker.getXVelocity();
            float vY = velocityTracker.getYVelocity();
            physicsWorld.d(vX, vY);
            if (velocityTracker != null) {
                velocityTracker.recycle();
                velocityTracker = null;
            }
            isPhysicsDragging = false;
        }
    }

    /**
     * 绘制音量背景
     *
     * @param canvas the canvas
     */
    protected void drawVolumeBackground(Canvas canvas) {
        // The pill has fixed pixel sizes: 408 wide centred in the view, 96 tall from the top
        // padding, corners of 90, filled in black with alpha 78 of 255. Example: view width 1000
        // gives a pill from 296 to 704.
        paint.setARGB(78, 0, 0, 0);
        float rl = (float) 204;
        float left = getWidth() / 2 - rl;
        float right = getWidth() / 2 + rl;
        volumeBackgroundRect.set(left, getPaddingTop(), right, getPaddingTop() + 96);
        canvas.drawRoundRect(volumeBackgroundRect, 90, 90, paint);
        paint.setColor(Color.WHITE);
        Bitmap bitmap;
        //音量为0时
        if (progress == 0) {
            bitmap = ((BitmapDrawable) getResources().getDrawable(R.drawable.ic_volume_seekbar_close)).getBitmap();
            //音量为小于50%时
        } else if (progress > 0 && progress <= 50) {
            bitmap = ((BitmapDrawable) getResources().getDrawable(R.drawable.ic_volume_seekbar_middle)).getBitmap();
            //音量大于50%时
        } else {
            bitmap = ((BitmapDrawable) getResources().getDrawable(R.drawable.ic_volume_seekbar_open)).getBitmap();
        }
        Rect src = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        RectF dst = new RectF();
        // The icon starts 36 px inside the pill's left edge, and its top is a fixed 12 px from the
        // view's top, not offset by the padding.
        float bLeft = left + 36F;
        float bRight = bLeft + bitmap.getWidth();
        float bTop = 12F;
        float bBottom = bTop + bitmap.getHeight();
        dst.set(bLeft, bTop, bRight, bBottom);
        canvas.drawBitmap(bitmap, src, dst, paint);
        //这里画滑动条的背景颜色

        paint.setARGB(26, 255, 255, 255);
        // The track is centred at half the pill height measured from 0, runs from 24 px past the
        // icon to 36 px inside the pill's right edge, and is 2 * backgroundRadius tall. Example:
        // pill left 296 and a 48 px icon give a track from 404 to 668, 264 wide.
        float bgYPos = this.volumeBackgroundRect.height() / 2.0F;
        float bgwidth = this.volumeBackgroundRect.right - 36F;
        this.seekBarRect.set(bRight + 24F, bgYPos - (float) this.backgroundRadius, bgwidth, bgYPos + (float) this.backgroundRadius);
        canvas.drawRoundRect(this.seekBarRect, (float) this.backgroundRadius, (float) this.backgroundRadius, paint);
        this.drawProgress(canvas, this.seekBarRect.width());
    }

    protected void drawProgress(Canvas canvas, float width) {
        // Normal mode fills from the track's start edge by progressFraction * width. Example:
        // track left 404, width 264 and fraction 0.5 fill from 404 to 536.
        float progressRectYPos = volumeBackgroundRect.height() / 2.0F;
        float startx;
        float endx;
        // From-middle mode anchors one edge at the view's horizontal centre, not the track's, and
        // offsets the other by (fraction - 0.5) * width, so in LTR a fraction above 0.5 gives a
        // start edge to the right of the end edge.
        if (startFromMiddle) {
            if (isLayoutRtl()) {
                startx = this.getWidth() / 2.0F;
                endx = startx - (progressFraction - 0.5F) * width;
            } else {
                endx = this.getWidth() / 2.0F;
                startx = endx + (progressFraction - 0.5F) * width;
            }
        } else if (isLayoutRtl()) {
            endx = seekBarRect.right;
            startx = endx - progressFraction * width;
        } else {
            startx = seekBarRect.left;
            endx = startx + progressFraction * width;
        }
        // Below API 23 the two edges are swapped when needed so left never exceeds right; from 23
        // on they are used as computed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            this.progressRect.set(startx, progressRectYPos - this.progressRadius, endx, progressRectYPos + this.progressRadius);
        } else if (startx <= endx) {
            this.progressRect.set(startx, progressRectYPos - this.progressRadius, endx, progressRectYPos + this.progressRadius);
        } else {
            this.progressRect.set(endx, progressRectYPos - this.progressRadius, startx, progressRectYPos + this.progressRadius);
        }
        paint.setARGB(0xD8, 0xFF, 0xFF, 0xFF);
        canvas.drawRoundRect(this.progressRect, this.backgroundRadius, this.backgroundRadius, this.paint);
        //画进度
        // Below 100, and once progress exceeds backgroundRadius, a plain rectangle covers the area
        // from just past the rounded left end to the fill's right edge, giving the fill a square
        // leading edge. At 100 only the rounded fill is drawn.
        if (progress != 100) {
            if (progress > backgroundRadius) {
                canvas.drawRect(seekBarRect.left + backgroundRadius, seekBarRect.top, progressRect.right, seekBarRect.bottom, paint);
            }
        }
    }

    protected void drawThumb(Canvas canvas) {
        // The thumb centre follows the same formulas as the fill's moving edge, so thumb and fill
        // stay aligned. Its vertical centre adds both paddings to the pill height before halving,
        // while the track uses half the pill height alone.
        float seekBarWidth = getSeekBarWidth();
        float seekBarCenterYPos = (volumeBackgroundRect.height() + getPaddingBottom() + getPaddingTop()) / 2.0F;
        float seekBarThumbCenterXPos;
        if (startFromMiddle) {
            if (this.isLayoutRtl()) {
                seekBarThumbCenterXPos = (float) this.getWidth() / 2.0F - (this.progressFraction - 0.5F) * seekBarWidth;
            } else {
                seekBarThumbCenterXPos = (float) this.getWidth() / 2.0F + (this.progressFraction - 0.5F) * seekBarWidth;
            }
        } else if (this.isLayoutRtl()) {
            seekBarThumbCenterXPos = seekBarRect.right - this.progressFraction * seekBarWidth;
        } else {
            seekBarThumbCenterXPos = seekBarRect.left + this.progressFraction * seekBarWidth;
        }
        float distance = this.thumbRadius;
        float startx = seekBarThumbCenterXPos - distance;
        float endx = seekBarThumbCenterXPos + distance;
        paint.setColor(Color.WHITE);
        //设置进度的小圆点
        canvas.drawRoundRect(startx, seekBarCenterYPos - distance, endx, seekBarCenterYPos + distance, this.thumbRadius, this.thumbRadius, this.paint);
        // thumbCenterX keeps the last drawn thumb centre, equal to seekBarThumbCenterXPos.
        thumbCenterX = startx + (endx - startx) / 2.0F;
    }

    /**
     * Gets the width of the seekbar track.
     *
     * @return seekbar's width
     */
    protected int getSeekBarWidth() {
        return (int) seekBarRect.width();
    }

    /**
     * Gets the seekbar's center position in Y-axis.
     *
     * @return seekbar center y
     */
    protected int getSeekBarCenterY() {
        // Subtraction binds tighter than the shift, so the whole padded content height is halved.
        // Example: height 120 and padding 10 and 10 give 10 + (100 >> 1) = 60.
        return this.getPaddingTop() + (this.getHeight() - this.getPaddingBottom() - this.getPaddingTop() >> 1);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A disabled view returns false, so the event is left to other handlers and no later
        // events of the gesture arrive here.
        if (!this.isEnabled()) {
            return false;
        }
        currentTouchX = event.getX();
        currentTouchY = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A tracker left over from an unfinished gesture is released before a new one is
                // obtained, so each gesture owns exactly one tracker.
                if (velocityTracker != null) {
                    velocityTracker.recycle();
                }
                velocityTracker = VelocityTracker.obtain();
                velocityTracker.addMovement(event);

                // Clearing both flags means every gesture must pass the slop check again before
                // moves can change progress.
                this.isDragging = false;
                this.isTracking = false;
                this.handleTouchDown(event);
                break;
            case MotionEvent.ACTION_MOVE:
                this.handleTouchMove(event);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                this.handleTouchUp(event);
        }

        // Consuming every event of an enabled view keeps the rest of the gesture coming to this
        // view.
        return true;
    }

    protected void handleTouchDown(MotionEvent event) {
        this.touchDownX = event.getX();
        this.lastTouchX = event.getX();
        if (physicsEnabled) {
            physicsWorld.b();
        }
    }

    protected void handleTouchMove(MotionEvent event) {
        velocityTracker.addMovement(event);
        float seekBarWidth = getSeekBarWidth();
        // The detent only holds when the pixel position of progress lands exactly on the track's
        // middle. Example: width 264, max 100 and progress 50 give 132, half of 264, so finger
        // moves under 20 px from lastTouchX are ignored.
        float progressXPos = (float) this.progress * seekBarWidth / (float) this.max;
        if (startFromMiddle && progressXPos == seekBarWidth / 2.0F && Math.abs(event.getX() - lastTouchX) < 20) {
            return;
        }
        // Both flags are set together by onStartTrackingTouch; onSizeChanged clears isTracking
        // alone, which sends later moves back to the start branch below.
        if (this.isDragging && this.isTracking) {
            switch (this.moveType) {
                case 0:
                    this.trackDampedMove(event);
                    break;
                case 1:
                    if (physicsEnabled) {
                        // The first physics move of a gesture places moverRect under the finger
                        // and sets up the drag once; isPhysicsDragging blocks a repeat, and later
                        // moves only pass the finger position to the world.
                        if (!isPhysicsDragging) {
                            physicsWorld.b();
                            moverRect.offsetTo((int) currentTouchX, 0);
                            mover.a(moverRect);
                            physicsWorld.a(currentTouchX, currentTouchY, moverRect);
                            isPhysicsDragging = true;
                        }
                        physicsWorld.c(currentTouchX, currentTouchY);
                    } else {
                        this.trackFollowMove(event);
                    }
                    break;
                default:

            }
        } else {
            // A drag can only start from inside the horizontal padding, and only after moving more
            // than touchSlop from touchDownX.
            if (!this.touchInSeekBar(event, this)) {
                return;
            }

            float x = event.getX();
            if ((float) Math.abs(x - touchDownX) > (float) touchSlop) {
                // startDrag raises the tracking flags, and trackTouchEvent then jumps progress
                // straight to the finger before the first moveType step runs.
                this.startDrag();
                this.onStartDrag();
                lastTouchX = x;
                this.trackTouchEvent(event);
            }
        }

    }

    protected void handleTouchUp(MotionEvent event) {
        // The physics drag is finished first so the world gets the release velocity while the
        // tracker still exists.
        if (physicsEnabled) {
            endPhysicsDrag();
        }
        // Sending the spring's end to 0 lets any fling offset settle back on release.
        spring.setEndValue(0D);
        if (this.isDragging) {
            this.onStopTrackingTouch();
            this.setPressed(false);
            this.restoreRadius();
        } else if (this.touchInSeekBar(event, this)) {
            float x = event.getX();
            this.animateProgressToX(x);
        }

    }

    /**
     * 根据 x 轴位置以动画更新进度条的值
     *
     * @param x x coordinate of the touch
     */
    protected void animateProgressToX(float x) {
        float seekBarWidth = getSeekBarWidth();

        int newProgress;
        if (isLayoutRtl()) {
            // RTL mirrors the LTR value by subtracting it from max. Example: track left 404, width
            // 264 and x = 470 give round(100 * 66 / 264) = 25 in LTR and 75 in RTL.
            newProgress = this.max
                    - Math.round((float) this.max * (x - seekBarRect.left) / seekBarWidth);
        } else {
            newProgress = Math.round((float) this.max * (x - seekBarRect.left) / seekBarWidth);
        }

        newProgress = this.clampProgress(newProgress);
        this.animateToProgress(newProgress);
    }

    /**
     * 开始拖动时调用，默认不做处理，供子类覆盖
     */
    protected void onStartDrag() {
    }

    /**
     * The listener is created once. Each later call cancels the running set, and cancelling fires
     * onAnimationCancel, which reports the current progress and ends tracking before the listener
     * moves to a fresh set for the new run.
     */
    protected void animateToProgress(int newProgress) {
        if (this.progressAnimatorSet == null) {
            this.progressAnimatorSet = new AnimatorSet();
            this.progressAnimatorSet.addListener(new Animator.AnimatorListener() {
                public void onAnimationStart(Animator animation) {
                    NearVolumeSeekBar.this.progressAnimationCanceled = false;
                    NearVolumeSeekBar.this.onStartTrackingTouch();
                }

                public void onAnimationEnd(Animator animation) {
                    if (NearVolumeSeekBar.this.progressAnimationCanceled) {
                        return;
                    }
                    if (NearVolumeSeekBar.this.onSeekBarChangeListener != null) {
                        NearVolumeSeekBar.this.onSeekBarChangeListener
                                .onProgressChanged(NearVolumeSeekBar.this, NearVolumeSeekBar.this.progress, true);
                    }

                    NearVolumeSeekBar.this.onStopTrackingTouch();
                }

                public void onAnimationCancel(Animator animation) {
                    NearVolumeSeekBar.this.progressAnimationCanceled = true;
                    if (NearVolumeSeekBar.this.onSeekBarChangeListener != null) {
                        NearVolumeSeekBar.this.onSeekBarChangeListener
                                .onProgressChanged(NearVolumeSeekBar.this, NearVolumeSeekBar.this.progress, true);
                    }

                    NearVolumeSeekBar.this.onStopTrackingTouch();
                }

                public void onAnimationRepeat(Animator animation) {
                }
            });
        } else {
            // Cancelling fires onAnimationCancel on the shared listener, which reports the current
            // progress and ends tracking before the new run begins.
            this.progressAnimatorSet.cancel();
            List<Animator.AnimatorListener> listeners = this.progressAnimatorSet.getListeners();
            this.progressAnimatorSet = new AnimatorSet();
            for (Animator.AnimatorListener listener : listeners) {
                this.progressAnimatorSet.addListener(listener);
            }
        }
        //音量更新
        int nowProgress = this.progress;
        final int width = this.getSeekBarWidth();
        // The animation runs in track pixels and converts back to progress by rounding. Example:
        // width 400 and max 100 give a factor of 4, so animating 20 to 70 runs from 80 to 280 px.
        // When the track has no width yet, the factor is 0 and nothing is animated, so progress
        // stays where it was.
        final float progressFactor = (float) width / (float) this.max;

        if (progressFactor > 0.0F) {
            ValueAnimator progressAnimator = ValueAnimator
                    .ofFloat(new float[]{(float) nowProgress * progressFactor, (float) newProgress * progressFactor});
            progressAnimator.setInterpolator(this.progressInterpolator);
            progressAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                public void onAnimationUpdate(ValueAnimator animation) {
                    float value = (Float) animation.getAnimatedValue();
                    // Each frame turns pixels back into progress by rounding, and the fraction
                    // comes straight from the pixel value, so the thumb glides while progress
                    // moves in whole steps.
                    NearVolumeSeekBar.this.progress = Math.round(value / progressFactor);
                    progressFraction = value / width;
                    invalidate();
                }
            });
            // A full range takes 483 ms, shorter runs scale down, and nothing runs under 150 ms.
            // Example: 20 to 70 of 100 lasts 0.5 * 483 = 241 ms; 10 to 15 would be 24 ms and is
            // raised to 150.
            long duration = (long) ((float) Math.abs(newProgress - nowProgress) / (float) this.max * 483.0F);
            if (duration < 150L) {
                duration = 150L;
            }

            this.progressAnimatorSet.setDuration(duration);
            this.progressAnimatorSet.play(progressAnimator);
            this.progressAnimatorSet.start();
        }

    }

    /**
     * Follows the finger directly. Example: track left 100, track 400, max 100 and x = 300 give
     * round(100 * 200 / 400) = 50. The result is clamped to 0..max.
     */
    private void trackTouchEvent(MotionEvent event) {
        // 绘制的时候将会使用这个值
        int lastProgress = this.progress;
        // item总长度
        float seekBarWidth = getSeekBarWidth();

        // RTL mirrors the value against max, as animateProgressToX does. Unlike
        // updateProgressByPosition, this path leaves progressFraction unchanged.
        if (isLayoutRtl()) {
            this.progress = this.max
                    - Math.round((float) this.max * (event.getX() - seekBarRect.left) / seekBarWidth);
        } else {
            this.progress = Math.round((float) this.max * (event.getX() - seekBarRect.left) / seekBarWidth);
        }
        // 将进度转化为用户的选择的范围
        this.progress = this.clampProgress(this.progress);
        // The listener and feedback fire only when the rounded value changes, while the redraw
        // runs on every call.
        if (lastProgress != this.progress) {
            if (this.onSeekBarChangeListener != null) {
                this.onSeekBarChangeListener.onProgressChanged(this, this.progress, true);
            }

            this.performFeedback();
        }

        this.invalidate();
    }

    /**
     * 开始拖动， 进入拖动状态
     */
    protected void startDrag() {
        // Asking the parent not to intercept keeps scrolling containers from taking the rest of
        // the gesture once a drag starts.
        this.setPressed(true);
        this.onStartTrackingTouch();
        this.attemptClaimDrag();
    }

    @Override
    protected void onSizeChanged(int width, int height, int oldw, int oldh) {
        // Clearing isTracking while isDragging may still be set sends the next move through the
        // slop check again, and past the slop startDrag runs a second time.
        super.onSizeChanged(width, height, oldw, oldh);
        this.isTracking = false;
    }

    private void trackFollowMove(MotionEvent event) {
        // The target moves from lastTouchX by the finger delta scaled by the move factor, then
        // rounded. Example: anchor 300, finger 320 and factor 0.5 give 310.
        float x = (float) Math.round((event.getX() - this.lastTouchX) * getMoveFactor(event.getX()) + this.lastTouchX);
        int newProgress = this.updateProgressByPosition(x);
        int oldProgress = this.progress;
        // newProgress holds the value before the update and oldProgress the value after it, so
        // they differ exactly when progress changed, and the listener gets the new value.
        if (newProgress != oldProgress) {
            this.lastTouchX = x;
            if (this.onSeekBarChangeListener != null) {
                this.onSeekBarChangeListener.onProgressChanged(this, oldProgress, true);
            }

            this.performFeedback();
        }

    }

    private void trackDampedMove(MotionEvent event) {
        float x = event.getX();
        float deltaX = x - this.lastTouchX;
        if (isLayoutRtl()) {
            deltaX = -deltaX;
        }
        // The delta is scaled by the move factor, then turned into progress steps. Example: width
        // 264, max 100, a 26.4 px move and factor 1 add 10 to progress.
        deltaX *= getMoveFactor(x);
        float seekBarWidth = this.getSeekBarWidth();
        int newProgress = this.clampProgress(
                this.progress + Math.round(deltaX / seekBarWidth * (float) this.max));
        int oldProgress = this.progress;
        this.progress = newProgress;
        this.progressFraction = (float) newProgress / (float) this.max;
        this.invalidate();

        if (oldProgress != this.progress) {
            this.lastTouchX = x;

            if (this.onSeekBarChangeListener != null) {
                this.onSeekBarChangeListener.onProgressChanged(this, this.progress, true);
            }

            this.performFeedback();
        }
        // Velocity is taken in pixels per 100 ms, the unit that the ±95 thresholds in updateSpring
        // compare against.
        velocityTracker.computeCurrentVelocity(100);
        updateSpring(velocityTracker.getXVelocity());

    }

    /**
     * The factor is 1 at the track's midpoint and shrinks towards the edges along
     * moveFactorInterpolator, but never below minMoveFactor. Positions outside the horizontal
     * padding always get minMoveFactor. Example: x at the track's centre gives 1 -
     * interpolation(0) = 1.
     */
    private float getMoveFactor(float x) {
        float width = this.getSeekBarWidth();
        float half = width / 2.0F;
        float max = 1.0F - this.moveFactorInterpolator.getInterpolation(Math.abs(x - this.seekBarRect.centerX()) / half);
        // Only the view's horizontal padding is checked here, not the track's own ends.
        return x <= this.getWidth() - (float) this.getPaddingRight() && x >= (float) this.getPaddingLeft() && !(max < this.minMoveFactor)
                ? max : this.minMoveFactor;

    }

    private void updateSpring(float vX) {
        //回弹正在进行时，不在回弹
        if (spring.getCurrentValue() == spring.getEndValue()) {
            // A new end value is chosen only once the spring is at its end. A fast move sets ±1,
            // but only while progress is between 5% and 95% of max; with max 100, progress 3 gets
            // no bounce. Slower moves set 0.
            if (vX >= 95F) {
                if (progress <= max * 0.95F && progress >= max * 0.05F) {
                    spring.setEndValue(1D);
                }
            } else if (vX <= -95F) {
                if (progress <= max * 0.95F && progress >= max * 0.05F) {
                    spring.setEndValue(-1D);
                }
            } else {
                spring.setEndValue(0D);
            }
        }
    }

    private void attemptClaimDrag() {
        if (this.getParent() instanceof ViewGroup) {
            ((ViewGroup) this.getParent()).requestDisallowInterceptTouchEvent(true);
        }

    }

    private int clampProgress(int value) {
        // Example: with max 100, -5 becomes 0 and 130 becomes 100; with max 0 every value becomes
        // 0.
        return Math.max(0, Math.min(value, max));
    }

    /**
     * 进入拖动状态
     */
    void onStartTrackingTouch() {
        // handleTouchMove needs both flags set before it routes moves to the moveType handlers,
        // and the progress animation also calls this when it starts.
        this.isDragging = true;
        this.isTracking = true;
        if (this.onSeekBarChangeListener != null) {
            this.onSeekBarChangeListener.onStartTrackingTouch(this);
        }

    }


    /**
     * 返回正常状态
     */
    protected void restoreRadius() {
        // The animator is built on the first call only. Each call cancels it and animates from the
        // radii current at that moment.
        if (this.restoreAnimator == null) {
            this.restoreAnimator = new ValueAnimator();
            this.restoreAnimator.setDuration(183L);
            // Up to Lollipop the animator keeps the default interpolator.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
                this.restoreAnimator.setInterpolator(this.restoreInterpolator);
            }

            this.restoreAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                public void onAnimationUpdate(ValueAnimator animation) {
                    // The keys must match the names given to the two PropertyValuesHolders below,
                    // or the lookups return no value.
                    NearVolumeSeekBar.this.progressRadius = (Float) animation.getAnimatedValue("progress");
                    NearVolumeSeekBar.this.backgroundRadius = (Float) animation.getAnimatedValue("backgroundRadius");
                    NearVolumeSeekBar.this.invalidate();
                }
            });
        }

        this.restoreAnimator.cancel();
        PropertyValuesHolder progressValueHolder = PropertyValuesHolder
                .ofFloat("progress", this.progressRadius, this.progressBaseRadius);
        PropertyValuesHolder backgroundRadiusValueHolder = PropertyValuesHolder
                .ofFloat("backgroundRadius", this.backgroundRadius, this.backgroundBaseRadius);
        this.restoreAnimator.setValues(progressValueHolder, backgroundRadiusValueHolder);
        this.restoreAnimator.start();
    }

    void onStopTrackingTouch() {
        // Once both flags are cleared, the next move must pass the slop check again to start a new
        // drag.
        this.isDragging = false;
        this.isTracking = false;
        if (this.onSeekBarChangeListener != null) {
            this.onSeekBarChangeListener.onStopTrackingTouch(this);
        }

    }

    @Override
    protected boolean dispatchHoverEvent(MotionEvent event) {
        return super.dispatchHoverEvent(event);
    }

    /**
     * 设置焦点描述文本。
     *
     * @param progressContentDescription the progress content description
     */
    public void setProgressContentDescription(String progressContentDescription) {
        this.progressContentDescription = progressContentDescription;
    }

    /**
     * Sets progress.
     *
     * @param progress the progress
     */
    public void setProgress(int progress) {
        // A plain call is neither animated nor counted as coming from the user.
        this.setProgress(progress, false);
    }

    /**
     * Sets progress.
     *
     * @param progress the progress
     * @param animate the animate produce animation effect
     */
    public void setProgress(int progress, boolean animate) {
        this.setProgress(progress, animate, false);
    }

    /**
     * Sets progress.
     *
     * @param progress the progress
     * @param animate the animate produce animation effect
     * @param fromUser the from user is the action to change the progress.
     */
    public void setProgress(int progress, boolean animate, boolean fromUser) {
        int oldProgress = this.progress;
        // The value is clamped first, so an out-of-range request that clamps to the current value
        // changes nothing and gives no feedback.
        int newProgress = Math.max(0, Math.min(progress, max));
        if (oldProgress != newProgress) {
            if (animate) {
                // The animated path reports through the animator listener, which always passes
                // fromUser as true, whatever the caller gave.
                this.animateToProgress(newProgress);
            } else {
                //设置音量大小时调用到这里
                this.progress = newProgress;
                // Setting the fraction here keeps the fill and thumb in step with the new value on
                // the next draw.
                this.progressFraction = (float) this.progress / (float) this.max;
                if (this.onSeekBarChangeListener != null) {
                    this.onSeekBarChangeListener.onProgressChanged(this, newProgress, fromUser);
                }

                this.invalidate();
            }

            this.performFeedback();
        }

    }

    /**
     * Sets whether haptic feedback is performed when the progress changes.
     */
    public void setVibraterEnable(boolean bVibraterEnable) {
        vibrateEnabled = bVibraterEnable;
    }

    /**
     * Gets progress.
     *
     * @return progress
     */
    public int getProgress() {
        return this.progress;
    }

    /**
     * Get the maximum value.
     *
     * @return max
     */
    public int getMax() {
        return this.max;
    }

    /**
     * Sets the max value.
     *
     * @param max the max value.
     */
    public void setMax(int max) {
        // A negative max becomes 0. A progress above the new max is lowered to it, filling the
        // track, without calling the listener.
        if (max < 0) {
            //负值按 0 处理
            max = 0;
        }

        if (max != this.max) {
            this.max = max;
            if (this.progress > max) {
                this.progress = max;
                this.progressFraction = 1.0F;
            }
        }
        this.invalidate();
    }

    /**
     * Sets the step used by the accessibility scroll actions, default is 1.
     *
     * @param increment the increment
     */
    public void setIncrement(int increment) {
        // The sign is dropped, so -3 acts as a step of 3; forward and backward come from the
        // action, not the sign.
        this.increment = Math.abs(increment);
    }

    /**
     * Sets the callback invoked when the progress changes.
     *
     * @param onSeekBarChangeListener the callback that will run
     */
    public void setOnSeekBarChangeListener(OnSeekBarChangeListener onSeekBarChangeListener) {
        this.onSeekBarChangeListener = onSeekBarChangeListener;
    }

    /**
     * Is the layout right to left.
     *
     * @return 如果是右到左布局，则返回true
     */
    public boolean isLayoutRtl() {
        // Below API 17 the layout is always treated as LTR.
        return Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN && this.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
    }


    /**
     * 设置拖动时的移动方式。<br>
     * 默认为 1
     *
     * @param moveType 移动方式
     */
    public void setMoveType(int moveType) {
        // 0 selects damped tracking, 1 follows the finger or uses physics when enabled, and other
        // values make drag moves do nothing.
        this.moveType = moveType;
    }

    /**
     * 设置seekbar是否从中间开始的。<br>
     * 默认为false
     *
     * @param startFromMiddle true：从中间开始  false：正常
     */
    public void setStartFromMiddle(boolean startFromMiddle) {
        // This changes where the fill and thumb are drawn and turns on the 20 px detent at the
        // middle in handleTouchMove; how a touch maps to progress stays the same.
        this.startFromMiddle = startFromMiddle;
    }

    /**
     * 设置进度条Progressolor
     *
     * @param progressColors the color state list。
     */
    public void setProgressColor(ColorStateList progressColors) {
        // A null list is ignored, and the colour is resolved once for the current drawable state;
        // later state changes do not re-read this list.
        if (progressColors != null) {
            this.progressColor = getStateColor(this, progressColors, getResources().getColor(R.color.nx_seekbar_progress_color_normal));
            invalidate();
        }
    }

    /**
     * 设置背景的Color
     *
     * @param backgroundColors the color state list。
     */
    public void setSeekBarBackgroundColor(ColorStateList backgroundColors) {
        if (backgroundColors != null) {
            this.seekBarBackgroundColor = getStateColor(this, backgroundColors, this.getContext().getResources().getColor(R.color.nx_seekbar_background_color_normal));
            invalidate();
        }
    }

    protected void performFeedback() {
        if (vibrateEnabled) {
            // Values strictly between 0 and max use one haptic constant, and the two ends use the
            // other.
            if (progress != getMax() && progress != 0) {
                performHapticFeedback(305, 0);
            } else {
                performHapticFeedback(306, 0);
            }
        }
    }

    private int getStateColor(View view, ColorStateList colorList, int defaultColor) {
        int color;
        // A null list gives the default; otherwise the colour for the view's current drawable
        // state, falling back to the default when no state matches.
        if (colorList == null) {
            color = defaultColor;
        } else {
            color = colorList.getColorForState(view.getDrawableState(), defaultColor);
        }

        return color;
    }

    protected boolean touchInSeekBar(MotionEvent event, View view) {
        float x = event.getX();
        float y = event.getY();
        // This tests the view's padded horizontal span and full height, not the drawn track.
        // Example: width 1000 and padding 20 on each side accept x from 20 to 980.
        return x >= (float) view.getPaddingLeft() && x <= (float) (view.getWidth() - view
                .getPaddingRight())
                && y >= 0.0F
                && y <= (float) view.getHeight();
    }

    /**
     * The interface On seek bar change listener.
     */
    public interface OnSeekBarChangeListener {

        /**
         * On scroll.
         *
         * @param seekBar 回掉滑动的view
         * @param progress 当前进度
         * @param fromUser 由用户触摸导致。
         */
        void onProgressChanged(NearVolumeSeekBar seekBar, int progress, boolean fromUser);

        /**
         * On start scroll.
         *
         * @param seekBar the seek bar
         */
        void onStartTrackingTouch(NearVolumeSeekBar seekBar);

        /**
         * On stop scroll.
         *
         * @param seekBar the seek bar
         */
        void onStopTrackingTouch(NearVolumeSeekBar seekBar);
    }

    /**
     * Exposes the whole view to accessibility services as one virtual item with id 0 and maps
     * scroll and set-progress actions onto setProgress.
     */
    private final class PatternExploreByTouchHelper extends ExploreByTouchHelper {

        private Rect boundsRect = new Rect();

        /**
         * Construct for a PatternExploreByTouchHelper that conceptualizes the passed
         * <code>forView</code> as a collection of PatternItems
         *
         * @param forView The View that ExploreByTouchHelper is working on behalf of. Cannot be
         * null.
         */
        public PatternExploreByTouchHelper(View forView) {
            super(forView);
        }

        @Override
        public void onInitializeAccessibilityNodeInfo(View host,
                AccessibilityNodeInfoCompat info) {
            super.onInitializeAccessibilityNodeInfo(host, info);
            // Set-progress is offered only from API 24, matching the check in
            // performAccessibilityAction.
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                info.addAction(AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_SET_PROGRESS);
            }
            // The range is a float from 0 to max, and the current value is read straight from the
            // progress field.
            info.setRangeInfo(AccessibilityNodeInfoCompat.RangeInfoCompat.obtain(
                    AccessibilityNodeInfoCompat.RangeInfoCompat.RANGE_TYPE_FLOAT,
                    0.0F,
                    NearVolumeSeekBar.this.getMax(), NearVolumeSeekBar.this.progress));
            if (NearVolumeSeekBar.this.isEnabled()) {
                int progress = NearVolumeSeekBar.this.getProgress();
                // Each scroll direction is offered only when progress can still move that way, so
                // neither appears at the matching end and both vanish while disabled.
                if (progress > 0) {
                    info.addAction(AccessibilityNodeInfoCompat.ACTION_SCROLL_BACKWARD);
                }

                if (progress < getMax()) {
                    info.addAction(AccessibilityNodeInfoCompat.ACTION_SCROLL_FORWARD);
                }
            }

        }

        @Override
        protected int getVirtualViewAt(float x, float y) {
            // -1 is ExploreByTouchHelper's host id, used for points outside the view; every point
            // inside maps to item 0.
            int result = -1;
            if (x >= 0.0F && x <= (float) getWidth() && y >= 0.0F && y <= (float) getHeight()) {
                result = 0;
            }
            return result;
        }

        @Override
        protected void getVisibleVirtualViews(List<Integer> virtualViewIds) {
            // The loop runs once, so the only virtual item is 0.
            for (int i = 0; i < 1; i++) {
                virtualViewIds.add(i);
            }

        }

        @Override
        protected void onPopulateEventForVirtualView(int virtualViewId, AccessibilityEvent event) {
            //设置无障碍teakback语音内容
            String str = progressContentDescription != null ? progressContentDescription : String.valueOf(progress);
            // The spoken text is the custom description when set, otherwise the progress number;
            // item count and index then give the position as progress out of max.
            event.getText().add(str);

            //通知 锚点的总数
            event.setItemCount(max);

            //通知 被选中的锚点的 index
            event.setCurrentItemIndex(progress);

        }

        @Override
        public void onPopulateAccessibilityEvent(View host, AccessibilityEvent event) {
            super.onPopulateAccessibilityEvent(host, event);
        }

        @Override
        protected void onPopulateNodeForVirtualView(int virtualViewId, AccessibilityNodeInfoCompat node) {
            // ExploreByTouchHelper requires bounds on each virtual node, so they are set to the
            // whole view.
            node.setContentDescription("");
            node.setClassName(NearVolumeSeekBar.class.getName());
            node.setBoundsInParent(this.getBoundsForVirtualView(virtualViewId));
        }

        @Override
        public boolean performAccessibilityAction(View host, int action, Bundle arguments) {
            // The base helper gets the first chance; only actions it leaves unhandled reach the
            // switch.
            if (super.performAccessibilityAction(host, action, arguments)) {
                return true;
            }

            if (!NearVolumeSeekBar.this.isEnabled()) {
                return false;
            }

            switch (action) {
                case AccessibilityNodeInfoCompat.ACTION_SCROLL_FORWARD:
                    // setProgress clamps the stepped value, so scrolling past either end stops at
                    // 0 or max and gives no feedback once nothing changes.
                    NearVolumeSeekBar.this.setProgress(NearVolumeSeekBar.this.getProgress() + increment, false, true);
                    NearVolumeSeekBar.this.announceForAccessibility(progressContentDescription);
                    return true;
                case AccessibilityNodeInfoCompat.ACTION_SCROLL_BACKWARD:
                    NearVolumeSeekBar.this.setProgress(NearVolumeSeekBar.this.getProgress() - increment, false, true);
                    NearVolumeSeekBar.this.announceForAccessibility(progressContentDescription);
                    return true;
                default:
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && action == AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_SET_PROGRESS.getId() && arguments != null && arguments.containsKey(AccessibilityNodeInfoCompat.ACTION_ARGUMENT_PROGRESS_VALUE)) {
                        // The float argument is rounded to the nearest step before setProgress
                        // clamps it.
                        NearVolumeSeekBar.this.setProgress(Math.round(arguments.getFloat(AccessibilityNodeInfoCompat.ACTION_ARGUMENT_PROGRESS_VALUE)), false, true);
                        NearVolumeSeekBar.this.announceForAccessibility(progressContentDescription);
                        return true;
                    }
                    return false;
            }
        }

        @Override
        protected boolean onPerformActionForVirtualView(int virtualViewId, int action, Bundle arguments) {
            // The item is announced as selected, but false is returned, so the action counts as
            // not handled.
            sendEventForVirtualView(virtualViewId,
                    AccessibilityEvent.TYPE_VIEW_SELECTED);
            return false;
        }

        private Rect getBoundsForVirtualView(int id) {
            // One Rect is reused for every call and always covers the whole view.
            this.boundsRect.left = 0;
            this.boundsRect.top = 0;
            this.boundsRect.right = getWidth();
            this.boundsRect.bottom = getHeight();
            return this.boundsRect;
        }
    }
}
