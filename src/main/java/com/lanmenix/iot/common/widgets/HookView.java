/*
 * Draws a connection-progress indicator in one of three stages chosen by setStatus: a ring with
 * three pulsing dots, a centred gesture bitmap, or a ring with a check mark that grows over
 * successive frames. Nothing is drawn until startHook sets running; stopHook clears it and stops
 * the dot animator. Paints and their dp-based sizes are created lazily on the first running draw.
 * While connecting, an ObjectAnimator drives bigIndex through its setter to pick the highlighted
 * dot; in the success stage onDraw advances the stroke counters itself and reschedules redraws
 * until the mark is complete.
 */
package com.lanmenix.iot.common.widgets;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.lanmenix.iot.common.R;
import com.lanmenix.iot.common.utils.ScreenUtil;

public class HookView extends View {
    private float strokeWidth = 30;
    private float dotStrokeWidth;
    float smallDotRadius;
    float bigDotRadius;
    private Paint arcPaint, dotPaint;
    private int sweepProgress = 0;
    private int arcX = 0, arcY = 0;
    private int lineX = 0, lineY = 0;
    private int padding = 50;
    private int completedSteps = 0;
    private Bitmap bitmap;
    private boolean running = false;
    ObjectAnimator animator;
    int bigIndex;
    /**
     * setStatus only stores the stage; it appears on the next draw, such as after startHook or an
     * invalidate.
     */
    private ConnectState status = ConnectState.CONNECTING;

    public enum ConnectState {
        CONNECTING, DEVICE_CONFIRM, SUCCESS
    }

    public HookView(Context context) {
        this(context, null);
    }

