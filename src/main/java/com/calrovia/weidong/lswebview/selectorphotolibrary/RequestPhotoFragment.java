/*
 * Gets one photo from either the gallery or the camera, based on the request type in its
 * arguments, then runs it through a square crop and reports the cropped image URI to a registered
 * callback. Work starts in onAttach, which sets up a permission helper and at once launches the
 * chosen source. onActivityResult routes camera and gallery results into beginCrop, and the crop
 * result into the callback. tempPhoto is shared: the camera writes into it and the crop writes
 * over it. If no callback is set, every outcome goes unreported.
 */
package com.calrovia.weidong.lswebview.selectorphotolibrary;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import com.calrovia.utils.FileUtilCommon;
import com.calrovia.weidong.lswebview.R;
import com.calrovia.weidong.lswebview.selectorphotolibrary.crop.Crop;
import com.calrovia.weidong.lswebview.util.ToastUtil;
import com.lanmenix.iot.common.log.LogPath;
import com.lanmenix.iot.common.utils.PermissionHelper;

import java.io.File;

public class RequestPhotoFragment extends Fragment {
    private static final int REQUEST_CAMERA = 100;
    private static final int REQUEST_IMAGE = 101;

    private static final String SMART_SCALE_JPG = "_SmartScale.jpg";
    private static final String EXTRA_DATA = "extra_data";
    private Uri outputUri;
    private File tempPhoto = null;
    private static final String TAG = RequestPhotoFragment.class.getSimpleName();
    private Activity activity;

    public interface OnRequestPhotoCallback {
        void onRequestPhotoSuccess(Uri uri);

        void onRequestPhotoFail();
    }

    private OnRequestPhotoCallback onRequestPhotoCallback;

    /**
     * Request type 1 opens the gallery and 0 opens the camera; any other value launches nothing
     * once attached.
     */
    public static RequestPhotoFragment newInstance(int requestType) {
        Bundle args = new Bundle();
        args.putInt("request_type", requestType);
        RequestPhotoFragment fragment = new RequestPhotoFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (Activity) context;
        Bundle bundle = getArguments();
        // getArguments is not null-checked, so the fragment has to be created through newInstance.
        int requestType = bundle.getInt("request_type");
        if (tempPhoto == null) {
            // This default name is replaced by a timestamped one, such as
            // "<millis>_SmartScale.jpg", as soon as either action runs.
            tempPhoto = new File(LogPath.picDir + "/SmartScale.jpg");
        }
        mPermissionHelper = new PermissionHelper();
        // The helper is registered before either action so the camera permission request in
        // cameraApply has somewhere to run.
        mPermissionHelper.register(this);
        if (requestType == 1) {
            showAlbumAction();
        } else if (requestType == 0) {
            showCameraAction();
        }
    }

    //拍照返回码
    public static final int CAMERA_CODE = 20002;


    /**
     * 从相册获取照片
     */
    public void showAlbumAction() {
        // A fresh file is named even on the gallery path, because beginCrop writes the cropped
        // result into tempPhoto.
        tempPhoto = new File(LogPath.picDir, System.currentTimeMillis() + SMART_SCALE_JPG);
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        startActivityForResult(intent, REQUEST_IMAGE);
    }

    /**
     * 调用照相机
     */
    public void showCameraAction() {
        tempPhoto = new File(LogPath.picDir, System.currentTimeMillis() + SMART_SCALE_JPG);
        cameraApply();
    }

    private PermissionHelper mPermissionHelper;

    public void cameraApply() {
        // startCamera runs only as the grant callback of this permission request.
        mPermissionHelper.request(new String[]{Manifest.permission.CAMERA},
                () -> startCamera());
    }

