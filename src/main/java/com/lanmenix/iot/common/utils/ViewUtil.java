package com.lanmenix.iot.common.utils;

import android.graphics.Paint;
import android.graphics.Rect;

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

    /** Full height the paint's font can draw into (top to bottom, with the font's extra room). */
    public static float getFontHeight(Paint paint) {
        Paint.FontMetrics fm = paint.getFontMetrics();
        return fm.bottom - fm.top;
    }

    /** Width the text takes when drawn with the paint (its advance). */
    public static float getTextWidth(Paint paint, String text) {
        return paint.measureText(text);
    }

    /** Height of the text's glyphs as drawn with the paint (differs from string to string). */
    public static float getTextHeight(Paint paint, String text) {
        Rect bounds = new Rect();
        paint.getTextBounds(text, 0, text.length(), bounds);
        return bounds.height();
    }
}
