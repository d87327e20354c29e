/*
 * A jump-style preference row that can show up to three status texts and a jump icon, with an
 * optional click style. The constructor reads all of them from the NearPreference attributes
 * through the same setters callers use. Each setter stores a value only when it differs, then
 * calls notifyChanged. Each bind copies the stored values into the row's views, hiding any view
 * whose status text or jump mark is empty or null.
 */
package com.heytap.nearx.uikit.widget.preference

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.preference.PreferenceViewHolder
import com.heytap.nearx.uikit.R
import com.heytap.nearx.uikit.internal.widget.preference.NearThemelessPreference
import com.heytap.nearx.uikit.utils.NearDrawableUtil

open class NearJumpThemelessPreference @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = R.attr.nxJumpPreferenceStyle,
    defStyleRes: Int = 0
) : NearThemelessPreference(context, attrs, defStyleAttr) {


    /**
     * 第一个显示文本
     */
    private var statusText1: CharSequence? = null
    /**
     * 第二个显示文本
     */
    private var statusText2: CharSequence? = null
    /**
     * 第三个显示文本
     */
    private var statusText3: CharSequence? = null
    /**
     * 跳转图标
     */
    private var jumpMark: Drawable? = null
    /**
     * item点击类型
     */
    private var clickStyle: Int = 0

    /**
     * Values pass through the setters, so the change check and notifyChanged apply to them too.
     */
    init {
        var typedArray =
            context.obtainStyledAttributes(attrs, R.styleable.NearPreference, defStyleAttr, 0)
        setJumpMark(NearDrawableUtil.getDrawable(
            context,
            typedArray,
            R.styleable.NearPreference_nxJumpMark
        ))
        setStatusText1(typedArray.getText(R.styleable.NearPreference_nxJumpStatus1))
        setStatusText2(typedArray.getText(R.styleable.NearPreference_nxJumpStatus2))
        setStatusText3(typedArray.getText(R.styleable.NearPreference_nxJumpStatus3))
        // 0, the default when unset, leaves the row's clickability as the layout defines it; see
        // the mapping in onBindViewHolder.
        clickStyle = typedArray.getInt(R.styleable.NearPreference_nxClickStyle, 0)
        typedArray?.recycle()
    }

    /**
     * @param statusText1 设置第一个显示文本
     */
    public fun setStatusText1(statusText1: CharSequence?) {
        /**
         * 不为空情况下不相等或者为空情况下不相等
         */
        if ((statusText1 != null && statusText1 != this.statusText1) || (statusText1 == null && this.statusText1 != null)) {
            // Reached only when the value changed by equals: old "A" with new "A" is skipped; old
            // "A" with new null stores null and notifies; old null with new null is skipped.
            this.statusText1 = statusText1
            notifyChanged()
        }
    }

    /**
     * @param statusText2 设置第二个显示文本
     */
    public fun setStatusText2(statusText2: CharSequence?) {
        /**
         * 不为空情况下不相等或者为空情况下不相等
         */
        if ((statusText2 != null && statusText2 != this.statusText2) || (statusText2 == null && this.statusText2 != null)) {
            // Same change check as setStatusText1.
            this.statusText2 = statusText2
            notifyChanged()
        }
    }

    /**
     * @param statusText3 设置第三个显示文本
     */
    public fun setStatusText3(statusText3: CharSequence?) {
        /**
         * 不为空情况下不相等或者为空情况下不相等
         */
        if ((statusText3 != null && statusText3 != this.statusText3) || (statusText3 == null && this.statusText3 != null)) {
            this.statusText3 = statusText3
            notifyChanged()
        }
    }

    public fun setJumpMark(jumpMark: Drawable?) {
        // Compared with !=, so only a value not equal to the stored drawable triggers
        // notifyChanged; passing null hides the icon at the next bind.
        if (this.jumpMark != jumpMark) {
            this.jumpMark = jumpMark
            notifyChanged()
        }
    }

    override fun onBindViewHolder(view: PreferenceViewHolder) {
        super.onBindViewHolder(view)
        // Looked up on each bind; if the layout lacks this view, the icon step is skipped.
        var jumpImage: View? = view.findViewById(R.id.nx_preference_widget_jump)
        jumpImage?.let {
            if (jumpMark != null) {
                it.setBackgroundDrawable(jumpMark)
                it.visibility = View.VISIBLE
            } else {
                it.visibility = View.GONE
            }
        }

        var preference: View? = view.findViewById(R.id.nx_preference)
        preference?.let {
            // Style 1 makes the row not clickable and 2 makes it clickable; any other value leaves
            // the current state untouched.
            when (clickStyle) {
                1 -> //无效果
                    it.setClickable(false)
                2 -> //响应点击事件
                    it.setClickable(true)
                else -> {
                }
            }
        }

        // The as? cast gives null when the view is absent or not a TextView, which skips that
        // text.
        var statusTextView1: TextView? =
            view.findViewById(R.id.nx_statusText1) as? TextView
        statusTextView1?.let {
            // isEmpty treats null and an empty text alike, so either one hides the view.
            if (!TextUtils.isEmpty(statusText1)) {
                it.text = statusText1
                it.visibility = View.VISIBLE
            } else {
                it.visibility = View.GONE
            }
        }
        var statusTextView2: TextView? =
            view.findViewById(R.id.nx_statusText2) as? TextView
        statusTextView2?.let {
            if (!TextUtils.isEmpty(statusText2)) {
                it.text = statusText2
                it.visibility = View.VISIBLE
            } else {
                it.visibility = View.GONE
            }
        }

        var statusTextView3: TextView? =
            view.findViewById(R.id.nx_statusText3) as? TextView
        statusTextView3?.let {
            if (!TextUtils.isEmpty(statusText3)) {
                it.text = statusText3
                it.visibility = View.VISIBLE
            } else {
                it.visibility = View.GONE
            }
        }
    }
}
