/*
 * Hands payment deep links from a web page to their apps. openPayApp claims URLs with one of two
 * payment schemes and opens them with a VIEW intent. On any launch failure it shows a dialog whose
 * install button opens that app's download page. Other URLs return false, so the caller loads them
 * itself.
 */
package com.lanmenix.link.store.shop.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.lanmenix.iot.common.R;
import com.lanmenix.iot.common.dialogs.CommonDialog;

public class DiffPayUtils {

    public static boolean openPayApp(Context context, String url) {

        if (url.startsWith("alipays:") || url.startsWith("alipay")) {
            try {
                context.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(url)));
            } catch (Exception e) {
                showInstallDialog(context, "https://d.alipay.com", context.getString(R.string.link_no_ali_pay));
            }
            // True even when launching failed, because the install dialog has taken over the link.
            return true;
        }

        //微信支付
        if (url.startsWith("weixin://wap/pay?")) {
            try {
                context.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(url)));
            } catch (Exception e) {
                showInstallDialog(context, "https://weixin.qq.com/", context.getString(R.string.link_no_wechat_pay));
            }
            return true;
        }

        return false;
    }

    /**
     * The cancel button has no listener, so it only closes the dialog.
     */
    private static void showInstallDialog(Context context, String url, String installMessage) {
        new CommonDialog.Builder(context).setTitle(R.string.tips)
                .setMessage(installMessage)
                .setPositiveButton(R.string.link_install, (dialog, which) -> {
                    openUri(url, context, dialog, which);
                })
                .setNegativeButton(R.string.cancel, null).create().show();
    }

    private static void openUri(String url, Context context, DialogInterface dialog, int which) {
        Uri uri = Uri.parse(url);
        context.startActivity(new Intent("android.intent.action.VIEW", uri));
    }

}
