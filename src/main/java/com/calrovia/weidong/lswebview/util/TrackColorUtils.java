package com.calrovia.weidong.lswebview.util;

import android.graphics.Color;

/** The navigation bar colour while the page scrolls: from the start to the end colour over a distance. */
public class TrackColorUtils {

    /** Each ARGB channel moves linearly with scrollY / distance, held at the end colour past it. */
    public static int getColorByDistance(int startColor, int endColor, float distance, float scrollY) {
        float fraction = distance <= 0 ? 1f : Math.max(0f, Math.min(1f, scrollY / distance));
        return Color.argb(
                mix(Color.alpha(startColor), Color.alpha(endColor), fraction),
                mix(Color.red(startColor), Color.red(endColor), fraction),
                mix(Color.green(startColor), Color.green(endColor), fraction),
                mix(Color.blue(startColor), Color.blue(endColor), fraction));
    }

    private static int mix(int from, int to, float fraction) {
        return Math.round(from + (to - from) * fraction);
    }
}
