/*
 * Presents the home page. The constructor registers on the SDK event bus, wires a view manager
 * with the main view under id 0, builds the router presenter and the model, and runs the skill-tip
 * check for the current home. initLogic then registers logic blocks and data observers on the
 * common logic service and starts the "home_family_list" block. Observers turn family and
 * home-data events into view-manager calls. They share isCurrentFamilyInfoCompleted, which also
 * decides energy-entrance visibility. onDestroy undoes the event-bus registration.
 */
package com.tuya.smart.homepage.presenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.LifecycleOwner;

import com.tuya.smart.android.base.event.NetWorkStatusEvent;
import com.tuya.smart.android.base.event.NetWorkStatusEventModel;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.common.utils.NetworkUtil;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.api.router.UrlBuilder;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.commonbiz.api.family.AbsFamilyService;
import com.tuya.smart.commonbiz.api.family.bean.FamilyExtraInfoBean;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.service.R;
import com.tuya.smart.homepage.api.AbsHomeCommonLogicService;
import com.tuya.smart.homepage.api.HomeBlockLogKt;
import com.tuya.smart.homepage.api.VisibleContainer;
import com.tuya.smart.homepage.bean.HomeChangeBean;
import com.tuya.smart.homepage.bean.HomeDataWrapper;
import com.tuya.smart.homepage.common.block.FamilyUtilKt;
import com.tuya.smart.homepage.common.block.common.data.CommonIntBlock;
import com.tuya.smart.homepage.common.block.common.family.HomeFamilyListBlock;
import com.tuya.smart.homepage.common.block.inner.BeaconStatusUpdateBlock;
import com.tuya.smart.homepage.common.block.inner.BlueAndLocationPermissionResultBlock;
import com.tuya.smart.homepage.common.block.inner.DeviceGroupBlock;
import com.tuya.smart.homepage.common.block.inner.EnergyInfoRefreshBlock;
import com.tuya.smart.homepage.common.block.inner.HomeDeviceClickBlock;
import com.tuya.smart.homepage.common.block.inner.HomeRefreshBlock;
import com.tuya.smart.homepage.common.block.inner.IntelligenceBlock;
import com.tuya.smart.homepage.common.block.inner.SceneRecommendationHandler;
import com.tuya.smart.homepage.menu.api.AbsHomePageMenuService;
import com.tuya.smart.homepage.menu.api.HomePageMenuApi;
import com.tuya.smart.homepage.menu.api.HomePageMenuApiPresenter;
import com.tuya.smart.homepage.model.HomepageModel;
import com.tuya.smart.homepage.model.IHomepageModel;
import com.tuya.smart.homepage.model.manager.FamilyHomeDataManager;
import com.tuya.smart.homepage.simple.SimpleFamilyIdLogic;
import com.tuya.smart.homepage.utils.FamilyHomeUtils;
import com.tuya.smart.homepage.utils.LangChangeDetector;
import com.tuya.smart.homepage.utils.StatUtil;
import com.tuya.smart.homepage.view.api.IHomeView;
import com.tuya.smart.homepage.view.bean.HomeItemUIBean;
import com.tuya.smart.homepage.view.bean.RoomUIBean;
import com.tuya.smart.intelligence.api.SmartServiceHelper;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.social.auth.manager.api.alexa.AmazonLinkService;
import com.tuya.smart.social.auth.manager.api.alexa.ITuyaAmazonLogin;
import com.tuyasmart.stencil.app.Constant;
import com.tuyasmart.stencil.event.PersonalInfoEvent;
import com.tuyasmart.stencil.event.type.PersonalInfoEventModel;
import com.tuyasmart.stencil.utils.PadUtil;

import java.util.List;
import java.util.Map;

public class HomePagePresenter extends BasePresenter implements NetWorkStatusEvent, HomePageMenuApiPresenter, PersonalInfoEvent {
    private static final String TAG = "HomePagePresenter";

    /**
     * Compared with resultCode, not a request code, when the first-family creation page returns.
     */
    private static final int RESULT_CANCEL = -2;
    private static final int REQUEST_CREATE_FIRST_FAMILY = 12340;

    protected IHomepageModel mModel;
    private HomeViewManager mHomeViewManager;
    private Activity mActivity;
    private Fragment mFragment;
    private IRouterPresenter mRouterPresenter;
    private AbsFamilyService mAbsFamilyService;

