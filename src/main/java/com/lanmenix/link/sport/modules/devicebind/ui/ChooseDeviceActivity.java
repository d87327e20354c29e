/*
 * Lists the bindable device types and starts SearchDeviceActivity with the tapped LsDeviceBean.
 * The list is shown first from LoadDeviceListUtil's local copy and refreshed after loadList
 * reports success. Location and storage permissions are asked for on entry. As a BindBaseActivity,
 * the screen finishes when the bind-success broadcast arrives.
 */
package com.lanmenix.link.sport.modules.devicebind.ui;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;

import com.lanmenix.iot.common.permission.PermissionConstant;
import com.lanmenix.iot.common.domain.DeviceDomain;
import com.lanmenix.iot.common.http.AGException;
import com.lanmenix.iot.common.http.AngleFitCallback;
import com.lanmenix.link.sport.R;
import com.lanmenix.link.sport.customview.MeasureListView;
import com.lanmenix.link.sport.modules.devicebind.adapter.ChoseDeviceAdapter;
import com.lanmenix.link.sport.modules.devicebind.mvp.LsDeviceBean;
import com.lanmenix.link.sport.util.LoadDeviceListUtil;

import java.util.ArrayList;
import java.util.List;

public class ChooseDeviceActivity extends BindBaseActivity implements View.OnClickListener {

    MeasureListView lv_decice;
    private ChoseDeviceAdapter adapter;
    private List<LsDeviceBean> deviceBeans = new ArrayList<>();

    @Override
    public int setContent() {
        return R.layout.sp_activity_chose_device;
    }

    @Override
    public void initData() {
        // initData uses lv_decice, so initView must already have run; otherwise setAdapter is
        // called on a null field.
        deviceBeans.clear();
        deviceBeans.addAll(LoadDeviceListUtil.getInstance().getDeviceListFormLocal(this));
        adapter = new ChoseDeviceAdapter(this);
        adapter.setDeviceBeans(deviceBeans);
        lv_decice.setAdapter(adapter);
        // A failed load leaves the local list on screen, since error does nothing.
        LoadDeviceListUtil.getInstance().loadList(this, new AngleFitCallback<List<LsDeviceBean>>() {
            @Override
            public void success(List<LsDeviceBean> deviceBeanList) {
                // Skips updating the views of a screen that is already closing when the callback
                // returns.
                if (isFinishing()) {
                    return;
                }
                deviceBeans.clear();
                // Refills from the local list rather than from the deviceBeanList passed to the
                // callback.
                deviceBeans.addAll(LoadDeviceListUtil.getInstance().getDeviceListFormLocal(ChooseDeviceActivity.this));
                if (adapter == null) {
                    adapter = new ChoseDeviceAdapter(ChooseDeviceActivity.this);
                    lv_decice.setAdapter(adapter);
                }
                adapter.setDeviceBeans(deviceBeans);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void error(AGException exception) {

            }
        });
    }

    @Override
    public void initView() {
        lv_decice = findViewById(R.id.lv_decice);
        View view = LayoutInflater.from(this).inflate(R.layout.sp_space_footview_layout, null);
        view.setOnClickListener(view1 -> {
        });
        // The footer counts as a list position, which is why item clicks check the index against
        // deviceBeans.size().
        lv_decice.addFooterView(view);
    }

    @Override
    public void initEvent() {
        lv_decice.setOnItemClickListener((parent, view, position, id) -> {
            // Tapping the footer gives position == deviceBeans.size(), e.g. 3 for a three-item
            // list, and is ignored.
            if (position >= deviceBeans.size()) {
                return;
            }
            DeviceDomain domain = new DeviceDomain();
            domain.setMacAddress("D1:01:FC:4C:82:EE");
            domain.setShowName("RM");
            domain.setName("RM");
            Intent intent = new Intent(this, SearchDeviceActivity.class);
            // The same bean is put under both the KEY_DEVICE and DEVICE keys.
            intent.putExtra("KEY_DEVICE",deviceBeans.get(position));
            intent.putExtra("DEVICE", deviceBeans.get(position));
            startActivity(intent);
        });
        findViewById(R.id.back_img).setOnClickListener(this);
        findViewById(R.id.tv_unbind).setOnClickListener(this);
        // Each permission group is checked and requested separately, with request code 0.
        if (!checkPermission(PermissionConstant.getLocationPermission())) {
            requestPermissions(0, PermissionConstant.getLocationPermission());
        }
        if (!checkPermission(PermissionConstant.getStoragePermission())) {
            requestPermissions(0, PermissionConstant.getStoragePermission());
        }
    }

    @Override
    protected void activityFinsh() {
        finish();
    }

    @Override
    public void onClick(View v) {
        // back_img and tv_unbind share this listener, so both simply close the screen.
        finish();
    }
}
