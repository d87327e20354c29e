/*
 * Ease-in-out curve with back overshoot: the output dips below 0 early and rises past 1 late,
 * which gives the count-down its scale bounce.
 */
package com.lanmenix.link.sport.modules.sport.other;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Interpolator;

public class EaseBackInOutInterpolator implements Interpolator {

    public EaseBackInOutInterpolator() {
    }

    /**
     * @param attrs   The attributes of the XML tag that is inflating the interpolator.
     */
    public EaseBackInOutInterpolator(Context context, AttributeSet attrs) {
    }

    @Override
    public float getInterpolation(float t) {
        t *= 2;
        float s = 1.70158f * 1.525f;
        // The input is doubled to 0..2. For example, t=0.5 becomes 1, takes the second branch as
        // -1 and returns 0.5, while t=1 returns 1.
        if (t < 1) {
            return 0.5f * (t * t * ((s + 1) * t - s));
        } else {
            t -= 2;
            return 0.5f * (t * t * ((s + 1) * t + s) + 2);
        }
    }

}
