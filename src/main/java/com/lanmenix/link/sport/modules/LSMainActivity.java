/*
 * Hosts the main screen as a ViewPager whose only page is a HomeFragment. initData starts a chain
 * of permission requests: location, then storage, then contacts. permissionResult continues the
 * chain after each result, whether the permission was granted or denied. The activity sets up
 * AssistUtil when call reminders are on and contact permission is held, or when find-phone is on.
 * It has the presenter re-send cached DFU logs. A local receiver is registered in initData and
 * removed in onDestroy, and it closes the screen when the device is unbound.
 */
package com.lanmenix.link.sport.modules;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import com.lanmenix.iot.common.permission.PermissionConstant;
import com.lanmenix.iot.common.utils.SPUtils;
import com.lanmenix.link.sport.R;
import com.lanmenix.link.sport.base.BaseMvpActivity;
import com.lanmenix.link.sport.customview.HomePagerAdapter;
import com.lanmenix.link.sport.modules.home.HomeFragment;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.link.sport.util.AssistUtil;

import java.util.ArrayList;
import java.util.List;

public class LSMainActivity extends BaseMvpActivity<MainPresenter, IMainView> implements IMainView {
    /**
     * Request codes tell requestPermissionsSuccess and requestPermissionsFail which request
     * answered, and permissionResult picks the next request from them.
     */
    static final int STORSGE_PERMISSION_REQUEST_CODE = 1;
    static final int REQUEST_CODE_PHONE_PERMISSION = 2;
    static final int LOCATION_PERMISSION_REQUEST_CODE = 3;
    ViewPager mViewPager;
    private HomeFragment donghaFragment;

    @Override
    public int setContent() {
        return R.layout.activity_lsmain;
    }


    @Override
    public void onBackPressed() {
        // When the stored "DFU_UPDATE_FORCE" flag is true, finish() is called first and the
        // default back handling still runs after it.
        if ((boolean) SPUtils.get("DFU_UPDATE_FORCE", false)) {
            finish();
        }
        super.onBackPressed();
    }

    @Override
    public void initView() {
        mViewPager = findViewById(R.id.main_viewpager);
        // The fragment list has one entry, so the pager shows a single page.
        donghaFragment = new HomeFragment();

        List<Fragment> fragmentList = new ArrayList<>();
        fragmentList.add(donghaFragment);
        HomePagerAdapter pagerAdapter = new HomePagerAdapter(getSupportFragmentManager(), fragmentList);
        mViewPager.setAdapter(pagerAdapter);


    }

    @Override
    public void initEvent() {

    }

    @Override
    protected void setNavigationBarColor() {
        // Window.setNavigationBarColor exists from API 21. The check keeps older devices from
        // calling it, and any exception is only printed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            try {
                getWindow().setNavigationBarColor(ContextCompat.getColor(this,
                        R.color.sp_split_color));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void initData() {


        // Location comes first. If it is already granted, storage is checked here directly.
        // Otherwise the storage check waits for the location result in permissionResult.
        boolean checkLocationPermission = checkPermission(PermissionConstant.getLocationPermission());
        if (!checkLocationPermission) {
            requestPermissions(LOCATION_PERMISSION_REQUEST_CODE, PermissionConstant.getLocationPermission());
        } else {
            boolean checkStoragePermission = checkPermission(PermissionConstant.getStoragePermission());
            if (!checkStoragePermission) {
                requestPermissions(STORSGE_PERMISSION_REQUEST_CODE, PermissionConstant.getStoragePermission());
            }
        }
        //初始化通知功能
        if (mPresenter.isCallOnoff()) {
            boolean isCallPermission = checkPermission(PermissionConstant.getContactPermission());
            if (!isCallPermission) {
                requestPermissions(REQUEST_CODE_PHONE_PERMISSION, PermissionConstant.getContactPermission());
            } else {
                // find-phone is only looked at when call reminders are off. When call reminders
                // are on and permission is held, AssistUtil is already set up on the line above.
                AssistUtil.getInstance().init();
            }
        } else if (mPresenter.isFindPhoneOnOff()) {
            //查找手机
            AssistUtil.getInstance().init();
        }

        // Cached DFU step logs are re-sent every time initData runs.
        mPresenter.uploadDfuLogCacheAll();

        //监听解绑设备广播
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("UNBIND_DEVICE_BROADCAST");
        // The receiver is registered with LocalBroadcastManager, so only broadcasts sent in this
        // process reach it. It must be unregistered in onDestroy.
        LocalBroadcastManager.getInstance(this).registerReceiver(broadcastReceiver, intentFilter);
    }

    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // A null or empty action is ignored, and only the unbind action closes the screen.
            if (!TextUtils.isEmpty(action)) {
                if (action.equals("UNBIND_DEVICE_BROADCAST")) {
                    finish();
                }
            }
        }
    };

    @Override
    public void requestPermissionsFail(int requestCode) {
        super.requestPermissionsFail(requestCode);
        // A denial also moves the chain on, so refusing location still leads to the storage
        // request.
        permissionResult(requestCode);
    }

    @Override
    public void requestPermissionsSuccess(int requestCode) {
        super.requestPermissionsSuccess(requestCode);
        // The contact grant is what call reminders need, so AssistUtil is set up here once the
        // permission arrives.
        if (requestCode == REQUEST_CODE_PHONE_PERMISSION) {
            AssistUtil.getInstance().init();
            LogUtil.d("来电提醒的权限打开");
        }
        permissionResult(requestCode);
    }

    /**
     * After the location result, storage is requested if missing. After the storage result,
     * contacts are requested if missing. The phone result matches neither branch and ends the
     * chain.
     */
    private void permissionResult(int requestCode) {
        if (requestCode == LOCATION_PERMISSION_REQUEST_CODE) {
            boolean checkStoragePermission = checkPermission(PermissionConstant.getStoragePermission());
            if (!checkStoragePermission) {
                requestPermissions(STORSGE_PERMISSION_REQUEST_CODE, PermissionConstant.getStoragePermission());
            }
        } else if (requestCode == STORSGE_PERMISSION_REQUEST_CODE) {
            boolean isCallPermission = checkPermission(PermissionConstant.getContactPermission());
            if (!isCallPermission) {
                requestPermissions(REQUEST_CODE_PHONE_PERMISSION, PermissionConstant.getContactPermission());
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //注销解绑设备广播
        LocalBroadcastManager.getInstance(this).unregisterReceiver(broadcastReceiver);
    }

}
