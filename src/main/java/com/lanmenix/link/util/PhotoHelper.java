/*
 * Runs the avatar photo flow for an activity: a dialog chooses gallery or camera, each behind a
 * permission request, the result is sent to ImageFactoryActivity for cropping, and the crop result
 * yields the new head photo bitmap. Request codes 2 (pick), 1 (capture) and 4 (crop) tie the
 * launched intents to onActivityResult, which the hosting activity must call with its own results.
 * The static tempFile and avatarFile are shared by all instances and by AvatarSaveCallBack, which
 * deletes tempFile after saving the avatar.
 */
package com.lanmenix.link.util;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.view.View;

import androidx.core.content.FileProvider;

import com.lanmenix.iot.common.LibApp;
import com.lanmenix.iot.common.log.LogPath;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.mvp.BaseAbstractActivity;
import com.lanmenix.iot.common.permission.PermissionConstant;
import com.lanmenix.link.cache.CacheHelper;
import com.lanmenix.link.settings.ImageFactoryActivity;

import java.io.File;

public class PhotoHelper {

    /**
     * Appended to the picture directory to form the saved avatar file, here and in
     * AvatarSaveCallBack.
     */
    public static String avatarPath = "/avatar.jpg";
    private static String tempPath = "/temp.png";
    /**
     * Temporary image handed to the cropper as its output path; captureImage replaces it with a
     * new timestamped file on each capture.
     */
    public static File tempFile;
    public static File avatarFile;

    /**
     * Content URI given to the camera on Android 7.0 and later; it stays null for older versions
     * and for gallery picks.
     */
    public Uri imageUri;

    Activity activity;

    /**
     * When true, pickImage opens a picker that accepts both images and videos instead of images
     * only.
     */
    public boolean useMediaPick = false;

    /**
     * Creates the picture directory if missing and sets up the shared files only once, so later
     * instances keep the tempFile chosen by an earlier capture.
     */
    public PhotoHelper(Activity activity) {
        this.activity = activity;
        File dir = new File(LogPath.picDir);
        if (!dir.exists()) {
            boolean result = dir.mkdirs();
            LogUtil.saveVerbose("dir.mkdirs():" + result);
        }
        if (avatarFile == null) {
            avatarFile = new File(LogPath.picDir + avatarPath);
        }
        if (tempFile == null) {
            tempFile = new File(LogPath.picDir + tempPath);
        }
    }

    /**
     * Each choice first requests its permission, storage for the gallery and camera for capture,
     * and launches the picker only from the granted callback.
     */
    public void showPhotoDialog(BaseAbstractActivity activity) {
        DialogUtil.showPhotoDialog(activity, new DialogUtil.PhotoDialogListen() {

            @Override
            public void onSelectPhoto() {
                activity.mPermissionHelper.request(PermissionConstant.getStoragePermissions(), () -> pickImageAfterPermission());
            }

            private void pickImageAfterPermission() {
                pickImage();
            }

            @Override
            public void onTakePhoto() {
                activity.mPermissionHelper.request(new String[]{Manifest.permission.CAMERA}, () -> captureImageAfterPermission());
            }

            private void captureImageAfterPermission() {
                captureImage();
            }
        });
    }

    public View.OnClickListener clickListenerOne = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

        }
    };

    public View.OnClickListener clickListenerTwo = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

        }
    };

    /**
     * The cropper gets the source URI as data and tempFile's path as ImgPath, and its result comes
     * back with request code 4.
     */
    private void startImageCrop(Uri uri) {
        Intent intent = new Intent(activity, ImageFactoryActivity.class);
        intent.setData(uri);
        intent.putExtra("ImgPath", tempFile.getAbsolutePath());
        activity.startActivityForResult(intent, 4);
    }

    /**
     * Handles the three request codes and returns a bitmap only when the crop reports an update;
     * every other outcome returns null.
     */
    public Bitmap onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 2:
                if (data == null) {
                    return null;
                }
                // Keeps the last path segment of the picked URI; for example, a URI ending in
                // images/media/42 gives 42.
                tempPath = data.getData().toString().substring(data.getData().toString().lastIndexOf("/") + 1);
                startImageCrop(data.getData());
                break;
            case 1:
                // The camera writes into tempFile, so cropping starts from that file once the
                // capture succeeded.
                if (resultCode == Activity.RESULT_OK) {
                    startImageCrop(Uri.fromFile(tempFile));
                }
                break;
            case 4:
                if (data != null) {
                    boolean isUpdate = data.getBooleanExtra("IS_UPDATE", false);
                    if (isUpdate) {
                        // The bitmap is decoded from the head photo path in CacheHelper rather
                        // than from tempFile, which is then deleted.
                        Bitmap bitmap = BitmapFactory.decodeFile(CacheHelper.getInstance().getHeadPhotoPath());
                        if (tempFile.exists()) {
                            tempFile.delete();
                        }
                        return bitmap;
                    }
                }
                break;
            default:
                break;
        }
        return null;
    }

    /**
     * Both gallery pickers use request code 2, so their results take the same path in
     * onActivityResult.
     */
    public void pickImage() {
        if (useMediaPick) {
            pickMedia();
            return;
        }
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        activity.startActivityForResult(intent, 2);
    }

    public void pickMedia() {
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        intent.setType("*/*");
        intent.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"image/*", "video/*"});
        activity.startActivityForResult(intent, 2);
    }

    public void captureImage() {
        Intent intent2 = new Intent("android.media.action.IMAGE_CAPTURE");
        int apiVersion = Build.VERSION.SDK_INT;
        // Each capture gets a new timestamped file in the picture directory, which replaces the
        // shared tempFile.
        tempFile = new File(LogPath.picDir, System.currentTimeMillis() + "_temp.png.");
        // Below Android 7.0 a plain file URI can be handed to the camera directly.
        if (apiVersion < 24) {
            intent2.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempFile));
            activity.startActivityForResult(intent2, 1);
        } else {
            ContentValues contentValues = new ContentValues(1);
            contentValues.put(MediaStore.Images.Media.DATA, tempFile.getAbsolutePath());
            // On Android 9 and later the file is shared through this app's FileProvider, with read
            // permission granted to the camera.
            if (apiVersion >= Build.VERSION_CODES.P) {
                imageUri = FileProvider.getUriForFile(LibApp.getContext(), LibApp.getContext().getPackageName() + ".fileprovider", tempFile);
                intent2.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } else {
                // On Android 7.0 to 8.1, a MediaStore entry whose data column points at tempFile
                // supplies the content URI instead.
                imageUri = activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
            }
            intent2.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
            activity.startActivityForResult(intent2, 1);
        }
    }

}
