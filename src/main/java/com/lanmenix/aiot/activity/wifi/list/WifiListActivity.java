/*
 * Shows nearby Wi-Fi networks in two lists and returns the one the user picks to the calling
 * screen as an activity result. The joinable list holds encrypted 2.4 GHz networks. The other list
 * holds 5 GHz, open and camera-hotspot networks. A scan starts from onWifiReady, a pull-down or
 * the refresh button through requestWifiScan. That method asks the presenter for results and arms
 * timed handler messages. If results arrive, the pending messages are dropped and updateWifiList
 * rebuilds enabledPoints and disabledPoints in place before notifying both adapters. If no results
 * arrive, the timeouts either show the location dialog or render an empty list. openNextPage and
 * openRemindReplace forward device, hotSpot and selectedPoint to the next screens.
 */
package com.lanmenix.aiot.activity.wifi.list;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.wifi.ScanResult;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.lanmenix.aiot.Constants;
import com.lanmenix.aiot.R;
import com.lanmenix.aiot.activity.wifi.WifiBaseActivity;
import com.lanmenix.aiot.activity.wifi.config.DeviceBindHelpActivity;
import com.lanmenix.aiot.activity.wifi.config.DeviceWifiConfigActivity;
import com.lanmenix.aiot.activity.wifi.remind.WifiRemindReplaceActivity;
import com.lanmenix.aiot.common.utils.WifiPasswordUtils;
import com.lanmenix.iot.common.devices.Device;
import com.lanmenix.iot.common.dialogs.CommonDialog;
import com.lanmenix.iot.common.domain.AccessPoint;
import com.lanmenix.iot.common.eventbus.BaseMessage;
import com.lanmenix.iot.common.log.LogPath;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.model.PhoneModelBean;
import com.lanmenix.iot.common.mvp.HandlerUtil;
import com.lanmenix.iot.common.mvp.IntentData;
import com.lanmenix.iot.common.permission.PermissionConstant;
import com.lanmenix.iot.common.utils.AppUtil;
import com.lanmenix.iot.common.utils.EditUtils;
import com.lanmenix.iot.common.utils.OSystemUtil;
import com.lanmenix.iot.common.utils.PermissionUtil;
import com.lanmenix.iot.common.widgets.recyclerview.CommonRecyclerViewAdapter;
import com.lanmenix.iot.common.widgets.recyclerview.CommonRecyclerViewHolder;
import com.lanmenix.iot.common.wifi.WifiAdmin;

import java.util.ArrayList;
import java.util.List;

/**
 * wifi列表
 */
public class WifiListActivity extends WifiBaseActivity<WifiListPresenter> implements IWifiListView {
    /**
     * These are looked up by id in bindViews, which initViews calls.
     */
    RecyclerView enabledRecyclerView;
    SwipeRefreshLayout refreshLayout;
    RecyclerView disabledRecyclerView;
    TextView nearEmptyText;
    TextView nearText;
    TextView tipsText;
    TextView disableText;
    ConstraintLayout nearLayout;
    // 刷新按钮
    TextView refreshText;

    /**
     * The adapters are built in initData over enabledPoints and disabledPoints; updateWifiList
     * changes those lists and then calls notifyDataSetChanged on these adapters.
     */
    private CommonRecyclerViewAdapter<AccessPoint> enabledAdapter;
    private CommonRecyclerViewAdapter<AccessPoint> disabledAdapter;
    /**
     * Created on the first scan request and reused for every later scan.
     */
    private WifiAdmin.OnGetWifiListListener wifiListListener;
    /**
     * Set by a tap on a joinable row, or to the currently connected network after each scan. The
     * enabled adapter draws it in blue, and it is the point sent back or forwarded to the next
     * screen.
     */
    private AccessPoint selectedPoint;
    /**
     * Passed to AppUtil.openGpsSettings when the user chooses to open location settings.
     */
    private final int locationSettingsRequestCode = 11;

