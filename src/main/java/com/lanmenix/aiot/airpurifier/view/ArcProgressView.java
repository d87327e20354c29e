/*
 * Draws a circular gauge: a white track arc with a gradient-filled arc on top whose length is
 * proportional to progress out of maxProgress. Callers either call setProgress, which clamps the
 * value and redraws, or call setProgressAnimation. That method first picks the gradient for the
 * target value from the threshold table, then steps progress from its current value to the target
 * through setProgress. Both arcs share one bounding square and start angle, and their paints are
 * built lazily on the first draw.
 */
package com.lanmenix.aiot.airpurifier.view;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.View;

import com.lanmenix.aiot.airpurifier.R;

public class ArcProgressView extends View {
    /**
     * Row i is the two-colour gradient used when a value is above thresholds[i]; row 0 also covers
     * values at or below the lowest threshold.
     */
    private int[][] colorGradients = {{-12392316, -13377815}, {-12431, -24226}, {-31372, -502443}};
    /**
     * Scanned from last to first, so entries are expected in ascending order.
     */
    private int[] thresholds = {75, 150,200};
    private int progress;
    private int maxProgress;
    private Paint progressPaint;
    private Paint trackPaint;
    /**
     * Field initialisers run after the View super constructor, so getContext() is already
     * available for the density lookup here.
     */
    private float borderWidth = dpToPx(20);
    private int trackColor = Color.WHITE;

    /**
     * Canvas angles run clockwise from 3 o'clock, so the arc spans 130° to 410°, leaving an 80°
     * gap centred on the bottom (90°).
     */
    private float startAngle = 130;

    private float sweepAngle = 280;
    private int animationDuration = 1000;
    private int textSize = 40;
    private int textPaddingTop = 70;
    private int textColor = Color.GRAY;
    private int[] currentColors;

    public ArcProgressView(Context context) {
        super(context);
        maxProgress = 200;
        currentColors = colorGradients[0];
    }

