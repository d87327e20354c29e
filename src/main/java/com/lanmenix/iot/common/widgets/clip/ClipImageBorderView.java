/*
 * Draws a translucent dark mask around a central clip rectangle and a stroked border on that
 * rectangle, for use over an image being cropped. The rectangle is recomputed on every draw from
 * the view size. If both clip dimensions set through setClipSize are non-zero, they size the
 * rectangle; otherwise the horizontal padding is used and the rectangle is a square. Style 2 uses
 * a more opaque mask and adds thick corner marks. The setters do not invalidate the view, so new
 * values show only on the next redraw.
 */
package com.lanmenix.iot.common.widgets.clip;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * 外部绘制（显示）：1、矩形边框，2、阴影区域
 */
public class ClipImageBorderView extends View {

    /**
     * The defStyle given to the constructor, used here as a mode flag: 2 selects the darker mask
     * and the corner marks.
     */
    private final int style;
    /**
     * Left inset of the clip rectangle; offsetX and offsetY are recomputed in onDraw and then read
     * by drawCorners, so drawCorners must run after them.
     */
    private int offsetX;
    private int offsetY;
    private int horizontalPadding;
    /**
     * 矩形边框的宽度
     */
    private int clipWidth = 0;
    /**
     * While clipWidth or clipHeight is 0, onDraw uses the padding-based square instead of the clip
     * size.
     */
    private int clipHeight = 0;
    /**
     * 边框的颜色，默认为白色
     */
    private int borderColor = Color.parseColor("#FFFFFF");
    /**
     * 边框的宽度 单位dp
     */
    private int borderWidth = 1;
    private Paint paint;

    public ClipImageBorderView(Context context) {
        this(context, (AttributeSet) null);
    }

    public ClipImageBorderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ClipImageBorderView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        style = defStyle;

        // 将1dp的边框宽度转换为px
        borderWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                borderWidth, getResources().getDisplayMetrics());

        // One Paint serves the mask fill, the border stroke and the corner lines, so each stage
        // sets its own color, style or stroke width before drawing.
        paint = new Paint();
        paint.setAntiAlias(true);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Example: a 1080x1920 view with clip 800x600 gives offsetX (1080-800)/2 = 140 and offsetY
        // (1920-600)/2 = 660. Only the height is clamped: a clip taller than the view gives
        // offsetY 0.
        if (clipWidth != 0 && clipHeight != 0) {
            if (clipHeight > getHeight()) {
                offsetY = 0;
            } else {
                offsetY = (getHeight() - clipHeight) / 2;
            }
            offsetX = (getWidth() - clipWidth) / 2;
        } else {
            // Square frame with side width - 2*padding, centered vertically: 1080x1920 with 90 px
            // padding gives a 900 px side and offsetY (1920-900)/2 = 510.
            offsetX = horizontalPadding;
            offsetY = (getHeight() - (getWidth() - 2 * offsetX)) / 2;
        }

        int color;
        // Both colors are black with different alpha; style 2 uses the higher alpha, so its mask
        // is darker.
        if (style == 2) {
            color = Color.parseColor("#d9000000");
        } else {
            color = Color.parseColor("#aa000000");
        }
        paint.setColor(color);
        paint.setStyle(Paint.Style.FILL);
        // 左边
        canvas.drawRect(0, 0, offsetX, getHeight(), paint);
        // 右边
        canvas.drawRect(getWidth() - offsetX, 0, getWidth(), getHeight(), paint);
        // 上边
        canvas.drawRect(offsetX, 0, getWidth() - offsetX, offsetY, paint);
        // 下边
        canvas.drawRect(offsetX, getHeight() - offsetY, getWidth() - offsetX,
                getHeight(), paint);

        // 画边框
        paint.setColor(borderColor);
        // The stroke is centered on the rectangle edge, so half its width overlaps the mask.
        paint.setStrokeWidth(borderWidth);
        // 空心
        paint.setStyle(Paint.Style.STROKE);
        canvas.drawRect(offsetX, offsetY, getWidth() - offsetX, getHeight()
                - offsetY, paint);
        // drawCorners leaves the stroke width at 10; the next onDraw resets it when it draws the
        // border.
        if (style == 2) {
            drawCorners(canvas);
        }
    }

    /**
     * 在边框四角绘制加粗的角标
     */
    private void drawCorners(Canvas canvas) {
        // Each corner gets two 10 px lines placed 5 px outside the frame edge, so the inner side
        // of each stroke lies on the frame. Each line runs 70 px along the edge and 10 px past the
        // corner, so the pair overlaps at the corner. These lengths are raw pixels, not dp.
        float left = offsetX;
        float top = offsetY;
        float right = getWidth() - offsetX;
        float bottom = getHeight() - offsetY;

        paint.setStrokeWidth(10);

        canvas.drawLine(left - 5, top - 10, left - 5, top + 70, paint);
        canvas.drawLine(left - 10, top - 5, left + 70, top - 5, paint);

        canvas.drawLine(right + 5, top - 10, right + 5, top + 70, paint);
        canvas.drawLine(right + 10, top - 5, right - 70, top - 5, paint);

        canvas.drawLine(left - 5, bottom + 10, left - 5, bottom - 70, paint);
        canvas.drawLine(left - 10, bottom + 5, left + 70, bottom + 5, paint);

        canvas.drawLine(right + 5, bottom + 10, right + 5, bottom - 70, paint);
        canvas.drawLine(right + 10, bottom + 5, right - 70, bottom + 5, paint);
    }

    /**
     * Takes pixels. It is only read when no clip size is set.
     */
    public void setHorizontalPadding(int mHorizontalPadding) {
        this.horizontalPadding = mHorizontalPadding;
    }

    /**
     * Passing 0 for either value returns the view to the padding-based square.
     */
    public void setClipSize(int perWidth, int perHeight) {
        clipWidth = perWidth;
        clipHeight = perHeight;
    }
}
