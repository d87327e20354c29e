/*
 * Hosts the watch home screen for one BLE device. onCreate initialises the watch library, and
 * initViews, which onNewIntent also reruns, resolves the device from the intent extras or from
 * DeviceContract. A per-MAC privacy consent dialog gates the screen. Once consent is stored, or
 * after the permission screen returns with request 200, setupFragments puts a single HomeFragment
 * into the ViewPager and checks notification access. Unbind events and type-101 messages close the
 * activity.
 */
package com.lanmenix.iot.bracelet.home;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.lanmenix.iot.bracelet.R;
import com.lanmenix.iot.bracelet.base.WatchAarInit;
import com.lanmenix.iot.bracelet.common.AppRuntime;
import com.lanmenix.iot.bracelet.contract.device.DeviceContract;
import com.lanmenix.iot.bracelet.detail.BaseMvpActivity;
import com.lanmenix.iot.bracelet.detail.setting.NotificationPermissionActivity;
import com.lanmenix.iot.bracelet.entity.DeviceUnbindEvent;
import com.lanmenix.iot.bracelet.home.adapter.HomeFragmentAdapter;
import com.lanmenix.iot.bracelet.home.presenter.HomeAPresenter;
import com.lanmenix.iot.bracelet.home.view.HomeView;
import com.lanmenix.iot.bracelet.util.DeviceHelper;
import com.lanmenix.iot.bracelet.util.PermissionUtil;
import com.lanmenix.iot.common.annotation.CreatePresenter;
import com.lanmenix.iot.common.dao.StepDao;
import com.lanmenix.iot.common.devices.BleDevice;
import com.lanmenix.iot.common.dialogs.PrivacyDialog;
import com.lanmenix.iot.common.domain.NoticeDomain;
import com.lanmenix.iot.common.eventbus.BaseMessage;
import com.lanmenix.iot.common.log.LogTag;
import com.lanmenix.iot.common.log.Logger;
import com.lanmenix.iot.common.stat.StatUtil;
import com.lanmenix.iot.common.utils.AppUtil;
import com.lanmenix.iot.common.utils.GsonUtil;
import com.lanmenix.iot.common.utils.SpKeyUtil;
import com.lanmenix.iot.common.utils.SpUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 手表页面
 */

@CreatePresenter(presenter = HomeAPresenter.class)
public class HomeActivity extends BaseMvpActivity<HomeAPresenter, HomeView> implements HomeView {

    private ViewPager viewPager;

    private HomeFragment homeFragment;

