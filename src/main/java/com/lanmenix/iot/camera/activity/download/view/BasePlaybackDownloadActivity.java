/*
 * Abstract base activity that builds its whole playback-download screen in code as children of one
 * ConstraintLayout and positions them differently for landscape and portrait. onCreate records the
 * orientation in isLandscape, styles the window, then setupViews creates every widget once and
 * finishes with applyConstraints. On a configuration change the widgets are kept: only
 * isLandscape, the window flags and a freshly built ConstraintSet are redone. Landscape lays the
 * controls over a video that fills the screen, while portrait stacks them below a fixed-height
 * video under a top bar. Subclasses reach the widgets through the protected fields, which hold the
 * same instances across orientation changes.
 */
package com.lanmenix.iot.camera.activity.download.view;

import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.core.content.ContextCompat;

import com.lanmenix.iot.camera.widget.SmartCameraView;
import com.lanmenix.iot.common.R;
import com.lanmenix.iot.common.statusbar.StatusBarHelper;
import com.lanmenix.iot.common.utils.PhoneInfoUtil;
import com.lanmenix.iot.common.utils.phonemode.PhoneModeKt;
import com.lanmenix.iot.common.utils.phonemode.PhoneModeSupport;
import com.lanmenix.iot.common.widgets.DownloadProgressBar;
import com.lanmenix.iot.common.widgets.timescale.TimeScalePieceView;
import com.lanmenix.iot.common.widgets.timescale.TimeScaleSelectView;
import com.lanmenix.iot.common.widgets.timescale.TimeScaleView;

/**
 * @Desc 播放下载画面基类，用代码创建各个View，并按横竖屏分别设置约束
 */
@PhoneModeSupport(1)
abstract class BasePlaybackDownloadActivity extends AppCompatActivity {

    /**
     * Widgets shared with subclasses; each is created by setupViews during onCreate, so they are
     * null before that, and orientation changes reposition these instances rather than replacing
     * them.
     */
    protected ImageView backButton;
    protected View topBar;
    protected TextView titleView;
    protected ImageView muteIcon;
    protected SmartCameraView cameraView;
    protected View bottomBar;
    protected DownloadProgressBar progressBar;
    protected TextView timeText;
    protected TimeScaleView timeScaleView;
    /**
     * The piece and select drawers are not children of the root layout: they are attached to
     * timeScaleView as over-draw delegates, have no view id and receive no constraints.
     */
    protected TimeScalePieceView timeScalePiece;
    protected TimeScaleSelectView timeScaleSelect;

