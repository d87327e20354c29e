/*
 * Shows a progress dialog with a horizontal bar that is inflated only in onCreate. Progress and
 * max values given before the bar exists go to the base as pending values; after that they are
 * written to the bar. Bar colours, bottom padding and an optional cancel button are decided in
 * onCreate from the fields below. Titles are stored when set, so they can be applied again after
 * the base onCreate.
 */
package com.heytap.nearx.uikit.widget.dialog

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.annotation.ColorInt
import com.heytap.nearx.uikit.R
import com.heytap.nearx.uikit.widget.progress.NearHorizontalProgressBar

open class NearProgressSpinnerDialog protected constructor() : SpinnerDialog(null) {
    private lateinit var body: LinearLayout
    private var progressBar: NearHorizontalProgressBar? = null
    /**
     * A text title takes precedence over titleResId in applyTitle; a resource id of 0 means no
     * title.
     */
    private var title: CharSequence? = null
    private var cancelListener: DialogInterface.OnCancelListener? = null
    private var titleResId = 0
    private var dismissOnCancel = false
    private var cancelable = false
    /**
     * A value of -1 means no colour was given, so the bar keeps its own colours. The same applies
     * to progressColor.
     */
    @ColorInt
    private var barColor = -1
    @ColorInt
    private var progressColor = -1

    override fun setProgress(progress: Int) {
        // Until the dialog has started, the value is kept by the base class
        if (hasStarted()) {
            progressBar?.progress = progress
        } else {
            setPendingProgress(progress)
        }
    }

    /**
     * This checks whether the bar exists rather than hasStarted, so once onCreate has inflated the
     * layout, the max goes straight to the bar.
     */
    override fun setMax(max: Int) {
        if (progressBar != null) {
            progressBar?.let {
                it.max = max
            }
        } else {
            setPendingMax(max)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        val view = LayoutInflater.from(context).inflate(R.layout.nx_progress_dialog_horizatal, null)
        progressBar = view.findViewById(R.id.progress)
        if (barColor != -1) {
            progressBar?.run {
                setBarColor(barColor)
            }
        }
        if (progressColor != -1) {
            progressBar?.run {
                setProgressColor(progressColor)
            }
        }
        body = view.findViewById(R.id.body)
        val resources = context.resources
        // Cancelable dialogs get a different bottom padding from the non-cancelable one; the top
        // padding is the same in both cases.
        if (cancelable) {
            body.setPadding(0, resources.getDimensionPixelSize(R.dimen.nx_color_loading_dialog_padding_top), 0,
                resources.getDimensionPixelSize(R.dimen.nx_color_loading_cancelable_dialog_padding_bottom))
        } else {
            body.setPadding(0, resources.getDimensionPixelSize(R.dimen.nx_color_loading_dialog_padding_top), 0,
                resources.getDimensionPixelSize(R.dimen.nx_loading_dialog_padding_bottom))
        }
        // The content view and the cancel button are registered before super.onCreate, so the base
        // creation step already sees them.
        setView(view)
        if (cancelable) {
            // On click, the button notifies cancelListener if one is set and resets progress to 0.
            // It dismisses the dialog only when dismissOnCancel is true; otherwise the dialog
            // stays open.
            setButton(
                DialogInterface.BUTTON_NEUTRAL, context.getString(android.R.string.cancel)
            ) { di, _ ->
                if (cancelListener != null) cancelListener!!.onCancel(di)
                setProgress(0)
                if (dismissOnCancel) dismiss()
            }
        }
        super.onCreate(savedInstanceState)
        // This runs after super.onCreate, so a title set earlier is applied again once the base
        // has built its views.
        applyTitle()
    }

    private fun applyTitle() {
        title?.let {
            super.setTitle(title)
        } ?: run {
            if (titleResId != 0) {
                super.setTitle(titleResId)
            }
        }
    }

    /**
     * The title is stored so applyTitle can repeat it after onCreate.
     */
    override fun setTitle(title: CharSequence?) {
        this.title = title
        super.setTitle(title)
    }

    override fun setTitle(resId: Int) {
        titleResId = resId
        super.setTitle(resId)
    }
}
