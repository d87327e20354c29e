/*
 * Shows a 3D model for a detail page when the device and the model file allow it, and otherwise a
 * fallback image, with a loading animation in between. Inflation starts that animation along with
 * a delayed timeout that falls back to the image. loadDetailSource chooses between model and image
 * and records the model path. The scene itself exists only between start() and stop(), which share
 * the started flag and the modelViewer instance: start builds it from the recorded path, stop
 * removes and destroys it, and a later start can rebuild it.
 */
package com.lanmenix.iot.headset.widget.modelview;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.TextureView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.airbnb.lottie.LottieAnimationView;
import com.valberen.vfxmodelviewer.view.ModelScene;
import com.valberen.vfxmodelviewer.view.ModelViewer;
import com.valberen.vfxmodelviewer.view.PerformanceChecker;
import com.lanmenix.iot.common.LibApp;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.utils.FileUtil;
import com.lanmenix.iot.common.utils.GlideHelper;
import com.lanmenix.iot.common.utils.ThreadUtil;
import com.lanmenix.iot.headset.R;

import java.util.concurrent.TimeUnit;

public class Model3DView extends FrameLayout {
    private static final String TAG = "Model3DView";
    private TextureView textureView;
    private View modelView;
    private ImageView normalImage;
    private LottieAnimationView loadingView;
    private ModelViewer modelViewer;
    private boolean started = false;
    private String modelFilePath = null;
    /**
     * Milliseconds the loading animation may run before onLoadingTimeout falls back to the default
     * image.
     */
    private static final int SHOW_LOADING_TIME = 10000;

    public Model3DView(Context context) {
        super(context);
    }

    public Model3DView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Model3DView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        LogUtil.debug(TAG, "onFinishInflate");
        modelView = findViewById(R.id.model_view);
        normalImage = findViewById(R.id.normal_image);
        loadingView = findViewById(R.id.loading_view);
        // Expects the inflated layout to hold children with these three ids; the loading animation
        // starts as soon as they are found.
        startLoadingAnimation();
    }

    public String getModelFilePath() {
        return modelFilePath;
    }

    private void startLoadingAnimation() {
        normalImage.setVisibility(GONE);
        loadingView.setAnimation(R.raw.model_lottie_loading);
        loadingView.playAnimation();
        ThreadUtil.runOnMainThreadDelayed(this::onLoadingTimeout, SHOW_LOADING_TIME);
    }

    /**
     * Runs once on the main thread after the delay and acts only if the animation is still
     * playing; it then cancels the animation and shows the fallback image with no URL.
     */
    private void onLoadingTimeout() {
        if (loadingView != null && loadingView.isAnimating()) {
            loadingView.cancelAnimation();
            LogUtil.writeWarnFile(TAG,"showLoadingAnimation timeout --  setDefaultSource null");
            setDefaultSource("");
        }
    }

    private void initModel(String filePath) {
        // Builds the scene only while started and with no viewer present, so a call from
        // loadDetailSource before start() returns without building; start() later builds it from
        // the saved path.
        if (!started) {
            LogUtil.writeWarnFile(TAG,"initModel, not mStarted, filePath: " + filePath);
            return;
        }
        if (modelViewer != null) {
            LogUtil.writeWarnFile(TAG,"initModel, mModelViewer is not null, filePath: " + filePath);
            return;
        }

        if (TextUtils.isEmpty(filePath)) {
            LogUtil.writeWarnFile(TAG,"initModel, filePath is null");
            return;

        }

        Context context = getContext();
        long start = System.nanoTime();
        modelViewer = new ModelViewer();
        ModelScene modelScene = modelViewer.creatScene("Model3DView");
        modelScene.loadSceneFromFile(filePath);
        modelScene.setAAType(ModelScene.AAType.MSAA);
        modelScene.setOpaque(false);
        // Non-opaque rendering with a transparent sky lets views behind the texture show through
        // around the model.
        modelScene.enableSkyTransparent(true);
        textureView = modelScene.getCreatTextureView(context);
        // -1 is MATCH_PARENT for both sides, so the texture fills this layout.
        addView(textureView, new LayoutParams(-1, -1));
        LogUtil.debug(TAG, "initModel, time: " + TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - start));
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Asks the ancestors not to intercept, so the whole touch sequence stays with this view
        // and its children instead of being taken by a scrolling parent.
        getParent().requestDisallowInterceptTouchEvent(true);
        return super.onInterceptTouchEvent(ev);
    }

    public void loadDetailSource(String modelFileAbsPath, String defaultImgUrl) {
        boolean supportModel = isModelSupported();
        boolean existFile = FileUtil.pathExists(modelFileAbsPath);
        LogUtil.debug(TAG, "loadDetailSource, supportModel: " + supportModel + " , existFile = " + existFile + ", modelFileAbsPath= " + modelFileAbsPath);
        // Both checks must pass; an existing file on an unsupported device, or a supported device
        // without the file, falls back to the default image.
        if (supportModel && existFile) {
            modelFilePath = modelFileAbsPath;
            initModel(modelFileAbsPath);
            normalImage.setVisibility(GONE);
            loadingView.setVisibility(GONE);
            crossFade();
        } else {
            LogUtil.saveDebug("loadDetailSource not support model view ..");
            setDefaultSource(defaultImgUrl);
        }
    }

    public void setDefaultSource(String defaultImgUrl) {
        LogUtil.saveDebug("setDefaultSource defaultImgUrl = " + defaultImgUrl);
        normalImage.setVisibility(VISIBLE);
        GlideHelper.loadImageWithPlaceholder(LibApp.getContext(), R.drawable.box_default, defaultImgUrl, normalImage);
        loadingView.cancelAnimation();
        loadingView.setVisibility(GONE);
    }

    private void crossFade() {
        normalImage.setAlpha(1f);
        // Fades the image out while the model view fades in over the same 600 ms;
        // setListener(null) clears any listener left on each view's animator.
        normalImage.animate().alpha(0f).setDuration(600).setListener(null);
        modelView.setAlpha(0f);
        modelView.animate().alpha(1f).setDuration(600).setListener(null);
    }

    public void start() {
        // Nothing to do when a viewer already exists or when loadDetailSource has recorded no
        // model path.
        if (modelViewer != null || TextUtils.isEmpty(modelFilePath)) {
            return;
        }
        if (started) {
            LogUtil.saveVerbose("already start mModelViewer");
            return;
        }

        LogUtil.debug(TAG, "start, mModelViewer: " + modelViewer + ", mModelFilePath: " + modelFilePath);
        started = true;
        initModel(modelFilePath);
        normalImage.setVisibility(GONE);
        loadingView.setVisibility(GONE);
    }

    public void stop() {
        started = false;
        LogUtil.debug(TAG, "stop, mModelViewer: " + modelViewer);
        // The texture view is removed before the viewer is destroyed; the path is kept, so a later
        // start() can rebuild the scene.
        if (modelViewer != null) {
            removeView(textureView);
            modelViewer.destroy();
            modelViewer = null;
        }
    }

    public static boolean isModelSupported() {
        float supportGlVersion = ModelViewer.Companion.getGLVersion(LibApp.getContext());
        PerformanceChecker.PerformanceLevel levle = ModelViewer.Companion.getPerformanceLevel();
        boolean support;
        // Example: GL 3.2 with level High gives true, while GL 3.2 at any other level, or GL 2.0
        // at High, gives false.
        if (supportGlVersion >= 3.0 && levle == PerformanceChecker.PerformanceLevel.High) {
            support = true;
        } else {
            support = false;
        }

        LogUtil.debug(TAG, "is3DModelSupported, support: " + support);
        return support;
    }
}
