/*
 * Sits between the camera's planar YUV frame callback and a frame listener, optionally running
 * each frame through a native rectifier before passing it on. A frame is copied into reusable Y, U
 * and V arrays on the calling thread. A background task then interleaves them into one buffer,
 * rectifies it, splits the result back into the same arrays and delivers them. Only one frame is
 * in flight at a time, and frames that arrive while one is being processed are dropped. A pending
 * save request is fulfilled after the next delivered frame. stop() marks the helper stopped and
 * releases native and buffer resources a second later on the main thread.
 */
package com.lanmenix.aiot.vendor.tuya.camera.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.os.Handler;
import android.os.Looper;

import com.lanmenix.aiot.contract.camera.callback.Consumer2;
import com.lanmenix.aiot.contract.camera.info.CameraResponseInfo;
import com.lanmenix.iot.common.log.LogPath;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.utils.IOUtil;
import com.lanmenix.iot.common.utils.ThreadUtil;
import com.lanmenix.iot.utils.image.jni.ImageRectifier;
import com.tuya.smart.camera.camerasdk.bean.TuyaVideoFrameInfo;
import com.tuya.smart.camera.camerasdk.typlayer.callback.IRegistorIOTCListener;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.nio.ByteBuffer;

/**
 * 涂鸦相机设备 YUV 图像校正辅助类
 *
 * <p>每帧经 {@link ImageRectifier} 校正后再回调给帧监听器，并可在帧处理完成后保存截图。
 *
 * <p>校正器创建流程：
 *   <ol>
 *     <li>按视频宽度设置去水印区域
 *     <li>加载 distortionParams.bin 校正参数
 *     <li>矫正窗口 setCrop
 *   </ol>
 */
public class TuyaImageRectifierHelper {

    /**
     * Stays null while rectification is disabled or building fails, so every such frame retries
     * buildRectifier and is passed through unchanged.
     */
    private ImageRectifier rectifier; // 校正器，首帧到来时懒初始化
    private boolean rectifyEnabled;

    /**
     * Written by stop() and read by the worker between steps, so a stop that happens during
     * processing is seen before delivery.
     */
    private volatile boolean stopped = false; // 销毁标记
    /**
     * Set on the frame thread and cleared in processFrame's finally block, which allows only one
     * frame in flight.
     */
    private volatile boolean processing = false;

    /**
     * The plane arrays are reused across frames and reallocated only when the frame size changes.
     */
    private byte[] yPlane;
    private byte[] uPlane;
    private byte[] vPlane;
    /**
     * Holds width*height*3/2 bytes. For example, 1280x720 gives 921600 Y bytes plus 460800
     * interleaved chroma bytes, which is 1382400.
     */
    private byte[] packedYuv = null;


    private Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Watermark rectangles (width, height) keyed by video width and chosen in selectWatermarkSize.
     */
    private static final int[] watermarkSize2304 = {458, 45};
    private static final int[] watermarkSize1920 = {491, 49};
    private static final int[] watermarkSizeDefault = {528, 48};

    /**
     * Returns null when rectification is disabled, or when the calibration asset cannot be opened
     * or read, including when the context has already been released.
     */
    private static ImageRectifier buildRectifier(Context context, int videoWidth, int videoHeight,boolean rectifyEnable) {
        if (!rectifyEnable) {
            return null;
        }

        ImageRectifier.Builder builder = new ImageRectifier.Builder();
        int[] watermarkSize = selectWatermarkSize(videoWidth, videoHeight);
        builder.setInitMode(1)
                .setWaterMark(new Rect(0, 0, watermarkSize[0], watermarkSize[1]), 0);
        InputStream is = null;
        try {
            is = context.getResources().getAssets().open("distortionParams.bin");
            // The buffer is sized from available() and filled by a single read. Both counts are
            // logged.
            byte[] calib = new byte[is.available()];
            int numBytesRead = is.read(calib);
            LogUtil.logToFile("rectifier readBytes: " + numBytesRead + ", available: " + is.available(), LogPath.TUYA_DIR);
            builder.setCalib(calib, 100);
            // The crop rectangle is fixed and does not depend on the video size passed in.
            builder.setCrop(new Rect(0, 0, 1919, 1079));
        } catch (Exception e) {
            LogUtil.i("TuyaImageRectifierHelper", "rectifyUtils setCalibInfo failed: " + e);
            return null;
        } finally {
            // The stream is closed on both the success path and the failure path.
            IOUtil.closeQuietly(is);
        }
        LogUtil.e("create imageRectifier success " + videoWidth + ":" + videoHeight
                + "  waterSize " + watermarkSize[0] + ":" + watermarkSize[1], LogPath.TUYA_DIR);
        return builder.build();
    }

    // ─── 每帧输入（每帧到来时更新，处理线程读取） ───
    private int channelId;
    private Object frameTag;
    private TuyaVideoFrameInfo frameInfo;
    private Runnable processTask;

    // ─── 存图请求（requestSave 设置，processFrame 完成后执行） ───
    private boolean savePending;
    private String savePath;
    private Consumer2<Integer, String> saveCallback;

