package com.rm.store.common.share;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

import com.rm.base.share.IShareListener;
import com.rm.base.share.IShareResultListener;
import com.rm.base.share.SharePictureEntity;

/**
 * @Description 商城分享帮助类
 */
public class RmStoreShareHelper {

    private static RmStoreShareHelper instance;

    /**
     * Every share call is forwarded to this listener. While it is unset, the void methods do
     * nothing and the dialog factories return null.
     */
    private IShareListener shareListener;

    private RmStoreShareHelper() {
    }

    /**
     * Creates the single instance lazily. The second null check inside the lock stops two threads
     * that both saw null from each creating an instance.
     */
    public static RmStoreShareHelper getInstance() {
        if (instance == null) {
            synchronized (RmStoreShareHelper.class) {
                if (instance == null) {
                    instance = new RmStoreShareHelper();
                }
            }
        }
        return instance;
    }

    /**
     * 分享到微信
     *
     * @param context 上下文
     * @param title   标题
     * @param text    内容
     * @param url     链接
     */
    public void shareToWeChat(Activity context, String title, String text, String url) {
        if (shareListener != null) {
            shareListener.shareText(context, title, text, url);
        }
    }

    /**
     * 分享朋友圈
     *
     * @param context 上下文
     * @param title   标题
     * @param text    内容
     * @param url     链接
     */
    public void shareToWeChatMoments(Activity context, String title, String text, String url) {
        if (shareListener != null) {
            shareListener.shareImage(context, title, text, url);
        }
    }

    /**
     * 分享到QQ
     *
     * @param context 上下文
     * @param title   标题
     * @param text    内容
     * @param url     链接
     */
    public void shareToQq(Activity context, String title, String text, String url) {
        if (shareListener != null) {
            shareListener.shareToPlatform(context, title, text, url);
        }
    }

    /**
     * 分享到微信
     *
     * @param title      标题
     * @param text       内容
     * @param url        链接
     * @param bitmapData 图片资源
     */
    public void shareToWeChatWithImage(Activity context, String title, String text, String url, Bitmap bitmapData) {
        if (shareListener != null) {
            shareListener.shareTextWithBitmap(context, title, text, url, bitmapData);
        }
    }

    /**
     * 分享朋友圈
     *
     * @param title      标题
     * @param text       内容
     * @param url        链接
     * @param bitmapData 图片资源
     */
    public void shareToWeChatMomentsWithImage(Activity context, String title, String text, String url, Bitmap bitmapData) {
        if (shareListener != null) {
            shareListener.shareImageWithBitmap(context, title, text, url, bitmapData);
        }
    }

    /**
     * 分享到QQ
     *
     * @param title      标题
     * @param text       内容
     * @param url        链接
     * @param bitmapData 图片资源
     */
    public void shareToQqWithImage(Activity context, String title, String text, String url, Bitmap bitmapData) {
        if (shareListener != null) {
            shareListener.shareToPlatformWithBitmap(context, title, text, url, bitmapData);
        }
    }

    /**
     * 处理分享结果
     *
     * @param requestCode 请求码
     * @param resultCode  返回值
     * @param data        数据
     */
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        // Passes activity results through to the listener. With no listener set, the result is
        // dropped.
        if (shareListener != null) {
            shareListener.onShareActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Returns null when no listener is set, so callers must check the dialog for null before
     * showing it.
     */
    public Dialog createShareDialog(Context context, String title, String url, String imgUrl, String desc) {
        if (shareListener != null) {
            return shareListener.showShareDialog(context, title, url, imgUrl, desc);
        }
        return null;
    }


    /**
     * 创建分享弹窗
     *
     * @param context  上下文
     * @param name     label名称
     * @param imageUrl 图片url
     * @param sku      skucode
     * @param franceId  ufo扩展id
     */
    public Dialog createShareDialog(Context context, String name, String imageUrl, String sku, String franceId, String extraInfo) {
        // Also returns null when no listener is set.
        if (shareListener != null) {
            return shareListener.showShareDialogWithTitle(context, name,imageUrl,sku,franceId,extraInfo);
        }
        return null;
    }

    public Dialog createShareDialog(Context context, String name, String imageUrl,String sku, String franceId, String extraInfo, IShareResultListener listener) {
        if (shareListener != null) {
            return shareListener.showShareDialogWithCallback(context, name,imageUrl,sku,franceId,extraInfo,listener);
        }
        return null;
    }

    /**
     * Also returns null when no listener is set.
     */
    public Dialog createPictureShareDialog(Activity activity, SharePictureEntity sharePictureEntity) {
        if (shareListener != null) {
            return shareListener.showPictureDialog(activity,sharePictureEntity);
        }
        return null;
    }

    /**
     * Passing null detaches the listener. After that, every method here does nothing or returns
     * null.
     */
    public void setShareListener(IShareListener shareListener) {
        this.shareListener = shareListener;
    }

}
