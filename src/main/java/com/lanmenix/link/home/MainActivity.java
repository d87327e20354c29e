/*
 * Runs the app's tabbed home screen: six Lottie tab icons with matching labels choose which
 * fragment fills one content container, and homePageType records the chosen page. Tab clicks,
 * launch and new intents, event-bus messages and store settings mostly end in selectTab, which
 * restyles the tabs and calls switchFragment to hide every fragment and add or show the one for
 * homePageType. Fragments are built lazily, saved in onSaveInstanceState and restored in initData,
 * so homePageType has to be set before selectTab runs. The activity also syncs the primary watch
 * on bus messages, runs update and OTA checks on resume, and shows environment, crash-feedback and
 * underage dialogs.
 */
package com.lanmenix.link.home;

import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.airbnb.lottie.LottieAnimationView;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;
import com.lanmenix.R;
import com.lanmenix.databinding.LinkActivityMainBinding;
import com.lanmenix.iot.account.IAccountHelperKt;
import com.lanmenix.iot.common.BusImpl;
import com.lanmenix.iot.common.GlobalParas;
import com.lanmenix.iot.common.LibApp;
import com.lanmenix.iot.common.LibSDK;
import com.lanmenix.iot.common.annotation.CreatePresenter;
import com.lanmenix.iot.common.api.store.StoreInfo;
import com.lanmenix.iot.common.bean.ControlTabExtra;
import com.lanmenix.iot.common.db.data.devicedomain.DeviceDomainDataSourceHelper;
import com.lanmenix.iot.common.devices.BleDevice;
import com.lanmenix.iot.common.devices.Device;
import com.lanmenix.iot.common.devices.DeviceType;
import com.lanmenix.iot.common.dialogs.CommonDialog;
import com.lanmenix.iot.common.domain.DeviceDomain;
import com.lanmenix.iot.common.domain.UserInfoDomain;
import com.lanmenix.iot.common.dynamic.StoreManager;
import com.lanmenix.iot.common.eventbus.BaseMessage;
import com.lanmenix.iot.common.eventbus.EventBusHelper;
import com.lanmenix.iot.common.eventbus.NotificationMessage;
import com.lanmenix.iot.common.geofence.GeofenceHelper;
import com.lanmenix.iot.common.log.LogPath;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.model.DfuFirmwareBeanRes;
import com.lanmenix.iot.common.mvp.BaseActivity;
import com.lanmenix.iot.common.mvp.BaseFragment;
import com.lanmenix.iot.common.ota.OtaHelper;
import com.lanmenix.iot.common.permission.PermissionConstant;
import com.lanmenix.iot.common.rx.Optional;
import com.lanmenix.iot.common.share.utils.FileUtil;
import com.lanmenix.iot.common.statusbar.ImageViewStatusBatUtil;
import com.lanmenix.iot.common.statusbar.StatusConfig;
import com.lanmenix.iot.common.utils.AppUtil;
import com.lanmenix.iot.common.utils.GsonUtil;
import com.lanmenix.iot.common.utils.HeadsetNotificationManager;
import com.lanmenix.iot.common.utils.IntentUtils;
import com.lanmenix.iot.common.utils.SPUtils;
import com.lanmenix.iot.common.utils.ScreenUtil;
import com.lanmenix.iot.common.utils.StoreUtil;
import com.lanmenix.iot.common.utils.SyncDataWrapper;
import com.lanmenix.iot.common.widgets.floatingview.FloatingViewManager;
import com.lanmenix.iot.common.worker.WorkerUtil;
import com.lanmenix.iot.push.PushDataUtils;
import com.lanmenix.iot.push.dataBean.OtaDataBean;
import com.lanmenix.iot.statistics.StatisticsHelper;
import com.lanmenix.link.LinkApplication;
import com.lanmenix.link.cache.CacheHelper;
import com.lanmenix.link.devices.DeviceManager;
import com.lanmenix.link.devices.FeatureLoadFragment;
import com.lanmenix.link.devices.ota.OtaUpdateUtils;
import com.lanmenix.link.feedback.FeedbackUtil;
import com.lanmenix.link.feedback.ProblemActivity;
import com.lanmenix.link.home.health.HealthFragment;
import com.lanmenix.link.home.health.thirdhealthdata.GoogleFitDiffHelper;
import com.lanmenix.link.home.health.thirdhealthdata.IGoogleFit;
import com.lanmenix.link.home.user.UserFragment;
import com.lanmenix.link.location.entity.GeofenceMsg;
import com.lanmenix.link.service.IntelligentNotificationService;
import com.lanmenix.link.settings.userinfo.MineInfoActivity;
import com.lanmenix.link.updateApp.UpdateAppUtil;
import com.lanmenix.link.util.LanguageUtil;
import com.lanmenix.link.util.NotificationHelper;
import com.lanmenix.link.util.RateUtil;
import com.lanmenix.link.util.UserInfoUtil;
import com.lanmenix.link.util.Util;
import com.lanmenix.link.webinvoke.WebInvokeDispatcher;
import com.lanmenix.link.whitenoise.WhiteNoiseUtil;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * The presenter named in CreatePresenter is reached through mPersenter. setLoading and
 * showStoreInfo are the view callbacks, and the activity registers itself as install listener on
 * the FeatureLoadFragment it builds for the shop page.
 */
@CreatePresenter(presenter = MainActivityPresenter.class)
@StatusConfig(lightMode = false)
public class MainActivity extends BaseActivity<MainActivityPresenter> implements FeatureLoadFragment.InstallListener, IMainActivityView {
    /**
     * Assigned before super.onCreate runs, so base-class setup that calls initData already sees
     * it. It is null on a fresh launch, which makes initData choose a start page instead of
     * restoring fragments.
     */
    Bundle savedState;
    /**
     * Static flag set in onCreate and not reset anywhere in this class.
     */
    public static boolean created = false;
    private MainFragment mainFragment;
    private BaseFragment coldplayFragment;
    /**
     * currentFragment is the fragment switchFragment showed last; onBackPressed and isSportShowing
     * compare it by reference. sportFragment is a plain Fragment because it comes from a router
     * lookup.
     */
    private Fragment currentFragment, sportFragment;
    private BaseFragment shopFragment;
    private UserFragment userFragment;
    private HealthFragment healthFragment;
    private FeatureLoadFragment featureLoadFragment;
    /**
     * Only written to and read from the instance state bundle under isStartAppSource.
     */
    private boolean startedFromAppSource;
    /**
     * The selected page. switchFragment reads it, so callers set it (often through getTabView)
     * before they call selectTab; it is saved and restored by enum name under KEY_FRAGMENT.
     */
    public HomePageType homePageType = HomePageType.MAIN;
    /**
     * True only when switchFragment has just created the fragment for the page; addOrShowFragment
     * adds a fragment to the container only in that case and otherwise shows it.
     */
    private boolean firstCreated = false;
    private int pageIndex = 1;
    /**
     * elapsedRealtime of the back press that last showed the exit toast; it starts at 0, so the
     * first press is compared with device uptime and shows the toast.
     */
    private long lastBackPressTime;
    /**
     * Both flags are written by showStoreInfo from the server's store settings.
     */
    public static boolean mallTabEnabled = false;
    public static boolean communityTabEnabled = false;
    private IGoogleFit googleFit;
    /**
     * tabIcons and tabLabels are filled in the same order in initViews; selectTab and
     * selectTabKeepPlayback pair index i in one list with index i in the other.
     */
    private List<LottieAnimationView> tabIcons = new ArrayList<>();
    private List<TextView> tabLabels = new ArrayList<>();
    /**
     * Cached primary watch. Most sync-related messages refresh it from DeviceManager, and it keeps
     * its old value when no primary watch is found.
     */
    private BleDevice watchDevice;
    /**
     * Set by the wake-up, exercise-end and reconnect messages for the watch and cleared by types
     * 10910 and 10911; type 109 only syncs while it is true.
     */
    private boolean needSync = false;
    private LinkActivityMainBinding binding;
    /**
     * Device parsed from a web-invoke intent, held until the main fragment exists;
     * openDeviceFromWebInvoke clears it after handing it over.
     */
    private Device pendingDevice;
    /**
     * Kept in a field so the no-button handler can dismiss the environment dialog.
     */
    private CommonDialog dialog;