    private HomePageMenuApi homePageMenuApi;
    /**
     * Written by the available-family, family-info-complete and home-data observers, and read by
     * both energy-entrance visibility checks, so its latest value wins.
     */
    private boolean isCurrentFamilyInfoCompleted = false;

    /**
     * Must run after the fragment's view exists, because getViewLifecycleOwner throws an
     * IllegalStateException before the view is created.
     */
    public HomePagePresenter(Fragment fragment, IHomeView homeView, VisibleContainer container) {
        super(fragment.getContext());
        TuyaSdk.getEventBus().register(this);
        mActivity = fragment.getActivity();
        mFragment = fragment;
        mHomeViewManager = new HomeViewManager();
        // The primary view uses id 0; further views are added under their own ids through
        // registerExHomeView.
        mHomeViewManager.registerListener(0, homeView, null);
        mRouterPresenter = new RouterPresenter(mActivity);
        // The handler comes from BasePresenter and is handed to the model.
        mModel = new HomepageModel(fragment.getContext(), fragment, mHandler);

        AbsFamilyService absFamilyService = (AbsFamilyService) MicroServiceManager.getInstance().findServiceByInterface(AbsFamilyService.class.getName());
        mAbsFamilyService = absFamilyService;
        if (absFamilyService != null) {
            // Checked once here for the current home, and again on each family-id change through
            // SimpleFamilyIdLogic.
            checkSkillTips(absFamilyService.getCurrentHomeId());
        }

        ///应用语言变化,发送统计点
        boolean languageChanged = LangChangeDetector.isLanguageChanged(mActivity);
        L.d(TAG, "app language changed : " + languageChanged);
        if (languageChanged) {
            // The stat event is sent only when the detector reports a language change.
            StatUtil.setStatEvent("4f472f9159e7fb624bc1dc388fe0951f");
        }

        initLogic(container);
        addMenuStateListener(fragment.getViewLifecycleOwner());
    }

