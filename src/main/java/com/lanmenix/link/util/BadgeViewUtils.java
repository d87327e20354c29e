/*
 * Builds BadgeView instances with preset padding, gravity and style, and keeps badges in order
 * inside their parent. resetBadge removes every badge from a target's BadgeContainer, and
 * refreshBadgeOrder moves a badge to the end of its parent's children.
 */
package com.lanmenix.link.util;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.lanmenix.link.widgets.BadgeView;

public class BadgeViewUtils {

    /***
     * 角标适配
     */
    public static BadgeView createBadge(Context context, int x, int y) {
        // Each setter returns the BadgeView, so all settings chain onto the new instance.
        return new BadgeView(context).setBadgeNumber(0)
                .setBadgePadding(3.0F).setGravityOffset(x, y, false)
                .setBadgeGravity(8388661).applyStyle(BadgeView.DEFAULT_STYLE);
    }


    public static BadgeView createCountBadge(Context context, int number, int colorId) {
        return new BadgeView(context).setBadgePadding(2.0F)
                .setBadgeTextSize(8.0F)
                .setBadgeGravity(colorId).setBadgeNumber(number)
                .applyStyle(BadgeView.DEFAULT_STYLE);
    }

    /** Takes the badges that bindTarget put over target away again. */
    public static void resetBadge(View target) {
        ViewParent parent = target.getParent();
        // Only acts when the target sits in a BadgeContainer; otherwise nothing changes.
        if (parent instanceof BadgeView.BadgeContainer) {
            ViewGroup container = (ViewGroup) parent;
            // Walking from the last index down keeps indices still to be visited valid after each
            // removal.
            for (int i = container.getChildCount() - 1; i >= 0; i--) {
                if (container.getChildAt(i) instanceof BadgeView) {
                    container.removeViewAt(i);
                }
            }
        }
    }

    /***
     * 重置badge的顺序
     */
    synchronized public static void refreshBadgeOrder(View badgeView) {
        ViewParent parent = badgeView.getParent();
        // A badge with no parent, or whose parent is not a ViewGroup, is left alone.
        if (parent == null || (!(parent instanceof ViewGroup))) {
            return;
        }
        int childCount = ((ViewGroup) parent).getChildCount();
        boolean needUpdate = false;
        for (int i = 0; i < childCount; i++) {
            // Any BadgeView child counts, including badgeView itself when it is one.
            if (((ViewGroup) parent).getChildAt(i) instanceof BadgeView) {
                needUpdate = true;
                break;
            }
        }
        // Removing and re-adding puts the view last, so it draws above its siblings; the method is
        // synchronized on the class.
        if (needUpdate) {
            ((ViewGroup) parent).removeView(badgeView);
            ((ViewGroup) parent).addView(badgeView);
        }


    }

}
