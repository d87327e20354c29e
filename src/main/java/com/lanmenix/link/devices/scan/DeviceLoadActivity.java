/*
 * Shows a device's picture with a loading or retry state, then either waits for connection-result
 * messages or installs dynamic features before leaving. With no target page in the intent, it
 * calls the AP device manager's onConnected and reacts to messages 624 and 625 from handleMessage.
 * With a target page, the first onResume runs loadFeatures, which installs the named features and
 * passes this activity as the install listener. The shared fields hasTargetPage, loadFailed and
 * firstResume decide which path runs, and a tap on the tip layout retries whichever path applies.
 */
package com.lanmenix.link.devices.scan;

import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.lanmenix.R;
import com.lanmenix.iot.common.GlobalParas;
import com.lanmenix.iot.common.device.DeviceGuildConfigs;
import com.lanmenix.iot.common.devices.Device;
import com.lanmenix.iot.common.dynamic.DynamicManagerFactory;
import com.lanmenix.iot.common.dynamic.FeatureInstallListener;
import com.lanmenix.iot.common.dynamic.IDynamicManager;
import com.lanmenix.iot.common.eventbus.BaseMessage;
import com.lanmenix.iot.common.eventbus.EventBusHelper;
import com.lanmenix.iot.common.log.LogPath;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.mvp.BaseActivity;
import com.lanmenix.iot.common.utils.GsonUtil;
import com.lanmenix.iot.common.utils.ImagePic;
import com.lanmenix.iot.common.utils.IntentUtils;
import com.lanmenix.iot.common.utils.NetworkUtil;
import com.lanmenix.iot.common.utils.SPUtils;
import com.lanmenix.link.devices.ApDeviceManager;
import com.lanmenix.link.devices.DeviceManager;

import java.util.List;

public class DeviceLoadActivity extends BaseActivity implements FeatureInstallListener {

    @BindView(R.id.layout_loading)
    LinearLayout layoutLoading;
    @BindView(R.id.device_image)
    ImageView deviceImage;
    @BindView(R.id.iv_loading)
    ImageView loadingView;
    @BindView(R.id.layout_load_tip)
    RelativeLayout layoutLoadTip;

    @BindView(R.id.tv_load_tip)
    TextView loadTipView;
    @BindView(R.id.progressbar)
    ProgressBar mProgressBar;

    private IDynamicManager dynamicManager = null;
    /**
     * Feature names from the intent's "FEATURE_NAME" list; when this is null or empty,
     * loadFeatures installs nothing.
     */
    private List<String> featureNames = null;
    private Device device;
    private String targetPage = null;

    /**
     * Starts true and is cleared only in initData when the intent has no target page, which
     * switches the screen to the message-driven path.
     */
    private boolean hasTargetPage = true;
    /**
     * Lets onResume start the feature install only once, so coming back to this screen does not
     * start it again.
     */
    private boolean firstResume = true;
    /**
     * Set only by loadFeatures when the network is down, so a later tip tap calls retryLoad
     * instead of showLoading.
     */
    private boolean loadFailed = false;
    private boolean networkAvailable = true;
    private String storeOrderUrl;
    private String storeShopName;
    private boolean storeShopIsSearch;
    private String storeShopSpuId;
    private String storeShopSkuId;
    private String storeShopUrl;

    @Override
    public void initViews() {
        Animation rotate = AnimationUtils.loadAnimation(this, R.anim.progress_drawable);
        loadingView.startAnimation(rotate);
        // The tip layout acts as the retry button once it is visible after a failure.
        layoutLoadTip.setOnClickListener(v -> onLoadTipClick(v));
    }

    private void onLoadTipClick(View view) {
        // Checks the network first, so an offline tap only shows a toast and leaves the tip in
        // place.
        if (!NetworkUtil.isNetworkAvailable(DeviceLoadActivity.this)) {
            showToast(getString(R.string.realme_common_loading_network_error));
            return;
        }
        if (loadFailed) {
            retryLoad();
        } else {
            showLoading();
        }

    }

