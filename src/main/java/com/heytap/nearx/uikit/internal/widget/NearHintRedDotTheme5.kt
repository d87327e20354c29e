/*
 * Draws a red hint badge in one of four styles and reports the size the caller should give it.
 * readAttributes must run first: it loads colors and dimensions, builds the text and background
 * paints, and measures "10", "100" and "1000" as width thresholds. getWidth and getHeight pick a
 * size from the style and the text's measured width. drawNumber, drawScaled and drawDoubleCount
 * all end in a circle or a rounded rect, with centered text or a three-dot ellipsis. The
 * TextPaint's size and alpha are changed while drawing and carry over to later calls.
 */
package com.heytap.nearx.uikit.internal.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.graphics.Typeface
import android.text.TextPaint
import android.text.TextUtils
import android.util.AttributeSet

import com.heytap.nearx.uikit.R
import com.heytap.nearx.uikit.internal.utils.NearRoundRectUtil

import kotlin.properties.Delegates

internal class NearHintRedDotTheme5 : NearHintRedDotDelegate {
    private var mBgColor by Delegates.notNull<Int>()
    private var mTextColor by Delegates.notNull<Int>()
    private var textSize = 0
    private var mSmallWidth by Delegates.notNull<Int>()
    private var mMediumWidth by Delegates.notNull<Int>()
    private var mLargeWidth by Delegates.notNull<Int>()
    private var mNaviSmallWidth by Delegates.notNull<Int>()
    private var bgHeight by Delegates.notNull<Int>()
    private var mCornerRadius = 0
    private var mDotDiameter by Delegates.notNull<Int>()
    private var mDotCornerRadius by Delegates.notNull<Int>()
    private var mEllipsisDiameter by Delegates.notNull<Int>()
    private var mEllipsisSpacing by Delegates.notNull<Int>()
    private lateinit var mTextPaint: TextPaint
    private lateinit var mBgPaint: Paint
    private var twoDigitWidth = 0
    private var threeDigitWidth = 0
    private var fourDigitWidth = 0

    private val maxAlpha = 255

    private var strokeWidth = 0

    /**
     * Must be called before any draw or size call, since the paints are lateinit and the notNull
     * fields throw until assigned; missing attributes fall back to 0.
     */
    override fun readAttributes(context: Context, attributeSet: AttributeSet?, attrs: IntArray, defStyleAttr: Int, defStyleRes: Int) {
        val a = context.obtainStyledAttributes(attributeSet, attrs, defStyleAttr, defStyleRes)
        mBgColor = a.getColor(R.styleable.NearHintRedDot_nxHintRedDotColor, 0)
        mTextColor = a.getColor(R.styleable.NearHintRedDot_nxHintRedDotTextColor, 0)
        textSize = a.getDimensionPixelSize(R.styleable.NearHintRedDot_nxHintTextSize, 0)
        mSmallWidth = a.getDimensionPixelSize(R.styleable.NearHintRedDot_nxSmallWidth, 0)
        mMediumWidth = a.getDimensionPixelSize(R.styleable.NearHintRedDot_nxMediumWidth, 0)
        mLargeWidth = a.getDimensionPixelSize(R.styleable.NearHintRedDot_nxLargeWidth, 0)
        bgHeight = a.getDimensionPixelSize(R.styleable.NearHintRedDot_nxHeight, 0)
        mCornerRadius = a.getDimensionPixelSize(R.styleable.NearHintRedDot_nxCornerRadius, 0)
        mDotDiameter = a.getDimensionPixelSize(R.styleable.NearHintRedDot_nxDotDiameter, 0)
        mEllipsisDiameter =
            a.getDimensionPixelSize(R.styleable.NearHintRedDot_nxEllipsisDiameter, 0)
        strokeWidth = context.resources.getDimensionPixelSize(R.dimen.nx_dot_stroke_width)
        a.recycle()
        mDotCornerRadius =
            context.resources.getDimensionPixelSize(R.dimen.nx_hint_red_dot_rect_radius)
        mNaviSmallWidth =
            context.resources.getDimensionPixelSize(R.dimen.nx_hint_red_dot_navi_small_width)
        mEllipsisSpacing =
            context.resources.getDimensionPixelSize(R.dimen.nx_hint_red_dot_ellipsis_spacing)
        mTextPaint = TextPaint()
        mTextPaint.isAntiAlias = true
        mTextPaint.color = mTextColor
        mTextPaint.textSize = textSize.toFloat()
        val font = Typeface.create("sans-serif-medium", Typeface.NORMAL)
        mTextPaint.typeface = font
        mBgPaint = Paint()
        mBgPaint.isAntiAlias = true
        mBgPaint.color = mBgColor
        // Thresholds are measured once with the attribute text size and typeface; drawScaled
        // changes the paint size later without measuring them again.
        twoDigitWidth = mTextPaint.measureText("10").toInt()
        threeDigitWidth = mTextPaint.measureText("100").toInt()
        fourDigitWidth = mTextPaint.measureText("1000").toInt()
    }

