/*
 * Bridges four share requests from the page to native share sheets and reports each outcome back
 * to the page. handler picks a parser by method name, which turns the payload into JsUrlContent or
 * JsMiniProgramContent, a plain image address, or a WebView screenshot; when a parser accepts the
 * request, its callback is kept in lastCallBackFunction. showShareDialog then routes the content
 * through share or showShareMiniProgramDialog, which fetch a thumbnail with startLoadImage where
 * needed before opening LSShareUI or ShareManager. Each share listener turns its result into a
 * status string for shareCallbackJs, which answers the stored callback and also calls the page's
 * shareCallback handler.
 */
package com.calrovia.weidong.lswebview.webview.handler;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.fastjson.JSON;
import com.calrovia.weidong.lswebview.R;
import com.calrovia.weidong.lswebview.manager.ShareManager;
import com.calrovia.weidong.lswebview.util.DialogUtil;
import com.calrovia.weidong.lswebview.util.ToastUtil;
import com.calrovia.weidong.lswebview.webview.LSWebView;
import com.calrovia.weidong.lswebview.webview.base.BaseLSBridgeJs;
import com.calrovia.weidong.lswebview.webview.delegate.BaseJsDelegate;
import com.calrovia.weidong.lswebview.webview.handler.entity.JsMiniProgramContent;
import com.calrovia.weidong.lswebview.webview.handler.entity.JsUrlContent;
import com.calrovia.weidong.lswebview.webview.jsbridge.CallBackFunction;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.lanmenix.iot.common.share.listener.OnShareStateListener;
import com.lanmenix.iot.common.share.param.Result;
import com.lanmenix.iot.common.share.param.ShareParam;
import com.lanmenix.iot.common.share.uikit.popview.LSShareUI;

/**
 * 注册Js的分享调用
 */
public class ShareJsHandler extends BaseLSBridgeJs {
    /**
     * Same value as the handler name that shareCallbackJs calls on the page after each share
     * result.
     */
    public static final String SHARE_CALL_BACK = "shareCallback";
    /**
     * Bridge method names registered in registerHandler and matched in handler; they also pick the
     * branch in showShareDialog and share.
     */
    public static final String SHARE_URL = "shareUrl";
    public static final String SHARE_IMAGE = "shareImage";
    public static final String SHARE_SCREENSHOT = "shareScreenshot";
    public static final String SHARE_MINI_PROGRAM = "shareWxminiProgram";
    /**
     * One listener reused by every URL share; it reports cancel, error and completion as statuses
     * 3, 2 and 1.
     */
    private ShaderUiListener mShaderUiListener;
    private Context context;
    /**
     * Callback of the most recent accepted request. A newer accepted request replaces it and a
     * rejected one leaves the old one in place, so results go to the latest accepted caller.
     */
    private CallBackFunction lastCallBackFunction;
    /**
     * String a page sends for an unset JavaScript value; isH5Defined treats it like an empty one.
     */
    private static final String H5_UNDEFINED = "undefined";
    public ShareJsHandler(LSWebView lsWebView, BaseJsDelegate baseJsDelegate) {
        super(lsWebView, baseJsDelegate);
        // Kept for the toasts in the listener and image callbacks, which run after the constructor
        // has returned.
        this.context= lsWebView.getContext();
        mShaderUiListener = new ShaderUiListener();
    }

    @Override
    public void registerHandler(LSWebView webView) {
        // All four names share this instance; handler tells them apart by methodName.
        webView.registerHandler(SHARE_URL, this);
        webView.registerHandler(SHARE_IMAGE, this);
        webView.registerHandler(SHARE_SCREENSHOT, this);
        webView.registerHandler(SHARE_MINI_PROGRAM, this);
    }

    @Override
    public void handler(String methodName, String jsonValue, CallBackFunction function) {
        // True only when the chosen parser accepted the request; an unknown methodName leaves it
        // false, so no callback is stored.
        boolean encode = false;
        if (methodName.equals(SHARE_URL)) {
            encode = handlerShareUrl(jsonValue, function);
        } else if (methodName.equals(SHARE_IMAGE)) {
            encode = handlerShareImage(jsonValue, function);
        } else if (methodName.equals(SHARE_SCREENSHOT)) {
            encode = handlerShareScreenshot(jsonValue, function);
        } else if (methodName.equals(SHARE_MINI_PROGRAM)) {
            encode = handlerMiniProgram(jsonValue, function);
        }

        if (encode){
            lastCallBackFunction=function;
        }
    }

