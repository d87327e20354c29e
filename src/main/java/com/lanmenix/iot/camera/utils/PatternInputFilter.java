/*
 * Rejects typed or pasted text whose inserted part contains no match for the pattern.
 */
package com.lanmenix.iot.camera.utils;

import android.text.InputFilter;
import android.text.Spanned;

class PatternInputFilter implements InputFilter {
    final String pattern;

    public PatternInputFilter(String pattern) {
        this.pattern = pattern;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // Returning "" drops the insertion and null keeps it, so an empty source, as in a
        // deletion, always passes.
        if (source.length() > 0) {
            if (!FilterUtil.matches(source.toString(), this.pattern)) {
                return "";
            }
            return null;
        }
        return null;
    }
}
