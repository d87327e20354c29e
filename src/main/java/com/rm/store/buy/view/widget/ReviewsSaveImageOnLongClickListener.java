/*
 * Lets a long press on a review image offer to save that image to the device gallery. A long click
 * shows a confirm dialog that is built once and then reused. Confirming sends the stored imageUrl
 * down one of two paths: a value starting with "http" is downloaded through Glide, and any other
 * value is base64-decoded on an RxJava io thread. Both paths write a PNG under the app's external
 * Pictures directory, toast the outcome, and pass the file to insertImageToGallery. setImageUrl
 * must be called before the user confirms, and dismissDialog drops the cached dialog so the next
 * long press builds a new one.
 */
package com.rm.store.buy.view.widget;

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
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;

public class ReviewsSaveImageOnLongClickListener implements View.OnLongClickListener {
    /**
     * Used only to label the thread log lines in saveImage.
     */
    private static final String TAG = ReviewsSaveImageOnLongClickListener.class.getSimpleName();
    /**
     * Created lazily on the first long press and reused after that; only dismissDialog clears it.
     */
    private RmDialog dialog;
    /**
     * Either a web address or a data URI. It is read when the confirm button is pressed, not when
     * the dialog opens, so a later setImageUrl call still takes effect.
     */
    private String imageUrl;

