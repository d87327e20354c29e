/*
 * An InputFilter that lets text through only when EditUtils.matchesPattern finds pattern in it.
 */
package com.lanmenix.iot.common.utils;

import android.text.InputFilter;
import android.text.Spanned;

class PatternInputFilter implements InputFilter {
    String pattern;

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // Empty input, as in a deletion, always passes. Non-empty text that does not match is
        // replaced by "", which rejects it.
        if (source.length() > 0) {
            boolean matches = EditUtils.matchesPattern(source.toString(), pattern);
            if (matches) {
                return null;
            }
            return "";
        }
        return null;
    }
}
