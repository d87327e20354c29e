/*
 * Saves an image that was long-pressed in a WebView to the device gallery after the user confirms
 * a dialog. onLongClick reads the hit test extra (an image URL or an encoded data string) into
 * mSaveImageData and shows a dialog that is created once and reused. On confirm, strings starting
 * with "http" are downloaded through Glide and anything else is Base64-decoded on an io thread.
 * Both paths write a PNG into the app's external Pictures directory, report the outcome with a
 * toast, and on success call addMediaStore. onLongClick returns false on every path, so the long
 * press is never consumed. destroy cancels the dialog.
 */
package com.rm.base.widget.webview;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.webkit.WebView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.rm.base.R;
import com.rm.base.util.EncryptUtils;
import com.rm.base.util.FileUtils;
import com.rm.base.util.LogUtils;
import com.rm.base.util.ToastUtils;
import com.rm.base.util.Utils;
import com.rm.base.widget.RmDialog;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;

public class BaseWebViewOnLongClickListener implements View.OnLongClickListener {
    private final static String TAG = "BaseWebViewOnLongClickListener";

    /**
     * Holds the extra of the latest image long press; it is read only when confirm is clicked, so
     * a newer long press replaces it.
     */
    private String mSaveImageData;
    /**
     * Built with the context of the first long press and reused for later ones until destroy
     * clears it.
     */
    private RmDialog mSaveImageDialog;

