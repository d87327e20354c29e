package com.lanmenix.iot.common.utils;

import android.graphics.Paint;

/** Text metrics for views that draw their own labels. */
public final class ViewUtil {

    private ViewUtil() {
    }

    /** Height of one line of text in the paint's font (ascent to descent). */
    public static float getTextHeight(Paint paint) {
        Paint.FontMetrics fm = paint.getFontMetrics();
        return fm.descent - fm.ascent;
    }

    /**
     * Add this to the y of a line's vertical centre to get its baseline, so that text drawn there
     * is centred on that y.
     */
    public static float getBaselineOffset(Paint paint) {
        Paint.FontMetrics fm = paint.getFontMetrics();
        return (fm.descent - fm.ascent) / 2 - fm.descent;
    }
}
