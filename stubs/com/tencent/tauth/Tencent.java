// Stand-in for the QQ open SDK's client (the SDK is not served by a registry): hands the shared
// title, text, link and picture to the QQ app through a plain share intent, started for a result
// (10103 for QQ, 10104 for Qzone); the result is reported to the listener as completed or cancelled.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import java.io.File;
import java.util.ArrayList;

public class Tencent {
    static final String QQ_PACKAGE = "com.tencent.mobileqq";
    static final int REQUEST_QQ_SHARE = 10103;
    static final int REQUEST_QZONE_SHARE = 10104;

    private final String appId;
    private Context context;

    private Tencent(String appId, Context context) {
        this.appId = appId;
        this.context = context;
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId, context.getApplicationContext());
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        send(activity, params, REQUEST_QQ_SHARE, listener);
    }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        send(activity, params, REQUEST_QZONE_SHARE, listener);
    }

    public void publishToQzone(Activity activity, Bundle params, IUiListener listener) {
        send(activity, params, REQUEST_QZONE_SHARE, listener);
    }

    public void releaseResource() {
        context = null;
    }

    /** A share intent returns no data when the user backs out; anything else counts as done. */
    public static boolean handleResultData(Intent data, IUiListener listener) {
        if (listener == null) {
            return false;
        }
        if (data == null) {
            listener.onCancel();
        } else {
            listener.onComplete(data.getExtras());
        }
        return true;
    }

    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        if (requestCode != REQUEST_QQ_SHARE && requestCode != REQUEST_QZONE_SHARE || listener == null) {
            return false;
        }
        if (resultCode == Activity.RESULT_OK) {
            listener.onComplete(data == null ? null : data.getExtras());
        } else {
            listener.onCancel();
        }
        return true;
    }

    private static void send(Activity activity, Bundle params, int requestCode, IUiListener listener) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setPackage(QQ_PACKAGE);
        intent.setType("text/plain");
        StringBuilder text = new StringBuilder();
        for (String key : new String[]{"summary", "targetUrl"}) {
            String value = params.getString(key);
            if (!TextUtils.isEmpty(value)) {
                text.append(text.length() > 0 ? "\n" : "").append(value);
            }
        }
        intent.putExtra(Intent.EXTRA_TEXT, text.toString());
        intent.putExtra(Intent.EXTRA_SUBJECT, params.getString("title"));
        String image = params.getString("imageLocalUrl");
        if (image == null) {
            Object url = params.get("imageUrl");
            image = url instanceof ArrayList && !((ArrayList<?>) url).isEmpty()
                    ? String.valueOf(((ArrayList<?>) url).get(0)) : url instanceof String ? (String) url : null;
        }
        if (!TextUtils.isEmpty(image)) {
            intent.setType("image/*");
            intent.putExtra(Intent.EXTRA_STREAM, image.startsWith("/") ? Uri.fromFile(new File(image)) : Uri.parse(image));
        }
        try {
            activity.startActivityForResult(intent, requestCode);
        } catch (RuntimeException e) { // no QQ app, or a file path it may not read
            if (listener != null) {
                listener.onError(new UiError(-1, "QQ is not installed", e.getMessage()));
            }
        }
    }
}
