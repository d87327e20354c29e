/*
 * A draggable floating button that follows the finger inside the screen, treats a short, nearly
 * still touch as a click, and after a drag glides to the nearer left or right edge. The
 * constructor reads screen size, status bar height and edge margin once, and dragTo and snapToEdge
 * clamp against them. ACTION_DOWN stores the start position and time, which dragTo and isClick
 * read on later events, so each gesture depends on its down event. The glide is run by the inner
 * MoveAnimator, which reposts itself on the main thread.
 */
package com.lanmenix.iot.common.widgets.floatingview

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import com.lanmenix.iot.common.LibApp
import com.lanmenix.iot.common.R
import com.lanmenix.iot.common.utils.LanguageUtil
import com.lanmenix.iot.common.utils.ScreenUtil
import kotlin.math.min

/**
 * 悬浮球
 */
class FloatingView : FrameLayout {
    companion object {
        /**
         * Milliseconds: progress in MoveAnimator reaches 1 once 400 ms have passed since
         * animateTo.
         */
        private const val ANIM_DURATION = 400f
    }

    /**
     * Raw screen coordinates of the finger at ACTION_DOWN; a drag offset is the current raw
     * position minus these.
     */
    private var touchDownRawX = 0f
    private var touchDownRawY = 0f
    /**
     * View position at ACTION_DOWN, to which the drag offset is added.
     */
    private var startX = 0f
    private var startY = 0f
    private var touchDownTime: Long = 0
    /**
     * Read only in the constructor, so the clamping bounds stay the same for the view's lifetime.
     */
    private var screenWidth = 0
    private var screenHeight = 0
    private var statusBarHeight = 0
    private var edgeMargin = 0
    private val feedbackIcon: ImageView
    private val moveAnimator: MoveAnimator
    /**
     * Called from invokeClick on a tap; while null, taps do nothing and the view does not snap
     * either.
     */
    var mClickListener: View.OnClickListener? = null

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        isClickable = true
        screenWidth = ScreenUtil.getScreenWidth(context)
        screenHeight = ScreenUtil.getScreenHeight(context)
        statusBarHeight = ScreenUtil.getStatusBarHeight(LibApp.getAppContext().resources)
        edgeMargin = LibApp.getAppContext().resources.getDimensionPixelSize(R.dimen.sw_dp_3)
        moveAnimator = MoveAnimator()

        // The layout must be inflated before the lookup, and it must contain icon_feedback or the
        // !! throws.
        inflate(context, R.layout.layout_floating_view, this)
        feedbackIcon = findViewById<ImageView>(R.id.icon_feedback)!!
        refreshIcon()
    }

    fun refreshIcon() {
        // The "cn" language tag selects a separate drawable; callers can call this again after a
        // language change.
        if ("cn" == LanguageUtil.getLanguageTag(context)) {
            feedbackIcon.setImageResource(R.drawable.realme_common_ic_feedback_entrance_cn)
        } else {
            feedbackIcon.setImageResource(R.drawable.realme_common_ic_feedback_entrance)
        }
    }

    /**
     * Returning true keeps MOVE and UP events coming for the gesture. Other actions, such as
     * ACTION_CANCEL, are ignored, so a cancelled drag leaves the view where it is and does not
     * snap.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                startX = getX()
                startY = getY()
                touchDownRawX = event.rawX
                touchDownRawY = event.rawY
                touchDownTime = System.currentTimeMillis()
            }

            MotionEvent.ACTION_MOVE -> {
                dragTo(event)
            }

            MotionEvent.ACTION_UP -> {
                if (isClick(event)) {
                    invokeClick()
                } else {
                    snapToEdge()
                }
            }
        }

        return true
    }

    private fun dragTo(event: MotionEvent) {
        // Example: the view is at x=100 and the finger goes down at rawX=500 and moves to 530, so
        // curX=130.
        var curX = startX + event.rawX - touchDownRawX
        // Clamp X to [edgeMargin, screenWidth - width - edgeMargin]. For example, with screenWidth
        // 1080, width 120 and margin 9, the range is 9..951.
        if (curX < edgeMargin) curX = edgeMargin.toFloat()
        if (curX > screenWidth - getWidth() - edgeMargin) {
            curX = (screenWidth - getWidth() - edgeMargin).toFloat()
        }

        var curY = startY + event.rawY - touchDownRawY
        // The top stops at the status bar and the bottom at the screen height, with no margin at
        // the bottom.
        if (curY < statusBarHeight) {
            curY = statusBarHeight.toFloat()
        }
        if (curY > screenHeight - getHeight()) {
            curY = (screenHeight - getHeight()).toFloat()
        }

        setX(curX)
        setY(curY)
    }

    private fun snapToEdge() {
        val centerX = getX() + getWidth() / 2
        // A center in the left half snaps to edgeMargin, otherwise to the right edge minus the
        // margin. Y is kept.
        if (centerX < screenWidth / 2) {
            moveAnimator.animateTo(edgeMargin.toFloat(), getY())
        } else {
            moveAnimator.animateTo((screenWidth - (getWidth() + edgeMargin)).toFloat(), getY())
        }
    }

    private fun invokeClick() {
        if (mClickListener != null) mClickListener!!.onClick(this)
    }

    /**
     * 判断当前事件是否属于点击事件
     */
    private fun isClick(event: MotionEvent): Boolean {
        // A click moves at most 10 px on each axis and lasts under 150 ms. A touch held still for
        // 200 ms counts as a drag and snaps instead.
        if (Math.abs(event.rawX - touchDownRawX) > 10) return false
        if (Math.abs(event.rawY - touchDownRawY) > 10) return false
        if (System.currentTimeMillis() - touchDownTime >= 150) return false
        return true
    }

    /**
     * Moves the view toward a target on the main looper, one step every 5 ms, until 400 ms have
     * passed.
     */
    inner class MoveAnimator : Runnable {
        private val handler: Handler
        private var startTime: Long = 0
        private var targetX = 0f
        private var targetY = 0f

        init {
            handler = Handler(Looper.getMainLooper())
        }

        fun animateTo(x: Float, y: Float) {
            this.targetX = x
            this.targetY = y
            // A new call resets the start time and the target, so progress starts again from 0.
            startTime = System.currentTimeMillis()
            handler.post(this)
        }

        override fun run() {
            // Stops without reposting once the root view has no parent.
            if (getRootView() == null || getRootView().parent == null) return
            val progress = min(
                1.0f, (System.currentTimeMillis() - startTime).toFloat() / ANIM_DURATION
            )
            // Each tick covers a fraction of the remaining distance rather than interpolating from
            // a fixed start. With 100 px left and progress 0.25 it moves 25 px; at progress 1 it
            // lands exactly on the target.
            val deltaX = (targetX - getX()) * progress
            val deltaY = (targetY - getY()) * progress
            setX(getX() + deltaX)
            setY(getY() + deltaY)
            if (progress < 1) handler.postDelayed(this, 5)
        }
    }
}
