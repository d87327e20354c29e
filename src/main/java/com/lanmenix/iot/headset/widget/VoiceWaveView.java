/*
 * Draws BAR_COUNT rounded bars whose heights follow a sine of phase. initWave builds a
 * ValueAnimator that sweeps phase from 0 to 2π every 1200 ms and redraws on each step. startWave
 * starts or resumes that animator and pauseWave pauses it. stopWave drops the animator, which
 * brings every bar back to minHeight. The caller must set maxHeight and minHeight in pixels; both
 * start at 0.
 */
package com.lanmenix.iot.headset.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * The sound wave of the hearing test: a row of rounded bars between the minimum and maximum height
 * that move while the test tone plays. The amplitude (0.6 quiet, 0.9, 1.4 loud, as the test sets
 * it) scales how far the bars reach; pausing freezes them, stopping lays them flat.
 */
public class VoiceWaveView extends View {
    private static final int BAR_COUNT = 9;
    /**
     * The amplitude that lets bars reach maxHeight. setAmplitude clamps to this value, and
     * barHeight divides by it.
     */
    private static final float MAX_AMPLITUDE = 1.4f;

    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bar = new RectF();
    private int maxHeight;
    private int minHeight;
    /**
     * Its share of MAX_AMPLITUDE sets how much of the min-to-max span a bar can cover: 0.9 reaches
     * about 64 percent.
     */
    private float amplitude = 0.9f;
    /**
     * In radians, from 0 to 2π. It is reset to 0 whenever the wave is rebuilt or stopped.
     */
    private float phase;
    private ValueAnimator animator;

    public VoiceWaveView(Context context) {
        this(context, null);
    }

    public VoiceWaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        barPaint.setColor(Color.parseColor("#3399FF"));
    }

    public void setMaxHeight(int maxHeight) {
        this.maxHeight = maxHeight;
    }

    public void setMinHeight(int minHeight) {
        this.minHeight = minHeight;
    }

    public void setAmplitude(float amplitude) {
        // Example: 2.0 clamps to 1.4 and -1 clamps to 0. An amplitude of 0 keeps every bar at
        // minHeight.
        this.amplitude = Math.max(0f, Math.min(MAX_AMPLITUDE, amplitude));
        invalidate();
    }

    /** Lays the bars flat and makes the animation that startWave runs. */
    public void initWave() {
        stopAnimator();
        phase = 0f;
        // abs(sin) repeats every π, so each bar peaks twice per 1200 ms loop.
        animator = ValueAnimator.ofFloat(0f, (float) (2 * Math.PI));
        animator.setDuration(1200);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(animation -> {
            phase = (float) animation.getAnimatedValue();
            invalidate();
        });
        invalidate();
    }

    public void startWave() {
        if (animator == null) {
            initWave();
        }
        // A paused animator still counts as started, so it has to be checked first; otherwise
        // start would restart it from phase 0.
        if (animator.isPaused()) {
            animator.resume();
        } else if (!animator.isStarted()) {
            animator.start();
        }
    }

    public void pauseWave() {
        if (animator != null && animator.isRunning()) {
            animator.pause();
        }
    }

    public void stopWave() {
        stopAnimator();
        phase = 0f;
        // With the animator null, barHeight returns minHeight, and the next startWave builds a
        // fresh one.
        animator = null;
        invalidate();
    }

    private void stopAnimator() {
        if (animator != null) {
            animator.cancel();
        }
    }

    /** The height of bar index at the current phase; flat (minimum) until the wave starts. */
    private float barHeight(int index) {
        // isStarted stays true while paused, so a paused wave keeps its last shape instead of
        // going flat.
        if (animator == null || !animator.isStarted()) {
            return minHeight;
        }
        // Each bar is shifted by π/9 from its neighbour, which makes the wave travel. Example: min
        // 10, max 50, amplitude 0.9 and swing 1 give 10 + 40 × 0.9 / 1.4 ≈ 35.7.
        double swing = Math.abs(Math.sin(phase + index * Math.PI / BAR_COUNT));
        return (float) (minHeight + (maxHeight - minHeight) * swing * amplitude / MAX_AMPLITUDE);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The preferred width gives each bar a slot three times minHeight wide. With minHeight 0
        // it falls back to 1, giving 27 pixels.
        int width = resolveSize(BAR_COUNT * Math.max(minHeight, 1) * 3, widthMeasureSpec);
        int height = resolveSize(Math.max(maxHeight, minHeight), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float slot = getWidth() / (float) BAR_COUNT;
        // Half the slot width, but at least one pixel. The corner radius of half the width rounds
        // the ends fully.
        float barWidth = Math.max(1f, slot / 2f);
        float centerY = getHeight() / 2f;
        for (int i = 0; i < BAR_COUNT; i++) {
            float half = barHeight(i) / 2f;
            float left = i * slot + (slot - barWidth) / 2f;
            bar.set(left, centerY - half, left + barWidth, centerY + half);
            canvas.drawRoundRect(bar, barWidth / 2f, barWidth / 2f, barPaint);
        }
    }
}
