/*
 * Builds an alert dialog whose header can be an image, with a close button that dismisses it.
 * AppendParams holds three options and copies them into the controller, and setupViews reads those
 * fields, so apply must run before setupViews. setupViews finds its views in the window, then
 * shows either the image header or a plain header with a top margin. After that, rounded-corner
 * mode overrides part of that setup and posts the addition of a separate close icon below the
 * image.
 */
package com.heytap.nearx.uikit.widget.dialog

import android.content.Context
import android.graphics.Color
import android.os.Build
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.appcompat.app.AppCompatDialog
import com.heytap.nearx.uikit.R
import com.heytap.nearx.uikit.internal.widget.dialog.AutoImageView
import com.heytap.nearx.uikit.internal.widget.rebound.ui.Util
import com.heytap.nearx.uikit.utils.NearDrawableUtil

/**
 * AlertController for ImageDialog
 */
class ImageAlertController(context: Context, di: AppCompatDialog, window: Window)
    : AlertController(context, di, window) {

    private lateinit var parentPanel: LinearLayout
    private lateinit var container: RelativeLayout
    private lateinit var titleImage: ImageView
    private lateinit var closeButton: View
    private var titleImageResId: Int = 0
    private var showTitleImage: Boolean = false
    private lateinit var noHeaderCloseButton: ImageView
    private var hasRoundedCorners = false

    private lateinit var titleContainer: FrameLayout

    init {
        // The layout id comes from the AlertDialog attributes resolved through
        // NearImageDialogStyle, and falls back to 0 when the style gives none; the TypedArray is
        // recycled once the id is read.
        val mParams = context.obtainStyledAttributes(null, R.styleable.AlertDialog, R.attr.NearImageDialogStyle, 0)
        mLayoutId = mParams.getResourceId(R.styleable.AlertDialog_android_layout, 0)
        mParams.recycle()
    }

    class AppendParams {
        var titleImageResId: Int = 0
        var showTitleImage: Boolean = false
        var hasRoundedCorners: Boolean = false

        fun apply(dialogController: ImageAlertController) {
            dialogController.setTitleImageResId(titleImageResId)
            dialogController.setTitleImageShown(showTitleImage)
            dialogController.setHasRoundedCorners(hasRoundedCorners)
        }
    }

    fun setupViews() {
        // Each cast throws if its id is missing from the inflated layout or has another view type,
        // so the layout must contain all six views.
        parentPanel = mWindow.findViewById(R.id.parentPanel) as LinearLayout
        container = mWindow.findViewById(R.id.image_template) as RelativeLayout
        titleImage = mWindow.findViewById(R.id.top_img) as ImageView
        closeButton = mWindow.findViewById(R.id.iv_close) as View
        noHeaderCloseButton = mWindow.findViewById(R.id.no_heard_close) as ImageView
        titleContainer = mWindow.findViewById(R.id.fl_container_title) as FrameLayout
        val context = mContext

        if (showTitleImage) {
            if (!hasRoundedCorners) {
                titleImage.scaleType = ImageView.ScaleType.FIT_XY
                // Without rounded corners the image is stretched to fill its bounds and capped at
                // 82dp, converted to pixels for this device.
                titleImage.maxHeight = Util.dpToPx(41f * 2, context.resources)
            }
            container.visibility = View.VISIBLE
            titleImage.visibility = View.VISIBLE
            closeButton.visibility = View.VISIBLE
            noHeaderCloseButton.visibility = View.GONE
            titleImage.setImageResource(titleImageResId)
            closeButton.setOnClickListener { mDialog.dismiss() }
        } else {
            container.visibility = View.GONE
            titleImage.visibility = View.GONE
            closeButton.visibility = View.GONE

            // The NXM5 dimension becomes a top margin only; the cast assumes the title container
            // sits directly inside a LinearLayout.
            val paddingTop = context.resources.getDimensionPixelSize(R.dimen.NXM5)
            // margin仅有上边距
            val params = titleContainer
                    .layoutParams as LinearLayout.LayoutParams
            params.setMargins(0, paddingTop, 0, 0)
            titleContainer.layoutParams = params
            noHeaderCloseButton.setOnClickListener { mDialog.dismiss() }
        }

        // add round corner logic
        if (hasRoundedCorners) {
            // This block runs after either branch above, so it hides the header close button and
            // shows the image even when showTitleImage is false.
            closeButton.visibility = View.GONE
            titleImage.visibility = View.VISIBLE
            // These casts require the top_img view to be an AutoImageView; all four corners are
            // rounded.
            run {
                (titleImage as AutoImageView).setBottomLeftRadius(true)
                (titleImage as AutoImageView).setBottomRightRadius(true)
                (titleImage as AutoImageView).setTopLeftRadius(true)
                (titleImage as AutoImageView).setTopRightRadius(true)
            }
            titleImage.setImageResource(titleImageResId)

            val closeIcon = ImageView(context)
            parentPanel.clipChildren = true
            parentPanel.clipToPadding = true

            // remove parent panel's vertical padding to make image round corners surround window
            run {
                val parentPanelStart = parentPanel.paddingStart
                // Horizontal padding is kept, and top and bottom padding are set to 0.
                parentPanel.setPaddingRelative(parentPanelStart, 0, parentPanel.paddingEnd, 0)
            }
            closeIcon.setImageDrawable(NearDrawableUtil.getDrawable(context, R.drawable.nx_close_only_image_icon))
            val lp = FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            closeIcon.setOnClickListener { mDialog.dismiss() }

            lp.gravity = Gravity.CENTER_HORIZONTAL

            // Posting defers the work until after layout, when measured heights are set; if
            // mHandler is null the close icon is never added.
            mHandler?.post {
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP) {
                    // Example: at density 2 with a 300px image, the margin is 100 + 300 = 400px.
                    // API 21 and below measure the image, and later versions measure its
                    // container.
                    lp.topMargin = Util.dpToPx(50f, context.resources) + titleImage.measuredHeight
                } else {
                    lp.topMargin = Util.dpToPx(50f, context.resources) + container.measuredHeight
                }
                mWindow.addContentView(closeIcon, lp)
            }
        }

    }

    fun setButtonsBackground() {
        // Both buttons get the same background drawable.
        mButtonPositive.setBackgroundResource(R.drawable.nx_dialog_img_cancel)
        mButtonNegative.setBackgroundResource(R.drawable.nx_dialog_img_cancel)
    }

    fun setTitleTextColor() {
        mTitleView.setTextColor(Color.WHITE)
    }

    private fun setTitleImageResId(resId: Int) {
        this.titleImageResId = resId
    }

    private fun setTitleImageShown(shown: Boolean) {
        this.showTitleImage = shown
    }

    fun setHasRoundedCorners(hasRoundedCorners: Boolean) {
        this.hasRoundedCorners = hasRoundedCorners
    }

}
