/*
 * Shows a wrapped text block with a highlight band sweeping across it horizontally. An infinite
 * ValueAnimator drives offset from 90 to 600 every 1800 ms; each update picks or builds a
 * LinearGradient for that offset and requests a redraw, and onDraw applies the current shader to
 * the paint and draws the StaticLayout built in onMeasure. Shaders are cached per whole-number
 * offset, and detaching cancels the animation, swaps in a plain slideColor shader and empties the
 * cache.
 */
package com.lanmenix.iot.common.widgets;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import com.lanmenix.iot.common.R;

import java.util.HashMap;
import java.util.Map;

public class GradientView extends View {

    private float offset = 0;
    private Shader shader;
    private String text;
    private float ascent;
    private TextPaint textPaint;
    private ValueAnimator animator;
    private int measuredWidth;
    private int measuredHeight;
    StaticLayout layout;
    /**
     * Keyed by offset truncated to int, so it holds at most 511 shaders, for keys 90 through 600.
     */
    Map<Integer, Shader> shaderCache = new HashMap<>();

    private int textSize;
    int textColor, slideColor;

    public GradientView(Context context) {
        this(context, null);
    }

    public GradientView(Context context, AttributeSet attrs) {
        super(context, attrs);
        shaderCache.clear();
        TypedArray typeArray = context.obtainStyledAttributes(attrs, R.styleable.GradientView);
        text = typeArray.getString(R.styleable.GradientView_StringToShow);
        // A view created in code has no StringToShow; StaticLayout rejects null text.
        if (text == null) {
            text = "";
        }
        textSize = (int) typeArray.getDimension(R.styleable.GradientView_TextSize, 40f);
        textColor = typeArray.getColor(R.styleable.GradientView_TextColor, Color.GRAY);
        slideColor = typeArray.getColor(R.styleable.GradientView_SlideColor, Color.WHITE);
        typeArray.recycle();
        // Runs from construction; onAttachedToWindow registers the listener again and restarts it
        // after a detach.
        animator = ValueAnimator.ofFloat(90, 600);
        animator.setDuration(1800);
        animator.addUpdateListener(animatorListener);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.start();
        textPaint = new TextPaint();
        textPaint.setAntiAlias(true);
        textPaint.setColor(slideColor);
        textPaint.setTextSize(textSize);
        // CENTER alignment draws each line around the layout's x origin, which onDraw moves to the
        // view's horizontal centre.
        textPaint.setTextAlign(Paint.Align.CENTER);
        ascent = textPaint.ascent();
        this.setFocusable(true);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        textPaint.setShader(shader);
        canvas.save();
        // Integer halves centre the layout vertically, e.g. height 101 with layout height 40 gives
        // a top of 50 - 20 = 30; layout comes from onMeasure, so a measure pass must come first.
        canvas.translate(measuredWidth / 2, measuredHeight / 2 - layout.getHeight() / 2);
        layout.draw(canvas);
        canvas.restore();
    }

    private ValueAnimator.AnimatorUpdateListener animatorListener
            = new ValueAnimator.AnimatorUpdateListener() {
        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            Object value = animation.getAnimatedValue();
            offset = value != null ? (float) value : 0;
            Shader shader1 = shaderCache.get((int)offset);
            if (shader1 == null) {
                // Eight evenly spaced stops over the 300 px from offset - 300 to offset put
                // slideColor at 3/7 and 4/7 of the span, a band about 43 px wide, while CLAMP
                // keeps textColor outside it; offset 300 puts the band at about x 129 to 171.
                shader = new LinearGradient(offset - 300, 100, offset, 100,
                        new int[]{textColor, textColor, textColor, slideColor, slideColor, textColor, textColor, textColor},
                        null, Shader.TileMode.CLAMP);
                shaderCache.put((int)offset, shader);
            } else {
                shader = shader1;
            }
            postInvalidate();
        }
    };

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Removing before adding keeps the listener registered once, so a frame is not handled
        // twice.
        animator.removeUpdateListener(animatorListener);
        animator.addUpdateListener(animatorListener);
        animator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancelling first stops further updates from replacing the shader; both stops being
        // slideColor paints the text in plain slideColor, and clearing the cache drops every
        // stored gradient.
        resetShader();
        animator.removeUpdateListener(animatorListener);
    }

    public void resetShader() {
        animator.cancel();
        shader = new LinearGradient(0, 100, offset, 100,
                new int[]{slideColor, slideColor},
                null, Shader.TileMode.CLAMP);
        invalidate();
        shaderCache.clear();
    }
    public void resumeAnimation() {
        // The check avoids restarting a running animation, which would send offset back to 90.
        if (!animator.isRunning()) {
            animator.start();
        }
    }
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        measuredWidth = MeasureSpec.getSize(widthMeasureSpec);
        measuredHeight = MeasureSpec.getSize(heightMeasureSpec);
        // The text wraps at the view width less a fixed dimension margin, clamped at 0 because
        // StaticLayout rejects a negative width.
        int maxWidth = measuredWidth - getResources().getDimensionPixelOffset(R.dimen.sw_dp_55);
        if (maxWidth < 0) {
            maxWidth = 0;
        }
        // Rebuilt on every measure pass, so the layout follows the latest width.
        layout = new StaticLayout(text, textPaint, maxWidth, Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, true);
    }
}