    private void initLogic(VisibleContainer container) {
        AbsHomeCommonLogicService service = (AbsHomeCommonLogicService) MicroContext.findServiceByInterface(AbsHomeCommonLogicService.class.getName());
        // Without the common logic service, no block or observer is registered and the family list
        // is never requested.
        if (service != null) {
            ///基础逻辑
            service.addLogic(new DeviceGroupBlock(mActivity, mFragment));
            service.addLogic(new HomeDeviceClickBlock(mActivity, mFragment));
            service.addLogic(new BlueAndLocationPermissionResultBlock(mActivity, mFragment));
            service.addLogic(new SceneRecommendationHandler(mActivity, mFragment, container));
            service.addLogic(new HomeRefreshBlock(mFragment));
            service.addLogic(new HomeFamilyListBlock(mActivity, mFragment));
            service.addLogic(new BeaconStatusUpdateBlock(mFragment));
            // These two blocks differ only in the key they handle.
            service.addLogic(new CommonIntBlock(mFragment, "home_go_to_add_device", null));
            service.addLogic(new CommonIntBlock(mFragment, "home_go_to_add_scene", null));
            service.addLogic(new IntelligenceBlock(mFragment));
            service.addLogic(new EnergyInfoRefreshBlock(mFragment));

            // Every family-id change re-runs the skill-tip check with the new id.
            new SimpleFamilyIdLogic(mFragment, familyId -> checkSkillTips(familyId)).addListener();

            ///响应数据更新
            //更新家庭名
            service.addDataObserver("home_family_name_changed", (String name) -> {
                mHomeViewManager.updateFamilyName(name);
            }, mFragment);
            //被移出当前家庭
            service.addDataObserver("home_current_family_removed", (Bundle bundle) -> {
                // Only a removal by someone else shows the dialog; removing oneself shows nothing
                // here.
                boolean isSelf = bundle.getBoolean("byCurrentUser");
                if (!isSelf) {
                    // The family name is quoted after the localized title, so a title T and the
                    // name Home A give T"Home A".
                    String failTitle = String.format(mActivity.getResources().getString(R.string
                            .ty_remove_out_family_title) + "\"%s\"", bundle.getString("familyName"));
                    // The dialog is not shown directly; its text, button, title and id are passed
                    // as extras to the "home" route.
                    UrlBuilder builder = new UrlBuilder(mActivity, "home");
                    Bundle bundle1 = new Bundle();
                    bundle1.putString("event_type", "show_dialog");
                    bundle1.putString("dialog_txt", mActivity.getResources().getString(R.string.ty_remove_out_family_subtitle));
                    bundle1.putString("confirm_button", mActivity.getResources().getString(R.string.got_it));
                    bundle1.putString("dialog_title", failTitle);
                    bundle1.putString("dialog_id", "current_family_removed");
                    builder.putExtras(bundle1);
                    UrlRouter.execute(builder);
                }
            }, mFragment);
            //可用家庭改变
            service.addDataObserver("home_available_family_changed", (HomeChangeBean homeChangeBean) -> {
                HomeBean homeBean = homeChangeBean.getHome();
                List<HomeBean> homeBeanList = homeChangeBean.getFamilies();
                FamilyExtraInfoBean extraInfoBean = null;

                // Extra info is looked up only with a family service and a nonzero home id;
                // otherwise null is passed on below.
                if (mAbsFamilyService != null && homeBean != null && homeBean.getHomeId() != 0) {
                    Map<Long, FamilyExtraInfoBean> extraInfoBeanMap = mAbsFamilyService.getHomeExtraCache();
                    // A missing or empty cache only logs a warning, and the null extra info then
                    // feeds the toolbar and completeness checks.
                    if (extraInfoBeanMap == null || extraInfoBeanMap.isEmpty()) {
                        L.w(TAG, "HomeExtraCache is not ready!!!");
                    } else {
                        extraInfoBean = extraInfoBeanMap.get(homeBean.getHomeId());
                    }
                }

                L.d(TAG, "extraInfoBean: " + (extraInfoBean != null ? extraInfoBean.getDefaultHome() : "null"));
                //初始化家庭管理页
                updateToolbar(FamilyHomeUtils.showHomeFuncManager(mActivity, homeBeanList, homeBean, extraInfoBean));

                //家庭信息是否完整
                isCurrentFamilyInfoCompleted = FamilyHomeUtils.isFamilyInfoCompleted(mActivity, homeBean, extraInfoBean);
                //更新仪表盘
                mHomeViewManager.updateDashboard(isCurrentFamilyInfoCompleted);
            }, mFragment);
            //完善了当前家庭信息
            service.addDataObserver("home_family_info_complete", (value) -> {
                // Marks the family complete without re-checking, then refreshes menu entrances for
                // the current home id.
                isCurrentFamilyInfoCompleted = true;
                AbsHomePageMenuService menuService = (AbsHomePageMenuService) MicroContext.findServiceByInterface(AbsHomePageMenuService.class.getName());
                if (menuService != null && mAbsFamilyService != null) {
                    menuService.checkHomeMenuEntrance(mAbsFamilyService.getCurrentHomeId());
                }
                mHomeViewManager.onFamilyUpdated();
            }, mFragment);
            //离开了家庭，需要重新获取家庭列表
            service.addDataObserver("home_leave_family", (value) -> {
                requestAvailableFamilies();
            }, mFragment);
            //改变仪表盘状态
            service.addDataObserver("home_dashboard_changed", (Boolean visible) -> {
                mHomeViewManager.updateDashboard(visible);
            });
            //家庭模式变化
            service.addDataObserver("home_family_state_changed", (o -> {
                // The value is unboxed to boolean, so a null or non-Boolean payload throws here.
                updateToolbar((boolean) o);
            }));
            //当前家庭数据刷新
            service.addDataObserver("home_data", (HomeDataWrapper wrapper) -> {
                HomeBean homeBean = wrapper.getHomeBean();
                HomeBlockLogKt.log("HomePagePresenter", "receive home data status change, update success:" + (homeBean != null));
                // A null home leaves the completeness flag, dashboard and toolbar unchanged.
                if (homeBean == null) {
                    return;
                }
                FamilyExtraInfoBean extraInfoBean = mModel.getCurrentFamilyExtraInfo(homeBean);

                // Uses the wrapper's activity rather than mActivity for the completeness check.
                isCurrentFamilyInfoCompleted = FamilyHomeUtils.isFamilyInfoCompleted(wrapper.getActivity(), homeBean, extraInfoBean);

                mHomeViewManager.updateDashboard(isCurrentFamilyInfoCompleted);
                mHomeViewManager.startDeviceDiscovery();
                // Runs after the flag update so energy visibility uses the new completeness value.
                reCheckEnergyEntrance();

                // This observer only ever shows the toolbar; hiding comes from the other toolbar
                // paths.
                if (isCurrentFamilyInfoCompleted) updateToolbar(true);

                requestDeviceSceneRecommendData(homeBean);

            }, mFragment);

            ///自动执行
            service.addAutoStart("home_family_list");

            ///执行流程
            service.executeBlock("home_family_list", null);
        }
    }

