/*
 * Launch screen that decides where the app opens: a device home page, the main screen, a deep link
 * handed to the main screen, or the region setup screen. initViews and initData start the flow. A
 * non-first start carrying a device MAC extra routes at once. Otherwise a first start leads to a
 * consent dialog, an outdated privacy version leads to an agreement dialog, and other starts ask
 * the presenter for a startup page. The presenter answers through showStartupPage or
 * showSplashError, which lead to a countdown advertisement, swipeable guide pages or enterApp.
 * Skip, countdown end and the guide's use-now button all meet in proceedAfterSplash, while
 * enterMainRunnable is the shared exit that marks the splash finished and calls routeOnLaunch.
 */
package com.lanmenix.link.home;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.SystemClock;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.airbnb.lottie.LottieAnimationView;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.lanmenix.R;
import com.lanmenix.iot.account.IAccountHelperKt;
import com.lanmenix.iot.common.annotation.CreatePresenter;
import com.lanmenix.iot.common.authorizerecord.AuthorizeManager;
import com.lanmenix.iot.common.ble.BleHelper;
import com.lanmenix.iot.common.db.data.devicedomain.DeviceDomainDataSourceHelper;
import com.lanmenix.iot.common.devices.Device;
import com.lanmenix.iot.common.domain.DeviceDomain;
import com.lanmenix.iot.common.eventbus.EventBusHelper;
import com.lanmenix.iot.common.http.AGException;
import com.lanmenix.iot.common.log.LogPath;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.model.StartupPageBean;
import com.lanmenix.iot.common.mvp.BaseActivity;
import com.lanmenix.iot.common.permission.PermissionConstant;
import com.lanmenix.iot.common.statusbar.ImageViewStatusBatUtil;
import com.lanmenix.iot.common.utils.FileUtil;
import com.lanmenix.iot.common.utils.IntentUtils;
import com.lanmenix.iot.common.utils.PermissionUtil;
import com.lanmenix.iot.common.utils.SPUtils;
import com.lanmenix.iot.common.utils.ScreenUtil;
import com.lanmenix.iot.common.utils.ThreadUtil;
import com.lanmenix.iot.common.utils.TokenUtils;
import com.lanmenix.iot.common.widgets.ViewPagerAdapter;
import com.lanmenix.iot.push.PushDataUtils;
import com.lanmenix.iot.statistics.StatisticsHelper;
import com.lanmenix.link.LinkApplication;
import com.lanmenix.link.cache.CacheHelper;
import com.lanmenix.link.cache.GlideApp;
import com.lanmenix.link.devices.DeviceManager;
import com.lanmenix.link.dialog.CTADialog;
import com.lanmenix.link.init.LinkApplicationInitHelper;
import com.lanmenix.link.settings.userinfo.ISpashView;
import com.lanmenix.link.settings.userinfo.InitRegionActivity;
import com.lanmenix.link.util.DialogUtil;
import com.lanmenix.link.util.Util;
import com.lanmenix.link.webview.WebViewActivity;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Implements the view callbacks the presenter answers with: showSplashContent, showStartupPage,
 * showSplashError and onSplashShown.
 */
