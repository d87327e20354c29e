/*
 * Shows an overlay list of strings next to a click view and lets the user pick one, either by
 * tapping the click view or by long-pressing it and dragging. setClickView installs listeners on
 * that view: a short touch opens the list, and a press held past 500 ms followed by a move
 * forwards every touch event to the inflated NearSelectListView. Each opening recomputes this
 * layout's top padding from the click view's window position, highlights selectedIndex and fades
 * in. NearSelectListView reports the chosen row through onFingerUp, which writes the item into the
 * click view, notifies onSelectChangeListener and fades out. The adapter is built in init but only
 * attached to the list on the first window focus change.
 */
package com.heytap.nearx.uikit.widget.slideselect

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.DecelerateInterpolator
import android.widget.ArrayAdapter
import android.widget.FrameLayout
import android.widget.RelativeLayout
import android.widget.Space
import android.widget.TextView

import com.heytap.nearx.uikit.R
import com.heytap.nearx.uikit.internal.widget.slideselect.AnimationListenerAdapter
import com.heytap.nearx.uikit.internal.widget.slideselect.OnFingerUpListener
import com.heytap.nearx.uikit.internal.widget.slideselect.OnSelectChangeListener
import com.heytap.nearx.uikit.internal.widget.slideselect.SlideSelectorAdapter
import com.heytap.nearx.uikit.log.NearLog
import com.heytap.nearx.uikit.utils.NearDrawableUtil
import com.heytap.nearx.uikit.utils.NearThemeUtil

import java.util.Calendar

/**
 * Slide select view that shows a selectable list positioned next to a click view.
 */
open class NearSlideSelectView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr), OnFingerUpListener {

    /**
     * True while a long-press drag is feeding events to the list; showList stops after
     * repositioning while it is set, and onFingerUp clears it.
     */
    private var isMoving = false
    /**
     * Wall-clock time of the last ACTION_DOWN, compared at ACTION_UP against 500 ms to tell a tap
     * from a long press.
     */
    private var downTime: Long = 0
    /**
     * Set by longPressedThread once 500 ms pass after ACTION_DOWN without being cancelled;
     * ACTION_MOVE is ignored until it is true.
     */
    private var isLongPressed = false
    /**
     * True only between the start and end callbacks of fadeIn or fadeOut.
     */
    private var isAnimating = false

    private var itemHeight: Int = 0
    /**
     * Replaced by the click view's real height every time updateListPosition runs.
     */
    private var anchorHeight: Int = 0
    private var clickView: View? = null
    /**
     * Subtracted from the requested top padding in setTopPadding when the padding is larger than
     * it.
     */
    private var headerHeight: Int = 0
    var onSelectChangeListener: OnSelectChangeListener? = null
    /**
     * Row to highlight in showList; comes from nxSelectedIndex, setSelectIndex or the last
     * accepted onFingerUp.
     */
    private var selectedIndex = 0
    private var adapter: ArrayAdapter<String>? = null
    /**
     * Keeps onWindowFocusChanged from attaching the adapter more than once; it becomes true only
     * when an adapter exists.
     */
    private var adapterAttached = false
    /**
     * Filled from nxDataArray before initView builds the adapter from it; stays empty when the
     * attribute is absent.
     */
    private var items: List<String> = emptyList()

    /**
     * Main-looper handler, so the long-press runnable runs on the UI thread alongside the touch
     * listener.
     */
    private val handler = Handler(Looper.getMainLooper())
    private val longPressedThread = LongPressedThread()


    /**
     * Looks up the platform status_bar_height dimension by name and returns 0 when the id cannot
     * be found.
     */
    private fun getStatusBarHeight(): Int {
        val resources = context.resources
        val resourceId = resources.getIdentifier("status_bar_height", "dimen", "android")
        var statusBarHeight = 0
        if (resourceId > 0) {
            statusBarHeight = context.resources.getDimensionPixelSize(resourceId)
        }
        return statusBarHeight

    }

    fun setColorSlideView(clickView: View) {
        setClickView(clickView)
    }

    /**
     * Attributes must be read before initView, because the adapter is built from items and the
     * attribute loop only visits attributes actually set.
     */
    init {

        val ta = context.obtainStyledAttributes(attrs, R.styleable.NearSlideSelectView)
        val count = ta.indexCount
        for (i in 0 until count) {
            val temp = ta.getIndex(i)
            when (temp) {
                R.styleable.NearSlideSelectView_nxDataArray -> {
                    items = resources.getStringArray(ta.getResourceId(temp, 0)).toList()
                }
                R.styleable.NearSlideSelectView_nxSelectedIndex -> selectedIndex =
                    ta.getInt(temp, 0)
            }
        }

        ta.recycle()
        initView(context)
    }

