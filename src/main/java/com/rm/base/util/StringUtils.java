/*
 * Puts plain text on the system clipboard; a null context, null text or a missing clipboard
 * service leaves the clipboard unchanged. The label is the clip's user-visible description.
 */
package com.rm.base.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

public final class StringUtils {
    private StringUtils() {
    }

    public static void copyToClipboard(Context context, String label, CharSequence text) {
        if (context == null || text == null) {
            return;
        }
        ClipboardManager manager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (manager != null) {
            manager.setPrimaryClip(ClipData.newPlainText(label, text));
        }
    }
}
