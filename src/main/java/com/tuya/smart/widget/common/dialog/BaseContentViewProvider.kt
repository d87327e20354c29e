/*
 * Builds a common dialog's body by inflating a fixed layout and filling its title, message and
 * optional custom view from the dialog's fields. It then inflates a buttons layout chosen by the
 * subclass and appends it as the last child. Subclasses also decide whether the close button and
 * the divider show, and they may override the button height. All other content comes from the
 * ITYCommonDialog given to the constructor. Each button reports a fixed index to its own listener
 * and to the general listener, then dismisses the dialog only if dismissOnAction is set.
 */
package com.tuya.smart.widget.common.dialog

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ScrollView
import androidx.core.view.isVisible
import androidx.core.view.updateLayoutParams
import com.tuya.smart.TYThemeUtil
import com.tuya.smart.theme.TyTheme
import com.tuya.smart.theme.config.type.DimenType
import com.tuya.smart.uicommoncomponents.R
import com.tuya.smart.widget.TYButton
import com.tuya.smart.widget.TYImageView
import com.tuya.smart.widget.TYTextView
import com.tuya.smart.widget.common.dialog.api.ITYCommonDialog

abstract class BaseContentViewProvider(val dialog: ITYCommonDialog) : IContentViewProvider {

    /**
     * Read once at construction, so setting negativeButton text on the dialog later will not
     * change whether the button is shown.
     */
    internal val hasNegativeButton: Boolean = dialog.negativeButton.isNullOrEmpty().not()

    internal val hasNeutralButton: Boolean = dialog.neutralButton.isNullOrEmpty().not()