@CreatePresenter(presenter = SplashPresenter.class)
public class SplashActivity extends BaseActivity<SplashPresenter> implements ISpashView {
    private String localRegion;
    private String regionCode;
    /**
     * Countdown seconds shown on the skip label; 3 unless an advertisement bean supplies its own
     * value.
     */
    private int jumpTime = 3;
    /**
     * A single timer serves the whole activity; once cancelled it cannot take new tasks, so every
     * cancel point ends the countdown for good.
     */
    private Timer countdownTimer = new Timer();
    private ImageView welcomeImage;
    private ImageView advertiseImage;
    private TextView advertiseSkipText;
    private RelativeLayout advertiseLayout;
    private RelativeLayout normalSplashLayout;
    private TextView advertiseText;
    private RelativeLayout guideLayout;
    private ViewPager guidePager;
    private LinearLayout dotsLayout;
    private TextView useNowText;
    private ViewPagerAdapter guideAdapter;
    private ArrayList<View> guideViews;
    private ImageView[] dotViews;
    private StartupPageBean startupPage;
    /**
     * Guide image addresses gathered from a type 2 startup page, in image1 to image5 order.
     */
    private List<String> guideImageUrls = new ArrayList<>();
    /**
     * Set once the activity stops; the shown code reads it only for logging.
     */
    boolean isLogining = false;
    private LottieAnimationView splashLottie;
    private Handler handler = new Handler();
    private boolean isFirstStart;
    private Dialog ctaExitDialog;
    /**
     * True while the system location settings screen is open for request 101; routeOnLaunch treats
     * this like a fresh launch.
     */
    private boolean waitingLocationSettings;
    /**
     * Shared exit of the splash; it runs synchronously wherever it is called, and onSplashShown
     * also removes any queued run of it from the handler.
     */
    private Runnable enterMainRunnable = new Runnable() {
        @Override
        public void run() {
            splashFinished = true;
            routeOnLaunch();
        }
    };
    /**
     * Set by enterMainRunnable just before it routes away.
     */
    boolean splashFinished = false;
    boolean accountFetched = false;
    boolean jumpedPermission = false;
    private Animation fadeAnimation;
    /**
     * Index of the enabled dot; selectDot keeps it in step with the pager and setupDots resets it
     * to 0.
     */
    private int currentDot = 0;
    private Dialog privacyDialog;
    boolean pendingFlag = false;
    private Dialog ctaDialog;

    @Override
    public void initViews() {
        // Defaults to true and is cleared only in onCtaResult, so it stays true until the consent
        // dialog is answered.
        isFirstStart = (boolean) SPUtils.get("IS_FIRST_PERMISSION_KEY", true);
        LogUtil.debugAndSave("mIsFirstStart: " + isFirstStart, LogPath.logDir);
        // No views are bound on this path; initData returns early on the same test, and initEvents
        // checks advertiseText for null for this case.
        if (hasDeviceIntent()) {
            routeOnLaunch();
            return;
        }
        ImageViewStatusBatUtil.setTransparentForImageView(mActivity, 0, null);
        super.initViews();
        SPUtils.remove("TYPE_PAGE");
        welcomeImage = (ImageView) findViewById(R.id.ivWelcome);
        advertiseImage = (ImageView) findViewById(R.id.advertise_img);
        advertiseSkipText = (TextView) findViewById(R.id.advertise_tv);
        advertiseLayout = (RelativeLayout) findViewById(R.id.advertise_layout);
        advertiseLayout.setVisibility(View.GONE);//设置广告layout隐藏
        normalSplashLayout = (RelativeLayout) findViewById(R.id.normal_splash);
        advertiseText = (TextView) findViewById(R.id.tv_advertise);
        // The normal splash stays hidden until enterApp shows it; the presenter's answer decides
        // which of the three layouts appears.
        normalSplashLayout.setVisibility(View.GONE);
        guideLayout = (RelativeLayout) findViewById(R.id.new_guide_layout);
        guideLayout.setVisibility(View.GONE);//先隐藏guide 之后做逻辑判断是否要显示
        guidePager = (ViewPager) findViewById(R.id.view_pager);
        dotsLayout = (LinearLayout) findViewById(R.id.ll_dots);
        useNowText = (TextView) findViewById(R.id.tv_use_now);
        splashLottie = (LottieAnimationView) findViewById(R.id.splash_lottie);
        advertiseSkipText.setOnClickListener(this::skipSplash);
        useNowText.setOnClickListener(this::onUseNowClick);
    }

    private void skipSplash(View view) {
        // Cancelling first stops a later tick from calling proceedAfterSplash a second time.
        countdownTimer.cancel();
        proceedAfterSplash();
    }

    private void onUseNowClick(View view) {
        // Clearing this flag makes showStartupPage skip the guide pages on later starts and go to
        // enterApp.
        SPUtils.put("IS_FIRST_INSTALLER_KEY", false);
        proceedAfterSplash();
    }

