/*
 * Turns fling gestures on an otherwise empty view into slide callbacks that carry a strength
 * level. Every touch event goes to a GestureDetector, and its fling callback passes the start and
 * end events to handleFling. handleFling picks the dominant axis and the direction, then calls the
 * matching ControllerListener method with a level from calcSlideLevel. The level compares the
 * fling distance with a quarter of the view's measured width for horizontal slides or its height
 * for vertical ones. When no listener is set, flings are only logged.
 */
package com.lanmenix.iot.camera.activity.multi.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.lanmenix.iot.common.log.LogUtil;

public class HiddenControlView extends View {
    /**
     * Instance initializers run before constructor bodies, so this listener already exists when
     * initGesture hands it to the detector.
     */
    private final GestureDetector.OnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            LogUtil.debug("GestureDemoView", "onFling() velocityX = " + velocityX + ",velocityY=" + velocityY);
            handleFling(e1, e2);
            // onTouchEvent ignores the detector's return value, so what this returns has no effect
            // on event dispatch.
            return super.onFling(e1, e2, velocityX, velocityY);
        }
    };

    public HiddenControlView(Context context) {
        super(context);
        initGesture(context);
    }

    public HiddenControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initGesture(context);
    }

    public HiddenControlView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initGesture(context);
    }


    private ControllerListener controllerListener;
    private GestureDetector gestureDetector;

    private void initGesture(Context context) {
        // A clickable view consumes ACTION_DOWN in View.onTouchEvent, so the rest of the gesture
        // keeps arriving here and the detector sees a complete fling.
        setClickable(true);
        gestureDetector = new GestureDetector(context, gestureListener);
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        // The detector sees every event, but the view's own click handling decides the return
        // value.
        gestureDetector.onTouchEvent(motionEvent);
        return super.onTouchEvent(motionEvent);
    }

    /**
     * dx and dy are start minus end, so a positive dx means the finger moved left and a positive
     * dy means it moved up. When both axes are equal, the slide counts as vertical. Example: a
     * start at (500, 300) and an end at (200, 350) give dx 300 and dy -50, which calls onSlideLeft
     * with the distance 300.
     */
    private void handleFling(MotionEvent e1, MotionEvent e2) {
        if (controllerListener == null) {
            return;
        }
        float dx = e1.getX() - e2.getX();
        float dy = e1.getY() - e2.getY();
        LogUtil.debug("HiddenControlView", "【" + dx + "】【" + dy + "】");
        if (Math.abs(dx) > Math.abs(dy)) {
            if (dx > 0) {
                LogUtil.debug("HiddenControlView", "左");
                controllerListener.onSlideLeft(calcSlideLevel(false, Math.abs(dx)));
            } else {
                LogUtil.debug("HiddenControlView", "右");
                controllerListener.onSlideRight(calcSlideLevel(false, Math.abs(dx)));
            }
        } else {
            if (dy > 0) {
                LogUtil.debug("HiddenControlView", "上");
                controllerListener.onSlideUp(calcSlideLevel(true, Math.abs(dy)));
            } else {
                LogUtil.debug("HiddenControlView", "下");
                controllerListener.onSlideDown(calcSlideLevel(true, Math.abs(dy)));
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setControllerListener(ControllerListener controllerListener) {
        this.controllerListener = controllerListener;
    }

    /**
     * Implementations receive a level of 1, 2 or 4 from calcSlideLevel.
     */
    interface ControllerListener {
        /**
         * 左滑
         *
         * @param level 级别
         */
        void onSlideLeft(int level);

        /**
         * 右滑
         *
         * @param level 级别
         */
        void onSlideRight(int level);

        /**
         * 上滑
         *
         * @param level 级别
         */
        void onSlideUp(int level);

        /**
         * 下滑
         *
         * @param level 级别
         */
        void onSlideDown(int level);
    }

    /**
     * reference true measures against the height and false against the width. With a width of 800
     * the quarter is 200: a distance of 150 gives level 0 and result 1, 250 gives 1 and result 2,
     * 450 or 750 give 2 or 3 and result 4, and 850 gives 4 and falls to the default of 1. Before
     * measurement the quarter is 0, so the division yields infinity or NaN, and the cast lands on
     * the default or on 0, both of which return 1.
     */
    private int calcSlideLevel(boolean reference, float distance) {
        // one step per quarter of the view's height or width
        float referenceValue = (reference ? getMeasuredHeight() : getMeasuredWidth()) / 4.0F;
        int level = (int) (distance / referenceValue);
        int result = 1;
        switch (level) {
            case 0: {
                result = 1;
                break;
            }
            case 1: {
                result = 2;
                break;
            }
            case 3:
            case 2: {
                result = 4;
                break;
            }
            default: {
                result = 1;
                break;
            }
        }
        LogUtil.debug("HiddenControlView", "slide level - >" + result);
        return result;
    }
}
