/*
 * Receives share requests from page script, parses the share JSON into a ShareData, and preloads
 * its images. Every onMenuShare* entry point goes through createShare. That call replaces
 * mShareData and starts asynchronous image loads, which fill in the bitmaps later. The share-state
 * listener reports results back to the page by calling the JavaScript function "shareSuccess" with
 * a platform number. setShareType forwards the chosen type to the delegate on the UI thread.
 */
package com.calrovia.weidong.lswebview.webview.js;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;

import com.calrovia.weidong.lswebview.webview.LSWebView;
import com.calrovia.weidong.lswebview.webview.base.BaseLSJavascriptInterface;
import com.calrovia.weidong.lswebview.webview.delegate.IShareJavaScriptInterDelegate;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.lanmenix.iot.common.share.listener.OnShareStateListener;
import com.lanmenix.iot.common.share.param.Result;
import com.lanmenix.iot.common.share.param.ShareError;
import com.lanmenix.iot.common.share.uikit.popview.LSShareScreenUI;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ShareJavaScriptLocalObj extends BaseLSJavascriptInterface<IShareJavaScriptInterDelegate> {

    /**
     * Script can pass the literal string "undefined" for an unset value, so it counts as absent
     * along with null and "".
     */
    private static final String H5_UNDEFINED = "undefined";
    private ShareData mShareData;
    private int mShareType;

    /**
     * Handles share-state results: type 1 only reads the error, and type 2 either opens a screen
     * UI or reports success. Any other type is ignored.
     */
    private OnShareStateListener mOnShareListener = new OnShareStateListener() {
        @Override
        public void onState(Context context, Result result) {
            switch (result.type) {
                case 1:
                    ShareError error = result.error;
                    break;
                case 2:
                    // Actions 308 and 309 are skipped entirely; any other action not listed below
                    // also does nothing.
                    if (result.action != 308 && result.action != 309) {
                        if (result.action == 307) {
                            // The new screen UI gets this same listener, so its later states come
                            // back through this switch.
                            new LSShareScreenUI(getContext()).bindData(result.param, mOnShareListener);
                        } else if (result.action == 302) {
                            // Action 302 reports platform 2, 303 reports 1, and 300 reports 3.
                            callJSShareSuccess(2);
                        } else if (result.action == 303) {
                            callJSShareSuccess(1);
                        } else if (result.action == 300) {
                            callJSShareSuccess(3);
                        }
                    }
                    break;
            }
        }
    };

    public ShareJavaScriptLocalObj(Context context, LSWebView webView) {
        super(context, webView);
    }

    @JavascriptInterface
    public void setShareType(int shareType) {
        Log.i("ABEN", "InJavaScriptLocalObj setShareType shareType = " + shareType);
        this.mShareType = shareType;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (null != mDelegate) {
                    mDelegate.onSetShareType(mShareType);
                }
            }
        });
    }

    /**
     * Calls the page's "shareSuccess" function with one numeric argument.
     */
    private void callJSShareSuccess(int platform) {
        List<Object> params = new ArrayList<>();
        params.add(platform);
        callJsMethod("shareSuccess", params);
    }

    @JavascriptInterface
    public void onMenuShareTimeline(String shareData) {
        createShare(shareData);
    }

    /**
     * A null result from createShareData is still stored, which clears the earlier share data;
     * startLoadImage then returns at once.
     */
    private void createShare(String shareData) {
        mShareData = createShareData(shareData);
        startLoadImage(mShareData);
    }

    @JavascriptInterface
    public void onMenuShareAppMessage(String shareData) {
        createShare(shareData);
    }

    @JavascriptInterface
    public void onMenuShareQQ(String shareData) {
        createShare(shareData);
    }

    @JavascriptInterface
    public void onMenuShareWeibo(String shareData) {
        createShare(shareData);

    }

    @JavascriptInterface
    public void onMenuShareQZone(String shareData) {
        createShare(shareData);
    }

    @JavascriptInterface
    public void testSuccess(int isSuccess) {
        Log.i("ABEN", "InJavaScriptLocalObj testSuccess channel = " + isSuccess);
    }

    /**
     * 加载图片
     *
     * @param mShareData
     */
    private void startLoadImage(ShareData mShareData) {
        // The parameter shadows the field, so the listeners below write into this object. If a
        // later share replaces the field, those late results land in the discarded object.
        if (null == mShareData || !isH5Defined(mShareData.mImgUrl)) {
            return;
        }
        // Both images are requested at a 100 by 100 target size.
        ImageSize imageSize = new ImageSize(100, 100);
        // The QR image is optional; the main image below is loaded whenever the earlier check
        // passed.
        if (isH5Defined(mShareData.mQrImgUrl)) {
        ImageLoader.getInstance().loadImage(mShareData.mQrImgUrl, imageSize, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                // On failure or cancel the bitmap stays null; nothing is retried.
                mShareData.mQRBitmap = loadedImage;
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {
            }
        });
        }
        ImageLoader.getInstance().loadImage(mShareData.mImgUrl, imageSize, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                mShareData.mImgBitmap = loadedImage;
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {
            }
        });
    }

    @Override
    public String getName() {
        return "local_obj";
    }


    /**
     * Examples: null, "" and "undefined" give false; "a.png" gives true.
     */
    public static boolean isH5Defined(String param) {
        return !TextUtils.isEmpty(param) && !H5_UNDEFINED.equals(param);
    }

    /**
     * Returns null for empty input or malformed JSON. Missing keys become "" through optString, so
     * a missing "imgUrl" later stops image loading.
     */
    public ShareData createShareData(String shareData) {
        Log.i("ABEN", "ActivitiesDetailActivity createShareData strShareData = " + shareData);
        if (TextUtils.isEmpty(shareData)) {
            return null;
        }
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(shareData);
            ShareData data = new ShareData();
            data.mTitle = jsonObject.optString("title");
            data.mLink = jsonObject.optString("link");
            data.mDesc = jsonObject.optString("desc");
            data.mImgUrl = jsonObject.optString("imgUrl");
            data.mQrImgUrl = jsonObject.optString("qrImgUrl");
            return data;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    private class ShareData {
        private String mTitle;
        private String mLink;
        public String mQrImgUrl;
        private String mImgUrl;
        private String mDesc;

        private Bitmap mImgBitmap;
        private Bitmap mQRBitmap;

        @Override
        public String toString() {
            return "ShareData{" +
                    "mTitle='" + mTitle + '\'' +
                    ", mLink='" + mLink + '\'' +
                    ", mImgUrl='" + mImgUrl + '\'' +
                    ", mDesc='" + mDesc + '\'' +
                    ", mImgBitmap=" + mImgBitmap +
                    ", mQRBitmap=" + mQRBitmap +
                    '}';
        }
    }

    public void showShareDialog(Context context) {
    }

}
