/*
 * Lets the user crop an image passed as the intent's data URI and uploads the result as the
 * avatar. initData picks the target size from the width, height and padding extras or from the
 * screen, then loadImage decodes the image, rotates it by its EXIF angle and shows it in the
 * ClipImageLayout. The rotate button turns it 90 degrees. The confirm button clips, scales,
 * compresses and saves the bitmap to the temporary head-photo path in the background, then asks
 * MineInfoPresenter to upload it. The outcome comes back through showHeadSetResult.
 */
package com.lanmenix.link.settings;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;

import butterknife.OnClick;

import com.lanmenix.R;
import com.lanmenix.iot.common.annotation.CreatePresenter;
import com.lanmenix.iot.common.log.LogPath;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.mvp.BaseActivity;
import com.lanmenix.iot.common.utils.AsyncTaskUtil;
import com.lanmenix.iot.common.utils.BitmapUtil;
import com.lanmenix.iot.common.utils.IntentUtils;
import com.lanmenix.iot.common.utils.ScreenUtil;
import com.lanmenix.iot.common.widgets.clip.ClipImageLayout;
import com.lanmenix.link.cache.CacheHelper;
import com.lanmenix.link.settings.userinfo.IUserInfoManagerView;
import com.lanmenix.link.settings.userinfo.MineInfoPresenter;
import com.lanmenix.link.settings.userinfo.UserVO;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;

/**
 * 图片裁剪
 */