    /**
     * Energy shows when the menu enables it and either the family info is complete or intelligence
     * is unsupported. For example, enabled, incomplete and supported gives hidden; enabled,
     * incomplete and unsupported gives shown.
     */
    private void reCheckEnergyEntrance() {
        AbsHomePageMenuService menuService = (AbsHomePageMenuService) MicroContext.findServiceByInterface(AbsHomePageMenuService.class.getName());
        if (menuService != null) {
            boolean enabled = menuService.getMenuVisibility("energy");
            mHomeViewManager.setEnergyEntranceVisible(enabled && (isCurrentFamilyInfoCompleted || !SmartServiceHelper.isSupportIntelligence()));
        }
    }

    private void addMenuStateListener(LifecycleOwner lifecycleOwner) {
        AbsHomePageMenuService menuService = (AbsHomePageMenuService) MicroContext.findServiceByInterface(AbsHomePageMenuService.class.getName());
        if (menuService != null) {
            menuService.observerOn("security", lifecycleOwner, (enable) -> mHomeViewManager.setSecurityEntranceVisible(enable));
            // Same rule as reCheckEnergyEntrance, evaluated with the flag's value when the menu
            // state is emitted.
            menuService.observerOn("energy", lifecycleOwner, (enabled) ->
                    mHomeViewManager.setEnergyEntranceVisible(enabled && (isCurrentFamilyInfoCompleted || !SmartServiceHelper.isSupportIntelligence())));
            menuService.observerOn("ipc", lifecycleOwner, (enable) -> mHomeViewManager.setIpcPreviewVisible(enable));
            menuService.observerOn("gateway", lifecycleOwner, (enable) -> mHomeViewManager.setGatewayEntranceVisible(enable));
        }
    }

    //请求智能推荐
    private void requestDeviceSceneRecommendData(HomeBean homeBean) {
        FamilyHomeDataManager.getInstance().requestDeviceSceneRecommendData(homeBean);
    }

    //Alexa 合作检查
    private void checkSkillTips(long id) {
        // Any Throwable from the lookup or check is logged and swallowed, so the constructor and
        // family-change callback never fail from it.
        try {
            AmazonLinkService amazonLinkService = (AmazonLinkService) MicroContext
                    .findServiceByInterface(AmazonLinkService.class.getName());
            // Skipped on pads and when the linking service is absent.
            if (amazonLinkService == null || PadUtil.isPad()) {
                return;
            }
            ITuyaAmazonLogin amazonLogin = amazonLinkService.getAmazonLoginInstance();
            if (amazonLogin != null) {
                amazonLogin.checkSkillTips(mActivity, id);
            }
        } catch (Throwable e) {
            L.e(TAG, e.getMessage(), e);
        }
    }

    //设置家庭管理页的状态
    private void updateToolbar(boolean visible) {
        mHomeViewManager.updateToolbar(visible);
    }

    /**
     * 注册额外的处理{@link IHomeView}的类
     *
     * @param homeView 用于控制显示的{@link IHomeView}
     * @param filter   房间过滤策略
     */
    void registerExHomeView(long id, IHomeView homeView, IRoomFilter filter) {
        mHomeViewManager.registerListener(id, homeView, filter);
    }

    /**
     * 注销额外注册的{@link IHomeView}
     */
    void unregisterExHomeView(long id) {
        mHomeViewManager.unregisterListener(id);
    }


    @Override
    public void onEvent(NetWorkStatusEventModel netWorkStatusEventModel) {
        netStatusCheck(netWorkStatusEventModel.isAvailable());
    }

