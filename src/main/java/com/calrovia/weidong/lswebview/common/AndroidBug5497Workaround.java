/*
 * assistActivity hooks a global-layout listener onto the first child of the activity's content
 * frame. On every layout pass, that child's height is set to the window's visible height whenever
 * the height has changed. Call it after the content view is set; with no child, nothing is hooked.
 */
package com.calrovia.weidong.lswebview.common;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.widget.FrameLayout;

/**
 * A full-screen activity does not shrink for the soft keyboard (Android issue 5497): the content
 * view is given the visible height whenever that changes.
 */
public class AndroidBug5497Workaround {
    private final View childOfContent;
    private int usableHeightPrevious;

    public static void assistActivity(Activity activity) {
        // The caller keeps no reference; the registered listener's reference to this instance
        // keeps it alive.
        new AndroidBug5497Workaround(activity);
    }

    private AndroidBug5497Workaround(Activity activity) {
        FrameLayout content = activity.findViewById(android.R.id.content);
        childOfContent = content.getChildAt(0);
        if (childOfContent != null) {
            childOfContent.getViewTreeObserver().addOnGlobalLayoutListener(this::possiblyResizeChildOfContent);
        }
    }

    private void possiblyResizeChildOfContent() {
        Rect visible = new Rect();
        childOfContent.getWindowVisibleDisplayFrame(visible);
        // The visible frame excludes the area under the keyboard, so this height shrinks when the
        // keyboard opens.
        int usableHeight = visible.bottom - visible.top;
        // Acting only on a change keeps requestLayout from retriggering itself on every layout
        // pass; a zero height is ignored.
        if (usableHeight != usableHeightPrevious && usableHeight > 0) {
            childOfContent.getLayoutParams().height = usableHeight;
            childOfContent.requestLayout();
            usableHeightPrevious = usableHeight;
        }
    }
}