    private BleDevice device;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //手表初始化操作
        new WatchAarInit();
        WatchAarInit.init(getApplication());

    }

    @Override
    public void initViews() {

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // The device passed under this extra key also becomes the shared current device and
            // MAC in DeviceContract.
            device = (BleDevice) bundle.getSerializable("com.lanmenix.iot.HOME_PAGE_DATA");

            if (device != null) {
                DeviceContract.setMac(device.getMac());
                DeviceContract.setDevice(device);
                Logger.e("initViews: " + device.getBluetoothName(), LogTag.DEVICE);
            }

        }
        // Falls back to the device already held by DeviceContract, e.g. when the activity is
        // re-created without extras; from here on device must not be null, since its MAC and name
        // are read directly.
        if (device == null) {
            device = DeviceContract.getDevice();
        }

        DeviceHelper.setDevice(device);

        // Consent is stored per MAC and defaults to true, which means the privacy dialog has not
        // yet been accepted for this device.
        String gdprKey = SpKeyUtil.gdprKey(device.getMac());
        if ((boolean) SpUtil.get(gdprKey, true)) {
            String msg = getString(R.string.band_gdpr_info);
            int endLine;
            // Special devices get an end line of 2 for the dialog text; all others get 9.
            if (!AppUtil.isSpecialDevice(device.getName())) {
                endLine = 9;
            } else {
                endLine = 2;
            }

            new PrivacyDialog.Builder(this).setMessage(msg)
                    .setEndLine(endLine)
                    .setPositiveListener((dialog, which) -> {
                        // onAgreed
                        SpUtil.put(gdprKey, false);
                        reportGdprChoice(true);

                        // Default settings are saved and fragments set up only when call, contact
                        // and SMS permissions and notification listener access are all granted;
                        // otherwise the permission screen opens with request code 200.
                        if (checkPermission(PermissionUtil.getCallPermissions())
                                && checkPermission(PermissionUtil.getContactPermissions()) && checkPermission(PermissionUtil.getSmsPermissions())
                                && isNotificationListenerEnabled()) {

                            mPersenter.saveDefaultConfig();
                            setupFragments();
                        } else {
                            startActivityForResult(NotificationPermissionActivity.class, 200);
                        }
                    })
                    .setNegativeListener((dialog, which) -> {
                        // onDeclined
                        reportGdprChoice(false);
                        // Declining leaves the stored flag true, so the dialog appears again next
                        // time, and closes this screen.
                        finish();
                    })
                    .setDizoStyle(device.getName().toLowerCase().contains("dizo"))
                    .create()
                    .show();
        } else {
            setupFragments();
        }

    }

    private void reportGdprChoice(boolean agreed) {
        // Agreement is reported as "1" and refusal as "2", with a fixed "3" as the first argument.
        String agreeValue = agreed ? "1" : "2";
        String force = "3";
        String model = device.getName();
        String mac = device.getMac();
        StatUtil.report(force, agreeValue, model, mac);
    }

    private void setupFragments() {
        viewPager = findViewById(R.id.main_viewpager);
        // A fresh HomeFragment replaces any earlier one each time this runs, e.g. after
        // onNewIntent.
        homeFragment = new HomeFragment();
        List<Fragment> fragments = new ArrayList<>();
        HomeFragmentAdapter homeFragmentAdapter = new HomeFragmentAdapter(getSupportFragmentManager(), fragments);
        fragments.add(homeFragment);
        viewPager.setAdapter(homeFragmentAdapter);
        checkNoticeSetting();
    }

    /**
     * 检查信息提醒设置情况（如存在手表需要信息权限，而手机中没有开启信息权限，弹出提示）
     *
     * @return true 当前需要进行信息提醒开启权限， false 无需进行信息提醒开启权限
     */
    private boolean checkNoticeSetting() {
        // Notice switches are stored as JSON in the device config for the current MAC and parsed
        // into NoticeDomain.
        NoticeDomain noticeDomain = GsonUtil.fromJson(StepDao.getInstance().getDeviceConfig(DeviceContract.getMac()).getNoticeOnOff(),
                NoticeDomain.class);

        // The permission dialog with code 10012 is shown only when notices are switched on while
        // notification listener access is off.
        if (noticeDomain != null && noticeDomain.isOnOff() && !isNotificationListenerEnabled()) {
            showNotificationPermissionDialog(10012);
            return true;
        } else {
            return false;
        }

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent must come first so that initViews reads the new intent's extras instead of the
        // old ones.
        setIntent(intent);
        initViews();
    }

    @Override
    public void initEvents() {

    }

    @Override
    public void initData() {
        // homeFragment is null until setupFragments runs, e.g. while the privacy dialog is still
        // open, so no device is passed then.
        if (homeFragment != null) {
            mPersenter.setDevice(homeFragment.getDevice());
        }
    }


    @Override
    public int getLayoutResID() {
        return R.layout.home_activity_layout;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Fragments are set up when the permission screen returns, whatever its result code.
        if (requestCode == 200) {
            setupFragments();
        }
        homeFragment.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * 接收消息
     *
     * @param data 消息
     */
    @Override
    public void handleMessage(BaseMessage data) {
        super.handleMessage(data);

        // Closes on an unbind event payload or on a message of type 101.
        if (data.getData() instanceof DeviceUnbindEvent || data.getType() == 101) {
            finish();
        }
    }

    /**
     * 点击回退跳到app首页
     */
    @Override
    public void onBackPressed() {
        //跳转到app首页
        Intent intent = new Intent("com.lanmenix.iot.ACTION_APP_HOME");
        // Limiting the intent to this package keeps the home action from resolving to another app.
        intent.setPackage(getPackageName());
        startActivity(intent);
        finish();
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppRuntime.isHomeActive = false;
    }
}
