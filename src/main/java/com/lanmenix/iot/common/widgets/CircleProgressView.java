package com.lanmenix.iot.common.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A ring the user holds down to confirm (stop or unlock a workout): while pressed it fills; a
 * press held until the ring is full finishes, a press let go earlier cancels. After a cancel the
 * ring runs back to empty while recovering is on (setRecoverProgress).
 */
public class CircleProgressView extends View {

    /** Told when a press starts filling the ring, when it is let go early, and when it fills it. */
    public interface OnLongPressStatusListener {
        void onLongPressStart();

        void onLongPressCancel();

        void onLongPressFinish();
    }

    /** How long a press must be held to fill the ring. */
    private static final long FILL_DURATION_MS = 1000L;
    /** How long a full ring takes to run back to empty. */
    private static final long RECOVER_DURATION_MS = 300L;
    private static final long FRAME_MS = 16L;

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF ringBounds = new RectF();
    private final Handler handler = new Handler(Looper.getMainLooper());
    /** Moves the ring a frame at a time by the clock (not by an animator, which the system's animation scale could end at once). */
    private final Runnable frame = new Runnable() {
        @Override
        public void run() {
            step();
        }
    };

    private OnLongPressStatusListener listener;
    /** 0 (empty) to 1 (full). */
    private float progress;
    private boolean recoverProgress = true;
    /** 1 while a press fills the ring, -1 while it runs back, 0 at rest. */
    private int direction;
    private long lastFrameTime;

    public CircleProgressView(Context context) {
        this(context, null);
    }

    public CircleProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float stroke = 4 * getResources().getDisplayMetrics().density;
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeWidth(stroke);
        trackPaint.setColor(Color.LTGRAY);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(stroke);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setColor(Color.RED);
        setClickable(true);
    }

    public void setOnLongPressStatusListener(OnLongPressStatusListener listener) {
        this.listener = listener;
    }

    /** Whether the ring runs back to empty after a press was let go early. */
    public void setRecoverProgress(boolean recoverProgress) {
        this.recoverProgress = recoverProgress;
    }

    /** Runs the ring back to empty now. */
    public void startRecoverProgress() {
        run(-1);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (listener != null) {
                    listener.onLongPressStart();
                }
                run(1);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (direction == 1) {
                    run(0);
                    if (listener != null) {
                        listener.onLongPressCancel();
                    }
                    if (recoverProgress) {
                        startRecoverProgress();
                    }
                }
                return true;
            default:
                return true;
        }
    }

    private void run(int newDirection) {
        handler.removeCallbacks(frame);
        direction = newDirection;
        lastFrameTime = SystemClock.uptimeMillis();
        if (newDirection != 0) {
            handler.postDelayed(frame, FRAME_MS);
        }
    }

    private void step() {
        long now = SystemClock.uptimeMillis();
        long elapsed = now - lastFrameTime;
        lastFrameTime = now;
        if (direction == 1) {
            progress = Math.min(1f, progress + (float) elapsed / FILL_DURATION_MS);
        } else {
            progress = Math.max(0f, progress - (float) elapsed / RECOVER_DURATION_MS);
        }
        invalidate();
        boolean done = direction == 1 ? progress >= 1f : progress <= 0f;
        if (!done) {
            handler.postDelayed(frame, FRAME_MS);
            return;
        }
        boolean filled = direction == 1;
        direction = 0;
        if (filled && listener != null) {
            listener.onLongPressFinish();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(frame);
        direction = 0;
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float inset = trackPaint.getStrokeWidth() / 2f;
        float size = Math.min(getWidth(), getHeight());
        float left = (getWidth() - size) / 2f + inset;
        float top = (getHeight() - size) / 2f + inset;
        ringBounds.set(left, top, left + size - 2 * inset, top + size - 2 * inset);
        canvas.drawArc(ringBounds, 0f, 360f, false, trackPaint);
        canvas.drawArc(ringBounds, -90f, 360f * progress, false, progressPaint);
    }
}