    /**
     * The shop and coldplay pages may consume back first, but only while they are the shown page.
     * Otherwise a second press less than 2000 ms after the toast moves the task to the background
     * instead of finishing the activity. Example: presses at 10 000 ms and 11 500 ms differ by 1
     * 500, so the second one backgrounds the app; a second press at 13 000 ms shows the toast
     * again.
     */
    @Override
    public void onBackPressed() {
        if (shopFragment != null && currentFragment == shopFragment && shopFragment.handleBackPressed()) {
            return;
        }
        if (coldplayFragment != null && currentFragment == coldplayFragment && coldplayFragment.handleBackPressed()) {
            return;
        }
        boolean isRepeatedly = (SystemClock.elapsedRealtime() - lastBackPressTime) < 2000;
        if (isRepeatedly) {
            moveTaskToBack(true);
            GlobalParas.sessionActive = true;
        } else {
            // Only the press that shows the toast records its time, so each slow press opens a new
            // two-second window.
            lastBackPressTime = SystemClock.elapsedRealtime();
            showToast(R.string.exit_app);
        }
    }

    /**
     * Checks the environment and toggles the notification service before handling the launch
     * intent's device, web-invoke, app-update and headset extras. A ranking extra schedules a
     * sport-tab switch and a dialog message; the presenter's delayed auth check and the account
     * helper's onAppStart run last.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Stored before super.onCreate because setup inside the base class can already need it.
        savedState = savedInstanceState;
        LogUtil.saveVerbose("savedInstanceState:" + (savedInstanceState == null ? "null" : savedInstanceState));
        super.onCreate(savedInstanceState);

        checkEnvironment();
        toggleNotificationService();
        // Static and global flags that code outside this activity can read; both are set before
        // the intent handlers run.
        created = true;
        GlobalParas.sessionActive = true;
        ImageViewStatusBatUtil.setStatusBar(this, 0, null);

        handleDeviceLaunch();
        handleWebInvoke();
        handleAppUpdatePush();
        handleHeadsetPush();
        String localRegion = SPUtils.get(mActivity, "local_region", "");

        final Locale locale = this.getResources().getConfiguration().locale;
        String langCode = locale.getLanguage();
        Map<String, String> remap = new HashMap<>();
        remap.put("in", "en");
        remap.put("id", "in");
        StoreManager.showProductDetail(mActivity);
        // Clears the stored APPUPDATE_VERSION entry on every creation of this activity.
        SPUtils.remove("APPUPDATE_VERSION");
        // Reads the ranking extra of the launch intent; unlike in onNewIntent, a found extra does
        // not stop the steps that follow.
        boolean hasOpsFromRank = handleRankIntent(getIntent(), "onCreate");
        mPersenter.delayAuthCheck();
        IAccountHelperKt.getAccountHelper().onAppStart(this);
    }

    /**
     * Compares the environment label stored in edition_control.txt in the app files directory with
     * the label chosen by the BusImpl flags: bleScanEnabled picks the first label, otherwise
     * logEnabled picks the second, otherwise the third. A mismatch shows a tips dialog and a match
     * writes the same label back. With no file or an empty one, the current label is written so
     * the next launch has something to compare against.
     */
    private void checkEnvironment() {
        String editionControl = "";
        if (FileUtil.isNonEmptyFile(mActivity.getFilesDir() + "/edition_control.txt")) {
            editionControl = readEditionControl();
            // An empty read, including one after an IOException that readEditionControl swallows,
            // skips both the dialog and the rewrite.
            if (!TextUtils.isEmpty(editionControl)) {
                if (BusImpl.bleScanEnabled) {
                    if (!editionControl.equals("正式环境")) {
                        showEnvironmentTipsDialog(getString(R.string.formal_environment_tips));
                    } else {
                        Util.writeEditionControl("正式环境", mActivity);
                    }
                } else if (BusImpl.logEnabled) {
                    if (!editionControl.equals("试用环境")) {
                        showEnvironmentTipsDialog(getString(R.string.on_trial_environment_tips));
                    } else {
                        Util.writeEditionControl("试用环境", mActivity);
                    }
                } else {
                    if (!editionControl.equals("测试环境")) {
                        showEnvironmentTipsDialog(getString(R.string.text_environment_tips));
                    } else {
                        Util.writeEditionControl("测试环境", mActivity);
                    }
                }
            }
        } else {
            if (BusImpl.bleScanEnabled) {
                Util.writeEditionControl("正式环境", mActivity);
            } else if (BusImpl.logEnabled) {
                Util.writeEditionControl("试用环境", mActivity);
            } else {
                Util.writeEditionControl("测试环境", mActivity);
            }
        }
    }

    /**
     * Reads the whole file into one buffer sized by available() and decodes it with the platform
     * default charset; a missing file or any I/O error is only printed and yields an empty string.
     */
    private String readEditionControl() {
        String content = "";
        try (FileInputStream fis = openFileInput("edition_control.txt")) {
            byte[] buffer = new byte[fis.available()];
            fis.read(buffer);
            content = new String(buffer);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return content;
    }

    /**
     * The yes button opens this app's system details page and the no button runs onTipsDeclined,
     * which needs the dialog field set here.
     */
    public void showEnvironmentTipsDialog(String tips) {
        dialog = new CommonDialog(mActivity, CommonDialog.TYPE.TEXT_CENTER);
        dialog.setMessage(tips);
        dialog.setYesButton(getString(R.string.environment_tips_yes), () -> openAppSettings());
        dialog.setNoButton(getString(R.string.environment_tips_no), () -> onTipsDeclined());
        dialog.show();
    }

    private void openAppSettings() {
        // ACTION_APPLICATION_DETAILS_SETTINGS uses a package: URI to know which app's details page
        // to open.
        Uri packageURI = Uri.parse("package:" + mActivity.getPackageName());
        Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI);
        startActivity(intent);
    }

    /**
     * Calls clearActivities on the application and then dismisses the dialog stored by
     * showEnvironmentTipsDialog.
     */
    private void onTipsDeclined() {
        LinkApplication.getInstance().clearActivities();
        dialog.dismiss();
    }

    /**
     * A ranking extra wins: when it is present the method returns before setIntent, so getIntent
     * keeps the previous intent and no later handler runs. Otherwise the new intent replaces the
     * old one, the action string picks a tab, and a stored OTA push under key "1" selects the main
     * tab and starts a firmware check for that device.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        LogUtil.debugAndSave("onNewIntent---》" + intent.getAction(), LogPath.logDir);
        if (handleRankIntent(intent, "onNewIntent")) {
            return;
        }
        // Must come before the handlers below, because they read getIntent() and not the
        // parameter.
        setIntent(intent);
        handleDeviceLaunch();
        handleWebInvoke();
        if ("com.lanmenix.link.home.MainActivity".equals(intent.getAction())) {
            selectTab(getTabView(HomePageType.HEALTH));
        } else if ("com.lanmenix.iot.ACTION_APP_HOME".equals(intent.getAction())) {
            selectTab(getTabView(HomePageType.MAIN));
        } else if (("com.lanmenix.iot.ACTION_APP_SPORT").equals(intent.getAction())) {
            selectTab(getTabView(HomePageType.SPORT));
        } else if (("com.lanmenix.iot.ACTION_APP_SCENE").equals(intent.getAction())) {
            // selectTab with the main page runs switchFragment, which creates mainFragment if
            // needed, so it is non-null when clickDiscoverTab is called.
            selectTab(getTabView(HomePageType.MAIN));
            mainFragment.clickDiscoverTab();
        }

        // The push entry stays stored until handleOtaPush finds the device in the local database;
        // with no match it is left in place, and initHomePage also looks at it.
        String otaBeanStr = PushDataUtils.getInstance().getPushData("1");
        if (!TextUtils.isEmpty(otaBeanStr)) {
            selectTab(getTabView(HomePageType.MAIN));
            OtaDataBean otaBean = GsonUtil.fromJson(otaBeanStr, OtaDataBean.class);
            Device device = new Device(otaBean.getMac(), otaBean.getName());
            // loadOptionalByMac signals a missing device through an empty Optional, and the
            // subscriber only acts when one is present.
            DeviceDomainDataSourceHelper.getInstance().loadOptionalByMac(device.getMac())
                    .subscribe(optional -> handleOtaPush(device, otaBean, optional));
        }

        handleAppUpdatePush();
        handleHeadsetPush();
    }

    /**
     * For a device known locally, copies its stored firmware version onto the bare Device built
     * from the push so OtaHelper has a current version to compare, runs the default update check
     * with 5000 as its numeric argument, removes the push entry so it is handled once, and reports
     * the pushed name and version through the presenter.
     */
    private void handleOtaPush(Device device, OtaDataBean otaDataBean, Optional optional) throws Exception {
        if (optional.isPresent()) {
            LogUtil.debugCallerAndSave("onNewIntent---》  setOtaModeVersion:" + ((DeviceDomain) optional.get()).getFirmwareVersion(), LogPath.dfuDir);
            device.setOtaModeVersion(((DeviceDomain) optional.get()).getFirmwareVersion());
            OtaHelper.checkNeedUpdateDefault(this, device, 5000);
            PushDataUtils.getInstance().removePushData("1");
            mPersenter.reportFirmwareUpdate(otaDataBean.getName(), otaDataBean.getVersion());
        }
    }