    private boolean hasDeviceIntent() {
        // Only a non-first start counts, so a first start still goes through the consent dialog
        // even when a MAC extra is present.
        return !isFirstStart && getIntent().hasExtra("pods_device_mac_key");
    }

    @Override
    public void onBackPressed() {
        // Back is swallowed, so the splash can only leave through its own routing.
        LogUtil.saveVerbose("splash onBackPressed ignore");
    }

    @Override
    public void initEvents() {
        // advertiseText is null when initViews returned early for a device launch.
        if (advertiseText != null) {
            advertiseText.setOnClickListener(this::onAdvertiseBannerClick);
        }
    }

    private void onAdvertiseBannerClick(View view) {
        Bundle bundle = new Bundle();
        bundle.putString("ad_location", "open_screen");
        StatisticsHelper.Companion.getApi().onEvent("main_container", "banner_click", bundle);
        // Only link type 1 with a non-empty URL opens a page; any other click only records the
        // analytics event, and the countdown keeps running.
        if (startupPage != null && !TextUtils.isEmpty(startupPage.getLinkUrl()) && startupPage.getLinkType() == 1) {
            countdownTimer.cancel();
            Intent mainIntent = new Intent(SplashActivity.this, MainActivity.class);
            Intent webIntent = new Intent(SplashActivity.this, WebViewActivity.class);
            webIntent.setAction(WebViewActivity.TO_MAIN_EXTRA);
            webIntent.putExtra(WebViewActivity.LINK_URL_EXTRA, startupPage.getLinkUrl());
            webIntent.putExtra("INTENT_DATA_KEY", 24);
            // The web page is started on top of the main screen, so leaving the web page lands on
            // the main screen.
            startActivities(new Intent[]{mainIntent, webIntent});
            finish();
        }
    }

