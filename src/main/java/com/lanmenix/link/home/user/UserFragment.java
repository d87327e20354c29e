/*
 * Drives a profile tab: a header with avatar, name and device count, up to four server-configured
 * shortcut slots, a banner, an optional points entry, and links to settings, help, goals and other
 * screens. initContentView binds the views and click handlers. initViews and initData fill the
 * screen from cached user info and ask the presenter for items and the banner. The presenter
 * answers through showMineItems, showBanner and showUserInfo. itemWrappers is the shared state
 * tying each visible slot position to its item, and click handling and badge refreshes both read
 * it. Bus messages in handleMessage and the visibility and resume callbacks re-run parts of this
 * flow.
 */
package com.lanmenix.link.home.user;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.util.Consumer;

import com.alibaba.android.arouter.launcher.ARouter;
import com.lanmenix.R;
import com.lanmenix.databinding.FragmentUser2Binding;
import com.lanmenix.iot.account.AccountInfo;
import com.lanmenix.iot.account.IAccountHelperKt;
import com.lanmenix.iot.common.BusImpl;
import com.lanmenix.iot.common.annotation.CreatePresenter;
import com.lanmenix.iot.common.db.data.devicedomain.DeviceDomainDataSourceHelper;
import com.lanmenix.iot.common.db.data.userinfo.UserInfoDataSourceHelper;
import com.lanmenix.iot.common.domain.UserInfoDomain;
import com.lanmenix.iot.common.dynamic.StoreManager;
import com.lanmenix.iot.common.eventbus.BaseMessage;
import com.lanmenix.iot.common.log.LogPath;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.model.DfuFirmwareBeanRes;
import com.lanmenix.iot.common.model.MainBannerBean;
import com.lanmenix.iot.common.mvp.BaseFragment;
import com.lanmenix.iot.common.points.PointsManager;
import com.lanmenix.iot.common.store.IStoreCallback;
import com.lanmenix.iot.common.utils.GlideHelper;
import com.lanmenix.iot.common.utils.GsonUtil;
import com.lanmenix.iot.common.utils.SPUtils;
import com.lanmenix.iot.common.utils.ScreenUtil;
import com.lanmenix.iot.common.utils.StoreUtil;
import com.lanmenix.iot.common.utils.ToastUtil;
import com.lanmenix.iot.statistics.StatisticsHelper;
import com.lanmenix.link.bean.MineItemInfo;
import com.lanmenix.link.bean.MineItemWrapper;
import com.lanmenix.link.bean.MineItems;
import com.lanmenix.link.bean.NewVersionInfo;
import com.lanmenix.link.cache.CacheHelper;
import com.lanmenix.link.config.ConfigKt;
import com.lanmenix.link.devices.ota.OtaUpdateUtils;
import com.lanmenix.link.feedback.ProblemActivity;
import com.lanmenix.link.goal.MyGoalActivity;
import com.lanmenix.link.home.MainRedDotManager;
import com.lanmenix.link.messagecenter.MessageActivity;
import com.lanmenix.link.settings.syssettings.view.SysSettingsActivity;
import com.lanmenix.link.settings.userinfo.HeadActivity;
import com.lanmenix.link.settings.userinfo.IUserInfoManagerView;
import com.lanmenix.link.settings.userinfo.MineInfoActivity;
import com.lanmenix.link.settings.userinfo.MineInfoPresenter;
import com.lanmenix.link.settings.userinfo.UserVO;
import com.lanmenix.link.util.BadgeViewUtils;
import com.lanmenix.link.util.RateUtil;
import com.lanmenix.link.virtual.VirtualDeviceUtils;
import com.lanmenix.link.webview.WebViewActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Acts as the view for the presenter named in the annotation: it calls load methods on the
 * presenter and receives results through the show callbacks below.
 */