@CreatePresenter(presenter = MineInfoPresenter.class)
public class ImageFactoryActivity extends BaseActivity<MineInfoPresenter> implements
        IUserInfoManagerView {
    /**
     * Set in initViews; holds the zoomable image together with the clip frame.
     */
    private ClipImageLayout cropImageView;

    @Override
    public void initData() {
        commonTitleBarHelper.setLayoutMode(1);
        setTitle(R.string.crop);
        // Missing extras default to 0 for the sizes and -1 for padding, which mark them as not
        // supplied.
        int width = IntentUtils.getIntExtra(getIntent(), "width", 0);
        int height = IntentUtils.getIntExtra(getIntent(), "height", 0);
        int padding = IntentUtils.getIntExtra(getIntent(), "padding", -1);
        if (padding != -1) {
            cropImageView.setHorizontalPadding(padding);
        } else {
            // With no padding extra, the layout's own padding is kept, and 30 is used only for the
            // screen-based size below.
            padding = 30;
        }
        // Both sizes must be non-zero to use a fixed clip size; otherwise a square is derived from
        // the screen. For example, if dp2px(60) returns 180 on a 1080 by 1920 screen, the sides
        // become 900 and 1740, and a 900 by 900 target is loaded.
        if (width != 0 && height != 0) {
            cropImageView.setClipSize(width, height);
            loadImage(width, height);
        } else {
            int screenWidth = ScreenUtil.getScreenWidth(this)
                    - ScreenUtil.dp2px(padding * 2);
            int screenHeight = ScreenUtil.getScreenHeight(this)
                    - ScreenUtil.dp2px(padding * 2);
            int min = Math.min(screenWidth, screenHeight);
            loadImage(min, min);
        }
    }

    /**
     * Devices matched here take the synchronous decoding branch in loadImage.
     */
    private boolean isSpecialManufacturer() {
        return Build.MANUFACTURER.equalsIgnoreCase("xiaomi") || Build.MANUFACTURER.equalsIgnoreCase("samsung");
    }

    private void loadImage(final int width, final int height) {
        Uri uri = getIntent().getData();

        // On these devices decoding runs on the calling thread. PNG paths go through
        // decodeSampledFile and other files through loadBitmapFromUri, and both rotate by the EXIF
        // angle read from the URI path.
        if (isSpecialManufacturer()) {
            Bitmap bitmap = BitmapUtil.decodeSampledFile(uri.getPath(), width, height);
            if (uri.getPath().endsWith(".png")) {
                if (bitmap != null) {
                    cropImageView.zoomImage.setImageBitmap(rotateBitmap(bitmap, BitmapUtil.getExifRotation(uri.getPath())));
                }
            } else {
                float reqWidth = width;
                float reqHeight = height;
                try {
                    Bitmap bitmap2 = BitmapUtil.loadBitmapFromUri(this, uri, reqWidth, reqHeight);
                    if (bitmap2 != null) {
                        cropImageView.zoomImage.setImageBitmap(rotateBitmap(bitmap2, BitmapUtil.getExifRotation(uri.getPath())));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            // Other devices decode in the background and apply the result in the post-execute
            // callback.
            new AsyncTaskUtil(new AsyncTaskUtil.IAsyncTaskCallBack() {
                @Override
                public Object doInBackground(String... params) {
                    return BitmapUtil.loadBitmapFromUri(ImageFactoryActivity.this, uri, width, height);
                }

                @Override
                public void onPostExecute(Object result) {
                    try {
                        Bitmap bitmap = (Bitmap) result;
                        if (bitmap != null) {
                            LogUtil.debugAndSave("loadBitmap onPostExecute bitmap ！= null", LogPath.logDir);
                            // Here the rotation angle comes from the ImgPath extra, not the URI;
                            // without that extra the image is shown unrotated.
                            String path = IntentUtils.getStringExtra(getIntent(), "ImgPath");
                            int angle = 0;
                            if (path != null) {
                                angle = BitmapUtil.getExifRotation(path);
                            }
                            cropImageView.zoomImage.setImageBitmap(rotateBitmap(bitmap, angle));
                        } else {
                            LogUtil.debugAndSave("loadBitmap onPostExecute bitmap == null, path:" + uri.getPath(), LogPath.logDir);
                            // Fallback decode straight from the URI path, shown without EXIF
                            // rotation.
                            Bitmap bitmap1 = BitmapUtil.decodeSampledFile(uri.getPath(), width, height);
                            if (bitmap1 != null) {
                                cropImageView.zoomImage.setImageBitmap(bitmap1);
                            } else {
                                LogUtil.debugAndSave("loadBitmap onPostExecute delay 2s 加载", LogPath.logDir);
                                // When both decodes return null, one more attempt is made after
                                // 2,000 ms; its bitmap, null or not, is set without rotation.
                                postHandler(() -> retryLoad(uri, width, height), 2000);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                private void retryLoad(final Uri uri, final int width, final int height) {
                    Bitmap bitmap2 = BitmapUtil.loadBitmapFromUri(ImageFactoryActivity.this, uri, width, height);
                    LogUtil.debugAndSave("loadBitmap onPostExecute delay execute bitmap2 is Not Null :" + (bitmap2 != null), LogPath.logDir);
                    cropImageView.zoomImage.setImageBitmap(bitmap2);
                }
            }).execute("");
        }
    }

    /**
     * Returns a rotated copy and recycles the input whenever a new bitmap was made, so callers
     * must not use bm afterwards. If createBitmap throws or runs out of memory, the original
     * bitmap is returned unchanged; a null input gives null.
     */
    public static Bitmap rotateBitmap(Bitmap bm, final int angle) {
        if (bm == null) {
            LogUtil.debugAndSave("rotateBitmapByDegree bm is null return", LogPath.logDir);
            return null;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);

        Bitmap newBitmap = null;
        try {
            newBitmap = Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(), matrix, true);
        } catch (OutOfMemoryError e) {
            LogUtil.debugAndSave("rotateBitmapByDegree OutOfMemoryError", LogPath.logDir);
        } catch (Exception e) {
            LogUtil.debugAndSave("rotateBitmapByDegree Exception:" + e.getMessage(), LogPath.logDir);
        }

        if (newBitmap == null) {
            newBitmap = bm;
        }
        // Covers the case where createBitmap hands back the same object, which must stay usable.
        if (bm != newBitmap) {
            bm.recycle();
        }
        return newBitmap;
    }

    @OnClick({R.id.tvCancel, R.id.tvSure, R.id.ivRotate})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivRotate: //旋转图片
                BitmapDrawable bitmapDrawable = (BitmapDrawable) cropImageView.zoomImage.getDrawable();

                if (bitmapDrawable != null && bitmapDrawable.getBitmap() != null) {
                    // Each tap adds 90 degrees clockwise to the current bitmap; resetScale then
                    // refits the zoom to the turned dimensions.
                    Bitmap bitmap = rotateBitmap(bitmapDrawable.getBitmap(), 90);
                    cropImageView.zoomImage.setImageBitmap(bitmap);
                    cropImageView.zoomImage.resetScale();
                } else {
                    LogUtil.debugAndSave("翻转时，未成功加载到 Bitmap return; ", LogPath.logDir);
                }

                break;
            case R.id.tvCancel:
                finish();
                break;
            case R.id.tvSure:
                // The confirm work lives in confirmClickListener, which clips and saves inside an
                // AsyncTaskUtil task.
                confirmClickListener.onClick(v);
                break;
            default:
                break;
        }
    }


    @Override
    public void initViews() {
        cropImageView = (ClipImageLayout) findViewById(R.id.cropImageView);
    }

    @Override
    public int getLayoutResID() {
        return R.layout.activity_imagefactory;
    }

    private final View.OnClickListener confirmClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            showLoadingDialog(R.string.head_set_ing);
            new AsyncTaskUtil().setCallBack(new AsyncTaskUtil.IAsyncTaskCallBack() {

                @Override
                public Object doInBackground(String... params) {
                    // The clip is taken from the frame, scaled by 0.5 through scaleBitmap, and
                    // then compressed.
                    Bitmap b = cropImageView.getClipBitmap();
                    b = BitmapUtil.scaleBitmap(b, 0.5f);
                    b = compressBitmap(b);//压缩100kb内
                    File file = new File(CacheHelper.getInstance().getTempHeadPhotoPath());
                    // Any earlier temp photo is deleted first; the result of delete is only
                    // logged.
                    if (file.exists()) {
                        LogUtil.saveDebugObject(file.delete());
                    }
                    BitmapUtil.saveBitmap(b, CacheHelper.getInstance().getTempHeadPhotoPath());
                    return null;
                }

                @Override
                public void onPostExecute(Object result) {
                    // The upload result returns through showHeadSetResult, which also closes the
                    // loading dialog opened above.
                    mPersenter.uploadAvatar(CacheHelper.getInstance().getTempHeadPhotoPath());
                }
            }).execute("");
        }
    };

    /**
     * Re-encodes as JPEG until the size is 100 KB or less, then decodes the bytes back into a
     * Bitmap. Integer division lets any length below 103,424 bytes pass, since 103,423 / 1024 is
     * 100. Quality is lowered after each encode, so the first pass of the loop repeats quality 100
     * and later passes use 90, 80 and so on.
     */
    public Bitmap compressBitmap(Bitmap bitmap) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        int quality = 100;
        while (baos.toByteArray().length / 1024 > 100) {
            baos.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
            quality -= 10;
        }
        ByteArrayInputStream tempStream = new ByteArrayInputStream(baos.toByteArray());

        return BitmapFactory.decodeStream(tempStream, null, null);
    }

    /**
     * Only showHeadSetResult does anything on this screen; the other IUserInfoManagerView
     * callbacks are left empty.
     */
    @Override
    public void showUserInfo(UserVO userVO) {

    }

    @Override
    public void showNameSetResult(boolean success) {

    }

    @Override
    public void showGenderSetResult(boolean success) {

    }

    @Override
    public void showHeightSetResult(boolean success) {

    }

    @Override
    public void showWeightSetResult(boolean success) {

    }

    @Override
    public void showUnitSetResult(boolean success) {

    }

    @Override
    public void showHeadSetResult(String result) {
        // A non-empty result counts as success: the caller gets result code 3 with IS_UPDATE set
        // to true, and the screen closes. Otherwise the screen stays open, so the user can confirm
        // again.
        dismissLoadingDialog();
        if (!TextUtils.isEmpty(result)) {
            showToast(R.string.head_set_success);
            Intent intent = new Intent();
            intent.putExtra("IS_UPDATE", true);
            setResult(3, intent);
            finish();
        } else {
            showToast(R.string.head_set_faild);
        }
    }

    @Override
    public void showTargetSetResult(boolean success) {

    }

}