    @Override
    public void initData() {
        device = (Device) IntentUtils.getSerializableExtra(getIntent(), "KEY_DEVICE");
        LogUtil.saveLog(" intent device == null , return", LogPath.DEVICE);
        if (device != null) {
            setTitle(device.getShowName());
            // Reads the guide config cached for this device under "deviceGuideConfig_" plus the
            // device name, for example "deviceGuideConfig_X" for a device named X.
            String json = SPUtils.getString("deviceGuideConfig_" + device.getName(), "");
            DeviceGuildConfigs configs = GsonUtil.fromJson(json, DeviceGuildConfigs.class);
            int imageDef = ImagePic.getDeviceImage(device.getName());
            if (configs != null && !TextUtils.isEmpty(configs.guideImageUrl)) {
                String imageUrl = configs.guideImageUrl;
                RequestOptions options = new RequestOptions();
                // If the remote image fails to load, Glide shows the bundled default picture for
                // this device name.
                options.error(imageDef);
                RequestBuilder builder = (RequestBuilder) Glide.with(this)
                    .load(imageUrl)
                    .diskCacheStrategy(DiskCacheStrategy.ALL);
                builder.apply(options)
                    .into(deviceImage);

            } else {
                // Without a config or a guide image URL, the bundled default picture is used
                // directly.
                deviceImage.setImageResource(imageDef);
            }
        } else {
            // With no device in the intent, the title bar is hidden because there is no name to
            // show.
            commonTitleBarHelper.getParentLayout(this).setVisibility(View.GONE);
        }

        dynamicManager = DynamicManagerFactory.Companion.getInstance(this);
        // Registered here so handleMessage gets events; onDestroy unregisters.
        EventBusHelper.register(this);

        targetPage = IntentUtils.getStringExtra(getIntent(), "TARGET_PAGE");
        featureNames = IntentUtils.getStringArrayListExtra(getIntent(), "FEATURE_NAME");

        // Only the extras that belong to the given target page type are read; the other store
        // fields stay null or false.
        if ("TYPE_STORE_ORDER".equals(targetPage)) {
            storeOrderUrl = IntentUtils.getStringExtra(getIntent(), "STORE_ORDER_URL");
        } else if ("TYPE_STORE_SHOP".equals(targetPage)) {
            storeShopName = IntentUtils.getStringExtra(getIntent(), "STORE_SHOP_NAME");
            storeShopIsSearch = IntentUtils.getBooleanExtra(getIntent(), "STORE_SHOP_IS_SEARCH", false);
        } else if ("TYPE_STORE_SHOP_BY_SCENE".equals(targetPage)) {
            storeShopSpuId = IntentUtils.getStringExtra(getIntent(), "STORE_SHOP_SPU_ID");
            storeShopSkuId = IntentUtils.getStringExtra(getIntent(), "STORE_SHOP_SKU_ID");
            storeShopUrl = IntentUtils.getStringExtra(getIntent(), "STORE_SHOP_URL");
        }

        // A null or empty target page selects the message-driven path: the spinner starts and the
        // AP manager is told the device is connected.
        if (TextUtils.isEmpty(targetPage)) {
            hasTargetPage = false;
            startLoadingAnimation();
            ApDeviceManager.getInstance(this).onConnected();
        }
    }

    // 获取消息
    @Override
    public void handleMessage(BaseMessage msg) {
        switch (msg.getType()) {
            case 624:
                // Only the message-driven path reacts to this message; the feature-install path
                // ignores it.
                if (hasTargetPage) {
                    return;
                }
                // While the wifi-device loading flag is still set, this screen stays open.
                if (!GlobalParas.statisticsEnabled) {
                    DeviceManager.openDeviceHome(DeviceLoadActivity.this, device);
                    finish();
                }
                break;
            case 625:
                if (hasTargetPage) {
                    return;
                }
                // Swaps the spinner for the tip layout, so a tap can call showLoading again.
                layoutLoading.setVisibility(View.GONE);
                layoutLoadTip.setVisibility(View.VISIBLE);
                loadTipView.setText(getString(R.string.realme_common_loading_data_fail));
                break;
            case 303:
                // The payload is read as an Integer; 0 marks the network as unavailable and shows
                // the failure tip, and any other value only sets the flag.
                int networkStatus = (Integer) msg.getData();
                LogUtil.debug("DynamicManager network status -> " + networkStatus);
                if (networkStatus == 0) {
                    networkAvailable = false;
                    showLoadFailed();
                } else {
                    networkAvailable = true;
                }
                break;
            default:
                break;
        }
    }

    /**
     * Retry for the message-driven path: shows the spinner again and calls onConnected once more.
     */
    private void showLoading() {
        layoutLoading.setVisibility(View.VISIBLE);
        layoutLoadTip.setVisibility(View.GONE);
        ApDeviceManager.getInstance(DeviceLoadActivity.this).onConnected();
    }

    /**
     * Retry for the feature-install path: shows the loading layout again and repeats loadFeatures.
     */
    private void retryLoad() {
        layoutLoading.setVisibility(View.VISIBLE);
        layoutLoadTip.setVisibility(View.GONE);
        loadFeatures();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The feature install starts only on the first resume, and only in target-page mode; the
        // flag is cleared in both modes.
        if (firstResume && hasTargetPage) {
            loadFeatures();
        }
        firstResume = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusHelper.unregister(this);
    }

    @Override
    public int getLayoutResID() {
        return R.layout.activity_device_load;
    }

    // 开启等待动画
    private void startLoadingAnimation() {
        layoutLoading.setVisibility(View.VISIBLE);
        layoutLoadTip.setVisibility(View.GONE);
        // The progress bar is hidden so that only the rotating image shows while waiting.
        mProgressBar.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
        Animation rotate = AnimationUtils.loadAnimation(this, R.anim.progress_drawable);
        loadingView.startAnimation(rotate);

    }

    private void showLoadFailed() {
        layoutLoading.setVisibility(View.GONE);
        layoutLoadTip.setVisibility(View.VISIBLE);
        loadTipView.setText(getString(R.string.realme_common_loading_network_error));
    }

    private void loadFeatures() {
        // Reads the network state fresh on each call instead of relying on the last status
        // message.
        networkAvailable = NetworkUtil.isNetworkAvailable(this);
        if (!networkAvailable) {
            // Marks the failure so the next tip tap goes to retryLoad.
            loadFailed = true;
            showToast(getString(R.string.realme_common_loading_network_error));
            showLoadFailed();
            return;
        }
        if (featureNames != null && !featureNames.isEmpty()) {
            // This activity is passed as the FeatureInstallListener for the install.
            dynamicManager.installWithListener(featureNames, this);
        }
    }
}