    /**
     * Compared by reference, so it is also true while neither field has been set.
     */
    public boolean isSportShowing() {
        return currentFragment == sportFragment;
    }

    /**
     * Looks for a ControlTabExtra parcelable under OBJECT1. When found, the sport-tab switch is
     * posted with a 500 ms delay and the ranking message with 1000 ms, so the sport page is
     * selected before the message goes out. The return value lets onNewIntent stop early.
     */
    private boolean handleRankIntent(Intent intent, String log) {
        LogUtil.debugAndSave("Ranking_MainActivitycheckIsFromRankNotify" + log, LogPath.sportDir);
        ControlTabExtra controlTabExtra = (ControlTabExtra) IntentUtils.getParcelableExtra(intent, "OBJECT1");
        boolean hasExtra = controlTabExtra != null;
        LogUtil.debug("DBFF", "Ranking_extra=" + controlTabExtra);
        if (hasExtra) {
            postHandler(() -> switchToSportTab(), 500);
            postHandler(() -> postRankingDialogMessage(controlTabExtra), 1000);
        }
        return hasExtra;
    }

    /**
     * Does nothing when sport is already the page; otherwise it tracks the visit like a sport tab
     * click and selects the sport icon directly instead of going through getTabView.
     */
    private void switchToSportTab() {
        if (homePageType != HomePageType.SPORT) {
            trackLevelOnePage("sport");
            onEventTrack("JumpSport");
            homePageType = HomePageType.SPORT;

            selectTab(binding.sportImage);
        }
    }

    /**
     * Posts the extra on the default EventBus as message type 10000; it uses no instance state,
     * hence static.
     */
    private static void postRankingDialogMessage(ControlTabExtra extra) {
        LogUtil.debugAndSave("Ranking_MainActivity发送排名弹窗消息", LogPath.sportDir);
        EventBus.getDefault().post(new BaseMessage<>(10000, extra));
    }

    //处理安装包更新推送
    private void handleAppUpdatePush() {
        // Only intents with a pushType extra are handled; pushType "2" opens the app download page
        // and any other value is only logged.
        if (!getIntent().hasExtra("pushType")) {
            return;
        }
        String pushType = getIntent().getStringExtra("pushType");
        LogUtil.saveVerbose("handleAppUpdatePushMessage pushType: " + pushType);

        if ("2".equals(pushType)) {
            AppUtil.openAppDownloadPage(this);
        }
    }

    /**
     * The open time is saved on every call, even without the extra. With a
     * KEY_HEADSET_CONNECTED_NOTIFICATION mac, the push click is tracked, the main tab is selected
     * if another page is set, and a logged-out user is sent to login. In onCreate homePageType is
     * still MAIN from its initializer, so only calls from onNewIntent can switch the tab.
     */
    private void handleHeadsetPush() {
        HeadsetNotificationManager.getInstance().saveLinkOpenTime();
        if (!getIntent().hasExtra("KEY_HEADSET_CONNECTED_NOTIFICATION")) {
            return;
        }
        String mac = getIntent().getStringExtra("KEY_HEADSET_CONNECTED_NOTIFICATION");
        String name = getIntent().getStringExtra("KEY_DEVICE_NAME");
        LogUtil.debugAndSave("handleHeadsetConnectedPushMessage name: " + name + " mac: " + mac, LogPath.logDir);
        trackPreinstalledAudioBinding(name);
        if (homePageType != HomePageType.MAIN) {
            homePageType = HomePageType.MAIN;
            selectTab(getTabView(homePageType));
        }

        if (!CacheHelper.isLoggedIn()) {
            IAccountHelperKt.getAccountHelper().login(getContext());
        }
    }

    /**
     * The device_id field carries the device name from the intent, not the mac; login_status is
     * logged or no_log.
     */
    private void trackPreinstalledAudioBinding(String name) {
        Bundle bundle = new Bundle();
        bundle.putString("device_id", name);
        bundle.putString("model", com.lanmenix.iot.common.utils.Util.getPhoneModel());
        bundle.putString("login_status", CacheHelper.isLoggedIn() ? "logged" : "no_log");
        StatisticsHelper.Companion.getApi().onEvent("home", "click_preinstalled_audio_device_binding_push_click", bundle);
    }

