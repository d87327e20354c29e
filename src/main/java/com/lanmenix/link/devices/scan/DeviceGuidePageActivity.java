/*
 * Shows setup instructions for a device being added: numbered tip rows above an auto-scrolling
 * image pager with page dots, and a next button that opens the device search screen. initData
 * chooses the content. A headset whose stored guide config passes DeviceGuideUtil.isZipGuide loads
 * its tips and images asynchronously. Every other device gets built-in text chosen by type and
 * Bluetooth name, plus at most one image from the stored config. The next button starts disabled
 * and is enabled by ticking the confirm box or, for Bluetooth-protocol devices, by a three-second
 * countdown. One Handler drives both the countdown and the two-second page rotation, and onDestroy
 * clears it.
 */
package com.lanmenix.link.devices.scan;

import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanmenix.R;
import com.lanmenix.iot.common.device.DeviceGuideUtil;
import com.lanmenix.iot.common.device.DeviceGuildConfigs;
import com.lanmenix.iot.common.devices.Device;
import com.lanmenix.iot.common.devices.DeviceType;
import com.lanmenix.iot.common.entity.guide.GuideConfigBean;
import com.lanmenix.iot.common.entity.guide.GuideConfigImageBean;
import com.lanmenix.iot.common.entity.guide.GuideConfigTipBean;
import com.lanmenix.iot.common.eventbus.BaseMessage;
import com.lanmenix.iot.common.log.LogPath;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.model.PhoneModelBean;
import com.lanmenix.iot.common.mvp.BaseActivity;
import com.lanmenix.iot.common.mvp.IntentData;
import com.lanmenix.iot.common.utils.GsonUtil;
import com.lanmenix.iot.common.utils.HeadsetUtil;
import com.lanmenix.iot.common.utils.LanguageUtil;
import com.lanmenix.iot.common.utils.SPUtils;
import com.lanmenix.link.widgets.TextNumberLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Registers itself in initViews as the pager's touch and page-change listener, so onTouch and
 * onPageSelected both restart or cancel the auto-scroll timer.
 */
public class DeviceGuidePageActivity extends BaseActivity implements View.OnTouchListener, ViewPager.OnPageChangeListener {

    /**
     * Read from the launching intent under this key; initData and setDefaultText use it without a
     * null check, so the activity must be started with a device.
     */
    @IntentData(key = "INTENT_DATA_KEY")
    Device device;
    /**
     * Number of dot views in the layout, read once in initViews; updateDotSelection walks all of
     * them, including dots left hidden.
     */
    private int dotCount;
    /**
     * The list handed to the adapter in initData; showImages refills it in place rather than
     * replacing it.
     */
    List<String> imagePaths = new ArrayList<>();

    @BindView(R.id.view_pager)
    ViewPager mViewPager;
    @BindView(R.id.layout_dot)
    LinearLayout mLayoutDot;
    @BindView(R.id.tv_next)
    TextView mTvNext;
    @BindView(R.id.tv_tips)
    TextView mTvTips;
    @BindView(R.id.guide_text_one)
    TextNumberLayout mGuideTextOne;
    @BindView(R.id.guide_text_two)
    TextNumberLayout mGuideTextTwo;
    @BindView(R.id.guide_text_three)
    TextNumberLayout mGuideTextThree;
    @BindView(R.id.guide_text_four)
    TextNumberLayout mGuideTextFour;
    @BindView(R.id.device_statue_confirm_cb)
    CheckBox mStatuConfirmCb;
    @BindView(R.id.device_statue_fail)
    TextView mStatuFailBtn;
    private GuidePageAdapter guidePageAdapter;
    private Handler handler;
    /**
     * Auto-scroll task, created once and reused so that removeCallbacks in startAutoScroll and
     * onTouch cancels the same instance that was posted.
     */
    private Runnable r;
    /**
     * Countdown task, also created once, so it can remove its own pending post by identity.
     */
    private Runnable mCountdownRunnable;
    /**
     * Index of the current page; onPageSelected sets it and the auto-scroll task advances it with
     * wrap-around.
     */
    private int id = 0;
    /**
     * Seconds left before next is enabled; it is static and so shared by all instances, which is
     * why initData resets it to 3.
     */
    private static int countdown;
    private List<PhoneModelBean> phoneModels = new ArrayList<>();

    @Override
    public int getLayoutResID() {
        return R.layout.activity_device_guide;
    }