    private boolean handlerMiniProgram(String jsonValue, CallBackFunction function) {
        boolean result;
        final JsMiniProgramContent jsMiniProgramContent;
        try {
            // Malformed JSON makes fastjson throw a RuntimeException, which is reported through
            // callBackParseError and rejects the request.
            jsMiniProgramContent = JSON.parseObject(jsonValue, JsMiniProgramContent.class);
        } catch (RuntimeException e) {
            callBackParseError(function);
            return false;
        }
        // An object that isInvalidObj rejects is not shared, and the method returns false.
        result = !isInvalidObj(jsMiniProgramContent, function);
        if (result) {
            showShareDialog(SHARE_MINI_PROGRAM, jsMiniProgramContent);
        }
        return result;
    }


    private boolean handlerShareUrl(String jsonValue, CallBackFunction function) {
        boolean result;
        final JsUrlContent jsUrlContent;
        try {
            // Same parse-and-validate steps as handlerMiniProgram, here for JsUrlContent.
            jsUrlContent = JSON.parseObject(jsonValue, JsUrlContent.class);
        } catch (RuntimeException e) {
            callBackParseError(function);
            return false;
        }
        result = !isInvalidObj(jsUrlContent, function);
        if (result) {
            showShareDialog(SHARE_URL, jsUrlContent);
        }
        return result;
    }

    private boolean handlerShareImage(String jsonValue, CallBackFunction function) {
        boolean result = true;
        // TextUtils.isEmpty also covers null, so a missing payload is reported as a parse error.
        if (TextUtils.isEmpty(jsonValue)) {
            callBackParseError(function);
            result = false;
        }

        if (result) {
            try {
                final JsUrlContent jsUrlContent = JSON.parseObject(jsonValue, JsUrlContent.class);
                showShareDialog(SHARE_IMAGE, jsUrlContent);
            } catch (Exception e) {
                if (!TextUtils.isEmpty(jsonValue) && jsonValue.startsWith("http")) {
                    showShareDialog(SHARE_IMAGE, jsonValue);
                } else {
                    // Any other failure returns false without a callback, so none is stored.
                    result = false;
                }
            }
        }
        return result;
    }

    private boolean handlerShareScreenshot(String jsonValue, CallBackFunction function) {
        // The capture runs later on the view's queue, so this returns true before any screenshot
        // exists and the callback is stored either way.
        boolean result = true;
        getScreenShot(new ScreenShotCallBack() {
            @Override
            public void onScreenShotSuccess(Bitmap bitmap) {
                try {
                    // When the JSON parses, the payload's title, link and description travel with
                    // the screenshot. Any exception here falls back to an empty JsUrlContent that
                    // holds just the bitmap.
                    JsUrlContent jsUrlContent = JSON.parseObject(jsonValue, JsUrlContent.class);
                    jsUrlContent.setBitmap(bitmap);
                    showShareDialog(SHARE_SCREENSHOT, jsUrlContent);
                } catch (Exception e) {
                    e.printStackTrace();
                    JsUrlContent jsUrlContent = new JsUrlContent();
                    jsUrlContent.setBitmap(bitmap);
                    showShareDialog(SHARE_SCREENSHOT, jsUrlContent);
                }
            }

            @Override
            public void onScreenShotFail() {
            }
        }, true);
        return result;
    }

    /**
     * Result of getScreenShot: success carries the captured bitmap, and failure follows the
     * failure toast.
     */
    interface ScreenShotCallBack {
        void onScreenShotSuccess(Bitmap bitmap);

        void onScreenShotFail();
    }

    /**
     * Shared listener for URL shares; only completion shows a success toast before reporting.
     */
    public class ShaderUiListener implements ShareManager.IShareListener {
        @Override
        public void onCancel() {
            shareCallbackJs("3");
        }

        @Override
        public void onError(int type, String msg) {
            shareCallbackJs("2");
        }