@CreatePresenter(presenter = MineInfoPresenter.class)
public class UserFragment extends BaseFragment<MineInfoPresenter> implements View.OnClickListener,
        IUserInfoManagerView {
    public static String SCORE_COUNT_KEY = "KEY_SCORE_COUNT";
    private FragmentUser2Binding binding;
    /**
     * Holds the last non-empty avatar URL taken from user info; it is overwritten each time
     * initData or showUserInfo finds an image.
     */
    private String headerImageUrl;
    /**
     * Stays null until refreshPointsView inflates the stub the first time, and is reused
     * afterwards.
     */
    private View pointsView;
    /**
     * Entry i belongs to slot i (tabOne is 0, tabTwo is 1, and so on), because showMineItems adds
     * one wrapper per filled slot in slot order. onItemClicked and updateMallBadge use a slot
     * position as an index into this list.
     */
    private final List<MineItemWrapper> itemWrappers = new ArrayList<>();
    private int tabIndex = 0;

    @Override
    protected void initContentView(LayoutInflater inflater, ViewGroup container) {
        // The binding is inflated here and its root is stored in mRootView, so every other binding
        // access depends on this method having run first.
        binding = FragmentUser2Binding.inflate(getLayoutInflater());
        mRootView = binding.getRoot();
        binding.encourage.setOnClickListener(this);//评价点击事件
        binding.help.setOnClickListener(this);//帮助点击事件
        binding.meTarget.setOnClickListener(this);//我的目标点击事件
        binding.setting.setOnClickListener(this);//设置点击事件
        binding.voiceService.setOnClickListener(this);//语音助手绑定点击事件

        binding.fictitiousExperience.setOnClickListener(this);//虚拟设备点击事件
        binding.deviceUpdate.setOnClickListener(this);//设备升级点击事件
        binding.tabOneAll.setOnClickListener(this);
        binding.tabTwoAll.setOnClickListener(this);
        binding.tabThreeAll.setOnClickListener(this);
        binding.tabFourAll.setOnClickListener(this);
        binding.mineHeader.setOnClickListener(this);//头像点击事件
        binding.userName.setOnClickListener(this);//用户名称点击事件
        binding.deviceCount.setOnClickListener(this);//设备点击事件
        binding.rightReturn.setOnClickListener(this);//用户信息
        // The long press on the avatar is only wired when debugging is enabled; otherwise the
        // avatar only handles the normal click.
        if (BusImpl.debugEnabled) {
            binding.mineHeader.setOnLongClickListener(v -> toggleH5LoginEntry(v));
        }
    }

    /**
     * Flips the account helper's initialized flag and shows a toast chosen from the old value.
     * Returning true consumes the long press, so no normal click on the avatar follows it.
     */
    private static boolean toggleH5LoginEntry(View v) {
        boolean enabled = IAccountHelperKt.isInitialized();
        IAccountHelperKt.setInitialized(!enabled);
        ToastUtil.showInAppContext(enabled ? "关闭 H5 登录入口" : "打开 H5 登录入口");
        return true;
    }

    @Override
    public void initViews() {
        super.initViews();
        binding.newsTextOrder.setVisibility(View.GONE);//订单
        // The voice service entry is shown only when isCn is false. The layout decides its
        // visibility in every other case.
        if (!ConfigKt.isCn) {
            binding.voiceService.setVisibility(View.VISIBLE);
        }
        // The points entry is set up before any data loads, so its slot exists as soon as the
        // views are ready.
        refreshPointsView();
    }

    @Override
    public void initData() {
        // Cached user info fills the header right away, before the network answer that
        // showUserInfo later applies.
        UserInfoDomain userInfoDomain = CacheHelper.getUserInfoOrDefault();
        binding.userName.setText(userInfoDomain.getShowName());
        LogUtil.e("---initData , tvUserName.setText " + userInfoDomain.getShowName(), LogPath.DEFAULT);
        // Overwrites the NO_REMIDER_MAC_KEY preference every time data is initialised.
        SPUtils.put("NO_REMIDER_MAC_KEY", "");
        // The rate entry needs both conditions: isCn must be false and Google Play must be
        // installed. Otherwise it is hidden.
        if (!ConfigKt.isCn && RateUtil.isGooglePlayInstalled((Context) mActivity)) {
            binding.encourage.setVisibility(View.VISIBLE);
        } else {
            binding.encourage.setVisibility(View.GONE);
        }
        if (CacheHelper.isLoggedIn()) {
            if (!TextUtils.isEmpty(userInfoDomain.getImage())) {
                headerImageUrl = userInfoDomain.getImage();
                // Gender 1 uses ic_sex_female_selected as the placeholder or fixed avatar, and any
                // other value uses default_header. showUserInfo repeats the same rule.
                if (userInfoDomain.getGender() == 1) {
                    GlideHelper.loadImageWithPlaceholder(mActivity, R.mipmap.ic_sex_female_selected, headerImageUrl,
                            binding.mineHeader);
                } else {
                    GlideHelper.loadImageWithPlaceholder(mActivity, R.mipmap.default_header, headerImageUrl,
                            binding.mineHeader);
                }
            } else {
                if (userInfoDomain.getGender() == 1) {
                    binding.mineHeader.setImageResource(R.mipmap.ic_sex_female_selected);
                } else {
                    binding.mineHeader.setImageResource(R.mipmap.default_header);
                }
            }
            // Shortcut items load only for a logged-in user, but the banner below is requested in
            // both states.
            mPersenter.loadMineItems();
        }
        mPersenter.loadBanner();
    }

    private void refreshPointsView() {
        // Inside the points region the stub is inflated once, its listener is registered, and the
        // entry is shown. Outside the region an already inflated entry is only hidden. A ViewStub
        // can be inflated only once, which is why the null check guards the inflate.
        if (PointsManager.INSTANCE.isInIntegralRegion(getContext())) {
            if (pointsView == null) {
                // 加载积分入口
                binding.viewStubPoints.setLayoutResource(PointsManager.INSTANCE.getPoints());
                pointsView = binding.viewStubPoints.inflate();
                pointsView.setBackgroundResource(R.drawable.bg_corner_20_white);
                // The listener registered here is removed again in onDestroy.
                mPresenter.registerPointsListener();
            }
            pointsView.setVisibility(View.VISIBLE);
        } else if (pointsView != null) {
            pointsView.setVisibility(View.GONE);
        }
    }

    /**
     * Sets the badge on each slot icon from its item type. Message items follow the cached count.
     * Web items follow their redDot value and also post to the second red dot. Mall badges are set
     * later by the asynchronous store callback.
     */
    private void refreshBadges() {
        int radius = getResources().getDimensionPixelSize(R.dimen.sw_dp_8);
        int margins = getResources().getDimensionPixelSize(R.dimen.sw_dp_3);
        boolean hasWebDot = false;
        for (MineItemWrapper wrapper : itemWrappers) {
            if (wrapper.isMessageType()) {
                // The badge is bound to the icon image view stored in the wrapper, so it only
                // appears for items that showMineItems placed in a slot.
                if (CacheHelper.getInstance().hasCount()) {
                    // show badge
                    BadgeViewUtils.createBadge(mActivity, margins, radius).bindTarget(wrapper.getIconImageView());
                } else {
                    BadgeViewUtils.resetBadge(wrapper.getIconImageView());
                }
            } else if (wrapper.isWebType()) {
                int count = wrapper.getItemInfo().getRedDot();
                if (count > 0) {
                    // The flag keeps a later web item with no dot from posting 0 after an earlier
                    // one posted 1. With dots [2, 0] the posts are 1, then nothing. With [0, 2]
                    // they are 0, then 1. Either way the final value is 1.
                    hasWebDot = true;
                    MainRedDotManager.getInstance().getSecondRedDot().postValue(1);
                    BadgeViewUtils.createBadge(mActivity, margins, radius).bindTarget(wrapper.getIconImageView());
                } else {
                    if (!hasWebDot) {
                        MainRedDotManager.getInstance().getSecondRedDot().postValue(0);
                    }
                    BadgeViewUtils.resetBadge(wrapper.getIconImageView());
                }
            }
        }

        // check mall badge
        StoreManager.showProductDetailWithCallback(new IStoreCallback() {
            @Override
            public void onResult(boolean haveUnshipped) {
                updateMallBadge(haveUnshipped);
            }
        });
    }

    private void updateMallBadge(boolean haveUnshipped) {
        int radius = getResources().getDimensionPixelSize(R.dimen.sw_dp_8);
        int margins = getResources().getDimensionPixelSize(R.dimen.sw_dp_3);
        // show mall badge
        int mallIndex = -1;
        for (int i = 0; i < itemWrappers.size(); i++) {
            if (itemWrappers.get(i).isMallType()) {
                mallIndex = i;
            }
        }
        // Each case maps a slot position to that slot's image view, so the badge lands on
        // whichever slot the mall item took in showMineItems.
        switch (mallIndex) {
            case 0:
                if (haveUnshipped) {
                    BadgeViewUtils.createBadge(mActivity, margins, radius).bindTarget(binding.tabOneImg);
                } else {
                    BadgeViewUtils.resetBadge(binding.tabOneImg);
                }
                break;

            case 1:
                if (haveUnshipped) {
                    BadgeViewUtils.createBadge(mActivity, margins, radius).bindTarget(binding.tabTwoImg);
                } else {
                    BadgeViewUtils.resetBadge(binding.tabTwoImg);
                }
                break;

            case 2:
                if (haveUnshipped) {
                    BadgeViewUtils.createBadge(mActivity, margins, radius).bindTarget(binding.tabThreeImg);
                } else {
                    BadgeViewUtils.resetBadge(binding.tabThreeImg);
                }
                break;

            case 3:
                if (haveUnshipped) {
                    BadgeViewUtils.createBadge(mActivity, margins, radius).bindTarget(binding.tabFourImg);
                } else {
                    BadgeViewUtils.resetBadge(binding.tabFourImg);
                }
                break;
        }
    }

    @Override
    protected void onVisible() {
        super.onVisible();
        binding.meAdvertiseView.setStatisticsTag("me");
        // The upgrade entry starts hidden on every visit. It is shown again only if the device
        // query returns at least one device.
        binding.deviceUpdate.setVisibility(View.GONE);
        if (CacheHelper.isLoggedIn()) {
            mPersenter.loadUserInfo();
            // The dot is hidden before the check and only turned on when the check reports true,
            // so a false or missing result leaves it off.
            binding.deviceUpdateDot.setVisibility(View.GONE);
            mPresenter.checkOtaUpdate(getContext(), 5004, new Consumer<Boolean>() {
                @Override
                public void accept(Boolean aBoolean) {
                    onCheckResult(aBoolean);
                }

                public void onCheckResult(Boolean aBoolean) {
                    if (aBoolean) {
                        binding.deviceUpdateDot.setVisibility(View.VISIBLE);
                    }
                }
            });

            // The device count is filled in asynchronously when the query emits its list.
            DeviceDomainDataSourceHelper.getInstance().loadAllDevices()
                    .subscribe(deviceDomainList -> updateDeviceCount(deviceDomainList));
        } else {
            // Without a login the header shows the default avatar, the login prompt, and the
            // virtual device count.
            updateVirtualDeviceCount();
            binding.mineHeader.setImageResource(R.mipmap.default_header);
            binding.userName.setText(R.string.login_or_register);
        }
    }

    private void updateDeviceCount(List<?> deviceDomainList) throws Exception {
        if ((deviceDomainList != null && deviceDomainList.size() > 0)) {
            binding.deviceUpdate.setVisibility(View.VISIBLE);
            // The size is passed twice: once to pick the plural form and once as the format
            // argument. For example, 3 devices selects the plural form for 3 and shows the number
            // 3.
            binding.deviceCount.setText(getResources().getQuantityString(R.plurals.link_home_device_number, deviceDomainList.size(), deviceDomainList.size()));
        } else {
            binding.deviceUpdate.setVisibility(View.GONE);
            // An empty or null device list falls back to the virtual device count.
            updateVirtualDeviceCount();
        }
    }

    private void updateVirtualDeviceCount() {
        // The count shown is the size of the virtual device white list.
        List<String> allVirtualDevice = VirtualDeviceUtils.Companion.getWhiteList();
        binding.deviceCount.setText(getResources().getQuantityString(R.plurals.link_home_virtual_device_number, allVirtualDevice.size(), allVirtualDevice.size()));
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Items reload only when the fragment becomes shown again; hiding it does nothing here.
        if (!hidden) {
            mPresenter.loadMineItems();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Badges are recomputed on every resume, so changes made on other screens, such as a
        // cleared web dot, show up when the user returns.
        refreshBadges();
        // Points are initialised before the two tasks are triggered, each by its string key.
        PointsManager.INSTANCE.init(getActivity());
        PointsManager.INSTANCE.triggerPointTask("link_server_step_target");
        PointsManager.INSTANCE.triggerPointTask("link_server_calorie_goal");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // This unregister call runs on every destroy, whether or not refreshPointsView ever
        // registered the listener.
        mPresenter.unregisterPointsListener();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.encourage:
                // Reads the stored VERSION_INFO JSON. A toast replaces the rating dialog only when
                // the parsed info exists and reports hasFeedBack; a null result shows the dialog.
                NewVersionInfo info = GsonUtil.fromJson(SPUtils.get("VERSION_INFO", "", true), NewVersionInfo.class);
                if (info != null && info.isHasFeedBack()) {
                    showToast(R.string.link_feed_back_toast);
                } else {
                    RateUtil.showFeedbackDialog(getActivity(), "user");
                    onEventTrack("clickRateFeedBack");
                }
                break;
            case R.id.help:
                startActivity(ProblemActivity.class);
                break;
            case R.id.me_target:
                // Goal, voice service, avatar and profile clicks all send a user who is not logged
                // in to the account login instead of the target screen.
                if (CacheHelper.isLoggedIn()) {
                    Bundle bundle = new Bundle();
                    bundle.putString("source", "me_set");
                    StatisticsHelper.Companion.getApi().onEvent("me", "click_my_goal", bundle);
                    startActivity(MyGoalActivity.class);
                } else {
                    IAccountHelperKt.getAccountHelper().login(mActivity);
                }
                break;
            case R.id.setting:
                startActivity(SysSettingsActivity.class);
                onEventTrack("clickSettings");
                break;
            case R.id.voice_service:
                if (CacheHelper.isLoggedIn()) {
                    ARouter.getInstance().build("/smartHome/VoiceAssistantActivity").navigation(getActivity());
                } else {
                    IAccountHelperKt.getAccountHelper().login(mActivity);
                }
                break;
            case R.id.fictitious_experience:
                Bundle virtualBundle = new Bundle();
                virtualBundle.putString("fictious_experience_click_position", "me");
                StatisticsHelper.Companion.getApi().onEvent("home", "fictious_experience_click_position", virtualBundle);
                ARouter.getInstance().build("/link/VirtualExperienceActivity").navigation(mActivity);
                break;
            case R.id.device_update:
                ARouter.getInstance().build("/link/FirmwareUpgradeActivity").navigation();
                break;
            // Each tab click passes its slot position, which onItemClicked uses as an index into
            // itemWrappers.
            case R.id.tab_one_all:
                onItemClicked(0);
                break;
            case R.id.tab_two_all:
                onItemClicked(1);
                break;
            case R.id.tab_three_all:
                onItemClicked(2);
                break;
            case R.id.tab_four_all:
                onItemClicked(3);
                break;
            case R.id.mine_header:
                if (CacheHelper.isLoggedIn()) {
                    startActivity(HeadActivity.class);
                } else {
                    IAccountHelperKt.getAccountHelper().login(mActivity);
                }
                // The avatar click is tracked whether it opened HeadActivity or the login screen.
                onEventTrack("clickProfileImage");
                break;
            // The device count, user name and arrow share one target, so all three open the
            // profile or the login screen.
            case R.id.device_count:
            case R.id.user_name:
            case R.id.right_return:
                if (CacheHelper.isLoggedIn()) {
                    startActivity(MineInfoActivity.class);
                } else {
                    IAccountHelperKt.getAccountHelper().login(mActivity);
                }
                onEventTrack("clickPersonalProfile");
                break;
            default:
                break;
        }
    }

    private void onItemClicked(int index) {
        // A position with no wrapper is ignored. For example, with two items loaded, a click on
        // slot position 2 returns at once.
        if (index >= itemWrappers.size()) {
            return;
        }
        MineItemWrapper itemWrapper = itemWrappers.get(index);
        // Mall items open the store order page with the item's link. Origin items branch on
        // message or coldplay type. Web items open in WebViewActivity.
        if (itemWrapper.isMallType()) {
            StoreManager.openStoreOrder(getActivity(), itemWrapper.getItemInfo().getLinkUrl());
        } else if (itemWrapper.isOriginType()) {
            if (itemWrapper.isMessageType()) {
                Bundle bundle = new Bundle();
                bundle.putString("notifications_location", "me");
                StatisticsHelper.Companion.getApi().onEvent("main_container", "info_center_click", bundle);
                onEventTrack("clickPrivacyAgreement");
                startActivity(MessageActivity.class);
            } else if (itemWrapper.isColdplayType()) {
                StatisticsHelper.Companion.getApi().onEvent("mall", "discover_coolplay_clicks", null);
                // When store info is not cached yet, its status is requested first and the
                // community page opens from the callback. Otherwise the cached community host is
                // opened at once.
                if (StoreUtil.storeInfo == null) {
                    StoreUtil.requestStoreStatus(isStore -> openCommunityPage(isStore));
                } else {
                    openWebViewScreen(StoreUtil.storeInfo.getCommunityHost());
                }
            }
        } else if (itemWrapper.isWebType()) {
            // The item's dot is cleared and 0 is posted before the page opens, so the next
            // refreshBadges shows no badge for it.
            itemWrapper.getItemInfo().setRedDot(0);
            MainRedDotManager.getInstance().getSecondRedDot().postValue(0);
            Intent intent = new Intent(getContext(), WebViewActivity.class);
            intent.putExtra(WebViewActivity.LINK_URL_EXTRA, itemWrapper.getItemInfo().getLinkUrl());
            intent.putExtra("INTENT_DATA_KEY", 25);
            mActivity.startActivity(intent);
        }
    }

    /**
     * The flag from the status callback is not used; the community host is read from
     * StoreUtil.storeInfo at the moment the callback runs.
     */
    private void openCommunityPage(Boolean aBoolean) {
        openWebViewScreen(StoreUtil.storeInfo.getCommunityHost());
    }

    private void openWebViewScreen(String linkUrl) {
        // Routes to the web view screen with the link and a fixed link type of 32.
        ARouter.getInstance().build("/link/WEB_VIEW_SCREEN").withString("linkUrl", linkUrl).withInt("linkType", 32)
                .navigation(mActivity);
    }

    @Override
    protected void handleMessage(BaseMessage msgBean) {
        super.handleMessage(msgBean);
        int msgType = msgBean.getType();
        switch (msgType) {
            // Puts the screen into the same state onVisible shows without a login, and also clears
            // the item wrappers and the cached count. Slot views are not hidden here.
            case 107:
                CacheHelper.getInstance().setCount(0);
                binding.newsTextOrder.setVisibility(View.GONE);
                binding.mineHeader.setImageResource(R.mipmap.default_header);
                binding.userName.setText(R.string.login_or_register);
                updateVirtualDeviceCount();
                itemWrappers.clear();
                PointsManager.INSTANCE.init(getContext());
                break;
            case 505:
                refreshBadges();
                break;

            case 200:
                // Re-runs the whole visibility refresh, then reloads items and points.
                onVisible();
                mPresenter.loadMineItems();
                // refresh points
                PointsManager.INSTANCE.init(getContext());
                break;
            case 5004:
                // The payload is cast without a check and passed on to the OTA update utility, so
                // it must be a DfuFirmwareBeanRes.
                DfuFirmwareBeanRes dfuFirmwareBeanRes = (DfuFirmwareBeanRes) msgBean.getData();
                OtaUpdateUtils.OtaUtils.INSTANCE.getUpdateUtils().onBleFirmwareResult(dfuFirmwareBeanRes);
                break;
            case 217:
                AccountInfo accountInfo = IAccountHelperKt.getAccountHelper().getAccountInfo();
                // The assert only takes effect when assertions are enabled; the following line
                // needs a non-null account info.
                assert accountInfo != null;
                // The payload string becomes both the account's user id and the displayed name.
                accountInfo.setUserId(msgBean.getData().toString());
                binding.userName.setText(msgBean.getData().toString());
                break;
            case 11001:
                String nickName = msgBean.getData().toString();
                binding.userName.setText(nickName);
                LogUtil.e("---accountInfo , tvUserName.setText " + nickName, LogPath.DEFAULT);
                break;
            case 10010:
                mPersenter.loadMineItems();
                // Items and the points entry both refresh, so a region change can show or hide the
                // points entry.
                refreshPointsView();
                break;
            default:
                break;
        }
    }

    @Override
    public void showMineItems(MineItems items) {
        List<MineItemInfo> responseInfos = items.getDirection0();
        // An empty or null list takes the else branch. It leaves the slots and
        // itemWrappers as they were and hides only the section title.
        if (responseInfos != null && responseInfos.size() > 0) {
            binding.newsTextOrder.setVisibility(View.VISIBLE);
            binding.tabOneAll.setVisibility(View.GONE);
            binding.tabTwoAll.setVisibility(View.GONE);
            binding.tabThreeAll.setVisibility(View.GONE);
            binding.tabFourAll.setVisibility(View.GONE);
            // Sorts by weights in descending order before filling slots. For example, weights 10,
            // 30 and 20 come out as 30, 20 and 10.
            Collections.sort(responseInfos, (o1, o2) -> o2.getWeights() - o1.getWeights());
            // Wrappers are cleared only when a non-empty list arrives, so the index-to-slot
            // mapping is rebuilt from scratch.
            itemWrappers.clear();
            // set data
            int btnCount = 0;
            for (int i = 0; i < responseInfos.size(); i++) {
                // The cap counts positions in the sorted list, not filled slots. Only the first
                // four items are considered, and any item skipped below leaves a slot empty.
                if (i >= 4) {
                    break;
                }
                MineItemInfo itemInfo = responseInfos.get(i);
                MineItemWrapper itemWrapper = new MineItemWrapper(itemInfo);
                // Mall items are skipped on large screens and take no slot. For example, sorted
                // items [mall, web, coldplay, web] on a large screen fill three slots with the
                // last three items.
                if (itemWrapper.isMallType() && ScreenUtil.isLargeScreen(mActivity)) {
                    continue;
                }
                // btnCount is the next free slot, and it rises only for items that are shown.
                // Because of this, slot order and wrapper order stay the same.
                if (btnCount == 0) {
                    binding.tabOneAll.setVisibility(View.VISIBLE);
                    binding.tabOneText.setText(itemInfo.getTitle());
                    String imgOne = itemInfo.getImageUrl();
                    GlideHelper.loadImageWithPlaceholder(mActivity, R.drawable.news_img,
                            imgOne, binding.tabOneImg);
                    itemWrapper.setTitleTextView(binding.tabOneText);
                    itemWrapper.setContainerView(binding.tabOneAll);
                    itemWrapper.setIconImageView(binding.tabOneImg);
                } else if (btnCount == 1) {
                    binding.tabTwoAll.setVisibility(View.VISIBLE);
                    binding.tabTwoText.setText(itemInfo.getTitle());
                    String imgTwo = itemInfo.getImageUrl();
                    // The placeholder depends on the slot and the item type: slot 1 picks order,
                    // text or coldplay images, slot 2 picks order or coldplay, and slots 0 and 3
                    // use fixed placeholders.
                    if (itemWrapper.isMallType()) {
                        GlideHelper.loadImageWithPlaceholder(mActivity, R.drawable.order_img,
                                imgTwo, binding.tabTwoImg);
                    } else if (itemWrapper.isWebType()) {
                        GlideHelper.loadImageWithPlaceholder(mActivity, R.drawable.text_img, imgTwo,
                                binding.tabTwoImg);
                    } else {
                        GlideHelper.loadImageWithPlaceholder(mActivity, R.drawable.coldplay_img,
                                imgTwo, binding.tabTwoImg);
                    }
                    itemWrapper.setTitleTextView(binding.tabTwoText);
                    itemWrapper.setContainerView(binding.tabTwoAll);
                    itemWrapper.setIconImageView(binding.tabTwoImg);
                } else if (btnCount == 2) {
                    binding.tabThreeAll.setVisibility(View.VISIBLE);
                    binding.tabThreeText.setText(itemInfo.getTitle());
                    String imgThree = itemInfo.getImageUrl();
                    if (itemWrapper.isMallType()) {
                        GlideHelper.loadImageWithPlaceholder(mActivity, R.drawable.order_img,
                                imgThree, binding.tabThreeImg);
                    } else {
                        GlideHelper.loadImageWithPlaceholder(mActivity, R.drawable.coldplay_img,
                                imgThree, binding.tabThreeImg);
                    }
                    itemWrapper.setTitleTextView(binding.tabThreeText);
                    itemWrapper.setContainerView(binding.tabThreeAll);
                    itemWrapper.setIconImageView(binding.tabThreeImg);
                } else if (btnCount == 3) {
                    binding.tabFourAll.setVisibility(View.VISIBLE);
                    binding.tabFourText.setText(itemInfo.getTitle());
                    String imgFour = itemInfo.getImageUrl();
                    GlideHelper.loadImageWithPlaceholder(mActivity, R.drawable.coldplay_img,
                            imgFour, binding.tabFourImg);
                    itemWrapper.setTitleTextView(binding.tabFourText);
                    itemWrapper.setContainerView(binding.tabFourAll);
                    itemWrapper.setIconImageView(binding.tabFourImg);
                }
                btnCount++;
                itemWrappers.add(itemWrapper);
            }
            // Badges are refreshed right after the wrappers get their image views, since badges
            // bind to those views.
            refreshBadges();
        } else {
            binding.newsTextOrder.setVisibility(View.GONE);
        }
    }

    @Override
    public void showBanner(MainBannerBean main) {
        // The banner is shown only for a non-null bean with non-null ids, and never on a large
        // screen.
        if (main != null && main.getIds() != null && !ScreenUtil.isLargeScreen(mActivity)) {
            binding.meAdvertiseView.setVisibility(View.VISIBLE);
            binding.meAdvertiseView.setBannerVisible(true);
            binding.meAdvertiseView.setData(main.getIds());
        } else {
            binding.meAdvertiseView.setVisibility(View.GONE);
        }
    }

    @Override
    public void showUserInfo(UserVO userVO) {
        // The avatar follows the same rule as initData: an image URL loads with a gender-based
        // placeholder, and otherwise the gender-based fixed image is shown.
        UserInfoDomain userInfoDomain = userVO.userInfo;
        if (!TextUtils.isEmpty(userInfoDomain.getImage())) {
            headerImageUrl = userInfoDomain.getImage();
            if (userInfoDomain.getGender() == 1) {
                GlideHelper.loadImageWithPlaceholder(mActivity, R.mipmap.ic_sex_female_selected, headerImageUrl,
                        binding.mineHeader);
            } else {
                GlideHelper.loadImageWithPlaceholder(mActivity, R.mipmap.default_header, headerImageUrl,
                        binding.mineHeader);
            }
        } else {
            if (userInfoDomain.getGender() == 1) {
                binding.mineHeader.setImageResource(R.mipmap.ic_sex_female_selected);
            } else {
                binding.mineHeader.setImageResource(R.mipmap.default_header);
            }
        }

        // The name falls back in three steps: show name, then a stored user looked up by user id,
        // then the account's user id. If all are empty the previous text stays.
        if (!TextUtils.isEmpty(userInfoDomain.getShowName())) {
            binding.userName.setText(userInfoDomain.getShowName());
            LogUtil.e("---userInfoDomain , tvUserName.setText " + userInfoDomain.getShowName(), LogPath.DEFAULT);
        } else if (!TextUtils.isEmpty(userInfoDomain.getUserId())) {
            UserInfoDomain userInfo =
                    UserInfoDataSourceHelper.queryUser(userInfoDomain.getUserId()).blockingFirst();
            if (userInfo != null && !TextUtils.isEmpty(userInfo.getShowName())) {
                binding.userName.setText(userInfo.getShowName());
                LogUtil.e("---userInfo , tvUserName.setText " + userInfo.getShowName(), LogPath.DEFAULT);
            }
        } else {
            AccountInfo accountInfo = IAccountHelperKt.getAccountHelper().getAccountInfo();
            if (accountInfo != null && !TextUtils.isEmpty(accountInfo.getUserId())) {
                binding.userName.setText(accountInfo.getUserId());
                LogUtil.e("---accountInfo , tvUserName.setText " + accountInfo.getUserId(), LogPath.DEFAULT);
            }
        }
        // The log records the final displayed text next to the user id, whichever branch set it.
        LogUtil.e("---getUserInfo , tvUserName.setText " + binding.userName.getText().toString() + "   userId==" + userInfoDomain.getUserId(), LogPath.DEFAULT);
    }

    /**
     * This and the following set-result callbacks come from the view interface and have empty
     * bodies, so these results change nothing on this screen.
     */
    @Override
    public void showHeadSetResult(String imagePath) {

    }

    @Override
    public void showNameSetResult(boolean success) {

    }

    @Override
    public void showGenderSetResult(boolean success) {

    }

    @Override
    public void showHeightSetResult(boolean success) {

    }

    @Override
    public void showWeightSetResult(boolean success) {

    }

    @Override
    public void showUnitSetResult(boolean success) {

    }

    @Override
    public void showTargetSetResult(boolean success) {

    }

    /**
     * Returns the same layout that FragmentUser2Binding inflates in initContentView.
     */
    @Override
    protected int getLayoutResID() {
        return R.layout.fragment_user2;
    }
}
