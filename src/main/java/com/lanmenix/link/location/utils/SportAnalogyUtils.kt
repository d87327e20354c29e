/*
 * Turns a calorie or distance total into a styled line such as "≈ o x 2", where the "o" is
 * replaced by a food or marathon icon. Each builder first returns "- -" for zero, then chooses an
 * icon and multiplier from fixed ranges, applies CenterTextSpannable sized by sw_dp_12 over the
 * whole text, and places an ImageSpan on index 2, which relies on every built string starting with
 * a symbol, a space and "o".
 */
package com.lanmenix.link.location.utils

import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.style.ImageSpan
import com.lanmenix.link.location.R

class SportAnalogyUtils {
    companion object{

        /**
         * 消耗热量类比物样式
         * @param kcalCount 热量单位千卡
         */
        fun buildCalorieAnalogy(kcalCount: Int,context: Context): Spannable {

            // Only exact zero gets the placeholder; negative values fall through to the below-26
            // branch.
            if (kcalCount == 0) {
                return SpannableString("- -")
            }
            // Ranges are checked top to bottom and are contiguous from 26 to 500, so each value
            // maps to one icon; e.g. 100 kcal gives bread x 1 and 200 kcal gives bread x 2.
            val valueAndImg = when {
                kcalCount < 26 -> {
                    R.drawable.ic_sport_tomato to "≈ o x 0.5"
                }
                kcalCount in 26..35 -> {
                    R.drawable.ic_sport_tomato to "≈ o x 1"
                }
                kcalCount in 36..45 -> {
                    R.drawable.ic_sport_egg to "≈ o x 0.5"
                }
                kcalCount in 46..55 -> {
                    R.drawable.ic_sport_tomato to "≈ o x 2"
                }
                kcalCount in 56..69 -> {
                    R.drawable.ic_sport_apple to "≈ o x 0.5"
                }
                kcalCount in 70..80 -> {
                    R.drawable.ic_sport_egg to "≈ o x 1"
                }
                kcalCount in 81..90 -> {
                    R.drawable.ic_sport_banana to "≈ o x 1"
                }
                kcalCount in 91..110 -> {
                    R.drawable.ic_sport_bread to "≈ o x 1"
                }
                kcalCount in 111..139-> {
                    R.drawable.ic_sport_apple to "≈ o x 1"
                }
                kcalCount in 140..155 -> {
                    R.drawable.ic_sport_cola to "≈ o x 1"
                }
                kcalCount in 156..189 -> {
                    R.drawable.ic_sport_banana to "≈ o x 2"
                }
                kcalCount in 190..220 -> {
                    R.drawable.ic_sport_bread to "≈ o x 2"
                }
                kcalCount in 221..250 -> {
                    R.drawable.ic_sport_apple to "≈ o x 2"
                }
                kcalCount in 251..310 -> {
                    R.drawable.ic_sport_cola to "≈ o x 2"
                }
                kcalCount in 311..370 -> {
                    R.drawable.ic_sport_fries to "≈ o x 1"
                }
                kcalCount in 371..410 -> {
                    R.drawable.ic_sport_chicken to "≈ o x 1"
                }
                kcalCount in 411..500 -> {
                    R.drawable.ic_sport_hamburger to "≈ o x 1"
                }
                else ->{
                    // Above 500 the division is integer division before the 0.5 factor, so the
                    // multiplier grows by 0.5 per full 250 kcal: 749 gives 1.0, 750 gives 1.5 and
                    // 1000 gives 2.0.
                    val num = 1+(kcalCount-500)/250*0.5
                    Pair(R.drawable.ic_sport_hamburger, "≈ o x ${num}")
                }
            }
            // Drops the ".0" so whole multipliers show as integers, e.g. "≈ o x 2.0" becomes "≈ o
            // x 2", while "0.5" is kept.
            val kgValueStr = valueAndImg.second.replace(".0", "")
            val reg = kgValueStr

            val ss = SpannableStringBuilder(reg)
            ss.setSpan(
                CenterTextSpannable(context.resources.getDimensionPixelSize(R.dimen.sw_dp_12)),
                0,
                ss.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            //替换"o"字符
            val image = ImageSpan(context, valueAndImg.first)
            ss.setSpan(image, 2, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

            return ss
        }

        /**
         * 里程类比物样式
         * @param metersCount 里程单位米
         */
        fun buildMarathonAnalogy(metersCount: Int,context: Context): Spannable {
            if (metersCount == 0) {
                return SpannableString("- -")
            }

            val marathonValue: String =  when{
                // Below a half marathon (21097 m) the text reads "< o" with 0.5; from there up to
                // just under 42194 m it reads "≈ o" with 0.5.
                metersCount < 21097 -> {
                    "< o ${String.format(context.resources.getString(R.string.sport_marathon),0.5)}"
                }
                metersCount in 21097 until 42194-> {
                    "≈ o ${String.format(context.resources.getString(R.string.sport_marathon),0.5)}"
                }
                else->{
                    // metersCount / 21097 is integer division, so the count moves in half-marathon
                    // steps: 42194 m gives 1.0, shown as "1", and 63291 m gives 1.5.
                    val data: Double = metersCount / 21097 * 0.5
                    val rounding = data.toString().replace(".0","")
                    "≈ o ${String.format(context.resources.getString(R.string.sport_marathon),rounding)}"
                }

            }

            val ss = SpannableStringBuilder(marathonValue)
            ss.setSpan(
                CenterTextSpannable(context.resources.getDimensionPixelSize(R.dimen.sw_dp_12)),
                0,
                ss.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            //替换"o"字符
            val image = ImageSpan(context, R.drawable.ic_marathon)
            ss.setSpan(image, 2, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

            return ss
        }
    }
}
