/*
 * Draws a red-dot badge in one of four forms chosen by an integer type: 1 is a filled dot, 2 and 3
 * are a rounded rectangle with a count, and 4 is a circle inset by the stroke width. applyStyle
 * must run before anything else. It reads colors and sizes, builds the shared text and background
 * paints, and measures the widths of "10", "100" and "1000". Those widths are the thresholds
 * getWidth uses to pick a badge width, and the ones the text drawing uses to switch from digits to
 * three ellipsis dots. drawResized changes the text size and corner radius in place, so later
 * draws and measurements keep the new values.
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

/**
 * Near红点规范绘制第四版
 */
class NearHintRedDotTheme4 : NearHintRedDotDelegate {

    companion object {
        /**
         * Used as a halving factor for centering and for the type 3 height. It lives in the
         * companion object, so every instance shares it.
         */
        private var divisor = 2
    }

    /**
     * These notNull delegates throw IllegalStateException if they are read before applyStyle
     * assigns them.
     */
    private var mBgColor: Int by Delegates.notNull()
    private var mTextColor: Int by Delegates.notNull()

    private var textSize: Int = 0
    private var mSmallWidth: Int by Delegates.notNull()
    private var mMediumWidth: Int by Delegates.notNull()
    private var mLargeWidth: Int by Delegates.notNull()
    private var mNaviSmallWidth: Int by Delegates.notNull()
    private var bgHeight: Int by Delegates.notNull()
    private var cornerRadius: Int = 0
    private var mDotDiameter: Int by Delegates.notNull()
    private var mDotCornerRadius: Int by Delegates.notNull()
    private var mEllipsisDiameter: Int by Delegates.notNull()
    private var mEllipsisSpacing: Int by Delegates.notNull()
    /**
     * Any draw or width call made before applyStyle throws UninitializedPropertyAccessException on
     * these paints.
     */
    private lateinit var mTextPaint: TextPaint
    private lateinit var mBgPaint: Paint
    private var twoDigitWidth: Int = 0
    private var threeDigitWidth: Int = 0
    private var fourDigitWidth: Int = 0
    private var strokeWidth: Int = 0

    override fun applyStyle(
        context: Context,
        attributeSet: AttributeSet?,
        attrs: IntArray,
        defStyleAttr: Int,
        defStyleRes: Int
    ) {
        // Attributes that are absent fall back to 0, which gives a transparent color or a zero
        // size.
        val a = context.obtainStyledAttributes(attributeSet, attrs, defStyleAttr, defStyleRes)
        mBgColor = a.getColor(R.styleable.NearHintRedDot_nxHintRedDotColor, 0)
        mTextColor = a.getColor(R.styleable.NearHintRedDot_nxHintRedDotTextColor, 0)
        textSize = a.getDimensionPixelSize(R.styleable.NearHintRedDot_nxHintTextSize, 0)
        mSmallWidth = a.getDimensionPixelSize(R.styleable.NearHintRedDot_nxSmallWidth, 0)
        mMediumWidth = a.getDimensionPixelSize(R.styleable.NearHintRedDot_nxMediumWidth, 0)
        mLargeWidth = a.getDimensionPixelSize(R.styleable.NearHintRedDot_nxLargeWidth, 0)
        bgHeight = a.getDimensionPixelSize(R.styleable.NearHintRedDot_nxHeight, 0)
        cornerRadius = a.getDimensionPixelSize(R.styleable.NearHintRedDot_nxCornerRadius, 0)
        mDotDiameter = a.getDimensionPixelSize(R.styleable.NearHintRedDot_nxDotDiameter, 0)
        mEllipsisDiameter = a.getDimensionPixelSize(R.styleable.NearHintRedDot_nxEllipsisDiameter, 0)
        // Read from resources rather than from the styled attributes, so the attribute set cannot
        // change it.
        strokeWidth = context.resources.getDimensionPixelSize(R.dimen.nx_dot_stroke_width)
        a.recycle()

        mDotCornerRadius = context.resources.getDimensionPixelSize(R.dimen.nx_hint_red_dot_rect_radius)
        mNaviSmallWidth = context.resources.getDimensionPixelSize(R.dimen.nx_hint_red_dot_navi_small_width)
        mEllipsisSpacing =
            context.resources.getDimensionPixelSize(R.dimen.nx_hint_red_dot_ellipsis_spacing)

        mTextPaint = TextPaint()
        mTextPaint.isAntiAlias = true
        mTextPaint.color = mTextColor
        mTextPaint.textSize = textSize.toFloat()
        val fontType = Typeface.create("sans-serif-medium", Typeface.NORMAL)
        mTextPaint.typeface = fontType

        mBgPaint = Paint()
        mBgPaint.isAntiAlias = true
        mBgPaint.color = mBgColor


        // Truncated widths that act as digit-count thresholds. Text narrower than "10" counts as
        // one digit, narrower than "100" as two, and so on.
        twoDigitWidth = mTextPaint.measureText("10").toInt()
        threeDigitWidth = mTextPaint.measureText("100").toInt()
        fourDigitWidth = mTextPaint.measureText("1000").toInt()
    }