        @Override
        public void onComplete(Object response) {
            ToastUtil.showCustomCenterShowToast(context, context.getString(R.string.scale_share_success));
            shareCallbackJs("1");
        }
    }

    public static boolean isH5Defined(String str) {
        return !TextUtils.isEmpty(str) && !H5_UNDEFINED.equals(str);
    }

    private void showShareDialog(String methodName, Object object) {
        // Mini-program content goes straight to the thumbnail loader; every other method goes
        // through share with the fixed first argument 2.
        if(SHARE_MINI_PROGRAM.equals(methodName)) {
            showShareMiniProgramDialog(methodName, object);
        } else {
            share(2, methodName, object);
        }
    }
    private void showShareMiniProgramDialog(String methodName, Object object) {
        final JsMiniProgramContent jsMiniProgramContent = (JsMiniProgramContent) object;
        String url = TextUtils.isEmpty(jsMiniProgramContent.getThumbUrl()) ? jsMiniProgramContent.getHdImageUrl() : jsMiniProgramContent.getThumbUrl();
        // Every outcome still shares; only a completed load attaches the bitmap.
        startLoadImage(url, new ILoadImageDelegate() {
            @Override
            public void onUrlDefined() {
                shareMiniProgram(jsMiniProgramContent);
            }

            @Override
            public void onLoadingFailed() {
                shareMiniProgram(jsMiniProgramContent);
            }

            @Override
            public void onLoadingComplete(Bitmap bitmap) {
                jsMiniProgramContent.setBitmap(bitmap);
                shareMiniProgram(jsMiniProgramContent);
            }

            @Override
            public void onLoadingCancelled() {
                shareMiniProgram(jsMiniProgramContent);
            }
        });
    }


    /**
     * Routes by methodName and hands weChat on unchanged to shareJsUrlContent and shareBitmap.
     */
    private void share(int weChat, String methodName, Object object) {
        if (methodName.equals(SHARE_URL)) {
            final JsUrlContent jsUrlContent = (JsUrlContent) object;
            // A missing or failed thumbnail still opens the URL share; only a completed load adds
            // the bitmap.
            startLoadImage(jsUrlContent.getImgUrl(), new ILoadImageDelegate() {
                @Override
                public void onUrlDefined() {
                    shareJsUrlContent(weChat, jsUrlContent);
                }

                @Override
                public void onLoadingFailed() {
                    shareJsUrlContent(weChat, jsUrlContent);
                }

                @Override
                public void onLoadingComplete(Bitmap bitmap) {
                    jsUrlContent.setBitmap(bitmap);
                    shareJsUrlContent(weChat, jsUrlContent);
                }

                @Override
                public void onLoadingCancelled() {
                    shareJsUrlContent(weChat, jsUrlContent);
                }
            });

        } else if (methodName.equals(SHARE_SCREENSHOT)) {
            JsUrlContent jsUrlContent = (JsUrlContent) object;
            // The screenshot bitmap is already set, so no loading step is needed.
            shareBitmap(weChat, jsUrlContent);
        } else if (methodName.equals(SHARE_IMAGE)) {
            String jsonValue = (String) object;
            // Unlike the URL branch, an image share needs the bitmap: every outcome other than a
            // completed load only shows the failure toast, and nothing is reported to the page.
            startLoadImage(jsonValue, new ILoadImageDelegate() {
                @Override
                public void onUrlDefined() {
                    ToastUtil.showCustomCenterShowToast(context, context.getString(R.string.scale_share_failed_image));
                }

                @Override
                public void onLoadingFailed() {
                    ToastUtil.showCustomCenterShowToast(context, context.getString(R.string.scale_share_failed_image));
                }

                @Override
                public void onLoadingComplete(Bitmap bitmap) {
                    JsUrlContent jsUrlContent = new JsUrlContent();
                    jsUrlContent.setBitmap(bitmap);
                    shareBitmap(weChat, jsUrlContent);
                }

                @Override
                public void onLoadingCancelled() {
                    ToastUtil.showCustomCenterShowToast(context, context.getString(R.string.scale_share_failed_image));
                }
            });
        } else if (methodName.equals(SHARE_MINI_PROGRAM)) {
            final JsMiniProgramContent jsMiniProgramContent = (JsMiniProgramContent) object;
            String url = TextUtils.isEmpty(jsMiniProgramContent.getThumbUrl()) ? jsMiniProgramContent.getHdImageUrl() : jsMiniProgramContent.getThumbUrl();
            startLoadImage(url, new ILoadImageDelegate() {
                @Override
                public void onUrlDefined() {
                    shareMiniProgram(jsMiniProgramContent);
                }

                @Override
                public void onLoadingFailed() {
                    shareMiniProgram(jsMiniProgramContent);
                }

                @Override
                public void onLoadingComplete(Bitmap bitmap) {
                    jsMiniProgramContent.setBitmap(bitmap);
                    shareMiniProgram(jsMiniProgramContent);
                }

                @Override
                public void onLoadingCancelled() {
                    shareMiniProgram(jsMiniProgramContent);
                }
            });
        }
    }

