/*
 * Contract for sharing. Dialog methods share a picture, or a link with a title, result text and
 * image URL, and each returns a Dialog. Each showShareDialog variant adds one argument to the
 * last: first a share title, then an IShareResultListener. Direct share calls cover text, images
 * or a platform, and each has a second form that also takes a Bitmap.
 */
package com.rm.base.share;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

public interface IShareListener {

    /**
     * 分享
     */
    Dialog showPictureDialog(Activity shareActivity, SharePictureEntity shareEntity);

    /**
     * 设置分享dialog
     */
    Dialog showShareDialog(Context context, String title, String url,
                           String shareResult, String shareImgUrl);

    /**
     * 设置分享dialog
     */
    Dialog showShareDialogWithTitle(Context context, String title, String url,
                                    String shareResult, String shareImgUrl, String shareTitle);

    /**
     * 设置分享dialog
     */
    Dialog showShareDialogWithCallback(Context context, String title, String url,
                                       String shareResult, String shareImgUrl,
                                       String shareTitle, IShareResultListener listener);

    /**
     * Has the same shape as Activity.onActivityResult: request code, result code and data intent.
     */
    void onShareActivityResult(int requestCode, int resultCode, Intent data);

    void shareText(Activity activity, String title, String description, String targetUrl);

    void shareTextWithBitmap(Activity activity, String title, String description, String targetUrl, Bitmap bitmap);

    void shareImage(Activity activity, String title, String description, String targetUrl);

    void shareImageWithBitmap(Activity activity, String title, String description, String targetUrl, Bitmap bitmap);

    void shareToPlatform(Activity activity, String title, String description, String targetUrl);

    void shareToPlatformWithBitmap(Activity activity, String title, String description, String targetUrl, Bitmap bitmap);
}