    /**
     * Disables and then re-enables the IntelligentNotificationService component; DONT_KILL_APP
     * keeps the running app from being stopped by either state change.
     */
    private void toggleNotificationService() {
        PackageManager pm = getPackageManager();
        pm.setComponentEnabledSetting(new ComponentName(this, IntelligentNotificationService.class), PackageManager.COMPONENT_ENABLED_STATE_DISABLED,  PackageManager.DONT_KILL_APP);
        pm.setComponentEnabledSetting(new ComponentName(this, IntelligentNotificationService.class), PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
    }

    /**
     * The add order fixes the index pairing that selectTab relies on, so a new tab must go into
     * both lists at the same position. Sport is third in the lists even though its click listener
     * is registered last.
     */
    @Override
    public void initViews() {
        super.initViews();
        tabIcons.add(binding.mainImage);
        tabIcons.add(binding.healthImage);
        tabIcons.add(binding.sportImage);
        tabIcons.add(binding.coldplayImage);
        tabIcons.add(binding.shopImage);
        tabIcons.add(binding.userImage);

        tabLabels.add(binding.mainText);
        tabLabels.add(binding.healthText);
        tabLabels.add(binding.sportText);
        tabLabels.add(binding.coldplayText);
        tabLabels.add(binding.shopText);
        tabLabels.add(binding.userText);

        binding.mainTab.setOnClickListener(this::onHomeTabClick);
        binding.healthTab.setOnClickListener(this::onHealthTabClick);
        binding.coldplayTab.setOnClickListener(this::onColdplayTabClicked);
        binding.shopTab.setOnClickListener(this::onShopTabClicked);
        binding.userTab.setOnClickListener(this::onUserTabClicked);
        binding.sportTab.setOnClickListener(this::onSportTabClicked);
        // The red-dot observer is tied to this activity's lifecycle; the floating view is attached
        // only when silentModeEnabled is set.
        observeRedDot();
        initFloatingView();
    }

    /**
     * A click on the current page is ignored, so it produces no tracking event and no fragment
     * transaction. The page is set before selectTab because switchFragment reads homePageType, not
     * the clicked view.
     */
    private void onHomeTabClick(View view) {
        //首页
        if (homePageType == HomePageType.MAIN) {
            return;
        }
        homePageType = HomePageType.MAIN;
        trackLevelOnePage("home");
        onEventTrack("JumpHome");
        selectTab(binding.mainImage);
    }

    /**
     * While white noise plays, every click opens the white-noise page first, even when health is
     * already selected. Switching to health then uses selectTabKeepPlayback so the animated health
     * icon is not started while the playing GIF is shown in its place.
     */
    private void onHealthTabClick(View view) {
        //健康页面
        if (WhiteNoiseUtil.Companion.isPlaying()) {
            openWhiteNoise();
        }
        if (homePageType == HomePageType.HEALTH) {
            return;
        }
        homePageType = HomePageType.HEALTH;
        trackLevelOnePage("health");
        onEventTrack("JumpHealth");
        if (WhiteNoiseUtil.Companion.isPlaying()) {
            selectTabKeepPlayback(binding.healthImage);
        } else {
            selectTab(binding.healthImage);
        }
    }

    /**
     * Besides the level-one tracking, which names this page explore, a separate discover event is
     * sent under the mall category.
     */
    private void onColdplayTabClicked(View view) {
        //圈子
        if (homePageType == HomePageType.COLDPLAY) {
            return;
        }
        StatisticsHelper.Companion.getApi().onEvent("mall", "discover_coolplay_clicks", null);
        homePageType = HomePageType.COLDPLAY;
        trackLevelOnePage("explore");
        onEventTrack("JumpDiscover");
        selectTab(binding.coldplayImage);
    }

    /**
     * Also records whether the user is logged in through trackMallClick before the shop page is
     * shown.
     */
    private void onShopTabClicked(View view) {
        //商城
        if (homePageType == HomePageType.SHOP) {
            return;
        }
        homePageType = HomePageType.SHOP;
        trackLevelOnePage("mall");
        onEventTrack("JumpShop");
        trackMallClick();
        selectTab(binding.shopImage);
    }

    /**
     * Same steps as the other tab handlers; the tracked page name is me.
     */
    private void onUserTabClicked(View view) {
        //个人中心
        if (homePageType == HomePageType.USER) {
            return;
        }
        homePageType = HomePageType.USER;
        trackLevelOnePage("me");
        onEventTrack("JumpAccount");
        selectTab(binding.userImage);
    }

    /**
     * Same steps as switchToSportTab, which the ranking intent uses to reach this page.
     */
    private void onSportTabClicked(View view) {
        //运动
        if (homePageType == HomePageType.SPORT) {
            return;
        }
        trackLevelOnePage("sport");
        onEventTrack("JumpSport");
        homePageType = HomePageType.SPORT;
        selectTab(binding.sportImage);
    }

    /**
     * Finds the given view by id among tabIcons: the match plays its animation and gets a black
     * label, and every other icon is reset to progress 0 with its animation cancelled and a grey
     * label. It then swaps fragments for homePageType, not for the view passed in, and finally
     * hands any pending web-invoke device to the main fragment, which exists only after the main
     * page has been shown once.
     */
    private void selectTab(LottieAnimationView lottieAnimationView) {
        int id = lottieAnimationView.getId();
        for (int i = 0; i < tabIcons.size(); i++) {
            if (id == tabIcons.get(i).getId()) {
                tabIcons.get(i).playAnimation();
                tabLabels.get(i).setTextColor(getResources().getColor(R.color.black));
            } else {
                tabIcons.get(i).setProgress(0);
                tabIcons.get(i).cancelAnimation();
                tabLabels.get(i).setTextColor(Color.parseColor("#9D9D9D"));
            }
        }
        switchFragment();
        openDeviceFromWebInvoke(pendingDevice);
    }

    /**
     * Like selectTab but leaves the target icon and label untouched; updateWhiteNoiseState then
     * decides how the health slot looks, because the animated icon is hidden while the playing GIF
     * is visible.
     */
    private void selectTabKeepPlayback(LottieAnimationView lottieAnimationView) {
        int id = lottieAnimationView.getId();

        for (int i = 0; i < tabIcons.size(); i++) {
            if (id != tabIcons.get(i).getId()) {
                tabIcons.get(i).setProgress(0);
                tabIcons.get(i).cancelAnimation();
                tabLabels.get(i).setTextColor(Color.parseColor("#9D9D9D"));
            }
        }
        updateWhiteNoiseState();
        switchFragment();
        openDeviceFromWebInvoke(pendingDevice);
    }

    /**
     * Logged-out users get the login flow and no navigation; logged-in users are routed by ARouter
     * path to the white-noise page.
     */
    private void openWhiteNoise() {
        if (!CacheHelper.isLoggedIn()) {
            IAccountHelperKt.getAccountHelper().login(getContext());
            return;
        }
        ARouter.getInstance().build("/link/VIEW_WHITE_NOISE").navigation();
    }

    /**
     * Sends Y or N for the login state with the mall click event.
     */
    private void trackMallClick() {
        Bundle bundle = new Bundle();
        bundle.putString("mall_click_login", CacheHelper.isLoggedIn() ? "Y" : "N");
        StatisticsHelper.Companion.getApi().onEvent("mall", "mall_click", bundle);
    }

    /**
     * Shared event for top-level page switches; the page value is the short name each tab handler
     * passes, such as home, health or me.
     */
    private void trackLevelOnePage(String page) {
        Bundle bundle = new Bundle();
        bundle.putString("page", page);
        StatisticsHelper.Companion.getApi().onEvent("main_container", "level_one_page_click", bundle);
    }

    /**
     * Besides returning the icon for a page, it sets homePageType to that page, so
     * selectTab(getTabView(x)) both styles the tab and makes switchFragment show x. MAIN and any
     * value not listed fall to the default branch and select the main page.
     */
    private LottieAnimationView getTabView(HomePageType pageType) {
        switch (pageType) {
            case SHOP:
                homePageType = HomePageType.SHOP;
                return binding.shopImage;
            case COLDPLAY:
                homePageType = HomePageType.COLDPLAY;
                return binding.coldplayImage;
            case USER:
                homePageType = HomePageType.USER;
                return binding.userImage;
            case HEALTH:
                homePageType = HomePageType.HEALTH;
                return binding.healthImage;
            case SPORT:
                homePageType = HomePageType.SPORT;
                return binding.sportImage;
            default:
                homePageType = HomePageType.MAIN;
                return binding.mainImage;
        }
    }

    /**
     * Dispatches bus messages by numeric type. The watch-related cases re-read the primary watch
     * first and act only when the message's device has the same mac. Sync rules differ: wake-up
     * and exercise-end messages sync at once, a reconnect syncs only when the ten-minute rule of
     * isSyncDue holds, and type 109 syncs only when needSync is set and that rule holds.
     */
    @Override
    public void handleMessage(BaseMessage message) {
        super.handleMessage(message);
        switch (message.getType()) {
            case 5005:
                // Type 5005 carries a DfuFirmwareBeanRes; onResume passes the same number to
                // checkOtaUpdate.
                OtaUpdateUtils.OtaUtils.INSTANCE.getUpdateUtils().onBleFirmwareResult((DfuFirmwareBeanRes) message.getData());
                break;
            //注销google fit的登录状态
            case 1001:
                // googleFit is only assigned in initData under this same availability check, so
                // the guard covers that field.
                if (GoogleFitDiffHelper.Companion.isFeatureAvailable()) {
                    googleFit.logout(this);
                }
                break;
            case 215: {
                LogUtil.debugAndSave("收到远程服务的围栏触发=" + message.toString(), LogPath.sportDir);
                GeofenceMsg geofenceMsg = (GeofenceMsg) message.getData();
                // Stores the in or out state for the fence id carried by the GeofenceMsg.
                GeofenceHelper.getManager().setFenceStatus(geofenceMsg.getIdStr(), geofenceMsg.getInOrOut());
                break;
            }
            case 107:
                LogUtil.debugAndSave("HealthTable_BUS_TYPE_账号登出--->", LogPath.homeCardDir);
                // Posting 0 hides the user-tab dot, because updateRedDot shows it only for counts
                // above 0.
                MainRedDotManager.getInstance().getTotalRedDot().postValue(0);
                break;
            // Registers push, shows cached store info or requests it and shows the result in the
            // callback, then rechecks sport regions.
            case 200:
                mPersenter.registerPush();
                if (StoreUtil.storeInfo != null) {
                    showStoreInfo(StoreUtil.storeInfo);
                } else {
                    // The callback ignores its Boolean and reads StoreUtil.storeInfo again after
                    // the request.
                    StoreUtil.requestStoreStatus(this::onStoreUpdatedByShop);
                }
                mPersenter.checkSportRegionsFromNetwork();
                break;
            case 130:
                if (message.getData() != null && (message.getData() instanceof BleDevice) || (message.getData() instanceof Device)) {
                    if (DeviceManager.getPrimaryDevice(DeviceType.WATCH) != null) {
                        // The primary device is cast to BleDevice; when none is found the
                        // previously cached watch stays in use.
                        watchDevice = (BleDevice) DeviceManager.getPrimaryDevice(DeviceType.WATCH);
                    }
                    if (watchDevice != null && ((Device) message.getData()).getMac().equals(watchDevice.getMac())) {
                        com.lanmenix.iot.common.utils.Util.reportBackgroundSync("user_wake_up_after");
                        // needSync stays set until a 10910 or 10911 message for the same watch
                        // clears it, so a later type 109 can sync again.
                        needSync = true;
                        LogUtil.debugAndSave("睡眠结束 去同步\n", LogPath.healthDir);
                        syncWatchData(watchDevice);
                    }
                }
                break;
            case 127:
                //接收运动结束同步数据
                if (message.getData() != null && (message.getData() instanceof BleDevice) || (message.getData() instanceof Device)) {
                    if (DeviceManager.getPrimaryDevice(DeviceType.WATCH) != null) {
                        // Same refresh of the cached watch as in the wake-up case.
                        watchDevice = (BleDevice) DeviceManager.getPrimaryDevice(DeviceType.WATCH);
                    }
                    if (watchDevice != null && ((Device) message.getData()).getMac().equals(watchDevice.getMac())) {
                        com.lanmenix.iot.common.utils.Util.reportBackgroundSync("device_exercise_end_after");
                        needSync = true;
                        LogUtil.debugAndSave("运动结束 去同步\n", LogPath.healthDir);
                        syncWatchData(watchDevice);
                    }
                }
                break;
            case 109:
                if (DeviceManager.getPrimaryDevice(DeviceType.WATCH) != null) {
                    watchDevice = (BleDevice) DeviceManager.getPrimaryDevice(DeviceType.WATCH);
                }
                // Example: a stored sync 15 minutes ago gives 900 000 ms, more than 600 000, so a
                // pending sync runs; one 5 minutes ago does not.
                if (watchDevice != null && isSyncDue(watchDevice.getMac()) && needSync) {
                    com.lanmenix.iot.common.utils.Util.reportBackgroundSync("app_auto_sync");
                    LogUtil.debugAndSave("进入前台 十分钟内没同步过 去同步\n", LogPath.healthDir);
                    syncWatchData(watchDevice);
                }
                break;
            case 108:
                if (DeviceManager.getPrimaryDevice(DeviceType.WATCH) != null) {
                    watchDevice = (BleDevice) DeviceManager.getPrimaryDevice(DeviceType.WATCH);
                }
                if (message.getData() != null) {
                    Device device = (Device) message.getData();
                    if (watchDevice != null && device.getMac().equals(watchDevice.getMac())) {
                        com.lanmenix.iot.common.utils.Util.reportBackgroundSync("device_disconnect_thirty_mins_reconnect");
                        needSync = true;
                        // needSync is set even when the ten-minute window blocks this sync, which
                        // leaves it for a later type 109.
                        if (isSyncDue(device.getMac())) {
                            LogUtil.debugAndSave("主设备连接成功 十分钟内无同步 去同步\n", LogPath.healthDir);
                            syncWatchData(watchDevice);
                        }
                    }
                }
                break;
            case 10910:
            case 10911:
                if (DeviceManager.getPrimaryDevice(DeviceType.WATCH) != null) {
                    watchDevice = (BleDevice) DeviceManager.getPrimaryDevice(DeviceType.WATCH);
                }
                if (message.getData() != null) {
                    Device device = (Device) message.getData();
                    if (watchDevice != null && device.getMac().equals(watchDevice.getMac())) {
                        // Both types clear the pending flag for the primary watch without starting
                        // a sync.
                        needSync = false;
                    }
                }
                break;
            case 101:
                LogUtil.debugAndSave("BUS_TYPE_UNBIND_DEVICE >>>", LogPath.healthDir);
                // Logs and asks the presenter to check the device list.
                mPersenter.checkEmptyDeviceList();
                break;
            case 10913:
                LogUtil.debugAndSave("BUS_TYPE_PRIMARY_DEVICE_CHANGE >>>", LogPath.healthDir);
                // Only a BleDevice payload replaces the cached watch; notifications are then
                // refreshed with force and the device data is uploaded.
                if (message.getData() instanceof BleDevice) {
                    watchDevice = (BleDevice) message.getData();
                    NotificationHelper.getInstance().refreshDevicesWithForce(true);
                    mPersenter.uploadDeviceData(watchDevice);
                }
                break;
            case 505:
                // The first red dot gets the count held by CacheHelper.
                MainRedDotManager.getInstance().getFirstRedDot().postValue(CacheHelper.getInstance().getCount());
                break;
            case 506:
                // The assignment inside the call sets homePageType to USER before getTabView,
                // which sets it again and returns the user icon.
                selectTab(getTabView(homePageType = HomePageType.USER));
                break;
            case 10010:
                // Clearing the cached store info forces a new request; the callback shows the
                // result and sport regions are rechecked.
                StoreUtil.storeInfo = null;
                StoreUtil.requestStoreStatus(this::onStoreUpdatedByColdplay);
                mPersenter.checkSportRegionsFromNetwork();
                break;
            case 1010:
                // runOnUiThread runs the action at once on the main thread and posts it otherwise,
                // so the visibility change happens on the UI thread whichever thread delivered the
                // message.
                runOnUiThread(this::showSubHeader);
                break;
            case 1011:
                runOnUiThread(this::hideSubHeader);
                break;
            case 5101:
            case 5102:
            case 5103:
            case 5104: {
                BleDevice bleDevice = (BleDevice) message.getData();
                if (bleDevice != null) {
                    // Both presenter handlers get the same message type and device; a null payload
                    // is ignored.
                    mPersenter.handleWatchSleepWake(message.getType(), bleDevice);
                    mPersenter.handleRemoteCommand(message.getType(), bleDevice);
                }
                break;
            }
            default:
                break;
        }
    }

    /**
     * Ignores the Boolean and shows whatever StoreUtil.storeInfo holds after the request.
     */
    private void onStoreUpdatedByShop(Boolean aBoolean) {
        showStoreInfo(StoreUtil.storeInfo);
    }

    /**
     * Same as onStoreUpdatedByShop; used after type 10010 cleared the cached info.
     */
    private void onStoreUpdatedByColdplay(Boolean aBoolean) {
        showStoreInfo(StoreUtil.storeInfo);
    }

    /**
     * Shows the view with id linear_layout; hideSubHeader uses GONE, which also removes its space
     * from the layout.
     */
    private void showSubHeader() {
        findViewById(R.id.linear_layout).setVisibility(View.VISIBLE);
    }

    private void hideSubHeader() {
        findViewById(R.id.linear_layout).setVisibility(View.GONE);
    }

    /**
     * Picks the manager for the device's type and starts a sync with the shared SyncDataWrapper
     * instance.
     */
    private void syncWatchData(BleDevice device) {
        DeviceManager.getDefaultDeviceManager(device).startSyncData(device, SyncDataWrapper.Init.INSTANCE.getSharedInstance());
    }

    /**
     * True when the stored sync time lies more than ten minutes (600 000 ms) from now in either
     * direction; abs makes a stored time in the future count too. With no stored time the default
     * of -1 gives a difference of the current time plus one, so a watch with no recorded sync is
     * always due.
     */
    public boolean isSyncDue(String mac) {
        long currentTime = new Date().getTime();
        long lastSyncTime = getLastSyncTime(mac);
        return Math.abs(currentTime - lastSyncTime) > 10 * 60 * 1000;
    }

    /**
     * The key joins the user id, the mac's String.hashCode and a fixed suffix, so each user and
     * device pair has its own entry; -1 is returned when the entry is absent.
     */
    public long getLastSyncTime(String mac) {
        return (long) SPUtils.get(LibApp.getContext(), BusImpl.getInstance().getUserId() + "-" + mac.hashCode() + "-SYNC_DEVICE_TIME_KEY", -1L);
    }

    /**
     * Lifecycle-bound observer, so updates stop once the activity is destroyed.
     */
    private void observeRedDot() {
        MainRedDotManager.getInstance().getTotalRedDot().observe(this, this::updateRedDot);
    }

    /**
     * Any positive count shows the dot; zero or a negative count hides it.
     */
    private void updateRedDot(Integer count) {
        boolean visible = count > 0;
        binding.userRedDot.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Stores each added fragment under the key initData reads back: simple class names for main,
     * user and health, fixed fragment_ keys for shop, coldplay and sport. Fragments not added are
     * skipped, so initData gets null for them and switchFragment creates them on demand. The page
     * is saved by enum name.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        FragmentManager fragmentManager = getSupportFragmentManager();

        if (mainFragment != null && mainFragment.isAdded()) {
            fragmentManager.putFragment(outState, mainFragment.getClass().getSimpleName(), mainFragment);
        }

        if (shopFragment != null && shopFragment.isAdded()) {
            fragmentManager.putFragment(outState, "fragment_shop", shopFragment);
        }

        if (userFragment != null && userFragment.isAdded()) {
            fragmentManager.putFragment(outState, userFragment.getClass().getSimpleName(), userFragment);
        }

        if (coldplayFragment != null && coldplayFragment.isAdded()) {
            fragmentManager.putFragment(outState, "fragment_coldplay", coldplayFragment);
        }

        if (sportFragment != null && sportFragment.isAdded()) {
            fragmentManager.putFragment(outState, "fragment_sport", sportFragment);
        }

        if (healthFragment != null && healthFragment.isAdded()) {
            fragmentManager.putFragment(outState, healthFragment.getClass().getSimpleName(), healthFragment);
        }

        outState.putBoolean("isStartAppSource", startedFromAppSource);
        outState.putString("KEY_FRAGMENT", homePageType.name());
        super.onSaveInstanceState(outState);
    }

    /**
     * Shows or hides the sport tab and persists the choice as TAB_SPORT, which initData reads on
     * the next start to show the tab before any new answer arrives.
     */
    @Override
    public void setLoading(boolean isShow) {
        if (isShow) {
            SPUtils.put(mActivity, "TAB_SPORT", true);
            binding.sportTab.setVisibility(View.VISIBLE);
        } else {
            SPUtils.put(mActivity, "TAB_SPORT", false);
            binding.sportTab.setVisibility(View.GONE);
        }
    }

    /**
     * Forwards the result only to MainFragment instances among the attached fragments; other
     * fragments get nothing from here.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        for (Fragment fragment : fragments) {
            if (fragment instanceof MainFragment) {
                fragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    /**
     * Logged-in users may see a rate prompt and get the worker notification id call; logged-out
     * users have scheduled work cancelled.
     */
    @Override
    protected void onStart() {
        super.onStart();
        if (CacheHelper.isLoggedIn()) {
            reserved();
            RateUtil.promptRateIfNeeded(this);
            WorkerUtil.Companion.getNotificationId();
        } else {
            WorkerUtil.Companion.cancelScheduledWork();
        }
    }

    /**
     * A failed request still goes through the call-permission follow-up, which acts only for
     * request code 1.
     */
    @Override
    public void requestPermissionsFail(int requestCode) {
        super.requestPermissionsFail(requestCode);
        requestCallPermission(requestCode);
    }

    /**
     * Code 3 posts notification message 211 and refreshes the main header, so mainFragment must
     * exist by then. Every code then goes through requestCallPermission.
     */
    @Override
    public void requestPermissionsSuccess(int requestCode) {
        super.requestPermissionsSuccess(requestCode);
        if (requestCode == 2) {
            LogUtil.saveVerbose("来电提醒的权限打开");
        } else if (requestCode == 3) {
            EventBusHelper.post(new NotificationMessage(211));
            mainFragment.refreshHomeHeader();
        }
        requestCallPermission(requestCode);
    }

    /**
     * Acts only for request code 1: when the presenter reports call notices enabled and call
     * permissions are missing, it requests them with code 2, whose success is only logged.
     */
    private void requestCallPermission(int requestCode) {
        if (requestCode != 3 && requestCode == 1) {
            //如果开启了 并且 无通话权限 开启
            if (mPresenter.hasCallNoticeEnabled()) {
                if (!checkPermission(PermissionConstant.getCallPermissions())) {
                    requestPermissions(2, PermissionConstant.getCallPermissions());
                }
            }
        }
    }

    /**
     * For logged-in users it resolves the region: a stored local_region is used as is, an empty
     * one is looked up with LanguageUtil.findSite and stored, then the app switches to it. With
     * saved state, fragments and the page are restored and no tab is selected here; without it,
     * initHomePage picks and selects the start page. It then starts Google Fit login when
     * available, requests store status and restores the sport tab from TAB_SPORT.
     */
    @Override
    public void initData() {
        if (CacheHelper.isLoggedIn()) {
            String localRegion = SPUtils.get("local_region", "");
            if (TextUtils.isEmpty(localRegion)) {
                localRegion = LanguageUtil.findSite(this, localRegion, null).getRegionCode();
                SPUtils.put("local_region", localRegion);
            }
            Util.switchRegion(localRegion);
        }
        mPersenter.showStoreInfo();
        // Fragments saved earlier come back already attached from the FragmentManager; any that
        // were not saved come back null.
        if (savedState != null) {
            mainFragment = (MainFragment) getSupportFragmentManager()
                    .getFragment(savedState, MainFragment.class.getSimpleName());
            userFragment = (UserFragment) getSupportFragmentManager()
                    .getFragment(savedState, UserFragment.class.getSimpleName());
            coldplayFragment = (BaseFragment) getSupportFragmentManager()
                    .getFragment(savedState, "fragment_coldplay");
            sportFragment = getSupportFragmentManager()
                    .getFragment(savedState, "fragment_sport");
            shopFragment = (BaseFragment) getSupportFragmentManager()
                    .getFragment(savedState, "fragment_shop");
            healthFragment = (HealthFragment) getSupportFragmentManager()
                    .getFragment(savedState, HealthFragment.class.getSimpleName());
            startedFromAppSource = savedState.getBoolean("isStartAppSource", false);
            // The default only covers a missing key; valueOf throws IllegalArgumentException for a
            // name that is not a HomePageType constant.
            homePageType = HomePageType.valueOf(savedState.getString("KEY_FRAGMENT", HomePageType.MAIN.name()));
        } else {
            initHomePage();
        }

        if (GoogleFitDiffHelper.Companion.isFeatureAvailable()) {
            googleFit = GoogleFitDiffHelper.Companion.getGoogleFit();
            googleFit.login(this);
        }

        StoreUtil.requestStoreStatus(this::onStoreUpdatedByInit);
        mPersenter.checkSportRegionsFromNetwork();
        // Only shows the tab here; hiding it is done in setLoading.
        if ((boolean) SPUtils.get(mActivity, "TAB_SPORT", false)) {
            binding.sportTab.setVisibility(View.VISIBLE);
        }
        CacheHelper.deleteOlderPics();
        // Sends the OTA can-jump broadcast with true once initialisation has reached this point.
        OtaHelper.sendCanJumpBroadcast(this, true);
        checkUnderageBirthday();
    }

    private void onStoreUpdatedByInit(Boolean aBoolean) {
        showStoreInfo(StoreUtil.storeInfo);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Logged-in users only: parses a device from the WEB_INVOKE_STR extra and keeps it in
     * pendingDevice. If the main fragment exists it is opened now; otherwise selecting the main
     * tab creates that fragment and selectTab's last step opens the pending device. The extra is
     * then removed so a later call on the same intent does not repeat it.
     */
    private void handleWebInvoke() {
        if (!CacheHelper.isLoggedIn()) {
            return;
        }
        String webInvokeData = IntentUtils.getStringExtra(getIntent(), "WEB_INVOKE_STR");
        Device device = WebInvokeDispatcher.parseDeviceFromUri(webInvokeData);
        pendingDevice = device;
        if (device != null) {
            if (mainFragment != null) {
                openDeviceFromWebInvoke(device);
            } else {
                selectTab(getTabView(HomePageType.MAIN));
            }
        }
        getIntent().removeExtra("WEB_INVOKE_STR");
    }

    /**
     * A null device, the usual case when called from selectTab, returns at once. pendingDevice is
     * cleared even when mainFragment is null, in which case the device is dropped.
     */
    private void openDeviceFromWebInvoke(Device device) {
        if (device == null) {
            return;
        }
        LogUtil.debugCallerAndSave("----toBindOrGoDeviceMain , device = " + device, LogPath.logDir);
        if (mainFragment != null) {
            mainFragment.toBindDevice(device);
        }
        pendingDevice = null;
    }

    /**
     * Reads KEY_MAC and source from the current intent; the Boolean result of openDeviceHomePage
     * is not used here.
     */
    private void handleDeviceLaunch() {
        String macStr = IntentUtils.getStringExtra(getIntent(), "KEY_MAC");
        String source = IntentUtils.getStringExtra(getIntent(), "source");
        openDeviceHomePage(this, macStr, source);
    }

    /**
     * Static so callers can use it with any Context. Returns false for an empty mac, a logged-out
     * user or a mac not in the local device table. The type is assigned before the protocol check,
     * and the page opens only for Bluetooth-protocol types or for connected Wi-Fi types. Example:
     * a disconnected Wi-Fi device that is not Bluetooth returns false, while a Bluetooth device
     * opens whether connected or not.
     */
    public static boolean openDeviceHomePage(Context context, String macStr, String source) {
        if (!TextUtils.isEmpty(macStr) && CacheHelper.isLoggedIn()) {
            DeviceDomain deviceDomain = DeviceDomainDataSourceHelper.getInstance().getDeviceByMac(macStr);
            if (deviceDomain == null) {
                return false;
            }
            Device device = Util.domainToDevice(deviceDomain);
            DeviceManager.assignDeviceType(device);
            boolean isConnect = DeviceManager.getDeviceManagerFor(context, device).isDeviceConnected(device);
            LogUtil.debugAndSave("startDeviceHomePage isConnect " + isConnect + device, LogPath.logDir);
            if ((!device.getDeviceType().isWifiProtocol() || !isConnect) && !device.getDeviceType().isBluetoothProtocol()) {
                return false;
            }
            // A non-empty source is tracked with the device type and name before the page opens.
            if (!TextUtils.isEmpty(source)) {
                Bundle bundle = new Bundle();
                bundle.putString("device_type", device.getDeviceType().toTypeName());
                bundle.putString("device_id", device.getName());
                bundle.putString("source", source);
                StatisticsHelper.Companion.getApi().onEvent("home", "device_page_click_source", bundle);
            }
            DeviceManager.openDeviceHome(context, device);
            return true;
        }
        return false;
    }

    /**
     * Hides every fragment the manager holds, including ones this class did not create, so only
     * the target is visible once the same transaction shows it.
     */
    private void hideAllFragments(FragmentTransaction fragmentTransaction) {
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        if (null != fragments) {
            for (int i = 0; i < fragments.size(); i++) {
                fragmentTransaction.hide((fragments).get(i));
            }
        }
    }

    /**
     * Adds to flContent only when the fragment is not added, was just created by switchFragment
     * and no fragment already carries the tag; any other case shows it. Example: after a restore,
     * switchFragment finds the field set, firstCreated is false, and the restored fragment is
     * shown. commitAllowingStateLoss lets the commit happen after onSaveInstanceState without
     * throwing, at the cost that the change may be lost on restore.
     */
    private void addOrShowFragment(FragmentTransaction fragmentTransaction, Fragment fragment, String tag) {
        if (!fragment.isAdded() && firstCreated && getSupportFragmentManager().findFragmentByTag(tag) == null) {
            fragmentTransaction.add(R.id.flContent, fragment, tag);
        } else {
            fragmentTransaction.show(fragment);
        }
        LogUtil.debugCallerAndSave("addOrShow:" + fragment + "       isAdd:" + fragment.isAdded()
                + "     mIsFristCreated:" + firstCreated + "      ByTag:" + getSupportFragmentManager().findFragmentByTag(tag), LogPath.homeCardDir);
        fragmentTransaction.commitAllowingStateLoss();
    }

    /**
     * Matches action_jump_des against home, shop and user ignoring case; other values leave the
     * page unchanged. The extra is removed so the next onResume does not switch again.
     */
    private void handleJumpDestination() {
        String des = IntentUtils.getStringExtra(getIntent(), "action_jump_des");
        if (TextUtils.isEmpty(des)) {
            return;
        }
        if ("home".equalsIgnoreCase(des)) {
            selectTab(getTabView(HomePageType.MAIN));
        } else if ("shop".equalsIgnoreCase(des)) {
            selectTab(getTabView(HomePageType.SHOP));
        } else if ("user".equalsIgnoreCase(des)) {
            selectTab(getTabView(HomePageType.USER));
        }
        getIntent().removeExtra("action_jump_des");
    }

    /**
     * One transaction hides all fragments and then adds or shows the one for homePageType,
     * creating it lazily on first use; each page branch sets firstCreated for addOrShowFragment.
     * Pages reached by ARouter path may come back null: the shop tries the route a second time and
     * then falls back to a FeatureLoadFragment.
     */
    private void switchFragment() {
        // every page except the home page changes the status bar text color
        boolean updateStatusText = true;

        FragmentTransaction beginTransaction = getSupportFragmentManager().beginTransaction();

        hideAllFragments(beginTransaction);

        switch (homePageType) {
            case MAIN:
                if (mainFragment == null) {
                    mainFragment = new MainFragment();
                    firstCreated = true;
                } else {
                    firstCreated = false;
                }
                addOrShowFragment(beginTransaction, mainFragment, "fragment_main");
                currentFragment = mainFragment;
                updateStatusText = false;
                break;
            case SHOP:
                if (shopFragment == null) {
                    // The router looks the fragment up by path; a null result means the route gave
                    // no fragment.
                    shopFragment =
                            (BaseFragment) ARouter.getInstance().build("/store/REALME_SHOP_SCREEN").navigation();
                    if (shopFragment == null) {
                        shopFragment =
                                (BaseFragment) ARouter.getInstance().build("/store/REALME_SHOP_SCREEN").navigation();
                    }
                    firstCreated = true;
                } else {
                    firstCreated = false;
                }
                if (shopFragment != null) {
                    addOrShowFragment(beginTransaction, shopFragment, "fragment_shop");
                    currentFragment = shopFragment;
                } else {
                    // The loader is built once, given the feature name to install under
                    // KEY_FEATURE_NAME and this activity as install listener, and is added under
                    // the shop tag.
                    if (featureLoadFragment == null) {
                        featureLoadFragment = new FeatureLoadFragment();
                        Bundle bundle = new Bundle();
                        ArrayList<String> featureNames = new ArrayList<>();
                        featureNames.add("realmeLinkStore");
                        bundle.putStringArrayList("KEY_FEATURE_NAME", featureNames);
                        featureLoadFragment.setArguments(bundle);
                        featureLoadFragment.setInstallListener(this);
                    }
                    addOrShowFragment(beginTransaction, featureLoadFragment, "fragment_shop");
                    currentFragment = featureLoadFragment;
                }
                break;
            case USER:
                if (userFragment == null) {
                    userFragment = new UserFragment();
                    firstCreated = true;
                } else {
                    firstCreated = false;
                }
                addOrShowFragment(beginTransaction, userFragment, "fragment_user");
                currentFragment = userFragment;
                break;
            case COLDPLAY:
                if (coldplayFragment == null) {
                    coldplayFragment =
                            (BaseFragment) ARouter.getInstance().build("/store/DISCOVER_COLD_PLAY_SCREEN").withString("title",getString(R.string.link_discover_coldplay)).navigation();
                    firstCreated = true;
                } else {
                    firstCreated = false;
                }
                addOrShowFragment(beginTransaction, coldplayFragment, "fragment_coldplay");
                currentFragment = coldplayFragment;
                break;
            case HEALTH:
                if (healthFragment == null) {
                    healthFragment = new HealthFragment();
                    firstCreated = true;
                } else {
                    firstCreated = false;
                }
                addOrShowFragment(beginTransaction, healthFragment, "fragment_health");
                currentFragment = healthFragment;
                break;
            case SPORT:
                if (sportFragment == null) {
                    sportFragment =
                            (Fragment) ARouter.getInstance().build("/lbs/FRAGMENT_MAIN_SPORT").navigation();
                    firstCreated = true;
                } else {
                    firstCreated = false;
                }
                addOrShowFragment(beginTransaction, sportFragment, "fragment_sport");
                currentFragment = sportFragment;
                break;
            default:
                break;
        }
        // Applies to every page but main, including the shop when it fell back to the loader.
        if (updateStatusText) {
            changeStatusTextColor(true);
        }
    }

    /**
     * Only logged-in users get a choice: a stored OTA push under key "1" forces the main page, a
     * LINK_PERSONALIZATION_SETTING_KEY of 2 chooses health, and any other value chooses main.
     * Logged-out users keep the current homePageType, MAIN from the field initializer, and
     * getTabView then selects it.
     */
    private void initHomePage() {
        if (CacheHelper.isLoggedIn()) {
            int settings = (int) SPUtils.get(this, "LINK_PERSONALIZATION_SETTING_KEY", 1);
            String otaBeanStr = PushDataUtils.getInstance().getPushData("1");
            if (!TextUtils.isEmpty(otaBeanStr)) {
                homePageType = HomePageType.MAIN;
            } else if (settings == 2) {
                LogUtil.debugCallerAndSave(" Personalization setting show health fragment   ", LogPath.logDir);
                homePageType = HomePageType.HEALTH;
            } else {
                homePageType = HomePageType.MAIN;
            }
        }
        selectTab(getTabView(homePageType));
    }

    /**
     * The regular update check runs only when checkSelfUpgrade returns false and
     * GlobalParas.initialized is false. Each resume then applies any jump-destination extra, may
     * show the crash-feedback dialog, starts an OTA check whose Boolean result drives the third
     * red dot, and refreshes the health tab so it matches the current white-noise playback.
     */
    @Override
    protected void onResume() {
        super.onResume();
        //升级检测
        if (!UpdateAppUtil.checkSelfUpgrade(this)) {
            if (!GlobalParas.initialized) {
                UpdateAppUtil.checkUpdate(mActivity, "main");
            }
        }
        LogUtil.saveVerbose(IntentUtils.getStringExtra(getIntent(), "pods_device_mac_key"));
        handleJumpDestination();

        showCrashFeedbackDialog();

        mPersenter.checkOtaUpdate(this, 5005, MainActivity::updateSportRedDot);
        updateWhiteNoiseState();
    }

    /**
     * true posts 1 and false posts 0 to the third red dot.
     */
    private static void updateSportRedDot(Boolean hasUpdate) {
        MainRedDotManager.getInstance().getThirdRedDot().postValue(hasUpdate ? 1 : 0);
    }

    /**
     * While white noise plays, the animated health icon is hidden and the playing GIF is shown in
     * its place; Glide loads it only when the GIF view turns visible, so repeated calls do not
     * reload it. When stopped, the icon comes back, and its progress is set to 100 if health is
     * the selected page or 0 otherwise, with its animation cancelled.
     */
    private void updateWhiteNoiseState() {
        LogUtil.saveVerbose("checkWhiteNoisePlaying " + WhiteNoiseUtil.Companion.isPlaying() + " , homePageType = " + homePageType);
        if (WhiteNoiseUtil.Companion.isPlaying()) {
            if (binding.healthImage.getVisibility() == View.VISIBLE) {
                binding.healthImage.setVisibility(View.GONE);
            }
            if (binding.healthPlayingImage.getVisibility() != View.VISIBLE) {
                binding.healthPlayingImage.setVisibility(View.VISIBLE);
                Glide.with(LibApp.getContext())
                        .asGif()
                        .load(R.mipmap.gif_playing_black)
                        .into(binding.healthPlayingImage);
            }
        } else {
            if (binding.healthPlayingImage.getVisibility() == View.VISIBLE) {
                binding.healthPlayingImage.setVisibility(View.GONE);
            }
            if (binding.healthImage.getVisibility() != View.VISIBLE) {
                binding.healthImage.setVisibility(View.VISIBLE);
            }

            if (homePageType == HomePageType.HEALTH) {
                if (binding.healthImage.getProgress() != 100) {
                    binding.healthImage.setProgress(100);
                    binding.healthImage.cancelAnimation();
                }
            } else {
                if (binding.healthImage.getProgress() != 0) {
                    binding.healthImage.setProgress(0);
                    binding.healthImage.cancelAnimation();
                }
            }
        }
    }

    /**
     * Inflates the view binding and sets its root as the content view; initViews and the later
     * methods read the binding field.
     */
    @Override
    protected void initContentView() {
        binding = LinkActivityMainBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
    }

    /**
     * Also stores both flags in static fields and SPUtils. If the shop page is showing when the
     * mall gets turned off, the main page is selected. The discover tab appears only when the shop
     * tab ended up hidden and the server enables the community tab, so this method never leaves
     * both visible. Example: mall enabled on a phone shows shop and hides discover; the same
     * setting on a large screen hides shop and lets the community flag decide.
     */
    @Override
    public void showStoreInfo(StoreInfo storeInfo) {
        // The mall tab is shown only when the server enables it and ScreenUtil.isLargeScreen returns false.
        boolean isTablet = ScreenUtil.isLargeScreen(this);
        mallTabEnabled = storeInfo.isMallTabEnabled() && !isTablet;
        LogUtil.debugAndSave("商城不显示 服务器配置：" + storeInfo.isMallTabEnabled() + "     是否为平板:" + isTablet, LogPath.serverDir);
        SPUtils.put(this, "isShowShop", mallTabEnabled);
        communityTabEnabled = storeInfo.isCommunityTabEnabled();
        if (homePageType == HomePageType.SHOP && !mallTabEnabled) {
            homePageType = HomePageType.MAIN;
            selectTab(getTabView(homePageType));
        }
        //mall tab
        if (mallTabEnabled) {
            binding.shopTab.setVisibility(View.VISIBLE);
            SPUtils.put(mActivity, "TAB_SHOP", true);
        } else {
            binding.shopTab.setVisibility(View.GONE);
            SPUtils.put(mActivity, "TAB_SHOP", false);
        }

        //Discover tab
        if (binding.shopTab.getVisibility() == View.GONE && storeInfo.isCommunityTabEnabled()) {
            binding.coldplayTab.setVisibility(View.VISIBLE);
            SPUtils.put(mActivity, "TAB_COLDPLAY", true);
        } else {
            SPUtils.put(mActivity, "TAB_COLDPLAY", false);
            binding.coldplayTab.setVisibility(View.GONE);
        }
    }

    /**
     * Names the same layout that initContentView inflates through its binding.
     */
    @Override
    public int getLayoutResID() {
        return R.layout.link_activity_main;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Shown only in builds where silentModeEnabled or logEnabled is set, for logged-in users,
     * while FEEDBACK_HANDLE_HAS_CRASH is true. Both buttons clear the flag so the prompt appears
     * once per recorded crash; only the positive one uploads the crash log.
     */
    public void showCrashFeedbackDialog() {
        if ((BusImpl.silentModeEnabled || BusImpl.logEnabled) && CacheHelper.isLoggedIn() && (boolean) SPUtils.get(this, "FEEDBACK_HANDLE_HAS_CRASH", false)) {
            CommonDialog.Builder builder = new CommonDialog.Builder(this);
            builder.setMessage(R.string.link_feedback_crash_report_message);
            builder.setNegativeButton(R.string.cancel,
                    (dialog, which) -> {
                        SPUtils.put(this, "FEEDBACK_HANDLE_HAS_CRASH", false);
                    });
            builder.setPositiveButton(R.string.link_feadback_crash_upload,
                    (dialog, which) -> {
                        SPUtils.put(this, "FEEDBACK_HANDLE_HAS_CRASH", false);
                        FeedbackUtil.Companion.uploadCrashLog();
                    });
            builder.create().show();
        }
    }

    /**
     * Attaches the floating view to this activity only when silentModeEnabled is set, and opens
     * ProblemActivity when it is clicked.
     */
    private void initFloatingView() {
        if (BusImpl.silentModeEnabled) {
            FloatingViewManager.Companion.getInstance().attachTo(this);
            FloatingViewManager.Companion.getInstance().setClickListener(this::openProblemPage);
        }
    }

    private void openProblemPage(View v) {
        startActivity(ProblemActivity.class);
    }

    /**
     * For logged-in users, a non-zero birth year that UserInfoUtil judges under 18 brings up a
     * note; a year of 0 is skipped. Confirming opens MineInfoActivity with argument 1.
     */
    private void checkUnderageBirthday() {
        if (!CacheHelper.isLoggedIn()) {
            return;
        }
        UserInfoDomain userInfoDomain = LibSDK.getUserInfo();
        int birthYear = userInfoDomain.getYear();
        if (birthYear != 0 && UserInfoUtil.isUnder18(birthYear)) {
            CommonDialog.Builder builder = new CommonDialog.Builder(this);
            builder.setMessage(R.string.realme_common_account_underage_birthday_note);
            builder.setPositiveButton(R.string.realme_lamp_iknow,
                    (dialog, which) -> onUnderageConfirmed(dialog, which));

            builder.create().show();
        }
    }

    private void onUnderageConfirmed(DialogInterface dialog, int which) {
        MineInfoActivity.start(this, 1);
    }

    private void reserved() {
    }
}