    @Override
    public boolean onLongClick(final View view) {
        if (view != null && view.getContext() != null) {
            showDialog(view.getContext());
        }
        // Returning false leaves the long click unconsumed, so the view's other long-click
        // handling can still run.
        return false;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void dismissDialog() {
        if (dialog != null) {
            // Nulling the field makes showDialog build a fresh dialog with the next view's
            // context.
            dialog.cancel();
            dialog = null;
        }
    }

    /**
     * 显示dialog
     *
     * @param context
     */
    private void showDialog(Context context) {
        // The dialog keeps the context of the first long press; later presses only show it again.
        if (dialog == null) {
            dialog = new RmDialog(context);
            dialog.refreshView(context.getResources().getString(R.string.rmbase_save_image_hint)
                    , context.getResources().getString(R.string.rmbase_cancel)
                    , context.getResources().getString(R.string.rmbase_confirm));
            dialog.setOnCancelClickListener(this::onCancelClick);
            dialog.setOnConfirmClickListener(this::onConfirmClick);
        }
        dialog.show();
    }

    /**
     * 取消按钮点击
     *
     * @param view
     */
    private void onCancelClick(View view) {
        dialog.dismiss();
    }

    /**
     * 确认按钮点击
     *
     * @param view
     */
    private void onConfirmClick(View view) {
        // The dialog closes before the save starts, and an empty URL just closes it.
        dialog.dismiss();
        if (TextUtils.isEmpty(imageUrl)) {
            return;
        }
        // This is a prefix check only, so both http and https addresses are downloaded; any other
        // value is handed to saveImage as a data URI.
        if (imageUrl.startsWith("http")) {
            // The dialog's owner activity is the context used for the toasts and the gallery
            // insert.
            downloadImage(dialog.getOwnerActivity(), imageUrl);
        } else {
            saveImage(dialog.getOwnerActivity(), imageUrl);
        }
    }

    /**
     * 保存图片到相册
     *
     * @param context
     * @param imageUrl
     */
    private void downloadImage(final Context context, String imageUrl) {
        if (context == null || TextUtils.isEmpty(imageUrl)) {
            return;
        }
        // Without external storage this directory is null, and nothing is saved or shown.
        if (Utils.getApp().getExternalFilesDir(Environment.DIRECTORY_PICTURES) == null) {
            return;
        }
        final String dirName = Utils.getApp().getExternalFilesDir(Environment.DIRECTORY_PICTURES).getPath() + "/";
        if (!FileUtils.isFileExists(dirName)) {
            FileUtils.createOrExistsDir(dirName);
        }

        // The file is named by the MD5 hex of the URL, so the same URL always maps to the same
        // file and a repeat save skips the download.
        final String name = EncryptUtils.encryptToMd5Hex(imageUrl) + ".png";
        final String filePath = dirName + name;
        // The file is already on disk, so success is reported at once and the existing file is
        // inserted again.
        if (FileUtils.isFileExists(filePath)) {
            ToastUtils.show(context.getResources().getString(R.string.rmbase_save_image_successfully));
            insertImageToGallery(context, new File(filePath), name);
        } else {
            // downloadOnly yields Glide's downloaded File for the URL, which is then copied into
            // the Pictures directory under the MD5 name.
            Glide.with(context).downloadOnly().load(imageUrl).into(new CustomTarget<File>() {
                @Override
                public void onResourceReady(File resource, Transition<? super File> transition) {
                    if (context == null) {
                        return;
                    }
                    try {
                        // The copy result picks the toast, and any exception thrown during the
                        // copy counts as a failure.
                        if (FileUtils.copy(resource, new File(filePath), new FileUtils.OnReplaceListener() {
                            @Override
                            public boolean onReplace() {
                                return false;
                            }
                        })) {
                            ToastUtils.show(context.getResources().getString(R.string.rmbase_save_image_successfully));
                            insertImageToGallery(context, new File(filePath), name);
                        } else {
                            ToastUtils.show(context.getResources().getString(R.string.rmbase_save_image_fail));
                        }
                    } catch (Exception e) {
                        ToastUtils.show(context.getResources().getString(R.string.rmbase_save_image_fail));
                    }
                }

                @Override
                public void onLoadCleared(Drawable placeholder) {

                }
            });
        }
    }

    /**
     * 保存图片到相册
     *
     * @param context
     * @param imageUrl
     */
    public void saveImage(final Context context, final String imageUrl) {
        if (TextUtils.isEmpty(imageUrl)) {
            return;
        }
        if (Utils.getApp().getExternalFilesDir(Environment.DIRECTORY_PICTURES) == null) {
            return;
        }
        final String dirName = Utils.getApp().getExternalFilesDir(Environment.DIRECTORY_PICTURES).getPath() + "/";
        if (!FileUtils.isFileExists(dirName)) {
            FileUtils.createOrExistsDir(dirName);
        }
        // The file is named by the current time in milliseconds, so each save writes a new file
        // and the exists check below only matches a repeat within the same millisecond.
        final String name = System.currentTimeMillis() + ".png";
        final String path = dirName + name;
        if (FileUtils.isFileExists(path)) {
            ToastUtils.show(context.getResources().getString(R.string.rmbase_save_image_successfully));
            insertImageToGallery(context, new File(path), name);
        } else {
            // Decoding and writing run on an io thread, and the result is observed on the main
            // thread, where the toasts and the gallery insert run.
            Observable.create(new ObservableOnSubscribe<Boolean>() {
                @Override
                public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {
                    LogUtils.log(TAG, "Observable thread:" + Thread.currentThread());
                    File file = new File(path);
                    FileOutputStream outputStream = null;
                    try {
                        // 取 data URI 中逗号后的 base64 数据
                        byte[] binaryData = Base64.decode(imageUrl.split(",")[1], Base64.DEFAULT);
                        Bitmap bitmap = BitmapFactory.decodeByteArray(binaryData, 0, binaryData.length);
                        // Bytes that are not a decodable image give a null bitmap, which is
                        // signalled as an error and ends in the failure toast.
                        if (bitmap == null) {
                            emitter.onError(new Throwable("bitmap is null"));
                            return;
                        }
                        outputStream = new FileOutputStream(file);
                        // PNG is lossless, so the quality argument of 100 does not change the
                        // output.
                        bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
                        outputStream.flush();
                        outputStream.close();
                        emitter.onNext(true);
                    } catch (Exception e) {
                        // Other exceptions emit false rather than an error; both routes reach the
                        // same failure toast.
                        emitter.onNext(false);
                    } finally {
                        // This closes the stream when an exception skipped the close in the try
                        // block; closing a FileOutputStream a second time does nothing.
                        if (outputStream != null) {
                            outputStream.close();
                        }
                        // After onError the emitter is already terminated, so this onComplete is
                        // ignored.
                        emitter.onComplete();
                    }
                }
            })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Boolean>() {
                        @Override
                        public void accept(Boolean isSuccess) throws Exception {
                            LogUtils.log(TAG, "Observer thread:" + Thread.currentThread());
                            if (isSuccess) {
                                ToastUtils.show(context.getResources().getString(R.string.rmbase_save_image_successfully));
                                insertImageToGallery(context, new File(path), name);
                            } else {
                                ToastUtils.show(context.getResources().getString(R.string.rmbase_save_image_fail));
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            ToastUtils.show(context.getResources().getString(R.string.rmbase_save_image_fail));
                        }
                    });
        }

    }

    /**
     * Inserts the file into MediaStore under a title made from an MD5 of the time plus the name,
     * then asks the media scanner to index the file itself.
     */
    public static void insertImageToGallery(Context context, File file, String name) {
        // A name made only of digits is skipped. Both callers pass names ending in ".png", which
        // are never digits only.
        if (context == null || file == null || TextUtils.isDigitsOnly(name)) {
            return;
        }
        try {
            // Example: a time of 5 and the name "abc.png" hash the string "5abc.png", and ".png"
            // is appended to the hex result.
            String fileName = EncryptUtils.encryptToMd5Hex(System.currentTimeMillis() + name) + ".png";
            MediaStore.Images.Media.insertImage(context.getContentResolver(), file.getAbsolutePath(), fileName, null);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
    }
}
