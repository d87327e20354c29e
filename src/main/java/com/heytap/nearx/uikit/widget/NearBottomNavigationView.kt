/*
 * Builds a bottom navigation bar as a FrameLayout that hosts one of three menu views, chosen once
 * at construction from the nxNavigationType attribute: 0 gives a tool view, 1 a tab view and any
 * other value an enlarge view. A MenuBuilder holds the items, and a NavigationPresenter links it
 * to the chosen menu view. A MenuBuilder.Callback sends each item tap to the reselect and select
 * listeners before the menu view marks the item selected. Styling comes from attributes or from
 * delegate defaults and is pushed into the menu view during init. Two alpha animators fade the
 * whole bar in and out and report to an enter/hide listener, and presenter state is saved and
 * restored through the nested SavedState.
 */
package com.heytap.nearx.uikit.widget

import android.animation.Animator
import android.animation.ObjectAnimator
import android.content.Context
import android.content.res.ColorStateList
import android.content.res.Configuration
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.util.AttributeSet
import android.view.Gravity
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.widget.ImageView

import androidx.appcompat.view.menu.MenuBuilder
import androidx.appcompat.view.menu.MenuPresenter
import androidx.customview.view.AbsSavedState

import com.heytap.nearx.uikit.R
import com.heytap.nearx.uikit.internal.widget.Delegates
import com.heytap.nearx.uikit.internal.widget.navigation.BottomNavigationMenu
import com.heytap.nearx.uikit.internal.widget.navigation.BottomNavigationMenuView
import com.heytap.nearx.uikit.internal.widget.navigation.EnlargeNavigationMenuView
import com.heytap.nearx.uikit.internal.widget.navigation.NavigationPresenter
import com.heytap.nearx.uikit.internal.widget.navigation.TabNavigationMenuView
import com.heytap.nearx.uikit.internal.widget.navigation.ToolNavigationMenuView
import com.heytap.nearx.uikit.internal.widget.progress.NearBottomNavigationViewDelegate

/**
 * The custom BottomNavigationView, supporting tool, tab and enlarge navigation types.
 */
