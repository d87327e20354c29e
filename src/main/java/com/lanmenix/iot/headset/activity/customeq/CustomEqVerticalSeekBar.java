/*
 * Implements a vertical seek bar whose thumb snaps between sectionCount + 1 stops (indices
 * 0..sectionCount) along the padded height, but it paints nothing itself: each onDraw hands the
 * thumb centre, track ends and shadow progress to the listener, which does the rendering. Finger
 * moves go through updateDragPosition, which either lets the thumb trail the finger inside a
 * section or, on crossing into another section, starts positionAnimator through animateThumbTo.
 * Lifting or tapping ends in snapToSection, and taps also run animateSettle. As animations run,
 * the index is re-derived from displayPosition, and updateThumbIndex reports each change with
 * haptic feedback. The shared flags dragging, pendingIndexUpdate and pendingDrag pair
 * onStartTrackingTouch with onStopTrackingTouch across animator callbacks, while an
 * ExploreByTouchHelper exposes the index as an integer range with scroll actions.
 */
package com.lanmenix.iot.headset.activity.customeq;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.view.animation.Interpolator;

import androidx.core.view.ViewCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;
import androidx.core.view.animation.PathInterpolatorCompat;
import androidx.customview.widget.ExploreByTouchHelper;

import com.lanmenix.iot.common.R;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.List;

/**
 * Positions are pixel offsets along the track, measured downward from paddingTop + thumbRadius;
 * displayPosition is the drawn thumb offset, and -1 marks it as not yet derived from thumbIndex.
 */
public class CustomEqVerticalSeekBar extends View {
    /**
     * Finger distance from thumbPosition during a drag, or the whole-section offset chosen by
     * snapToSection; the position animator blends 60% of it into displayPosition.
     */
    private float dragOffset;
    private float displayPosition;//区间位置，前为拖拽动画
    private float lastPosition;//上次区间位置
    private float startPosition;//动画开始处
    private float targetPosition;//动画结束处
    private float animatedOffset;//动画偏移值
    private float lastTouchPosition;//上次控件位置（非index处）
    private float thumbPosition;//thumb拖动位置（为index处）
    private float touchStartPosition;//按下时控件位置（非index处）
    private float animationStart;//动画起始值
    /**
     * Sign of the last finger movement (1 toward higher offsets, -1 toward lower); a flip rebases
     * the drag onto the current index.
     */
    private int dragDirection;
    /**
     * Index the current drag is measured from; -1 until the first drag starts.
     */
    private int lastThumbIndex = -1;
    /**
     * Current stop, 0..sectionCount inclusive; it changes only through updateThumbIndex, so
     * listeners and haptics see each change once.
     */
    private int thumbIndex;
    private OnSectionSeekBarChangeListener listener;
    private int thumbShadowRadius;
    private int thumbShadowColor;
    /**
     * Number of sections, giving sectionCount + 1 stops; setNumber keeps it at least 1.
     */
    private int sectionCount = 3;
    private int maxWidth;
    private boolean dragging = false;
    private int touchSlop;
    private PatternExploreByTouchHelper accessibilityHelper;
    private String progressContentDescription;
    private AnimatorSet settleAnimator;
    private ValueAnimator positionAnimator;
    private AnimatorSet thumbAnimatorSet = new AnimatorSet();
    private ValueAnimator thumbShadowAnimator;
    private int thumbRadius;
    private int identity;
    /**
     * Set by snapToSection; the next animator end or cancel, an immediate no-op in animateThumbTo,
     * or the next ACTION_DOWN clears it and calls stopDrag, closing the tracking pair.
     */
    private boolean pendingIndexUpdate = false;
    /**
     * Set when the finger lifts while positionAnimator is still running; its end listener then
     * snaps from lastTouchPosition.
     */
    private boolean pendingDrag = false;


    public CustomEqVerticalSeekBar(Context context) {
        this(context, null);
    }

