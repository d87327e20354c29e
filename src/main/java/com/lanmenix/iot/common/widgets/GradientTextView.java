/*
 * Draws its text itself with a horizontal three-colour linear gradient that spans the measured
 * width. setText caches the string and its pixel bounds, onMeasure stores the size and rebuilds
 * the shader when the width changes, and onDraw centres the cached string using those bounds. The
 * gradient is installed on the TextView's own paint, and setColors or a new width replaces it.
 */
package com.lanmenix.iot.common.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.lanmenix.iot.common.R;
import com.lanmenix.iot.common.log.LogPath;
import com.lanmenix.iot.common.log.LogUtil;

public class GradientTextView extends AppCompatTextView {

    private int viewWidth;
    private int viewHeight;
    private Paint paint;
    private String text;
    private Rect textBounds;
    private LinearGradient gradient;
    /**
     * Gradient stops in begin, half, end order; with null positions LinearGradient spaces them
     * evenly at 0, 0.5 and 1 across the width.
     */
    private int[] colors = new int[3];

    public GradientTextView(Context context) {
        this(context, null);
    }

    public GradientTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GradientTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.GradientTextView);
        try {
            colors[0] = typedArray.getColor(R.styleable.GradientTextView_gradient_begin_color,
                    0xFFFDAB56);
            colors[1] = typedArray.getColor(R.styleable.GradientTextView_gradient_half_color,
                    0xFFFCC67C);
            colors[2] = typedArray.getColor(R.styleable.GradientTextView_gradient_end_color,
                    0xFFFCDEA0);
        } finally {
            typedArray.recycle();
        }
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        super.setText(text, type);
        if (textBounds == null) {
            textBounds = new Rect();
        }
        // Uses the view's own TextPaint, so the shader set in updateShader and the text size used
        // for the bounds are the ones onDraw draws with.
        paint = getPaint();
        this.text = getText().toString();
        paint.getTextBounds(this.text, 0, this.text.length(), textBounds);
    }


    public void setColors(int[] colors) {
        // The array is kept by reference, so later changes by the caller show up the next time the
        // shader is rebuilt.
        this.colors = colors;
        updateShader();
    }

    @Override
    protected void onDraw(Canvas canvas) {

        LogUtil.d("onDraw", LogPath.logDir);
        // Skips super.onDraw so only this gradient text is drawn; x centres the bounds width and y
        // puts the baseline half the bounds height below centre, e.g. a 200x60 view with 80x20
        // bounds draws at (60, 40).
        canvas.drawText(text, viewWidth / 2F - textBounds.width() / 2F,
                viewHeight / 2F + textBounds.height() / 2F, paint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Only a width change rebuilds the shader, since the gradient runs from 0 to viewWidth
        // horizontally and does not depend on height.
        if (viewWidth != getMeasuredWidth()) {
            viewWidth = getMeasuredWidth();
            viewHeight = getMeasuredHeight();
            updateShader();
            LogUtil.d("onMeasure_" + viewWidth, LogPath.logDir);
        }
    }

    private void updateShader() {
        // REPEAT tiles the gradient again beyond viewWidth instead of stretching the end colour.
        gradient = new LinearGradient(0, 0, viewWidth, 0, colors, null, Shader.TileMode.REPEAT);
        paint.setShader(gradient);
    }
}