    public ArcProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        maxProgress = 200;
        currentColors = colorGradients[0];
        readAttributes(context, attrs);
    }

    public ArcProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        maxProgress = 200;
        currentColors = colorGradients[0];
        readAttributes(context, attrs);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.airpurifier_ArcProgressView);
        try {
            textPaddingTop = (int) typedArray.getDimension(R.styleable.airpurifier_ArcProgressView_ap_textPaddingTop, 60);
            textSize = (int) typedArray.getDimension(R.styleable.airpurifier_ArcProgressView_ap_textSize, 50);
            textColor = typedArray.getColor(R.styleable.airpurifier_ArcProgressView_ap_textColor, Color.GRAY);
            borderWidth = typedArray.getDimension(R.styleable.airpurifier_ArcProgressView_ap_borderWidth, dpToPx(20));
        } finally {
            typedArray.recycle();
        }
    }
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int mWidth = getWidth() / 2;
        // The square is sized from the width alone and inset by borderWidth on every side; a
        // 400px-wide view with borderWidth 56 gives a rect from 56 to 344 on both axes.
        RectF mRect = new RectF(borderWidth, borderWidth, mWidth * 2 - borderWidth, mWidth * 2 - borderWidth);
        drawTrack(canvas, mRect);
        drawProgress(canvas,  mRect);
    }
    private void drawTrack(Canvas canvas, RectF mRect) {
        if (trackPaint == null) {
            trackPaint = new Paint();
            trackPaint.setColor(trackColor);
            trackPaint.setStrokeJoin(Paint.Join.ROUND);
            trackPaint.setStrokeCap(Paint.Cap.ROUND);
            trackPaint.setStyle(Paint.Style.STROKE);
            trackPaint.setAntiAlias(true);
            // Stroke width is fixed when the paint is first built, so it uses whatever borderWidth
            // holds at the first draw.
            trackPaint.setStrokeWidth(borderWidth / 2);
        }
        canvas.drawArc(mRect, startAngle, sweepAngle, false, trackPaint);
    }
    private void drawProgress(Canvas canvas, RectF mRect) {
        if (progressPaint==null){
            progressPaint = new Paint();
            progressPaint.setStrokeJoin(Paint.Join.ROUND);
            progressPaint.setStrokeCap(Paint.Cap.ROUND);
            progressPaint.setStyle(Paint.Style.STROKE);
            progressPaint.setAntiAlias(true);
            progressPaint.setStrokeWidth(borderWidth / 2);
        }
        // The shader is rebuilt on every draw so a newly chosen currentColors takes effect; with a
        // null positions array the two colours are spread evenly around the full circle.
        SweepGradient gradient = new SweepGradient(getWidth() / 2, getWidth() / 2, currentColors, null);
        Matrix matrix = new Matrix();
        // SweepGradient starts at 3 o'clock; rotating it 90° about the centre moves its start/end
        // seam to the bottom, inside the arc's gap, so the visible arc shows one continuous blend.
        matrix.setRotate(90, getWidth() / 2, getWidth() / 2);
        gradient.setLocalMatrix(matrix);
        progressPaint.setShader(gradient);
        // Scales progress into the 280° sweep: progress 100 of max 200 gives round(100 × 280 /
        // 200) = 140°.
        int sweep = Math.round(progress * sweepAngle * 1.0f / maxProgress);
        canvas.drawArc(mRect, startAngle, sweep, false, progressPaint);
    }

    /**
     * Takes effect at the next setProgressAnimation, the only place colours are chosen;
     * gradientColors needs at least as many rows as thresholdArray has entries, because index i of
     * one selects index i of the other.
     */
    public void setThresholdColors(int[] thresholdArray, int[][] gradientColors) {
        thresholds = thresholdArray;
        colorGradients = gradientColors;
    }

    // Picks the gradient of the highest threshold the value exceeds.
    private int[] colorsForValue(int value) {
        // With the defaults, 160 fails > 200, passes > 150 and returns row 1; 250 returns row 2;
        // 50 matches nothing and falls through to row 0.
        for (int i = thresholds.length - 1; i >= 0; i--) {
            if (value > thresholds[i])
                return colorGradients[i];
        }
        return colorGradients[0];
    }

    private int dpToPx(float dp) {
        float density = getContext().getResources().getDisplayMetrics().density;
        // Rounds half away from zero: 10dp at density 2.75 is 27.5, plus 0.5 gives 28.0, truncated
        // to 28.
        return (int) (dp * density + (dp >= 0 ? 0.5f : -0.5f));
    }

    public void setProgressMax(int value) {
        maxProgress = value;
    }

    public void setProgress(int progress) {
        // Only the upper bound is clamped; invalidate schedules onDraw so the new sweep is drawn.
        this.progress = Math.min(progress, maxProgress);
        invalidate();
    }

    public int getProgress() {
        return progress;
    }
    ValueAnimator animator;
    public void setProgressAnimation(int progress) {
        cancelAnimation();
        // Colours are picked from the unclamped target before animating, so the whole animation is
        // drawn in the target's gradient.
        currentColors = colorsForValue(progress);
        // Called with bare ints, this makes a target-less int animator running from the current to
        // the requested value; the update listener below is what applies each step.
        animator = ObjectAnimator.ofInt(getProgress(), progress);
        animator.setDuration(animationDuration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                Object object = animation.getAnimatedValue();
                if (object == null) return;
                int value = (int) object;
                // Skips ticks that repeat the last integer, so invalidate only runs when the sweep
                // can change.
                if (value != getProgress()) setProgress(value);
            }
        });
        animator.start();
    }
    public void cancelAnimation() {
        // Cancelling leaves progress at whatever value the last tick set.
        if (animator != null) {
            if (animator.isRunning()) {
                animator.cancel();
            }
            animator = null;
        }
    }
}