    override fun drawNumber(canvas: Canvas, style: Int, number: Int, bounds: RectF) {
        // A zero count draws nothing, while negative numbers still reach drawByStyle as text.
        if (0 == number) return
        drawByStyle(canvas, style, number.toString(), bounds)
    }

    override fun drawByStyle(canvas: Canvas, style: Int, pointNumber: String, bounds: RectF) {
        // An unknown style draws nothing; styles 2 and 3 draw the same badge and differ only in
        // the size getWidth gives them.
        when (style) {
            1 -> drawSmallDot(canvas, bounds)
            2, 3 -> drawTextBadge(canvas, pointNumber, bounds)
            4 -> drawRingDot(canvas, bounds)
        }
    }

    /**
     * Zero arguments keep the current values, but nonzero ones overwrite the fields for every
     * later draw as well.
     */
    override fun drawScaled(canvas: Canvas, style: Int, pointNumber: String, bounds: RectF, textSize: Int, cornerRadius: Int) {
        if (textSize != 0) {
            this.textSize = textSize
            mTextPaint.textSize = this.textSize.toFloat()
        }

        if (cornerRadius != 0) {
            this.mCornerRadius = cornerRadius
        }
        drawByStyle(canvas, style, pointNumber, bounds)
    }

    fun drawSmallDot(canvas: Canvas, bounds: RectF) {
        // Half the bounds height is used as the radius, so the circle sits at the left edge:
        // bounds 20 high at (0,0) give center (10,10), radius 10.
        val diameter = ((bounds.bottom - bounds.top) / 2)
        val centerX = bounds.left + diameter
        val cenetrY = bounds.top + diameter
        canvas.drawCircle(centerX, cenetrY, diameter, mBgPaint)
    }

    private fun drawRingDot(canvas: Canvas, bounds: RectF) {
        val diameter = (bounds.bottom - bounds.top) / 2
        val centerX = bounds.left + diameter
        val cenetrY = bounds.top + diameter
        // Same placement as drawSmallDot, but the radius is reduced by strokeWidth, e.g. height 20
        // and strokeWidth 2 give radius 8.
        canvas.drawCircle(centerX, cenetrY, diameter - strokeWidth, mBgPaint)
    }

    fun drawTextBadge(canvas: Canvas, pointNumber: String, bounds: RectF) {
        if (TextUtils.isEmpty(pointNumber)) return
        var path: Path
        val textWidth = mTextPaint.measureText(pointNumber).toInt()
        // When bounds are smaller than twice the corner radius on either side, the radius becomes
        // half the smaller side, e.g. 40x16 bounds with mCornerRadius 10 give radius 8, a pill
        // shape.
        if (Math.min(bounds.right - bounds.left,
                bounds.bottom - bounds.top) < (mCornerRadius * 2)) {
            val radius = Math.min(bounds.right - bounds.left,
                bounds.bottom - bounds.top).toInt() / 2

            path = NearRoundRectUtil.getInstance().getPath(bounds, radius.toFloat())

        } else {
            path = NearRoundRectUtil.getInstance().getPath(bounds, mCornerRadius.toFloat())
        }

        canvas.drawPath(path, mBgPaint)
        // Resets to full opacity because drawCount may have left a lower alpha on the shared
        // paint.
        mTextPaint.alpha = Math.max(0, 255)
        // Text narrower than the measured "1000" is centered; with top 0, bottom 20, ascent -10
        // and descent 3 the baseline is (20+10-3)/2 = 13 after integer division.
        if (textWidth < fourDigitWidth) {
            val fontMetricsInt: Paint.FontMetricsInt = mTextPaint.fontMetricsInt
            canvas.drawText(
                pointNumber,
                (bounds.left + (bounds.right - bounds.left - textWidth) / divisor).toInt().toFloat(),
                ((bounds.top + bounds.bottom - fontMetricsInt.ascent - fontMetricsInt.descent).toInt() / divisor).toFloat(),
                mTextPaint)
        } else {
            // Text too wide: draw three dots as an ellipsis instead
            val centerX = (bounds.left + bounds.right) / 2
            val centerY = (bounds.top + bounds.bottom) / 2
            for (i in -1..1) {
                // Three dots at offsets -1, 0 and 1 times diameter plus spacing, painted with the
                // text paint; diameter 4 and spacing 2 put centers at cx-6, cx and cx+6.
                canvas.drawCircle(centerX + (mEllipsisDiameter + mEllipsisSpacing) * i,
                    centerY.toFloat(), mEllipsisDiameter / 2f, mTextPaint)
            }

        }
    }