    /**
     * Filled from the intent extra "INTENT_DATA_KEY". Its device type decides whether the Help
     * button appears, and it is forwarded under the same key to the next screens.
     */
    @IntentData(key = "INTENT_DATA_KEY")
    Device device;
    /**
     * Received under "DEVICE_HOT_SPOT" and passed on unchanged under that key.
     */
    @IntentData(key = "DEVICE_HOT_SPOT")
    AccessPoint hotSpot;
    /**
     * Built once by showLocationDialog and then shown again as needed.
     */
    private CommonDialog dialog;
    /**
     * The values 12 and 13 are message types that handleMessage switches on, next to the types 100
     * and 117, so all four must stay distinct.
     */
    private final int gpsCheckMessage = 12;
    private final int scanRetryMessage = 13;
    private List<PhoneModelBean> phoneModels = new ArrayList<>();
    private List<AccessPoint> disabledPoints = new ArrayList<>();
    private List<AccessPoint> enabledPoints = new ArrayList<>();
    /**
     * The first scan request with location permission shows the loading dialog; later requests
     * show the pull-to-refresh spinner instead.
     */
    private boolean firstLoad = true;

    /**
     * The scan timeouts queue gpsCheckMessage and scanRetryMessage here. onGetWifiList and
     * onDestroy clear everything queued on it.
     */
    private HandlerUtil handler = new HandlerUtil(this);

    /**
     * 初始化布局控件
     */
    @Override
    public void initViews() {
        bindViews();
        // Only devices whose type uses the Wi-Fi protocol get the right-side Help text in the
        // title bar.
        if (device.getDeviceType().isWifiProtocol()) {
            initLayout(2);
            commonTitleBarHelper.setRightTextSize(14);
            commonTitleBarHelper.setRightText(com.lanmenix.iot.common.R.string.realme_common_help);
            commonTitleBarHelper.setRightTextColor(ContextCompat.getColor(this, com.lanmenix.iot.common.R.color.common_theme_blue));
            commonTitleBarHelper.setRightClickListener((v) -> onHelpClick(v));
        }
        setTitle(R.string.link_select_wifi);
    }

    /**
     * 查看帮助
     *
     * @param v
     */
    private void onHelpClick(View v) {
        // The incoming extras are reused, so the help screen receives the same data plus
        // HELP_TYPE_KEY set to 1.
        Bundle bundle = getIntent().getExtras();
        bundle.putInt(Constants.HELP_TYPE_KEY, 1);
        startActivity(DeviceBindHelpActivity.class, bundle);
    }

    private void bindViews() {
        enabledRecyclerView = findViewById(R.id.rvWifiListEnable);
        refreshLayout = findViewById(R.id.srlRefresh);
        disabledRecyclerView = findViewById(R.id.rvWifiListDisable);
        nearEmptyText = findViewById(R.id.tv_wifi_near_empty);
        nearText = findViewById(R.id.tv_wifi_near);
        tipsText = findViewById(R.id.tv_wifi_tips);
        disableText = findViewById(R.id.tv_wifi_disable);
        nearLayout = findViewById(R.id.cl_wifi_near);
        refreshText = findViewById(R.id.tv_refresh);
    }

