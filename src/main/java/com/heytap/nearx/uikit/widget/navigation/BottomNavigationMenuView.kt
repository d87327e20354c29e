/*
 * Shows a bottom navigation bar as a FrameLayout of item views built from a MenuBuilder.
 * initialize must supply the menu before buildMenuItems, updateMenuView or any select call, since
 * each dereferences it with !!. buildMenuItems creates one view per visible menu item, up to the
 * max count, storing it in itemViews at its menu index. Style setters remember values for later
 * builds and push them to existing views. onMeasure splits the width evenly with extra padding on
 * the edge items, and onLayout places the items side by side, mirrored in RTL. Tips are kept per
 * item id so they survive rebuilds.
 */
package com.heytap.nearx.uikit.widget.navigation

import android.animation.Animator
import android.animation.ObjectAnimator
import android.content.Context
import android.content.res.ColorStateList
import android.content.res.Configuration
import android.os.Build
import android.transition.Fade
import android.transition.TransitionSet
import android.util.AttributeSet
import android.util.SparseArray
import android.view.MenuItem
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout

import androidx.appcompat.view.menu.MenuBuilder
import androidx.appcompat.view.menu.MenuItemImpl
import androidx.appcompat.view.menu.MenuPresenter
import androidx.appcompat.view.menu.MenuView
import androidx.interpolator.view.animation.FastOutSlowInInterpolator

import com.heytap.nearx.uikit.R
import com.heytap.nearx.uikit.internal.widget.navigation.BottomNavigationMenu
import com.heytap.nearx.uikit.internal.widget.navigation.TextScale

open class BottomNavigationMenuView : FrameLayout, MenuView {

    /**
     * Menu index whose view comes from createEnlargeItemView; the default -1 matches no index, so
     * every item uses the normal view.
     */
    var enlargeItemIndex = -1

    /**
     * Stored for views built later by buildMenuItems and applied now to existing views; null slots
     * in itemViews are skipped.
     */
    var itemTextColor: ColorStateList? = null
        set(itemTextColor) {
            field = itemTextColor
            if (itemViews != null) {
                for (itemView in itemViews!!) {
                    itemView?.apply {
                        this.setTextColor(itemTextColor)
                    }
                }
            }
        }

    var iconTintList: ColorStateList? = null
        set(iconTintList) {
            field = iconTintList
            if (itemViews != null) {
                for (itemView in itemViews!!) {
                    itemView?.iconTintList = iconTintList
                }
            }
        }

    /**
     * Id of the checked item, set by updateMenuView and selectItemById and reset to 0 for an empty
     * menu; the click listener compares against it to skip animation when the same item is clicked
     * again.
     */
    var selectedItemId = 0
        private set

    var itemBackgroundRes: Int = 0
        set(itemBackgroundRes) {
            field = itemBackgroundRes
            if (itemViews != null) {
                for (itemView in itemViews!!) {
                    itemView?.apply {
                        this.setItemBackground(itemBackgroundRes)
                    }
                }
            }
        }

    /**
     * Menu index, not child index, of the selected item; it indexes itemViews.
     */
    private var selectedPosition = 0

    /**
     * Captured by selectMenuItem before selectedPosition moves, and compared in
     * animateSelectionChange.
     */
    private var previousPosition = 0

    /**
     * Exact height given to every child and to this view in onMeasure; 0 until setItemHeight is
     * called.
     */
    private var itemHeight = 0

    private lateinit var tempChildWidths: IntArray

    /**
     * Same length as the menu, indexed by menu position; hidden items and items past the max count
     * leave null slots.
     */
    private var itemViews: Array<BottomNavigationItemView?>? = null

    private var itemTextSize = 0

    private var needTextAnim = false

    /**
     * Set by buildMenuItems so the next updateMenuView reinitializes only the selected view
     * instead of all of them.
     */
    private var itemsDirty = false

    private var alphaAnimator: Animator? = null

    private var transitionSet: TransitionSet? = null

    /**
     * Tip text and type keyed by menu item id; buildMenuItems reapplies them to newly created
     * views.
     */
    private val itemTips = SparseArray<ItemTipBean>()

    private var presenter: NavigationPresenter? = null
    private var menu: MenuBuilder? = null

    private val unselectedAlpha = 0.3f
    private val selectedAlpha = 1.0f

    private lateinit var onItemClickListener: OnClickListener

