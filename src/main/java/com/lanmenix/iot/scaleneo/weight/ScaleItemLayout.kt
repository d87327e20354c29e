/*
 * A reusable row view that inflates aiot_scaleneo_item into itself and shows an icon, a title, a
 * summary, a value, a label and an arrow. At construction it reads optional XML attributes into
 * fields, then applyBindings pushes those fields to the bound views. The public setters update
 * both the field and the view. Summary, value and label are hidden (GONE) whenever their text is
 * null or empty. The binding has to exist before any setter runs, so inflation happens first in
 * initAttributes.
 */
package com.lanmenix.iot.scaleneo.weight

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.lanmenix.iot.scaleneo.R
import com.lanmenix.iot.scaleneo.databinding.AiotScaleneoItemBinding

class ScaleItemLayout : ConstraintLayout {
    private var title: String? = null
    private var summary: String? = null
    private var value: String? = null
    private var label: String? = null
    /**
     * These defaults hold when no attributes are supplied, as with the code-only constructor.
     */
    private var labelTextColor = Color.BLACK
    private var labelBackground: Drawable? = null
    /**
     * This field defaults to false, while the XML attribute defaults to true. A row created in
     * code therefore hides the arrow, but an XML row without the attribute shows it.
     */
    private var showArrow = false
    private var arrowDrawable: Drawable? = null
    private var iconDrawable: Drawable? = null
    private var titleBold = false
    private var labelBold = false
    /**
     * Both constructors assign this through initAttributes, so it is set before construction
     * finishes. Reading it earlier would throw UninitializedPropertyAccessException.
     */
    private lateinit var binding: AiotScaleneoItemBinding

    constructor(context: Context) : super(context) {
        initAttributes(context, null)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initAttributes(context, attrs)
    }

    private fun initAttributes(context: Context, attrs: AttributeSet?) {
        // Inflating with this as root attaches the layout to this view. The binding then wraps
        // that root, and every later setter depends on it.
        binding = AiotScaleneoItemBinding.bind(inflate(context, R.layout.aiot_scaleneo_item, this))
        attrs?.let {
            val ta =
                context.obtainStyledAttributes(it, R.styleable.aiotScaleItemLayout)
            // The finally block recycles the TypedArray even if one of the reads throws.
            try {
                this.iconDrawable =
                    ta.getDrawable(R.styleable.aiotScaleItemLayout_aiotScaleIconDrawable)
                this.title =
                    ta.getString(R.styleable.aiotScaleItemLayout_aiotScaleTitle)
                titleBold =
                    ta.getBoolean(R.styleable.aiotScaleItemLayout_aiotScaleTitleBold, false)
                this.summary =
                    ta.getString(R.styleable.aiotScaleItemLayout_aiotScaleSummary)
                this.value =
                    ta.getString(R.styleable.aiotScaleItemLayout_aiotScaleValue)
                this.label =
                    ta.getString(R.styleable.aiotScaleItemLayout_aiotScaleLabel)
                this.labelTextColor = ta.getColor(
                    R.styleable.aiotScaleItemLayout_aiotScaleLabelTextColor, Color.BLACK
                )
                this.labelBackground =
                    ta.getDrawable(R.styleable.aiotScaleItemLayout_aiotScaleLabelBg)
                this.labelBold =
                    ta.getBoolean(R.styleable.aiotScaleItemLayout_aiotScaleLabelBold, false)
                this.arrowDrawable =
                    ta.getDrawable(R.styleable.aiotScaleItemLayout_aiotScaleArrowDrawable)
                this.showArrow =
                    ta.getBoolean(R.styleable.aiotScaleItemLayout_aiotScaleShowArrow, true)
            } finally {
                ta.recycle()
            }
        }
        // This runs for both constructors, so a row with no attributes still gets its default
        // visibility, colour and bold settings.
        applyBindings()
    }

    /**
     * Text fields go through the public setters, so the visibility rules at construction match
     * those used at runtime.
     */
    private fun applyBindings() {
        binding.ivIcon.setBackgroundDrawable(iconDrawable)
        setTitle(title)
        setSummary(summary)
        setValue(value)
        setLabel(label)
        binding.tvLabel.background = labelBackground
        binding.tvLabel.setTextColor(labelTextColor)
        binding.tvLabel.paint.isFakeBoldText = labelBold
        binding.ivArrow.visibility = if (showArrow) View.VISIBLE else GONE
        // The arrow background is replaced only when a drawable was supplied; otherwise whatever
        // the layout defines stays in place.
        if (null != arrowDrawable) {
            binding.ivArrow.background = arrowDrawable
        }
    }

    /**
     * This returns "" for both null and empty titles, so the !! is reached only when title holds
     * text.
     */
    val titleText: String
        get() = if (TextUtils.isEmpty(title)) "" else title!!

    fun setTitle(title: String?) {
        this.title = title
        binding.tvTitle.text = title
        // The bold flag comes only from XML and is reapplied on every call.
        binding.tvTitle.paint.isFakeBoldText = titleBold
    }

    fun setSummary(summary: String?) {
        this.summary = summary
        binding.tvSummary.text = summary
        binding.tvSummary.visibility = if (TextUtils.isEmpty(summary)) GONE else View.VISIBLE
    }

    fun setValue(value: String?) {
        this.value = value
        binding.tvValue.text = value
        binding.tvValue.visibility = if (TextUtils.isEmpty(value)) GONE else View.VISIBLE
    }

    fun setLabel(labelText: String?) {
        this.label = labelText
        binding.tvLabel.text = labelText
        binding.tvLabel.visibility = if (TextUtils.isEmpty(labelText)) GONE else View.VISIBLE
        // The label is 16sp when bold and 12sp otherwise, and this is reapplied on every setLabel
        // call.
        binding.tvLabel.textSize = if (labelBold) 16f else 12f
    }

    /**
     * Changes made directly through this TextView can be overwritten, for example text size by the
     * next setLabel call.
     */
    val labelText: TextView
        get() = binding.tvLabel

    /**
     * Passing 0 removes the arrow background. Unlike setIconDrawable, this never changes
     * visibility.
     */
    fun setArrowDrawable(drawableRes: Int) {
        binding.ivArrow.setBackgroundResource(drawableRes)
    }

    fun setArrowVisibility(visibility: Int) {
        // Expects View.VISIBLE, View.INVISIBLE or View.GONE.
        binding.ivArrow.visibility = visibility
    }

    fun setIconDrawable(drawableRes: Int) {
        binding.ivIcon.setBackgroundResource(drawableRes)
        // A resource id of 0 both clears the icon and hides it.
        binding.ivIcon.visibility = if (drawableRes == 0) GONE else View.VISIBLE
    }
}