    /**
     * Only a cancelled first-family creation exits the app; every other request or result code is
     * ignored.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_CREATE_FIRST_FAMILY) {
            if (resultCode == RESULT_CANCEL) {
                Constant.exitApplication();
            }
        }

    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

    }

    /**
     * Re-reads connectivity on resume; changes while active arrive through the
     * NetWorkStatusEventModel event.
     */
    public void onResume() {
        netStatusCheck(NetworkUtil.isNetworkAvailable(mActivity));
    }

    private void netStatusCheck(boolean netStatus) {
        mHomeViewManager.onNetworkStatusChange(netStatus);
    }

    /**
     * 更新家庭名
     */
    public void updateData(List<RoomUIBean> mRoomUIBeans, List<HomeItemUIBean> mData) {

        if (mAbsFamilyService != null) {
            // The name comes from the family service's current home; without that service nothing
            // is updated.
            mHomeViewManager.updateFamilyName(mAbsFamilyService.getCurrentHomeName());
        }

    }


    /**
     * Re-runs the same family-list block that initLogic started, for example after leaving a
     * family.
     */
    public void requestAvailableFamilies() {
        AbsHomeCommonLogicService service = (AbsHomeCommonLogicService) MicroContext.findServiceByInterface(AbsHomeCommonLogicService.class.getName());
        if (service != null) {
            service.executeBlock("home_family_list", null);
        }
    }

    public void onHeaderClicked() {
        mRouterPresenter.gotoPersonalInfo();
    }

    @Override
    public void onEvent(PersonalInfoEventModel personalInfoEventModel) {
        mHomeViewManager.updateHeadPic();
    }

    @Override
    public void onDestroy() {
        // mModel must be a BaseModel for this cast; the bus unregister pairs with the
        // constructor's register.
        super.onDestroy();

        if (mModel != null) {
            ((BaseModel) mModel).onDestroy();
        }
        TuyaSdk.getEventBus().unregister(this);
    }

    public void onSpeechClick() {
        StatUtil.setStatEvent("d077b17f40473eecb363881a6404faec");
        mRouterPresenter.gotoSpeech();
    }

    /**
     * 刷新数据://刷新mesh 设备
     */
    public void onNotifyPullRefresh() {
        AbsHomeCommonLogicService service = (AbsHomeCommonLogicService) MicroContext.findServiceByInterface(AbsHomeCommonLogicService.class.getName());
        if (service != null) {
            // Pull-to-refresh runs the "refresh_mesh" block, and nothing happens without the logic
            // service.
            service.executeBlock("refresh_mesh", null);
        }
    }

    public void onNetWorkErrorClick() {
        mRouterPresenter.gotoNetCheck();
    }

    @Override
    public void onSecurityClick() {
        // Ignored until setHomePageMenuApi has supplied an api, and while the current home id is
        // 0; the energy and gateway clicks use the same guard.
        if (homePageMenuApi != null && mAbsFamilyService != null && 0L != (mAbsFamilyService.getCurrentHomeId())) {
            homePageMenuApi.gotoHomeSecurity(mFragment.getContext());
        }
    }

    public boolean isInCurrentFamilyAdmin() {
        return FamilyUtilKt.isFamilyAdmin();
    }

    /**
     * Not called from onDestroy, so the owner must call it separately to destroy the family
     * service.
     */
    public void destroyFamilyService() {
        if (mAbsFamilyService != null) {
            mAbsFamilyService.onDestroy();
        }
    }

    @Override
    public void onEnergyManagementClick() {
        if (homePageMenuApi != null && mAbsFamilyService != null && 0L != (mAbsFamilyService.getCurrentHomeId())) {
            homePageMenuApi.gotoHomeEnergyManagement(mFragment.getActivity());
        }
    }

    @Override
    public void onElectionGatewayClick() {
        if (homePageMenuApi != null && mAbsFamilyService != null && 0L != (mAbsFamilyService.getCurrentHomeId()))
            homePageMenuApi.gotoHomeElectionGateway(mFragment.getActivity());
    }

    @Override
    public void setHomePageMenuApi(HomePageMenuApi api) {
        // Until this is set, security, energy and gateway clicks do nothing.
        homePageMenuApi = api;
    }


}
