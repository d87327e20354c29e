/*
 * Extends the SDK's decrypting image view so it can also save an image to a file path, reporting
 * true or false to an optional consumer. It has two save paths. The first downloads and decrypts
 * through the IPC tool and re-encodes the returned Bitmap as JPEG. The second fetches the encoded
 * bytes of the last URL set on the view through the Fresco pipeline and copies them to the file as
 * they are. The second path reads the URL stored by setImageURI, so one of those overloads must be
 * called first.
 */
package com.lanmenix.aiot.vendor.tuya.camera.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.ImageView;

import androidx.core.util.Consumer;

import com.facebook.common.executors.CallerThreadExecutor;
import com.facebook.common.internal.Closeables;
import com.facebook.common.memory.PooledByteBuffer;
import com.facebook.common.memory.PooledByteBufferInputStream;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.BaseDataSubscriber;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.imagepipeline.common.RotationOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.lanmenix.aiot.contract.camera.widget.IDecryptImageView;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.utils.IOUtil;
import com.tuya.drawee.view.DecryptImageView;
import com.tuya.smart.android.camera.sdk.TuyaIPCSdk;
import com.tuya.smart.android.camera.sdk.api.ITuyaIPCTool;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

public class TuyaDecryptImageView extends DecryptImageView implements IDecryptImageView {
    /**
     * Set by both setImageURI overloads and read only by loadEncryptedImage; it stays null until
     * one of them runs.
     */
    private String imageUrl;

    public TuyaDecryptImageView(Context context) {
        super(context);
    }

    @Override
    public void setScaleType(ImageView.ScaleType scaleType) {
        super.setScaleType(scaleType);
        // Drawee draws through its hierarchy, so the scale type is applied there too;
        // convertScaleType turns every type into FIT_CENTER, so only the base view keeps the
        // requested type.
        getHierarchy().setActualImageScaleType(convertScaleType(scaleType));
    }

    /**
     * Ignores its argument and returns FIT_CENTER for every input.
     */
    private ScalingUtils.ScaleType convertScaleType(ImageView.ScaleType type) {
        return ScalingUtils.ScaleType.FIT_CENTER;
    }

    @Override
    public void setImageURI(String url) {
        super.setImageURI(url);
        // Stored after the base call so a later loadEncryptedImage fetches this same URL.
        this.imageUrl = url;
    }

    @Override
    public void setImageURI(String url, byte[] key) {
        super.setImageURI(url, key);
        this.imageUrl = url;
    }

    /**
     * Key bytes are turned into a String with the platform default charset, and a null key is
     * passed on as null.
     */
    @Override
    public void loadEncryptedImageWithKey(String url, byte[] key, String path, Consumer<Boolean> consumer) {
        ITuyaIPCTool ipcTool = TuyaIPCSdk.getTool();
        // Without the tool no download starts, and the consumer gets false at once.
        if (ipcTool == null) {
            LogUtil.saveVerbose("download ipcTool is null");
            notifyFailure(consumer);
            return;
        }
        ipcTool.downloadEncryptedImg(url, key == null ? null : new String(key), new ITuyaResultCallback<Bitmap>() {
            @Override
            public void onSuccess(Bitmap bitmap) {
                LogUtil.saveVerbose("download success "+url);
                // A successful download alone does not report success: the consumer gets true only
                // once the bitmap is written to path.
                saveBitmap(bitmap,path,consumer);
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                LogUtil.saveVerbose("download fail "+errorCode+"  "+errorMsg);
                notifyFailure(consumer);
            }
        });
    }

