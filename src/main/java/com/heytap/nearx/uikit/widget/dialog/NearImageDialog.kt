/*
 * Builds an alert dialog whose controller is an ImageAlertController, plus a builder that produces
 * that dialog. The dialog installs its controller at construction and again whenever createDialog
 * is invoked, blocks closing by a tap outside the window, and sets its own window animation;
 * onCreate lets the base finish first and then asks the controller for view setup, button
 * backgrounds and title colour. The Builder keeps every base setter as an override that forwards
 * to a differently named method returning Builder, which in turn calls the base implementation.
 * create() feeds P and then the optional appendParams into the new dialog's controller before
 * copying cancel, dismiss and key handling onto the dialog.
 */
package com.heytap.nearx.uikit.widget.dialog

import android.content.Context
import android.content.DialogInterface
import android.database.Cursor
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View
import android.view.Window
import android.widget.AdapterView
import android.widget.ListAdapter
import com.heytap.nearx.uikit.R

/**
 * 图频点击弹框
 */
open class NearImageDialog(context: Context,
                           themeResId: Int,
                           createThemeContextWrapper: Boolean,
                           mDeleteDialogOption: Int)
    : AlertDialog(context, themeResId, createThemeContextWrapper, mDeleteDialogOption) {

    /**
     * Kotlin runs this block only after the AlertDialog constructor has returned, so whatever the
     * base constructor left in mAlert is replaced by an ImageAlertController, which the casts in
     * onCreate and Builder.create rely on.
     */
    init {
        initAlertController(mDeleteDialogOption)
    }

    /**
     * A rebuild through this base hook also installs an ImageAlertController rather than the base
     * controller, keeping the same type guarantee as the init block.
     */
    override fun createDialog(deleteDialogOption: Int) {
        initAlertController(deleteDialogOption)
    }

    /**
     * Subclasses may override this, but anything they put in mAlert must still be an
     * ImageAlertController, or the casts in onCreate and Builder.create throw ClassCastException.
     * A dialog without a window stops here with IllegalArgumentException instead of failing later.
     */
    open fun initAlertController(deleteDialogOption: Int) {
        val window: Window = window ?: throw IllegalArgumentException(" window must not be null ")
        mAlert = ImageAlertController(context, this, window)
        // With this set to false, tapping outside the window does not close the dialog even when
        // it is cancelable; back-key cancelling is still governed by setCancelable.
        setCanceledOnTouchOutside(false)
        // The animation is set on the window directly, after the controller has been created.
        window.setWindowAnimations(R.style.NXColorDialogAnimation)
    }

    /**
     * Both the cast and the three styling calls below assume mAlert still holds the controller
     * from initAlertController. They run only after the base onCreate has finished.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        (mAlert as ImageAlertController).setupViews()
        (mAlert as ImageAlertController).setButtonsBackground()
        (mAlert as ImageAlertController).setTitleTextColor()
    }

    /**
     * Each override below must use a different name for its helper: a helper with the same name
     * and parameters would clash with the override because the two differ only in return type. The
     * helpers return Builder, so a chain started from them keeps the subtype. create() and
     * setTitleId both read P.mContext, and the base builder here is constructed with null, so that
     * context must be present before either runs.
     */
    class Builder protected constructor() : AlertDialog.Builder(null) {

        /**
         * Applied to the ImageAlertController after P in create(), so its settings land on top of
         * the generic ones. When it is null, nothing beyond P is applied. It is a plain property
         * and is set directly rather than through a chained setter.
         */
        var appendParams: ImageAlertController.AppendParams? = null

        /**
         * Like every override in this class, this returns the helper's Builder typed as
         * AlertDialog.Builder.
         */
        override fun setAdapter(adapter: ListAdapter, listener: DialogInterface.OnClickListener): AlertDialog.Builder {
            return setListAdapter(adapter, listener)
        }

        override fun setCancelable(cancelable: Boolean): AlertDialog.Builder {
            return setCancelableFlag(cancelable)
        }

        /**
         * The base parameter order, with the listener before labelColumn, is kept all the way
         * through setCursorItems.
         */
        override fun setCursor(cursor: Cursor, listener: DialogInterface.OnClickListener, labelColumn: String): AlertDialog.Builder {
            return setCursorItems(cursor, listener, labelColumn)
        }

        override fun setCustomTitle(customTitleView: View): AlertDialog.Builder {
            return setCustomTitleView(customTitleView)
        }

        override fun setDeleteDialogOption(deleteDialogOption: Int): AlertDialog.Builder {
            return applyDeleteDialogOption(deleteDialogOption)
        }

        /**
         * The resource-id and Drawable overloads are told apart only by parameter type and go to
         * separate helpers.
         */
        override fun setIcon(iconId: Int): AlertDialog.Builder {
            return setIconId(iconId)
        }

        override fun setIcon(icon: Drawable): AlertDialog.Builder {
            return setIconDrawable(icon)
        }

        override fun setIconAttribute(attrId: Int): AlertDialog.Builder {
            return setIconAttributeId(attrId)
        }

        override fun setItems(itemsId: Int, listener: DialogInterface.OnClickListener): AlertDialog.Builder {
            return setItemsId(itemsId, listener)
        }

        /**
         * The IntArray goes unchanged to the base three-argument setItems via
         * setItemsIdWithColors.
         */
        override fun setItems(itemsId: Int,
                              listener: DialogInterface.OnClickListener, warningButtonIndexs: IntArray): AlertDialog.Builder {
            return setItemsIdWithColors(itemsId, listener, warningButtonIndexs)
        }

        override fun setItems(items: Array<CharSequence>, listener: DialogInterface.OnClickListener): AlertDialog.Builder {
            return setItemsList(items, listener)
        }

        /**
         * Same pass-through as the resource-id variant, but for literal item text.
         */
        override fun setItems(items: Array<CharSequence>, listener: DialogInterface.OnClickListener, warningButtonIndexs: IntArray): AlertDialog.Builder {
            return setItemsListWithColors(items, listener, warningButtonIndexs)
        }

        override fun setMessage(messageId: Int): AlertDialog.Builder {
            return setMessageId(messageId)
        }

        override fun setMessage(message: CharSequence): AlertDialog.Builder {
            return setMessageText(message)
        }

        override fun setMultiChoiceItems(itemsId: Int, checkedItems: BooleanArray,
                                         listener: DialogInterface.OnMultiChoiceClickListener): AlertDialog.Builder {
            return setMultiChoiceItemsId(itemsId, checkedItems, listener)
        }

        override fun setMultiChoiceItems(cursor: Cursor, isCheckedColumn: String, labelColumn: String, listener: DialogInterface.OnMultiChoiceClickListener): AlertDialog.Builder {
            return setMultiChoiceCursor(cursor, isCheckedColumn, labelColumn, listener)
        }

        override fun setMultiChoiceItems(items: Array<CharSequence>, checkedItems: BooleanArray,
                                         listener: DialogInterface.OnMultiChoiceClickListener): AlertDialog.Builder {
            return setMultiChoiceItemsList(items, checkedItems, listener)
        }

        override fun setNegativeButton(textId: Int, listener: DialogInterface.OnClickListener): AlertDialog.Builder {
            return setNegativeButtonId(textId, listener)
        }

        override fun setNegativeButton(text: CharSequence, listener: DialogInterface.OnClickListener): AlertDialog.Builder {
            return setNegativeButtonText(text, listener)
        }

        override fun setNeutralButton(textId: Int, listener: DialogInterface.OnClickListener): AlertDialog.Builder {
            return setNeutralButtonId(textId, listener)
        }

        override fun setNeutralButton(text: CharSequence, listener: DialogInterface.OnClickListener): AlertDialog.Builder {
            return setNeutralButtonText(text, listener)
        }

        override fun setOnCancelListener(onCancelListener: DialogInterface.OnCancelListener): AlertDialog.Builder {
            return setCancelListener(onCancelListener)
        }

        override fun setOnDismissListener(onDismissListener: DialogInterface.OnDismissListener): AlertDialog.Builder {
            return setDismissListener(onDismissListener)
        }

        override fun setOnItemSelectedListener(listener: AdapterView.OnItemSelectedListener): AlertDialog.Builder {
            return setItemSelectedListener(listener)
        }

        /**
         * create() attaches a key listener only when P.mOnKeyListener is non-null. This differs
         * from the cancel and dismiss listeners, which are copied even when null.
         */
        override fun setOnKeyListener(onKeyListener: DialogInterface.OnKeyListener): AlertDialog.Builder {
            return setKeyListener(onKeyListener)
        }

        override fun setPositiveButton(textId: Int, listener: DialogInterface.OnClickListener): AlertDialog.Builder {
            return setPositiveButtonId(textId, listener)
        }

        override fun setPositiveButton(text: CharSequence, listener: DialogInterface.OnClickListener): AlertDialog.Builder {
            return setPositiveButtonText(text, listener)
        }

        override fun setRecycleOnMeasureEnabled(enabled: Boolean): AlertDialog.Builder {
            return setRecycleOnMeasure(enabled)
        }

        override fun setSingleChoiceItems(itemsId: Int, checkedItem: Int, listener: DialogInterface.OnClickListener): AlertDialog.Builder {
            return setSingleChoiceItemsId(itemsId, checkedItem, listener)
        }

        override fun setSingleChoiceItems(cursor: Cursor, checkedItem: Int, labelColumn: String, listener: DialogInterface.OnClickListener): AlertDialog.Builder {
            return setSingleChoiceCursor(cursor, checkedItem, labelColumn, listener)
        }

        override fun setSingleChoiceItems(adapter: ListAdapter, checkedItem: Int, listener: DialogInterface.OnClickListener): AlertDialog.Builder {
            return setSingleChoiceAdapter(adapter, checkedItem, listener)
        }

        override fun setSingleChoiceItems(items: Array<CharSequence>, checkedItem: Int, listener: DialogInterface.OnClickListener): AlertDialog.Builder {
            return setSingleChoiceItemsList(items, checkedItem, listener)
        }

        /**
         * This path never reaches the base setTitle(Int): setTitleId writes P.mTitle itself.
         */
        override fun setTitle(titleId: Int): AlertDialog.Builder {
            return setTitleId(titleId)
        }

        override fun setTitle(title: CharSequence): AlertDialog.Builder {
            return setTitleText(title)
        }

        override fun setView(layoutResId: Int): AlertDialog.Builder {
            return setViewId(layoutResId)
        }

        override fun setView(view: View): AlertDialog.Builder {
            return setViewContent(view)
        }

        /**
         * Each call builds a new dialog, so calling create() twice yields two independent dialogs
         * that share the same P values.
         */
        override fun create(): AlertDialog {
            val dialog =  NearImageDialog(P.mContext, mTheme, false, mDeleteDialogOption)
            // P.apply runs before appendParams, so the image-specific settings go onto a
            // controller that already holds the generic ones. The cast holds because the dialog's
            // init block has just installed an ImageAlertController.
            P.apply(dialog.mAlert)
            appendParams?.apply(dialog.mAlert as ImageAlertController)
            // These three values are copied on every create(), including null listeners, so they
            // overwrite whatever the dialog had.
            dialog.setCancelable(P.mCancelable)
            dialog.setOnCancelListener(P.mOnCancelListener)
            dialog.setOnDismissListener(P.mOnDismissListener)
            // The guard leaves the dialog's own key handling untouched when no listener was given.
            if (P.mOnKeyListener != null) {
                dialog.setOnKeyListener(P.mOnKeyListener)
            }
            return dialog
        }

        /**
         * The text is resolved immediately with P.mContext.getText instead of going through the
         * base setter, so P.mContext must be non-null here. An unknown id fails at this call
         * rather than when the dialog is built.
         */
        fun setTitleId(titleId: Int): Builder {
            P.mTitle = P.mContext.getText(titleId)
            return this
        }

        fun setTitleText(title: CharSequence): Builder {
            // The call must go to super: a plain setTitle(title) would dispatch to the override
            // above, land back here and recurse until the stack overflows. The same holds for
            // every helper below.
            super.setTitle(title)
            return this
        }

        fun setCustomTitleView(customTitleView: View): Builder {
            super.setCustomTitle(customTitleView)
            return this
        }

        fun setMessageId(messageId: Int): Builder {
            // Unlike setTitleId, the message id is handed to the base setter, so the base decides
            // when it is resolved.
            super.setMessage(messageId)
            return this
        }

        fun setMessageText(message: CharSequence): Builder {
            super.setMessage(message)
            return this
        }

        fun setIconId(iconId: Int): Builder {
            super.setIcon(iconId)
            return this
        }

        fun setIconDrawable(icon: Drawable): Builder {
            super.setIcon(icon)
            return this
        }

        fun setIconAttributeId(attrId: Int): Builder {
            super.setIconAttribute(attrId)
            return this
        }

        /**
         * Button helpers take the listener as non-null, matching the overrides that call them.
         */
        fun setPositiveButtonId(textId: Int, listener: DialogInterface.OnClickListener): Builder {
            super.setPositiveButton(textId, listener)
            return this
        }

        fun setPositiveButtonText(text: CharSequence, listener: DialogInterface.OnClickListener): Builder {
            super.setPositiveButton(text, listener)
            return this
        }

        fun setNegativeButtonId(textId: Int, listener: DialogInterface.OnClickListener): Builder {
            super.setNegativeButton(textId, listener)
            return this
        }

        fun setNegativeButtonText(text: CharSequence, listener: DialogInterface.OnClickListener): Builder {
            super.setNegativeButton(text, listener)
            return this
        }

        fun setNeutralButtonId(textId: Int, listener: DialogInterface.OnClickListener): Builder {
            super.setNeutralButton(textId, listener)
            return this
        }

        fun setNeutralButtonText(text: CharSequence, listener: DialogInterface.OnClickListener): Builder {
            super.setNeutralButton(text, listener)
            return this
        }

        /**
         * Whatever the base records here is later read by create() through P.mCancelable.
         */
        fun setCancelableFlag(cancelable: Boolean): Builder {
            super.setCancelable(cancelable)
            return this
        }

        fun setCancelListener(onCancelListener: DialogInterface.OnCancelListener): Builder {
            super.setOnCancelListener(onCancelListener)
            return this
        }

        fun setDismissListener(onDismissListener: DialogInterface.OnDismissListener): Builder {
            super.setOnDismissListener(onDismissListener)
            return this
        }

        fun setKeyListener(onKeyListener: DialogInterface.OnKeyListener): Builder {
            super.setOnKeyListener(onKeyListener)
            return this
        }

        /**
         * Item helpers store nothing themselves; the base decides how items, adapters and cursors
         * replace each other.
         */
        fun setItemsId(itemsId: Int, listener: DialogInterface.OnClickListener): Builder {
            super.setItems(itemsId, listener)
            return this
        }

        fun setItemsList(items: Array<CharSequence>, listener: DialogInterface.OnClickListener): Builder {
            super.setItems(items, listener)
            return this
        }

        fun setListAdapter(adapter: ListAdapter, listener: DialogInterface.OnClickListener): Builder {
            super.setAdapter(adapter, listener)
            return this
        }

        fun setCursorItems(cursor: Cursor, listener: DialogInterface.OnClickListener, labelColumn: String): Builder {
            super.setCursor(cursor, listener, labelColumn)
            return this
        }

        /**
         * The checkedItems array is passed on as given, not copied here.
         */
        fun setMultiChoiceItemsId(itemsId: Int, checkedItems: BooleanArray, listener: DialogInterface.OnMultiChoiceClickListener): Builder {
            super.setMultiChoiceItems(itemsId, checkedItems, listener)
            return this
        }

        fun setMultiChoiceItemsList(items: Array<CharSequence>, checkedItems: BooleanArray, listener: DialogInterface.OnMultiChoiceClickListener): Builder {
            super.setMultiChoiceItems(items, checkedItems, listener)
            return this
        }

        fun setMultiChoiceCursor(cursor: Cursor, isCheckedColumn: String,
                                 labelColumn: String, listener: DialogInterface.OnMultiChoiceClickListener): Builder {
            super.setMultiChoiceItems(cursor, isCheckedColumn, labelColumn, listener)
            return this
        }

        /**
         * checkedItem is forwarded without range checks; any bounds handling is left to the base.
         */
        fun setSingleChoiceItemsId(itemsId: Int, checkedItem: Int, listener: DialogInterface.OnClickListener): Builder {
            super.setSingleChoiceItems(itemsId, checkedItem, listener)
            return this
        }

        fun setSingleChoiceCursor(cursor: Cursor, checkedItem: Int, labelColumn: String, listener: DialogInterface.OnClickListener): Builder {
            super.setSingleChoiceItems(cursor, checkedItem, labelColumn, listener)
            return this
        }

        fun setSingleChoiceItemsList(items: Array<CharSequence>, checkedItem: Int, listener: DialogInterface.OnClickListener): Builder {
            super.setSingleChoiceItems(items, checkedItem, listener)
            return this
        }

        fun setSingleChoiceAdapter(adapter: ListAdapter, checkedItem: Int, listener: DialogInterface.OnClickListener): Builder {
            super.setSingleChoiceItems(adapter, checkedItem, listener)
            return this
        }

        fun setItemSelectedListener(listener: AdapterView.OnItemSelectedListener): Builder {
            super.setOnItemSelectedListener(listener)
            return this
        }

        /**
         * The layout-id and View overloads map to separate helpers, like the icon pair.
         */
        fun setViewId(layoutId: Int): Builder {
            super.setView(layoutId)
            return this
        }

        fun setViewContent(view: View): Builder {
            super.setView(view)
            return this
        }

        /**
         * Behaves like the other helpers despite its apply prefix: a forward to the base setter
         * that returns this Builder.
         */
        fun applyDeleteDialogOption(option: Int): Builder {
            super.setDeleteDialogOption(option)
            return this
        }

        fun setRecycleOnMeasure(enabled: Boolean): Builder {
            super.setRecycleOnMeasureEnabled(enabled)
            return this
        }

        /**
         * The IntArray is passed on unchanged to the base setItems.
         */
        fun setItemsListWithColors(items: Array<CharSequence>, listener: DialogInterface.OnClickListener, textColor: IntArray): Builder {
            super.setItems(items, listener, textColor)
            return this
        }

        fun setItemsIdWithColors(itemsId: Int, listener: DialogInterface.OnClickListener, textColor: IntArray): Builder {
            super.setItems(itemsId, listener, textColor)
            return this
        }

    }
}
