/*
 * Lets an optional listener claim touch events that land inside the main floating button's current
 * bounds, before normal dispatch. onInterceptTouchEvent hit-tests the event point against
 * mainFloatingButton's edges and asks mOnInterceptTouchEventListener only on a hit; otherwise, or
 * when the listener declines, the parent's decision applies.
 */
package com.heytap.nearx.uikit.widget.floatingbutton

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent

class NearFeedbackFloatingButton : NearFloatingButton {

    var mOnInterceptTouchEventListener: OnInterceptTouchEventListener? = null

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int)
            : super(context, attrs, defStyleAttr)

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        if (hitTestMainFloatingButton(ev.x.toInt(), ev.y.toInt())) {
            if (mOnInterceptTouchEventListener?.shouldIntercept(ev) == true) {
                return true
            }
        }
        return super.onInterceptTouchEvent(ev)
    }

    private fun hitTestMainFloatingButton(touchX: Int, touchY: Int): Boolean {
        val mainFloatingButton = this.mainFloatingButton
        return mainFloatingButton != null &&
                mainFloatingButton.let {
                    // Empty bounds never count as a hit, and the right and bottom edges are
                    // exclusive: with left 0 and right 100, x 100 misses.
                    it.left < it.right && it.top < it.bottom && touchX >= it.left &&
                            touchX < it.right && touchY >= it.top && touchY < it.bottom
                }
    }

    interface OnInterceptTouchEventListener {
        fun shouldIntercept(event: MotionEvent): Boolean
    }
}