    override fun drawNumber(canvas: Canvas, type: Int, number: Int, rectF: RectF) {
        // A zero count draws nothing for every type, including the plain dot.
        if (number == 0) return

        drawByType(canvas, type, number.toString(), rectF)
    }

    override fun drawByType(canvas: Canvas, type: Int, pointText: String, rectF: RectF) {
        // Unknown types draw nothing. Types 2 and 3 draw the same way and differ only in getWidth
        // and getHeight.
        when (type) {
            1 -> {
                //绘制红点
                drawDot(canvas, rectF)
            }
            2, 3 -> {
                drawText(canvas, pointText, rectF)
            }
            4 -> {
                //绘制圆环
                drawRing(canvas, rectF)
            }
        }
    }

    override fun drawResized(
        canvas: Canvas,
        type: Int,
        pointText: String,
        rectF: RectF,
        textSize: Int,
        cornerRadius: Int
    ) {
        // A zero argument keeps the current value. A nonzero one replaces it on the shared paint
        // for all later calls.
        if (textSize != 0) {
            this.textSize = textSize
            mTextPaint.textSize = this.textSize.toFloat()
        }

        if (cornerRadius != 0) {
            this.cornerRadius = cornerRadius
        }
        drawByType(canvas, type, pointText, rectF)
    }

    /**
     * 绘制红点
     * @param canvas 画布
     * @param rectF 绘制区域
     */
    fun drawDot(canvas: Canvas, rectF: RectF) {
        // The radius is half the height and the circle is anchored at the left edge. A rect from 0
        // to 20 wide and 0 to 10 tall gives a radius of 5 and a center at (5, 5).
        val radius = (rectF.bottom - rectF.top) / 2
        val cx = rectF.left + radius
        val cy = rectF.top + radius

        canvas.drawCircle(cx, cy, radius.toFloat(), mBgPaint)
    }

    private fun drawRing(canvas: Canvas, boundInCanvas: RectF) {
        //使用底色绘制一个圆
        val radius = (boundInCanvas.bottom - boundInCanvas.top) / 2
        val cx = boundInCanvas.left + radius
        val cy = boundInCanvas.top + radius
        // The circle shrinks by the stroke width. A height of 20 with a stroke of 2 gives a filled
        // radius of 8.
        val diffRadius = radius - strokeWidth
        canvas.drawCircle(cx, cy, diffRadius.toFloat(), mBgPaint)
    }

    /**
     * 绘制角标
     * @param canvas 画布
     * @param number 角标文本
     * @param rectF 绘制区域
     */
    fun drawText(canvas: Canvas, number: String, rectF: RectF) {
        if (TextUtils.isEmpty(number)) {
            return
        }
        val pointTextWidth = mTextPaint.measureText(number).toInt()
        // draw background
        val path: Path
        // When the shorter side of the rect is under twice the corner radius, the radius is
        // clamped to half that side. For example, a 30x16 rect with cornerRadius 10 has 16 < 20,
        // so the radius becomes 8 and the badge is a pill.
        if (Math.min(
                rectF.right - rectF.left,
                rectF.bottom - rectF.top
            ) < cornerRadius * 2
        ) {
            // 当高小于2个圆角的时候，取高度矩形的一半作为裁剪区域直接形成圆形
            val realRadius = Math.min(
                rectF.right - rectF.left,
                rectF.bottom - rectF.top
            ).toInt() / 2
            path = NearRoundRectUtil.getInstance().getPath(rectF, realRadius.toFloat())
        } else {
            path = NearRoundRectUtil.getInstance().getPath(rectF, cornerRadius.toFloat())
        }

        canvas.drawPath(path, mBgPaint)

        // draw number
        mTextPaint.alpha = Math.max(0, 255)
        // Text at least as wide as "1000" is drawn as three dots instead of digits.
        if (pointTextWidth < fourDigitWidth) {
            val textMetrics = mTextPaint.fontMetricsInt
            // The baseline is (top + bottom - ascent - descent) / 2, which centers the glyph box
            // vertically. With top 0, bottom 20, ascent -15 and descent 4, tmpA is 31, and integer
            // division by divisor gives a baseline of 15.
            val tmpA = (rectF.top + rectF.bottom - textMetrics.ascent - textMetrics.descent).toInt()
            // Centers the text horizontally and truncates the x position to a whole pixel.
            val tmpB = (rectF.left + (rectF.right - rectF.left - pointTextWidth) / divisor).toInt().toFloat()
            canvas.drawText(number, tmpB, (tmpA / divisor).toFloat(), mTextPaint)
        } else {
            val pointCx = (rectF.left + rectF.right) / 2f
            val pointCy = (rectF.top + rectF.bottom) / 2f
            // Draws three dots centered on the badge, one diameter plus spacing apart. With a
            // diameter of 4 and spacing of 2, the centers are at cx-6, cx and cx+6.
            for (i in -1..1) {
                canvas.drawCircle(
                    pointCx + i * (mEllipsisSpacing + mEllipsisDiameter),
                    pointCy,
                    mEllipsisDiameter / 2.toFloat(),
                    mTextPaint
                )
            }
        }
    }

