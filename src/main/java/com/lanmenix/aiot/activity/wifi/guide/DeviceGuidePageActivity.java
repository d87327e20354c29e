/*
 * Walks a user through preparing a device before pairing. It shows an auto-scrolling pager of
 * guide images with dot indicators, up to four numbered tip lines, and a confirmation checkbox or
 * countdown that gates the next button. Guide content comes either from a guide config loaded
 * asynchronously through DeviceGuideUtil, or from per-type string resources plus one cached image
 * URL. The imageUrls list is shared by reference with GuidePageAdapter, so every refresh rewrites
 * it in place and then notifies the adapter. Pressing next either asks DeviceGuidePagePresenter to
 * bind a camera, whose success callback routes to the next screen, or opens the device search
 * screen.
 */
package com.lanmenix.aiot.activity.wifi.guide;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.lanmenix.aiot.Constants;
import com.lanmenix.aiot.R;
import com.lanmenix.aiot.activity.wifi.config.DeviceBindHelpActivity;
import com.lanmenix.aiot.activity.wifi.config.DeviceConfigHelpActivity;
import com.lanmenix.aiot.activity.wifi.config.qrcode.CameraQrcodeScanActivity;
import com.lanmenix.aiot.activity.wifi.remind.WifiRemindReplaceActivity;
import com.lanmenix.aiot.activity.wifi.search.SearchWifiDeviceActivity;
import com.lanmenix.aiot.utils.AIotConfigHelper;
import com.lanmenix.iot.common.device.DeviceGuideUtil;
import com.lanmenix.iot.common.device.DeviceGuildConfigs;
import com.lanmenix.iot.common.devices.Device;
import com.lanmenix.iot.common.domain.AccessPoint;
import com.lanmenix.iot.common.entity.guide.GuideConfigBean;
import com.lanmenix.iot.common.entity.guide.GuideConfigImageBean;
import com.lanmenix.iot.common.entity.guide.GuideConfigTipBean;
import com.lanmenix.iot.common.eventbus.BaseMessage;
import com.lanmenix.iot.common.log.LogPath;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.model.PhoneModelBean;
import com.lanmenix.iot.common.mvp.BaseActivity;
import com.lanmenix.iot.common.mvp.IntentData;
import com.lanmenix.iot.common.rx.AutoDisposeUtils;
import com.lanmenix.iot.common.rx.ObservableUtils;
import com.lanmenix.iot.common.utils.GsonUtil;
import com.lanmenix.iot.common.utils.IntentUtils;
import com.lanmenix.iot.common.utils.LanguageUtil;
import com.lanmenix.iot.common.utils.SPUtils;
import com.lanmenix.iot.common.utils.Util;
import com.lanmenix.link.widgets.TextNumberLayout;

