/*
 * Turns its own RelativeLayout into a zoomable camera surface by setting its own scale and
 * translation: pinch zooms between 1x and 3x, one finger pans while zoomed, and a double tap
 * toggles between 2x and the reset state. onTouchEvent drives it all. A first finger starts a
 * drag, a second switches to pinch, and each move either pans through clampPan or rescales. Drags
 * also yield direction codes (1 left, 2 up, 3 right, 4 down, 0 released), which notifyDirection
 * forwards only on change. At 1x a swipe over 100 px picks the code; when zoomed, hitting a pan
 * edge does. Pan limits use the size cached in onLayout, so before the first layout they are zero.
 */
package com.lanmenix.iot.camera.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import androidx.core.util.Consumer;

import com.lanmenix.iot.common.log.LogUtil;

/**
 * support pan & zoom
 */
public class CameraZoomLayout extends RelativeLayout {
    /**
     * Touch modes: NONE between gestures, DRAG after the first finger goes down, MOVE while two
     * fingers pinch.
     */
    private static final int NONE = 0;
    private static final int DRAG = 1;
    private static final int MOVE = 2;
    /**
     * Pinch scale is clamped into 1..3; at 1 the pan limits in clampPan are zero.
     */
    private static final float MIN_SCALE = 1f;
    private static final float MAX_SCALE = 3f;
    private int touchMode;
    private Consumer<Integer> directionListener;
    /**
     * Raw screen position at ACTION_DOWN; swipe and clamp direction are judged from the total
     * movement since this point.
     */
    private float downRawX;
    private float downRawY;

    /**
     * Raw position at the previous event, so each move adds only the change since then to the pan.
     */
    private float lastRawX;
    private float lastRawY;
    /**
     * Spread of the two pointers when the second one touched down; pinch scale uses the ratio
     * against it.
     */
    private float pinchStartDistance;

    /**
     * Wall-clock time of the last lift, reset to 0 after a double tap so a third tap starts a new
     * pair.
     */
    private long lastClickTime;
    private float panX;
    private float panY;
    /**
     * Size captured at the first layout, from which the pan limits are derived.
     */
    private int measuredHeight = 0;
    private int measuredWidth = 0;
    private float scale = 1f;
    /**
     * Last code sent out; notifyDirection compares against it to drop repeats.
     */
    private int direction = 0;

    private boolean controllable = true;

    public CameraZoomLayout(Context context) {
        this(context, null);
    }