    override fun getContentView(context: Context): View {
        val contentView = View.inflate(context, R.layout.ty_common_dialog_content_layout, null) as LinearLayout
        val closeButton = contentView.findViewById<TYImageView>(R.id.closeButton)
        val titleView = contentView.findViewById<TYTextView>(R.id.titleView)
        val messageView = contentView.findViewById<TYTextView>(R.id.messageView)
        val messageScrollView = contentView.findViewById<ScrollView>(R.id.messageScrollView)
        val customViewContainer = contentView.findViewById<FrameLayout>(R.id.customViewContainer)

        val hasTitle = dialog.title.isNullOrEmpty().not()
        val hasMessage = dialog.message.isNullOrEmpty().not()
        val hasCustomView = dialog.customView != null

        closeButton.isVisible = this.showCloseButton
        closeButton.setOnClickListener {
            dialog.dismiss()
        }

        // Top margin for the first visible text block: P3 when the close button sits at the top,
        // P8 otherwise. The message reuses it when there is no title.
        val margin: Int = TYThemeUtil.dp2px(context, TyTheme.getDimen(if (showCloseButton) DimenType.P3 else DimenType.P8))

        if (hasTitle) {
            titleView.visibility = View.VISIBLE
            titleView.text = dialog.title
            titleView.updateLayoutParams<ViewGroup.MarginLayoutParams> {
                topMargin = margin
                // A bottom margin is set only when a custom view exists (P4) or when the title
                // stands alone (P6). With a title and a message but no custom view, the layout's
                // own margin is kept.
                when {
                    hasCustomView -> {
                        bottomMargin = TYThemeUtil.dp2px(context, TyTheme.getDimen(DimenType.P4))
                    }
                    hasMessage.not() -> {
                        bottomMargin = TYThemeUtil.dp2px(context, TyTheme.getDimen(DimenType.P6))
                    }
                }
            }
        } else {
            titleView.visibility = View.GONE
        }

        // The container is emptied before the dialog's customView is added, so it holds at most
        // that one view.
        customViewContainer.removeAllViews()
        if (hasCustomView) {
            customViewContainer.addView(dialog.customView)
        }

        // Applied whether or not a message exists. A hidden message view just keeps the gravity.
        messageView.gravity = dialog.messageGravity

        if (hasMessage) {
            messageScrollView.visibility = View.VISIBLE
            messageView.text = dialog.message
            // A custom view takes priority: with one, the message gets a P2 top margin even if
            // there is no title. Only without both a title and a custom view does the message get
            // the shared margin.
            when {
                hasCustomView -> {
                    messageScrollView.updateLayoutParams<ViewGroup.MarginLayoutParams> {
                        topMargin = TYThemeUtil.dp2px(context, TyTheme.getDimen(DimenType.P2))
                    }
                }
                hasTitle.not() -> {
                    messageScrollView.updateLayoutParams<ViewGroup.MarginLayoutParams> {
                        topMargin = margin
                    }
                }
            }
        } else {
            messageScrollView.visibility = View.GONE
        }

        val buttonsDivider = contentView.findViewById<View>(R.id.buttonsDivider)
        buttonsDivider.isVisible = this.showDivider

        // The view is inflated against contentView so its layout params resolve, but it is not
        // attached yet. It is added explicitly after the buttons are configured.
        val buttonsView = LayoutInflater.from(context).inflate(buttonsLayoutId, contentView, false);
        //positive
        (buttonsView.findViewById<TYButton?>(R.id.positiveButton))?.text = dialog.positiveButton
        // Each lookup is null-safe, so a buttons layout may leave out any button. The positive
        // button has no visibility toggle, so it shows whenever the layout contains it.
        buttonsView.findViewById<TYButton?>(R.id.positiveButton)?.setOnClickListener {
            // Index 0 is positive, 1 is negative and 2 is neutral. The specific listener runs
            // before the general one, and both run before any dismissal.
            dialog.onPositiveButtonClickListener?.onClick(dialog, 0)
            dialog.onButtonClickListener?.onClick(dialog, 0)
            dismissOnAction()
        }
        //negative
        (buttonsView.findViewById<TYButton?>(R.id.negativeButton))?.text = dialog.negativeButton
        buttonsView.findViewById<TYButton?>(R.id.negativeButton)?.setOnClickListener {
            dialog.onNegativeButtonClickListener?.onClick(dialog, 1)
            dialog.onButtonClickListener?.onClick(dialog, 1)
            dismissOnAction()
        }
        buttonsView.findViewById<TYButton?>(R.id.negativeButton)?.isVisible = hasNegativeButton
        //neutral
        (buttonsView.findViewById<TYButton?>(R.id.neutralButton))?.text = dialog.neutralButton
        buttonsView.findViewById<TYButton?>(R.id.neutralButton)?.setOnClickListener {
            dialog.onNeutralButtonClickListener?.onClick(dialog, 2)
            dialog.onButtonClickListener?.onClick(dialog, 2)
            dismissOnAction()
        }
        buttonsView.findViewById<TYButton?>(R.id.neutralButton)?.isVisible = hasNeutralButton
        //button height
        customButtonHeightPixels(context)
                .takeIf { it != -1 }
                ?.let {
                    buttonsView.findViewById<TYButton?>(R.id.positiveButton)?.updateLayoutParams<ViewGroup.LayoutParams> {
                        height = it
                    }
                    buttonsView.findViewById<TYButton?>(R.id.negativeButton)?.updateLayoutParams<ViewGroup.LayoutParams> {
                        height = it
                    }
                    buttonsView.findViewById<TYButton?>(R.id.neutralButton)?.updateLayoutParams<ViewGroup.LayoutParams> {
                        height = it
                    }
                }

        contentView.addView(buttonsView)
        return contentView
    }

    /**
     * Returning -1 tells getContentView to keep the layout's heights. Any other value, including
     * 0, becomes the pixel height of every button present. Because -1 equals MATCH_PARENT, that
     * height cannot be requested here.
     */
    open fun customButtonHeightPixels(context: Context): Int {
        return -1
    }

    /**
     * Must contain the ids positiveButton, negativeButton and/or neutralButton for the text,
     * listeners and heights to be applied.
     */
    abstract val buttonsLayoutId: Int

    abstract val showCloseButton: Boolean

    abstract val showDivider: Boolean

    /**
     * Called after the click listeners have run. When the flag is off, the dialog stays open and
     * the listeners must close it.
     */
    private fun dismissOnAction() {
        if (dialog.dismissOnAction) {
            dialog.dismiss()
        }
    }
}
