package com.lanmenix.iot.airconditionercontrol.utils;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;

/**
 * Builds styled text piece by piece: a style setter applies to the piece appended last.
 */
public class SpanUtils {
    private final SpannableStringBuilder builder = new SpannableStringBuilder();
    private int lastStart;

    public SpanUtils append(CharSequence text) {
        lastStart = builder.length();
        builder.append(text);
        return this;
    }

    /**
     * @param isDp true for dp, false for pixels
     */
    public SpanUtils setFontSize(int size, boolean isDp) {
        builder.setSpan(new AbsoluteSizeSpan(size, isDp), lastStart, builder.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return this;
    }

    public SpannableStringBuilder create() {
        return builder;
    }
}