    private int mode;
    private IRegistorIOTCListener frameListener;
    private WeakReference<Context> contextRef;

    /**
     * The context is held weakly so the helper does not keep it alive after stop() clears it.
     */
    private TuyaImageRectifierHelper(Context context, int mode) {
        this.mode = mode;
        this.contextRef = new WeakReference<>(context);
    }

    public static TuyaImageRectifierHelper create(Context context, IRegistorIOTCListener listener, int mode, boolean rectifyEnabled) {
        TuyaImageRectifierHelper helper = new TuyaImageRectifierHelper(context, mode);
        helper.frameListener = listener;
        helper.rectifyEnabled = rectifyEnabled;
        return helper;
    }

    public void stop() {
        contextRef.clear(); // 尽快释放activity引用
        stopped = true;// 给后台线程收尾
        ThreadUtil.cancelByTag(null);
        // The release is delayed so that a processFrame already running can finish before the
        // native rectifier is released.
        mainHandler.postDelayed(this::releaseResources, 1000);
    }

    // 等待后台线程执行完，释放资源
    private void releaseResources() {
        if (rectifier != null) {
            rectifier.release();
        }
        packedYuv = null;
        yPlane = null;
        uPlane = null;
        vPlane = null;
    }

    // ─── 帧入口 ────

    public void onYuvFrame(int channelId, ByteBuffer yBuf, ByteBuffer uBuf, ByteBuffer vBuf, TuyaVideoFrameInfo frameInfo, Object tag) {
        // Once stopped, incoming frames are ignored entirely, including pass-through.
        if (stopped) {
            return;
        }
        if (processing) {
            return; // 处理线程忙，丢弃当前帧
        }
        // Every early return below resets this flag. Otherwise all later frames would be dropped.
        processing = true;
        this.channelId = channelId;
        this.frameTag = tag;

        //首帧到来时懒初始化校正器
        if (rectifier == null) {
            // The size comes from the incoming frame info. With rectification disabled this
            // returns null every time, so each frame is forwarded untouched.
            rectifier = buildRectifier(contextRef.get(), frameInfo.getWidth(), frameInfo.getHeight(), rectifyEnabled);
            if (rectifier == null) {
                LogUtil.e("create imageRectifier fail, return", LogPath.TUYA_DIR);
                if (null != frameListener) {
                    frameListener.receiveFrameYUVData(channelId, yBuf, uBuf, vBuf,
                            frameInfo, tag);
                }
                processing = false;
                return;
            }
        }

        try {
            // The worker reads the frame after this method returns, so the planes and frame info
            // are copied into arrays the helper owns.
            copyFrameBuffers(yBuf, uBuf, vBuf, frameInfo);
        } catch (RuntimeException e) {
            // Clearing the flag before rethrowing stops one bad frame from blocking all later
            // ones.
            processing = false;
            throw e;
        }


        // Built once and reused for every frame.
        if (processTask == null) {
            processTask = createProcessTask();
        }

        // Uses the same null tag that stop() cancels by.
        ThreadUtil.runWithTag(processTask, null);
    }


    private Runnable createProcessTask() {
        return this::processFrame;
    }

    // ─── 处理线程入口 ────────────────────────────────────────────────────────

    private void processFrame() {
        try {
            if (stopped) {
                return;
            }
            // The buffer is reallocated only when the snapshot dimensions change.
            if (packedYuv == null || packedYuv.length != frameInfo.nWidth * frameInfo.nHeight * 3 / 2) {
                packedYuv = new byte[frameInfo.nWidth * frameInfo.nHeight * 3 / 2];
            }
            packNv21(yPlane, uPlane, vPlane, packedYuv);
            byte[] corrected = rectifier.process(packedYuv, 256, frameInfo.nWidth, frameInfo.nHeight);
            // The result overwrites the same plane arrays. ByteBuffer.wrap does not copy, so the
            // delivered buffers are overwritten by the next processed frame.
            unpackNv21(corrected, yPlane, uPlane, vPlane);

            // Rechecked because stop() may have run during rectification.
            if (!stopped) {
                frameListener.receiveFrameYUVData(channelId, ByteBuffer.wrap(yPlane), ByteBuffer.wrap(uPlane), ByteBuffer.wrap(vPlane), frameInfo, frameTag);
                // A save runs only after delivery and only on this worker thread.
                completeSave();
            }

        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.i("TuyaImageRectifierHelper", "image rectify error --> " + e.getMessage());
        } finally {
            // Runs after success, exception or an early stopped return, so the next frame is
            // always accepted.
            processing = false;
        }
    }

