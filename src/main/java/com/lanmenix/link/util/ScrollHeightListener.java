/*
 * Runs once after the next layout: it unregisters itself, then sets the scroll view's height to
 * the content height capped at half of maxHeight, so maxHeight 800 and content 500 give 400. All
 * three fields must be set before registering.
 */
package com.lanmenix.link.util;

import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ScrollView;
import android.widget.TextView;

class ScrollHeightListener implements ViewTreeObserver.OnGlobalLayoutListener {
    ScrollView scrollView;
    TextView contentView;
    int maxHeight;

    @Override
    public void onGlobalLayout() {
        contentView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        int contentHeight = contentView.getHeight();
        ViewGroup.LayoutParams params = scrollView.getLayoutParams();
        if (contentHeight >= maxHeight / 2) {
            params.height = maxHeight / 2;
        } else {
            params.height = contentHeight;
        }
        scrollView.setLayoutParams(params);
    }
}