    /**
     * Sole content view; every widget is added here so that one ConstraintSet can position all of
     * them by id.
     */
    private ConstraintLayout rootLayout;
    /**
     * Read by the window styling and by every constrain method, so it must be updated before
     * either runs, which onCreate and onConfigurationChanged both do first.
     */
    private boolean isLandscape;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView; the window rejects feature
        // requests once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        isLandscape = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        rootLayout = new ConstraintLayout(this);
        setContentView(rootLayout);
        // When the phone-mode check passes, the window gets dialog styling and the root layout a
        // background colour, which it otherwise lacks.
        if (PhoneModeKt.isPhoneModeSupported(this)) {
            PhoneModeKt.applyDialogWindow(this);
            rootLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.lib_common_bg));
        }
        // Widgets are built only here; later configuration changes reuse them.
        setupViews();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Nothing is recreated on rotation: the new orientation is stored, tablets get the dialog
        // window reapplied, the window flags are reset for the orientation, and a new
        // ConstraintSet repositions the existing widgets.
        isLandscape = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE;
        if (PhoneInfoUtil.isTablet(this)) {
            PhoneModeKt.applyDialogWindow(this);
        }
        hideLoading();
        applyConstraints();
    }

    private void setupViews() {
        // Window flags are set first. The add order below is also the drawing order: cameraView
        // comes first so that in landscape, where it fills the parent, every later control draws
        // over it. topBar precedes backButton and the title so both sit on the bar, and bottomBar
        // lies under the mute icon, ruler and progress bar. applyConstraints must run last because
        // the constraints refer to other widgets' ids, e.g. the ruler's end is tied to
        // progressBar.
        hideLoading();
        initCameraView();
        initTopBar();
        initBackButton();
        initTitle();
        initBottomBar();
        initMuteIcon();
        initTimeText();
        initTimeScale();
        initProgressBar();
        applyConstraints();
    }

    private void hideLoading() {
        // Landscape switches to full screen with a black navigation bar. Portrait leaves full
        // screen and paints the status bar black and the navigation bar white. In both cases the
        // navigation icon tone then follows the luminance of the colour passed to
        // applyNavigationBarColor.
        if (isLandscape) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            applyNavigationBarColor(R.color.black);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            StatusBarHelper.Companion.setStatusBarColor2(this, R.color.black);
            applyNavigationBarColor(R.color.white);
        }
    }

    private void initBackButton() {
        backButton = new ImageView(this);
        // A generated id is required for ConstraintSet to address a view built without XML; each
        // init method assigns one before the view is constrained.
        backButton.setId(View.generateViewId());
        backButton.setImageResource(com.lanmenix.iot.common.R.mipmap.nav_back_white);
        rootLayout.addView(backButton);
    }

    private void initTopBar() {
        topBar = new View(this);
        topBar.setId(View.generateViewId());
        topBar.setBackgroundColor(Color.BLACK);
        rootLayout.addView(topBar);
    }

    private void initTitle() {
        titleView = new TextView(this);
        titleView.setId(View.generateViewId());
        rootLayout.addView(titleView);
        titleView.setText(com.lanmenix.iot.camera.R.string.realme_camera_video_download);
        titleView.setTextColor(Color.WHITE);
        titleView.setTextSize(16f);
    }

    private void initCameraView() {
        cameraView = new SmartCameraView(this);
        cameraView.setId(View.generateViewId());
        rootLayout.addView(cameraView);
    }

    private void initBottomBar() {
        bottomBar = new View(this);
        bottomBar.setBackgroundColor(Color.BLACK);
        bottomBar.setId(View.generateViewId());
        rootLayout.addView(bottomBar);
    }

    private void initMuteIcon() {
        muteIcon = new ImageView(this);
        muteIcon.setImageResource(com.lanmenix.iot.camera.R.mipmap.camera_mute_icon);
        muteIcon.setId(View.generateViewId());
        rootLayout.addView(muteIcon);
    }

    private void initTimeText() {
        timeText = new TextView(this);
        timeText.setId(View.generateViewId());
        rootLayout.addView(timeText);
    }

    private void initTimeScale() {
        timeScaleView = new TimeScaleView(this);
        timeScaleView.setId(View.generateViewId());
        rootLayout.addView(timeScaleView);

        // The ruler's geometry comes from dimension resources, and scrolling is switched off here.
        timeScaleView.setRulerHeight((float) getResources().getDimensionPixelOffset(R.dimen.sw_dp_33))
                .setRulerTop((float) getResources().getDimensionPixelOffset(R.dimen.sw_dp_10))
                .setTickHeight((float) getResources().getDimensionPixelOffset(R.dimen.sw_dp_21))
                .setMinorTickTop(getResources().getDimensionPixelOffset(R.dimen.sw_dp_16))
                .setTickSpacing(getResources().getDimensionPixelOffset(R.dimen.sw_dp_11))
                .setTextSize(getResources().getDimensionPixelOffset(R.dimen.sp_8))
                .setMarkerSize(getResources().getDimensionPixelOffset(R.dimen.sw_dp_6), getResources().getDimensionPixelOffset(R.dimen.sw_dp_4))
                .setScaleLevels(new long[]{12000L, 120000L, 720000L}, 1)
                .setScrollEnabled(false);

        // Both overlay drawers take the already configured ruler as their host and register with
        // it as over-draw delegates.
        initTimeScalePiece(timeScaleView);

        initTimeScaleSelect(timeScaleView);
    }

    private void initTimeScalePiece(TimeScaleView timeScaleView) {
        timeScalePiece = new TimeScalePieceView(timeScaleView);
        // The piece Y uses the same dimension resource as the ruler height set in initTimeScale.
        timeScalePiece.setPieceY(getResources().getDimensionPixelOffset(R.dimen.sw_dp_33))
                .setStrokeWidth(getResources().getDimensionPixelOffset(R.dimen.sw_dp_10));
        timeScaleView.addOverDrawDelegate(timeScalePiece);
    }

    private void initTimeScaleSelect(TimeScaleView timeScaleView) {
        timeScaleSelect = new TimeScaleSelectView(timeScaleView);
        // The selector is configured here but starts with setEnabled(false); turning it on is left
        // to code that holds the protected field.
        timeScaleSelect.setHandleStyle(getResources().getDimensionPixelOffset(R.dimen.sw_dp_19),
                        getResources().getDimensionPixelOffset(R.dimen.sw_dp_2),
                        getResources().getDimensionPixelOffset(R.dimen.sw_dp_11))
                .setVerticalBounds(getResources().getDimensionPixelOffset(R.dimen.sw_dp_7),
                        getResources().getDimensionPixelOffset(R.dimen.sw_dp_46),
                        getResources().getDimensionPixelOffset(R.dimen.sw_dp_3))
                .setSpanRange(new long[]{10000L, 600000L})
                .setEnabled(false)
                .setFollowHostChange(false)
                .setClampDisabled(false);
        timeScaleView.addOverDrawDelegate(timeScaleSelect);
    }

    private void initProgressBar() {
        progressBar = new DownloadProgressBar(this);
        progressBar.setId(View.generateViewId());
        rootLayout.addView(progressBar);
        progressBar.setText(getResources().getString(com.lanmenix.iot.camera.R.string.realme_camera_download));
    }

    private void applyConstraints() {
        // A new set is built on every call, so each constrained widget receives only the anchors
        // written for the current orientation; applyTo rewrites those widgets' layout params
        // rather than adding to the previous orientation's. The order of the calls below does not
        // matter because connections refer to ids: the ruler connects to progressBar before
        // progressBar itself is constrained.
        ConstraintSet set = new ConstraintSet();
        constrainCameraView(set);
        constrainTopBar(set);
        constrainBackButton(set);
        constrainTitle(set);
        constrainBottomBar(set);
        constrainMuteIcon(set);
        constrainTimeScale(set);
        constrainProgressBar(set);
        constrainTimeText(set);
        set.applyTo(rootLayout);
    }

    private void constrainCameraView(ConstraintSet set) {
        set.constrainWidth(cameraView.getId(), ConstraintLayout.LayoutParams.MATCH_CONSTRAINT);
        // In landscape the view is 0dp in both directions against all four parent edges, so the
        // video fills the screen under the overlays. In portrait it has a fixed sw_dp_203 height
        // and hangs from the bottom of topBar.
        if (isLandscape) { //横屏
            set.constrainHeight(cameraView.getId(), ConstraintLayout.LayoutParams.MATCH_CONSTRAINT);
            set.connect(cameraView.getId(), ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START);
            set.connect(cameraView.getId(), ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END);
            set.connect(cameraView.getId(), ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP);
            set.connect(cameraView.getId(), ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM);
        } else {
            set.constrainHeight(cameraView.getId(), getResources().getDimensionPixelOffset(R.dimen.sw_dp_203));
            set.connect(cameraView.getId(), ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START);
            set.connect(cameraView.getId(), ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END);
            set.connect(cameraView.getId(), ConstraintSet.TOP, topBar.getId(), ConstraintSet.BOTTOM);
        }
    }

    private void constrainTopBar(ConstraintSet set) {
        if (isLandscape) {
            // In landscape only the visibility changes; the bar is left out of the set.
            topBar.setVisibility(View.GONE);
        } else {
            topBar.setVisibility(View.VISIBLE);
            set.constrainWidth(topBar.getId(), ConstraintLayout.LayoutParams.MATCH_CONSTRAINT);
            set.constrainHeight(topBar.getId(), getResources().getDimensionPixelOffset(R.dimen.sw_dp_60));
            set.connect(topBar.getId(), ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START);
            set.connect(topBar.getId(), ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END);
            set.connect(topBar.getId(), ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP);
        }
    }

    private void constrainBackButton(ConstraintSet set) {
        set.constrainWidth(backButton.getId(), ConstraintLayout.LayoutParams.WRAP_CONTENT);
        set.constrainHeight(backButton.getId(), ConstraintLayout.LayoutParams.WRAP_CONTENT);
        // In landscape the button sits at the top-left over the video, offset by margins. In
        // portrait its top and bottom are tied to topBar's, which centres it vertically in the
        // bar.
        if (isLandscape) {
            set.connect(backButton.getId(), ConstraintSet.START, ConstraintSet.PARENT_ID,
                    ConstraintSet.START, getResources().getDimensionPixelOffset(R.dimen.sw_dp_52));
            set.connect(backButton.getId(), ConstraintSet.TOP, topBar.getId(),
                    ConstraintSet.TOP, getResources().getDimensionPixelOffset(R.dimen.sw_dp_21));
        } else {
            set.connect(backButton.getId(), ConstraintSet.START, ConstraintSet.PARENT_ID,
                    ConstraintSet.START, getResources().getDimensionPixelOffset(R.dimen.sw_dp_20));
            set.connect(backButton.getId(), ConstraintSet.TOP, topBar.getId(),
                    ConstraintSet.TOP);
            set.connect(backButton.getId(), ConstraintSet.BOTTOM, topBar.getId(),
                    ConstraintSet.BOTTOM);
        }
    }

    private void constrainTitle(ConstraintSet set) {
        if (isLandscape) {
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setVisibility(View.VISIBLE);
            set.constrainWidth(titleView.getId(), ConstraintLayout.LayoutParams.WRAP_CONTENT);
            set.constrainHeight(titleView.getId(), ConstraintLayout.LayoutParams.WRAP_CONTENT);
            // The title starts sw_dp_16 after the back button and shares its top and bottom edges,
            // so the text is vertically centred on the icon.
            set.connect(titleView.getId(), ConstraintSet.START, backButton.getId(),
                    ConstraintSet.END, getResources().getDimensionPixelOffset(R.dimen.sw_dp_16));
            set.connect(titleView.getId(), ConstraintSet.TOP, backButton.getId(), ConstraintSet.TOP);
            set.connect(titleView.getId(), ConstraintSet.BOTTOM, backButton.getId(),
                    ConstraintSet.BOTTOM);
        }
    }

    private void constrainBottomBar(ConstraintSet set) {
        if (isLandscape) {
            // A width of 0 is MATCH_CONSTRAINT, so the bar spans from start to end. In landscape
            // its height equals the ruler height (sw_dp_67) and both rest on the parent bottom, so
            // the black bar lies behind the transparent ruler. In portrait it hangs directly below
            // the video.
            set.constrainWidth(bottomBar.getId(), 0);
            set.constrainHeight(bottomBar.getId(), getResources().getDimensionPixelOffset(R.dimen.sw_dp_67));
            set.connect(bottomBar.getId(), ConstraintSet.START, ConstraintSet.PARENT_ID,
                    ConstraintSet.START);
            set.connect(bottomBar.getId(), ConstraintSet.END, ConstraintSet.PARENT_ID,
                    ConstraintSet.END);
            set.connect(bottomBar.getId(), ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID,
                    ConstraintSet.BOTTOM);
        } else {
            set.constrainWidth(bottomBar.getId(), 0);
            set.constrainHeight(bottomBar.getId(), getResources().getDimensionPixelOffset(R.dimen.sw_dp_52));
            set.connect(bottomBar.getId(), ConstraintSet.START, ConstraintSet.PARENT_ID,
                    ConstraintSet.START);
            set.connect(bottomBar.getId(), ConstraintSet.END, ConstraintSet.PARENT_ID,
                    ConstraintSet.END);
            set.connect(bottomBar.getId(), ConstraintSet.TOP, cameraView.getId(), ConstraintSet.BOTTOM);
        }
    }

    private void constrainMuteIcon(ConstraintSet set) {
        set.constrainWidth(muteIcon.getId(), ConstraintLayout.LayoutParams.WRAP_CONTENT);
        set.constrainHeight(muteIcon.getId(), ConstraintLayout.LayoutParams.WRAP_CONTENT);
        // In landscape the icon sits in the top-right corner over the video. In portrait it sits
        // just below the video at the right edge, with the same margin on both sides.
        if (isLandscape) {
            set.connect(muteIcon.getId(), ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP,
                    getResources().getDimensionPixelOffset(R.dimen.sw_dp_21));
            set.connect(muteIcon.getId(), ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END,
                    getResources().getDimensionPixelOffset(R.dimen.sw_dp_52));
        } else {
            // getDimensionPixelSize rounds and returns at least one pixel for a non-zero size,
            // whereas getDimensionPixelOffset, used elsewhere, truncates.
            int muteMargin = getResources().getDimensionPixelSize(R.dimen.sw_dp_14);
            set.connect(muteIcon.getId(), ConstraintSet.TOP, cameraView.getId(), ConstraintSet.BOTTOM,
                    muteMargin);
            set.connect(muteIcon.getId(), ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END,
                    muteMargin);
        }
    }

    private void constrainTimeScale(ConstraintSet set) {
        set.constrainWidth(timeScaleView.getId(), ConstraintLayout.LayoutParams.MATCH_CONSTRAINT);
        set.constrainHeight(timeScaleView.getId(), getResources().getDimensionPixelOffset(R.dimen.sw_dp_67));
        // In landscape the ruler runs from a start margin to sw_dp_26 before the progress button,
        // so it narrows to share the bottom row with the button. It also gets a transparent
        // background and light ticks and text over the video. The colours are set here, not in
        // initTimeScale, because they change with orientation and this runs on every configuration
        // change.
        if (isLandscape) {
            set.connect(timeScaleView.getId(), ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START,
                    getResources().getDimensionPixelOffset(R.dimen.sw_dp_47));
            set.connect(timeScaleView.getId(), ConstraintSet.END, progressBar.getId(), ConstraintSet.START,
                    getResources().getDimensionPixelOffset(R.dimen.sw_dp_26));
            set.connect(timeScaleView.getId(), ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM);

            timeScaleView.setBackgroundColor(Color.TRANSPARENT);
            timeScaleView.setTickColor(getResources().getColor(R.color.color_99ffffff))
                    .setTextColor(Color.WHITE);
        } else {
            // In portrait the ruler spans the full width sw_dp_66 below the mute icon and uses
            // opaque colours.
            set.connect(timeScaleView.getId(), ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START);
            set.connect(timeScaleView.getId(), ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END);
            set.connect(timeScaleView.getId(), ConstraintSet.TOP, muteIcon.getId(), ConstraintSet.BOTTOM,
                    getResources().getDimensionPixelOffset(R.dimen.sw_dp_66));

            timeScaleView.setBackgroundColor(getResources()
                    .getColor(com.lanmenix.iot.camera.R.color.realme_camera_time_scale_view_background));
            timeScaleView.setTickColor(getResources().getColor(com.lanmenix.iot.camera.R.color.realme_camera_time_scale_view_line_color))
                    .setTextColor(getResources().getColor(com.lanmenix.iot.camera.R.color.realme_camera_text_grey));
        }
    }

    private void constrainProgressBar(ConstraintSet set) {
        // In landscape the button has a fixed size and sits at the bottom-right corner. In
        // portrait it is wider and centred horizontally, because both its start and end are tied
        // to the parent, above a bottom margin.
        if (isLandscape) {
            set.constrainWidth(progressBar.getId(), getResources().getDimensionPixelOffset(R.dimen.sw_dp_150));
            set.constrainHeight(progressBar.getId(), getResources().getDimensionPixelOffset(R.dimen.sw_dp_44));
            set.connect(progressBar.getId(), ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END,
                    getResources().getDimensionPixelOffset(R.dimen.sw_dp_37));
            set.connect(progressBar.getId(), ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM,
                    getResources().getDimensionPixelOffset(R.dimen.sw_dp_12));
        } else {
            set.constrainWidth(progressBar.getId(), getResources().getDimensionPixelOffset(R.dimen.sw_dp_220));
            set.constrainHeight(progressBar.getId(), getResources().getDimensionPixelOffset(R.dimen.sw_dp_44));
            set.connect(progressBar.getId(), ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START);
            set.connect(progressBar.getId(), ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END);
            set.connect(progressBar.getId(), ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM,
                    getResources().getDimensionPixelOffset(R.dimen.sw_dp_27));
        }
    }

    private void constrainTimeText(ConstraintSet set) {
        // The label is tied to both ends of the ruler, so it is centred over it, and its bottom
        // sits sw_dp_8 above the ruler's top; it therefore follows the ruler in both orientations
        // without a branch of its own.
        set.constrainWidth(timeText.getId(), ConstraintSet.WRAP_CONTENT);
        set.constrainHeight(timeText.getId(), ConstraintSet.WRAP_CONTENT);
        set.connect(timeText.getId(), ConstraintSet.START, timeScaleView.getId(), ConstraintSet.START);
        set.connect(timeText.getId(), ConstraintSet.END, timeScaleView.getId(), ConstraintSet.END);
        set.connect(timeText.getId(), ConstraintSet.BOTTOM, timeScaleView.getId(), ConstraintSet.TOP,
                getResources().getDimensionPixelOffset(R.dimen.sw_dp_8));
    }

    @Override
    protected void onDestroy() {
        // System.gc() only requests a collection; the runtime may ignore it.
        System.gc();
        super.onDestroy();
    }

    protected void applyNavigationBarColor(int colorRes) {
        // Below Lollipop nothing changes, because setNavigationBarColor is not available there.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            try {
                // On O and later, FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS lets the window paint the bar,
                // and the light-navigation flag follows the colour's luminance: white (1.0 > 0.5)
                // sets it for dark icons, and black (0.0) clears it. On API 21 to 25 only the
                // colour is set.
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                    int flag = getWindow().getDecorView().getSystemUiVisibility();
                    getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                    // Existing system UI flags are kept; only the light navigation flag follows
                    // the bar colour.
                    boolean lightBar = Color.luminance(ContextCompat.getColor(this, colorRes)) > 0.5f;
                    getWindow().getDecorView().setSystemUiVisibility(lightBar
                            ? flag | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR
                            : flag & ~View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
                }
                getWindow().setNavigationBarColor(ContextCompat.getColor(this, colorRes));
            } catch (Exception e) {
                // Any exception, such as an unknown colour resource, is printed and swallowed, and
                // the bar colour stays as it was.
                e.printStackTrace();
            }
        }
    }
}
