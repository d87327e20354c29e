/*
 * Shows the help and feedback screen: a list of the user's devices and a three-column grid of app
 * problem categories. Tapping either opens a FAQ page in BridgeWebViewActivity with a FeedBackBean
 * attached. The activity is the IMainView for MainPresenter. initEvents calls loadDevices, and the
 * presenter answers through showDeviceList, which fills the devices list and deviceMap that the
 * device adapter and its click handler both read. initEvents attaches listeners to the adapters
 * built in initData, so it depends on initData having run first. The title bar's right text opens
 * the feedback history, or the login flow when signed out.
 */
package com.lanmenix.link.feedback;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.lanmenix.R;
import com.lanmenix.iot.account.IAccountHelperKt;
import com.lanmenix.iot.common.WearGlobal;
import com.lanmenix.iot.common.annotation.CreatePresenter;
import com.lanmenix.iot.common.devices.Device;
import com.lanmenix.iot.common.devices.DeviceInfo;
import com.lanmenix.iot.common.domain.DeviceDomain;
import com.lanmenix.iot.common.log.LogPath;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.model.MainBannerBean;
import com.lanmenix.iot.common.model.MainRecommendBean;
import com.lanmenix.iot.common.model.MessageDetailObjectBean;
import com.lanmenix.iot.common.mvp.BaseActivity;
import com.lanmenix.iot.common.network.NetworkConstants;
import com.lanmenix.iot.common.utils.GlideHelper;
import com.lanmenix.iot.common.utils.GsonUtil;
import com.lanmenix.iot.common.utils.SPUtils;
import com.lanmenix.iot.common.widgets.recyclerview.CommonRecyclerViewAdapter;
import com.lanmenix.iot.common.widgets.recyclerview.CommonRecyclerViewHolder;
import com.lanmenix.link.bean.FeedBackBean;
import com.lanmenix.link.cache.CacheHelper;
import com.lanmenix.link.debug.EnvSwitchHelper;
import com.lanmenix.link.devices.DeviceManager;
import com.lanmenix.link.home.IMainView;
import com.lanmenix.link.home.MainPresenter;
import com.lanmenix.link.init.APKEnvConfig;
import com.lanmenix.link.util.DialogUtil;
import com.lanmenix.link.util.Util;
import com.lanmenix.link.webview.BridgeWebViewActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@CreatePresenter(presenter = {MainPresenter.class})
public class ProblemActivity extends BaseActivity<MainPresenter> implements IMainView {
    // Backing list for deviceAdapter. showDeviceList clears and refills it in place, so the
    // adapter keeps the same list object and pos in the click handler indexes it directly.
    private List<DeviceDomain> devices = new ArrayList<>();
    // Devices keyed by MAC address and merged from the presenter with putAll, so entries from
    // earlier loads stay until a later load overwrites them. It supplies display names, image
    // lookups and the Device sent with a click.
    private Map<String, Device> deviceMap = new HashMap<>();
    private CommonRecyclerViewAdapter<DeviceDomain> deviceAdapter;
    @BindView(R.id.my_device)
    TextView mDeviceTv;

