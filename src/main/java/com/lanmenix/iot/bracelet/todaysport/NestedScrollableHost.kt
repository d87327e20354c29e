/*
 * Decides, for each touch gesture, whether the nearest ViewPager2 ancestor or this layout's first
 * child should receive a drag. Every event that reaches onInterceptTouchEvent is first passed to
 * handleTouchEvent, which records the down point. On later moves it compares the scaled movement
 * with the touch slop and switches the ancestor's interception on or off through
 * parent.requestDisallowInterceptTouchEvent. The layout itself never intercepts beyond what
 * FrameLayout does.
 */
package com.lanmenix.iot.bracelet.todaysport

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.FrameLayout
import androidx.viewpager2.widget.ViewPager2
import kotlin.math.abs
import kotlin.math.sign

class NestedScrollableHost : FrameLayout {

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    private var startX = 0f
    private var startY = 0f
    /**
     * Distance in pixels a finger must travel, after the axis scaling in handleTouchEvent, before
     * a move counts as a drag.
     */
    private var touchSlop = ViewConfiguration.get(context).scaledTouchSlop

    /**
     * Looked up again on every access by walking up the view tree; it is null when no ancestor is
     * a ViewPager2.
     */
    private val parentViewPager: ViewPager2?
        get() {
            var v: View? = parent as? View
            while (v != null && v !is ViewPager2) {
                v = v.parent as? View
            }
            return v as? ViewPager2
        }

    /**
     * Only the first child is checked, so any further children have no effect on the decision.
     */
    private val child: View?
        get() = if (childCount > 0) getChildAt(0) else null

    /**
     * Orientation 0 means horizontal and 1 vertical, as ViewPager2 defines them, and any other
     * value throws.
     */
    private fun canScrollChild(orientation: Int, direction: Float): Boolean {
        // The sign is flipped because a finger moving by a positive amount scrolls content back
        // toward its start. For example, dx = 20 gives dir = -1, which asks
        // canScrollHorizontally(-1). A direction of 0 gives dir 0.
        val dir = -sign(direction).toInt()
        return when (orientation) {
            0 -> child?.canScrollHorizontally(dir) ?: false
            1 -> child?.canScrollVertically(dir) ?: false
            else -> throw IllegalArgumentException()
        }
    }

    override fun onInterceptTouchEvent(event: MotionEvent): Boolean {
        handleTouchEvent(event)
        return super.onInterceptTouchEvent(event)
    }

    private fun handleTouchEvent(event: MotionEvent) {
        val parentViewPager = parentViewPager ?: return
        val orientation = parentViewPager.orientation

        // When the child cannot scroll either way along the pager's axis, the pager keeps full
        // control and no state is recorded.
        if (!canScrollChild(orientation, -1f) && !canScrollChild(orientation, 1f)) return

        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                startX = event.x
                startY = event.y
                // On touch down the ancestor is blocked from intercepting, so the child gets the
                // first chance at the gesture.
                parent.requestDisallowInterceptTouchEvent(true)
            }
            MotionEvent.ACTION_MOVE -> {
                val dx = event.x - startX
                val dy = event.y - startY
                val isVpHorizontal = orientation == 0

                // The movement along the parent pager's axis counts only half
                val scaledDx = (if (isVpHorizontal) 0.5f else 1f) * abs(dx)
                // Example with a horizontal pager: dx = 40 and dy = 30 give scaledDx = 20 and
                // scaledDy = 30, so the vertical movement counts as larger.
                val scaledDy = abs(dy) * (if (isVpHorizontal) 1f else 0.5f)

                if (scaledDx > touchSlop || scaledDy > touchSlop) {
                    // When the larger scaled movement runs across the pager's axis, interception
                    // is handed back to the ancestor.
                    if (isVpHorizontal == (scaledDy > scaledDx)) {
                        parent.requestDisallowInterceptTouchEvent(false)
                    } else {
                        // The direction is the raw displacement along the pager's axis, so the
                        // sign picks which way to test.
                        if (canScrollChild(orientation, if (isVpHorizontal) dx else dy)) {
                            parent.requestDisallowInterceptTouchEvent(true)
                        } else {
                            // When the child cannot scroll further and is itself a ViewPager2, the
                            // ancestor stays blocked unless the child's current item equals the
                            // value checked below.
                            if (child is ViewPager2) {
                                val childVP = child as ViewPager2

                                if (childVP.currentItem != 2147483646) {
                                    parent.requestDisallowInterceptTouchEvent(true)
                                    return
                                }

                            }
                            parent.requestDisallowInterceptTouchEvent(false)
                        }
                    }
                }
            }
        }
    }
}