import io.reactivex.Observable;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class DeviceGuidePageActivity extends BaseActivity<DeviceGuidePagePresenter> implements View.OnTouchListener, ViewPager.OnPageChangeListener, IDeviceGuidePageView {

    ViewPager viewPager;
    LinearLayout dotLayout;

    TextView nextButton;
    TextView tipsView;
    TextNumberLayout guideTextOne;
    TextNumberLayout guideTextTwo;
    TextNumberLayout guideTextThree;
    TextNumberLayout guideTextFour;

    CheckBox confirmCheckBox;
    TextView failView;


    /**
     * Holds the device being added, under the same key INTENT_DATA_KEY that onBindSuccess uses to
     * pass it on; initViews and initData read its type, so it must be set before they run.
     */
    @IntentData(key = "INTENT_DATA_KEY")
    Device device;

    /**
     * The handler and runnable are created lazily by startAutoScroll and then reused, so
     * removeCallbacks always targets the one pending scroll; onDestroy clears the handler.
     */
    private Handler handler;
    private Runnable autoScrollRunnable;
    /**
     * Number of dot views in the layout, read once in initViews; updateIndicator walks all of them
     * whatever the adapter's page count is.
     */
    private int dotCount;
    private static int maxPageCount;


    /**
     * Index of the page shown, kept in step by onPageSelected and advanced by scrollToNextPage.
     */
    private int currentPage;
    private GuidePageAdapter adapter;

    /**
     * Length in seconds of the countdown that enables next for devices without the Wi-Fi protocol
     * flag; see startCountdown.
     */
    private final int countdownSeconds = 3;

    /**
     * Page sources handed to the adapter by reference; an empty string entry makes the adapter
     * show the placeholder image.
     */
    List<String> imageUrls = new ArrayList<>();

    @Override
    public int getLayoutResID() {
        return R.layout.aiot_activity_device_guide;
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Runs after super.onCreate, so a restored activity can close itself at once when a
        // finished bind was already recorded.
        handleInitialBundle(bundle);
    }

    @Override
    public void initViews() {
        super.initViews();
        bindViews();
        // Only Wi-Fi protocol devices get the help entry on the right of the title bar.
        if (device.getDeviceType().isWifiProtocol()) {
            initLayout(2);
            commonTitleBarHelper.setRightTextSize(14);
            commonTitleBarHelper.setRightText(com.lanmenix.iot.common.R.string.realme_common_help);
            commonTitleBarHelper.setRightTextColor(ContextCompat.getColor(this, com.lanmenix.iot.common.R.color.common_theme_blue));
            commonTitleBarHelper.setRightClickListener(this::onHelpClicked);
        }
        setTitle(R.string.add_device);
        viewPager.addOnPageChangeListener(this);
        viewPager.setOnTouchListener(this);

        // Captured once here; the dots come from the layout, not the adapter, so later image
        // changes do not alter this count.
        dotCount = dotLayout.getChildCount();



        // Next starts disabled; it is enabled either by ticking the checkbox below or, for
        // non-Wi-Fi devices, by the countdown started in initData.
        nextButton.setEnabled(false);

        confirmCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                nextButton.setEnabled(isChecked);
            }
        });
    }

    private void onHelpClicked(View view) {
        Bundle bundle = getIntent().getExtras();
        // Reuses the incoming extras and adds the help type before opening the bind help screen.
        bundle.putInt(Constants.KEY_HELP_TYPE, 2);
        startActivity(DeviceBindHelpActivity.class, bundle);
    }

    private void bindViews() {
        viewPager = findViewById(R.id.view_pager);
        dotLayout = findViewById(R.id.layout_dot);
        nextButton = findViewById(R.id.tv_next);
        tipsView = findViewById(R.id.tv_tips);
        guideTextOne = findViewById(R.id.guide_text_one);
        guideTextTwo = findViewById(R.id.guide_text_two);
        guideTextThree = findViewById(R.id.guide_text_three);
        guideTextFour = findViewById(R.id.guide_text_four);
        confirmCheckBox = findViewById(R.id.device_statue_confirm_cb);
        failView = findViewById(R.id.device_statue_fail);
    }

    @Override
    public void initData() {
        maxPageCount = 3;

        // The adapter keeps this same list, so refreshImages can swap content without creating a
        // new adapter; until then it has no pages.
        adapter = new GuidePageAdapter(mActivity, imageUrls);
        viewPager.setAdapter(adapter);

        DeviceGuildConfigs configs;
        // Reads the JSON guide config cached per device name, under deviceGuideConfig_ followed by
        // the name, and parses it; buildDefaultImageList treats a null result as having no image.
        String guideConfig = SPUtils.get(this, "deviceGuideConfig_" + device.getName(), "");
        configs = GsonUtil.fromJson(guideConfig, DeviceGuildConfigs.class);
        if(DeviceGuideUtil.isZipGuide(configs)){
            // The config arrives in a callback that is moved onto the UI thread; the isDestroyed
            // check keeps a late callback from touching views after the activity is gone.
            DeviceGuideUtil.loadGuideConfig(device.name,
                    config -> runOnUiThread(() -> {
                        if (!isDestroyed()) { // 检查活动是否已被销毁
                            // 在这里更新UI界面
                            showGuideTips(config);
                            List<String> newImages = buildImageUrls(config);
                            refreshImages(newImages);
                        }
                    }));
        }else {
            // Without a zip guide, tips come from the device type and the pager gets at most the
            // single cached image URL, or the placeholder when there is none.
            updateTipsForDeviceType();//初始化时
            List<String> newImages = buildDefaultImageList(configs);
            refreshImages(newImages); // 统一刷新
        }

        // Non-Wi-Fi devices unlock next with a timer, not only with the checkbox.
        if (!device.getDeviceType().isWifiProtocol()) {
            startCountdown();
        }
    }

    @Override
    public void initEvents() {
        super.initEvents();
        bindNextClick();
        bindFailClick();
    }

    /**
     * 更新指示器
     */
    private void updateDots() {
        // With fewer than two pages the indicator is hidden entirely; otherwise dots up to the
        // smaller of page count and dot count are made visible, and further dots keep the
        // visibility the layout gave them.
        if (adapter.getCount() < 2) {
            dotLayout.setVisibility(View.GONE);
            return;
        }
        for (int i = 0; i < adapter.getCount() && i < dotLayout.getChildCount(); i++) {
            ImageView dot = (ImageView) dotLayout.getChildAt(i);
            dot.setVisibility(View.VISIBLE);
        }
    }

    private void updateTipsForDeviceType() {
        // Sets the fixed tips per known type: which numbered lines show, the checkbox text and,
        // for cameras and air purifiers, the extra tips text and the failure link. Types not
        // listed leave the layout unchanged.
        switch (device.getDeviceType()) {
            case AC_CONTROL:
            case SMART_OUTLET:
                guideTextOne.setTip(R.string.link_turn_on_electricity);
                guideTextTwo.setTip(R.string.link_device_config_outlet_tips2);
                guideTextThree.setVisibility(View.GONE);
                guideTextFour.setVisibility(View.GONE);

                confirmCheckBox.setText(R.string.link_wifi_reset_tip3);
                confirmCheckBox.setVisibility(View.VISIBLE);
                nextButton.setEnabled(false);
                break;
            case CAMERA:
                tipsView.setVisibility(View.VISIBLE);
                tipsView.setText(R.string.link_please_ensure_device_red_indicator_light_shining);
                guideTextOne.setVisibility(View.GONE);
                guideTextTwo.setVisibility(View.GONE);
                guideTextThree.setVisibility(View.GONE);
                guideTextFour.setVisibility(View.GONE);

                confirmCheckBox.setText(R.string.link_wifi_reset_tip3);
                confirmCheckBox.setVisibility(View.VISIBLE);
                failView.setText(R.string.link_can_not_observe_red_indicator_light_shining);
                failView.setVisibility(View.VISIBLE);
                nextButton.setEnabled(false);
                break;
            case LAMP:
                guideTextOne.setTip(R.string.link_turn_on_electricity);
                guideTextTwo.setTip(R.string.link_switch_off_times_tips);
                guideTextThree.setTip(R.string.link_white_light_confirm);
                guideTextFour.setVisibility(View.GONE);

                confirmCheckBox.setText(R.string.link_operation_confirm);
                confirmCheckBox.setVisibility(View.VISIBLE);
                nextButton.setEnabled(false);
                break;
            case CLEAN_ROBOT:
                guideTextOne.setTip(R.string.aiot_clean_robot_guide);
                guideTextTwo.setTip(R.string.aiot_clean_robot_guide2);
                guideTextThree.setVisibility(View.GONE);
                guideTextFour.setVisibility(View.GONE);
                confirmCheckBox.setText(R.string.link_operation_confirm);
                confirmCheckBox.setVisibility(View.VISIBLE);
                nextButton.setEnabled(false);
                break;
            case AIR_PURIFIER:
                // The air purifier also hides the title bar's right-hand entry, which initViews
                // may have set up as help.
                commonTitleBarHelper.getRightLayout(this).setVisibility(View.GONE);
                nextButton.setEnabled(false);
                tipsView.setVisibility(View.VISIBLE);
                tipsView.setText(R.string.aiot_guide_airpurifier);
                guideTextOne.setVisibility(View.GONE);
                guideTextTwo.setVisibility(View.GONE);
                guideTextThree.setVisibility(View.GONE);
                guideTextFour.setVisibility(View.GONE);

                confirmCheckBox.setText(R.string.link_operation_confirm);
                confirmCheckBox.setVisibility(View.VISIBLE);
                failView.setText(R.string.aiot_guide_airpurifier_light_not_bringt);
                failView.setVisibility(View.VISIBLE);
                break;
            // The smart scale case changes only the tip lines, leaving the checkbox and next
            // button as they were.
            case SMART_SCALE_NEO:
                guideTextOne.setTip(com.lanmenix.iot.common.R.string.scale_connect_guide_1);
                guideTextTwo.setTip(com.lanmenix.iot.common.R.string.scale_connect_guide_2);
                guideTextThree.setVisibility(View.GONE);
                guideTextFour.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Copies the new sources into the shared list and adds one empty entry when it is empty, so
     * the pager never has zero pages. It then refreshes the adapter, dots and auto-scroll in that
     * order, because the last two read adapter.getCount().
     */
    private void refreshImages(List<String> newImages) {
        imageUrls.clear();
        imageUrls.addAll(newImages);
        if (imageUrls.isEmpty()) {
            imageUrls.add(""); // 无图片时显示占位图
        }
        adapter.notifyDataSetChanged();
        updateDots();
        startAutoScroll(); // 统一控制滚动
    }

    private void showGuideTips(GuideConfigBean config) {
        LogUtil.saveWarn("test init ---- "+ GsonUtil.toJson(config));
        // A missing or empty tip list falls back to the per-type resource tips.
        if (config == null || config.getGuideTips() == null || config.getGuideTips().isEmpty()) {
            updateTipsForDeviceType();
            return;
        }
        guideTextOne.setVisibility(View.GONE);
        guideTextTwo.setVisibility(View.GONE);
        guideTextThree.setVisibility(View.GONE);
        guideTextFour.setVisibility(View.GONE);
        // i counts only tips that produced text, so an empty tip leaves no gap: tips with texts A,
        // empty, B fill lines one and two, and a fifth non-empty tip ends the loop.
        int i = 1;
        for (GuideConfigTipBean tip : config.getGuideTips()) {
            String tipText = getTipText(tip);
            if (TextUtils.isEmpty(tipText)) {
                continue;
            }
            if (i == 1) {
                guideTextOne.setVisibility(View.VISIBLE);
                guideTextOne.setTip(tipText);
            } else if (i == 2) {
                guideTextTwo.setVisibility(View.VISIBLE);
                guideTextTwo.setTip(tipText);
            } else if (i == 3) {
                guideTextThree.setVisibility(View.VISIBLE);
                guideTextThree.setTip(tipText);
            } else if (i == 4) {
                guideTextFour.setVisibility(View.VISIBLE);
                guideTextFour.setTip(tipText);
            } else {
                break;
            }
            i++;
        }
    }

    private String getTipText(GuideConfigTipBean guideConfigTipBean) {
        // Resolves text in stages: a string resource named by guideContentMain, formatted with
        // guideContentParams when there are any; else the default content for the language tag,
        // with cn and tw mapped to their own fields and any other tag to English; else an empty
        // string when no default content exists.
        String guideContentMain = guideConfigTipBean.getGuideContentMain();
        String tipText = "";
        // getIdentifier returns 0 when no string of that name exists in this package, which skips
        // straight to the defaults.
        int resId = getResources().getIdentifier(guideContentMain, "string", getPackageName());
        if (resId != 0) {
            if (guideConfigTipBean.getGuideContentParams() != null && !guideConfigTipBean.getGuideContentParams().isEmpty()) {
                tipText = getString(resId, guideConfigTipBean.getGuideContentParams().toArray());
            } else {
                tipText = getString(resId);
            }
        }
        if (!TextUtils.isEmpty(tipText)) {
            return tipText;
        }
        if (guideConfigTipBean.getGuideDefaultContent() == null) {
            return "";
        }
        String languageTag = LanguageUtil.getLanguageTag(this);
        if ("cn".equals(languageTag)) {
            return guideConfigTipBean.getGuideDefaultContent().getDefaultCn();
        } else if ("tw".equals(languageTag)) {
            return guideConfigTipBean.getGuideDefaultContent().getDefaultTw();
        }
        return guideConfigTipBean.getGuideDefaultContent().getDefaultEn();
    }

    /**
     * Returns an empty list, not null, when there is no config or URL, leaving the placeholder
     * choice to refreshImages.
     */
    private List<String> buildDefaultImageList(DeviceGuildConfigs guildConfigs) {
        List<String> images = new ArrayList<>();
        if (guildConfigs == null || TextUtils.isEmpty(guildConfigs.getGuideImageUrl())) {
            return images;
        }
        images.add(guildConfigs.getGuideImageUrl());
        return images;
    }

    /**
     * Builds file paths under the device's guide config directory. For an image named step1
     * listing cn and en while the tag is cn, the path is configDir/step1_cn.png; a tag not in the
     * list gives step1_en.png, and an image with no languages gives step1.png.
     */
    private List<String> buildImageUrls(GuideConfigBean config) {
        List<String> imageUrls = new ArrayList<>();
        if (config == null || config.getGuideImages() == null || config.getGuideImages().isEmpty()) {
            return imageUrls;
        }
        String languageTag = LanguageUtil.getLanguageTag(this);
        String configDir = DeviceGuideUtil.getGuideConfigDir(device.name);
        for (GuideConfigImageBean image : config.getGuideImages()) {
            List<String> languages = image.getLanguages();
            StringBuilder builder = new StringBuilder();
            builder.append(configDir).append(File.separator).append(image.getImageName());
            if (languages != null && !languages.isEmpty()) {
                if (languages.contains(languageTag)) {
                    builder.append("_").append(languageTag);
                } else {
                    builder.append("_").append("en");
                }
            }
            builder.append(".png");
            String path = builder.toString();
            LogUtil.debugCallerAndSave(path, LogPath.DEVICE_GUIDE);
            imageUrls.add(path);
            builder.setLength(0);
        }
        return imageUrls;
    }

    /**
     * Schedules one page advance two seconds from now. Removing any pending runnable first keeps
     * at most one scroll queued, however often this is called; with a single page scrolling is
     * skipped and the dots are hidden.
     */
    private void startAutoScroll() {
        if (adapter.getCount() < 2) {
            dotLayout.setVisibility(View.GONE);
            return;
        }
        if (handler == null) {
            handler = new Handler();
        }
        if (autoScrollRunnable == null) {
            autoScrollRunnable = this::scrollToNextPage;
        }
        handler.removeCallbacks(autoScrollRunnable);
        handler.postDelayed(autoScrollRunnable, 2000);
    }

    /**
     * Reschedules the next advance, then moves one page forward and wraps: with three pages,
     * currentPage 2 becomes 3, which is not below 3, so it returns to 0.
     */
    private void scrollToNextPage() {
        startAutoScroll();
        currentPage++;
        if (currentPage >= adapter.getCount()) {
            currentPage = 0;
        }
        viewPager.setCurrentItem(currentPage, true);
    }

    /**
     * Marks only the dot at the given position as selected; positions come from onPageSelected.
     */
    private void updateIndicator(int position) {
        for (int i = 0; i < dotCount; i++) {
            ImageView dot = (ImageView) dotLayout.getChildAt(i);
            dot.setSelected(i == position);
        }
    }

    private void bindNextClick() {
        nextButton.setOnClickListener(this::onNextClicked);
    }

    private void onNextClicked(View view) {
        // For Wi-Fi protocol devices the phone model and brand are logged before going on.
        if (device.getDeviceType().isWifiProtocol()) {
            LogUtil.debug("DeviceGuidePageActivity", "Util.getSystemModel(); -> " + Util.getPhoneModel());
            LogUtil.debug("DeviceGuidePageActivity", "Util.getDeviceBrand(); -> " + Util.getPhoneBrand());
        }
        // Cameras are bound first through the presenter with the access point from the intent, and
        // the loading dialog stays up until onBindSuccess or showError; other devices go straight
        // to the search screen with request code 11 and the original extras.
        if (AIotConfigHelper.isCamera(device)) {
            showLoadingDialog();
            AccessPoint accessPoint = (AccessPoint) IntentUtils.getParcelableExtra(getIntent(), "WIFI_ACCESS_POINT");
            mPresenter.bindDevice2(accessPoint, device);
        } else {
            startActivityForResult(SearchWifiDeviceActivity.class, 11, getIntent().getExtras());
        }
    }

    private void bindFailClick() {
        findViewById(R.id.device_statue_fail).setOnClickListener(this::onFailClicked);
    }

    private void onFailClicked(View view) {
        // Opens the config help screen with the device passed along.
        startActivity(DeviceConfigHelpActivity.class, device);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Keeps currentPage in step with swipes and programmatic moves, so the next automatic
        // advance continues from the page shown, and restarts the two-second delay.
        this.currentPage = position;
        updateIndicator(position);
        startAutoScroll();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // A finger down or moving cancels the pending scroll so pages do not jump under the user;
        // lifting restarts the delay. Returning false lets the ViewPager still handle the swipe.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                if (handler != null) {
                    handler.removeCallbacks(autoScrollRunnable);
                }
                break;
            case MotionEvent.ACTION_UP:
                startAutoScroll();
            default:
                break;
        }
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops every pending callback and message on this handler so no scroll runs against a
        // destroyed activity.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        handler = null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Returning from the search screen unticks the checkbox, which through its listener
        // disables next again.
        if (requestCode == 11) {
            confirmCheckBox.setChecked(false);
        }
    }

    @Override
    public void handleMessage(BaseMessage message) {
        super.handleMessage(message);
        // Three message types close this page; any other type only reaches the base handler.
        if (message.getType() == 100 || message.getType() == 117 || message.getType() == 123) {
            finish();
        }
    }

    @Override
    public void onBindSuccess(String switchId) {
        // The camera bind reached its first step, so the page hands the access point and device to
        // the next screen and closes. Supported types go to the search screen, cameras to QR code
        // scanning and the rest to WifiRemindReplaceActivity.
        dismissLoadingDialog();

        Bundle bundle = new Bundle();
        bundle.putParcelable("WIFI_ACCESS_POINT", IntentUtils.getParcelableExtra(getIntent(), "WIFI_ACCESS_POINT"));
        bundle.putSerializable("INTENT_DATA_KEY", device);
        if (AIotConfigHelper.isSupportedType(device.getDeviceType())) {
            startActivityForResult(SearchWifiDeviceActivity.class, 11, bundle);
        } else {
            if (AIotConfigHelper.isCamera(device)) {
                startActivityForResult(CameraQrcodeScanActivity.class, -1, bundle);
            } else {
                startActivityForResult(WifiRemindReplaceActivity.class, -1, bundle);
            }
        }
        finish();
    }

    @Override
    public void showPhoneModels(List<PhoneModelBean> results) {
    }

    @Override
    public void showError(int code, String message) {
        // Code and message are ignored; any failure, including the presenter's own null-input
        // check, shows the same network error toast.
        dismissLoadingDialog();
        showToast(com.lanmenix.iot.common.R.string.realme_common_loading_network_error);
    }

    private void handleInitialBundle(Bundle bundle) {
        // bundle is non-null only when the activity is recreated from saved state; then a stored
        // bind_device_finish flag closes the page instead of showing the guide again.
        if (bundle != null) {
            boolean isBindFinish = SPUtils.get(this, "bind_device_finish", false);
            LogUtil.saveVerbose(" isBindFinish " + isBindFinish);
            if (isBindFinish) {
                finish();
            }
        }
    }

    private void startCountdown() {
        // Shows the starting value first, e.g. Next（3）, since the interval emits its first tick
        // only after one second.
        nextButton.setText(String.format(Locale.getDefault(), "%s（%d）", mActivity.getString(R.string.next), countdownSeconds));

        // Emits 1, 2 and 3 at one-second intervals, so remaining becomes 2, 1 and then 0, when the
        // plain label returns and next is enabled. The stream goes through ioToMainConverter and
        // is tied to the lifecycle owner by autoDispose.
        Observable.intervalRange(1L, countdownSeconds, 1, 1, TimeUnit.SECONDS)
                .as(ObservableUtils.ioToMainConverter())
                .as(AutoDisposeUtils.autoDispose(getLifecycleOwner()))
                .subscribe(tick -> {
                    int remaining = (int) (countdownSeconds - tick);
                    if (remaining <= 0) {
                        nextButton.setText(R.string.next);
                        nextButton.setEnabled(true);
                    } else {
                        nextButton.setText(String.format(Locale.getDefault(), "%s（%d）", mActivity.getString(R.string.next), remaining));
                    }
                });
    }
}