    /**
     * Copies the encoded bytes rather than a decoded bitmap, so the file holds the source bytes
     * without re-encoding; the key given to setImageURI plays no part here.
     */
    @Override
    public void loadEncryptedImage(String path, Consumer<Boolean> consumer) {

        ImageRequest imageRequest = ImageRequestBuilder
                .newBuilderWithSource(Uri.parse(imageUrl))
                .setRotationOptions(RotationOptions.autoRotateAtRenderTime()).build();
        // CallerThreadExecutor runs the subscriber on the thread that delivers the result, so the
        // file write below happens on that thread.
        DataSource<CloseableReference<PooledByteBuffer>>
                dataSourceSource = Fresco.getImagePipeline().fetchEncodedImage(imageRequest, CallerThreadExecutor.getInstance());
        dataSourceSource.subscribe(new BaseDataSubscriber<CloseableReference<PooledByteBuffer>>() {
            @Override
            protected void onNewResultImpl(DataSource<CloseableReference<PooledByteBuffer>> dataSource) {
                // A non-final result is skipped, so only the final result calls the consumer.
                if (!dataSource.isFinished()) {
                    return;
                }

                CloseableReference<PooledByteBuffer> imageReference = dataSource.getResult();
                // A finished source without a result counts as failure.
                if (imageReference == null) {
                    notifyFailure(consumer);
                    return;
                }
                // From here writeEncodedImage owns the reference and closes it.
                writeEncodedImage(imageReference, path, consumer);
            }
            @Override
            protected void onFailureImpl(DataSource<CloseableReference<PooledByteBuffer>> dataSource) {
                notifyFailure(consumer);
            }
        }, CallerThreadExecutor.getInstance());
    }

    /**
     * The finally block closes the reference on every path, giving the pooled buffer back, and
     * closes both streams quietly so a close error cannot change the reported result; unlike
     * saveBitmap, missing parent directories are not created, so that case fails through the
     * catch.
     */
    private void writeEncodedImage(CloseableReference<PooledByteBuffer> imageReference, String path, Consumer<Boolean> consumer) {
        InputStream is = null;
        FileOutputStream fis = null;
        try {
            PooledByteBuffer result = imageReference.get();
            is = new PooledByteBufferInputStream(result);
            fis = new FileOutputStream(path);
            byte[] buffer = new byte[1000];
            int i = 0;
            // Reads until -1; a 2500-byte image is written as 1000, 1000 and then 500 bytes.
            while ((i = is.read(buffer)) != -1) {
                fis.write(buffer, 0, i);
            }
            fis.flush();
            notifySuccess(consumer);
        } catch (Exception e) {
            LogUtil.writeErrorFile(TuyaDecryptImageView.class.getSimpleName(),"saveImageFailed: "+e.getMessage());
            notifyFailure(consumer);
        } finally {
            CloseableReference.closeSafely(imageReference);
            IOUtil.closeQuietly(fis);
            Closeables.closeQuietly(is);
        }
    }

    /**
     * Creates missing parent directories and the file, then compresses at JPEG quality 100. A
     * false return from compress is reported as failure, the same as an exception. A path with no
     * parent makes getParentFile null, which throws and is caught as failure.
     */
    private void saveBitmap(Bitmap bitmap, String path, Consumer<Boolean> consumer) {

        FileOutputStream outputStream = null;
        try {
            File file = new File(path);
            if (!file.exists()) {
                file.getParentFile().mkdirs();
                file.createNewFile();
            }
            outputStream = new FileOutputStream(file);
            boolean compressed = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
            outputStream.flush();
            // Closed here so the result reflects a completed write; the finally block closes it
            // again quietly to cover the exception path.
            outputStream.close();
            if (compressed) {
                notifySuccess(consumer);
            } else {
                LogUtil.writeErrorFile(TuyaDecryptImageView.class.getSimpleName(),"saveBitmap fail");
                notifyFailure(consumer);
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.writeErrorFile(TuyaDecryptImageView.class.getSimpleName(),"saveBitmap fail");
            notifyFailure(consumer);
        } finally {
            IOUtil.closeQuietly(outputStream);
        }

    }

    /**
     * Both notifiers accept a null consumer, so callers may pass none.
     */
    private void notifySuccess(Consumer<Boolean> consumer) {
        if (consumer != null)
            consumer.accept(true);
    }

    private void notifyFailure(Consumer<Boolean> consumer) {
        if (consumer != null)
            consumer.accept(false);
    }
}
