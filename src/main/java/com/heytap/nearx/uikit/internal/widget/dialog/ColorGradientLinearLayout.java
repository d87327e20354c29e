package com.heytap.nearx.uikit.internal.widget.dialog;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * The row of a dialog's pickers, with a vertical colour gradient laid over its children (the fade
 * at the top and bottom of the wheels). {@link #a(int[], float[])} sets the gradient's colours and
 * their stops; transparent colours turn the fade off.
 */
public class ColorGradientLinearLayout extends LinearLayout {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int[] colors;
    private float[] positions;

    public ColorGradientLinearLayout(Context context) {
        super(context);
    }

    public ColorGradientLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ColorGradientLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Sets the gradient's colours, from top to bottom, at the given stops (0 to 1). */
    public void setGradient(int[] colors, float[] positions) {
        this.colors = colors;
        this.positions = positions;
        updateShader(getHeight());
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateShader(h);
    }

    private void updateShader(int height) {
        paint.setShader(colors == null || height <= 0 ? null
                : new LinearGradient(0, 0, 0, height, colors, positions, Shader.TileMode.CLAMP));
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (paint.getShader() != null) {
            canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
        }
    }
}
