package com.lanmenix.link.messagecenter

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.Gravity
import android.view.MotionEvent
import android.view.VelocityTracker
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.lanmenix.R
import com.lanmenix.iot.common.LibApp
import com.lanmenix.iot.common.log.LogUtil
import com.lanmenix.iot.common.utils.GlideHelper
import com.lanmenix.iot.common.utils.ScreenUtil
import com.lanmenix.link.bean.DeviceMessageInfo
import com.lanmenix.link.bean.MessageBean
import kotlin.math.min

/**
 * Desc: 消息滑动展示view
 */
class MessageFloatingView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    private val typeImage: ImageView
    private val titleView: TextView
    private val contentView: TextView
    /**
     * Fired only for taps detected in onTouchEvent, not by the standard click path.
     */
    var mClickListener: OnClickListener? = null
    private var downRawX = 0f
    private var downViewX = 0f
    private val screenWidth: Int

    private var downRawY = 0f
    private val topMargin: Int
    private val velocityTracker: VelocityTracker
    private val moveAnimator: MoveAnimator
    private var downTime: Long = 0

    /**
     * Silently returns if the content view is missing or not a FrameLayout. A view can have only
     * one parent, so it is removed from any other parent before adding.
     */
    fun attachTo(activity: Activity) {
        val body: FrameLayout
        try {
            body = activity.getWindow().getDecorView().findViewById<View?>(android.R.id.content) as FrameLayout
        } catch (e: Exception) {
            return
        }
        if (getParent() == body) {
            return
        }
        if (getParent() != null) {
            val parent = getParent() as ViewGroup?
            parent!!.removeView(this)
        }
        body.addView(this)
    }

    fun detach() {
        if (getParent() != null) {
            val parent = getParent() as ViewGroup?
            parent!!.removeView(this)
        }
    }

    init {
        inflate(context, R.layout.layout_message_notify, this)
        typeImage = findViewById(R.id.iv_message_type_img)
        titleView = findViewById(R.id.tv_message_title)
        contentView = findViewById(R.id.tv_message_content)

        //配置 view
        setClickable(true)
        // Read once; later width changes are not picked up.
        screenWidth = ScreenUtil.getScreenWidth(context)
        topMargin = ScreenUtil.getStatusBarHeight(LibApp.getContext().getResources())
        velocityTracker = VelocityTracker.obtain()
        moveAnimator = MoveAnimator()
        // getParams reads topMargin, so topMargin must be assigned before this call. The top
        // margin keeps the view below the status bar.
        layoutParams = getParams()
    }

    fun bind(messageBean: MessageBean) {
        GlideHelper.loadImageWithPlaceholder(
            getContext(),
            if (messageBean is DeviceMessageInfo) R.drawable.link_ic_message_device else R.drawable.link_ic_message_activity,
                messageBean.imageUrl, typeImage)
        titleView.setText(messageBean.title)
        contentView.setText(messageBean.body)
    }


    override fun onDetachedFromWindow() {
        velocityTracker.clear()
        moveAnimator.cancel()
        super.onDetachedFromWindow()
    }

    /**
     * Consumes every event so that MOVE and UP keep arriving here.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        velocityTracker.addMovement(event)
        when (event.getAction()) {
            MotionEvent.ACTION_DOWN -> {
                //记录触摸点坐标
                downViewX = getX()
                downRawX = event.getRawX()
                downRawY = event.getRawY()
                downTime = System.currentTimeMillis()
            }

            // Horizontal drag only; Y is left unchanged.
            MotionEvent.ACTION_MOVE -> setX(downViewX + event.getRawX() - downRawX)
            MotionEvent.ACTION_UP -> {
                // A tap moves at most 10 px on each axis and lasts under 150 ms.
                if (this.isTap(event)) {
                    //响应点击事件
                    dispatchClick()
                } else {
                    //处理吸边
                    settle()
                }
            }
        }
        return true
    }

    private fun settle() {
        // 1000 gives velocity in px per second.
        velocityTracker.computeCurrentVelocity(1000)
        val xVelocity = velocityTracker.getXVelocity()
        // Width 1080 gives a threshold of 360 px (integer division). Past it, or flung faster than
        // 500 px/s, the view slides off and is detached.
        if (xVelocity > 500 || getX() > screenWidth / 3) {
            moveAnimator.moveTo(screenWidth.toFloat(), getY(), true)
        } else if (xVelocity < -500 || getX() < -(screenWidth / 3)) {
            moveAnimator.moveTo(-screenWidth.toFloat(), getY(), true)
        } else {
            // Otherwise it springs back to x = 0 and stays attached.
            moveAnimator.moveTo(0f, getY(), false)
        }
        LogUtil.saveVerbose("MessageFloatingView velocityX :  " + velocityTracker.getXVelocity() + "  X: " + getX())
    }

    private fun dispatchClick() {
        if (this.mClickListener != null) {
            mClickListener!!.onClick(this)
        }
    }

    private fun isTap(event: MotionEvent): Boolean {
        if (Math.abs(event.getRawX() - this.downRawX) > 10) {
            return false
        }
        if (Math.abs(event.getRawY() - this.downRawY) > 10) {
            return false
        }
        if ((System.currentTimeMillis() - downTime) >= 150) {
            return false
        }
        return true
    }

    private fun getParams(): LayoutParams {
        val params = LayoutParams(
            LayoutParams.MATCH_PARENT,
            LayoutParams.WRAP_CONTENT
        )
        params.topMargin = topMargin
        params.gravity = Gravity.START or Gravity.TOP
        return params
    }

    /**
     * 回弹动画
     */
    inner class MoveAnimator : Runnable {
        private var startTime: Long = 0
        private var targetX: Float = 0f
        private var targetY: Float = 0f

        // 是否动画完成后移除
        private var finishOnArrive: Boolean = false
        private val handler = Handler(Looper.getMainLooper())
        fun moveTo(
            targetX: Float, targetY: Float,
            finishOnArrive: Boolean
        ) {
            startTime = System.currentTimeMillis()
            this.targetX = targetX
            this.targetY = targetY
            this.finishOnArrive = finishOnArrive
            handler.post(this)
        }

        override fun run() {
            // Stops once the view is removed, so no frames run on a detached view.
            if (rootView == null || rootView.parent == null) {
                return
            }
            val duration: Long = 400
            // progress = elapsed / 400 ms, capped at 1. Each frame moves that fraction of the
            // remaining gap: a 300 px gap at 100 ms gives 0.25, so the view moves 75 px. At 400 ms
            // it lands exactly on the target.
            val progress = min(
                1.0f,
                (System.currentTimeMillis() - startTime) / duration.toFloat()
            )
            val deltaX = (targetX - getX()) * progress
            val deltaY = (targetY - getY()) * progress
            this@MessageFloatingView.setX(getX() + deltaX)
            this@MessageFloatingView.setY(getY() + deltaY)
            if (progress < 1) {
                // Re-posts every 5 ms until 400 ms have passed.
                handler.postDelayed(this, 5)
            } else if (finishOnArrive) {
                // Only off-screen targets detach.
                detach()
            }
        }

        fun cancel() {
            handler.removeCallbacks(this)
        }
    }
}
