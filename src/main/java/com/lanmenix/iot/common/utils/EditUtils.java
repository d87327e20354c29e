/*
 * Small text-input helpers: a regex test, moving the cursor to the end of a field, and a length
 * limit for device names read from an integer resource.
 */
package com.lanmenix.iot.common.utils;

import android.content.Context;
import android.text.InputFilter;
import android.widget.EditText;

import com.lanmenix.iot.common.LibApp;
import com.lanmenix.iot.common.R;

import java.util.regex.Pattern;

public class EditUtils {
    public static boolean matchesPattern(String content, String patternExpression) {
        Pattern pattern = Pattern.compile(patternExpression);
        // find() succeeds if any part of content matches, so the pattern does not have to cover
        // the whole string unless it is anchored.
        return pattern.matcher(content).find();
    }

    public static void moveCursorToEnd(EditText editText) {
        if (editText != null) {
            String content = editText.getText().toString();
            if (content.length() > 0) {
                editText.setSelection(content.length());
            }
        }
    }

    public static InputFilter[] createNameLengthFilters(Context context) {
        // The limit comes from the app-wide LibApp context, for example a resource value of 20
        // lets at most 20 characters in.
        int maxLength = LibApp.getContext().getResources().getInteger(R.integer.device_name_length_filter);
        return new InputFilter[]{new InputFilter.LengthFilter(maxLength)};
    }
}