    // 应用问题类型列表
    private List<AppProblemTypeItem> problemTypes;
    // 应用问题类型适配器
    private CommonRecyclerViewAdapter<AppProblemTypeItem> problemTypeAdapter;
    // FAQ URL built by whichever click handler ran last; every click overwrites it.
    private String currentUrl;
    @BindView(R.id.problem_swipeRefreshLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;

    @BindView(R.id.problem_recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.problem_type_recycle_view)
    RecyclerView mProblemTypeRecyclerView;
    @Override
    public int getLayoutResID() {
        return R.layout.activity_problem;
    }

    @Override
    public void initViews() {
        commonTitleBarHelper.setLayoutMode(2);
        commonTitleBarHelper.setTitleRes(R.string.help_feeback);
        commonTitleBarHelper.setRightTextRes(R.string.link_historical_feedback);
        // getDimension returns pixels, so dividing by density turns sp_14 back into a plain size
        // for setRightTextSize. For example, 42 px at density 3.0 gives 14, and the int cast drops
        // any fraction.
        float density = getResources().getDisplayMetrics().density;
        // 设置右侧文字的字号，单位为sp
        int rightTextSp = (int) (getResources().getDimension(R.dimen.sp_14) / density) ;
        commonTitleBarHelper.setRightTextSize(rightTextSp);
        commonTitleBarHelper.setRightTextColor(ContextCompat.getColor(this, R.color.color_d9000000));
        mSwipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light, android.R.color.holo_orange_light, android.R.color.holo_green_light);
        mRecyclerView.setNestedScrollingEnabled(false);
        commonTitleBarHelper.setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The history screen is reachable only when CacheHelper reports a login; otherwise
                // the same tap starts login.
                if (!CacheHelper.isLoggedIn()){
                    IAccountHelperKt.getAccountHelper().login(ProblemActivity.this);
                }else{
                    startActivity(new Intent(ProblemActivity.this,FeedBackHistory.class));
                }
            }
            });
        // The long-press environment switcher is attached only when environment switching is
        // enabled.
        if (EnvSwitchHelper.isEnvSwitchEnabled()) {
            commonTitleBarHelper.getRightTextView(this).setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    showEnvSwitchDialog();
                    return true;
                }
            });
        }
    }

    /**
     * 弹出切换环境的选择框
     */
    private void showEnvSwitchDialog() {

        // The wheel starts at the current environment's index in envNames (-1 if absent), and the
        // listener receives the chosen index as an Integer and maps it back to a name. Only
        // "product" passes true as the third argument to switchEnv.
        DialogUtil.showDebugOptionDialog(this, APKEnvConfig.envNames.indexOf(APKEnvConfig.envName), new DialogUtil.OnWheelSelectorListener() {
            @Override
            public void onWheelSelect(Object select) {
                String selectEnv = APKEnvConfig.envNames.get((Integer) select);
                if ("product".equals(selectEnv)) {
                    EnvSwitchHelper.switchEnv(ProblemActivity.this, selectEnv, true);
                } else {
                    EnvSwitchHelper
                            .switchEnv(ProblemActivity.this, selectEnv, false);
                }
            }
        });

    }

    @Override
    public void initData() {
        // problemTypes must be built before the grid adapter below is created over it.
        problemTypes = buildProblemTypes();
        deviceAdapter = new CommonRecyclerViewAdapter<DeviceDomain>(this, R.layout.commonproblem_recycler_item, devices) {

            @Override
            protected void onBindItem(CommonRecyclerViewHolder holder, DeviceDomain deviceDomain, int pos) {
                ImageView itemImg = (ImageView) holder.findView(R.id.problem_item_img);
                TextView itemTv = (TextView) holder.findView(R.id.problem_item_tv);
                // A null entry returns before any view is set, so the row keeps whatever its views
                // last showed.
                if (deviceDomain == null) {
                    return;
                }
                // The label prefers the transfer name from deviceMap, then the show name, then the
                // raw name. A device missing from the map starts from the empty string and falls
                // through to the next choice.
                Device device = deviceMap.get(deviceDomain.getMacAddress());

                String deviceName="";
                if(device != null){
                    deviceName = device.getTransferName();
                }
                if(TextUtils.isEmpty(deviceName)){
                    deviceName = deviceDomain.getShowName();
                }
                if(TextUtils.isEmpty(deviceName)){
                    deviceName = deviceDomain.getName();
                }

                itemTv.setText(deviceName);
                // When a match is found, its image URL is written into the DeviceDomain itself, so
                // it stays for later binds. Without any URL, the image is loaded from a URL
                // converted from the device name.
                Device device1 = DeviceManager.findMatchingDevice(getBaseContext(), device);
                if (device1 != null) {
                    deviceDomain.setImgUrl(device1.imageUrl);
                }
                if(!TextUtils.isEmpty(deviceDomain.getImgUrl())) {
                    GlideHelper.loadImage(getBaseContext(), deviceDomain.getImgUrl(), itemImg);
                }else{
                    GlideHelper.loadImageWithConvertedUrl(getBaseContext(), itemImg, deviceDomain.getName());
                }
            }
        };
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(deviceAdapter);

        // 初始化 应用问题类型 适配器
        problemTypeAdapter = new CommonRecyclerViewAdapter<AppProblemTypeItem>(this, R.layout.item_problem_app_type, problemTypes) {

            @Override
            protected void onBindItem(CommonRecyclerViewHolder holder, AppProblemTypeItem item, int pos) {
                ImageView itemImg = (ImageView) holder.findView(R.id.iv_icon);
                TextView itemTv = (TextView) holder.findView(R.id.tv_title);
                itemImg.setImageResource(item.iconRes);
                itemTv.setText(item.titleRes);

            }
        };
        // Problem categories are laid out three per row.
        mProblemTypeRecyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        mProblemTypeRecyclerView.setAdapter(problemTypeAdapter);

    }

    /**
     * 从 SharedPreferences 获取设备信息
     */
    static public DeviceInfo getDeviceInfo(String macAddress) {
        // Reads the JSON saved under "deviceInfo_" plus the MAC address. A missing or empty value
        // returns null instead of being parsed.
        String deviceInfoStr = SPUtils.get("deviceInfo_" + macAddress, "");
        if (TextUtils.isEmpty(deviceInfoStr)) {
            return null;
        }
        return GsonUtil.fromJson(deviceInfoStr, DeviceInfo.class);
    }

    @Override
    public void initEvents() {
        deviceAdapter.setOnItemClickListener(new CommonRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int pos) {
                if (devices != null) {
                    DeviceDomain d = devices.get(pos);
                    String showName = d.getShowName();
                    String deviceName = d.getName();
                    String userId = d.getUserId();
                    String macAddress = d.getMacAddress();
                    Device device = deviceMap.get(d.getMacAddress());
                    // A device absent from deviceMap is converted from its DeviceDomain, so the
                    // intent and the title lookup below always have a Device.
                    if(device == null){
                        device = Util.domainToDevice(d);
                    }
                    // Firmware is looked up only for the three WearGlobal watch names. Every other
                    // device, and a watch with no stored info, reports an empty string.
                    String softVersion = "";
                    // 获取设备软件版本号
                    if (deviceName.equals(WearGlobal.ralvaliaWatchB)
                            || deviceName.equals(WearGlobal.ralvaliaWatchA)
                            || deviceName.equals(WearGlobal.ralvaliaWatchC)) {
                        DeviceInfo deviceInfo = getDeviceInfo(d.getMacAddress());
                        if (deviceInfo != null) {
                            LogUtil.debugCallerAndSave("ProblemActivity deviceInfo is not null ", LogPath.LOG_FILE_DIR);
                            softVersion = deviceInfo.getFirmwareVersion();
                        }
                    }
                    LogUtil.debugCallerAndSave("ProblemActivity deviceInfo: "
                            + " showName: " + showName
                            + " deviceName: " + deviceName
                            + " userId: " + userId
                            + " firmwareVersion: " + softVersion
                            + " macAddress: " + macAddress, LogPath.LOG_FILE_DIR);

                    // Entries without a show name are logged but open nothing.
                    if (TextUtils.isEmpty(showName)) {
                        return;
                    }
                    Intent intent = new Intent(getBaseContext(), BridgeWebViewActivity.class);
                    // The URL is logUrl + "device/faq/" + device name + "/", so a device named W
                    // opens …device/faq/W/.
                    currentUrl = NetworkConstants.logUrl + "device/faq/";
                    currentUrl += deviceName + "/";
                    intent.putExtra(BridgeWebViewActivity.EXTRA_LINK_URL, currentUrl);
                    // The page title uses the transfer name and falls back to the Device's show
                    // name when that is empty.
                    intent.putExtra(BridgeWebViewActivity.EXTRA_WEB_TITLE, TextUtils.isEmpty(device.getTransferName()) ? device.getShowName() : device.getTransferName());
                    FeedBackBean feedBackBean = new FeedBackBean();
                    feedBackBean.setDeviceType(d.getDeviceType());
                    feedBackBean.setDeviceName(deviceName);
                    feedBackBean.setDeviceShowName(showName);
                    feedBackBean.setUserId(userId);
                    feedBackBean.setFirmwareVersion(softVersion);
                    feedBackBean.setMacAddress(macAddress);
                    // Device feedback sets type 1; the app-category handler below sets 2.
                    feedBackBean.setType(1);
                    intent.putExtra(FeedbackActivity.FEEDBACK_BEAN_KEY, feedBackBean);
                    intent.putExtra("KEY_DEVICE", device);
                    startActivity(intent);
                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int pos) {
                return false;
            }
        });

        mSwipeRefreshLayout.setOnRefreshListener(() -> {
            loadDevices();
        });

        // Shows the spinner for the first load. loadDevices clears it at once when signed out;
        // otherwise showDeviceList clears it.
        mSwipeRefreshLayout.setRefreshing(true);
        loadDevices();

        problemTypeAdapter.setOnItemClickListener(new CommonRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int pos) {
                // App categories also require a login; signed-out users get the login flow instead
                // of the FAQ page.
                if(!CacheHelper.isLoggedIn()){
                    IAccountHelperKt.getAccountHelper().login(ProblemActivity.this);
                }else{

                AppProblemTypeItem item = problemTypes.get(pos);
                String deviceName = getString(item.titleRes);
                // The URL uses the item's faqType, so faqType 4 yields logUrl + "app/faq/4/". The
                // category's title string serves as both the bean's device name and the page
                // title.
                currentUrl = NetworkConstants.logUrl + "app/faq/" + item.faqType + "/";
                FeedBackBean feedBackBean = new FeedBackBean();
                feedBackBean.setAppFaqType(item.faqType);
                feedBackBean.setDeviceName(deviceName);
                feedBackBean.setType(2);
                Intent intent = new Intent(ProblemActivity.this, BridgeWebViewActivity.class);
                intent.putExtra(FeedbackActivity.FEEDBACK_BEAN_KEY, feedBackBean);
                intent.putExtra(BridgeWebViewActivity.EXTRA_LINK_URL, currentUrl);
                intent.putExtra(BridgeWebViewActivity.EXTRA_WEB_TITLE, deviceName);
                startActivity(intent);
                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int pos) {
                return false;
            }
        });
    }

    // Only signed-in users ask the presenter for devices. Otherwise the refresh indicator is
    // cleared here, since nothing was requested.
    private void loadDevices() {
        if (CacheHelper.isLoggedIn()) {
            mPersenter.refreshDevices();
        } else {
            mSwipeRefreshLayout.setRefreshing(false);
        }
    }


    // This and the other empty IMainView callbacks below do nothing here; the screen reacts only
    // through showDeviceList and getContext.
    @Override
    public void onRefreshComplete() {

    }

    @Override
    public void showDeviceList(List<DeviceDomain> list) {
        // A null or empty list hides both the list and its heading. A non-empty one merges the
        // presenter's map, replaces devices in place and then notifies the adapter.
        mSwipeRefreshLayout.setRefreshing(false);

        if (list != null && !list.isEmpty()) {
            deviceMap.putAll(mPresenter.getDeviceMap());
            mRecyclerView.setVisibility(View.VISIBLE);
            mDeviceTv.setVisibility(View.VISIBLE);
            mSwipeRefreshLayout.setRefreshing(false);
            devices.clear();
            devices.addAll(list);
            deviceAdapter.notifyDataSetChanged();
        } else {
            mSwipeRefreshLayout.setRefreshing(false);
            mRecyclerView.setVisibility(View.GONE);
            mDeviceTv.setVisibility(View.GONE);
        }
    }

    @Override
    public void showDeviceMessage(Device device, MessageDetailObjectBean messageDetail) {
    }


    @Override
    public void showBanners(MainBannerBean bannerList) {

    }

    @Override
    public void showMessageDetail(MessageDetailObjectBean messageDetail, String executor) {

    }

    @Override
    public void setRefreshing(boolean isRefreshing) {

    }

    @Override
    public void setViewState(boolean hasDevices, boolean hasSplash) {

    }

    @Override
    public void dismissLoading() {

    }

    @Override
    public void showErrorMessage(String message) {

    }

    @Override
    public void updateDeviceList(List<DeviceDomain> deviceBindList) {

    }

    @Override
    public void setHeaderVisible(boolean visible) {

    }

    @Override
    public void showAddress(String address) {

    }

    @Override
    public void showRecommendations(List<MainRecommendBean> deviceBeans) {

    }

    @Override
    public Context getContext() {
        // The presenter's context is this activity.
        return this;
    }

    // 构建应用问题类型列表
    private List<AppProblemTypeItem> buildProblemTypes() {
        // Four entries are always added. The ones with faqType 8, 2 and 6 are added only when the
        // TAB_SPORT, TAB_SHOP and TAB_COLDPLAY flags are true, each defaulting to false, so the
        // grid holds four to seven items in this order.
        List<AppProblemTypeItem> result = new ArrayList<>();
        result.add(new AppProblemTypeItem(4, R.drawable.tab_mainpage_press, R.string.link_tab_home));
        result.add(new AppProblemTypeItem(5,R.drawable.tab_health_press,R.string.link_device_type_health));
        if(SPUtils.get(mActivity, "TAB_SPORT", false)){
            result.add(new AppProblemTypeItem(8, R.drawable.tab_sport, R.string.realme_common_sport_tip));
        }
        if(SPUtils.get(mActivity, "TAB_SHOP", false)){
            result.add(new AppProblemTypeItem(2, R.drawable.tab_details_press, R.string.tab_shop));
        }
        if(SPUtils.get(mActivity,"TAB_COLDPLAY",false)) {
            result.add(new AppProblemTypeItem(6, R.drawable.tab_discover_press, R.string.link_tab_discover));
        }
        result.add(new AppProblemTypeItem(7, R.drawable.tab_user_press, R.string.tab_user));
        result.add(new AppProblemTypeItem(3, R.drawable.tab_other, R.string.link_other));
        return result;
    }

    // 应用问题类型 item 实体
    static class AppProblemTypeItem {
        //该应用反馈时所关联的faqType标识码
        public int faqType;
        /**
         * Drawable resource shown in the grid cell.
         */
        public int iconRes;
        /**
         * String resource used for the cell text, the page title and the bean's device name.
         */
        public int titleRes;

        public AppProblemTypeItem(int faqType,int iconRes, int titleRes) {
            this.faqType = faqType;
            this.iconRes = iconRes;
            this.titleRes = titleRes;
        }
    }
}
