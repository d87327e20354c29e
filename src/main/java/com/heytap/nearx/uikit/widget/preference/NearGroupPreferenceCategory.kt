/*
 * A preference category that can show an optional end text beside its title and report taps on it.
 * The text is read once from the nxEndText attribute. Each bind resets the horizontal padding,
 * wires the tap to the listener held in a field, and shows or hides the end view by whether the
 * text is empty.
 */
package com.heytap.nearx.uikit.widget.preference

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.preference.PreferenceViewHolder
import com.heytap.nearx.uikit.R

open class NearGroupPreferenceCategory @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = R.attr.NearGroupPreferenceCategoryStyle) : NearPreferenceCategory(context, attrs, defStyleAttr) {
    /**
     * 点击end_text的监听
     */
    private var endClickListener: OnPreferenceEndClickListener? = null
    /**
     * Null when the attribute is not set, which hides the end view at bind.
     */
    private var endText: String? = null

    init {
        val array = context.obtainStyledAttributes(attrs, R.styleable.NearGroupPreferenceCategory, defStyleAttr, 0)
        endText = array.getString(R.styleable.NearGroupPreferenceCategory_nxEndText)
        array.recycle()
    }

    /**
     * 初始化view，将end_text显示在content中
     */
    override fun onBindViewHolder(view: PreferenceViewHolder) {
        super.onBindViewHolder(view)

        val itemView:View = view.itemView
        // Both sides use the same dimension, while the top and bottom padding are kept as the
        // layout gave them.
        val paddingLeft: Int = context.getResources().getDimensionPixelSize(com.heytap.nearx.uikit.R.dimen.nx_category_preference_default_padding)
        val paddingRight: Int = context.getResources().getDimensionPixelSize(com.heytap.nearx.uikit.R.dimen.nx_category_preference_default_padding)

        itemView.setPaddingRelative(paddingLeft, itemView.paddingTop, paddingRight, itemView.paddingBottom)
        val end: View? = view.findViewById(R.id.end_text)
        if (end is TextView) {
            // The listener field is read at tap time, so a listener set after binding still
            // receives taps; with none set, a tap does nothing.
            end.setOnClickListener { v ->
                endClickListener?.let {
                    it.onEndClick(v)
                }

            }

            if (!TextUtils.isEmpty(endText)) {
                end.setVisibility(View.VISIBLE)
                end.setText(endText)
            } else {
                end.setVisibility(View.GONE)
            }
        }

    }

    fun setOnPreferenceEndClickListener(listener: OnPreferenceEndClickListener) {
        endClickListener = listener
    }

    /**
     * 点击end_text的回调
     */
    interface OnPreferenceEndClickListener {
        fun onEndClick(view: View)

    }

}
