/*
 * Bridges an H5 file input to a single-item media picker and hands the picked item's Uri back to
 * the WebView. A public entry method stores the WebView callback, accept type and capture flag,
 * then asks the permission helper about the camera. The helper's listener calls the private
 * overload with a granted or denied flag, which either answers null or opens the picker with
 * FILE_CHOOSER_REQUEST_CODE. The host Activity must forward its activity result to
 * dealActivityResult, which turns the first picked item into a Uri through onReceiveValue. The
 * fields carry the pending request across these asynchronous steps, and release drops the Activity
 * and the helper.
 */
package com.rm.base.widget.webview;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.ValueCallback;

import com.luck.picture.lib.PictureSelectionModel;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.style.PictureSelectorUIStyle;
import com.rm.base.R;
import com.rm.base.app.helper.RegionHelper;
import com.rm.base.image.GlideEngine;

import java.io.File;
import java.util.List;

/**
 * <p>
 * 用于处理 h5 input file 标签选择文件
 */
public class BaseWebViewFileChooser {
    /**
     * Passed to forResult and checked in dealActivityResult; a result with any other code answers
     * the pending callbacks with null.
     */
    public static final int FILE_CHOOSER_REQUEST_CODE = 0xbc;

    private Activity mActivity;

    /**
     * Read by the permission listener instead of the call's arguments, because the permission
     * answer arrives through the listener; it is reset to "" after a successful pick.
     */
    private String mAcceptType = "";

    private boolean mIsSupportCapture;

    // webView版本低于 5.0 时的上传文件
    private ValueCallback<Uri> mUploadFile;

    // webView版本高于 5.0 时的上传文件
    private ValueCallback<Uri[]> mUploadFiles;

    /**
     * Set to null by release, so the entry methods must not be called after release.
     */
    private WebViewPermissionHelper mPermissionHelper;

    /**
     * The helper is built once; a grant opens the picker, and both denial callbacks (explanation
     * and settings) give the page an empty answer, all using the values the entry methods stored.
     */
    public BaseWebViewFileChooser(Activity activity) {
        mActivity = activity;
        //创建WebView上下文的权限帮助类实例
        mPermissionHelper = new WebViewPermissionHelper(mActivity, new WebViewPermissionHelper.PermissionListener() {
            @Override
            public void onSuccess() {
                //权限请求成功，处理WebView动作
                dealH5InputTypeFile(mAcceptType, mIsSupportCapture, true);
            }

            @Override
            public void showExplainDialog() {
                //权限未授予，按无权限处理WebView动作
                dealH5InputTypeFile(mAcceptType, mIsSupportCapture, false);
            }

            @Override
            public void showSettingDialog() {
                //权限未授予，按无权限处理WebView动作
                dealH5InputTypeFile(mAcceptType, mIsSupportCapture, false);
            }
        });
    }

    public void release() {
        if (mPermissionHelper != null) {
            mPermissionHelper.release();
            mPermissionHelper = null;
        }
        mActivity = null;
    }

    /**
     * The fields are set before checkCameraPermission because the listener reads them, not these
     * arguments.
     */
    public void dealH5InputTypeFile(ValueCallback<Uri> filePathCallback, String acceptType, boolean isSupportCapture) {
        mUploadFile = filePathCallback;
        //储存访问文件资源类型，请求权限确定回调后使用
        mAcceptType = acceptType;
        //储存访问文件资源是否使用拍摄模式，请求权限确定回调后使用
        mIsSupportCapture = isSupportCapture;
        mPermissionHelper.checkCameraPermission();
    }

    /**
     * Same as the single-file variant; the array callback likewise receives an empty result on
     * denial or cancel.
     */
    public void dealH5InputTypeFiles(ValueCallback<Uri[]> filePathCallback, String acceptType, boolean isSupportCapture) {
        mUploadFiles = filePathCallback;
        //储存访问文件资源类型，请求权限确定回调后使用
        mAcceptType = acceptType;
        //储存访问文件资源是否使用拍摄模式，请求权限确定回调后使用
        mIsSupportCapture = isSupportCapture;
        mPermissionHelper.checkCameraPermission();
    }

