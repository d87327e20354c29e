/*
 * Two stateless color helpers that split an ARGB int into channels with android.graphics.Color and
 * rebuild it, one rescaling only alpha and one interpolating all four channels between two colors.
 */
package com.lanmenix.link.location.utils

import android.graphics.Color

class ColorUtils {
    companion object {
        /**
         * 按系数调整颜色的alpha值
         * @param color 颜色
         * @param f alpha系数 例如传1.1代表alpha值比原来提升10%
         */
        fun scaleAlpha(color: Int, f: Float): Int {
            val red = Color.red(color)
            val green = Color.green(color)
            val blue = Color.blue(color)
            // Only alpha is multiplied, then truncated by toInt; e.g. alpha 200 with f 1.1 gives
            // 220, so callers keep alpha times f within the 0..255 range of a channel.
            val argb = Color.argb(
                (Color.alpha(color) * f).toInt(),
                red,
                green,
                blue
            )
            return argb
        }

        /**
         * 将两个颜色值按比例混合
         * @param color1 起始色值
         * @param color2 结束色值
         * @param ratio  第二个色值的占比
         */
        fun blendColors(color1: Int, color2: Int, ratio: Float): Int {
            val red1 = Color.red(color1)
            val green1 = Color.green(color1)
            val blue1 = Color.blue(color1)
            val alpha1 = Color.alpha(color1)
            val red2 = Color.red(color2)
            val green2 = Color.green(color2)
            val blue2 = Color.blue(color2)
            val alpha2 = Color.alpha(color2)
            // Each channel is a linear interpolation: ratio 0 returns color1 and ratio 1 returns
            // color2; e.g. red 100 to 200 at ratio 0.25 gives 125.
            val a = alpha1 + (alpha2 - alpha1) * ratio
            val r = red1 + (red2 - red1) * ratio
            val g = green1 + (green2 - green1) * ratio
            val b = blue1 + (blue2 - blue1) * ratio
            return Color.argb(a.toInt(), r.toInt(), g.toInt(), b.toInt())
        }
    }
}
