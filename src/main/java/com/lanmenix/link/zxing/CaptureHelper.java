/*
 * Scans codes from the camera preview in a loop that handles one frame at a time. onResume sets
 * resumed and starts the decode thread. openCamera then opens the driver and requests one preview
 * frame. onPreviewFrame posts the frame to the decode thread, and decode posts its text, or null,
 * back to the main thread. deliver either requests the next frame or stops the loop. The loop
 * stops when the callback consumes the code; on the way it may beep and vibrate. onPause clears
 * resumed and closes the camera, and onDestroy also ends the thread and frees the tone generator.
 */
package com.lanmenix.link.zxing;

import android.app.Activity;
import android.content.Context;
import android.hardware.Camera;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.lanmenix.link.zxing.camera.CameraManager;
import com.lanmenix.link.zxing.widgets.ViewfinderView;

import java.io.IOException;
import java.util.EnumMap;
import java.util.Map;

/**
 * Runs a scan screen's camera: opens the preview on the screen's surface, decodes preview frames
 * with ZXing on a worker thread and hands each code to the {@link OnCaptureCallback} on the main
 * thread. A consumed result pauses decoding until {@link #restartPreviewAndDecode()}. The whole
 * preview frame is decoded; the surface and viewfinder are the screen's own.
 */
public class CaptureHelper implements Camera.PreviewCallback {

    private final Activity activity;
    private final CameraManager cameraManager = new CameraManager();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Used only on the decode thread and reset after every frame.
     */
    private final MultiFormatReader reader = new MultiFormatReader();
    private OnCaptureCallback onCaptureCallback;
    private boolean playBeep;
    private boolean vibrate;
    /**
     * Gates openCamera and deliver, so results that arrive after onPause are dropped.
     */
    private boolean resumed;
    private HandlerThread decodeThread;
    private Handler decodeHandler;
    private ToneGenerator toneGenerator;

    public CaptureHelper(Activity activity, SurfaceView surfaceView, ViewfinderView viewfinderView) {
        this.activity = activity;
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
        reader.setHints(hints);
    }

    public void setOnCaptureCallback(OnCaptureCallback onCaptureCallback) {
        this.onCaptureCallback = onCaptureCallback;
    }

    public void setPlayBeep(boolean playBeep) {
        this.playBeep = playBeep;
    }

    public void setVibrate(boolean vibrate) {
        this.vibrate = vibrate;
    }

    public CameraManager getCameraManager() {
        return cameraManager;
    }

    /** Starts the decode thread; called again after onDestroy it starts a fresh one. */
    public void onCreate() {
        // The guard keeps repeated onResume calls from starting extra threads.
        if (decodeThread == null) {
            decodeThread = new HandlerThread("CaptureDecode");
            decodeThread.start();
            decodeHandler = new Handler(decodeThread.getLooper());
        }
    }

    public void onResume() {
        resumed = true;
        // Going through onCreate gives a helper resumed after onDestroy a new decode thread.
        onCreate();
    }

    /** Opens the camera onto the holder and starts decoding; a camera that fails to open is skipped. */
    public void openCamera(SurfaceHolder surfaceHolder) {
        // openCamera does nothing until onResume has run, so a surface that is ready early opens
        // no camera.
        if (!resumed) {
            return;
        }
        try {
            cameraManager.openDriver(surfaceHolder);
            restartPreviewAndDecode();
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
        }
    }

    public void restartPreviewAndDecode() {
        // The one-shot callback brings exactly one frame per call; scanning continues only through
        // deliver.
        cameraManager.requestPreviewFrame(this);
    }

    public void onTouchEvent(MotionEvent event) {
        // Focus is triggered on finger lift, not on every move event.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            cameraManager.autoFocus();
        }
    }

    public void onPause() {
        resumed = false;
        // closeDriver clears the pending frame request before releasing the camera.
        cameraManager.closeDriver();
    }

    public void onDestroy() {
        onPause();
        if (decodeThread != null) {
            // Quitting drops any decode still queued; decodeHandler is cleared with the thread, so
            // later frames are ignored.
            decodeThread.quit();
            decodeThread = null;
            decodeHandler = null;
        }
        if (toneGenerator != null) {
            toneGenerator.release();
            toneGenerator = null;
        }
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        // A local copy, so a null written by onDestroy after the check cannot affect the post.
        Handler handler = decodeHandler;
        if (handler == null || data == null) {
            return;
        }
        // The size is read when the frame arrives, so it matches the current preview.
        Camera.Size size = camera.getParameters().getPreviewSize();
        handler.post(() -> decode(data, size.width, size.height));
    }

    private void decode(byte[] data, int width, int height) {
        String text = null;
        try {
            // The crop rectangle covers the whole frame; only the first width times height bytes
            // are read, as luminance.
            PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
            Result result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
            text = result.getText();
        } catch (ReaderException e) {
            // No code in this frame.
        } finally {
            // Runs whether or not a code was found, so no decoder state carries over to the next
            // frame.
            reader.reset();
        }
        final String code = text;
        // A frame without a code is posted too, so the main thread can request the next one.
        mainHandler.post(() -> deliver(code));
    }

    private void deliver(String code) {
        if (!resumed) {
            return;
        }
        if (code == null || onCaptureCallback == null) {
            // With no code, or no callback to take it, the next frame is requested at once.
            restartPreviewAndDecode();
            return;
        }
        if (playBeep) {
            if (toneGenerator == null) {
                // Created once, on the first beep, at volume 80 of 100, and released in onDestroy.
                toneGenerator = new ToneGenerator(AudioManager.STREAM_MUSIC, 80);
            }
            toneGenerator.startTone(ToneGenerator.TONE_PROP_BEEP, 150);
        }
        if (vibrate) {
            Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
            if (vibrator != null) {
                vibrator.vibrate(200);
            }
        }
        // true leaves scanning paused until restartPreviewAndDecode is called; false resumes it.
        if (!onCaptureCallback.handleScanResult(code)) {
            restartPreviewAndDecode();
        }
    }
}
