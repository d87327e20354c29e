/*
 * Lists the user's stored devices of type 1 or 2, each with a switch, and lets at most one of them
 * be chosen, by MAC address, for Google Fit sync. Choosing a device starts a chain: body-sensor
 * permission, then Google Fit sign-in, then the Fit permission request. selectedMac is the shared
 * state. initData loads it from SpUtils under a key built from the user id, any failed step in the
 * chain resets it to "", and onDestroy writes it back. onActivityResult handles the sign-in result
 * (code 3) and the Fit permission result (code 10).
 */
package com.lanmenix.link.googlefit;

import android.Manifest;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanmenix.R;
import com.lanmenix.iot.common.ContextHolder;
import com.lanmenix.iot.common.UserInfoManager;
import com.lanmenix.iot.common.dao.DeviceDao;
import com.lanmenix.iot.common.domain.DeviceDomain;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.mvp.BaseActivity;
import com.lanmenix.iot.common.utils.NetworkUtil;
import com.lanmenix.iot.common.utils.PermissionUtil;
import com.lanmenix.iot.common.utils.SpUtils;
import com.lanmenix.iot.common.widgets.SwitchButton;
import com.lanmenix.link.devices.scan.SearchDeviceActivity;
import com.lanmenix.link.widgets.adapter.CommonAdapter;
import com.lanmenix.link.widgets.adapter.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class ThirdActivity extends BaseActivity {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.tvBind)
    TextView tvBind;
    @BindView(R.id.llGoBind)
    View llGoBind;

    /**
     * Holds every device from DeviceDao, but only devices of type 1 or 2 go on to the adapter.
     */
    List<DeviceDomain> deviceList;
    CommonAdapter<DeviceDomain> deviceAdapter;
    /**
     * Both flags are read once in initData and then updated from results, so they can lag behind
     * the helper's real state.
     */
    private boolean hasFitAuthorized;
    private boolean hasFitPermission;
    /**
     * MAC of the one checked device; "" means none is checked.
     */
    private String selectedMac;

    @Override
    public int getLayoutResID() {
        return R.layout.activity_sys_thirdapp;
    }

    @Override
    public void initData() {
        commonTitleBarHelper.setTitle(R.string.link_sync_thirdapp);
        // Creates the helper on first use so that every later getInstance call in this class has
        // an instance.
        if (GoogleFitHelper.getInstance() == null) {
            GoogleFitHelper.init(this);
        }
        hasFitAuthorized = GoogleFitHelper.getInstance().isSignedIn(this);
        hasFitPermission = GoogleFitHelper.getInstance().hasFitPermission();
        deviceList = DeviceDao.getInstance().getAllDevices();
        List<DeviceDomain> autoTaskList = new ArrayList<>();
        // With no devices, the stored selection is reset to "", so the read below always yields ""
        // and nothing is auto-checked.
        if (deviceList == null || deviceList.isEmpty()) {
            SpUtils.put("NEW_GOOGLE_FIT_KEY" + UserInfoManager.getInstance().getUserId(), (Object) "");
        } else {
            for (DeviceDomain d : deviceList) {
                // The bind prompt is hidden as soon as one device of type 1 or 2 is found; if none
                // is found, it stays visible.
                if (d.getDeviceType() == 1 || d.getDeviceType() == 2) {
                    llGoBind.setVisibility(View.GONE);
                    autoTaskList.add(d);
                }
            }
        }
        // The key matches the one in saveSelectedMac, so a selection survives until the screen is
        // opened again by the same user.
        selectedMac = (String) SpUtils.get("NEW_GOOGLE_FIT_KEY" + UserInfoManager.getInstance().getUserId(), "");
        deviceAdapter = new CommonAdapter<DeviceDomain>(this, R.layout.item_nofity_device, autoTaskList) {
            @Override
            protected void convertItem(ViewHolder holder, DeviceDomain item, int position) {
                // The checked state is worked out from selectedMac on every bind, so after a
                // refresh only the row whose MAC matches shows on. A row with an empty MAC is
                // never on.
                if (!TextUtils.isEmpty(item.getMacAddress()) && selectedMac.equals(item.getMacAddress())) {
                    ((SwitchButton) holder.findView(R.id.switchButton)).setChecked(true);
                } else {
                    ((SwitchButton) holder.findView(R.id.switchButton)).setChecked(false);
                }
                holder.setText(R.id.tvDeviceName, item.getShowName() == null ? item.getName() : item.getShowName());
                ((SwitchButton) holder.findView(R.id.switchButton)).setOnCheckedChangeListener((view, isChecked) -> {
                    if (isChecked) {
                        selectedMac = item.getMacAddress();
                        checkPermissionAndLogin();
                    } else {
                        selectedMac = "";
                    }
                    notifyDataSetChanged();
                });
            }
        };
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(deviceAdapter);
        // A saved selection re-runs the permission and login chain as soon as the screen opens.
        if (selectedMac.length() > 0) {
            checkPermissionAndLogin();
        }
    }

    /**
     * Steps run in this order: permission first, then sign-in, then Fit permission. If both the
     * login and the Fit permission are already in place, this does nothing.
     */
    private void checkPermissionAndLogin() {
        if (!PermissionUtil.hasPermission(Manifest.permission.BODY_SENSORS)) {
            requestPermissions(100, new String[]{Manifest.permission.BODY_SENSORS});
            // Returns here so that sign-in waits until requestPermissionsSuccess reports code 100.
            return;
        }
        if (!hasFitAuthorized) {
            loginGoogleFit();
        } else if (!hasFitPermission) {
            GoogleFitHelper.getInstance().requestFitPermission(this);
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtil.log("google Fit login onActivityResult resultCode=" + resultCode);
        dismissLoadingDialog();
        // After a successful sign-in, Fit permission is requested only if it is still missing. A
        // failed sign-in clears the selection and shows an error.
        if (requestCode == 3) {
            if (GoogleFitHelper.getInstance().handleSignInResult(data)) {
                hasFitAuthorized = true;
                if (!GoogleFitHelper.getInstance().hasFitPermission()) {
                    LogUtil.log("google Fit login onActivityResult hasGoogltFitPermission ---false");
                    GoogleFitHelper.getInstance().requestFitPermission(this);
                }
            } else {
                selectedMac = "";
                LogUtil.log("google Fit login onActivityResult login fail");
                showToast(R.string.link_login_error);
            }
        } else if (requestCode == 10) {
            LogUtil.log("google Fit login onActivityResult hasGoogltFitPermission ---" + (resultCode == android.app.Activity.RESULT_OK));
            if (resultCode != android.app.Activity.RESULT_OK) {
                selectedMac = "";
                hasFitPermission = false;
            } else {
                hasFitPermission = true;
            }
        }
        // Rebinds the rows so that a selection cleared above shows its switch as off.
        deviceAdapter.notifyDataSetChanged();
    }

    @Override
    public void requestPermissionsSuccess(int requestCode) {
        super.requestPermissionsSuccess(requestCode);
        // After the permission is granted, this only continues to sign-in. If the user is already
        // signed in, no Fit permission request is made here.
        if (requestCode == 100) {
            if (!hasFitAuthorized) {
                loginGoogleFit();
            }
        }
    }

    private void loginGoogleFit() {
        // When offline, the selection is cleared and the rows are refreshed at once, because no
        // activity result will follow.
        if (NetworkUtil.isNetworkAvailable(ContextHolder.getContext())) {
            showLoadingDialog();
            GoogleFitHelper.getInstance().signIn(this);
        } else {
            selectedMac = "";
            showToast(R.string.network_error);
            deviceAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void requestPermissionsFail(int requestCode) {
        super.requestPermissionsFail(requestCode);
        // A denied body-sensor permission (code 100) drops the selection.
        if (requestCode == 100) {
            selectedMac = "";
            deviceAdapter.notifyDataSetChanged();
        }
    }

    @OnClick(R.id.tvBind)
    public void onViewClicked(View view) {
        // Opens SearchDeviceActivity through startActivityAndSelfFinish.
        startActivityAndSelfFinish(SearchDeviceActivity.class);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The selection is saved only here, when the screen is destroyed, not each time a switch
        // changes.
        saveSelectedMac();
    }

    /**
     * 只能绑定一个设备 存入本地
     */
    private void saveSelectedMac() {
        // "" is written as well, so turning every switch off also clears the stored value.
        SpUtils.put("NEW_GOOGLE_FIT_KEY" + UserInfoManager.getInstance().getUserId(), (Object) selectedMac);
        // disconnect is called only when a device is selected.
        if (selectedMac.length() > 0) {
            GoogleFitHelper.getInstance().disconnect();
        }
    }


}