    /**
     * Sizes assume 4:2:0 chroma. For 1920x1080, Y is 2073600 bytes and U and V are 518400 each. If
     * a source buffer is shorter, get() throws, and onYuvFrame resets processing.
     */
    private void copyFrameBuffers(ByteBuffer yBuf, ByteBuffer uBuf, ByteBuffer vBuf, TuyaVideoFrameInfo frameInfo) {
        if (yPlane == null || yPlane.length != frameInfo.nWidth * frameInfo.nHeight) {
            yPlane = new byte[frameInfo.nWidth * frameInfo.nHeight];
        }
        // Rewinding makes each copy start at index 0 whatever the caller's buffer position was.
        yBuf.rewind();
        yBuf.get(yPlane, 0, yPlane.length);

        if (uPlane == null || uPlane.length != frameInfo.nWidth * frameInfo.nHeight / 4) {
            uPlane = new byte[frameInfo.nWidth * frameInfo.nHeight / 4];
        }
        uBuf.rewind();
        uBuf.get(uPlane, 0, uPlane.length);

        if (vPlane == null || vPlane.length != frameInfo.nWidth * frameInfo.nHeight / 4) {
            vPlane = new byte[frameInfo.nWidth * frameInfo.nHeight / 4];
        }
        vBuf.rewind();
        vBuf.get(vPlane, 0, vPlane.length);

        this.frameInfo = new TuyaVideoFrameInfo(frameInfo.nWidth, frameInfo.nHeight, frameInfo.nFrameRate, frameInfo.nIsKeyFrame, frameInfo.nTimeStamp, frameInfo.nProgress, frameInfo.nDuration, frameInfo.seiInfo);

    }


    /**
     * Y is copied first, then V and U alternate starting with V. Chroma sample p lands at
     * y.length+2p (V) and y.length+2p+1 (U).
     */
    private void packNv21(byte[] y, byte[] u, byte[] v, byte[] dst) {
        System.arraycopy(y, 0, dst, 0, y.length);
        for (int p = 0; p < v.length; p++) {
            dst[y.length + 2 * p] = v[p];
            dst[y.length + 2 * p + 1] = u[p];
        }
    }

    /**
     * Reverses packNv21 using the same offsets, reading V before U for each chroma sample.
     */
    private void unpackNv21(byte[] dst, byte[] y, byte[] u, byte[] v) {
        System.arraycopy(dst, 0, y, 0, y.length);
        for (int p = 0; p < u.length; p++) {
            v[p] = dst[y.length + 2 * p];
            u[p] = dst[y.length + 2 * p + 1];
        }
    }


    /**
     * 提交一次存图请求，在下一帧处理完成后写入磁盘并回调结果。
     *
     * @param path     存图目标文件路径
     * @param callback 结果回调
     */
    public void requestSave(String path, Consumer2<Integer, String> callback) {
        // Only one request is held. A second call before the next frame replaces the path and
        // callback.
        this.savePath = path;
        this.saveCallback = callback;
        this.savePending = true;
    }

    private void completeSave() {
        if (!savePending) {
            return;
        }
        // The flag is cleared before saving, so each request is handled once even if saving fails.
        savePending = false;
        final String path = savePath;
        final Consumer2<Integer, String> callback = saveCallback;
        saveCallback = null;
        final boolean saved = saveYuvAsJpeg(packedYuv, path);
        if (callback != null) {
            // The callback runs on a different thread from frame processing. It receives
            // CODE_SUCCESS with the path, or -1 with an error message.
            ThreadUtil.execute(new Runnable() {
                @Override
                public void run() {

                    if (callback != null) {
                        if (saved){
                            callback.accept(CameraResponseInfo.CODE_SUCCESS, path);
                        }else {
                            callback.accept(-1, "save file fail");
                        }
                    }

                }
            });
        }
    }

    /**
     * Encodes the NV21 buffer to JPEG in memory, decodes it to a Bitmap, then writes the file as
     * JPEG at quality 100. Any exception returns false, and both streams are closed in finally.
     */
    private boolean saveYuvAsJpeg(byte[] data, String path) {
        ByteArrayOutputStream out = null;
        FileOutputStream fos = null;
        try {
            // The dimensions come from the frame info snapshot taken when the frame was copied.
            int[] alignedSize = {frameInfo.nWidth, frameInfo.nHeight};
            LogUtil.e("saveYUV2Bitmap " + path + " size:" + alignedSize[0] + "-" + alignedSize[1], LogPath.CAMERA_IMAGE);
            YuvImage yuvImage = new YuvImage(data, ImageFormat.NV21, alignedSize[0], alignedSize[1], null);
            out = new ByteArrayOutputStream();
            yuvImage.compressToJpeg(new Rect(0, 0, alignedSize[0], alignedSize[1]), 100, out);

            Bitmap bmp = BitmapFactory.decodeByteArray(out.toByteArray(), 0, out.size(), null);
            File file = new File(path);
            fos = new FileOutputStream(file);
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();

            return true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            IOUtil.closeQuietly(out);
            IOUtil.closeQuietly(fos);
        }
        return false;
    }

    /**
     * Only the width is matched and the height is ignored. Widths other than 2304 or 1920 get the
     * default size.
     */
    private static int[] selectWatermarkSize(int videoWidth, int videoHeight) {
        switch (videoWidth) {
            case 2304:
                return watermarkSize2304;
            case 1920:
                return watermarkSize1920;
        }
        return watermarkSizeDefault;
    }
}
