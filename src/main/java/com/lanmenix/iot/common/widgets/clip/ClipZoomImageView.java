package com.lanmenix.iot.common.widgets.clip;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * The picture under ClipImageBorderView's frame: pinch to zoom, drag to move. The frame is the same
 * as the border view draws (clipWidth x clipHeight centred, or a square inside the horizontal
 * padding), the picture always covers it, and clip() returns what lies inside it.
 */
public class ClipZoomImageView extends AppCompatImageView {
    private static final float MAX_SCALE_FACTOR = 4f;

    private final Matrix imageMatrix = new Matrix();
    private final ScaleGestureDetector scaleDetector;
    private int horizontalPadding;
    private int clipWidth;
    private int clipHeight;
    /** The smallest zoom; 0 until the picture is first fitted to the frame. */
    private float minScale;
    /** The zoom floor given through setMinScale; 0 if none. */
    private float requestedMinScale;
    private boolean fitted;
    private float lastX;
    private float lastY;
    private int lastPointerCount;

    public ClipZoomImageView(Context context) {
        super(context);
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float scale = getScale();
                float factor = detector.getScaleFactor();
                float target = Math.max(minScale, Math.min(minScale * MAX_SCALE_FACTOR, scale * factor));
                imageMatrix.postScale(target / scale, target / scale, detector.getFocusX(), detector.getFocusY());
                keepFrameCovered();
                setImageMatrix(imageMatrix);
                return true;
            }
        });
    }

    public void setHorizontalPadding(int horizontalPadding) {
        this.horizontalPadding = horizontalPadding;
    }

    public void setClipSize(int perWidth, int perHeight) {
        clipWidth = perWidth;
        clipHeight = perHeight;
        resetScale();
    }

    /** Zoom never goes below this (for example so that a watch face keeps its size). */
    public void setMinScale(float scale) {
        minScale = scale;
        requestedMinScale = scale;
    }

    /** Fits the picture to the frame again (after a new or rotated picture). */
    public void resetScale() {
        fitted = false;
        requestLayout();
        invalidate();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        fitted = false;
        fitToFrame();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        fitToFrame();
    }

    /** The frame in view coordinates. */
    RectF getFrame() {
        if (clipWidth != 0 && clipHeight != 0) {
            float top = clipHeight > getHeight() ? 0 : (getHeight() - clipHeight) / 2f;
            float left = (getWidth() - clipWidth) / 2f;
            return new RectF(left, top, left + clipWidth, top + clipHeight);
        }
        float side = getWidth() - 2f * horizontalPadding;
        float top = (getHeight() - side) / 2f;
        return new RectF(horizontalPadding, top, horizontalPadding + side, top + side);
    }

    private void fitToFrame() {
        Drawable drawable = getDrawable();
        if (fitted || drawable == null || getWidth() == 0 || drawable.getIntrinsicWidth() <= 0) {
            return;
        }
        RectF frame = getFrame();
        float dw = drawable.getIntrinsicWidth();
        float dh = drawable.getIntrinsicHeight();
        float cover = Math.max(frame.width() / dw, frame.height() / dh);
        float scale = Math.max(cover, requestedMinScale);
        minScale = Math.max(requestedMinScale, cover);
        imageMatrix.reset();
        imageMatrix.postScale(scale, scale);
        imageMatrix.postTranslate(frame.centerX() - dw * scale / 2, frame.centerY() - dh * scale / 2);
        setImageMatrix(imageMatrix);
        fitted = true;
    }

    private float getScale() {
        float[] values = new float[9];
        imageMatrix.getValues(values);
        return values[Matrix.MSCALE_X];
    }

    /** Moves the picture back so that no part of the frame shows outside it. */
    private void keepFrameCovered() {
        Drawable drawable = getDrawable();
        if (drawable == null) {
            return;
        }
        RectF image = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        imageMatrix.mapRect(image);
        RectF frame = getFrame();
        float dx = 0;
        float dy = 0;
        if (image.left > frame.left) {
            dx = frame.left - image.left;
        } else if (image.right < frame.right) {
            dx = frame.right - image.right;
        }
        if (image.top > frame.top) {
            dy = frame.top - image.top;
        } else if (image.bottom < frame.bottom) {
            dy = frame.bottom - image.bottom;
        }
        imageMatrix.postTranslate(dx, dy);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        float x = 0;
        float y = 0;
        int count = event.getPointerCount();
        for (int i = 0; i < count; i++) {
            x += event.getX(i);
            y += event.getY(i);
        }
        x /= count;
        y /= count;
        if (count != lastPointerCount) {
            lastX = x;
            lastY = y;
            lastPointerCount = count;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                imageMatrix.postTranslate(x - lastX, y - lastY);
                keepFrameCovered();
                setImageMatrix(imageMatrix);
                lastX = x;
                lastY = y;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                lastPointerCount = 0;
                break;
            default:
                break;
        }
        return true;
    }

    /** The part of the picture inside the frame, at the frame's size in pixels. */
    public Bitmap clip() {
        RectF frame = getFrame();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, Math.round(frame.width())), Math.max(1, Math.round(frame.height())),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.translate(-frame.left, -frame.top);
        draw(canvas);
        return bitmap;
    }
}