    private void getScreenShot(final ScreenShotCallBack screenShotCallBack, final boolean isDialog) {
        // The progress dialog stays up across the delay and is dismissed before either callback
        // runs.
        DialogUtil.getInstance().showProcessDialog(mLSWebView.getContext());
        // The capture runs on the view's thread 200 ms later, not inside the bridge call.
        mLSWebView.postDelayed(new Runnable() {
            @Override
            public void run() {
                View nestedScrollWebView = mLSWebView.getWebViewEngine().getWebView();
                Bitmap bm = null;
                // Only an engine view that is a WebView can be captured; any other view leaves bm
                // null and takes the failure path.
                if (nestedScrollWebView instanceof WebView) {
                    bm = ShareManager.captureWebView((WebView) nestedScrollWebView);
                }
                DialogUtil.getInstance().dismissDialog();
                if (bm == null) {
                    ToastUtil.showCustomCenterShowToast(context, context.getString(R.string.scale_share_failed_image));
                    screenShotCallBack.onScreenShotFail();
                } else {
                    screenShotCallBack.onScreenShotSuccess(bm);
                }
            }
        }, 200);
    }

    private void shareBitmap(final int weChat, JsUrlContent jsUrlContent) {
        Context context = mLSWebView.getContext();
        // The view's Context is cast to AppCompatActivity, so the WebView must sit in such an
        // activity. Cancel and error both report 2 here, whereas the shared listener reports 3 on
        // cancel.
        ShareManager.shareBitmap((AppCompatActivity) context, weChat, jsUrlContent, new ShareManager.IShareListener() {
            @Override
            public void onCancel() {
                shareCallbackJs("2");
            }

            @Override
            public void onError(int errorCode, String message) {
                shareCallbackJs("2");
            }

            @Override
            public void onComplete(Object response) {
                shareCallbackJs("1");
            }
        });
    }
    private void shareMiniProgram(JsMiniProgramContent jsMiniProgramContent) {
        // Fields are copied one-to-one from the page payload; the image is null when no thumbnail
        // loaded.
        ShareParam mShareParam = new ShareParam(4);
        mShareParam.setWebpageUrl(jsMiniProgramContent.getWebpageUrl());
        mShareParam.setMiniProgramType(jsMiniProgramContent.getMiniprogramType());
        mShareParam.setUserName(jsMiniProgramContent.getUserName());
        mShareParam.setPath(jsMiniProgramContent.getPath());
        mShareParam.setTitle(jsMiniProgramContent.getTitle());
        mShareParam.setDescription(jsMiniProgramContent.getDesc());

        Bitmap imageData = jsMiniProgramContent.getBitmap();
        mShareParam.setImageData(imageData);
        new LSShareUI(mLSWebView.getContext()).showWithTypes(mShareParam, new OnShareStateListener() {
            @Override
            public void onState(Context context, Result result) {
                int state = result.getType();
                // Result types 1 and 3 both report 0, and type 2 reports 3; any other type reports
                // nothing.
                switch (state) {
                    case 1:
                        shareCallbackJs("0");
                        break;
                    case 2:
                        shareCallbackJs("3");
                        break;
                    case 3:
                        shareCallbackJs("0");
                        break;
                    default:
                        break;
                }
            }
        }, 302);

    }
    private void shareJsUrlContent(final int weChat, JsUrlContent jsUrlContent) {
        // Errors, completion and cancel go through the shared listener, so they report 2, 1 and 3.
        ShareManager.IShareListener iUiListener = mShaderUiListener;

        ShareParam param = new ShareParam(3);
        Bitmap imageData = jsUrlContent.getBitmap();
        param.setImageData(imageData);
        // The page URL fills both the webpage and the link fields.
        param.setWebpageUrl(jsUrlContent.getUrl());
        param.setTitle(jsUrlContent.getTitle());
        param.setDescription(jsUrlContent.getDesc());
        param.setLinkUrl(jsUrlContent.getUrl());
        param.setWebView(mLSWebView);

        Context context = mLSWebView.getContext();
        new LSShareUI(context).showDefault(param, new OnShareStateListener() {
            @Override
            public void onState(Context stateContext, Result result) {
                int state = result.getType();
                // Example: type 2 with action 308 shows the copy toast and reports nothing; type 2
                // with no matching action or state calls onComplete, which shows the success toast
                // and reports 1.
                switch (state) {
                    case 1:
                        iUiListener.onError(result.getType(), result.message);
                        break;
                    case 2:
                        // 308: link copied; 307 / 309: picture saved
                        if (result.action == 308) {
                            ToastUtil.showCenterShowToast(context, context.getString(R.string.scale_share_copy));
                        } else if (result.state == 307) {
                            // A save is announced only when the param is not silent and either the
                            // index is 100 or 101 or the action is 309; the toast appends
                            // getTargetUrl, and nothing is reported.
                            if (!result.param.silent && (result.index == 100 || result.index == 101 || result.action == 309)) {
                                ToastUtil.showCenterShowToast(context, context.getString(R.string.scale_share_savePic) + result.param.getTargetUrl());
                            }
                        } else if (result.action == 309) {
                            ToastUtil.showCenterShowToast(context, context.getString(R.string.scale_share_savePic) + result.param.getTargetUrl());
                        } else {
                            iUiListener.onComplete(jsUrlContent);
                        }
                        break;
                    case 3:
                        iUiListener.onCancel();
                        break;
                    default:
                        break;
                }
            }
        });
    }
    /**
     * Status strings are numeric. The stored callback gets both the parsed int and the string, and
     * any exception there is swallowed, so the page call below still runs.
     */
    private void shareCallbackJs(String status) {
        if (lastCallBackFunction!=null){
            try {
                callBackFunction(lastCallBackFunction,Integer.parseInt(status),status);
            }catch (Exception e){
            }
        }
        // The page's shareCallback handler gets the status on every call, whether or not a request
        // callback was stored, and its reply is ignored.
        mLSWebView.callHandler("shareCallback", status, new CallBackFunction() {
            @Override
            public void onCallBack(Object value) {

            }

        });

    }

    private void startLoadImage(String path, final ILoadImageDelegate delegate) {
        // The dialog opens before the branch, and each path dismisses it right after notifying the
        // delegate.
        DialogUtil.getInstance().showProcessDialog(mLSWebView.getContext());
        // A null, empty or "undefined" path skips loading and calls onUrlDefined at once, on the
        // caller's thread.
        if (path != null && isH5Defined(path)) {
            ImageLoader.getInstance().loadImage(path, new SimpleImageLoadingListener() {
                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    delegate.onLoadingFailed();
                    DialogUtil.getInstance().dismissDialog();
                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
                    delegate.onLoadingComplete(bitmap);
                    DialogUtil.getInstance().dismissDialog();
                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {
                    delegate.onLoadingCancelled();
                    DialogUtil.getInstance().dismissDialog();
                }
            });
        } else {
            delegate.onUrlDefined();
            DialogUtil.getInstance().dismissDialog();
        }
    }

    /**
     * Outcomes of startLoadImage; onUrlDefined fires when the path is null, empty or "undefined"
     * and no load happens.
     */
    public interface ILoadImageDelegate {
        void onUrlDefined();

        void onLoadingFailed();

        void onLoadingComplete(Bitmap bitmap);

        void onLoadingCancelled();
    }
}
