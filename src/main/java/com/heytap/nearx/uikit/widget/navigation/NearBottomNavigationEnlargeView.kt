/*
 * A bottom navigation bar that adds an inflated layout to itself, whose content frame gets a
 * background, and then puts a menu view at its bottom. Items live in a MenuBuilder, and a
 * NavigationPresenter connects that menu to an EnlargeNavigationMenuView. Each selection passes
 * through menuCallback. It sets checkEnlarge when the chosen item's order equals the enlarge
 * index, swaps the content background between the tab and enlarge resources, and then notifies
 * listeners. Two 100 ms alpha animators fade the whole view in or out. The enlarge flag and the
 * presenter states are kept in a Bundle inside SavedState.
 */
package com.heytap.nearx.uikit.widget.navigation

import android.animation.Animator
import android.animation.ObjectAnimator
import android.content.Context
import android.content.res.ColorStateList
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.appcompat.view.menu.MenuBuilder
import androidx.customview.view.AbsSavedState
import com.heytap.nearx.uikit.R
import com.heytap.nearx.uikit.internal.widget.navigation.BottomNavigationMenu

/**
 * Bottom navigation bar with an enlarged item; the content background switches
 * depending on whether the enlarged item is checked.
 */
open class NearBottomNavigationEnlargeView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null,
        defStyleAttr: Int = R.attr.NearBottomNavigationViewStyle
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * typeEnter and typeHide are the values setAnimationType compares against, and presenterMode
     * is handed to the presenter's setNavigationMode during init.
     */
    companion object {
        private var typeEnter = 1
        private var typeHide = 2
        private var presenterMode = 3
    }

    /**
     * Alpha end points shared by both animators: the enter fade runs from hiddenAlpha to
     * shownAlpha, and the exit fade runs back.
     */
    private val shownAlpha: Float = 1.0f
    private var hiddenAlpha: Float = 0.0f
    private var enterAnimator: Animator? = null
    private var exitAnimator: Animator? = null

    private var itemSelectedListener: OnNavigationItemSelectedListener? = null
    private var itemReselectedListener: OnNavigationItemReselectedListener? = null
    private var enterHideListener: OnNavigationEnterHideListener? = null
    private var enlargeCheckListener: OnEnlargeCheckListener? = null
    /**
     * True when the last selected item's order matched the enlarge index; it picks the background
     * in updateNavigationStyle and is saved across restarts.
     */
    private var checkEnlarge: Boolean = false

    private var dividerView: ImageView? = null

    private val presenter = NavigationPresenter()

    /**
     * The inflater is only built on the first inflateMenu call.
     */
    private val menuInflaterLazy = lazy { createMenuInflater(context) }
    private val menuInflater: MenuInflater by menuInflaterLazy

    private var contentLayout: FrameLayout? = null
    private val menuBuilder: MenuBuilder = BottomNavigationMenu(context) as MenuBuilder
    /**
     * Declared as the base type but built as EnlargeNavigationMenuView, so the type check in
     * setEnlargeIndex passes for this instance.
     */
    private val menuView: BottomNavigationMenuView = EnlargeNavigationMenuView(context)

    /**
     * Both stay null until init, which stores the attribute's resource id or 0 when it is absent;
     * setBackgroundResource(0) clears the content background.
     */
    private var tabBackgroundRes: Int? = null
    private var enlargeBackgroundRes: Int? = null

    val menu: Menu
        get() = menuBuilder

    val maxItemCount: Int
        get() = BottomNavigationMenu.getMaxItemCount()

    var itemIconTintList: ColorStateList?
        get() = menuView.getIconTintList()
        set(tint) {
            menuView.setIconTintList(tint)
        }

    var itemTextColor: ColorStateList?
        get() = menuView.getItemTextColor()
        set(textColor) {
            menuView.setItemTextColor(textColor)
        }

    var itemBackgroundResource: Int
        get() = menuView.getItemBackgroundRes()
        set(resId) {
            menuView.setItemBackgroundRes(resId)
        }

    var selectedItemId: Int
        get() = menuView.selectedItemId
        set(itemId) {
            // performItemAction goes through menuCallback. When that returns true (a reselect, or
            // a listener that refused the item), the item is not checked here; otherwise it is
            // marked checked.
            val item = menuBuilder.findItem(itemId)
            if (item != null && !menuBuilder.performItemAction(item, this@NearBottomNavigationEnlargeView.presenter, 0)) {
                item.isChecked = true
            }
        }

    private val menuCallback = object : MenuBuilder.Callback {

        override fun onMenuModeChange(menu: MenuBuilder) {
        }

        override fun onMenuItemSelected(menu: MenuBuilder, item: MenuItem): Boolean {
            // The enlarge state and background change before any listener runs, so they update
            // even if the selection is later refused. Example: with enlarge index 2, tapping the
            // item whose order is 2 sets checkEnlarge to true and applies the enlarge background.
            checkEnlarge = menuView.getEnlargeItemIndex() == item.order
            updateNavigationStyle()
            enlargeCheckListener?.onEnlargeCheck(menuView.getEnlargeItemIndex() == item.order)

            // A reselect is only reported when a reselect listener is set and the id equals the
            // currently selected one; returning true stops the menu view from reselecting.
            if (itemReselectedListener != null && item.itemId == selectedItemId) {
                itemReselectedListener?.onNavigationItemReselected(item)
                return true
            }

            // A selected-listener that returns false vetoes the change; with no listener set, the
            // item is selected.
            if (itemSelectedListener?.onNavigationItemSelected(item) == false) {
                return true
            }
            menuView.selectMenuItem(item)
            return false
        }
    }

    /**
     * Property initializers above run first, so presenter, menuView and menuCallback already exist
     * here; the presenter is wired before inflateMenu because inflation relies on it.
     */
    init {
        val view =
                LayoutInflater.from(context).inflate(R.layout.nx_bottom_navigation_enlarge, this)
        // Lets onDraw run for this FrameLayout, which skips drawing by default.
        setWillNotDraw(false)
        contentLayout = view.findViewById(R.id.fl_content)

        val a = context.obtainStyledAttributes(
                attrs,
                R.styleable.NearBottomNavigationView, defStyleAttr, 0
        )

        val params = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT
        )
        params.gravity = Gravity.BOTTOM
        menuView.layoutParams = params
        presenter.apply {
            setMenuView(menuView)
            setNavigationMode(presenterMode)
        }
        menuView.setPresenter(presenter)
        menuBuilder.addMenuPresenter(presenter)
        presenter.initForMenu(getContext(), menuBuilder)

        // Children are not clipped to this view's bounds or padding.
        clipChildren = false
        clipToPadding = false

        if (a.hasValue(R.styleable.NearBottomNavigationView_nxIconColor)) {
            menuView.setIconTintList(a.getColorStateList(R.styleable.NearBottomNavigationView_nxIconColor))
        }

        if (a.hasValue(R.styleable.NearBottomNavigationView_nxTextColor)) {
            menuView.setItemTextColor(a.getColorStateList(R.styleable.NearBottomNavigationView_nxTextColor))
        }

        val itemHeight =
                resources.getDimensionPixelSize(R.dimen.nx_navigation_enlarge_height)

        val dotSize =
                resources.getDimensionPixelSize(
                        R.dimen.NXcolor_navigation_tip_text_size
                )
        // When no text size attribute is set, the navigation tip text size dimension is used.
        val itemTextSize =
                a.getDimensionPixelSize(
                        R.styleable.NearBottomNavigationView_nxTextSize,
                        dotSize
                )
        // Tip type defaults to -1 and count to 0; they are applied only when the attributes
        // declare a menu.
        val tipsType =
                a.getInteger(R.styleable.NearBottomNavigationView_nxTipsType, -1)
        val tipsSize = a.getInteger(R.styleable.NearBottomNavigationView_nxTipsNumber, 0)
        menuView.setItemTextSize(itemTextSize)
        menuView.setItemHeight(itemHeight)

        if (a.hasValue(R.styleable.NearBottomNavigationView_nxMenu)) {
            inflateMenu(a.getResourceId(R.styleable.NearBottomNavigationView_nxMenu, 0))
            menuView.showNumberTip(tipsSize, tipsType)
        }

        tabBackgroundRes = a.getResourceId(
                R.styleable.NearBottomNavigationView_nxTabNavigationViewBg, 0
        )
        enlargeBackgroundRes = a.getResourceId(
                R.styleable.NearBottomNavigationView_nxEnlargeNavigationViewBg, 0
        )
        // The tab background goes on the inner content frame only when this view has no background
        // of its own.
        if (background == null) {
            tabBackgroundRes?.let { contentLayout?.setBackgroundResource(it) }
        }
        a.recycle()
        menuBuilder.setCallback(menuCallback)
        addView(menuView, params)
        initAnimators()
    }

    private fun createMenuInflater(context: Context) = MenuInflater(context)

    /**
     * Below Android Q only the background swaps; from Q on, icons and text color are also
     * reapplied, and setting itemTextColor to its own getter value pushes it back onto the items.
     */
    fun updateNavigationStyle() {
        if (checkEnlarge) {
            resetItemState()
            enlargeBackgroundRes?.let { contentLayout?.setBackgroundResource(it) }
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                menuView.updateItemIcons()
                menuView.setItemTextColor(itemTextColor)
            }
            tabBackgroundRes?.let { contentLayout?.setBackgroundResource(it) }

        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        updateNavigationStyle()
    }

    fun setOnNavigationItemSelectedListener(listener: OnNavigationItemSelectedListener?) {
        itemSelectedListener = listener
    }

    fun setOnNavigationItemReselectedListener(listener: OnNavigationItemReselectedListener?) {
        itemReselectedListener = listener
    }

    fun inflateMenu(menuId: Int) {
        // Updates are suspended so that clearing and inflating do not rebuild the menu view item
        // by item; one full updateMenuView follows.
        presenter.setUpdateSuspended(true)
        if (menuBuilder.size() > 0) {
            menuBuilder.clear()
            // The alpha animation runs only when existing items are being replaced, not on the
            // first inflation.
            menuView.startAlphaAnimation()
        }
        menuInflater.inflate(menuId, menuBuilder)
        presenter.setUpdateSuspended(false)
        presenter.updateMenuView(true)
    }

    fun resetItemState() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            menuView.updateEnlargeItemStyles()
        }
    }

    fun setAnimationType(type: Int) {
        // Any other value is ignored; both animators are set at the end of init, so the non-null
        // assertions hold after construction.
        if (type == typeEnter) {
            this.enterAnimator!!.start()
        } else if (type == typeHide) {
            this.exitAnimator!!.start()
        }
    }

    fun setNeedTextAnim(needTextAnim: Boolean) {
        menuView.setNeedTextAnim(needTextAnim)
    }

    fun setOnAnimatorListener(listener: OnNavigationEnterHideListener) {
        enterHideListener = listener
    }

    fun setOnEnlargeCheckListener(listener: OnEnlargeCheckListener) {
        enlargeCheckListener = listener
    }

    fun setUpdateSuspended(isSuspended: Boolean) {
        presenter.setUpdateSuspended(isSuspended)
    }

    fun setDividerColor(dividerColorRes: Int) {
        dividerView?.setBackgroundResource(dividerColorRes)
    }

    interface OnNavigationItemSelectedListener {
        fun onNavigationItemSelected(item: MenuItem): Boolean
    }

    interface OnNavigationItemReselectedListener {
        fun onNavigationItemReselected(item: MenuItem)
    }

    interface OnNavigationEnterHideListener {
        fun onEnterAnimationEnd()
        fun onHideAnimationEnd()
    }

    /**
     * isNullMode receives whether the enlarged item is the one just selected.
     */
    interface OnEnlargeCheckListener {
        fun onEnlargeCheck(isNullMode: Boolean)
    }

    /**
     * Both animators target this view's alpha with a linear 100 ms fade, and report only their
     * end. Android also calls onAnimationEnd after a cancel, so the end callbacks fire then too.
     */
    private fun initAnimators() {
        val enterAlphaAnim = ObjectAnimator.ofFloat(
                this,
                View.ALPHA,
                hiddenAlpha,
                shownAlpha
        )
        enterAnimator = enterAlphaAnim.apply {

            interpolator = LinearInterpolator()
            duration = 100
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationRepeat(animation: Animator) {
                }

                override fun onAnimationEnd(animation: Animator) {
                    enterHideListener?.onEnterAnimationEnd()
                }

                override fun onAnimationCancel(animation: Animator) {
                }

                override fun onAnimationStart(animation: Animator) {
                }

            })
        }
        val exitAlphaAnim = ObjectAnimator.ofFloat(
                this,
                View.ALPHA,
                shownAlpha,
                hiddenAlpha
        )
        exitAnimator = exitAlphaAnim.apply {
            interpolator = LinearInterpolator()
            duration = 100
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationRepeat(animation: Animator) {
                }

                override fun onAnimationEnd(animation: Animator) {
                    enterHideListener?.onHideAnimationEnd()
                }

                override fun onAnimationCancel(animation: Animator) {
                }

                override fun onAnimationStart(animation: Animator) {
                }

            })
        }

    }

    /**
     * No state is returned when the superclass gives none; otherwise the enlarge flag and the
     * presenter states share one Bundle under the key "isCheckEnlarge".
     */
    override fun onSaveInstanceState(): Parcelable? {
        val superState = super.onSaveInstanceState()
        if (superState != null) {
            val ss = SavedState(superState)
            ss.menuPresenterState = Bundle().apply {
                putBoolean("isCheckEnlarge", checkEnlarge)
            }
            menuBuilder.savePresenterStates(ss.menuPresenterState)
            return ss
        }
        return null
    }

    /**
     * The flag is restored and the style refreshed before presenter states are restored; any
     * exception is printed rather than thrown, so a bad saved state leaves the view as it is.
     */
    override fun onRestoreInstanceState(state: Parcelable) {
        try {
            if (state is SavedState) {
                val ss = state
                super.onRestoreInstanceState(ss.superState)
                ss.menuPresenterState?.let {
                    checkEnlarge = it.getBoolean("isCheckEnlarge", false)
                    updateNavigationStyle()
                }
                menuBuilder.restorePresenterStates(ss.menuPresenterState!!)
                return
            }
            super.onRestoreInstanceState(state)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Writes the presenter Bundle after the superclass fields; both parcel constructors read it
     * back with this class's own class loader, even when a loader is passed in.
     */
    class SavedState : AbsSavedState {
        var menuPresenterState: Bundle? = null

        override fun writeToParcel(out: Parcel, flags: Int) {
            super.writeToParcel(out, flags)
            out.writeBundle(menuPresenterState)
        }

        constructor(superState: Parcelable) : super(superState)

        constructor(inParcel: Parcel) : super(inParcel) {
            menuPresenterState = inParcel.readBundle(this::class.java.classLoader)
        }

        constructor(source: Parcel, loader: ClassLoader) : super(source, loader) {
            readFromParcel(source, loader)
        }

        private fun readFromParcel(inParcel: Parcel, loader: ClassLoader) {
            menuPresenterState = inParcel.readBundle(this::class.java.classLoader)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<SavedState> = object : Parcelable.ClassLoaderCreator<SavedState> {
                override fun createFromParcel(source: Parcel, loader: ClassLoader):
                        SavedState = SavedState(source, loader)

                override fun createFromParcel(parcel: Parcel): SavedState = SavedState(parcel)

                override fun newArray(size: Int): Array<SavedState?> = arrayOfNulls(size)
            }
        }
    }

    /**
     * The index is set through both the subclass method and the base setEnlargeItemIndex; it is
     * the value menuCallback compares with item.order.
     */
    fun setEnlargeIndex(enlargeIndex: Int) {
        if (menuView is EnlargeNavigationMenuView) {
            (menuView as EnlargeNavigationMenuView).setEnlargeIndex(enlargeIndex)
            menuView.setEnlargeItemIndex(enlargeIndex)
        }
    }
}