    @Override
    public void initData() {
        refreshLayout.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light,
                android.R.color.holo_orange_light, android.R.color.holo_green_light);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                onEventTrack("pullDownRefresh");
                // The pull gesture already shows the spinner, so this only logs the event and
                // scans.
                requestWifiScan();
            }
        });
        refreshText.setOnClickListener(v -> onRefreshClick(v));
        // Both lists start empty until the first scan result arrives.
        enabledPoints.clear();
        disabledPoints.clear();
        //可连接wifi列表适配器
        enabledAdapter = new CommonRecyclerViewAdapter<AccessPoint>(this, R.layout.aiot_item_wifi, enabledPoints) {
            @Override
            protected void onBindItem(CommonRecyclerViewHolder holder, AccessPoint item, int position) {
                // The saved password is looked up by SSID. The edit icon appears only when one
                // exists. The description shows "current" for the connected network first, then
                // blank when nothing is saved, then "saved".
                final String pwd = WifiPasswordUtils.getWifiPassword(item.getSsid());
                holder.setVisible(R.id.iv_edit, !TextUtils.isEmpty(pwd));
                holder.setText(R.id.tv_wifi_name, item.getSsid());
                if (WifiAdmin.isConnectedTo(item.getScanResult())) {
                    holder.setTextResource(R.id.tv_wifi_desc, R.string.link_wifi_current);
                } else if (TextUtils.isEmpty(pwd)) {
                    holder.setText(R.id.tv_wifi_desc, "");
                } else {
                    holder.setTextResource(R.id.tv_wifi_desc, R.string.link_wifi_saved);
                }

                // Rows equal to selectedPoint are drawn in blue; all others use black and grey, so
                // recycled views never keep an old highlight.
                if (item.equals(selectedPoint)) {
                    holder.setTextColorResource(R.id.tv_wifi_name, com.lanmenix.iot.common.R.color.color_3d99ff);
                    holder.setTextColorResource(R.id.tv_wifi_desc, com.lanmenix.iot.common.R.color.color_3d99ff);
                } else {
                    holder.setTextColorResource(R.id.tv_wifi_name, com.lanmenix.iot.common.R.color.black);
                    holder.setTextColorResource(R.id.tv_wifi_desc, com.lanmenix.iot.common.R.color.text_grey);
                }

                // The Wi-Fi icon is always marked selected in this list; the disabled adapter
                // never sets it.
                holder.findView(R.id.iv_wifi).setSelected(true);
            }
        };
        enabledRecyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        enabledRecyclerView.setAdapter(enabledAdapter);
        enabledAdapter.setOnItemClickListener(new CommonRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Positions outside the list are logged instead of indexed, so a stale click
                // cannot throw.
                if (position >= 0 && position < enabledPoints.size()) {
                    AccessPoint tuyAccessPoint = enabledPoints.get(position);
                    selectedPoint = tuyAccessPoint;
                    // A tap hands the choice back at once and closes this screen.
                    returnSelectedPoint();
                } else {
                    LogUtil.errorAndSave("onItemClick , position exception  = " + position, LogPath.tuyaDir);
                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        //不可连接wifi列表适配器
        disabledAdapter = new CommonRecyclerViewAdapter<AccessPoint>(this, R.layout.aiot_item_wifi, disabledPoints) {
            @Override
            protected void onBindItem(CommonRecyclerViewHolder holder, AccessPoint item, int position) {
                holder.setText(R.id.tv_wifi_name, item.getSsid());
                // The 5 GHz reason takes priority over the open-network reason. Other disabled
                // rows, such as encrypted 2.4 GHz camera hotspots, get a blank description.
                if (WifiAdmin.is5GHz(item.getScanResult().frequency)) {
                    holder.setTextResource(R.id.tv_wifi_desc, R.string.link_wifi_not_support_5g);
                } else if (!WifiAdmin.isEncrypted(item.getScanResult())) {
                    holder.setTextResource(R.id.tv_wifi_desc, R.string.link_wifi_not_support_none_psd);
                } else {
                    holder.setText(R.id.tv_wifi_desc, "");
                }
                holder.setTextColor(R.id.tv_wifi_name, ContextCompat.getColor(WifiListActivity.this, com.lanmenix.iot.common.R.color.text_grey));
            }
        };
        disabledRecyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        disabledRecyclerView.setAdapter(disabledAdapter);
        disabledAdapter.setOnItemClickListener(new CommonRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Tapping a disabled row only explains why with a toast. A row matching neither
                // check, such as an encrypted 2.4 GHz camera hotspot, does nothing.
                if (position >= 0 && position < disabledPoints.size()) {
                    AccessPoint item = disabledPoints.get(position);
                    if (WifiAdmin.is5GHz(item.getScanResult().frequency)) {
                        showToast(R.string.link_wifi_not_support_5g);
                    } else if (!WifiAdmin.isEncrypted(item.getScanResult())) {
                        showToast(R.string.link_wifi_not_support_none_psd);
                    }
                } else {
                    LogUtil.errorAndSave("onItemClick , position exception  = " + position, LogPath.tuyaDir);
                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
    }

    /**
     * 刷新
     *
     * @param v
     */
    private void onRefreshClick(View v) {
        // Unlike the pull gesture, a button press does not start the spinner, so it is turned on
        // here.
        refreshLayout.setRefreshing(true);
        requestWifiScan();
    }

    /**
     * 返回选择的wifi
     */
    public void returnSelectedPoint() {
        // Nothing happens without a selected point that has a scan result, and the screen stays
        // open.
        if (selectedPoint != null && selectedPoint.getScanResult() != null) {
            Intent intent = new Intent();
            // The "WIFI_ACCESS_POINT" key is also used by openNextPage and openRemindReplace.
            intent.putExtra("WIFI_ACCESS_POINT", selectedPoint);
            setResult(Activity.RESULT_OK, intent);
            finish();
        }
    }


    @Override
    public void handleMessage(BaseMessage msg) {
        super.handleMessage(msg);
        switch (msg.getType()) {
            // Message types 100 and 117 close the screen. Types not listed here are handled only
            // by super.
            case 100:
            case 117:
                finish();
                break;
            // This runs 5 s after a scan request that got no results. If location is off, the
            // spinner stops and the dialog opens, with no retry queued. If it is on, the code
            // waits another 5 s.
            case gpsCheckMessage:
                boolean enabled = AppUtil.isGpsOrNetworkEnabled(this);
                LogUtil.debugCallerAndSave("checkGps handler message ", LogPath.logDir);
                if (!enabled) {
                    stopRefreshing();
                    showLocationDialog();
                    return;
                }
                handler.sendEmptyMessageDelayed(scanRetryMessage, 5000);
                break;
            // This is reached 10 s after the request with still no results. Passing null clears
            // both lists, so the empty-list text is shown.
            case scanRetryMessage:
                stopRefreshing();
                updateWifiList(null);
                break;
        }
    }

    @Override
    public int getLayoutResID() {
        return R.layout.activity_wifi_list;
    }

    private void requestWifiScan() {
        // Timeline: the request at t=0 queues the GPS check for t=5 s, which may queue the retry
        // for t=10 s. Results arriving at any point cancel both. Each extra request queues one
        // more GPS check.
        handler.sendEmptyMessageDelayed(gpsCheckMessage, 5000);
        if (wifiListListener == null) {
            wifiListListener = new WifiAdmin.OnGetWifiListListener() {
                @Override
                public void onGetWifiList(List<ScanResult> results) {
                    // Clearing every queued message stops the pending GPS check or retry from
                    // later overwriting these results.
                    handler.removeCallbacksAndMessages(null);
                    updateWifiList(results);
                }
            };
        }

        mPresenter.getWifiList(wifiListListener);
    }

    /**
     * 刷新Wi-Fi列表
     *
     * @param scanResults
     */
    private void updateWifiList(List<ScanResult> scanResults) {
        // Either the loading dialog or the spinner may be showing, depending on firstLoad, so both
        // are closed.
        dismissLoadingDialog();
        refreshLayout.setRefreshing(false);
        tipsText.setVisibility(View.VISIBLE);
        nearLayout.setVisibility(View.VISIBLE);
        enabledPoints.clear();
        disabledPoints.clear();
        // 5 GHz results are held here and only added to the disabled list at the end.
        List<AccessPoint> support5G = new ArrayList<>();
        if (scanResults != null && scanResults.size() > 0) {
            for (ScanResult scanResult : scanResults) {
                // Networks with a hidden or empty SSID are skipped.
                if (TextUtils.isEmpty(scanResult.SSID)) {
                    continue;
                }
                AccessPoint accessPoint = new AccessPoint(scanResult);
                // Camera hotspot names go to the disabled list whatever their band, so the
                // device's own hotspot can never be chosen.
                if (isCameraHotspotSsid(scanResult.SSID)) { //如果SSID是设备的热点名称,添加到不可连接列表中[确保设备热点wifi不被选中为可连接wifi]
                    if (!disabledPoints.contains(accessPoint)) {
                        disabledPoints.add(accessPoint);
                    }
                    continue;
                }

                if (WifiAdmin.is5GHz(scanResult.frequency) && !support5G.contains(accessPoint)) {//5g热点--如果设备不支持5g添加到不可连接列表
                    support5G.add(accessPoint);
                    continue;
                }
                // Only networks that are both 2.4 GHz and encrypted are joinable.
                if (WifiAdmin.is24GHz(scanResult.frequency) && WifiAdmin.isEncrypted(scanResult)) {
                    //2.4g热点且需要密码
                    if (!enabledPoints.contains(accessPoint)) {
                        enabledPoints.add(accessPoint);
                    }
                    continue;
                }
                //5G无法连接，无需密码无法连接
                if (!disabledPoints.contains(accessPoint)) {
                    disabledPoints.add(accessPoint);
                }
            }
        }
        // Each held 5 GHz entry is added only when no equal AccessPoint is already in either list.
        // For example, if an equal point was placed in enabledPoints from a 2.4 GHz result, the 5
        // GHz one is dropped.
        for (int i = 0; i < support5G.size(); i++) {
            AccessPoint accessPoint = support5G.get(i);
            //既不包含在可连接wifi列表，也不包含在不可连接wifi列表 添加到不可连接wifi列表
            if (!enabledPoints.contains(accessPoint) && !disabledPoints.contains(accessPoint)) {
                disabledPoints.add(accessPoint);
            }
        }

        // This is decided before the reorder below, which moves an entry but keeps the count.
        if (enabledPoints.size() == 0) {
            nearEmptyText.setVisibility(View.VISIBLE);
        } else {
            nearEmptyText.setVisibility(View.GONE);
        }

        AccessPoint currentWifi = null;
        // Removing inside the for-each is followed at once by break, so the iterator is never
        // advanced after the change and no ConcurrentModificationException occurs.
        for (AccessPoint accessPoint: enabledPoints) {
            if(WifiAdmin.isConnectedTo(accessPoint.getScanResult())){
                enabledPoints.remove(accessPoint);
                currentWifi = accessPoint;
                break;
            }
        }

        if (currentWifi != null) {
            // The connected network moves to the top, takes its saved password if one exists, and
            // becomes the highlighted selection. With no connected network, the earlier
            // selectedPoint is kept.
            enabledPoints.add(0, currentWifi);
            String pwd = WifiPasswordUtils.getWifiPassword(currentWifi.getSsid());
            if (!TextUtils.isEmpty(pwd)) {
                currentWifi.setPwd(pwd);
            }

            selectedPoint = currentWifi;
        }

        if (disabledPoints.size() == 0) {
            disableText.setVisibility(View.GONE);
        } else {
            disableText.setVisibility(View.VISIBLE);
        }
        enabledAdapter.notifyDataSetChanged();
        disabledAdapter.notifyDataSetChanged();
    }

    @Override
    public void onWifiReady() {
        // Once the base class reports Wi-Fi ready, a scan is started.
        requestWifiScan();
    }

    @Override
    protected void checkWifiAndProceed() {
        // The indicator is shown only when location permission is granted. The base check runs
        // either way.
        if (PermissionUtil.allPermissionsGranted(PermissionConstant.getLocationPermissions())) {
            if (firstLoad) {
                firstLoad = false;
                showLoadingDialog();
            } else {
                refreshLayout.setRefreshing(true);
            }
        }

        super.checkWifiAndProceed();
    }

    @Override
    protected void onStart() {
        super.onStart();
        boolean locationPermiss = PermissionUtil.allPermissionsGranted(PermissionConstant.getLocationPermissions());
        LogUtil.debugCallerAndSave("checkGps wifilist onStart get os " + OSystemUtil.getRomType() +
                "  locationPermiss:" + locationPermiss + "", LogPath.logDir);
        if (locationPermiss) {
            // The location-service check on start runs only when location permission is already
            // granted.
            checkLocationOnStart();
        }
    }

    @Override
    protected void onDestroy() {
        // Pending timeouts are removed so they cannot touch views after the screen is destroyed.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    protected void onStop() {
        super.onStop();
        WifiAdmin.removeWifiListListener(this);
    }

    @Override
    protected void onPermissionReady() {
        LogUtil.debugCallerAndSave("checkGps requestPermissionsSuccess " +
                PermissionUtil.allPermissionsGranted(PermissionConstant.getRequiredPermissions()), LogPath.logDir);
        // This applies only on ROM type 1 with location off. The queued GPS check is dropped so
        // the dialog is not opened a second time 5 s later.
        if (OSystemUtil.getRomType() == 1 && !AppUtil.isGpsOrNetworkEnabled(this)) {
            handler.removeMessages(gpsCheckMessage);
            stopRefreshing();
            showLocationDialog();
        }
    }

    private void stopRefreshing() {
        dismissLoadingDialog();
        // refreshLayout is null until bindViews runs, so it is checked first.
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(false);
        }

    }

    private void checkLocationOnStart() {
        if (OSystemUtil.getRomType() == 1 && !AppUtil.isGpsOrNetworkEnabled(this)) {
            stopRefreshing();
            showLocationDialog();
        }
    }

    private void showLocationDialog() {
        // The dialog is created once and then shown again on each call.
        if (dialog == null) {
            CommonDialog.Builder builder = new CommonDialog.Builder(getContext());
            builder.setVertical(false);
            builder.setTitle(R.string.link_location_service_off);
            builder.setMessage(R.string.link_location_service_off_tips);
            builder.setPositiveButton(com.lanmenix.iot.common.R.string.realme_common_go_set, (dialog, which) -> onGoSettingsClick(dialog, which));
            builder.setNegativeButton(com.lanmenix.iot.common.R.string.cancel, (dialog, which) -> onCancelClick(dialog, which));
            dialog = builder.create();
        }
        dialog.show();
    }

    private void onGoSettingsClick(DialogInterface dialog, int which) {
        // Inside these handlers the parameter hides the field, so this.dialog names the stored
        // dialog.
        this.dialog.dismiss();
        AppUtil.openGpsSettings(this, locationSettingsRequestCode);
    }

    private void onCancelClick(DialogInterface dialog, int which) {
        this.dialog.dismiss();
        // Declining to turn on location closes the whole screen.
        finish();
    }

    @Override
    public void openNextPage(boolean showLoading, AccessPoint accessPoint) {
        dismissLoadingDialog();
        Bundle bundle = new Bundle();
        bundle.putParcelable("DEVICE_HOT_SPOT", hotSpot);
        bundle.putParcelable("WIFI_ACCESS_POINT", selectedPoint);
        bundle.putSerializable("INTENT_DATA_KEY", device);
        if (showLoading) {
            startActivity(DeviceWifiConfigActivity.class, bundle);
        } else {
            startActivity(WifiRemindReplaceActivity.class, bundle);
        }
    }

    @Override
    public void showLoadError(int errorCode, String errorMsg) {
        dismissLoadingDialog();
        // The error code and message are ignored; a generic network error toast is always shown.
        showToast(com.lanmenix.iot.common.R.string.realme_common_loading_network_error);
    }

    @Override
    public void openRemindReplace() {
        dismissLoadingDialog();
        Bundle bundle = new Bundle();
        bundle.putParcelable("DEVICE_HOT_SPOT", hotSpot);
        bundle.putParcelable("WIFI_ACCESS_POINT", selectedPoint);
        bundle.putSerializable("INTENT_DATA_KEY", device);
        startActivityForResult(WifiRemindReplaceActivity.class, -1, bundle);
        // This screen closes right after the reminder opens, so going back skips it.
        finish();
    }

    private boolean isCameraHotspotSsid(String ssid) {
        // Matches names ending in "-SL-" plus two hex pairs joined by a dash, for example
        // "...-SL-0A-ff".
        return EditUtils.matchesPattern(ssid, "realme-camera-SL-[0-9A-Fa-f]{2}-[0-9A-Fa-f]{2}");
    }

}