    /**
     * Extra horizontal space at both ends of the bar, added to the first and last items' widths.
     */
    private var itemPadding: Int = 0

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null) : super(context, attrs)

    /**
     * Runs for every constructor, because none of them delegates to another constructor of this
     * class.
     */
    init {
        itemPadding = resources.getDimensionPixelSize(R.dimen.NXcolor_navigation_item_padding)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Fade and TextScale run together over animDuration with a fast-out-slow-in curve.
            transitionSet = TransitionSet().apply {
                this.addTransition(Fade())
                this.ordering = TransitionSet.ORDERING_TOGETHER
                this.duration = animDuration
                this.interpolator = FastOutSlowInInterpolator()
                this.addTransition(TextScale())
            }
        }
        onItemClickListener = OnClickListener { v ->
            val itemView = v as BottomNavigationItemView
            val itemData = itemView.itemData
            // If the menu does not report the action as performed, the item is checked directly;
            // itemData must then be non-null or the !! throws.
            if (!menu!!.performItemAction(
                            itemData,
                            presenter as MenuPresenter?,
                            0
                    )
            ) {
                itemData!!.isChecked = true
            }
            // animateSelectionChange compares selectedPosition with previousPosition, which only
            // selectMenuItem moves apart, so the animation does nothing unless that ran for this
            // click.
            if (needTextAnim && itemData != null && selectedItemId != itemData.itemId) {
                //当前点击的位置与前一次的位置进行识别
                animateSelectionChange()
            }
        }
        //限定icon数量上限
        tempChildWidths = IntArray(BottomNavigationMenu.getMaxItemCount())

    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) :
            super(context, attrs, defStyleAttr)

    private fun getNewItem(): BottomNavigationItemView {
        return createItemView()
    }

    // 获取放大子项对象
    private fun getNewEnlargeItem(): BottomNavigationItemView {
        return createEnlargeItemView()
    }

    private val isRtl: Boolean
        get() = Build.VERSION.SDK_INT > 16 && layoutDirection == View.LAYOUT_DIRECTION_RTL

    /**
     * Must be called before any method that uses menu, all of which assert it is non-null.
     */
    override fun initialize(menu: MenuBuilder) {
        this.menu = menu
    }


    /**
     * Factory for normal items; override it to supply a subclass.
     */
    open fun createItemView(): BottomNavigationItemView {
        return BottomNavigationItemView(context)
    }


    /**
     * Factory for the item at enlargeItemIndex; the default builds the same class as
     * createItemView.
     */
    open fun createEnlargeItemView(): BottomNavigationItemView {
        return BottomNavigationItemView(context)
    }


    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // The padding dimension is reloaded because it may differ in the new configuration.
        itemPadding = resources.getDimensionPixelSize(R.dimen.NXcolor_navigation_item_padding)
        requestLayout()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val width = MeasureSpec.getSize(widthMeasureSpec)
        val widthWithoutPaddings = width - itemPadding * 2

        val visibleChildCount = childCount
        val heightSpec = MeasureSpec.makeMeasureSpec(itemHeight, MeasureSpec.EXACTLY)

        // Even split with the remainder handed out one pixel at a time from the first child: width
        // 1000 and padding 20 give 960; with 7 children cwidth is 137, leaving 1, so child 0 gets
        // 138. The split counts every child, including GONE ones.
        val cwidth = widthWithoutPaddings / if (visibleChildCount == 0) 1 else visibleChildCount
        // Calculate all of the children's widths before we actually put them anywhere.
        var expandableItemRemaining = widthWithoutPaddings - cwidth * visibleChildCount
        for (i in 0 until visibleChildCount) {
            tempChildWidths[i] = cwidth
            if (expandableItemRemaining > 0) {
                tempChildWidths[i]++
                expandableItemRemaining--
            }
        }
        var totalWidth = 0
        for (i in 0 until visibleChildCount) {
            val child = getChildAt(i)
            if (child.visibility == View.GONE) {
                continue
            }

            // 首尾子项的宽度包含itemPadding
            if (visibleChildCount == 1) {
                child.setPadding(itemPadding, 0, itemPadding, 0)
                val widthSpec = MeasureSpec.makeMeasureSpec(tempChildWidths[i] + itemPadding * 2, MeasureSpec.EXACTLY)
                child.measure(widthSpec, heightSpec)
            } else {
                if (i == 0) {
                    child.setPadding(if (isRtl) 0 else itemPadding, 0, if (isRtl) itemPadding else 0, 0)
                    val widthSpec = MeasureSpec.makeMeasureSpec(tempChildWidths[i] + itemPadding, MeasureSpec.EXACTLY)
                    child.measure(widthSpec, heightSpec)
                } else if (i == visibleChildCount - 1) {
                    child.setPadding(if (isRtl) itemPadding else 0, 0, if (isRtl) 0 else itemPadding, 0)
                    val widthSpec = MeasureSpec.makeMeasureSpec(tempChildWidths[i] + itemPadding, MeasureSpec.EXACTLY)
                    child.measure(widthSpec, heightSpec)
                } else {
                    child.setPadding(0, 0, 0, 0)
                    val widthSpec = MeasureSpec.makeMeasureSpec(tempChildWidths[i], MeasureSpec.EXACTLY)
                    child.measure(widthSpec, heightSpec)
                }
            }

            val params = child.layoutParams
            // The layout params width is overwritten with the measured width.
            params.width = child.measuredWidth
            totalWidth += child.measuredWidth
        }

        // This view's width is the sum of the children's widths; in the example above, 960 plus 2
        // × 20 gives 1000.
        val widthSpec = MeasureSpec.makeMeasureSpec(
            totalWidth,
            MeasureSpec.EXACTLY
        )
        setMeasuredDimension(
            View.resolveSizeAndState(totalWidth, widthSpec, 0),
            View.resolveSizeAndState(
                itemHeight,
                heightSpec,
                0
            )
        )
    }

    /**
     * Children are laid edge to edge at full height, from the left or, in RTL, from the right
     * edge; GONE children take no space.
     */
    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        val count = childCount
        val width = right - left
        val height = bottom - top
        var used = 0
        for (i in 0 until count) {
            val child = getChildAt(i)
            if (child.visibility == View.GONE) {
                continue
            }
            if (isRtl) {
                val rtlRight = width - used
                child.layout(
                        rtlRight - child.measuredWidth,
                        0, rtlRight, height
                )
            } else {
                child.layout(
                        used, 0,
                        child.measuredWidth + used, height
                )
            }
            used += child.measuredWidth
        }
    }


    fun setItemTextSize(textSize: Int) {
        itemTextSize = textSize
        if (itemViews != null) {
            for (itemView in itemViews!!) {
                itemView?.setTextSize(textSize)
            }
        }
    }



    /**
     * Requires built items: itemViews!! throws if the menu was empty or never built.
     */
    fun updateItemIcons() {
        for (itemView in itemViews!!) {
            itemView?.apply {
                this.updateIcon()
            }
        }
    }

    /**
     * Every existing item gets the enlarge text color from resources and then its own enlarge
     * styling.
     */
    fun updateEnlargeItemStyles() {

        for (itemView in itemViews!!) {
            itemView?.apply {
                this.setTextColor(this@BottomNavigationMenuView.context.getResources().getColor(R.color.nx_navigation_enlarge_item_color))
            }
            itemView?.apply {
                this.updateEnlargeStyle()
            }
        }
    }

    fun setPresenter(presenter: NavigationPresenter) {
        this.presenter = presenter
    }

    /**
     * Discards all views and rebuilds them; an empty menu resets the selection to 0 and clears
     * itemViews.
     */
    fun buildMenuItems() {
        val menu = this.menu
        val size = menu!!.size()
        removeAllViews()
        if (size == 0) {
            selectedItemId = 0
            selectedPosition = 0
            itemViews = null
            return
        }
        itemsDirty = true

        itemViews = arrayOfNulls(size)

        for (i in 0 until size) {

            val itemTem = menu.getItem(i)
            val item = itemTem as MenuItemImpl

            if (item.isVisible) {

                // Items past the max count are dropped and their itemViews slots stay null.
                if (i >= BottomNavigationMenu.getMaxItemCount()) {
                    break
                }
                // Only the item at enlargeItemIndex gets the enlarged view.
                val child: BottomNavigationItemView = if (i < 0 || i != enlargeItemIndex) {
                    getNewItem()
                } else {
                    getNewEnlargeItem()
                }
                itemViews!![i] = child
                child.setIconTintList(iconTintList)
                child.setTextColor(itemTextColor)
                child.setTextSize(itemTextSize)
                child.setItemBackground(itemBackgroundRes)
                child.initialize(item, 0)
                child.setItemPosition(i)
                child.setOnClickListener(onItemClickListener)

                // Restores any tip saved for this item id before the rebuild.
                val bean = itemTips.get(item.itemId)

                if (bean != null) {
                    child.showTip(bean.tip, bean.tipType)
                }
                addView(child)
            }
        }
        // Keeps the selection inside the new menu: a selectedPosition of 4 with a 3-item menu
        // becomes 2, and that item is checked.
        selectedPosition = Math.min(menu.size() - 1, selectedPosition)
        val item = menu.getItem(selectedPosition)
        item.isChecked = true
    }

    open fun updateMenuView() {
        val menu = this.menu!!
        val menuSize = menu.size()
        // A null itemViews never matches the size, so an empty or unbuilt menu always goes through
        // buildMenuItems.
        if (menuSize != itemViews?.size) {
            // The size has changed. Rebuild menu view from scratch.
            buildMenuItems()
            return
        }
        val previousSelectedId = selectedItemId
        // If more than one item is checked, the last one wins.
        for (i in 0 until menuSize) {
            val item = menu.getItem(i)
            if (item.isChecked) {
                selectedItemId = item.itemId
                selectedPosition = i
            }
        }
        // Right after a rebuild only the selected view is reinitialized; each initialize call is
        // wrapped in setUpdateSuspended(true) and (false) on the presenter, which must be set by
        // then.
        if (itemsDirty && itemViews!![selectedPosition] != null && menuSize > selectedPosition) {
            presenter!!.setUpdateSuspended(true)
            itemViews!![selectedPosition]!!.initialize(menu.getItem(selectedPosition) as MenuItemImpl, 0)
            presenter!!.setUpdateSuspended(false)
            itemsDirty = false
        } else {

            if (previousSelectedId != selectedItemId && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                // 选中项切换时不执行过渡动画
            }
            // Otherwise every non-null view is reinitialized from its menu item.
            for (i in 0 until menuSize) {
                if (itemViews!![i] != null) {
                    presenter!!.setUpdateSuspended(true)
                    itemViews!![i]!!.initialize(menu.getItem(i) as MenuItemImpl, 0)
                    presenter!!.setUpdateSuspended(false)
                }
            }
        }
    }

    /**
     * Sets the id and position together and checks the item; an unknown id changes nothing.
     */
    fun selectItemById(id: Int) {
        val menu = this.menu!!
        val items = menu.size()
        for (i in 0 until items) {
            val item = menu.getItem(i)
            if (id == item.itemId) {
                selectedItemId = id
                selectedPosition = i
                item.isChecked = true
                break
            }
        }
    }

    /**
     * Takes effect at the next measure pass; no layout is requested here.
     */
    open fun setItemHeight(defaultHeight: Int) {
        itemHeight = defaultHeight
    }

    /**
     * Moves only selectedPosition, leaving selectedItemId and the checked state untouched; an
     * unknown id leaves both positions equal, so no animation follows.
     */
    fun selectMenuItem(item: MenuItem?) {
        if (item == null) {
            return
        }
        previousPosition = selectedPosition

        val menu = this.menu!!
        val items = menu.size()
        for (i in 0 until items) {
            val menuItemTemp = menu.getItem(i)
            if (menuItemTemp.itemId == item.itemId) {
                selectedPosition = i
                break
            }
        }
    }

    fun setNeedTextAnim(needTextAnim: Boolean) {
        this.needTextAnim = needTextAnim
    }


    override fun getWindowAnimations(): Int {
        return 0
    }

    /**
     * 小红点处理
     */

    fun showNumberTip(number: Int, type: Int) {
        val tipNumber = number.toString()
        showSelectedTip(tipNumber, type)
    }

    /**
     * Tags only the selected item, saving the tip by id so a rebuild keeps it; if menu or
     * itemViews is null, the exception is caught and nothing further happens.
     */
    fun showSelectedTip(tip: String, type: Int) {
        try {
            val menu = this.menu!!
            val items = menu.size()
            for (i in 0 until items) {
                if (i == selectedPosition) {
                    val item = menu.getItem(i)
                    if (item != null) {
                        putItemTip(item, tip, type)
                        itemViews!![i]?.apply {
                            this.showTip(tip, type)
                        }
                        break
                    }
                }
            }
        } catch (e: Exception) {

        }

    }


    /**
     * The animator is created once and reused, fading this view from 0.3 to 1 alpha over
     * animDuration.
     */
    fun startAlphaAnimation() {
        if (alphaAnimator == null) {
            alphaAnimator = ObjectAnimator.ofFloat(this, View.ALPHA, unselectedAlpha, selectedAlpha)
            alphaAnimator!!.interpolator = LinearInterpolator()
            alphaAnimator!!.duration = animDuration
        }
        alphaAnimator!!.start()
    }

    /**
     * Both item views must exist; a null slot at either position makes the !! throw.
     */
    private fun animateSelectionChange() {
        if (selectedPosition == previousPosition) {
            return
        }

        itemViews!![selectedPosition]!!.startSelectedAnimation()
        itemViews!![previousPosition]!!.startUnselectedAnimation()
    }

    /**
     * An existing bean is updated in place; a missing one is created, and either way it is stored
     * under the item id.
     */
    private fun putItemTip(item: MenuItem?, tip: String, tipType: Int) {
        if (item == null) {
            return
        }
        var bean = itemTips.get(item.itemId)
        if (bean == null) {
            bean = ItemTipBean(tip, tipType)
        } else {
            bean!!.tip = tip
            bean!!.tipType = tipType
        }
        itemTips.put(item.itemId, bean)
    }

    private class ItemTipBean(var tip: String, var tipType: Int)

    companion object {

        /**
         * Length in milliseconds of both the transition set and the alpha animator, shared by
         * every instance through the companion.
         */
        private var animDuration: Long = 100
    }
}
