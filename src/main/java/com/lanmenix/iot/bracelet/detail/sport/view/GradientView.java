/*
 * Draws a text string centred in the view with a highlight band that sweeps across it without end.
 * An endlessly repeating ValueAnimator passes positions to updateListener. The listener builds or
 * looks up a LinearGradient for that position and asks for a redraw. onDraw puts the current
 * shader on the text paint and paints the StaticLayout built in onMeasure. Attaching restarts the
 * sweep, while detaching or reset stops it and leaves a solid shader.
 */
package com.lanmenix.iot.bracelet.detail.sport.view;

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

import com.lanmenix.iot.bracelet.R;

import java.util.HashMap;
import java.util.Map;

public class GradientView extends View {

    private float gradientX = 0;
    StaticLayout layout;
    private String text;
    private int viewWidth;
    private int viewHeight;
    /**
     * Gradients keyed by the integer part of gradientX, so a sweep from 90 to 600 holds at most
     * 511 entries. Frames that share an integer reuse the first shader built for it. The cache is
     * cleared on construction and on reset.
     */
    Map<Integer, Shader> shaderCache = new HashMap<>();

    /**
     * 滚动动画
     */
    private ValueAnimator animator;
    private TextPaint textPaint;
    private Shader shader;
    private float textAscent;
    private int textSize;
    int textColor;
    int slideColor;

    public GradientView(Context context, AttributeSet attrs) {
        super(context, attrs);
        shaderCache.clear();
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.GradientView);
        text = typedArray.getString(R.styleable.GradientView_StringToShow);
        textSize = (int) (typedArray.getDimension(R.styleable.GradientView_TextSize, 40));
        textColor = typedArray.getColor(R.styleable.GradientView_TextColor, Color.GRAY);
        slideColor = typedArray.getColor(R.styleable.GradientView_SlideColor, Color.WHITE);
        typedArray.recycle();
        //设置滚动动画
        animator = ValueAnimator.ofFloat(90.f, 600.f);
        animator.setDuration(1800);
        animator.addUpdateListener(updateListener);
        // gradientX runs from 90 to 600 every 1800 ms until cancelled.
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.start();

        //设置文字画笔的基本属性
        textPaint = new TextPaint();
        textPaint.setAntiAlias(true);
        textPaint.setColor(slideColor);
        textPaint.setTextSize(textSize);
        textPaint.setTextAlign(Paint.Align.CENTER);

        textAscent = textPaint.ascent();

        setFocusable(true);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The shader is set on every draw because updateListener replaces the shader field as the
        // sweep moves. layout is only created in onMeasure, so drawing relies on a measure pass
        // having run first.
        textPaint.setShader(shader);
        canvas.save();
        // The x origin is the view's centre, and the block is centred vertically: for a 200 px
        // high view and a 40 px layout, the top lands at 100 - 20 = 80.
        canvas.translate(viewWidth / 2, (viewHeight / 2) - (layout.getHeight() / 2));
        layout.draw(canvas);
        canvas.restore();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Removing before adding keeps a single copy of the listener, whether the constructor
        // added it or an earlier detach removed it.
        animator.removeUpdateListener(updateListener);
        animator.addUpdateListener(updateListener);
        animator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        reset();
        animator.removeUpdateListener(updateListener);
    }

    public void reset() {
        animator.cancel();
        // With both colours equal the gradient is solid slideColor, so once the sweep stops the
        // text is drawn plainly.
        shader = new LinearGradient(0, 100, gradientX, 100,
                new int[]{slideColor, slideColor},
                null, Shader.TileMode.CLAMP);
        invalidate();
        shaderCache.clear();
    }

    public void startAnimation() {
        if (!animator.isRunning()) {
            animator.start();
        }
    }

    /**
     * 为文本颜色增加渐变
     */
    private ValueAnimator.AnimatorUpdateListener updateListener = new ValueAnimator.AnimatorUpdateListener() {
        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            gradientX = (float) animation.getAnimatedValue();
            Shader findShader = shaderCache.get((int) gradientX);
            if (findShader == null) {
                // The band runs from gradientX - 300 to gradientX with eight evenly spaced stops,
                // and slideColor sits at stops 3 and 4 of 0 to 7. For gradientX 400 the highlight
                // covers about x 229 to 271, and CLAMP keeps textColor beyond both ends.
                shader = new LinearGradient(gradientX - 300, 100, gradientX, 100,
                        new int[]{textColor, textColor, textColor, slideColor, slideColor, textColor, textColor, textColor},
                        null, Shader.TileMode.CLAMP);
                shaderCache.put((int) gradientX, shader);
            } else {
                shader = findShader;
            }
            //重新绘制文本
            postInvalidate();
        }
    };

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int lineMaxProgressWidth = getResources().getDimensionPixelOffset(R.dimen.sw_dp_55);
        viewWidth = MeasureSpec.getSize(widthMeasureSpec);
        viewHeight = MeasureSpec.getSize(heightMeasureSpec);
        // The wrapping width is the measured width less the sw_dp_55 dimension, and the layout is
        // rebuilt on every measure.
        layout = new StaticLayout(text, textPaint, viewWidth-lineMaxProgressWidth, Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, true);
    }

}
