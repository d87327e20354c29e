/*
 * Makes its own RelativeLayout pinch-zoomable from 1x to 3x, pannable when zoomed, and
 * double-tap-toggled between 2x and reset, all by setting its own scale and translation. Like a
 * drag and pinch state machine, one finger starts DRAG and a second switches to MOVE. It also
 * negotiates with its parent: a pinch and an in-bounds zoomed drag call
 * requestDisallowInterceptTouchEvent(true). A drag that pushes past the horizontal pan limit
 * passes false, so an enclosing container can take over at the edge. Pan limits use the size
 * cached at the first layout.
 */
package com.lanmenix.iot.camera.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import com.lanmenix.iot.common.log.LogUtil;

/**
 * support pan & zoom
 */
public class CameraZoomLayout2 extends RelativeLayout {
    private static final int NONE = 0;
    private static final int DRAG = 1;
    private static final int MOVE = 2;
    private static final float MIN_SCALE = 1f;
    private static final float MAX_SCALE = 3f;
    /**
     * NONE between gestures, DRAG with one finger, MOVE during a pinch.
     */
    private int touchMode;

    private float downRawX;
    private float downRawY;

    /**
     * Raw position at the previous event; a zoomed drag adds only the change since then.
     */
    private float lastRawX;
    private float lastRawY;
    private float pinchStartDistance;

    /**
     * Wall-clock time of the last lift; reset to 0 after a double tap.
     */
    private long lastClickTime;
    private float panX;
    private float panY;
    /**
     * Size from the first layout; pan limits derive from it.
     */
    private int measuredHeight = 0;
    private int measuredWidth = 0;
    private float scale = 1f;

    private boolean controllable = true;

    public CameraZoomLayout2(Context context) {
        this(context, null);
    }

    public CameraZoomLayout2(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CameraZoomLayout2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Clickable so the base onTouchEvent consumes the down event and the gesture keeps coming
        // here.
        setClickable(true);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Captured once, while both are still zero.
        if (measuredHeight == 0 && measuredWidth == 0) {
            measuredHeight = this.getMeasuredHeight();
            measuredWidth = this.getMeasuredWidth();
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Disabled: the base view sees the event, but returning false stops further events of this
        // gesture.
        if (!controllable) {
            super.onTouchEvent(event);
            return false;
        }
        // Masking strips the pointer index so second-finger events match their cases.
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
                // Stops the parent from taking the gesture while two fingers pinch.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            }
            // Ends the pinch; the remaining finger does not drag until a fresh touch.
            case MotionEvent.ACTION_POINTER_UP:
                touchMode = NONE;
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
                break;
            case MotionEvent.ACTION_MOVE: {
                if (touchMode == DRAG) {
                    // At 1x a drag is ignored here and falls through to the base handler.
                    if (scale != 1f) {
                        panX = panX + event.getRawX() - lastRawX;
                        panY = panY + event.getRawY() - lastRawY;
                        lastRawX = event.getRawX();
                        lastRawY = event.getRawY();
                        // Horizontal edge check, e.g. scale 2 and width 1080 gives 540. Past it,
                        // panX is pinned and the parent may intercept; break leaves the switch
                        // without applying translation and returns the base handler's result.
                        final float limit = (scale - 1f) * measuredWidth / 2f;
                        if(panX > limit) {
                            panX = limit;
                            getParent().requestDisallowInterceptTouchEvent(false);
                            break;
                        } else if (panX < -limit) {
                            panX = -limit;
                            getParent().requestDisallowInterceptTouchEvent(false);
                            break;
                        }
                        // Inside the horizontal bounds the parent is blocked, translation is
                        // applied with vertical clamping, and the event is consumed.
                        getParent().requestDisallowInterceptTouchEvent(true);
                        clampPan();
                        return true;
                    }
                } else if (touchMode == MOVE) {
                    float curDistance = pinchDistance(event);
                    // Multiplies by the spread ratio, e.g. 1x with start spread 200 px and current
                    // 300 px gives 1.5; then bounded to 1..3 and the pan re-clamped.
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
     * CLAMP_START is always set; the other bits mark which sides were clamped.
     */
    private static final int CLAMP_START = 1;
    private static final int CLAMP_X_LEFT = 1 << 1;
    private static final int CLAMP_Y_TOP = 1 << 2;
    private static final int CLAMP_X_RIGHT = 1 << 3;
    private static final int CLAMP_Y_BOTTOM = 1 << 4;

    /**
     * Bounds pan per axis to (scale - 1) * size / 2, applies the translation, and returns the
     * clamp bits.
     */
    private int clampPan() {
        int result = CLAMP_START;
        final float limitX = (scale - 1f) * measuredWidth / 2f;
        if (panX > limitX) {
            panX = limitX;
            result |= CLAMP_X_RIGHT;
        } else if (panX < -limitX) {
            panX = -limitX;
            result |= CLAMP_X_LEFT;
        }

        final float limitY = (scale - 1f) * measuredHeight / 2f;
        if (panY > limitY) {
            panY = limitY;
            result |= CLAMP_Y_BOTTOM;
        } else if (panY < -limitY) {
            panY = -limitY;
            result |= CLAMP_Y_TOP;
        }

        setTranslationX(panX);
        setTranslationY(panY);
        return result;
    }

    /**
     * From the untouched state zoom to 2x, otherwise reset pan and scale to 1x.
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
        setScaleX(scale);
        setScaleY(scale);
    }

    /**
     * Spread between pointers 0 and 1 in view coordinates; only used while two fingers are down.
     */
    private float pinchDistance(MotionEvent event) {
        final float x = event.getX(0) - event.getX(1);
        final float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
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
            setScaleX(scale);
            setScaleY(scale);
        }
    }
}