    @Override
    public void initViews() {
        super.initViews();
        setTitle(R.string.add_device);
        // The first listener keeps the dots and the scroll timer in step with the page; the second
        // pauses scrolling while the finger is down.
        mViewPager.addOnPageChangeListener(this);
        mViewPager.setOnTouchListener(this);
        // Taken from the inflated layout, so the dots form a fixed pool that updateDots reveals
        // per page.
        dotCount = mLayoutDot.getChildCount();
        // Both the checkbox listener and the countdown write this state, and the last writer wins;
        // unticking the box disables next again even after the countdown.
        mTvNext.setEnabled(false);
        mStatuConfirmCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                mTvNext.setEnabled(isChecked);
            }
        });


    }

    @Override
    public void initData() {
        // Reset because the static value may still be zero or below from an earlier instance.
        countdown = 3;
        guidePageAdapter = new GuidePageAdapter(mActivity, imagePaths);
        mViewPager.setAdapter(guidePageAdapter);
        // The per-device guide config is stored as JSON under "deviceGuideConfig_" plus the device
        // name, with an empty string as the default when nothing is stored.
        String configData = SPUtils.get(this, "deviceGuideConfig_" + device.getName(), "");
        DeviceGuildConfigs deviceGuidConfig = GsonUtil.fromJson(configData, DeviceGuildConfigs.class);
        boolean zipGuide = DeviceGuideUtil.isZipGuide(deviceGuidConfig);
        // The load callback may run off the main thread, so its result is posted back through
        // runOnUiThread before any view is touched.
        if (device.getDeviceType() == DeviceType.HEADSET && zipGuide) {
            DeviceGuideUtil.loadGuideConfig(device.name, guideConfigBean -> {
                runOnUiThread(() -> {
                    showGuideHtml(guideConfigBean);
                });
            });
        } else {
            // Fallback path: built-in text, plus the single stored image URL when the config
            // parsed and carries one.
            setDefaultText();
            List<String> imagePathList = new ArrayList<>();
            if (deviceGuidConfig != null) {
                if (!TextUtils.isEmpty(deviceGuidConfig.getGuideImageUrl())) {
                    String guideImagePath = deviceGuidConfig.getGuideImageUrl();
                    imagePathList.add(guideImagePath);
                }
            }
            showImages(imagePathList);
        }
        // The countdown runs for Bluetooth-protocol devices whichever guide path was taken.
        if (device.getDeviceType().isBluetoothProtocol()) {
            startCountdown();
        }

    }

    private void showGuideHtml(GuideConfigBean bean) {
        // The async load can finish after the activity is gone; returning here avoids touching
        // destroyed views.
        if (isDestroyed()) {
            return;
        }
        showGuideTips(bean);
        List<String> imagePathList = getImagePaths(bean);

        showImages(imagePathList);
    }

    /**
     * Refills the pages, notifies the adapter, then shows the dots and restarts auto-scroll; both
     * follow-ups read guidePageAdapter.getCount(), so they come after the notify.
     */
    private void showImages(List<String> imagePathList) {
        imagePaths.clear();
        imagePaths.addAll(imagePathList);
        // the pager always shows at least one page
        if (imagePaths.isEmpty()) {
            imagePaths.add("");
        }
        guidePageAdapter.notifyDataSetChanged();
        updateDots();
        startAutoScroll();
    }

    /**
     * With fewer than two pages the whole dot row is hidden; otherwise the dot at each page index
     * is made visible, so the layout needs at least one dot per page, since getChildAt returns
     * null past the last child.
     */
    private void updateDots() {
        if (guidePageAdapter.getCount() < 2) {
            mLayoutDot.setVisibility(View.GONE);
        } else {
            for (int i = 0; i < guidePageAdapter.getCount(); i++) {
                ImageView view = (ImageView) mLayoutDot.getChildAt(i);
                view.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Scales get two fixed rows. Headsets first get the common row two with the Bluetooth name.
     * The name checks below then run in order, and only the first match overrides row one and, in
     * some branches, row two. Other device types leave the rows untouched.
     */
    private void setDefaultText() {
        switch (device.getDeviceType()) {
            case SMART_SCALE:
                mGuideTextOne.setTip(R.string.scale_connect_guide_1);
                mGuideTextTwo.setTip(R.string.scale_connect_guide_2);
                mGuideTextThree.setVisibility(View.GONE);
                mGuideTextFour.setVisibility(View.GONE);
                break;
            case HEADSET:
                mGuideTextOne.setTip(R.string.headset_connect_guide_1);
                mGuideTextTwo.setTip(getString(R.string.link_headset_connect_guide_common_2, device.getBluetoothName()));
                mGuideTextThree.setVisibility(View.GONE);
                mGuideTextFour.setVisibility(View.GONE);
                // Exact, case-sensitive name matches are tested before the HeadsetUtil family
                // checks, so these names never reach those checks.
                if (device.getBluetoothName().equals("realme Buds Air Neo")) {
                    mGuideTextTwo.setTip(R.string.link_headset_connect_guide_Neo_2);
                } else if (device.getBluetoothName().equals("realme Buds Qs") || device.getBluetoothName().equals("realme Buds Q")) {
                    mGuideTextOne.setTip(R.string.link_headset_connect_guide_Q_1);
                    mGuideTextTwo.setTip(R.string.link_headset_connect_guide_Q_2);
                } else if (HeadsetUtil.isNeckHeadset(device.getBluetoothName())) {
                    // Within the neck family, two model groups share one text pair and one exact
                    // id gets another. Every other neck model falls to the last pair.
                    if (HeadsetUtil.isGoldenModel(device.getBluetoothName()) || HeadsetUtil.isPythonModel(device.getBluetoothName())) {
                        mGuideTextOne.setTip(getString(R.string.link_headset_connect_guide_golden, "O"));
                        mGuideTextTwo.setTip(getString(R.string.link_guide_ares_tip_two, device.getBluetoothName()));
                    // Letter models P, T, S are the extra ids four, eight, seven; U, V, Z, Aa, Ab have no id here.
                    } else if (HeadsetUtil.extraModelIdFour.equals(device.getBluetoothName())) {
                        mGuideTextOne.setTip(getString(R.string.link_headset_connect_guide_keep, "O"));
                        mGuideTextTwo.setTip(getString(R.string.link_headset_connect_guide_common_2, device.getBluetoothName()));
                    } else {
                        mGuideTextOne.setTip(R.string.link_headset_connect_guide_wireless_pro_1);
                        mGuideTextTwo.setTip(getString(R.string.link_headset_connect_guide_wireless_pro_2, "O"));
                    }
                } else if (HeadsetUtil.isSpeaker(device.getBluetoothName())) {
                    mGuideTextOne.setTip(R.string.link_guide_stone_tip_one);
                    mGuideTextTwo.setTip(R.string.link_guide_stone_tip_second);
                    mGuideTextThree.setVisibility(View.VISIBLE);
                    mGuideTextThree.setTip(getString(R.string.link_guide_stone_tip_three, device.getBluetoothName()));
                } else if (HeadsetUtil.isAresModel(device.getBluetoothName())) {
                    mGuideTextOne.setTip(R.string.link_guide_ares_tip_one);
                    mGuideTextTwo.setTip(getString(R.string.link_guide_ares_tip_two, device.getBluetoothName()));
                } else if (HeadsetUtil.isTitanModel(device.getBluetoothName())) {
                    mGuideTextOne.setTip(R.string.link_headset_connect_guide_titus_1);
                    mGuideTextTwo.setTip(getString(R.string.link_guide_ares_tip_two, device.getBluetoothName()));
                } else if (HeadsetUtil.isCheetahModel(device.getBluetoothName())) {
                    mGuideTextOne.setTip(R.string.link_headset_connect_guide_cheetah_1);
                    mGuideTextTwo.setTip(getString(R.string.link_guide_ares_tip_two, device.getBluetoothName()));
                } else if (HeadsetUtil.isModelIOrH(device.getBluetoothName()) || HeadsetUtil.isModelJ(device.getBluetoothName())) {
                    // In this group only the name equal to seriesEightModelId (model H) gets its own first step. The
                    // others share one.
                    if (HeadsetUtil.seriesEightModelId.equals(device.getBluetoothName())) {
                        mGuideTextOne.setTip(R.string.link_headset_guide_buds_p_step_one);
                    } else {
                        mGuideTextOne.setTip(R.string.link_headset_guide_paris_step_one);
                    }

                } else if (HeadsetUtil.isModelNOrO(device.getBluetoothName()) || HeadsetUtil.isModelEOrF(device.getBluetoothName())
                        || HeadsetUtil.isModelCOrD(device.getBluetoothName())) {
                    // Like the neighbouring branches, this one changes only row one, so row two
                    // keeps the common text with the Bluetooth name.
                    mGuideTextOne.setTip(R.string.link_headset_guide_carter_tip_one);

                } else if (HeadsetUtil.extraModelIdEight.equals(device.getBluetoothName()) || HeadsetUtil.extraModelIdSeven.equals(device.getBluetoothName())) {
                    mGuideTextOne.setTip(R.string.link_headset_guide_evolution_tip_one);

                }
                break;
            default:
                break;
        }
    }

    /**
     * Hides all four rows first, so no row keeps earlier text; with no tips, every row stays
     * hidden.
     */
    private void showGuideTips(GuideConfigBean bean) {
        mGuideTextOne.setVisibility(View.GONE);
        mGuideTextTwo.setVisibility(View.GONE);
        mGuideTextThree.setVisibility(View.GONE);
        mGuideTextFour.setVisibility(View.GONE);
        if (bean == null || bean.getGuideTips() == null || bean.getGuideTips().isEmpty()) {
            return;
        }

        // fill the four tip rows in order, skipping tips without text
        int showIndex = 1;
        for (GuideConfigTipBean tipBean : bean.getGuideTips()) {
            String tipText = resolveTipText(tipBean);
            if (TextUtils.isEmpty(tipText)) {
                continue;
            }

            if (showIndex == 1) {
                mGuideTextOne.setVisibility(View.VISIBLE);
                mGuideTextOne.setTip(tipText);
            } else if (showIndex == 2) {
                mGuideTextTwo.setVisibility(View.VISIBLE);
                mGuideTextTwo.setTip(tipText);
            } else if (showIndex == 3) {
                mGuideTextThree.setVisibility(View.VISIBLE);
                mGuideTextThree.setTip(tipText);
            } else if (showIndex == 4) {
                mGuideTextFour.setVisibility(View.VISIBLE);
                mGuideTextFour.setTip(tipText);
            } else {
                break;
            }
            showIndex++;

        }
    }

    /**
     * Works in two stages. First it tries the string resource whose name is guideContentMain,
     * formatted with guideContentParams when there are any. If that yields no text, it uses the
     * default content for the app language.
     */
    private String resolveTipText(GuideConfigTipBean bean) {
        String mainText = bean.getGuideContentMain();
        String resolvedText = "";
        int resId = this.getResources().getIdentifier(mainText, "string", getPackageName());
        // getIdentifier returns 0 when the package has no string resource of that name.
        if (resId != 0) {
            if (bean.getGuideContentParams() != null && !bean.getGuideContentParams().isEmpty()) {
                // The params list becomes the format varargs, so its order must match the
                // placeholders in the resource.
                resolvedText = getString(resId, bean.getGuideContentParams().toArray());
            } else {
                resolvedText = getString(resId);
            }
        }

        // An empty result, whether from a missing resource or an empty one, falls through to the
        // defaults.
        if (!TextUtils.isEmpty(resolvedText)) {
            return resolvedText;
        }

        if (bean.getGuideDefaultContent() == null) {
            return "";
        }

        // Only the tags "cn" and "tw" have their own default; every other tag gets the English
        // text.
        String language = LanguageUtil.getLanguageTag(this);
        if ("cn".equals(language)) {
            return bean.getGuideDefaultContent().getDefaultCn();
        } else if ("tw".equals(language)) {
            return bean.getGuideDefaultContent().getDefaultTw();
        } else {
            return bean.getGuideDefaultContent().getDefaultEn();
        }
    }

    /**
     * Builds one PNG path per configured image under the device's guide config directory. It
     * returns an empty list when the bean or its image list is null or empty, and showImages then
     * pads that list to one page.
     */
    private List<String> getImagePaths(GuideConfigBean bean) {
        List<String> imagePathList = new ArrayList<>();

        if (bean == null || bean.getGuideImages() == null || bean.getGuideImages().isEmpty()) {
            return imagePathList;
        }

        String languageTag = LanguageUtil.getLanguageTag(this);
        String guideConfigDir = DeviceGuideUtil.getGuideConfigDir(device.name);
        for (GuideConfigImageBean imageBean : bean.getGuideImages()) {
            List<String> guideImgLangs = imageBean.getLanguages();
            // One entry per image. A non-empty language list adds a suffix, and a null or empty
            // one adds none. For example, name "step1", languages [en, fr] and tag "de" give
            // dir + "/step1_en.png".
            StringBuilder imagePathBuilder = new StringBuilder();
            imagePathBuilder.append(guideConfigDir).append(File.separator).append(imageBean.getImageName());
            // localized images fall back to English when the current language is missing
            if (guideImgLangs != null && !guideImgLangs.isEmpty()) {
                if (guideImgLangs.contains(languageTag)) {
                    imagePathBuilder.append("_").append(languageTag);
                } else {
                    imagePathBuilder.append("_").append("en");
                }
            }
            imagePathBuilder.append(".png");

            String guideImagePath = imagePathBuilder.toString();
            LogUtil.debugCallerAndSave("guide imagePath: " + guideImagePath, LogPath.LOG_DIR);
            imagePathList.add(guideImagePath);
            imagePathBuilder.setLength(0);
        }
        return imagePathList;

    }

    /**
     * Schedules one page advance 2000 ms ahead and drops any pending one, so page selection and
     * touch release each restart the full delay. With fewer than two pages it hides the dots and
     * never creates the handler.
     */
    private void startAutoScroll() {
        if (guidePageAdapter.getCount() < 2) {
            mLayoutDot.setVisibility(View.GONE);
            return;
        }

        if (handler == null) {
            handler = new Handler();
        }
        if (r == null) {
            // The task reschedules itself first, then advances. With 3 pages and id 2, id becomes
            // 3, wraps to 0, and page 0 is shown with animation. The page change calls
            // onPageSelected, which resets the timer again.
            r = () -> {
                startAutoScroll();
                id++;
                if (id >= guidePageAdapter.getCount()) {
                    id = 0;
                }
                mViewPager.setCurrentItem(id, true);
            };
        }
        handler.removeCallbacks(r);
        handler.postDelayed(r, 2000);
    }

    // counts down once a second before the next button becomes usable
    private void startCountdown() {
        // The label is the next text followed by the count in full-width brackets.
        mTvNext.setText(String.format(Locale.getDefault(), "%s（%d）", mActivity.getString(R.string.next), countdown));
        if (handler == null) {
            handler = new Handler();
        }
        if (mCountdownRunnable == null) {
            // Each run decrements and posts itself again before checking, so only the
            // removeCallbacks below ends the chain. Starting from 3, the label shows 2 after one
            // second and 1 after two; after three it reaches 0, the plain label returns and next
            // is enabled.
            mCountdownRunnable = () -> {
                countdown--;
                handler.postDelayed(mCountdownRunnable, 1000);
                if (countdown <= 0) {
                    mTvNext.setText(R.string.next);
                    mTvNext.setEnabled(true);
                    handler.removeCallbacks(mCountdownRunnable);
                    return;
                }
                mTvNext.setText(String.format(Locale.getDefault(), "%s（%d）", mActivity.getString(R.string.next), countdown));
            };
        }
        // The first tick is one second away, so the starting value stays on screen for a full
        // second.
        handler.postDelayed(mCountdownRunnable, 1000);
    }

    @Override
    public void onPageSelected(int position) {
        // Keeps id in step with swipes, so the next auto-advance continues from the page the user
        // chose.
        id = position;
        updateDotSelection(id);
        startAutoScroll();
    }

    /**
     * Iterates dotCount rather than the page count, so hidden dots are deselected as well.
     */
    private void updateDotSelection(int position) {
        for (int i = 0; i < dotCount; i++) {
            ImageView imageView = (ImageView) mLayoutDot.getChildAt(i);
            imageView.setSelected(i == position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    // pause auto scrolling while the user touches the pager
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                startAutoScroll();
                break;
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_DOWN:
                // The handler is still null when there is a single page and no countdown, because
                // startAutoScroll returns before creating it.
                if (handler != null) handler.removeCallbacks(r);
                break;
            default:
                break;
        }
        // Leaving the event unconsumed lets the pager still scroll with the finger.
        return false;
    }

    @OnClick({R.id.tv_next, R.id.device_statue_fail})
    public void onViewClicked(View view) {
        // The fail view is bound to this method too but matches no branch. Only next acts: it
        // opens the search screen with the same device and finishes this one.
        if (view.getId() == R.id.tv_next) {
            startActivity(SearchTypeDeviceActivity.class, device);
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            // Both runnables were posted on this one handler, so this drops both pending posts and
            // neither touches views after destruction.
            handler.removeCallbacksAndMessages(null);
        }
        handler = null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Unticking the box fires its listener, which disables next again.
        if (requestCode == 11) {
            mStatuConfirmCb.setChecked(false);
        }
    }

    @Override
    public void handleMessage(BaseMessage message) {
        super.handleMessage(message);
        if (message.getType() == 100
                || message.getType() == 117 || message.getType() == 123) {
            finish();
        }
    }
}