    private void dealH5InputTypeFile(String acceptType, boolean isSupportCapture, boolean hasPermission) {
        if (!hasPermission) {
            //没有权限
            onReceiveValue(null);
            return;
        }

        // 如果 acceptType 为 null ，则不处理
        if (acceptType == null) {
            onReceiveValue(null);
            return;
        }

        PictureSelectionModel pictureSelectionModel;
        if (acceptType.contains("image") && acceptType.contains("video")) {
            pictureSelectionModel = PictureSelector.create(mActivity).openGallery(PictureMimeType.ofAll());
        } else if (acceptType.contains("image")) {
            pictureSelectionModel = PictureSelector.create(mActivity).openGallery(PictureMimeType.ofImage());
        } else if (acceptType.contains("video")) {
            pictureSelectionModel = PictureSelector.create(mActivity).openGallery(PictureMimeType.ofVideo());
        } else {
            pictureSelectionModel = PictureSelector.create(mActivity).openGallery(PictureMimeType.ofAll());
        }

        if (pictureSelectionModel == null) {
            onReceiveValue(null);
            return;
        }

        // Only one item may be picked, shown four per row; the picker's language index depends on
        // the region check, and the result comes back through dealActivityResult.
        pictureSelectionModel.imageEngine(GlideEngine.getInstance())
                .theme(R.style.picture_default_style)
                .setPictureUIStyle(PictureSelectorUIStyle.ofSelectTotalStyle())
                .maxSelectNum(1)
                .imageSpanCount(4)
                .isAndroidQTransform(true)
                .setLanguage(RegionHelper.get().isChina() ? 0 : 2)
                .forResult(FILE_CHOOSER_REQUEST_CODE);

    }

    /**
     * The accept type is cleared only after a successful pick; every other path returns early, and
     * the stored callbacks are cleared once answered with null.
     */
    public void dealActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != FILE_CHOOSER_REQUEST_CODE) {
            onReceiveValue(null);
            return;
        }

        if (resultCode != Activity.RESULT_OK) {
            onReceiveValue(null);
            return;
        }

        // With maxSelectNum(1) the list should hold one item, and only the first is passed on.
        List<LocalMedia> result = PictureSelector.obtainMultipleResult(data);
        if (result == null || result.size() == 0) {
            onReceiveValue(null);
            return;
        }

        onReceiveValue(result.get(0));

        // 传递完，置空所有回调信息
        mUploadFile = null;
        mUploadFiles = null;
        mAcceptType = "";
        mIsSupportCapture = false;
    }

    /**
     * A null media notifies both stored callbacks and then clears them.
     */
    private void onReceiveValue(LocalMedia media) {
        if (media == null) {
            if (mUploadFiles != null) {
                mUploadFiles.onReceiveValue(null);
            }
            if (mUploadFile != null) {
                mUploadFile.onReceiveValue(null);
            }
            mUploadFiles = null;
            mUploadFile = null;
            return;
        }

        String mediaPath;
        // Uses the copied Android Q path when it is non-empty and the original path otherwise.
        if (TextUtils.isEmpty(media.getAndroidQToPath())) {
            mediaPath = media.getPath();
        } else {
            mediaPath = media.getAndroidQToPath();
        }

        //选择的图片
        Uri uri = null;
        // A content scheme path is parsed as it stands; a plain filesystem path is wrapped as a
        // file Uri.
        if (PictureMimeType.isContent(mediaPath)) {
            uri = Uri.parse(mediaPath);
        } else {
            uri = Uri.fromFile(new File(mediaPath));
        }

        // On API 21 and above only the array callback is answered, and below that only the single
        // one; if the matching callback is null nothing is sent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (mUploadFiles == null) {
                return;
            }
            mUploadFiles.onReceiveValue(uri == null ? null : new Uri[]{uri});
        } else {
            if (mUploadFile == null) {
                return;
            }
            mUploadFile.onReceiveValue(uri);
        }

    }

}
