/*
 * ViewPager whose paging can be turned off with setScrollble. When it is off, mostly horizontal
 * leftward drags are swallowed before the pager sees them, and all other touches still pass
 * through. When it is on, events go straight to the normal ViewPager handling.
 */
package com.lanmenix.link.sport.modules.home.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

import com.lanmenix.iot.common.log.LogUtil;

public class CustomerViewpager extends ViewPager {
    private boolean isCanScroll = true;
    /**
     * Last touch point, recorded on ACTION_DOWN; beforeX also advances on each MOVE that is not
     * swallowed, so X deltas are per step, while beforeY stays at the down point.
     */
    private float beforeX,beforeY;

    public CustomerViewpager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomerViewpager(Context context) {
        super(context);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (isCanScroll){
            return super.dispatchTouchEvent(ev);
        }else {
            switch (ev.getAction()){
                case MotionEvent.ACTION_DOWN: {
                    beforeX = ev.getX();
                    beforeY = ev.getY();
                    break;
                }
                case MotionEvent.ACTION_MOVE:{
                    // Example: down at x=300, then a move to x=260 with y changed by 10 gives
                    // motionValue -40; since 40 > 10, the event is consumed.
                    float motionValue = ev.getX() - beforeX;
                    float motionValueY = ev.getY() - beforeY;
                    LogUtil.d("motionValue="+motionValue+"  motionValueY="+motionValueY);
                    // swallow mostly-horizontal moves to the left while scrolling is disabled
                    if (motionValue < 0 && Math.abs(motionValue) > Math.abs(motionValueY)){
                        // Returning true without calling super reports the event as handled, so
                        // the pager never receives this move.
                        return true;
                    }
                    beforeX = ev.getX();
                    break;
                }
            }
            return super.dispatchTouchEvent(ev);
        }
    }

    public boolean isScrollble() {
        return isCanScroll;
    }
    public void setScrollble(boolean canScroll) {
        isCanScroll = canScroll;
    }

}