    /**
     * All three heights start from the same item-height dimension. The layout is inflated into
     * this view, this view becomes the list's finger-up listener, and the adapter is stored but
     * not yet given to the list.
     */
    private fun initView(context: Context) {
        itemHeight = resources.getDimensionPixelSize(R.dimen.NXcolor_slide_selector_item_height)
        anchorHeight = resources.getDimensionPixelSize(R.dimen.NXcolor_slide_selector_item_height)
        headerHeight = resources.getDimensionPixelSize(R.dimen.NXcolor_slide_selector_item_height)

        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        inflater.inflate(R.layout.nx_secletor_slide_select_list_view, this, true)

        val listView = findViewById<NearSelectListView>(R.id.list_view)
        listView.setOnFingerUpListener(this)


        setAdapter(
            SlideSelectorAdapter(
                context,
                R.layout.nx_list_item,
                items,
                itemHeight,
                Gravity.CENTER_VERTICAL
            )
        )
    }

    /**
     * Attachment waits for a focus change rather than happening in init, because
     * updateListPosition reads this view's height and the click view's window location, which are
     * zero before layout.
     */
    override fun onWindowFocusChanged(hasWindowFocus: Boolean) {
        super.onWindowFocusChanged(hasWindowFocus)
        if (!adapterAttached) {
            attachAdapter()
        }
    }

    /**
     * Does nothing without an adapter; otherwise positions the list first and then hands it the
     * adapter.
     */
    fun attachAdapter() {
        adapter?.let {
            updateListPosition()
            val listView = findViewById<NearSelectListView>(R.id.list_view)
            listView.adapter = it
            adapterAttached = true
        }
    }

    /**
     * Pads this layout so the list lines up with the click view. With item height 100, 7 items
     * (half 3, half-list height 300), view height 1900 and status bar 100, the screen is 2000 and
     * the mid-row top is 950. A click view at y 1800, height 100, is in the lower half (1750 >
     * 950); only 200 px remain below it, 2 rows, so the top is 1800 - 100 - 4 * 100 = 1300. At y
     * 1000 the list is centred: 1000 - 300 = 700.
     */
    private fun updateListPosition() {
        val anchorLocation = IntArray(2)
        val statusBarHeight = getStatusBarHeight().toInt()
        val screenHeight = height + statusBarHeight
        clickView?.let {
            it.getLocationInWindow(anchorLocation)
            anchorHeight = it.height
        }

        val listAdapter = adapter
        if (listAdapter is SlideSelectorAdapter) {
            listAdapter.setItemHeight(itemHeight)
        }
        val contentAreaTop: Int
        val selectableHeight: Int
        val listContentHeight: Int
        val contentAreaScreenTop: Int

        val anchorLoc = IntArray(2)
        this.getLocationInWindow(anchorLoc)
        selectableHeight = screenHeight / 2
        contentAreaTop = selectableHeight - itemHeight / 2
        // Despite its name this holds the item count, not a height in pixels.
        listContentHeight = adapter?.count ?: 0
        val half_listContentHeight = listContentHeight / 2
        contentAreaScreenTop = itemHeight * half_listContentHeight

        if (anchorLocation[1] - anchorHeight / 2 > contentAreaTop) {
            val spaceAfterTop = screenHeight - anchorLocation[1]
            if (spaceAfterTop < contentAreaScreenTop) {
                val spaceAfterNumber = spaceAfterTop / itemHeight
                val fixTop =
                    anchorLocation[1] - itemHeight - (listContentHeight - spaceAfterNumber - 1) * itemHeight
                setTopPadding(fixTop)
            } else {
                setTopPadding(
                    anchorLocation[1] - half_listContentHeight * itemHeight
                )
            }
        } else {
            // Upper-half case: when fewer than half the rows fit above the anchor, the list is
            // shifted down. For y 250: 250 - 100 - 100 = 50 < 300, so (250 - 100) / 100 = 1 row
            // fits above and the top becomes 250 - 100 = 150.
            if (anchorLocation[1] - itemHeight - statusBarHeight < contentAreaScreenTop) {
                val spaceBeforeNumber = (anchorLocation[1] - itemHeight) / itemHeight
                val fixTop = anchorLocation[1] - spaceBeforeNumber * itemHeight
                setTopPadding(fixTop)
            } else {
                setTopPadding(
                    anchorLocation[1] - half_listContentHeight * itemHeight
                )
            }
        }
    }

