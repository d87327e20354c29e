/*
 * A progress bar that draws an image over its own bar. The image's right edge sits just left of
 * the current progress point, so the image moves along with the progress. setImageAndPadding
 * stores the image and padding and requests a redraw. onDraw first draws the normal bar and then
 * the image.
 */
package com.lanmenix.link.location.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class ImgProgressBar extends ProgressBar {

    private Paint paint;

    private int imageResId;

    private int imagePadding;

    public ImgProgressBar(Context context) {
        this(context, null);
    }

    public ImgProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ImgProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initPaint();
    }

    private void initPaint() {
        paint = new Paint();
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawImage(canvas);
    }

    public void setImageAndPadding(int imageId, int padding) {
        imageResId = imageId;
        imagePadding = padding;
        postInvalidate();
    }

    private void drawImage(Canvas canvas) {
        // 0 is the default and means no image was set, so only the bar is drawn.
        if (imageResId == 0) {
            return;
        }
        Drawable drawable = getResources().getDrawable(imageResId);

        if (drawable == null) {
            return;
        }

        // The image is a square that fills the height minus the padding on top and bottom. For
        // example, height 40 and padding 4 give 32.
        int imageSize = getHeight() - 2 * imagePadding;
        int progress = getProgress();
        int max = getMax();

        //获取起点值
        int start = (int) (getWidth() * (progress * 1.0f / max));

        // With width 200, progress 50 and max 100, start is 100. The bounds are then left 64, top
        // 4, right 96 and bottom 36, which ends the image 4 px before the progress point.
        drawable.setBounds(start - imageSize - imagePadding, imagePadding, start - imagePadding, imageSize + imagePadding);
        drawable.draw(canvas);

    }

}
