/*
 * Saves a shared image to the device gallery without using any other app. onShare picks the
 * source: an existing non-empty file at the target URL is used directly. Otherwise a bitmap in
 * param.image is first written to a file in the background, and the continuation runs on the UI
 * thread. With neither, it reports error 111. Both paths end in saveToGallery, which triggers a
 * media scan of the file and returns its path through notifyMessage.
 */
package com.lanmenix.iot.common.share.impl.localsave;

import android.app.Activity;
import android.content.Context;

import bolts.Task;

import com.lanmenix.iot.common.share.comment.SaveBitmapTask;
import com.lanmenix.iot.common.share.param.ShareError;
import com.lanmenix.iot.common.share.param.ShareParam;
import com.lanmenix.iot.common.share.platform.BasePlatform;
import com.lanmenix.iot.common.share.platform.IPlatform;
import com.lanmenix.iot.common.share.platform.PlatformFactory;
import com.lanmenix.iot.common.share.utils.BitmapUtil;
import com.lanmenix.iot.common.share.utils.FileUtil;

public class LocalSavePlatform extends BasePlatform {

    public LocalSavePlatform(Context context, String appId, String appKey, int nameId, int id) {
        super(appId, appKey, nameId, id);
    }

    @Override
    protected void onShare(final Activity activity, final int requestId, final ShareParam param) {
        if (FileUtil.isNonEmptyFile(param.getTargetUrl())) {    //把图片文件保存到图库中
            saveToGallery(activity, param.getTargetUrl());
        } else if (param.image != null) {    //先保存为文件，后把文件保存到图库中
            // The saved file's path is written back into param before the gallery step. Running
            // the continuation on Task.UI_THREAD_EXECUTOR means notifyMessage and notifyError are
            // called on the main thread.
            BitmapUtil.saveBitmap(param.image).continueWith(new SaveBitmapTask() {
                @Override
                public void onSuccess(String filePath) {
                    param.setTargetUrl(filePath);
                    saveToGallery(activity, filePath);
                }

                @Override
                public void onFail(ShareError error) {
                    notifyError(error);
                }
            }, Task.UI_THREAD_EXECUTOR);
        } else {
            notifyError(ShareError.make(111));
        }
    }

    private void saveToGallery(Activity activity, String filePath) {
        //保存到文件后，需要通知有新文件产生（这样图库、文件管理器才能显示），否则新增文件看不到
        FileUtil.notifyMediaScanner(activity, filePath);
        //回调通知，从结果中获取文件路径
        notifyMessage(filePath);
    }

    @Override
    public Class getTargetClass() {
        // Returns null because saving runs entirely inside onShare, with no separate action
        // activity.
        return null;
    }

    @Override
    public boolean isInstalled(Context context) {
        // Reports installed every time, because no external package is checked.
        return true;
    }

    public static class Factory implements PlatformFactory {

        @Override
        public IPlatform createPlatform(Context context, int platformId) {
            // No app id or key is passed, and the instance id is taken from getPlatformCount.
            return new LocalSavePlatform(context, null, null, platformId, getPlatformCount());
        }

        @Override
        public int getPlatformCount() {
            return 0x69;
        }

        @Override
        public boolean supports(int platformId) {
            return platformId == 309;
        }

        @Override
        public boolean isEnabled(int platformId) {
            return false;
        }
    }
}
