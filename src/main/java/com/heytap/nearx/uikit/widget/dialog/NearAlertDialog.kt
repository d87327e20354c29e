package com.heytap.nearx.uikit.widget.dialog

import android.content.Context
import android.content.DialogInterface
import android.view.Gravity

/**
 * A subclass of Dialog that can display one, two or three buttons. If you only want to
 *
 *
 * display a String in this dialog box, use the [Builder.setMessage] method using the [Builder] class.
 *
 * @constructor Uses the [Builder] class for construction.
 */
open class NearAlertDialog : AlertDialog {
    /**
     * @param context         the [Context] the dialog is to run it.
     * @param themeResId the resource ID of the theme against which to inflate
     * this dialog, or `0` to use the parent's default theme
     */
    @JvmOverloads
    constructor(context: Context, themeResId: Int = 0, createThemeContextWrapper: Boolean = true, mDeleteDialogOption: Int = 0) : super(context, themeResId, createThemeContextWrapper, mDeleteDialogOption) {
        // Sets mAlert; this runs after the super constructor has finished.
        createDialog(mDeleteDialogOption)
    }

    /**
     * @param context         the [Context] the dialog is to run it.
     * @param cancelable      boolean if you want the dialog to be cancelable or not.
     * @param cancelListener  cancel listener for the dialog. It cannot be  null.
     */
    constructor(context: Context, cancelable: Boolean,
                cancelListener: DialogInterface.OnCancelListener) : super(context, cancelable, cancelListener) {
        // This constructor skips createDialog, so bottom gravity and the outside-touch setting are
        // not applied.
        mAlert = AlertController(context, this, window)
    }

    override fun createDialog(deleteDialogOption: Int) {
        // A positive option uses the delete-style controller and cancels on an outside touch. Zero
        // or negative builds a plain one that does not.
        if (deleteDialogOption > 0) {
            mAlert = AlertController(context, this, window, deleteDialogOption)
            setCanceledOnTouchOutside(true)
        } else {
            mAlert = AlertController(context, this, window)
            setCanceledOnTouchOutside(false)
        }
        // Anchors the dialog to the bottom at full width. Skipped when window is null.
        window?.attributes?.gravity = Gravity.BOTTOM or Gravity.FILL_HORIZONTAL
    }

    open class Builder : AlertDialog.Builder {

        constructor(context: Context) : super(context)

        constructor(context: Context, themeResId: Int) : super(context, themeResId)

        /**
         * Creates a [NearAlertDialog] from the arguments supplied to this builder.
         */
        override fun create(): AlertDialog {
            // Passes false so no extra theme wrapper is created here.
            val dialog = NearAlertDialog(P.mContext, mTheme, false, mDeleteDialogOption)
            P.apply(dialog.mAlert)
            dialog.setCancelable(P.mCancelable)

            // Set every time, so a null listener clears any previous one. The key listener is only
            // set when non-null.
            dialog.setOnCancelListener(P.mOnCancelListener)
            dialog.setOnDismissListener(P.mOnDismissListener)
            if (P.mOnKeyListener != null) {
                dialog.setOnKeyListener(P.mOnKeyListener)
            }
            return dialog
        }
    }
}
