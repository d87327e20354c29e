/*
 * Static helpers that let hybrid page code navigate. They can route an in-app URL, open a link in
 * an outside app, close the current activity or send an action id to the navigator component. Each
 * method checks its inputs first and then posts the work to the UI thread through the
 * HybridContext, so the call returns before anything happens. Exceptions from routing or from
 * starting an activity are caught and dropped.
 */
package com.tuya.smart.jsbridge.jscomponent.util;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.jsbridge.R;
import com.tuya.smart.jsbridge.runtime.HybridContext;

public class PageUtil {

    /**
     * 页面文件跳转
     */
    public static void openRouter(final HybridContext context, final String url) {
        // The activity is checked now, but run looks it up again when it executes.
        if (TextUtils.isEmpty(url) || context == null || context.getCurrentActivity() == null) {
            return;
        }
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String router = url;
                // Replace a leading "tuyasmart" scheme with the app's own router scheme
                if (!url.startsWith("tuyasmartiot")) {
                    router = url.replaceFirst("^(?i)tuyasmart", UrlRouter.getScheme());
                }
                try {
                    UrlRouter.execute(context.getCurrentActivity(), router);
                } catch (Exception e) {
                }
            }
        });
    }

    /**
     * 使用系统三方程序浏览器打开网页
     */
    public static void openExternalLink(final HybridContext context, final String url) {
        if (TextUtils.isEmpty(url) || context == null || context.getCurrentActivity() == null) {
            return;
        }
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    // The viewer starts in its own task; if no app can handle the URL,
                    // startActivity throws and the catch absorbs it.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.getCurrentActivity().startActivity(intent);
                } catch (Exception e) {

                }
            }
        });
    }


    /**
     * 关闭页面
     */
    public static void finishActivity(final HybridContext context) {
        if (context == null) {
            return;
        }
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The activity is read at run time, and a null at that moment is skipped.
                if (context.getCurrentActivity() != null) {
                    context.getCurrentActivity().finish();
                }
            }
        });
    }

    /**
     * 隐藏标题栏
     */
    public static void setHidden(final HybridContext context, final int navigator_hide_toolbar_action) {
        if (context == null) {
            return;
        }
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The caller supplies the action id, and no payload is sent with it.
                context.getComponentManager().doAction(R.id.navigator_component, navigator_hide_toolbar_action, null);
            }
        });
    }

}