    /**
     * Applies the computed top as padding, minus headerHeight when it is larger, plus a fixed 30
     * px. With header 100: top 150 gives 80, top 80 gives 110.
     */
    private fun setTopPadding(top: Int) {
        val space = Space(context)
        space.minimumHeight = top
        val topTemp = if (top > headerHeight) {
            top - headerHeight + 30
        } else {
            top + 30
        }
        this.setPadding(0, topTemp, 0, 0)
    }

    private fun showList() {

        // Runs before the isMoving check, so a drag repositions the list on every move while
        // highlighting and fading happen only on the first call.
        updateListPosition()

        if (isMoving) {
            return
        }

        findViewById<NearSelectListView>(R.id.list_view).isEnabled = true

        findViewById<NearSelectListView>(R.id.list_view).setBackgroundDrawable(
            NearDrawableUtil.getDrawable(context, R.color.NXcolor_slide_selector_color_listview_bg)
        )

        visibility = View.VISIBLE

        // Without an attached adapter the list is made visible but nothing is highlighted or faded
        // in.
        if (findViewById<NearSelectListView>(R.id.list_view).adapter == null) {
            return
        }

        val count = findViewById<NearSelectListView>(R.id.list_view).adapter.count
        // Rows come from getChildAt, which indexes the list's current child views, so positions
        // with no child view return null and are skipped by the type checks.
        for (i in 0 until count) {
            if (i != selectedIndex) {
                val listItem = findViewById<NearSelectListView>(R.id.list_view)?.getChildAt(i)
                if (listItem is FrameLayout) {
                    val textView = listItem.getChildAt(0)
                    if (textView is TextView) {
                        textView.setTextColor(resources.getColor(R.color.NXcolor_select_prefernce_default_tv_color))
                    }
                }
            }
        }

        // Only the row at selectedIndex gets a transparent background and the theme primary text
        // colour; all other rows get the default text colour.
        findViewById<NearSelectListView>(R.id.list_view).getChildAt(selectedIndex)
            ?.setBackgroundResource(android.R.color.transparent)

        val listItem = findViewById<NearSelectListView>(R.id.list_view)
            .getChildAt(selectedIndex)
        if (listItem is FrameLayout) {
            val textView = listItem.getChildAt(0)
            if (textView is TextView) {
                textView.setTextColor(NearThemeUtil.getAttrColor(context, R.attr.NXcolorPrimaryColor))
            }
        }
        fadeIn()

    }

    /**
     * Only stores the index; it takes effect the next time showList runs.
     */
    fun setSelectIndex(selectIndex: Int) {
        selectedIndex = selectIndex
    }

    /**
     * Only stores the adapter; the list receives it when attachAdapter runs.
     */
    fun setAdapter(mAdapter: ArrayAdapter<String>) {
        adapter = mAdapter
    }

    /**
     * Because the touch listener returns true for every event, taps are handled by its ACTION_UP
     * branch, which sets the same triggerSource 1 and calls showList as the click listener does.
     */
    fun setClickView(clickView: View) {
        this.clickView = clickView


        clickView.setOnClickListener {
            findViewById<NearSelectListView>(R.id.list_view).triggerSource = 1
            showList()
        }


        this.clickView?.setOnTouchListener { _, event ->
            when (event.action) {
                // Resets the long-press flag and arms the 500 ms runnable for this press.
                MotionEvent.ACTION_DOWN -> {
                    isLongPressed = false
                    handler.postDelayed(longPressedThread, 500)
                    downTime = Calendar.getInstance().timeInMillis
                    findViewById<NearSelectListView>(R.id.list_view).isEnabled = true
                }
                MotionEvent.ACTION_MOVE -> {
                    if (isLongPressed) {
                        // On the first move of a drag the list is put into source 0 and told a
                        // first down is pending, before isMoving is set.
                        if (!isMoving) {
                            findViewById<NearSelectListView>(R.id.list_view).triggerSource = 0
                            findViewById<NearSelectListView>(R.id.list_view).setFirstDown(true)
                        }
                        showList()
                        isMoving = true
                    }
                }
                MotionEvent.ACTION_UP -> {
                    val eventTime = Calendar.getInstance()
                    val time = eventTime.timeInMillis - downTime
                    // A release within 500 ms cancels the pending long-press runnable and opens
                    // the list as a tap; a longer release does nothing here.
                    if (time <= 500) {
                        handler.removeCallbacks(longPressedThread)
                        findViewById<NearSelectListView>(R.id.list_view).triggerSource = 1
                        showList()
                    }
                }
            }

            // While the list is in source 0, every event on the click view, including the release,
            // is forwarded to the list's onTouchEvent, so the list follows the finger that is
            // still on the click view.
            if (findViewById<NearSelectListView>(R.id.list_view).triggerSource == 0) {
                if (!isMoving) {
                    if (event.action == MotionEvent.ACTION_MOVE) {
                        findViewById<NearSelectListView>(R.id.list_view).setFirstDown(true)
                    }
                }
                findViewById<NearSelectListView>(R.id.list_view).onTouchEvent(event)
            }
            true
        }
    }