    private void startCamera() {
        Uri uri = null;
        // Up to API 23 a plain file URI goes to the camera app; later versions use a FileProvider
        // content URI whose authority is the package name plus ".fileprovider".
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
            uri = Uri.fromFile(tempPhoto);
        } else {
            uri = FileProvider.getUriForFile(activity, getFileProviderName(activity), tempPhoto.getAbsoluteFile());
        }
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // If no activity handles image capture, the user sees a toast and no result ever comes
        // back, so the callback is not called.
        if (cameraIntent.resolveActivity(activity.getPackageManager()) != null) {
            if (uri != null)
                cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);//Uri保存文件路径
            startActivityForResult(cameraIntent, REQUEST_CAMERA);
        } else {
            ToastUtil.showCustomCenterShowToast(activity, activity.getString(R.string.scale_msg_no_camera));
        }
    }


    public static String getFileProviderName(Context context) {
        return context.getPackageName() + ".fileprovider";
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //相机返回
        if (requestCode == REQUEST_CAMERA) {
            if (resultCode == Activity.RESULT_OK) {
                if (tempPhoto != null) {
                    Log.e(TAG, " dist=" + tempPhoto.getAbsolutePath());
                    Uri uri = Uri.fromFile(tempPhoto);
                    if (uri != null) {
                        beginCrop(uri);
                    } else {
                        if (onRequestPhotoCallback != null) {
                            onRequestPhotoCallback.onRequestPhotoFail();
                        }
                    }
                }
            } else {
                // A cancelled or failed capture deletes whatever the camera left in the file, then
                // reports failure.
                if (tempPhoto != null && tempPhoto.exists()) {
                    tempPhoto.delete();
                }
                if (onRequestPhotoCallback != null) {
                    onRequestPhotoCallback.onRequestPhotoFail();
                }
            }
        }
        //相册返回
        else if (requestCode == REQUEST_IMAGE) {
            // This branch ignores resultCode; a null result intent is what reports failure.
            if (data != null) {
                beginCrop(data.getData());
            } else if (onRequestPhotoCallback != null) {
                onRequestPhotoCallback.onRequestPhotoFail();
            }
        } else if (requestCode == Crop.REQUEST_CROP && resultCode == Activity.RESULT_OK) {
            if (outputUri == null) {
                if (onRequestPhotoCallback != null) {
                    onRequestPhotoCallback.onRequestPhotoFail();
                }
            } else {
                if (onRequestPhotoCallback != null) {
                    onRequestPhotoCallback.onRequestPhotoSuccess(outputUri);
                }
            }
        } else {
            // Any other request code, or a crop that did not return RESULT_OK, reports failure.
            if (onRequestPhotoCallback != null) {
                onRequestPhotoCallback.onRequestPhotoFail();
            }
        }
    }


    private void beginCrop(Uri source) {
        Log.e(TAG, source.toString());
        // The version split matches startCamera, and both branches point at tempPhoto, so a camera
        // capture is overwritten in place by its own crop.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            outputUri = FileProvider.getUriForFile(activity, getFileProviderName(activity), tempPhoto.getAbsoluteFile());
        } else {
            outputUri = Uri.fromFile(tempPhoto);
        }
        startCrop(source, outputUri);
    }

    public void startCrop(Uri source, Uri destination) {
        // Output is capped at 800 by 800 pixels and forced square; this fragment is passed in so
        // the result is expected back in its onActivityResult under Crop.REQUEST_CROP.
        Crop.of(source, destination).withMaxSize(800, 800).asSquare().
                start(activity, this);
    }

    public String getHideFilePath() {
        // No separator is added before ".pic", so the path is only well formed if the app folder
        // path ends with one; the name is the current millisecond plus ".jpg".
        return FileUtilCommon.getAppFolderPath(getContext()) + ".pic" + File.separator + System.currentTimeMillis() + ".jpg";
    }

    /**
     * Set this before any result arrives, since each report checks for null and is skipped
     * otherwise.
     */
    public void setOnRequestPhotoCallback(OnRequestPhotoCallback onRequestPhotoCallback) {
        this.onRequestPhotoCallback = onRequestPhotoCallback;
    }
}