class NearBottomNavigationView @JvmOverloads constructor(
  context: Context,
  attrs: AttributeSet? = null,
  defStyleAttr: Int = R.attr.NearBottomNavigationViewStyle
) : FrameLayout(context, attrs, defStyleAttr) {

  /**
   * Alpha targets for the fade animators: shown is fully opaque, hidden is fully transparent.
   */
  private val shownAlpha = 1.0f
  private var hiddenAlpha = 0f
  private var showAnimator: Animator? = null
  private var hideAnimator: Animator? = null

  private var mOnNavigationEnterHideListener: OnNavigationEnterHideListener? = null
  private var mOnNavigationItemSelectedListener: OnNavigationItemSelectedListener? = null
  private var mOnNavigationItemReselectedListener: OnNavigationItemReselectedListener? = null
  /**
   * Its concrete type depends on navigationType and is fixed after init, so several setters below
   * act only when it is a particular subclass.
   */
  private val menuView: BottomNavigationMenuView

  private val mPresenter = NavigationPresenter()

  private val menuInflater: MenuInflater by lazy { MenuInflater(context) }
  /**
   * Holds the nxNavigationType attribute: 0 means tool, 1 tab, anything else enlarge. It also
   * decides item height and background rules.
   */
  private var navigationType: Int? = null
  /**
   * Stays null when a background was already set before init, which makes setDividerColor do
   * nothing.
   */
  private var dividerView: ImageView? = null

  private var menuBuilder: MenuBuilder


  val menu: Menu
    get() = menuBuilder

  /**
   * Read from BottomNavigationMenu's shared value, not from this instance's menu.
   */
  val maxItemCount: Int
    get() = BottomNavigationMenu.maxItemCount

  private val delegate: NearBottomNavigationViewDelegate

  private val mMenuCallback: MenuBuilder.Callback

  var itemIconTintList: ColorStateList?
    get() = menuView.getIconTintList()
    set(tint) = menuView.setIconTintList(tint)

  init {
    // The delegate supplies the default icon-text spacing and tints when the attributes leave them
    // out.
    delegate = Delegates.createDelegate() as NearBottomNavigationViewDelegate
    setWillNotDraw(false)

    //get style config
    val a = context.obtainStyledAttributes(attrs, R.styleable.NearBottomNavigationView, defStyleAttr, 0)
    // Must be read before createMenuView, which switches on this value. Without the attribute it
    // falls back to defaultNavigationType, 1, which gives a tab view.
    navigationType =
      a.getInt(R.styleable.NearBottomNavigationView_nxNavigationType, defaultNavigationType)

    val iconTextSpace = a.getDimension(
      R.styleable.NearBottomNavigationView_nxNavigationIconTextSpace,
      delegate.getDefaultIconTextSpace(context)
    ).toInt()

    menuBuilder = BottomNavigationMenu(context)
    menuView = createMenuView()

    // Icon-text spacing is applied only to tab views.
    if (menuView is TabNavigationMenuView) {
      (menuView as TabNavigationMenuView).setNavigationIconTextSpace(iconTextSpace)
    }

    val params = LayoutParams(
      LayoutParams.WRAP_CONTENT,
      LayoutParams.WRAP_CONTENT
    ).apply {
      gravity = Gravity.CENTER
    }

    menuView.layoutParams = params

    // Presenter wiring must come before inflateMenu below, because the presenter is what carries
    // inflated items into menuView.
    mPresenter.menuView = menuView
    mPresenter.setId(presenterId)
    menuView.setPresenter(mPresenter)
    menuBuilder.addMenuPresenter(mPresenter)
    mPresenter.initForMenu(context, menuBuilder)

    clipChildren = false
    clipToPadding = false

    //get attr value to init menu's view
    if (a.hasValue(R.styleable.NearBottomNavigationView_nxIconColor)) {
      menuView.setIconTintList(
        a.getColorStateList(R.styleable.NearBottomNavigationView_nxIconColor)
      )
    } else {
      //set default icon color
      delegate.applyDefaultIconTint(menuView)
    }

    if (a.hasValue(R.styleable.NearBottomNavigationView_nxTextColor)) {
      menuView.setItemTextColor(
        a.getColorStateList(R.styleable.NearBottomNavigationView_nxTextColor)
      )
    } else {
      //set default text color
      delegate.applyDefaultTextColor(menuView)
    }
    val itemHeight :Int
    // Tool bars use their own item height dimension, while tab and enlarge bars share the general
    // one; updateItemHeight repeats this choice on configuration changes.
    if (navigationType == 0) {
      itemHeight = resources.getDimensionPixelSize(R.dimen.NXcolor_tool_navigation_item_height)
    } else {
      itemHeight = resources.getDimensionPixelSize(R.dimen.NXcolor_navigation_item_height)
    }
    val textSize = resources.getDimensionPixelSize(R.dimen.NXcolor_navigation_tip_text_size)
    // nxTextSize overrides the default tip text size dimension when present.
    val lagTextSize = a.getDimensionPixelSize(R.styleable.NearBottomNavigationView_nxTextSize, textSize)

    val configuration = resources.configuration
    val curFontScale = configuration.fontScale
    // Tool bars default to a built-in item background and other types default to 0. The background
    // is applied to items only for the tool type.
    val bgResId = a.getResourceId(R.styleable.NearBottomNavigationView_nxBackground,
            if (navigationType == 0) {
              R.drawable.nx_color_bottom_tool_navigation_item_bg
            } else {
              0
            })

    // Tip type defaults to -1 and tip number to 0. They reach the menu view only when a menu is
    // inflated from nxMenu, since the badges attach to existing items.
    val tipsType = a.getInteger(R.styleable.NearBottomNavigationView_nxTipsType, -1)
    val tipsNum = a.getInteger(R.styleable.NearBottomNavigationView_nxTipsNumber, 0)

    menuView.setItemTextSize(lagTextSize)
    menuView.setItemHeight(itemHeight)
    if (navigationType == 0) {
      menuView.setItemBackgroundRes(bgResId)
    }

    if (a.hasValue(R.styleable.NearBottomNavigationView_nxMenu)) {
      val menuResId = a.getResourceId(R.styleable.NearBottomNavigationView_nxMenu, 0)
      inflateMenu(menuResId)
      //add tip to init badge view
      menuView.setTips(tipsNum, tipsType)
    }

    val colorTabNavigationViewBgId = a.getResourceId(R.styleable.NearBottomNavigationView_nxToolNavigationViewBg, 0)
    val colorToolNavigationViewBgId = a.getResourceId(R.styleable.NearBottomNavigationView_nxTabNavigationViewBg, 0)

    // A per-type background and the divider are added only when no background came from the style
    // or layout, so a bar with its own background also gets no divider.
    if (background == null) {
      if (navigationType == 0) {
        setBackgroundResource(colorTabNavigationViewBgId)
      } else {
        setBackgroundResource(colorToolNavigationViewBgId)
      }

      addDividerView(context)
    }

    a.recycle()

    // Returning true consumes the tap without selecting, and returning false leaves the menu
    // view's selection in place. Example: if the selected listener returns false for item B, the
    // callback returns true and B is never passed to selectItem.
    mMenuCallback = object : MenuBuilder.Callback {
      override fun onMenuItemSelected(menu: MenuBuilder, item: MenuItem): Boolean {
        if (mOnNavigationItemReselectedListener != null) {
          // A reselect listener intercepts only taps on the item that is already selected. Without
          // one, a reselection falls through to the selected listener.
          if (item.itemId == selectedItemId) {
            mOnNavigationItemReselectedListener!!.onItemReselected(item)
            return true
          }
        }
        if (mOnNavigationItemSelectedListener != null) {
          return if (!mOnNavigationItemSelectedListener!!.onItemSelected(item)) {
            true
          } else {
            menuView.selectItem(item)
            false
          }
        }
        menuView.selectItem(item)
        return false
      }

      override fun onMenuModeChange(menu: MenuBuilder) {}
    }

    menuBuilder.setCallback(mMenuCallback)

    // Added after the divider, so the menu view is drawn above it.
    addView(menuView, params)


    // Animators are built last, once this view exists as their target.
    initAnimators()

  }

  /**
   * Item height dimensions can differ per configuration, so they are re-read here.
   */
  override fun onConfigurationChanged(newConfig: Configuration) {
    super.onConfigurationChanged(newConfig)
    updateItemHeight()
  }

  private fun updateItemHeight() {
    val itemHeight: Int
    if (navigationType == 0) {
      itemHeight = resources.getDimensionPixelSize(R.dimen.NXcolor_tool_navigation_item_height)
    } else {
      itemHeight = resources.getDimensionPixelSize(R.dimen.NXcolor_navigation_item_height)
    }
    menuView.setItemHeight(itemHeight)
  }


  private fun createMenuView(): BottomNavigationMenuView {
    when (navigationType) {
      0 -> return ToolNavigationMenuView(context)
      1 -> return TabNavigationMenuView(context)
      else -> return EnlargeNavigationMenuView(context)
    }
  }

  fun setOnNavigationItemSelectedListener(
    listener: OnNavigationItemSelectedListener?
  ) {
    mOnNavigationItemSelectedListener = listener
  }

  fun setOnNavigationItemReselectedListener(
    listener: OnNavigationItemReselectedListener?
  ) {
    mOnNavigationItemReselectedListener = listener
  }

  /**
   * The getter reads from the menu view. The setter runs the item through MenuBuilder so the same
   * callback and listeners apply. The item is marked checked only when that action returns false,
   * and an unknown id does nothing.
   */
  var selectedItemId: Int
    get() = menuView.getSelectedItemId()
    set(itemId) {
      val item = menuBuilder.findItem(itemId)
      if (item != null && !menuBuilder.performItemAction(item, mPresenter, 0)) {
        item.isChecked = true
      }
    }

  /**
   * Inflates the given menu resource, replacing any existing menu items.
   */
  fun inflateMenu(menuRes: Int) {
    // Suspending updates keeps the presenter from rebuilding the view for each inflated item; the
    // single updateMenuView(true) afterwards rebuilds it once.
    mPresenter.setUpdateSuspended(true)
    // Existing items are cleared from both the menu and the view, so inflating again replaces the
    // items instead of appending to them.
    if (menuBuilder.size() > 0) {
      menuBuilder.clear()
      menuView.clearMenuItems()
    }
    menuInflater.inflate(
      menuRes,
      menuBuilder
    )
    mPresenter.setUpdateSuspended(false)
    mPresenter.updateMenuView(true)
  }

  var itemBackgroundResource: Int
    get() = menuView.getItemBackgroundRes()
    set(resId) = menuView.setItemBackgroundRes(resId)

  var itemTextColor: ColorStateList?
    get() = menuView.getItemTextColor()
    set(textColor) = menuView.setItemTextColor(textColor)

  fun setAnimationType(type: Int) {
    when (type) {
      // Only the show and hide type constants start an animation; any other value is ignored.
      animTypeShow -> showAnimator!!.start()
      animTypeHide -> hideAnimator!!.start()
    }
  }

  fun setNeedTextAnim(needTextAnim: Boolean) {
    menuView.setNeedTextAnim(needTextAnim)
  }

  fun setOnAnimatorListener(listener: OnNavigationEnterHideListener) {
    mOnNavigationEnterHideListener = listener
  }

  /**
   * Suspends or resumes menu view updates in the presenter.
   */
  fun setUpdateSuspended(isSuspended: Boolean) {
    mPresenter.setUpdateSuspended(isSuspended)
  }

  private fun addDividerView(context: Context) {
    dividerView = ImageView(context)
    if (dividerView != null) {
      dividerView!!.setImageResource(R.color.NXcolor_navigation_divider)
      dividerView!!.layoutParams = LayoutParams(
        LayoutParams.MATCH_PARENT,
        dividerView!!.resources.getDimensionPixelSize(R.dimen.NXcolor_navigation_shadow_height)
      )
      addView(dividerView)
    }
  }

  fun setDividerColor(dividerColorRes: Int) {
    val divider = dividerView
    divider?.setBackgroundResource(dividerColorRes)
  }

  private fun initAnimators() {
    // Show fades alpha linearly from hiddenAlpha to shownAlpha, 0 to 1, over the menu view's
    // shared animation duration, then reports onShown.
    val animator = ObjectAnimator.ofFloat(this, View.ALPHA, hiddenAlpha, shownAlpha)
    showAnimator = animator
    animator.interpolator = LinearInterpolator()
    animator.duration = BottomNavigationMenuView.getAnimDuration()
    animator.addListener(object : Animator.AnimatorListener {
      override fun onAnimationStart(animation: Animator) {}

      override fun onAnimationEnd(animation: Animator) {
        if (mOnNavigationEnterHideListener != null) {
          mOnNavigationEnterHideListener!!.onShown()
        }
      }

      override fun onAnimationCancel(animation: Animator) {}

      override fun onAnimationRepeat(animation: Animator) {}
    })
    // Hide runs the reverse range, 1 to 0, and reports onHidden when it ends. Visibility is not
    // changed, so the bar keeps its place in layout at alpha 0.
    val hideAnimator = ObjectAnimator.ofFloat(this, View.ALPHA, shownAlpha, hiddenAlpha)
    this.hideAnimator = hideAnimator
    hideAnimator.interpolator = LinearInterpolator()
    hideAnimator.duration = BottomNavigationMenuView.getAnimDuration()
    hideAnimator.addListener(object : Animator.AnimatorListener {
      override fun onAnimationStart(animation: Animator) {}

      override fun onAnimationEnd(animation: Animator) {
        if (mOnNavigationEnterHideListener != null) {
          mOnNavigationEnterHideListener!!.onHidden()
        }
      }

      override fun onAnimationCancel(animation: Animator) {}

      override fun onAnimationRepeat(animation: Animator) {}
    })
  }

  override fun onSaveInstanceState(): Parcelable? {

    // If the superclass saves nothing, null is returned and presenter state is not saved either.
    val parcelable: Parcelable = super.onSaveInstanceState() ?: return null
    val state = SavedState(parcelable)
    state.menuPresenterState = Bundle()
    // Each presenter added to menuBuilder writes its state into this bundle.
    menuBuilder.savePresenterStates(state.menuPresenterState!!)
    return state
  }

  override fun onRestoreInstanceState(state: Parcelable) {
    // An exception during restore is printed and swallowed instead of being propagated.
    try {
      //则说明state有问题，直接调用父类的方法
      if (state !is SavedState) {
        super.onRestoreInstanceState(state)
        return
      }
      val savedState = state
      super.onRestoreInstanceState(savedState.superState)
      menuBuilder.restorePresenterStates(savedState.menuPresenterState!!)
    } catch (e: Exception) {
      e.printStackTrace()
    }

  }

  /**
   * Carries the presenter bundle next to the superclass view state, so the selection can be
   * restored after recreation.
   */
  class SavedState : AbsSavedState {

    var menuPresenterState: Bundle? = null

    constructor(superState: Parcelable) : super(superState)

    constructor(superState: Parcel) : super(superState)

    constructor(source: Parcel, loader: ClassLoader) : super(source, loader) {
      readFromParcel(source, loader)
    }


    override fun writeToParcel(out: Parcel, flags: Int) {
      super.writeToParcel(out, flags)
      // The bundle is written after the super state, and readFromParcel reads it back in the same
      // order.
      out.writeBundle(menuPresenterState)
    }

    private fun readFromParcel(input: Parcel, loader: ClassLoader) {
      menuPresenterState = input.readBundle(javaClass.classLoader)

    }

    companion object {

      @JvmField
      val CREATOR: Parcelable.Creator<SavedState> = object : Parcelable.ClassLoaderCreator<SavedState> {
        override fun createFromParcel(input: Parcel, loader: ClassLoader): SavedState {
          return SavedState(input, loader)
        }

        override fun createFromParcel(input: Parcel): SavedState {
          return SavedState(input, SavedState::class.java.classLoader)
        }

        override fun newArray(size: Int): Array<SavedState?> {
          return arrayOfNulls(size)
        }
      }
    }

  }

  /**
   * Only the enlarge type reacts; tool and tab bars ignore the index. The index goes to both the
   * enlarge view's own setter and the base menu view's setter.
   */
  fun setEnlargeIndex(enlargeIndex: Int) {
    if (menuView is EnlargeNavigationMenuView) {
      (menuView as EnlargeNavigationMenuView).setEnlargeIndex(enlargeIndex)
      menuView.setEnlargeItemIndex(enlargeIndex)
    }
  }

  companion object {
    private var animTypeShow = 1

    private var animTypeHide = 2
    private var presenterId = 3

    private val checkedStateSet = intArrayOf(android.R.attr.state_checked)
    private val disabledStateSet = intArrayOf(-android.R.attr.state_enabled)

    /**
     * Used when nxNavigationType is absent, which gives a tab view.
     */
    private var defaultNavigationType = 1
  }


  /**
   * Called from the menu callback for each tap that is not handled as a reselection.
   */
  interface OnNavigationItemSelectedListener {
    /**
     * @return TRUE to display the item as the selected item and FALSE if the item should not
     * be selected. Consider setting non-selectable items as disabled preemptively to
     * make them appear non-interactive.
     */
    fun onItemSelected(item: MenuItem): Boolean
  }

  interface OnNavigationItemReselectedListener {
    fun onItemReselected(item: MenuItem)
  }

  /**
   * Receives the end of the fades started by setAnimationType.
   */
  interface OnNavigationEnterHideListener {
    fun onShown()

    fun onHidden()
  }
}