    /**
     * Hides the list immediately and disables it, then fades out. The value -10 skips all updates,
     * and an exception such as an out-of-range index from getItem is logged rather than thrown.
     */
    override fun onFingerUp(selectedIndex: Int) {
        findViewById<NearSelectListView>(R.id.list_view).isEnabled = false
        isMoving = false
        visibility = View.INVISIBLE

        try {
            if (null != clickView && selectedIndex != -10) {
                val topTextView =
                    clickView?.findViewById<TextView>(R.id.color_statusText_select)
                topTextView?.text = adapter?.getItem(selectedIndex)
                this.selectedIndex = selectedIndex
                onSelectChangeListener?.onSelectChanged(selectedIndex, adapter?.getItem(selectedIndex))
            }
        } catch (e: Exception) {
            NearLog.logException(e)
        }
        fadeOut()
    }

    /**
     * 200 ms accelerating fade from transparent to opaque; the list is told an animation is in
     * progress from start to end.
     */
    private fun fadeIn() {
        val alphaAnimation = AlphaAnimation(0f, 1f)
        alphaAnimation.duration = 200
        alphaAnimation.interpolator = AccelerateInterpolator()
        alphaAnimation.setAnimationListener(object : AnimationListenerAdapter() {
            override fun onAnimationStart(animation: Animation) {
                isAnimating = true
                findViewById<NearSelectListView>(R.id.list_view).setAnimationPregress(true)
            }

            override fun onAnimationEnd(animation: Animation) {
                isAnimating = false
                findViewById<NearSelectListView>(R.id.list_view).setAnimationPregress(false)
            }
        })

        this.startAnimation(alphaAnimation)
    }

    /**
     * Mirrors fadeIn with a 200 ms decelerating fade from opaque to transparent.
     */
    private fun fadeOut() {
        val alphaAnimation = AlphaAnimation(1f, 0f)
        alphaAnimation.duration = 200
        alphaAnimation.interpolator = DecelerateInterpolator()
        alphaAnimation.setAnimationListener(object : AnimationListenerAdapter() {
            override fun onAnimationStart(animation: Animation) {
                isAnimating = true
                findViewById<NearSelectListView>(R.id.list_view).setAnimationPregress(true)
            }

            override fun onAnimationEnd(animation: Animation) {
                isAnimating = false
                findViewById<NearSelectListView>(R.id.list_view).setAnimationPregress(false)
            }
        })

        this.startAnimation(alphaAnimation)
    }

    /**
     * Touches are tested in raw screen coordinates against the list's screen bounds. Events
     * outside the list never reach children, are reported as consumed, and a release there closes
     * the list through onFingerUp(-10).
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        return if (isTouchInside(
                findViewById<NearSelectListView>(R.id.list_view),
                ev.rawX.toInt(),
                ev.rawY.toInt()
            )
        ) {
            super.dispatchTouchEvent(ev)
        } else {
            if (ev.action == MotionEvent.ACTION_UP) {
                // -10 closes the list without changing the selection
                onFingerUp(-10)
            }
            true
        }
    }

    /**
     * Uses measured size and inclusive bounds: a list at screen (0, 500) measuring 300 by 700
     * accepts x 0 to 300 and y 500 to 1200, edges included.
     */
    private fun isTouchInside(view: View?, eventX: Int, eventY: Int): Boolean {
        if (view == null) {
            return false
        }
        val location = IntArray(2)
        view.getLocationOnScreen(location)
        val left = location[0]
        val top = location[1]
        val right = left + view.measuredWidth
        val bottom = top + view.measuredHeight
        return eventY in top..bottom && eventX in left..right
    }

    /**
     * A plain Runnable posted on the main handler, not a separate thread; it only sets the
     * long-press flag.
     */
    inner class LongPressedThread : Runnable {
        override fun run() {
            isLongPressed = true
        }
    }

    companion object
}
