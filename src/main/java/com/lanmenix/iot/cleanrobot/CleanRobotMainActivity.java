/*
 * Entry screen for a cleaning robot that sends the user on to the right place. Virtual devices go
 * to a separate screen through ARouter. Real ones give the device to the presenter and pass a
 * detail-screen intent to the panel manager. Then they either show the guide once or open the
 * panel.
 */
package com.lanmenix.iot.cleanrobot;

import android.content.Intent;
import android.os.Bundle;

import com.alibaba.android.arouter.launcher.ARouter;
import com.lanmenix.iot.cleanrobot.activity.guide.CleanGuideActivity;
import com.lanmenix.iot.cleanrobot.activity.setting.CleanDeviceDetailActivity;
import com.lanmenix.iot.common.devices.Device;
import com.lanmenix.iot.common.mvp.BaseActivity;
import com.lanmenix.iot.common.utils.IntentUtils;
import com.lanmenix.iot.common.utils.SPUtils;
import com.lanmenix.iot.common.utils.phonemode.PhoneModeSupport;

/**
 * 清洁设备 主Activity
 */
@PhoneModeSupport(2)
public class CleanRobotMainActivity extends BaseActivity<CleanRobotMainPresenter> {

    private Device device;

    @Override
    public int getLayoutResID() {
        return R.layout.activity_clean_robot_main;
    }

    @Override
    public void initViews() {
        Intent intent = getIntent();
        // The device extra must be present, since both branches use it at once.
        device = (Device) IntentUtils.getSerializableExtra(intent, "KEY_DEVICE");
        if (device.isVirtual()) {
            // 虚拟清扫机器人，直接进入虚拟清扫机器人首页
            Bundle bundle = new Bundle();
            bundle.putSerializable("KEY_DEVICE", device);
            ARouter.getInstance().build("/clean_robot/FictitiousCleanBot").withBundle("bundle", bundle).navigation();
            finish();
        } else {
            mPersenter.setDevice(device);
            mPresenter.resumePanel();
            // NEW_TASK is set since the intent is built on the application context; it carries all
            // of this activity's extras and goes to the panel manager rather than being started
            // here.
            Intent intentDetail = new Intent(getApplicationContext(), CleanDeviceDetailActivity.class);
            intentDetail.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intentDetail.putExtras(getIntent().getExtras());
            mPresenter.launchPanel(intentDetail);
            showGuideIfFirst();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // destroyPanel skips a null panel manager, so this also holds on the virtual branch, where
        // setDevice never ran.
        mPresenter.destroyPanel();
    }

    @Override
    public void initData() {
    }

    /**
     * 首次进入时跳转引导页，否则打开面板
     */
    private void showGuideIfFirst() {
        // The default is true, so the first launch shows the guide; the flag is cleared before
        // leaving, so later launches open the panel.
        Boolean show = SPUtils.getValue(this, "clean_guide_show", true);
        if (show) {
            SPUtils.put(this, "clean_guide_show", false);
            Bundle bundle = getIntent().getExtras();
            bundle.putBoolean("firstGuide", true);
            startActivity(CleanGuideActivity.class, bundle);
            finish();
        } else {
            mPresenter.startPanel(this);
        }
    }
}