    /**
     * A null bound draws nothing. Otherwise the background is drawn once, and both counters are
     * drawn on top of it with their own alpha.
     */
    override fun drawTwoCounters(
        canvas: Canvas,
        firstCounter: Int,
        firstCounterAlpha: Int,
        secondCounter: Int,
        secondCounterAlpha: Int,
        boundInCanvas: RectF?
    ) {
        if (boundInCanvas != null) {
            val path = NearRoundRectUtil.getInstance().getPath(boundInCanvas, cornerRadius.toFloat())
            canvas.drawPath(path, mBgPaint)

            // The later call paints over the earlier one. On equal alpha, the second counter is
            // drawn first.
            if (firstCounterAlpha > secondCounterAlpha) {
                // 谁大先画谁
                drawCounter(canvas, firstCounter, firstCounterAlpha, boundInCanvas)
                drawCounter(canvas, secondCounter, secondCounterAlpha, boundInCanvas)
            } else {
                drawCounter(canvas, secondCounter, secondCounterAlpha, boundInCanvas)
                drawCounter(canvas, firstCounter, firstCounterAlpha, boundInCanvas)
            }
        }
    }

    private fun drawCounter(canvas: Canvas, counter: Int, alpha: Int, boundInCanvas: RectF) {
        // Zero or negative counters draw nothing.
        if (counter <= 0) {
            return
        }
        val pointStr = counter.toString()
        val pointTextWidth = mTextPaint.measureText(pointStr).toInt()

        // draw number
        mTextPaint.alpha = Math.max(0, Math.min(255, alpha))
        if (pointTextWidth < fourDigitWidth) {
            val textMetrics = mTextPaint.fontMetricsInt
            // Unlike drawText, this uses float arithmetic throughout, so the baseline and x
            // position are not truncated.
            val tmpA =
                boundInCanvas.top + boundInCanvas.bottom - textMetrics.ascent - textMetrics.descent
            val tmpB = boundInCanvas.left + (boundInCanvas.right - boundInCanvas.left - pointTextWidth) / divisor
            canvas.drawText(pointStr, tmpB, tmpA / divisor, mTextPaint)
        } else {
            val pointCx = (boundInCanvas.left + boundInCanvas.right) / 2f
            val pointCy = (boundInCanvas.top + boundInCanvas.bottom) / 2f
            for (i in -1..1) {
                canvas.drawCircle(
                    pointCx + i * (mEllipsisSpacing + mEllipsisDiameter),
                    pointCy,
                    mEllipsisDiameter / 2.toFloat(),
                    mTextPaint
                )
            }
        }
    }

    override fun getWidth(type: Int, number: Int): Int {
        // Zero maps to an empty string. It measures 0 wide, so type 2 gets the small width.
        return if (number != 0) getWidth(type, number.toString()) else getWidth(type, "")

    }

    override fun getWidth(type: Int, pointNumber: String): Int {
        return when (type) {
            // Types 1 and 4 use a fixed diameter whatever the text is.
            1 -> mDotDiameter
            2 -> selectWidth(pointNumber)
            3 -> selectNaviWidth(pointNumber)
            4 -> mDotDiameter
            else -> 0
        }
    }

    override fun getHeight(type: Int, number: Int): Int {
        return if (number != 0) getHeight(type, number.toString()) else getHeight(type, "")
    }

    override fun getHeight(type: Int, pointNumber: String): Int {
        return when (type) {
            1 -> mDotDiameter
            2 -> bgHeight
            // The type 3 height is half the medium width.
            3 -> mMediumWidth / divisor
            4 -> mDotDiameter
            else -> 0
        }
    }

    private fun selectWidth(number: String): Int {
        val pointTextWidth = mTextPaint.measureText(number).toInt()

        // A count of "5" gets the small width, "42" the medium width and "999" the large width.
        // "1000" and wider falls back to the medium width, since it is drawn as three dots.
        return if (pointTextWidth < twoDigitWidth)
            mSmallWidth
        else if (pointTextWidth < threeDigitWidth)
            mMediumWidth
        else if (pointTextWidth < fourDigitWidth) {
            mLargeWidth
        } else {
            mMediumWidth
        }
    }

    /**
     * The navigation type has only three bands, so three or more digits all share the medium
     * width.
     */
    private fun selectNaviWidth(number: String): Int {
        val pointTextWidth = mTextPaint.measureText(number).toInt()
        return when {
            pointTextWidth < twoDigitWidth -> mNaviSmallWidth
            pointTextWidth < threeDigitWidth -> mSmallWidth
            else -> mMediumWidth
        }

    }

}