    public CustomEqVerticalSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomEqVerticalSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // -1 is a sentinel: onDraw derives the position from thumbIndex once the view has a size.
        displayPosition = -1;
        thumbRadius = getResources().getDimensionPixelOffset(R.dimen.sw_dp_6);
        maxWidth = getResources().getDimensionPixelOffset(R.dimen.sw_dp_480);
        // Movement at or below this many pixels from the down position counts as a tap rather than
        // a drag.
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        accessibilityHelper = new PatternExploreByTouchHelper(this);
        ViewCompat.setAccessibilityDelegate(this, accessibilityHelper);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            ViewCompat.setImportantForAccessibility(this, ViewCompat.IMPORTANT_FOR_ACCESSIBILITY_YES);
        }
        accessibilityHelper.invalidateRoot();
        initThumbAnimator();
    }

    /**
     * Builds the press animation that grows thumbShadowRadius from 0 to thumbRadius over 202 ms;
     * its listener does not invalidate, so the new radius reaches the listener with the next
     * redraw caused by drag updates.
     */
    private void initThumbAnimator() {
        Interpolator interpolator = PathInterpolatorCompat.create(0.3f, 0f, 0.1f, 1f);
        thumbAnimatorSet.setInterpolator(interpolator);
        ValueAnimator valueAnimator = ValueAnimator.ofInt(0, thumbRadius);
        valueAnimator.setDuration(202);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                thumbShadowRadius = (int) animation.getAnimatedValue();
            }
        });
        thumbAnimatorSet.play(valueAnimator);
    }

    /**
     * Track inset before the track on the vertical axis: the top padding.
     */
    private int getStart() {
        return getPaddingTop();
    }

    /**
     * Track inset after the track: the bottom padding.
     */
    private int getEnd() {
        return getPaddingBottom();
    }

    /**
     * An unspecified width defaults to 252 dp and an unspecified height to one thumb diameter plus
     * vertical padding; the width is then capped at maxWidth, and the track length is whatever
     * height remains after padding and the thumb diameter.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        if (widthMode != MeasureSpec.EXACTLY) {
            width = dpToPx(252);
        }
        if (heightMode != MeasureSpec.EXACTLY) {
            height = thumbRadius * 2 + getPaddingBottom() + getPaddingTop();
        }
        if (maxWidth > 0 && width > maxWidth) {
            width = maxWidth;
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // On the first draw after construction or a configuration change, derive the position from
        // the index and make it both the resting and the target position.
        if (displayPosition == -1) {
            syncPositionFromIndex();
            targetPosition = lastPosition = displayPosition;
        }

        // Horizontal centre of the content area; >> 1 halves the content width.
        float cx = getPaddingLeft() + (getWidth() - getPaddingRight() - getPaddingLeft() >> 1);
        int top = getStart();
        int bottom = getHeight() - getEnd();
        // The thumb centre sits thumbRadius below the top padding at offset 0; startPosition
        // records the position as last drawn, which animateSettle later uses as its starting
        // value.
        float cy = getStart() + thumbRadius + (startPosition = displayPosition);
        if (listener != null) {
            // Shadow growth as a fraction 0..1 of the thumb radius, driven by the press and
            // release shadow animators.
            float shadowProgress = thumbShadowRadius / (float) thumbRadius;
            listener.onProgressChanged(this, cx, cy, top, bottom, shadowProgress);
        }

    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A disabled view consumes nothing, so touches pass to the parent.
        if (!isEnabled()) return false;
        float currentTouch;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A snap from the previous gesture whose animation has not reported back yet is
                // closed here, so each onStartTrackingTouch gets its onStopTrackingTouch before a
                // new gesture begins.
                if (pendingIndexUpdate) {
                    pendingIndexUpdate = false;
                    stopDrag();
                }
                // Clamped track offset; the slop check on later moves compares against it.
                touchStartPosition = getTouchPosition(event);
                break;
            case MotionEvent.ACTION_UP:
                currentTouch = getTouchPosition(event);
                finishTouch(currentTouch, event);
                break;
            case MotionEvent.ACTION_CANCEL:
                // A cancel carries no usable coordinate, so the last move position is snapped
                // instead.
                finishTouch(lastTouchPosition, event);
                break;
            case MotionEvent.ACTION_MOVE:
                currentTouch = getTouchPosition(event);
                if (dragging) {
                    // Direction of this move relative to the previous one: 1, -1, or 0 when
                    // unchanged.
                    int currentDirection = (currentTouch - lastTouchPosition > 0)
                            ?
                            1
                            :
                            (currentTouch - lastTouchPosition < 0)
                                    ?
                                    -1
                                    :
                                    0;
                    // On a reversal the drag is rebased: thumbPosition moves to the current
                    // index's stop and the animated offset resets. A zero move never matches,
                    // because dragDirection is always ±1 once a drag starts.
                    if (currentDirection == -dragDirection) {
                        dragDirection = currentDirection;
                        if (lastThumbIndex != thumbIndex) {
                            lastThumbIndex = thumbIndex;
                            thumbPosition = indexToPosition(thumbIndex);
                            animatedOffset = 0;
                        }
                        if (positionAnimator != null) {
                            positionAnimator.cancel();
                        }
                    }
                    updateDragPosition(currentTouch);
                } else {
                    // Before the slop is crossed, a move that leaves the view returns false
                    // without updating lastTouchPosition.
                    if (isTouchInside(event, this)) {
                        boolean isDragEnabled = Math.abs(currentTouch - touchStartPosition) > touchSlop;
                        if (isDragEnabled) {
                            beginTouch();
                            startThumbAnimation();
                            // The drag is anchored at the stop nearest the down point; with width
                            // 300 and 3 sections, a down at 160 gives round(1.6) = index 2 and
                            // thumbPosition 200.
                            lastThumbIndex = positionToIndex(touchStartPosition);
                            updateThumbIndex(lastThumbIndex);
                            thumbPosition = indexToPosition(lastThumbIndex);
                            animatedOffset = 0;
                            displayPosition = thumbPosition;
                            invalidate();
                            updateDragPosition(currentTouch);
                            dragDirection = (currentTouch - touchStartPosition > 0) ? 1 : -1;
                        }
                    } else {
                        return false;
                    }
                }
                // Kept for ACTION_CANCEL and for the deferred snap in the animator end listener.
                lastTouchPosition = currentTouch;
                break;

            default:
                break;
        }
        return true;
    }

    /**
     * Ends a gesture. A drag snaps to its current section (truncated), deferring the snap while
     * the position animator runs, then shrinks the shadow; a tap inside the view rounds to the
     * nearest section counted from the current index and settles there.
     */
    private void finishTouch(float currentTouch, MotionEvent event) {
        if (dragging) {
            // Deferred case: the animator's end listener performs the snap with lastTouchPosition.
            if (positionAnimator != null && positionAnimator.isRunning()) {
                pendingDrag = true;
            }
            if (!pendingDrag) {
                snapToSection(currentTouch, true);
            }
            setPressed(false);
            animateThumbShadow();
        } else {
            if (isTouchInside(event, this)) {
                // startDrag followed by dragging = false fires onStartTrackingTouch, so the
                // pendingIndexUpdate set by snapToSection can later pair it with
                // onStopTrackingTouch, while snapToSection still sees a tap and rounds.
                startDrag();
                dragging = false;
                // With duration 0 the position jumps to the target, and animateSettle supplies the
                // visible motion from the last drawn position.
                snapToSection(currentTouch, false);
                animateSettle();
            }
        }
    }

    /**
     * Animates displayPosition in whole pixels from startPosition to the current displayPosition
     * over 150 ms, cancelling any settle already running; callers must set displayPosition to the
     * destination first.
     */
    private void animateSettle() {
        if (settleAnimator == null) {
            settleAnimator = new AnimatorSet();
        }
        settleAnimator.cancel();
        ValueAnimator animator = ValueAnimator.ofInt((int) startPosition, (int) displayPosition);
        animator.setInterpolator(PathInterpolatorCompat.create(0.0f, 0.33f, 1.0f, 0.67f));
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                displayPosition = (int) animation.getAnimatedValue();
                invalidate();
            }
        });
        settleAnimator.setDuration(150);
        settleAnimator.play(animator);
        settleAnimator.start();
    }

    @Override
    protected boolean dispatchHoverEvent(MotionEvent event) {
        return super.dispatchHoverEvent(event);
    }

    private void performSectionHaptic() {
        // Tries the first feedback constant and, if the view reports it was not performed, falls
        // back to the second.
        if (!performHapticFeedback(308)) {
            performHapticFeedback(302);
        }
    }

    /**
     * Moves the thumb a whole number of sections from the current index's stop. With sectionWidth
     * 100 and a stop at 100, a finger at 270 while dragging truncates to 1 step (200), whereas a
     * tap rounds to round(1.7) = 2 steps (300).
     */
    private void snapToSection(float position, boolean animate) {
        int dragSteps;
        float thumbStartPosition = indexToPosition(thumbIndex);
        float dragDistance = subtractPrecise(position, thumbStartPosition);
        float sectionWidth = getSectionWidth();
        if (dragging) {
            dragSteps = (int) (dragDistance / sectionWidth);
        } else {
            dragSteps = Math.round(dragDistance / sectionWidth);
        }
        // Skipped while a running animation is heading somewhere else by more than 0.0001 px.
        if (positionAnimator == null || !positionAnimator.isRunning() || Math.abs(targetPosition - (dragSteps * sectionWidth + thumbStartPosition)) <= 0.0001f) {
            dragOffset = dragSteps * sectionWidth;
            targetPosition = lastPosition = thumbStartPosition;
            float dragStart = thumbStartPosition + dragOffset;
            // The animator starts at the thumb's current offset and ends exactly at dragStart,
            // since thumbStart + 0.4·dragOffset + 0.6·dragOffset = thumbStart + dragOffset.
            float animationOffset = displayPosition - thumbStartPosition;
            pendingIndexUpdate = true;
            animateThumbTo(thumbStartPosition, dragStart, animationOffset, animate ? 100 : 0);
        }
    }

    /**
     * Subtracts the decimal string forms of the floats, so the result is the float nearest the
     * difference of the printed values.
     */
    private float subtractPrecise(float f1, float f2) {
        BigDecimal bigNum1 = new BigDecimal(Float.toString(f1));
        BigDecimal bigNum2 = new BigDecimal(Float.toString(f2));
        return bigNum1.subtract(bigNum2).floatValue();
    }

    /**
     * Marks the view pressed, fires onStartTrackingTouch and stops ancestors from intercepting the
     * rest of the gesture.
     */
    private void beginTouch() {
        setPressed(true);
        startDrag();
        requestDisallowIntercept();
    }


    /**
     * Maps the touch Y to a track offset: subtract top padding and thumb radius, then clamp to
     * 0..track length.
     */
    private float getTouchPosition(MotionEvent event) {
        float touchPosition = event.getY() - getPaddingTop();
        touchPosition -= thumbRadius;
        return Math.min(Math.max(0, touchPosition), getSeekBarWidth());
    }

    /**
     * With sectionWidth 100 and thumbPosition 100, a finger at 250 crosses one section and
     * animates toward 200, ending at 100 + 0.4·100 + 0.6·150 = 230; once the index is 2, the
     * in-section branch gives 100 + 100 + 0.6·50 = 230, so the thumb does not jump.
     */
    private void updateDragPosition(float currentPosition) {
        int sections;
        float offset = subtractPrecise(currentPosition, thumbPosition);
        BigDecimal bigData = new BigDecimal(Float.toString(offset));
        BigDecimal bigSectionWidth = new BigDecimal(Float.toString(getSectionWidth()));
        // Divides at the dividend's decimal scale rounding down, then the int cast truncates
        // toward zero: 150.0 / 100.0 gives 1, and -150.0 gives -1.5 and then -1.
        sections = (int) bigData.divide(bigSectionWidth, RoundingMode.FLOOR).floatValue();
        float snappedOffset = sections * getSectionWidth();
        if (isRtl()) {
            sections = -sections;
        }
        // The new index is counted from the drag's anchor index, with the step direction mirrored
        // in RTL.
        int newIndex = lastThumbIndex + sections;
        dragOffset = offset;
        // Crossing into another section animates to its stop; within the same section the thumb
        // trails the finger.
        if (Math.abs(newIndex - thumbIndex) > 0) {
            float newThumbPosition = thumbPosition;
            animateThumbTo(newThumbPosition, newThumbPosition + snappedOffset, animatedOffset, 100);
        } else {
            // The thumb follows 60% of the finger past the section boundary: a finger at 150 from
            // a stop at 100 draws the thumb at 130.
            displayPosition = thumbPosition + snappedOffset + ((dragOffset - snappedOffset) * 0.6f);
            invalidate();
        }
    }


    /**
     * Animates the offset from newThumbPosition toward newDisplayPosition, and each frame sets
     * displayPosition = animationStart + 0.4·animated + 0.6·dragOffset, so the finger keeps
     * pulling on the thumb. When nothing would move, or a running animation already has the same
     * target, it only completes a pending snap.
     */
    private void animateThumbTo(float newThumbPosition, float newDisplayPosition, float currentAnimatedValue, int duration) {
        if (displayPosition == newDisplayPosition || (positionAnimator != null && positionAnimator.isRunning() && targetPosition == newDisplayPosition)) {
            if (pendingIndexUpdate) {
                stopDrag();
                pendingIndexUpdate = false;
            }
            return;
        }
        targetPosition = newDisplayPosition;
        animationStart = newThumbPosition;
        if (positionAnimator == null) {
            positionAnimator = new ValueAnimator();
            // The custom curve is set only above API 21; otherwise the animator's default
            // interpolator applies.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) positionAnimator.setInterpolator(PathInterpolatorCompat.create(0.0f, 0.0f, 0.25f, 1.0f));
            positionAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    animatedOffset = (float) animation.getAnimatedValue();
                    displayPosition = animationStart + (animatedOffset * 0.4f) + (dragOffset * 0.6f);
                    lastPosition = displayPosition;
                    invalidate();
                    int newIndex = thumbIndex;
                    boolean update = false;
                    // The index follows the moving thumb, truncated when moving toward higher
                    // offsets and rounded up when moving back: 170 with sectionWidth 100 gives 1
                    // going forward and 2 going back.
                    if (targetPosition - animationStart > 0) {
                        newIndex = (int) (displayPosition / getSectionWidth());
                        update = true;
                    } else if (targetPosition - animationStart < 0) {
                        newIndex = (int) Math.ceil((int) displayPosition / getSectionWidth());
                        update = true;
                    }
                    if (isRtl() && update) {
                        // Mirrored as sectionCount minus the index in RTL.
                        newIndex = sectionCount - newIndex;
                    }
                    updateThumbIndex(newIndex);
                }
            });
            positionAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    if (pendingIndexUpdate) {
                        stopDrag();
                        pendingIndexUpdate = false;
                    }
                    if (pendingDrag) {
                        pendingDrag = false;
                        // Deferred release snap from finishTouch, run now that the drag animation
                        // has landed.
                        snapToSection(lastTouchPosition, true);
                    }
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    if (pendingIndexUpdate) {
                        stopDrag();
                        pendingIndexUpdate = false;
                    }
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }
            });
        }
        // Cancel first so the shared animator restarts from currentAnimatedValue; cancelling a
        // started animation runs its cancel listener, which may close a pending snap.
        positionAnimator.cancel();
        if (!positionAnimator.isRunning()) {
            positionAnimator.setDuration(duration);
            // Animated value runs from the current offset to the target's distance from the
            // thumb's stop.
            positionAnimator.setFloatValues(currentAnimatedValue, newDisplayPosition - newThumbPosition);
            positionAnimator.start();
        }
    }

    private void requestDisallowIntercept() {
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).requestDisallowInterceptTouchEvent(true);
        }
    }

    private int dpToPx(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    /**
     * Nearest stop for a track offset, clamped to 0..sectionCount; on width 300 with 3 sections,
     * 140 gives round(1.4) = 1.
     */
    private int positionToIndex(float position) {
        int width = getSeekBarWidth();
        if (isRtl()) {
            position = width - position;
        }
        int index = Math.round(position * sectionCount / width);
        return Math.max(0, Math.min(index, sectionCount));
    }

    /**
     * Inverse of positionToIndex: index 2 of 3 on width 300 gives 200, clamped to the track and
     * mirrored in RTL.
     */
    private float indexToPosition(int index) {
        int width = getSeekBarWidth();
        float position = (float) (index * width) / sectionCount;
        position = Math.max(0, Math.min(position, width));
        if (isRtl()) {
            position = width - position;
        }
        return position;
    }

    /**
     * Sets dragging and fires onStartTrackingTouch; stopDrag is its counterpart.
     */
    void startDrag() {
        dragging = true;
        if (listener != null) {
            listener.onStartTrackingTouch(this);
        }
    }

    /**
     * Restarts the shadow growth from 0 each time a drag begins.
     */
    private void startThumbAnimation() {
        if (thumbAnimatorSet.isRunning()) {
            thumbAnimatorSet.cancel();
        }
        thumbAnimatorSet.start();
    }

    /**
     * On release, cancels any growth and shrinks thumbShadowRadius from its current value to 0
     * over 120 ms, reusing one animator; the final frame rounds displayPosition to the nearest
     * stop and reports that index.
     */
    private void animateThumbShadow() {
        thumbAnimatorSet.cancel();
        if (thumbShadowAnimator == null) {
            thumbShadowAnimator = new ValueAnimator();
            thumbShadowAnimator.setDuration(120);
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) thumbShadowAnimator.setInterpolator(PathInterpolatorCompat.create(0.0f, 0.0f, 0.2f, 1.0f));
            thumbShadowAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    Object animatedValue = animation.getAnimatedValue("thumbShadowRadius");
                    if (animatedValue instanceof Integer) {
                        thumbShadowRadius = (int) animatedValue;
                    }
                    invalidate();
                    float fraction = animation.getAnimatedFraction();
                    if (fraction == 1) {
                        int index = positionToIndex(displayPosition);
                        updateThumbIndex(index);
                    }
                }
            });
        }
        PropertyValuesHolder shadowRadiusHolder = PropertyValuesHolder.ofInt("thumbShadowRadius", thumbShadowRadius, 0);
        thumbShadowAnimator.setValues(shadowRadiusHolder);
        thumbShadowAnimator.start();
    }

    /**
     * Uses integer division, so positions are whole pixels: index 1 of 3 on width 301 gives 100,
     * where indexToPosition gives about 100.33.
     */
    private void syncPositionFromIndex() {
        int width = getSeekBarWidth();
        displayPosition = (int) (thumbIndex * width) / sectionCount;
        if (this.isRtl()) {
            displayPosition = width - displayPosition;
        }
    }

    /**
     * Clears dragging and fires onStopTrackingTouch; after a snap it is reached through
     * pendingIndexUpdate.
     */
    void stopDrag() {
        dragging = false;
        if (listener != null) {
            listener.onStopTrackingTouch(this);
        }
    }

    /**
     * Track length along the vertical axis, despite the name: height minus vertical padding and
     * one thumb diameter.
     */
    private int getSeekBarWidth() {
        return getHeight() - getStart() - getEnd() - (thumbRadius * 2);
    }

    /**
     * Pixel length of one section; 0 when the track has no length.
     */
    private float getSectionWidth() {
        return (float) getSeekBarWidth() / sectionCount;
    }

    public int getThumbIndex() {
        return thumbIndex;
    }

    public void setThumbIndex(int index) {
        moveThumbTo(index, false);
    }

    /**
     * Out-of-range indices are ignored. Animated moves settle from the last drawn position;
     * immediate moves jump and reset the resting and target positions, but only once the view has
     * a width, and before that only the index is stored.
     */
    public void moveThumbTo(int index, boolean animate) {
        if (index >= 0 && index <= sectionCount) {
            if (animate) {
                updateThumbIndex(index);
                syncPositionFromIndex();
                animateSettle();
            } else {
                updateThumbIndex(index);
                if (getWidth() != 0) {
                    syncPositionFromIndex();
                    lastPosition = displayPosition;
                    targetPosition = lastPosition;
                    invalidate();
                }
            }
        }
    }

    public void setMarkEnable(boolean markEnable) {
       invalidate();
    }

    /**
     * Values below 1 become 1, and a thumb past the new last stop is pulled back to it, so index 5
     * with setNumber(3) becomes 3.
     */
    public void setNumber(int numbers) {
        if (numbers < 1) {
            numbers = 1;
        }
        sectionCount = numbers;
        if (thumbIndex > numbers) {
            updateThumbIndex(numbers);
        }
        if (getWidth() != 0) {
            syncPositionFromIndex();
            invalidate();
        }
    }

    public void setOnSectionSeekBarChangeListener(OnSectionSeekBarChangeListener listener) {
        this.listener = listener;
    }


    public void setProgressContentDescription(String progressContentDescription) {
        this.progressContentDescription = progressContentDescription;
    }

    /**
     * Layout direction is read only on API 17 and up; older platforms count as left-to-right.
     */
    public boolean isRtl() {
        return Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN && getLayoutDirection() == LAYOUT_DIRECTION_RTL;
    }

    /**
     * Callbacks to the owner, which must draw the seek bar from onProgressChanged.
     */
    public interface OnSectionSeekBarChangeListener {

        void onProgressChanged(CustomEqVerticalSeekBar seekBar, float cx, float cy, float top, float bottom, float shadowProgress);

        void onThumbIndexChanged(CustomEqVerticalSeekBar seekBar, int thumbIndex);

        void onStartTrackingTouch(CustomEqVerticalSeekBar seekBar);

        void onStopTrackingTouch(CustomEqVerticalSeekBar seekBar);
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Forces onDraw to recompute the position from the index for the new size.
        displayPosition = -1;
    }

    public void setThumbShadowColor(int thumbShadowColor) {
        // Redraws only when the colour actually changes.
        if (this.thumbShadowColor != thumbShadowColor) {
            this.thumbShadowColor = thumbShadowColor;
            invalidate();
        }
    }

    /**
     * Duplicate indices are ignored; each real change notifies the listener and plays section
     * haptics, whether it comes from touch, an animation or a setter.
     */
    private void updateThumbIndex(int index) {
        if (thumbIndex != index) {
            thumbIndex = index;
            if (listener != null) {
                listener.onThumbIndexChanged(this, index);
            }
            performSectionHaptic();
        }
    }

    /**
     * The horizontal range is the full width, while the vertical range excludes the top and bottom
     * padding.
     */
    static boolean isTouchInside(MotionEvent event, View view) {
        float eventX = event.getX();
        float eventY = event.getY();
        return eventX >= 0 && eventX <= view.getWidth() && eventY >= view.getPaddingTop() && eventY <= view.getHeight() - view.getPaddingBottom();
    }

    /**
     * Exposes one virtual item (id 0) covering the whole view and reports the thumb index as an
     * integer range 0..sectionCount.
     */
    private final class PatternExploreByTouchHelper extends ExploreByTouchHelper {
        private Rect bounds;

        /**
         * Constructs a new helper that can expose a virtual view hierarchy for
         * the specified host view.
         *
         * @param host view whose virtual view hierarchy is exposed by this
         *             helper
         */
        public PatternExploreByTouchHelper(View host) {
            super(host);
            bounds = new Rect();
        }

        @Override
        public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfoCompat info) {
            super.onInitializeAccessibilityNodeInfo(host, info);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                info.addAction(AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_SET_PROGRESS);
            }

            AccessibilityNodeInfoCompat.RangeInfoCompat rangeInfo = AccessibilityNodeInfoCompat.RangeInfoCompat.obtain(
                    AccessibilityNodeInfoCompat.RangeInfoCompat.RANGE_TYPE_INT,
                    0,
                    sectionCount,
                    getThumbIndex()
            );
            info.setRangeInfo(rangeInfo);

            if (isEnabled()) {
                // Scroll actions are offered only when displayPosition lies within bounds built
                // from the padding, the thumb radius and the view width.
                boolean left = displayPosition > getStart() + thumbRadius;
                if (left) {
                    info.addAction(AccessibilityNodeInfoCompat.ACTION_SCROLL_BACKWARD);
                }

                boolean right = displayPosition < (getWidth() - getEnd()) - thumbRadius;
                if (right) {
                    info.addAction(AccessibilityNodeInfoCompat.ACTION_SCROLL_FORWARD);
                }
            }
        }

        @Override
        protected int getVirtualViewAt(float x, float y) {
            // Any point inside the view maps to virtual item 0; points outside fall back to the
            // host.
            if (x < 0 || x > getWidth() || y < 0 || y > getHeight()) {
                return ExploreByTouchHelper.HOST_ID;
            }
            return 0;
        }

        @Override
        protected void getVisibleVirtualViews(List<Integer> virtualViewIds) {
            for (int i = 0; i < 1; i++) {
                virtualViewIds.add(i);
            }
        }

        @Override
        protected void onPopulateEventForVirtualView(int virtualViewId, AccessibilityEvent event) {
            // The event text is the helper's simple class name, with the section count and current
            // index as item information.
            String patternName = this.getClass().getSimpleName();
            List<CharSequence> list = event.getText();
            list.add(patternName);
            event.setItemCount(sectionCount);
            event.setCurrentItemIndex(thumbIndex);
        }

        @Override
        public void onPopulateAccessibilityEvent(View host, AccessibilityEvent event) {
            super.onPopulateAccessibilityEvent(host, event);
        }

        @Override
        protected void onPopulateNodeForVirtualView(int virtualViewId, AccessibilityNodeInfoCompat node) {
            // The virtual node gets an empty description, this view's class name and the whole
            // view as its bounds.
            node.setContentDescription("");

            node.setClassName(CustomEqVerticalSeekBar.class.getName());

            Rect bounds = virtualViewBounds(virtualViewId);
            node.setBoundsInParent(bounds);
        }

        @Override
        public boolean performAccessibilityAction(View host, int action, Bundle arguments) {
            // Actions handled by the base helper take precedence.
            if (super.performAccessibilityAction(host, action, arguments)) {
                return true;
            }

            if (!isEnabled()) {
                return false;
            }

            switch (action) {
                case AccessibilityNodeInfoCompat.ACTION_SCROLL_FORWARD:
                    // Moves one stop without animation; moveThumbTo ignores an index past either
                    // end, yet the action still reports success and announces.
                    moveThumbTo(getThumbIndex() + 1, false);
                    announceForAccessibility(progressContentDescription);
                    return true;
                case AccessibilityNodeInfoCompat.ACTION_SCROLL_BACKWARD:
                    moveThumbTo(getThumbIndex() - 1, false);
                    announceForAccessibility(progressContentDescription);
                    return true;
            }
            return false;
        }

        @Override
        protected boolean onPerformActionForVirtualView(int virtualViewId, int action, Bundle arguments) {
            // Only sends a selection event; returning false leaves the action unhandled.
            sendEventForVirtualView(virtualViewId, AccessibilityEvent.TYPE_VIEW_SELECTED);
            return false;
        }

        private Rect virtualViewBounds(int virtualViewId) {
            // Fills and returns the single reused Rect, so every call shares the same object.
            Rect bounds = this.bounds;
            bounds.left = 0;
            bounds.top = 0;
            bounds.right = getWidth();
            bounds.bottom = getHeight();
            return bounds;
        }
    }

    /**
     * Caller-defined tag; the view only stores and returns it.
     */
    public void setIdentity(int id) {
        identity = id;
    }

    public int getIdentity() {
        return identity;
    }

}
