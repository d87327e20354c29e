/*
 * Draws filled rings that spread from the view's centre and fade as they grow, for as long as an
 * animator is running. startAnim builds an endless linear animator from 0 to 1. Each of its
 * updates stores the value in phase and redraws. onDraw staggers the rings by equal fractions of
 * that phase. stopAnim, which also runs on detach, cancels the animator and clears it, so nothing
 * is drawn until the next start.
 */
package com.lanmenix.link.widgets;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import androidx.annotation.ColorRes;
import androidx.core.content.ContextCompat;

/**
 * The searching animation of the bind screens: rings that grow from the centre and fade out,
 * repeating until stopped.
 */
public class FreezView extends View {
    /**
     * Three rings, each a third of a cycle behind the one before.
     */
    private static final int RINGS = 3;
    private static final long PERIOD_MS = 2000;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ValueAnimator animator;
    /**
     * How far the current cycle has run, from 0 to 1; it is written only by the animator and by
     * stopAnim.
     */
    private float phase;

    public FreezView(Context context) {
        this(context, null);
    }

    public FreezView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0xFF3D99FF);
    }

    /** Sets the rings' colour from a colour resource. */
    public void setPainColor(@ColorRes int colorRes) {
        paint.setColor(ContextCompat.getColor(getContext(), colorRes));
        invalidate();
    }

    public void startAnim() {
        // Stopping first means repeated calls never leave an older animator still updating phase.
        stopAnim();
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(PERIOD_MS);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(animation -> {
            phase = (float) animation.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }

    public void stopAnim() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        // Resetting phase makes the next start begin from the centre.
        phase = 0f;
        invalidate();
    }

    public boolean isAnimRunning() {
        return animator != null && animator.isRunning();
    }

    @Override
    protected void onDetachedFromWindow() {
        stopAnim();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A null animator means stopped, so the view stays blank.
        if (animator == null) {
            return;
        }
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // Rings grow until they touch the nearer edge, using the smaller half-dimension.
        float maxRadius = Math.min(cx, cy);
        int baseAlpha = paint.getAlpha();
        for (int i = 0; i < RINGS; i++) {
            // Example: at phase 0.5 the three rings sit at t = 0.5, 0.833 and 0.166; the modulo
            // wraps 1.166.
            float t = (phase + (float) i / RINGS) % 1f;
            // With base alpha 255, t = 0 gives 153 and t = 0.5 gives 76, so rings start partly
            // transparent and fade to nothing at full size.
            paint.setAlpha((int) (baseAlpha * (1f - t) * 0.6f));
            canvas.drawCircle(cx, cy, maxRadius * t, paint);
        }
        // Restoring the base alpha keeps the next frame from scaling an already reduced value.
        paint.setAlpha(baseAlpha);
    }
}
