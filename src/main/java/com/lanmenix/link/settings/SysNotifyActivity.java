/*
 * Lists every stored device with a switch for forwarding its notifications, or shows a bind prompt
 * when no device is stored. Turning a switch on while the app's notifications are off sends the
 * user to the system notification settings and remembers the row. onResume then finishes that
 * pending change if notifications are now on, or redraws the list so the switch turns back off.
 * Each change is written to the in-memory list, to the device store keyed by MAC address, and to
 * NotificationHelper.
 */
package com.lanmenix.link.settings;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanmenix.R;
import com.lanmenix.iot.common.db.data.devicedomain.DeviceDomainDataSourceHelper;
import com.lanmenix.iot.common.domain.DeviceDomain;
import com.lanmenix.iot.common.mvp.BaseActivity;
import com.lanmenix.iot.common.widgets.SwitchButton;
import com.lanmenix.iot.common.widgets.recyclerview.CommonRecyclerViewAdapter;
import com.lanmenix.iot.common.widgets.recyclerview.CommonRecyclerViewHolder;
import com.lanmenix.link.devices.scan.SearchDeviceActivity;
import com.lanmenix.link.util.NotificationHelper;

import java.util.List;

public class SysNotifyActivity extends BaseActivity {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.tvBind)
    TextView tvBind;
    @BindView(R.id.llGoBind)
    View llGoBind;

    CommonRecyclerViewAdapter<DeviceDomain> adapter;
    List<DeviceDomain> deviceList;

    /**
     * Set while the user is in the system notification settings; onResume reads it and clears it.
     */
    boolean waitingNotifyPermission;
    /**
     * Row waiting for permission; -1 means none.
     */
    int pendingPosition = -1;

    @Override
    public int getLayoutResID() {
        return R.layout.activity_sys_notify;
    }

    @Override
    public void initData() {
        isHookClick = false;
        commonTitleBarHelper.setTitle(R.string.notification_switch_title);
        deviceList = DeviceDomainDataSourceHelper.getInstance().getAllDevices();
        if(deviceList != null && !deviceList.isEmpty()){
            recyclerView.setVisibility(View.VISIBLE);
            llGoBind.setVisibility(View.GONE);
        }else{
            llGoBind.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }
        adapter = new CommonRecyclerViewAdapter<DeviceDomain>(this, R.layout.item_nofity_device, deviceList){

            @Override
            protected void onBindItem(CommonRecyclerViewHolder holder,final DeviceDomain item,final int position) {
                ((SwitchButton) holder.findView(R.id.switchButton)).setOnCheckedChangeListener(null);
                ((SwitchButton) holder.findView(R.id.switchButton)).setChecked(item.isNotifyStatus());
                // The display name falls back to getName when there is none. The listener was
                // detached before setChecked, so binding a recycled row does not fire a listener
                // as if the user had toggled it.
                holder.setText(R.id.tvDeviceName, item.getShowName() == null ? item.getName() : item.getShowName());
                ((SwitchButton) holder.findView(R.id.switchButton)).setOnCheckedChangeListener((compoundButton, isCheck) -> {
                    updateNotifyStatus(position, item, compoundButton, isCheck);
                });
            }

            private void updateNotifyStatus(int position, DeviceDomain item, SwitchButton compoundButton, boolean isCheck) {
                if (isCheck) {
                    // With notifications off, the switch stays on screen, but nothing is stored
                    // until onResume confirms the permission.
                    if (!NotificationHelper.getInstance().areNotificationsEnabled()) {
                        waitingNotifyPermission = true;
                        pendingPosition = position;
                        NotificationHelper.openNotificationSettings(SysNotifyActivity.this);
                    } else {
                        deviceList.get(position).setNotifyStatus(true);
                        DeviceDomainDataSourceHelper.getInstance().updateNotifyStatus(deviceList.get(position).getMacAddress(), true);
                        NotificationHelper.getInstance().setDeviceStatus(item, true);
                    }
                } else {
                    deviceList.get(position).setNotifyStatus(false);
                    DeviceDomainDataSourceHelper.getInstance().updateNotifyStatus(deviceList.get(position).getMacAddress(), false);
                    NotificationHelper.getInstance().setDeviceStatus(item, false);
                }
            }
        };
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs only on the first resume after visiting the settings, because the flag is cleared
        // right away.
        if (waitingNotifyPermission) {
            waitingNotifyPermission = false;
            if (NotificationHelper.getInstance().areNotificationsEnabled()) {
                 if(pendingPosition != -1){
                    deviceList.get(pendingPosition).setNotifyStatus(true);
                     DeviceDomainDataSourceHelper.getInstance().updateNotifyStatus(deviceList.get(pendingPosition).getMacAddress(), true);
                    NotificationHelper.getInstance().setDeviceStatus(deviceList.get(pendingPosition), true);
                    adapter.notifyDataSetChanged();
                }
            } else {
                // Permission was not granted, so the redraw resets the switch from its stored
                // notifyStatus, which is still off.
                adapter.notifyDataSetChanged();
            }
        }
    }

    @OnClick(R.id.tvBind)
    public void onViewClicked(View view) {
        // Opens device search and closes this page.
        startActivityAndSelfFinish(SearchDeviceActivity.class);
    }
}