    @Override
    public boolean onLongClick(View v) {

        if (v == null || v.getContext() == null) {
            return false;
        }

        // Views that are not a WebView skip all handling and reach the final return false.
        if (v instanceof WebView) {

            Context context = v.getContext();
            WebView webView = (WebView) v;
            WebView.HitTestResult result = webView.getHitTestResult();
            if (result == null) {
                return false;
            }

            // Covers a plain image and an image wrapped in a link; every other hit type is
            // ignored.
            if (result.getType() == WebView.HitTestResult.IMAGE_TYPE || result.getType() == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {

                LogUtils.logInfo(TAG, "hitTestResult:" + result.getExtra());

                mSaveImageData = result.getExtra();

                if (TextUtils.isEmpty(mSaveImageData)) {
                    return false;
                }

                showSaveImageDialog(context);

            } else {
                return false;
            }

        }


        return false;
    }

    /**
     * After this, the next image long press builds a fresh dialog.
     */
    public void destroy() {
        if (mSaveImageDialog != null) {
            mSaveImageDialog.cancel();
            mSaveImageDialog = null;
        }
    }

    private void showSaveImageDialog(Context context) {
        if (mSaveImageDialog == null) {
            mSaveImageDialog = new RmDialog(context);
            mSaveImageDialog.refreshView(context.getResources().getString(R.string.rmbase_save_image_hint),
                    context.getResources().getString(R.string.rmbase_cancel),
                    context.getResources().getString(R.string.rmbase_confirm));
            mSaveImageDialog.setOnCancelClickListener(v -> mSaveImageDialog.dismiss());
            // The confirm handler reads mSaveImageData when clicked, not when the dialog was
            // built, so it saves the most recently pressed image.
            mSaveImageDialog.setOnConfirmClickListener(v -> {
                mSaveImageDialog.dismiss();
                if (TextUtils.isEmpty(mSaveImageData)) {
                    return;
                }

                // The "http" prefix also matches https; anything else is treated as a data string
                // with a comma before its Base64 payload.
                if (mSaveImageData.startsWith("http")) {
                    // If the dialog has no owner activity, the save methods get a null context and
                    // return without saving.
                    downloadAdvertise(mSaveImageDialog.getOwnerActivity(), mSaveImageData);
                }else {
                    saveImgFromBase64(mSaveImageDialog.getOwnerActivity(),mSaveImageData);
                }
            });
        }
        mSaveImageDialog.show();
    }

    /**
     * The file name is the MD5 hex digest of the URL plus ".png", so the same URL always maps to
     * the same file. If that file already exists, success is reported and it is added to the
     * gallery again without downloading.
     */
    private void downloadAdvertise(Context context, String url) {
        if (context == null || TextUtils.isEmpty(url)) {
            return;
        }
        // Returns when external storage for app pictures is unavailable, where getExternalFilesDir
        // gives null.
        if (Utils.getApp().getExternalFilesDir(Environment.DIRECTORY_PICTURES) == null) {
            return;
        }
        String localDir = Utils.getApp().getExternalFilesDir(Environment.DIRECTORY_PICTURES).getPath() + "/";
        if (!FileUtils.isFileExists(localDir)) {
            FileUtils.createOrExistsDir(localDir);
        }
        String name = EncryptUtils.encryptToMd5Hex(url) + ".png";
        String localPath = localDir + name;
        if (FileUtils.isFileExists(localPath)) {
            ToastUtils.show(context.getResources().getString(R.string.rmbase_save_image_successfully));
            addMediaStore(context, new File(localPath), name);
            return;
        }

        // downloadOnly yields a local copy of the resource, which is then moved to localPath; the
        // move result chooses the success or failure toast.
        Glide.with(context)
                .downloadOnly()
                .load(url)
                .into(new CustomTarget<File>() {
                    @Override
                    public void onLoadCleared(Drawable placeholder) {
                    }

                    @Override
                    public void onResourceReady(File resource, Transition<? super File> transition) {
                        if (context == null) {
                            return;
                        }
                        try {
                            boolean result = FileUtils.moveFile(resource, new File(localPath), new FileUtils.OnReplaceListener() {
                                @Override
                                public boolean onReplace() {
                                    return false;
                                }
                            });
                            if (result) {
                                ToastUtils.show(context.getResources().getString(R.string.rmbase_save_image_successfully));
                                addMediaStore(context, new File(localPath), name);
                            } else {
                                ToastUtils.show(context.getResources().getString(R.string.rmbase_save_image_fail));
                            }

                        } catch (Exception exception) {
                            ToastUtils.show(context.getResources().getString(R.string.rmbase_save_image_fail));
                        }
                    }
                });
    }


    /**
     * 将base64图片保存到相册
     */
    public void saveImgFromBase64(final Context context,final String base64) {

        if (context == null || TextUtils.isEmpty(base64)) {
            return;
        }

        if (Utils.getApp().getExternalFilesDir(Environment.DIRECTORY_PICTURES) == null) {
            return;
        }
        String localDir = Utils.getApp().getExternalFilesDir(Environment.DIRECTORY_PICTURES).getPath() + "/";
        if (!FileUtils.isFileExists(localDir)) {
            FileUtils.createOrExistsDir(localDir);
        }
        String name =   System.currentTimeMillis() + ".png";
        String localPath = localDir + name;
        if (FileUtils.isFileExists(localPath)) {
            ToastUtils.show(context.getResources().getString(R.string.rmbase_save_image_successfully));
            addMediaStore(context, new File(localPath), name);
            return;
        }

        Observable.create((ObservableOnSubscribe<Boolean>) emitter -> {
            LogUtils.logInfo(TAG, "Observable thread:" + Thread.currentThread());
            //解码比较耗时，放在 io 线程中执行
            File file = new File(localPath);
            FileOutputStream out = null;
            try {
                // Base64解码
                byte[] b = Base64.decode(base64.split(",")[1], Base64.DEFAULT);

                // 生成位图
                Bitmap bitmap = BitmapFactory.decodeByteArray(b, 0, b.length);
                // Bytes that do not decode to a bitmap end in onError, which reaches the failure
                // toast through the error consumer.
                if (bitmap == null) {
                    emitter.onError(new Throwable("bitmap is null"));
                    return;
                }

                // 文件输出流
                out = new FileOutputStream(file);
                // 压缩为png格式的图片
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                // 刷新
                out.flush();
                // 关闭
                out.close();
                emitter.onNext(true);

            } catch (Exception e) {
                emitter.onNext(false);
            } finally {
                if (out != null) {
                    out.close();
                }
                emitter.onComplete();
            }


        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean saveSuccess) throws Exception {
                LogUtils.logInfo(TAG, "Observer thread:" + Thread.currentThread());
                //图片转码完成，成功了收到 true, 失败了收到 false
                if (saveSuccess) {
                    //保存成功
                    ToastUtils.show(context.getResources().getString(R.string.rmbase_save_image_successfully));
                    addMediaStore(context, new File(localPath), name);
                } else {
                    //保存失败
                    ToastUtils.show(context.getResources().getString(R.string.rmbase_save_image_fail));
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                //保存失败
                ToastUtils.show(context.getResources().getString(R.string.rmbase_save_image_fail));
            }
        });
    }


    /**
     * 将图片插入系统相册
     *
     * @param file 图片文件
     */
    public static void addMediaStore(Context context, File file, String displayName) {
        // A display name made only of digits, for example "1234", is skipped; the callers' names
        // all end in ".png", so they pass.
        if (context == null || file == null || TextUtils.isDigitsOnly(displayName)) {
            return;
        }
        try {
            String name = EncryptUtils.encryptToMd5Hex(System.currentTimeMillis() + displayName) + ".png";
            //插入到系统相册
            MediaStore.Images.Media.insertImage(context.getContentResolver(), file.getAbsolutePath(), name, null);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

        //通知系统相册刷新
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + file.getAbsolutePath())));
    }

}
