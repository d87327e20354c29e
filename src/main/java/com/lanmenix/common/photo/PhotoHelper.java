/*
 * Lets an Activity get a picture from the gallery or the camera, send it to ImageFactoryActivity
 * for cropping, and read the finished image back. A dialog click starts a pick (request code 2), a
 * capture (code 1) or a camera permission request (code 100). The host must pass its results to
 * onActivityResult, which sends codes 1 and 2 on to the crop screen (code 4). Code 4 then yields
 * the decoded header bitmap. The static tempPhoto is shared state: the capture path replaces it,
 * and the result and save paths read or delete it. jump2CaptureActivity and getCropImageIntent are
 * a separate path that leave their target in outPutFile and cacheImageUri for the caller.
 */
package com.lanmenix.common.photo;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.lanmenix.iot.common.LibApp;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.utils.AsyncTaskUtil;
import com.lanmenix.iot.common.utils.BitmapUtil;
import com.lanmenix.CacheHelper;
import com.lanmenix.Constants;
import com.lanmenix.ui.ImageFactoryActivity;
import com.lanmenix.util.DialogUtil;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class PhotoHelper {

    /**
     * The click listeners start intents on this field, not on the activity passed to the show
     * methods.
     */
    Activity activity;
    Dialog dialog;

    public static String photoPath = "/avatar.jpg";
    private static String photoTemp = "/temp.png";

    /**
     * Static, so every instance shares these files; jumpCaptureActivity replaces tempPhoto with a
     * new file on each capture.
     */
    public static File photoFile = new File(Constants.PIC_PATH + photoPath);
    public static File tempPhoto = new File(Constants.PIC_PATH + photoTemp);
    public File outPutFile;
    private File imgFile;
    public Uri cacheImageUri;

    public PhotoHelper(Activity activity) {
        this.activity = activity;
        File dir = new File(Constants.PIC_PATH);
        // The result of mkdirs is only logged, so a failure to create the folder does not stop
        // construction.
        if (!dir.exists())
            LogUtil.d("dir.mkdirs():" + dir.mkdirs());
    }

    public void showPhotosDialDaiglog(Activity activity, String tag) {
        // The dialog is built once per instance, so later calls reuse it even when given a
        // different activity.
        if (dialog == null) {
            dialog = DialogUtil.showPhotosDaiglog(activity, selectPhotoClick, takePhotoClick);
        }
        dialog.show();
    }

    public void showPhotosDaiglog(Activity activity) {
        if (dialog == null) {
            dialog = DialogUtil.showPhotosDaiglog(activity, selectPhotoClick, takePhotoClick);
        }
        dialog.show();
    }

    public View.OnClickListener selectPhotoClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Its result comes back to onActivityResult under request code 2.
            Intent intent = new Intent(Intent.ACTION_PICK, null);
            intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
            activity.startActivityForResult(intent, 2);
            dialog.dismiss();
        }
    };

    public View.OnClickListener takePhotoClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            boolean permissionDenied = ContextCompat.checkSelfPermission(activity,
                    Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED;
            // The dialog is dismissed before branching, so it closes whether or not permission
            // must be asked.
            dialog.dismiss();
            if (permissionDenied) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // The result of this request is not handled in this class, so the capture is
                    // not started from here after a grant; below M a denied permission does
                    // nothing.
                    activity.requestPermissions(new String[]{Manifest.permission.CAMERA}, 100);
                }
            } else {
                jumpCaptureActivity();
            }
        }
    };

    private void startPhotoCrop(Uri uri) {
        Intent intent = new Intent(activity, ImageFactoryActivity.class);
        intent.setData(uri);
        // The crop screen gets the source as data and tempPhoto's path as "ImgPath", and answers
        // under code 4.
        intent.putExtra("ImgPath", PhotoHelper.tempPhoto.getAbsolutePath());
        activity.startActivityForResult(intent, 4);
    }

    public Bitmap onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 1:
                if (resultCode == Activity.RESULT_OK) {
                    // The capture wrote into tempPhoto, so the crop reads that file.
                    startPhotoCrop(Uri.fromFile(PhotoHelper.tempPhoto));
                }
                break;
            case 2:
                if (data == null) {
                    return null;
                }
                photoTemp = data.getData().toString().substring(data.getData().toString().lastIndexOf("/") + 1);
                startPhotoCrop(data.getData());
                break;
            case 4:
                if (data == null) {
                    return null;
                } else {
                    // Only an IS_UPDATE result decodes the stored header file; decodeFile gives
                    // null if the file cannot be read, and tempPhoto is removed either way.
                    if (data.getBooleanExtra("IS_UPDATE", false)) {
                        CacheHelper.getInstance();
                        Bitmap bitmap = BitmapFactory.decodeFile(CacheHelper.getUserHeader());
                        if (tempPhoto.exists())
                            tempPhoto.delete();
                        return bitmap;
                    }
                }
                break;
        }
        return null;
    }

    private void saveBitmapInBackground(final Bitmap bitmap) {
        // The save runs off the main thread; tempPhoto is deleted only after the saved file is
        // seen to exist.
        AsyncTaskUtil asyncTaskUtil = new AsyncTaskUtil(new AsyncTaskUtil.AsyncTaskCallBackAdapter() {
            @Override
            public Object doInBackground(String... params) {
                File file = new File(Constants.PIC_PATH + photoPath);
                BitmapUtil.saveBitmap(bitmap, file.getAbsolutePath());
                if (file.exists()) {
                    if (tempPhoto.exists())
                        tempPhoto.delete();
                }
                return null;
            }
        });
        asyncTaskUtil.execute("");
    }

    public void jumpCaptureActivity() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        int currentApiVersion = Build.VERSION.SDK_INT;
        // A millisecond-stamped name gives each capture its own file, such as
        // "<millis>_temp.png.".
        tempPhoto = new File(Constants.PIC_PATH, System.currentTimeMillis() + "_temp.png.");
        // Below N the camera gets a plain file uri. From N up to O a MediaStore row whose DATA
        // points at tempPhoto serves as the target. From P the FileProvider authority is the
        // package name plus ".fileprovider".
        if (currentApiVersion < Build.VERSION_CODES.N) {
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempPhoto));
            activity.startActivityForResult(intent, 1);
        } else {
            ContentValues contentValues = new ContentValues(1);
            contentValues.put(MediaStore.Images.Media.DATA, tempPhoto.getAbsolutePath());
            Uri uri;
            if (currentApiVersion >= Build.VERSION_CODES.P) {
                uri = FileProvider.getUriForFile(LibApp.getAppContext(),
                        LibApp.getAppContext().getPackageName() + ".fileprovider", tempPhoto);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } else {
                uri = activity.getContentResolver().insert(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
            }
            // "output" is the key that MediaStore.EXTRA_OUTPUT names.
            intent.putExtra("output", uri);
            activity.startActivityForResult(intent, 1);
        }
    }

    public void jump2CaptureActivity(int requestCode) {
        boolean exists = isIntentAvailable(LibApp.getAppContext(), MediaStore.ACTION_IMAGE_CAPTURE);
        // outPutFile is set even when no camera app exists, in which case nothing is started.
        outPutFile = getOutputMediaFile();

        if (exists) {
            Intent intent = new Intent();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                cacheImageUri = FileProvider.getUriForFile(LibApp.getAppContext(),
                        LibApp.getAppContext().getPackageName() + ".fileprovider", outPutFile);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } else {
                // On this branch the camera writes to a file named one second later than
                // outPutFile, so the two name different files.
                cacheImageUri = Uri.fromFile(getOutputMediaFileLevel());
            }
            intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, cacheImageUri);
            activity.startActivityForResult(intent, requestCode);
        }
    }

    private boolean isIntentAvailable(Context context, String action) {
        final PackageManager packageManager = context.getPackageManager();
        final Intent intent = new Intent(action);
        // MATCH_DEFAULT_ONLY counts only activities that accept CATEGORY_DEFAULT, which are the
        // ones an implicit launch can reach.
        List<ResolveInfo> resolveInfo = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        return resolveInfo.size() > 0;
    }

    private File getOutputMediaFile() {
        // Names have one-second resolution, so two calls in the same second produce the same path.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
        String s = Constants.PIC_PATH + File.separator + simpleDateFormat.format(new Date()) + ".jpg";
        File mediaFile = new File(s);
        return mediaFile;
    }

    //用于加工存储图片
    private File getOutputMediaFileLevel() {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
        // Adding 1000 ms moves the name to the next second; a stamp ending in 05 becomes one
        // ending in 06.
        String s = Constants.PIC_PATH + File.separator + simpleDateFormat.format(new Date(System.currentTimeMillis() + 1000)) + ".jpg";

        File mediaFile = new File(s);
        return mediaFile;

    }

    /**
     * Builds but does not start the crop; the caller launches it and later reads the result from
     * outPutFile.
     */
    public Intent getCropImageIntent(Uri uri) {
        outPutFile = getOutputMediaFile();
        Intent intent = new Intent("com.android.camera.action.CROP");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        // Equal aspect values ask the cropper for a square selection.
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // The output is a file uri even on N and above, where only read permission on the source
        // is granted.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(outPutFile));

        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        // With return-data false the cropped image is written to the output file instead of being
        // returned in the result intent.
        intent.putExtra("return-data", false);
        intent.putExtra("noFaceDetection", true);
        return intent;
    }

}