    private void routeOnLaunch() {
        // A launch without FLAG_ACTIVITY_BROUGHT_TO_FRONT, or a return from the location settings
        // screen, takes routeMainOrDevice; the brought-to-front branch routes the same way but
        // first calls getPushData.
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) == 0 || waitingLocationSettings) {
            routeMainOrDevice();
            return;
        }
        if (getIntent() != null && getIntent().getData() != null) {
            goToMainFromWeb();
            return;
        }
        PushDataUtils.getInstance().getPushData("1");
        Intent deviceHomeIntent = createDeviceHomeIntent(this, IntentUtils.getStringExtra(getIntent(), "pods_device_mac_key"), null);
        Intent mainIntent = new Intent(this, MainActivity.class);
        if (deviceHomeIntent != null) {
            startActivity(deviceHomeIntent);
        } else {
            startActivity(mainIntent);
        }
        finish();
    }



    /**
     * Builds the intent for a device's own home page from its MAC, or returns null so callers fall
     * back to the main screen.
     */
    public static Intent createDeviceHomeIntent(Context context, String deviceMac, String source) {
        // Gives null for an empty MAC or a logged-out user, so a device is only looked up for
        // logged-in sessions.
        if (TextUtils.isEmpty(deviceMac) || !CacheHelper.isLoggedIn()) {
            return null;
        }
        // The device comes from the local device domain store; an unknown MAC gives null.
        DeviceDomain deviceByMac = DeviceDomainDataSourceHelper.getInstance().getDeviceByMac(deviceMac);
        if (deviceByMac == null) {
            return null;
        }
        Device domainToDevice = Util.domainToDevice(deviceByMac);
        DeviceManager.assignDeviceType(domainToDevice);
        boolean isConnected = DeviceManager.getDeviceManagerFor(context, domainToDevice).isDeviceConnected(domainToDevice);
        LogUtil.debugAndSave("startDeviceHomePage isConnect " + isConnected + domainToDevice, LogPath.logDir);
        // Past the checks above, a Bluetooth device always gets an intent, while a Wi-Fi device
        // gets one only when its manager reports it connected. For example, a disconnected Wi-Fi
        // device gives null, but a disconnected Bluetooth device still gets its home page.
        if ((!domainToDevice.getDeviceType().isWifiProtocol() || !isConnected) && !domainToDevice.getDeviceType().isBluetoothProtocol()) {
            return null;
        }
        // Analytics are recorded only when a source is given; both callers in this class pass
        // null.
        if (!TextUtils.isEmpty(source)) {
            Bundle bundle = new Bundle();
            bundle.putString("device_type", domainToDevice.getDeviceType().toTypeName());
            bundle.putString("device_id", domainToDevice.getName());
            bundle.putString("source", source);
            StatisticsHelper.Companion.getApi().onEvent("home", "device_page_click_source", bundle);
        }
        // The action comes from the device type, so the system resolves the activity that handles
        // that type's home page; the device is passed both as a domain object and as a Device.
        Intent intent = new Intent(domainToDevice.getDeviceType().getHomePageAction());
        intent.putExtra("KEY_MAC", domainToDevice.getMac());
        intent.putExtra("com.lanmenix.iot.HOME_PAGE_DATA", Util.deviceToDomain(domainToDevice));
        intent.putExtra("KEY_DEVICE", domainToDevice);
        intent.setFlags(335577088);
        return intent;
    }

    private void routeMainOrDevice() {
        // A deep link takes priority over a device MAC extra.
        if (getIntent() != null && getIntent().getData() != null) {
            goToMainFromWeb();
            return;
        }
        Intent createDeviceHomeIntent = createDeviceHomeIntent(this, IntentUtils.getStringExtra(getIntent(), "pods_device_mac_key"), null);
        Intent mainIntent = new Intent(this, MainActivity.class);
        if (createDeviceHomeIntent != null) {
            startActivity(createDeviceHomeIntent);
        } else {
            startActivity(mainIntent);
        }
        finish();
    }

    private void goToMainFromWeb() {
        LogUtil.debugCallerAndSave("----goToMainFromWeb , data = " + getIntent().getDataString(), LogPath.logDir);
        Bundle bundle = new Bundle();
        // The whole data URI string goes to MainActivity under WEB_INVOKE_STR.
        bundle.putString("WEB_INVOKE_STR", getIntent().getDataString());
        startActivity(MainActivity.class, bundle);
        // From here on, getIntent returns null for the rest of this activity's life.
        setIntent(null);
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        LogUtil.saveVerbose("onResume........................isLogining:" + isLogining + ",isGetAccout:" + accountFetched + ",isJumpPerssion:" + jumpedPermission);
        // Logs the time elapsed since the application recorded its launch time.
        LogUtil.saveVerbose((SystemClock.elapsedRealtime() - LinkApplication.getInstance().launchTime) + "ms");
        EventBusHelper.startLocalEventBusService(this);
    }

    @Override
    protected void onStop() {
        LogUtil.saveVerbose("onStop........................onStop:" + isLogining);
        isLogining = true;
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Stops the countdown so that no tick reaches a destroyed activity.
        countdownTimer.cancel();
        super.onDestroy();
    }

    @Override
    public void initData() {
        if (hasDeviceIntent()) {
            return;
        }
        SPUtils.put(mActivity, "KEY_CLOSE_BLUETOOTH_MESSAGE", false);
        PushDataUtils.getInstance().storePushData(getIntent());
        Pair<Integer, String> pairToken = TokenUtils.getTokenWithType();
        // A logged-in state with an empty token is logged out before any device query runs.
        if (CacheHelper.isLoggedIn() && TextUtils.isEmpty(pairToken.second)) {
            LogUtil.debugAndSave("is login but has empty token, force logout.", LogPath.logDir);
            IAccountHelperKt.getAccountHelper().logout(null);
        }
        LogUtil.debugAndSave("MainActivity.HOT_FLAG==\t\t\t" + MainActivity.created, LogPath.bugDir);
        // When MainActivity already exists, the splash skips dialogs and the startup page and
        // exits at once through enterMainRunnable.
        if (MainActivity.created) {
            mPresenter.queryDevices();
            enterMainRunnable.run();
            return;
        }
        mPresenter.loadProductConfigs();
        // Devices are queried early only for a returning, logged-in user.
        if (!isFirstStart && CacheHelper.isLoggedIn()) {
            mPresenter.queryDevices();
        }
        String privacyVersion = SPUtils.get("KEY_USER_READ_PRIVACY_POLICY_VERSION", "");
        // The checks run in order. First start goes to enterApp, which shows the consent dialog. A
        // stored privacy version other than the current one shows the agreement dialog. Large
        // screens skip the startup page. The rest ask the presenter for the page, which answers
        // through showStartupPage or showSplashError.
        if (isFirstStart) {
            enterApp();
        } else if (!"20231022".equals(privacyVersion)) {
            privacyDialog = DialogUtil.showAgreementDialog(mActivity,
                    (dialog, which) -> onPrivacyAgreed(dialog, which),
                    (dialog, which) -> onPrivacyDeclined(dialog, which));
            if (!privacyDialog.isShowing()) {
                privacyDialog.show();
            }
        } else if (ScreenUtil.isLargeScreen(this)) {
            enterApp();
        } else {
            cleanupLogFiles();
            mPersenter.loadStartupPage(this);
        }
    }

    private void onPrivacyAgreed(DialogInterface dialog, int which) {
        // Storing the current privacy version keeps the agreement dialog from showing on later
        // starts.
        SPUtils.setAgreeFullFunction(true);
        SPUtils.put("KEY_USER_READ_PRIVACY_POLICY_VERSION", "20231022");
        onPrivacyResult(true);
    }

    private void onPrivacyDeclined(DialogInterface dialog, int which) {
        onPrivacyResult(false);
        // Declining still records the result first, then closes every activity.
        LinkApplication.getInstance().clearActivities();
    }

    private void onPrivacyResult(boolean agreed) {
        // The result is recorded under operation 10001, with 1 for agreed and 2 for declined.
        recordAuthorizeResult(agreed, "10001");
        // Large screens go to enterApp whatever the answer; on other screens only an agreement
        // loads the startup page.
        if (ScreenUtil.isLargeScreen(this)) {
            enterApp();
        } else if (agreed) {
            cleanupLogFiles();
            mPersenter.loadStartupPage(this);
        }
        if (privacyDialog.isShowing()) {
            privacyDialog.dismiss();
        }
    }

    @Override
    public void onSplashShown() {
        // Acts only when MainActivity already exists: any queued run of enterMainRunnable is
        // removed and routing happens now.
        if (MainActivity.created) {
            handler.removeCallbacks(enterMainRunnable);
            routeOnLaunch();
        }
    }

    private void cleanupLogFiles() {
        // Requires all storage permissions; without them the folder is left in place, and
        // requestPermissionsSuccess calls this again for request code 2.
        if (PermissionUtil.allPermissionsGranted(PermissionConstant.getStoragePermissions())) {
            String logFolder = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + LogPath.appFolder;
            if (FileUtil.pathExists(logFolder)) {
                // Copying and deleting run off the UI thread.
                ThreadUtil.runWithTag(() -> deleteLogFile(logFolder), "");
            }
        }
    }

    private static void deleteLogFile(String logFolder) {
        // The folder is copied to LogPath.rootDir before deletion so its logs are kept; a failed
        // delete is only printed.
        FileUtil.copyDirectory(logFolder, LogPath.rootDir);
        try {
            FileUtil.deleteDirectory(new File(logFolder));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void showCtaDialog() {
        // The dialog is created once and reused, so repeated calls never stack a second consent
        // dialog.
        if (ctaDialog == null) {
            ctaDialog = new CTADialog().createAgreementDialog(this,
                    (dialog, which) -> onCtaAgree(dialog, which),
                    (dialog, which) -> onCtaRefuse(dialog, which));
        }
        if (!ctaDialog.isShowing()) {
            ctaDialog.show();
        }
    }

    private void onCtaAgree(DialogInterface dialog, int which) {
        onCtaResult(dialog, true);
    }

    private void onCtaRefuse(DialogInterface dialog, int which) {
        // Refusing does not end the flow: it opens the exit dialog, whose cancel choice still
        // enters the app in limited mode.
        dialog.dismiss();
        showExitDialog();
    }

    private void onCtaResult(DialogInterface dialog, boolean agreed) {
        // The dismiss listener must be set before dismiss so that closing this dialog opens
        // InitRegionActivity.
        if (dialog instanceof Dialog) {
            ((Dialog) dialog).setOnDismissListener(dialog1 -> onCtaDismissed(dialog1));
        }
        dialog.dismiss();
        // Both outcomes clear the first-start flag and store the current privacy version, so
        // neither dialog appears again; agreed decides between full and limited function.
        SPUtils.setAgreeFullFunction(agreed);
        SPUtils.put("IS_FIRST_PERMISSION_KEY", false);
        SPUtils.put("KEY_USER_READ_PRIVACY_POLICY_VERSION", "20231022");
        LinkApplicationInitHelper.init();
        sendAgreeBroadcast();
        // Agreement is recorded as operation 1 with result 1, and limited entry as operation 1
        // with code 4.
        if (agreed) {
            recordAuthorizeResult(true, "1");
        } else {
            recordCtaOperate("4");
        }
    }

    private void onCtaDismissed(DialogInterface dialog) {
        startActivityAndSelfFinish(InitRegionActivity.class);
    }

    private void showExitDialog() {
        if (ctaExitDialog == null) {
            // onExitDialogCancel enters in limited mode through onCtaResult with false;
            // onExitDialogConfirm records a refusal and finishes.
            ctaExitDialog = CTADialog.createLimitedDialog(this,
                    (dialog, which) -> onExitDialogCancel(dialog, which),
                    (dialog, which) -> onExitDialogConfirm(dialog, which));
        }
        ctaExitDialog.show();
    }

    private void onExitDialogCancel(DialogInterface dialog, int which) {
        onCtaResult(dialog, false);
    }

    private void onExitDialogConfirm(DialogInterface dialog, int which) {
        // Recorded as operation 1 with result 2 before the activity finishes.
        recordAuthorizeResult(false, "1");
        dialog.dismiss();
        finish();
    }

    private void sendAgreeBroadcast() {
        Intent intent = new Intent("com.lanmenix.iot.ACTION_USER_AGREE_CTA_DIALOG");
        // Setting the package means only components in this app's package receive the broadcast.
        intent.setPackage(getPackageName());
        sendBroadcast(intent);
    }

    private void recordCtaOperate(String opType) {
        LogUtil.saveVerbose("recordUserClickCtaDialog operateCode = " + opType);
        AuthorizeManager.addRecord("1", opType, "", "");
    }

    private void recordAuthorizeResult(boolean success, String operation) {
        // The result code is 1 for success and 2 for failure.
        AuthorizeManager.addRecord(operation, success ? "1" : "2", "", "");
    }

    private void enterApp() {
        normalSplashLayout.setVisibility(View.VISIBLE);
        // A short fade from 80 percent to full opacity over 800 ms; setFillAfter holds the end
        // state.
        fadeAnimation = new AlphaAnimation(0.8f, 1.0f);
        fadeAnimation.setDuration(800L);
        fadeAnimation.setFillAfter(true);
        welcomeImage.setAnimation(fadeAnimation);
        // First start shows consent, a missing local_region sends the user to region setup, and
        // otherwise the splash exits through enterMainRunnable.
        if (isFirstStart) {
            showCtaDialog();
        } else if (TextUtils.isEmpty((String) SPUtils.get("local_region", ""))) {
            startActivityAndSelfFinish(InitRegionActivity.class);
        } else {
            enterMainRunnable.run();
        }
    }



    private void showGuidePages() {
        guideLayout.setVisibility(View.VISIBLE);
        guideViews = new ArrayList<>();
        guideAdapter = new ViewPagerAdapter(guideViews);

        for (int i = 0 ; i < guideImageUrls.size() ;i++){
            ImageView imageView = new ImageView(this);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // 使用不同的缓存策略
            if (checkPermission(PermissionConstant.getStoragePermissions())) {
                GlideApp.with(this).load(guideImageUrls.get(i)).diskCacheStrategy(DiskCacheStrategy.DATA).into(imageView);
            } else {
                GlideApp.with(this).load(guideImageUrls.get(i)).diskCacheStrategy(DiskCacheStrategy.RESOURCE).into(imageView);
            }
            guideViews.add(imageView);
        }
        guidePager.setAdapter(guideAdapter);
        // Dots are built after the pager has its pages; one image or none hides them and shows the
        // use-now button at once.
        setupDots(guideImageUrls.size());
        guidePager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                LogUtil.saveVerbose("position:" + position);
                selectDot(position);
                // The last page swaps the dots for the use-now button; swiping back restores them.
                if(position == guideImageUrls.size()-1){
                    useNowText.setVisibility(View.VISIBLE);
                    dotsLayout.setVisibility(View.GONE);
                }else {
                    useNowText.setVisibility(View.GONE);
                    dotsLayout.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void setupDots(int mLineCount) {
        dotsLayout.removeAllViews();
        // Example: a guide with a single image gives mLineCount 1, so no dots are made and the
        // use-now button shows on the only page.
        if (mLineCount < 2) {
            dotsLayout.setVisibility(View.GONE);
            useNowText.setVisibility(View.VISIBLE);
            return;
        }

        dotViews = new ImageView[mLineCount];

        //循环取得小点图片
        for (int i = 0; i < mLineCount; i++) {
            dotViews[i] = new ImageView(this); //绑定一个ImageView
            dotViews[i].setEnabled(false);//都设为未选中
            dotViews[i].setBackground(getResources().getDrawable(R.drawable.point));
            dotViews[i].setTag(i);//设置位置tag，方便取出与当前位置对应
            dotsLayout.addView(dotViews[i]); //动态添加控件

            // Layout params are read after addView because the LinearLayout supplies default
            // params only when the view is added; the margins are in pixels.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) dotViews[i].getLayoutParams();
            params.setMargins(8, 8, 8, 8);//设置小点的间距
            dotViews[i].setLayoutParams(params);
        }
        LogUtil.saveVerbose("mLinesLayout.getChildCount=\t\t" + dotsLayout.getChildCount());
        currentDot = 0;
        // Starting at dot 0 matches the pager's first page.
        dotViews[0].setEnabled(true);//设置为选中
    }

    private void selectDot(int position) {
        // Positions outside the guide list and a repeat of the current one are ignored. Example:
        // going from page 0 to page 2 disables dot 0, enables dot 2 and sets currentDot to 2.
        if (position < 0 || position > guideImageUrls.size() - 1 || currentDot == position) {
            return;
        }
        dotViews[currentDot].setEnabled(false);//设置没滑动的图片为未选中样式
        dotViews[position].setEnabled(true);//设置滑动的图片为选中样式
        currentDot = position;//跟随滑动位置，改变currentDot
    }

    private void showAdvertisePage(StartupPageBean startupPage) {
        splashLottie.playAnimation();
        advertiseLayout.setVisibility(View.VISIBLE);
        if (startupPage != null) {
            // The bean's jump time replaces the default of 3; with a null bean the default stays.
            jumpTime = startupPage.getJumpTime();
            GlideApp.with(this).load(startupPage.getImage1()).diskCacheStrategy(DiskCacheStrategy.DATA).into(advertiseImage);
            if (!TextUtils.isEmpty(startupPage.getTextColor())) {
                try {
                    // An unparsable color string throws IllegalArgumentException, which is logged
                    // and leaves the text color unchanged.
                    int color = Color.parseColor(startupPage.getTextColor());
                    advertiseText.setTextColor(color);
                } catch (IllegalArgumentException e) {
                    LogUtil.saveVerbose("setAdvertisePage color error " + e.getMessage());
                }
            }
        }
        advertiseSkipText.setText(getString(R.string.realme_aircon_skip) + " " + jumpTime);

        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                // Decremented on the timer thread; the label update and the end check run on the
                // UI thread.
                jumpTime--;
                runOnUiThread(this::tick);
            }

            private void tick() {
                onCountdownTick();
            }
        };
        // The first tick comes after 2 s, then one every second. Example: jumpTime 3 reaches 2, 1
        // and 0 at 2, 3 and 4 s, and the zero tick cancels the timer and calls proceedAfterSplash.
        countdownTimer.schedule(task, 2000, 1000);
    }

    @Override
    public void requestPermissionsSuccess(int requestCode) {
        super.requestPermissionsSuccess(requestCode);
        // Code 1 is the location request made in proceedAfterSplash; code 2 leads to log cleanup.
        if (requestCode == 1) {
            checkLocationAndProceed();
        } else if (requestCode == 2) {
            cleanupLogFiles();
        }
    }

    private void checkLocationAndProceed() {
        // With GPS off, the settings screen opens and the splash waits for onActivityResult with
        // 101; with GPS on, it continues at once.
        if (!BleHelper.isGpsEnabled(this)) {
            waitingLocationSettings = true;
            startActivityForResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), 101);
        } else {
            fetchStartupPage();
            enterMainRunnable.run();
        }
    }

    private void fetchStartupPage() {
        mPersenter.fetchCountryInfo();
    }

    @Override
    public void requestPermissionsFail(int requestCode) {
        // A denied location request closes this activity and all others; other request codes are
        // ignored.
        if (requestCode == 1) {
            finish();
            LinkApplication.getInstance().clearActivities();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Runs whether or not GPS was turned on. waitingLocationSettings is cleared only after
        // enterMainRunnable, so routeOnLaunch still sees it true and takes routeMainOrDevice.
        if (requestCode == 101) {
            fetchStartupPage();
            enterMainRunnable.run();
            waitingLocationSettings = false;
        }
    }

    @Override
    public int getLayoutResID() {
        return R.layout.activity_splash;
    }

    @Override
    public void showSplashContent(String localRegion, String regionCode) {
        this.localRegion = localRegion;
        this.regionCode = regionCode;
    }

    @Override
    public void showStartupPage(StartupPageBean startupPage) {
        // Type 1 shows the countdown advertisement, type 2 shows the guide pages on a first
        // install, and any other type goes straight to enterApp.
        switch (startupPage.getType()) {
            case 1: {
                this.startupPage = startupPage;
                showAdvertisePage(startupPage);
                break;
            }
            case 2: {
                // Empty image fields are skipped, so the guide shows between zero and five pages
                // in image1 to image5 order.
                if (SPUtils.get("IS_FIRST_INSTALLER_KEY", true)) {
                    if (!TextUtils.isEmpty(startupPage.getImage1())) {
                        guideImageUrls.add(startupPage.getImage1());
                    }
                    if (!TextUtils.isEmpty(startupPage.getImage2())) {
                        guideImageUrls.add(startupPage.getImage2());
                    }
                    if (!TextUtils.isEmpty(startupPage.getImage3())) {
                        guideImageUrls.add(startupPage.getImage3());
                    }
                    if (!TextUtils.isEmpty(startupPage.getImage4())) {
                        guideImageUrls.add(startupPage.getImage4());
                    }
                    if (!TextUtils.isEmpty(startupPage.getImage5())) {
                        guideImageUrls.add(startupPage.getImage5());
                    }
                    showGuidePages();
                } else {
                    enterApp();
                }
                break;
            }
            default:
                enterApp();
                break;
        }
    }

    @Override
    public void showSplashError(AGException exception) {
        // A failed startup page request still lets the user into the app.
        enterApp();
    }

    private void onCountdownTick() {
        // Zero or below ends the countdown; a jump time of 0 from the bean becomes -1 on the first
        // tick and ends it there.
        if (jumpTime <= 0) {
            countdownTimer.cancel();
            proceedAfterSplash();
        } else {
            advertiseSkipText.setText(getString(R.string.realme_aircon_skip) + " " + jumpTime);
        }
    }

    private void proceedAfterSplash() {
        // Only a first start needs location permission (request code 1) and GPS before routing;
        // later starts route straight to the main screen or a device page.
        if (isFirstStart) {
            if (!PermissionUtil.allPermissionsGranted(PermissionConstant.getLocationPermissions())) {
                PermissionUtil.requestLocationPermission(this, 1);
            } else {
                checkLocationAndProceed();
            }
        } else {
            routeMainOrDevice();
        }
    }
}
