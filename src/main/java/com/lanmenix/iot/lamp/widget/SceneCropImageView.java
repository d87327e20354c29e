/*
 * Clips an ImageView's drawing to a rounded rectangle with 25-pixel corners, building the path
 * from the size cached in onLayout before the image is drawn.
 */
package com.lanmenix.iot.lamp.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 场景图的圆角裁剪
 */
public class SceneCropImageView extends ImageView {
    /**
     * Set in onLayout; both are zero until the first layout, so no clip is applied before then.
     */
    float viewWidth, viewHeight;

    public SceneCropImageView(Context context) {
        this(context, null);
    }

    public SceneCropImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SceneCropImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        viewWidth =  getWidth();
        viewHeight =  getHeight();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A fixed pixel value, not scaled by screen density.
        float cornerRadius = 25f;
        // 判断 宽度 和 高度 是否大于 圆角半径
        if (viewWidth > cornerRadius && viewHeight > cornerRadius) {
            // Each corner is a quadratic curve whose control point is the true corner; for 100 by
            // 60 the top edge runs straight from x 25 to x 75.
            Path path = new Path();
            path.moveTo(cornerRadius, 0);
            path.lineTo(viewWidth - cornerRadius, 0); // 上面那条线
            path.quadTo(viewWidth, 0, viewWidth, cornerRadius); // 右上角及右边
            path.lineTo(viewWidth, viewHeight - cornerRadius); // 右边
            path.quadTo(viewWidth, viewHeight, viewWidth - cornerRadius, viewHeight); // 右下角及下面
            path.lineTo(cornerRadius, viewHeight); // 下面
            path.quadTo(0, viewHeight, 0, viewHeight - cornerRadius);
            path.lineTo(0, cornerRadius);
            path.quadTo(0, 0, cornerRadius, 0);
            // The clip must come before super.onDraw so the image is drawn inside the path.
            canvas.clipPath(path);
        }
        super.onDraw(canvas);
    }
}
