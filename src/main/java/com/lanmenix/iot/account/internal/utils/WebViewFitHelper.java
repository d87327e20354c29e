/*
 * Shrinks the activity's content view while the soft keyboard covers a large part of the window,
 * and restores it when the keyboard goes away. The constructor takes the first child of the
 * window's content frame and hooks a global layout listener on it. On each layout pass the
 * listener measures the visible display frame and acts only when its height has changed. It then
 * sets the content height and, when a navigation bar exists, the bottom padding of the rlLogin
 * group, and requests a new layout. lastVisibleHeight carries the measured height from one pass to
 * the next.
 */
package com.lanmenix.iot.account.internal.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;

import com.lanmenix.iot.account.R;
import com.lanmenix.iot.common.utils.ScreenUtil;

public class WebViewFitHelper {
    private final Activity activity;
    private View contentView = null;
    private FrameLayout.LayoutParams contentLayoutParams = null;
    private int lastVisibleHeight;

    public WebViewFitHelper(Activity activity) {
        this.activity = activity;
        FrameLayout content = this.activity.findViewById(Window.ID_ANDROID_CONTENT);
        if (content != null) {
            contentView = content.getChildAt(0);
            contentView.getViewTreeObserver().addOnGlobalLayoutListener(this::adjustLayoutForKeyboard);
            contentLayoutParams = (FrameLayout.LayoutParams) contentView.getLayoutParams();
        }
    }

    private void adjustLayoutForKeyboard() {
        int currentVisibleHeight = getVisibleHeight();
        // Without this check the requestLayout below would trigger the listener again on every
        // pass; lastVisibleHeight starts at 0, so the first pass always goes through.
        if (currentVisibleHeight == lastVisibleHeight) {
            return;
        }

        int screenHeight = contentView.getRootView().getHeight();
        // Example: root height 2400 and visible height 1400 give a difference of 1000, which is
        // more than 600 (2400 / 4), so the keyboard branch sets the content height to 1400.
        int heightDifference = screenHeight - currentVisibleHeight;

        // 键盘弹出时（超过屏幕1/4）
        if (heightDifference > screenHeight / 4) {
            if (ScreenUtil.hasNavigationBar(activity)) {
                ViewGroup rlLogin = activity.findViewById(R.id.rlLogin);
                if (rlLogin != null) {
                    rlLogin.setPadding(0, 0, 0, 0);
                }

            }
            contentLayoutParams.height = screenHeight - heightDifference;
        } else {
            // 键盘收起时
            if (ScreenUtil.hasNavigationBar(activity)) {
                ViewGroup rlLogin = activity.findViewById(R.id.rlLogin);
                if (rlLogin != null) {
                    rlLogin.setPadding(0, 0, 0, ScreenUtil.getNavigationBarHeight(activity) + 50);
                }

            }
            contentLayoutParams.height = screenHeight;
        }

        contentView.requestLayout();
        lastVisibleHeight = currentVisibleHeight;
    }

    private int getVisibleHeight() {
        Rect r = new Rect();
        contentView.getWindowVisibleDisplayFrame(r);
        // The visible frame leaves out the areas covered by system bars and the keyboard, so this
        // is the usable height in pixels.
        return r.bottom - r.top;
    }

}