    public CameraZoomLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CameraZoomLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Being clickable makes the base onTouchEvent consume ACTION_DOWN, so the rest of the
        // gesture keeps arriving here.
        setClickable(true);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Only recorded while both are still zero; later size changes are not picked up.
        if (measuredHeight == 0 && measuredWidth == 0) {
            measuredHeight = this.getMeasuredHeight();
            measuredWidth = this.getMeasuredWidth();
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // When disabled the base view still sees the event, but returning false stops the rest of
        // this gesture from being delivered here.
        if (!controllable) {
            super.onTouchEvent(event);
            return false;
        }
        // Masking strips the pointer index, so second-finger down and up events reach their own
        // cases.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            //first finger press
            case MotionEvent.ACTION_DOWN: {
                touchMode = DRAG;
                // record touch position for later use
                lastRawX = event.getRawX();
                lastRawY = event.getRawY();
                downRawX = lastRawX;
                downRawY = lastRawY;
                break;
            }
            case MotionEvent.ACTION_POINTER_DOWN: {
                // mark for zoom,2 finger
                touchMode = MOVE;
                pinchStartDistance = pinchDistance(event);
                break;
            }
            // Lifting one of two fingers ends the pinch; the remaining finger does not pan until a
            // fresh first touch, and any active direction is cleared.
            case MotionEvent.ACTION_POINTER_UP:
                touchMode = NONE;
                notifyDirection(0);
                break;
            case MotionEvent.ACTION_UP:
                // if input is a double click or not
                if (Math.abs(System.currentTimeMillis() - lastClickTime) < 300) {
                    onDoubleClick();
                    lastClickTime = 0;
                } else {
                    lastClickTime = System.currentTimeMillis();
                }
                touchMode = NONE;
                notifyDirection(0);
                break;
            case MotionEvent.ACTION_MOVE: {
                if (touchMode == DRAG) {
                    // Pan accumulates raw screen deltas, so the view's own scale and translation
                    // do not distort it.
                    panX = panX + event.getRawX() - lastRawX;
                    panY = panY + event.getRawY() - lastRawY;
                    if (scale != 1f) {
                        // Only bits on the dominant axis since touch down are kept, e.g. a mostly
                        // leftward drag that is clamped on both axes keeps CLAMP_X_LEFT (2) and
                        // ignores the vertical bit.
                        int result = clampPan();
                        if (result != CLAMP_NONE) {
                            final int ret = Math.abs(event.getRawX() - downRawX) > Math.abs(event.getRawY() - downRawY) ?
                                    result & (CLAMP_X_LEFT | CLAMP_X_RIGHT) : result & (CLAMP_Y_TOP | CLAMP_Y_BOTTOM);
                            // Bit to code: 2 gives 1 left, 4 gives 2 up, 8 gives 3 right, 16 gives
                            // 4 down. Sent only while no direction is active, so a held drag
                            // reports once.
                            if (direction == 0 && ret != 0) {
                                // the clamp bit index is the direction code
                                notifyDirection((int) (Math.log(ret) / Math.log(2)));
                            }
                        }
                    } else {
                        // At 1x a swipe beyond 100 px on either axis reports its dominant axis,
                        // e.g. dx -150 and dy 40 gives 1 (left).
                        if (direction == 0) {
                            float diffX = event.getRawX() - downRawX;
                            float detaY = event.getRawY() - downRawY;
                            if (Math.abs(diffX) > 100 || Math.abs(detaY) > 100) {
                                if (Math.abs(diffX) > Math.abs(detaY)) {
                                    //horizontal
                                    if (diffX > 0) {
                                        notifyDirection(3);
                                    } else {
                                        notifyDirection(1);
                                    }
                                } else {
                                    //vertical
                                    if (detaY > 0) {
                                        notifyDirection(4);
                                    } else {
                                        notifyDirection(2);
                                    }
                                }
                            }
                        }
                    }
                    lastRawX = event.getRawX();
                    lastRawY = event.getRawY();
                } else if (touchMode == MOVE) {
                    // Scale is multiplied by the spread ratio, e.g. at 1x with a start spread of
                    // 200 px a spread of 300 px gives 1.5. It is then bounded and the pan
                    // re-clamped, since the limits shrink with scale.
                    float curDistance = pinchDistance(event);
                    scale = (scale * curDistance / pinchStartDistance);
                    if (scale < MIN_SCALE) {
                        scale = MIN_SCALE;
                    } else if (scale > MAX_SCALE) {
                        scale = MAX_SCALE;
                    }
                    setScaleX(scale);
                    setScaleY(scale);
                    clampPan();
                }
                break;
            }
            default:
                break;
        }
        return super.onTouchEvent(event);
    }

    /**
     * Every new code is stored and logged, but only 0..4 reach the listener, and only when one is
     * set.
     */
    private void notifyDirection(int direction) {
        if (this.direction == direction) {
            return;
        }
        this.direction = direction;
        LogUtil.debug("CameraZoomLayout", "mDirection -> " + this.direction);
        if (directionListener == null) return;
        switch (direction) {
            case 0:
                directionListener.accept(0);
                break;
            case 1:
                directionListener.accept(1);
                break;
            case 2:
                directionListener.accept(2);
                break;
            case 3:
                directionListener.accept(3);
                break;
            case 4:
                directionListener.accept(4);
                break;
            default:
                break;
        }
    }

    /**
     * Result bits of clampPan. CLAMP_NONE is always set as the base, so a result equal to it means
     * no side was clamped.
     */
    private static final int CLAMP_NONE = 1;
    private static final int CLAMP_X_LEFT = 1 << 1;
    private static final int CLAMP_Y_TOP = 1 << 2;
    private static final int CLAMP_X_RIGHT = 1 << 3;
    private static final int CLAMP_Y_BOTTOM = 1 << 4;

    /**
     * Limits pan per side to half the extra size that scaling about the center adds, (scale - 1) *
     * size / 2. At scale 2 and width 1080 px, panX stays within -540..540. Applies the translation
     * and returns the sides that were hit.
     */
    private int clampPan() {
        int result = CLAMP_NONE;
        if (panX > (scale - 1) * measuredWidth / 2) {
            panX = (scale - 1) * measuredWidth / 2;
            result |= CLAMP_X_RIGHT;
        } else if (panX < -((scale - 1) * measuredWidth / 2)) {
            panX = -((scale - 1) * measuredWidth / 2);
            result |= CLAMP_X_LEFT;
        }

        if (panY > (scale - 1) * measuredHeight / 2) {
            panY = (scale - 1) * measuredHeight / 2;
            result |= CLAMP_Y_BOTTOM;
        } else if (panY < -((scale - 1) * measuredHeight / 2)) {
            panY = -((scale - 1) * measuredHeight / 2);
            result |= CLAMP_Y_TOP;
        }

        setTranslationX(panX);
        setTranslationY(panY);
        return result;
    }

    /**
     * From the untouched state this zooms to 2x; from any other state it resets pan and scale to
     * 1x.
     */
    private void onDoubleClick() {
        LogUtil.debug("CameraZoomLayout", "doubleClick");
        if (panX == 0 && panY == 0 && scale == 1f) {
            scale = 2f;
        } else {
            panX = 0;
            panY = 0;
            scale = 1f;
        }
        setTranslationX(panX);
        setTranslationY(panY);
        clampScale();
        setScaleX(scale);
        setScaleY(scale);
    }

    /**
     * Spread between pointers 0 and 1 in view coordinates; only called while two fingers are down.
     */
    private float pinchDistance(MotionEvent event) {
        final float x = event.getX(0) - event.getX(1);
        final float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    /**
     * Receives direction codes 0..4; replaces any earlier listener.
     */
    public void setOnDirectionTouchListener(Consumer<Integer> listener) {
        this.directionListener = listener;
    }

    /**
     * when set false, pan and zoom are disabled and reset
     *
     * @param controllableIn : whether pan and zoom are enabled
     */
    public void setControllable(boolean controllableIn) {
        this.controllable = controllableIn;
        if (!controllable) {
            panX = 0;
            panY = 0;
            scale = 1f;
            setTranslationX(panX);
            setTranslationY(panY);
            clampScale();
            setScaleX(scale);
            setScaleY(scale);
        }
    }

    /**
     * Only raises scale to the minimum; the upper bound is enforced in the pinch path.
     */
    private void clampScale() {
        if (scale <= MIN_SCALE) {
            scale = MIN_SCALE;
        }
    }
}
