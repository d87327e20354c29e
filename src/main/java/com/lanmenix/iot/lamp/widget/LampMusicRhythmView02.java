/*
 * Draws two faint concentric rings that shrink in a loop, for a music-rhythm effect. onMeasure
 * forces a square, onSizeChanged derives the radius and center, and start() builds a ValueAnimator
 * whose update listener writes animatedValue and invalidates, so onDraw redraws both rings
 * smaller. The animator loops by restarting itself in its end callback until stop() sets stopped,
 * and both listeners hold the view only weakly.
 */
package com.lanmenix.iot.lamp.widget;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.lanmenix.iot.common.LibApp;
import com.lanmenix.iot.lamp.R;

import java.lang.ref.WeakReference;

public class LampMusicRhythmView02 extends View {

    private Paint outerPaint;
    private Paint innerPaint;
    private float radius;
    private float centerX;
    private float centerY;
    private ValueAnimator animator;
    private float animatedValue;
    /**
     * Read by the end listener; while true the animator is not restarted.
     */
    private boolean stopped = false;

    public LampMusicRhythmView02(Context context) {
        this(LibApp.getContext(), null);
    }

    public LampMusicRhythmView02(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LampMusicRhythmView02(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        outerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        outerPaint.setColor(context.getResources().getColor(R.color.realme_lamp_tab_text_color));
        // Alpha is set after setColor because setColor replaces the alpha as well; 25 out of 255
        // keeps the rings faint.
        outerPaint.setAlpha(25);

        innerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        innerPaint.setColor(context.getResources().getColor(R.color.realme_lamp_tab_text_color));
        innerPaint.setAlpha(25);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        // Both specs become EXACTLY the smaller size, so a 300 by 200 offer measures as 200 by
        // 200.
        int minLength = Math.min(widthSize, heightSize);
        widthMeasureSpec = MeasureSpec.makeMeasureSpec(minLength, MeasureSpec.EXACTLY);
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(minLength, MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldW, int oldH) {
        int paddingLeft = getPaddingLeft();
        int paddingRight = getPaddingRight();
        int paddingTop = getPaddingTop();
        int paddingBottom = getPaddingBottom();

        int availableWidth = w - paddingLeft - paddingRight;
        int availableHeight = h - paddingTop - paddingBottom;

        // Half of the smaller padded side, e.g. 200 wide with 10 padding on each side gives 180 /
        // 2 = 90.
        radius = 0.5f * Math.min(availableWidth, availableHeight);
        // When padding exceeds the size the radius is negative and the center keeps its previous
        // value.
        if (radius < 0) {
            return;
        }
        centerX = w * 0.5f;
        centerY = h * 0.5f;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        drawRings(canvas);
    }

    private void drawRings(Canvas canvas) {
        // As animatedValue rises to 0.7 radius, the outer ring shrinks from 2.1 to 1.4 times
        // radius and the inner from 1.4 to 0.7. The outer ring ends where the inner began, so the
        // loop looks continuous: with radius 90 the outer goes 189 to 126 and the inner 126 to 63.
        canvas.drawCircle(centerX, centerY, radius * 2.1f - animatedValue, outerPaint);

        canvas.drawCircle(centerX, centerY, radius * 1.4f - animatedValue, innerPaint);
    }

    public void start() {
        stopped = false;
        startAnimation();
    }

    private void startAnimation() {
        // The range is fixed when this runs, so starting before onSizeChanged gives a 0 to 0
        // animation.
        animator = ValueAnimator.ofFloat(0, 0.7f * radius);
        animator.setDuration(1500);

        animator.addUpdateListener(new UpdateListener(this));

        animator.addListener(new Listener(this));

        animator.start();
    }

    public void stop() {
        // Set before cancel because cancel triggers onAnimationEnd, which would otherwise restart
        // the animator.
        stopped = true;
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
    }

    /**
     * The weak reference lets the view be collected while the animator still runs; updates then
     * return without doing anything.
     */
    private static class UpdateListener implements ValueAnimator.AnimatorUpdateListener {
        WeakReference<LampMusicRhythmView02> viewRef;

        public UpdateListener(LampMusicRhythmView02 view) {
            viewRef = new WeakReference<>(view);
        }

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            LampMusicRhythmView02 view = viewRef.get();
            if (view == null) {
                return;
            }

            Object animatedValue = animation.getAnimatedValue();
            if (animatedValue == null) {
                return;
            }

            // The value comes from ofFloat, so the cast to float matches it.
            view.animatedValue = (float) animatedValue;
            view.invalidate();
        }
    }

    private static class Listener implements Animator.AnimatorListener {
        WeakReference<LampMusicRhythmView02> viewRef;

        public Listener(LampMusicRhythmView02 view) {
            viewRef = new WeakReference<>(view);
        }

        @Override
        public void onAnimationStart(Animator animation) {
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            if (viewRef == null) {
                return;
            }

            LampMusicRhythmView02 view = viewRef.get();
            // Restarting the same animator replays 0 to 0.7 radius over 1500 ms, repeating until
            // stop() sets stopped.
            if (view != null && !view.stopped) {
                view.animator.start();
            }
        }

        @Override
        public void onAnimationCancel(Animator animation) {
        }

        @Override
        public void onAnimationRepeat(Animator animation) {
        }
    }
}