    public HookView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HookView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        ScreenUtil.init(getContext());
    }

    @Override
    protected void onDetachedFromWindow() {
        // The dot animator repeats forever, so it is stopped before the view leaves the window.
        cancelBigIndexAnimation();
        super.onDetachedFromWindow();
    }

    private void drawConfirmIcon(Canvas canvas) {
        if (bitmap == null) {
            bitmap = BitmapFactory.decodeResource(this.getResources(), R.mipmap.sp_ic_bind_device_gesture);
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        Rect src = null;
        // A null source rectangle draws the whole bitmap into a destination of its own size
        // centred in the view, using integer halves.
        RectF dst = new RectF(getWidth() / 2 - w / 2, getHeight() / 2 - h / 2, getWidth() / 2 + w / 2, getHeight() / 2 + h / 2);
        canvas.drawBitmap(bitmap, src, dst, arcPaint);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!running) {
            return;
        }
        // Sizes are converted from dp once here, and the same paint also draws the bitmap in the
        // confirm stage.
        if (arcPaint == null) {
            strokeWidth = ScreenUtil.dp2px(2.0F);
            padding = ScreenUtil.dp2px(10.0F);
            arcPaint = new Paint();
            arcPaint.setStrokeWidth(strokeWidth);
            arcPaint.setStyle(Paint.Style.STROKE);
            arcPaint.setStrokeCap(Paint.Cap.ROUND);
            arcPaint.setAntiAlias(true);
            arcPaint.setColor(Color.parseColor("#3399FF"));
        }
        int centerX = getWidth() / 2;
        // Reset each frame because the success branch doubles the width for the check mark.
        arcPaint.setStrokeWidth(strokeWidth);
        if (status == ConnectState.CONNECTING) {
            // The radius comes from the width alone, inset by the stroke width so the ring stays
            // inside the view.
            canvas.drawCircle(getWidth() / 2, getHeight() / 2, centerX - strokeWidth, arcPaint);
            startBigIndexAnimation();
            drawDots(canvas);
        } else if (status == ConnectState.DEVICE_CONFIRM) {
            cancelBigIndexAnimation();
            drawConfirmIcon(canvas);
        } else {
            cancelBigIndexAnimation();
            canvas.drawCircle(getWidth() / 2, getHeight() / 2, centerX - strokeWidth, arcPaint);
            arcPaint.setStrokeWidth(strokeWidth * 2);
            int lx = getWidth() / 4;
            float ly = centerX;
            int half = getWidth() / 2 - padding;
            // sweepProgress only delays the check mark: at 6 per frame it must reach padding
            // before the first stroke is drawn.
            sweepProgress += 6;
            if (sweepProgress >= padding) {
                // The short stroke grows 10 px right and down per frame toward centerX / 3; with
                // centerX 100 it goes 0, 10, 20, 30, 40, and at 40 the next block trims arcY by 7
                // to 33 and sets arcX to 33, keeping the stroke at 45 degrees.
                if (arcX < centerX / 3) {
                    arcX += 10;
                    arcY += 10;
                }
                if (arcX >= centerX / 3) {
                    // pull the short stroke back by the overshoot past its end point
                    arcY -= (arcX - centerX / 3);
                    arcX = centerX / 3;
                }
                canvas.drawLine(lx, ly, lx + arcX, centerX + arcY, arcPaint);

                // The long stroke starts where the short one ends and rises up and right by 10 px
                // per axis each frame until both reach two thirds of getWidth() / 2, since half +
                // padding equals that.
                if (arcX >= centerX / 3) {
                    if (lineX < (half + padding) * 2 / 3) {
                        lineX += 10;
                    }
                    if (lineY < (padding + half) * 2 / 3) {
                        lineY += 10;
                    }
                    canvas.drawLine(lx + arcX, centerX + arcY, lx + arcX + lineX, centerX + arcY - lineY, arcPaint);
                    if (lineX >= (half + padding) * 2 / 3 && lineY >= (half + padding) * 2 / 3) {
                        // Counts frames after both strokes reach full length; at 2 the redraw loop
                        // below stops, so one extra frame shows the finished mark.
                        completedSteps++;
                    }
                }
            }
            if (completedSteps < 2) {
                // Schedules the next step; the sweep and stroke counters advance only inside
                // onDraw.
                postInvalidateDelayed(1);
            }
        }
    }

    private void drawDots(Canvas canvas) {
        if (dotPaint == null) {
            dotStrokeWidth = ScreenUtil.dp2px(1.0F);
            smallDotRadius = ScreenUtil.dp2px(4.0F);
            bigDotRadius = ScreenUtil.dp2px(6.0F);
            dotPaint = new Paint();
            dotPaint.setStrokeWidth(dotStrokeWidth);
            dotPaint.setStyle(Paint.Style.FILL);
            dotPaint.setStrokeCap(Paint.Cap.ROUND);
            dotPaint.setAntiAlias(true);
        }
        for (int i = 0; i < 3; i++) {
            // Dots sit 2 * bigDotRadius apart around the middle one, at centre - 2R, centre and
            // centre + 2R.
            float firstX = getWidth() / 2 - bigDotRadius * 2;
            // The dot at bigIndex is drawn larger and in the solid colour; bigIndex 3 matches
            // none, so for that value all three are small.
            if (i == bigIndex) {
                dotPaint.setColor(Color.parseColor("#3399FF"));
                canvas.drawCircle(firstX + bigDotRadius * 2 * i, getHeight() / 2, bigDotRadius, dotPaint);
            } else {
                dotPaint.setColor(Color.parseColor("#773399FF"));
                canvas.drawCircle(firstX + bigDotRadius * 2 * i, getHeight() / 2, smallDotRadius, dotPaint);
            }
        }
    }

    private void startBigIndexAnimation() {
        if (animator == null) {
            // Animates through setBigIndex by property name, stepping 0 to 3 over one second
            // linearly and repeating.
            animator = ObjectAnimator.ofInt(this, "bigIndex", 0, 3);
            animator.setRepeatCount(ObjectAnimator.INFINITE);
            animator.setDuration(1000);
            animator.setInterpolator(new LinearInterpolator());
        }
        if (!animator.isRunning()) {
            animator.start();
        }
    }

    private void cancelBigIndexAnimation() {
        if (animator != null && animator.isRunning()) {
            animator.cancel();
        }
    }

    public void setBigIndex(int bigIndex) {
        // Invalidates only when the index changes, so the animator triggers a redraw a few times
        // per cycle rather than on every frame.
        if (this.bigIndex != bigIndex) {
            this.bigIndex = bigIndex;
            invalidate();
        }
    }

    public float getBigIndex() {
        return bigIndex;
    }

    public void startHook() {
        running = true;
        // Clearing the counters makes the check mark draw again from the start.
        resetState();
        invalidate();
    }

    public void stopHook() {
        running = false;
        cancelBigIndexAnimation();
        invalidate();
    }

    public void resetState() {
        sweepProgress = 0;
        arcX = 0;
        arcY = 0;
        lineX = 0;
        lineY = 0;
        completedSteps = 0;
    }

    public void setStatus(ConnectState state) {
        status = state;
    }

}