    /**
     * A null bounds draws nothing; the background uses mCornerRadius directly, without the
     * clamping drawTextBadge applies. The more opaque count is drawn first, so the fainter one is
     * painted over it.
     */
    override fun drawDoubleCount(canvas: Canvas, oldCount: Int, oldAlpha: Int, newCount: Int, newAlpha: Int, bounds: RectF?) {
        if (null != bounds) {
            val path: Path = NearRoundRectUtil.getInstance().getPath(bounds, mCornerRadius.toFloat())
            canvas.drawPath(path, mBgPaint)
            if (oldAlpha > newAlpha) {
                drawCount(canvas, oldCount, oldAlpha, bounds)
                drawCount(canvas, newCount, newAlpha, bounds)
            } else {
                drawCount(canvas, newCount, newAlpha, bounds)
                drawCount(canvas, oldCount, oldAlpha, bounds)
            }
        }
    }

    private fun drawCount(canvas: Canvas, count: Int, alpha: Int, bounds: RectF) {
        // Zero or negative counts are skipped, so a change from 0 shows only the other count.
        if (count <= 0) return
        val text = count.toString()
        val textWidth = mTextPaint.measureText(text).toInt()
        // Alpha is clamped to 0..255 and stays on the shared paint after this call.
        mTextPaint.alpha = Math.max(0, Math.min(maxAlpha, alpha))
        if (textWidth < fourDigitWidth) {
            val fontMetricsInt: Paint.FontMetricsInt = mTextPaint.fontMetricsInt
            // Unlike drawTextBadge, the x position here is not truncated to a whole pixel.
            canvas.drawText(
                text,
                bounds.left + (bounds.right - bounds.left - textWidth) / divisor,
                ((bounds.top + bounds.bottom - fontMetricsInt.ascent - fontMetricsInt.descent) / divisor).toFloat(),
                mTextPaint)
        } else {
            val centerX = (bounds.left + bounds.right) / 2
            val centerY = (bounds.top + bounds.bottom) / 2
            for (i in -1..1) {
                canvas.drawCircle(centerX + (mEllipsisDiameter + mEllipsisSpacing) * i,
                    centerY.toFloat(), mEllipsisDiameter / 2f, mTextPaint
                )
            }
        }
    }

    /**
     * Zero maps to the empty string, which measures narrower than "10" and so gets the smallest
     * width for styles 2 and 3.
     */
    override fun getWidth(style: Int, pointNumber: Int): Int {
        return if (0 != pointNumber) {
            getWidth(style, pointNumber.toString())
        } else getWidth(style, "")
    }

    /**
     * An unknown style yields 0.
     */
    override fun getWidth(style: Int, pointNumber: String): Int {
        var width = 0
        when (style) {
            1 -> width = mDotDiameter
            2 -> width = pickWidth(pointNumber)
            3 -> width = pickNaviWidth(pointNumber)
            4 -> width = mDotDiameter
        }
        return width
    }

    override fun getHeight(style: Int, pointNumber: Int): Int {
        return if (0 != pointNumber) {
            getHeight(style, pointNumber.toString())
        } else getHeight(style, "")
    }

    override fun getHeight(style: Int, pointNumber: String): Int {
        var height = 0
        when (style) {
            1 -> height = mDotDiameter
            2 -> height = bgHeight
            // Style 3 is half the medium width tall, since divisor is 2.
            3 -> height = mMediumWidth / divisor
            4 -> height = mDotDiameter
        }
        return height
    }

    /**
     * "5" gives mSmallWidth, "42" mMediumWidth, "999" mLargeWidth; "1000" and wider fall back to
     * mMediumWidth because such text is drawn as the ellipsis.
     */
    private fun pickWidth(text: String): Int {
        var width = mSmallWidth
        val textWidth = mTextPaint.measureText(text).toInt()
        if (textWidth < twoDigitWidth) {
            width = mSmallWidth
        } else if (textWidth < threeDigitWidth) {
            width = mMediumWidth
        } else if (textWidth < fourDigitWidth) {
            width = mLargeWidth
        } else {
            width = mMediumWidth
        }
        return width
    }

    /**
     * One digit gives mNaviSmallWidth, two give mSmallWidth, and three or more give mMediumWidth,
     * with no separate large case.
     */
    private fun pickNaviWidth(text: String): Int {
        var width = mSmallWidth
        val textWidth = mTextPaint.measureText(text).toInt()
        if (textWidth < twoDigitWidth) {
            width = mNaviSmallWidth
        } else if (textWidth < threeDigitWidth) {
            width = mSmallWidth
        } else {
            width = mMediumWidth
        }
        return width
    }

    companion object {

        /**
         * Halves spans to center text and sets the style 3 height; being a companion var, it is
         * shared by every instance.
         */
        private var divisor = 2
    }
}
