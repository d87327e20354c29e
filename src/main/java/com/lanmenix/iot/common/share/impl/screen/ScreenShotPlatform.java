/*
 * Shows a preview screen for an image built from the share param and relays the outcome to the
 * platform's listener. onShare uses param.image if present, otherwise captures param.view into a
 * bitmap, and reports error 111 if neither gives one. showShareScreen sets the param to content
 * type 2 and binds it to an LSShareScreenUI that is created on first use and reused. When that
 * screen reports a result, shareStateListener deletes temporary files and then passes the result
 * on.
 */
package com.lanmenix.iot.common.share.impl.screen;

import android.app.Activity;
import android.content.Context;

import com.lanmenix.iot.common.share.listener.OnShareStateListener;
import com.lanmenix.iot.common.share.param.Result;
import com.lanmenix.iot.common.share.param.ShareError;
import com.lanmenix.iot.common.share.param.ShareParam;
import com.lanmenix.iot.common.share.platform.BasePlatform;
import com.lanmenix.iot.common.share.platform.IPlatform;
import com.lanmenix.iot.common.share.platform.PlatformFactory;
import com.lanmenix.iot.common.share.uikit.popview.LSShareScreenUI;
import com.lanmenix.iot.common.share.utils.FileUtil;
import com.lanmenix.iot.common.share.utils.ScreenShot;

public class ScreenShotPlatform extends BasePlatform {

    /**
     * Built with the activity of the first share and reused for later shares, even ones started
     * from a different activity.
     */
    private LSShareScreenUI shareScreenUI;

    public ScreenShotPlatform(Context context, String appId, String appKey, int nameId, int id) {
        super(appId, appKey, nameId, id);
    }

    @Override
    protected void onShare(Activity activity, int type, final ShareParam param) {
        if (param.image != null) { //有图片对象，直接显示图片
            showShareScreen(activity, param);
        } else if (param.view != null) { //没图片对象，有控件，截屏并显示图片
            // The captured bitmap is stored back into param.image, so the preview works from it.
            param.image = ScreenShot.capture(param.view);
            if (param.image == null) {
                notifyError(ShareError.make(111, "view param is not support to convert bitmap"));
            } else {
                showShareScreen(activity, param);
            }
        } else {    //没控件或者截屏对象，回调错误回去
            notifyError(ShareError.make(111, "view param is empty"));
        }
    }

    private void showShareScreen(Activity activity, ShareParam param) {
        // Forces content type 2, the value the QQ platform handles as an image share.
        param.setType(2);
        if (shareScreenUI == null) {
            shareScreenUI = new LSShareScreenUI(activity);
        }
        shareScreenUI.bindData(param, shareStateListener);
    }

    private OnShareStateListener shareStateListener = new OnShareStateListener() {
        @Override
        public void onState(Context context, Result result) {
            // With no listener set, nothing is deleted and nothing is forwarded.
            if (listener != null) {
                // The state is overwritten with 307, the id this platform's factory supports,
                // before forwarding.
                result.state = 307;
                //删除临时文件
                try {
                    // The file is always removed for result types 1 and 3. For type 2 it is
                    // removed only when the param is silent, so a non-silent type 2 result keeps
                    // its file.
                    if (result.getType() == 3 || result.getType() == 1) {
                        FileUtil.deleteFile(result.param.getTargetUrl());
                    }
                    if (result.param.silent && result.getType() == 2) {
                        FileUtil.deleteFile(result.param.getTargetUrl());
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
                listener.onState(context, result);
            }
        }
    };

    @Override
    public Class getTargetClass() {
        return null;
    }

    @Override
    public boolean isInstalled(Context context) {
        return true;
    }

    public static class Factory implements PlatformFactory {

        @Override
        public IPlatform createPlatform(Context context, int platformId) {
            return new ScreenShotPlatform(context, null, null, platformId, getPlatformCount());
        }

        @Override
        public int getPlatformCount() {
            return 0x68;
        }

        @Override
        public boolean supports(int platformId) {
            return platformId == 307;
        }

        @Override
        public boolean isEnabled(int platformId) {
            return false;
        }
    }
}
