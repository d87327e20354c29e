/*
 * Draws a filled circle centred in a square view, optionally with a thin translucent outline.
 * Measuring forces the view square, onSizeChanged derives the radius and centre from the final
 * size, and setFillColor changes the fill and the border choice and then redraws.
 */
package com.lanmenix.iot.common.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.lanmenix.iot.common.utils.PhoneInfoUtil;

public class CircleView extends View {

    private boolean drawBorder = false;
    private float radius;
    private float centerX;
    private float centerY;

    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint strokePaint;
    /**
     * The pixel width of 1dp; it is subtracted from the radius so the outline is not clipped at
     * the view edge.
     */
    private final int strokeWidth;

    public CircleView(Context context) {
        this(context, null);
    }

    public CircleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        fillPaint.setColor(Color.GREEN);

        strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        strokePaint.setAntiAlias(true);
        strokePaint.setColor(Color.parseColor("#4d000000"));
        strokePaint.setStyle(Paint.Style.STROKE);
        strokeWidth = PhoneInfoUtil.dpToPx(context, 1);
        strokePaint.setStrokeWidth(strokeWidth);
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // Uses only the spec sizes and always reports EXACTLY, so a 200x120 spec becomes 120x120
        // whatever the spec modes are.
        int length = Math.min(width, height);
        super.onMeasure(MeasureSpec.makeMeasureSpec(length, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(length, MeasureSpec.EXACTLY));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {

        int contentWidth = w - (this.getPaddingLeft() + this.getPaddingRight());
        int contentHeight = h - (this.getPaddingTop() + this.getPaddingBottom());
        // For a 120x120 view with 10px padding on each side and a 3px stroke, the content is
        // 100x100 and the radius is 50-3=47.
        radius = Math.min(contentWidth, contentHeight) * 0.5F - strokeWidth;
        // When padding leaves no room, the radius goes negative, the centre keeps its previous
        // value and super is skipped.
        if (radius < 0) {
            return;
        }
        // The centre comes from the full size, not the padded area, so uneven padding moves the
        // circle away from the content centre.
        centerX = w * 0.5F;
        centerY = h * 0.5F;

        super.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (drawBorder) {
            canvas.drawCircle(centerX, centerY, radius, fillPaint);
            // The stroke is drawn after the fill so the outline sits on top of the fill's edge.
            canvas.drawCircle(centerX, centerY, radius, strokePaint);
        } else {
            canvas.drawCircle(centerX, centerY, radius, fillPaint);
        }
    }

    public void setFillColor(int color, boolean drawBorder) {
        this.drawBorder = drawBorder;
        fillPaint.setColor(color);
        this.invalidate();
    }

}
