/*
 * A checkbox preference whose attribute reading and row binding go through a shared preference
 * delegate, after which the row gets a card background picked from its position. The delegate
 * reads the styled attributes once at construction. Each bind runs the base checkbox binding
 * first, then the delegate, then the card helper.
 */
package com.heytap.nearx.uikit.widget.preference

import android.content.Context
import android.util.AttributeSet
import androidx.preference.CheckBoxPreference
import androidx.preference.PreferenceViewHolder
import com.heytap.nearx.uikit.R
import com.heytap.nearx.uikit.internal.widget.Delegates
import com.heytap.nearx.uikit.internal.widget.preference.NearPreferenceDelegate
import com.heytap.nearx.uikit.widget.cardlist.NearCardListHelper

open class NearCheckboxPreference @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = R.attr.NearCheckBoxPreferenceStyle) : CheckBoxPreference(context, attrs, defStyleAttr) {

    private val delegate: NearPreferenceDelegate = Delegates.createNearPreferenceDelegateDelegate() as NearPreferenceDelegate

    init {
        delegate.initAttrs(context, attrs, defStyleAttr, 0)
    }

    /**
     * 初始化相关view
     */
    override fun onBindViewHolder(view: PreferenceViewHolder) {
        super.onBindViewHolder(view)
        delegate.onBindViewHolder(this, view)
        // Recomputed on every bind rather than cached between binds.
        val positionStyle = NearCardListHelper.getPositionStyle(this)
        NearCardListHelper.setItemCardBackground(view.itemView, positionStyle)
    }
}
