/*
 * Opens the shared share sheet for a captured image and routes the sheet's results to an
 * IShareListener. Some results only show a toast, and the listener hears only about the outcomes
 * left after those. captureWebView makes the Bitmap that callers put into the JsUrlContent before
 * sharing.
 */
package com.calrovia.weidong.lswebview.manager;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Picture;
import android.os.Build;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

import com.calrovia.weidong.lswebview.R;
import com.calrovia.weidong.lswebview.util.ToastUtil;
import com.calrovia.weidong.lswebview.webview.handler.entity.JsUrlContent;
import com.lanmenix.iot.common.share.listener.OnShareStateListener;
import com.lanmenix.iot.common.share.param.Result;
import com.lanmenix.iot.common.share.param.ShareParam;
import com.lanmenix.iot.common.share.uikit.popview.LSShareUI;

/**
 * Description: 体脂分享指导页分享
 */
public class ShareManager implements IShareManagerInterface {
    private static final String TAG = "ShareManager";

    /**
     *  分享类型-QQ好友
     */
    public static final int TYPE_SHARE_TO_QQ_FRIEND = 1;
    /**
     * 分享类型-微信好友
     */
    public static final int TYPE_SHARE_TO_WECHAT_FRIEND = 2;
    /**
     * 分享类型-微信朋友圈
     */
    public static final int TYPE_SHARE_TO_WECHAT_MOMENTS = 3;

    /**
     * 用户体重最新数据
     */
    public static final String KEY_WEIGHT_NEWEST = "weight_newest";
    /**
     * 用户体重次新数据
     */
    public static final String KEY_WEIGHT_SECONDENEW = "weight_secondNew";
    /**
     * 用户体重是否最近一周的数据
     */
    public static final String KEY_WEIGHT_IS_LAST_WEEK = "weight_isLastWeek";

    /**
     * 模块
     */
    public static final String KEY_MODULE = "module";
    /**
     * 适用用户
     */
    public static final String KEY_TARGET = "target";
    /**
     * 测量日期
     */
    public static final String KEY_MEASUREMENTDATE = "measurementDate";

    /**
     * 分享图片
     *
     * @param activity        AppCompatActivity
     * @param type            分享到哪个类型
     * @param meaShareContent 体脂分享内容
     * @param listener        分享结果回调
     */
    public static void shareBitmap(final AppCompatActivity activity, final int type, final JsUrlContent meaShareContent, IShareListener listener) {
        // With no activity or no content, it returns without showing the sheet or calling the
        // listener.
        if (activity == null || meaShareContent == null) {
            return;
        }
        ShareParam shareParam = new ShareParam(2);
        shareParam.setImageData(meaShareContent.getBitmap());
        // The same bitmap is passed as both image data and image.
        shareParam.setImage(meaShareContent.getBitmap());
        //scan to get
        shareParam.setLink(meaShareContent.getQrImgUrl());
        //复制分享的跳转链接
        shareParam.setComment(meaShareContent.getUrl());

        new LSShareUI(activity).showCustom(shareParam, new OnShareStateListener() {
            @Override
            public void onState(Context context, Result result) {
                // Type 3 goes to onCancel and type 1 to onError. Type 2 is split further below,
                // and any other type is ignored.
                switch (result.getType()) {
                    case 2:
                        // Action 308 only shows the "copied" toast; the listener is not told.
                        if (result.action == 308) {
                            ToastUtil.showCenterShowToast(context, context.getString(R.string.scale_share_copy));
                        } else if (result.state == 307) {
                            if (!result.param.silent) {
                                if (
                                        result.index == 100 ||
                                                result.index == 101 ||
                                                result.action == 309
                                ) {
                                    ToastUtil.showCenterShowToast(context, context.getString(R.string.scale_share_savePic) + result.param.getTargetUrl());
                                }
                            }
                        } else if (result.action == 309) {
                            ToastUtil.showCenterShowToast(context, context.getString(R.string.scale_share_savePic) + result.param.getTargetUrl());
                        } else {
                            // Only the type-2 results not handled by the branches above reach
                            // onComplete.
                            listener.onComplete(result);
                        }
                        break;
                    case 3:
                        listener.onCancel();
                        break;
                    case 1:
                        // The error code passed on is the result type itself, so this is always
                        // onError(1, message).
                        listener.onError(result.getType(), result.message);
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * 根据webView获取到一张图片
     * @param webView 要截图的webView
     * @return 截图，失败时为null
     */
    public static Bitmap captureWebView(WebView webView){
        try {
            // From Lollipop on, the view is drawn at its own width, with the content height scaled
            // by the zoom. At scale 2.0 and content height 1500, the bitmap is width by 3000.
            // RGB_565 uses 2 bytes per pixel and has no alpha.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
                float scale = webView.getScale();//webView缩放比例
                int height = (int) (webView.getContentHeight()*scale);

                Bitmap bitmap = Bitmap.createBitmap(webView.getWidth(),height,Bitmap.Config.RGB_565);
                Canvas canvas = new Canvas(bitmap);
                webView.draw(canvas);
                return bitmap;
            }else {
                // Older versions record the whole page as a Picture; a zero width or height skips
                // drawing and falls through to null.
                Picture picture = webView.capturePicture();
                int width = picture.getWidth();
                int height = picture.getHeight();
                if (width>0 && height>0){
                    Bitmap bitmap = Bitmap.createBitmap(width,height,Bitmap.Config.RGB_565);
                    Canvas canvas = new Canvas(bitmap);
                    picture.draw(canvas);
                    return bitmap;
                }

            }

        }catch (Exception ignored){

        }

        return null;
    }

    /**
     * 分享接口回调
     */
    public interface IShareListener {
        /**
         * 分享成功
         *
         * @param resultBack ResultBack
         */
        void onComplete(final Object resultBack);

        /**
         * 分享失败
         *
         * @param error   分享失败的code
         * @param message 失败信息
         */
        void onError(final int error, final String message);

        /**
         * 分享取消
         */
        void onCancel();
    }

}
