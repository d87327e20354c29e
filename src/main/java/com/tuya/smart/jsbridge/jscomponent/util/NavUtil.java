/*
 * Static helpers that pass navigator changes from a HybridContext to its component manager. Each
 * method returns at once on a null context. Otherwise it posts a Runnable to the UI thread, which
 * calls doAction on the navigator component with one action id and one payload, so nothing happens
 * before that thread runs it.
 */
package com.tuya.smart.jsbridge.jscomponent.util;

import android.text.TextUtils;
import android.view.View;

import com.tuya.smart.jsbridge.R;
import com.tuya.smart.jsbridge.runtime.HybridContext;

public class NavUtil {


    public static void setTitle(final HybridContext context, final String title) {
        // Only this method drops a null or empty value; the other two forward a null color or
        // title as given.
        if (context == null || TextUtils.isEmpty(title)) {
            return;
        }
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                context.getComponentManager().doAction(R.id.navigator_component, R.id.navigator_set_title_action, title);
            }
        });
    }

    public static void setToolbarBgColor(final HybridContext context, final String color) {
        if (context == null) {
            return;
        }
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                context.getComponentManager().doAction(R.id.navigator_component, R.id.navigator_set_toolbar_bg_color_action, color);
            }
        });
    }

    public static void setRightTitleWithAction(final HybridContext context, final String title, final View.OnClickListener clickListener) {
        if (context == null) {
            return;
        }
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // doAction takes a single payload, so title and listener go together as an
                // Object[] in that order.
                Object[] obj = {title, clickListener};
                context.getComponentManager().doAction(R.id.navigator_component, R.id.navigator_set_righturl_clickurl_action, obj);
            }
        });

    }

}
