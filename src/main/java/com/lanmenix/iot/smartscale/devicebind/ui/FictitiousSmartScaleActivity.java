/*
 * Shows a read-only demo home screen for a virtual body-fat scale, filled with fixed sample
 * readings instead of live data. The binding is created in initContentView, and initData uses it,
 * so initContentView must run first. initData runs ARouter injection to fill the bundle field,
 * reads the device from it under "KEY_DEVICE", and then builds the title bar, the grid and the
 * click handlers, each of which needs that device or binding. The grid is a two-column,
 * non-scrolling list that loadMockData feeds through FictitiousSmartScaleAdapter. Both buttons
 * only show a toast saying the virtual device cannot do this, while the optional buy action logs a
 * statistics event and opens the store page for the device name.
 */
package com.lanmenix.iot.smartscale.devicebind.ui;

import android.os.Bundle;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.lanmenix.iot.common.devices.Device;
import com.lanmenix.iot.common.dynamic.StoreManager;
import com.lanmenix.iot.common.mvp.BaseActivity;
import com.lanmenix.iot.common.utils.AppUtil;
import com.lanmenix.iot.common.utils.Util;
import com.lanmenix.iot.smartscale.R;
import com.lanmenix.iot.smartscale.databinding.ActivityFictitioussmartscaleBinding;
import com.lanmenix.iot.statistics.StatisticsHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 体脂秤虚拟设备主页
 */
public class FictitiousSmartScaleActivity extends BaseActivity {

    /**
     * Written by ARouter injection from the "bundle" extra; the injector writes this field
     * directly, so it is not private. It is null until initData injects it.
     */
    Bundle bundle;
    private ActivityFictitioussmartscaleBinding binding;
    /**
     * Twelve sample rows, rebuilt as a new list on each loadMockData call.
     */
    private List<SmartScaleBean> beans;
    private FictitiousSmartScaleAdapter adapter;
    /**
     * The virtual device handed over by the launcher; its name drives the title, the shop link
     * lookup and the store page.
     */
    private Device device;

    @Override
    protected void initContentView() {
        // 初始化 binding 并设置 ContentView
        binding = ActivityFictitioussmartscaleBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
    }

    @Override
    public int getLayoutResID() {
        return R.layout.activity_fictitioussmartscale;
    }

    @Override
    public void initData() {
        // Must come first: it fills bundle from the intent, and the next line dereferences it.
        ARouter.getInstance().inject(this);
        // A missing key gives null here, which then fails in initTitleBar at device.getName(); a
        // value of another type throws ClassCastException.
        device = (Device) bundle.getSerializable("KEY_DEVICE");
        binding.indexText.setText("BMI " + getString(R.string.scale_home_detailData_bodyscore));
        initTitleBar();
        setupRecyclerView();
        bindClickListeners();
    }

    private void bindClickListeners() {
        binding.setButton.setOnClickListener(this::onDataClick);
        binding.deleteButton.setOnClickListener(this::onHeaderClick);
    }

    private void onDataClick(View v) {
        showVirtualDeviceToast();
    }

    private void onHeaderClick(View v) {
        showVirtualDeviceToast();
    }

    /**
     * Both buttons route here, so either one gives the same not-available toast.
     */
    private void showVirtualDeviceToast() {
        showToast(getString(com.lanmenix.iot.common.R.string.realme_virtual_can_not_function));
    }

    /**
     * Builds a fresh list of twelve fixed rows with literal values and units, so the screen shows
     * the same readings every time.
     */
    private void loadMockData() {
        beans = new ArrayList<>();
        beans.add(new SmartScaleBean(getString(R.string.scale_compare_chart_fat1), getString(R.string.fictitious_scale_ideal), "10.1", "%", 0));
        beans.add(new SmartScaleBean(getString(R.string.fictitious_scale_muscle_mass), getString(R.string.fictitious_scale_ideal), "43.2", "kg", 2));
        beans.add(new SmartScaleBean(getString(R.string.fictitious_scale_physical_age), getString(R.string.fictitious_scale_young), "25", getString(R.string.smart_scale_year), 0));
        beans.add(new SmartScaleBean(getString(R.string.fictitious_scale_fat_content), getString(R.string.fictitious_scale_ideal), "48", "kg", 0));
        beans.add(new SmartScaleBean(getString(R.string.fictitious_scale_visceral_fat), getString(R.string.fictitious_scale_ideal), "1", getString(R.string.smart_scale_grade), 0));
        beans.add(new SmartScaleBean(getString(R.string.fictitious_scale_basal_metabolism), getString(R.string.fictitious_scale_ideal), "1364", getString(R.string.smart_scale_bag_card), 2));
        beans.add(new SmartScaleBean(getString(R.string.fictitious_scale_degreasing_weight), getString(R.string.fictitious_scale_ideal), "41", "kg", 2));
        beans.add(new SmartScaleBean(getString(R.string.fictitious_scale_muscle_rate), getString(R.string.fictitious_scale_ideal), "93.9", "%", 1));
        beans.add(new SmartScaleBean(getString(R.string.fictitious_scale_moisture_content), getString(R.string.fictitious_scale_ideal), "89.7", "%", 2));
        beans.add(new SmartScaleBean(getString(R.string.fictitious_scale_bone_mass), getString(R.string.fictitious_scale_ideal), "2.9", "kg", 2));
        beans.add(new SmartScaleBean(getString(R.string.fictitious_scale_protein), getString(R.string.fictitious_scale_ideal), "10", "%", 2));
        beans.add(new SmartScaleBean(getString(R.string.fictitious_scale_skeletal_muscle), getString(R.string.fictitious_scale_ideal), "31.8", "kg", 2));

        // adapter is null only if this runs before setupRecyclerView; the rows would then be built
        // but never shown.
        if (adapter != null) {
            adapter.setData(beans);
        }

    }

    private void setupRecyclerView() {

        adapter = new FictitiousSmartScaleAdapter(mActivity);
        // With two columns the twelve items lay out as six rows, and vertical scrolling is turned
        // off for the grid itself.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 2) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        binding.recyclerView.setLayoutManager(gridLayoutManager);
        binding.recyclerView.setAdapter(adapter);

        // Fills the adapter right away, because its list stays null until setData and getItemCount
        // would throw on a layout pass.
        loadMockData();

    }

    /**
     * Must run after device is read, because both the right action and the title use
     * device.getName(). The status bar gets the same color as the title bar.
     */
    private void initTitleBar() {
        binding.titleView.setRightTvVisible(true);
        updateRightAction();
        binding.titleView.setBackground(com.lanmenix.iot.common.R.color.color_wheelview_center);
        binding.titleView.setRightTitleColor(com.lanmenix.iot.common.R.color.white);
        binding.titleView.setLeftImgVisiable(true);
        binding.titleView.setLeftResource(com.lanmenix.iot.common.R.mipmap.nav_back_white);
        binding.titleView.setTitleWithColors(device.getName(), getString(com.lanmenix.iot.common.R.string.realme_virtual_device),
                com.lanmenix.iot.common.R.color.white, com.lanmenix.iot.common.R.color.white);
        binding.titleView.setLeftClickListener(this::onBackClick);
        getWindow().setStatusBarColor(ContextCompat.getColor(getContext(), com.lanmenix.iot.common.R.color.color_wheelview_center));
        changeStatusTextColor(false);
    }

    private void onBackClick(View v) {
        finish();
    }

    /**
     * Hides the buy action when shopping is off, or when the region is China and no commodity link
     * exists for the device name; otherwise it shows the go-buy text. Because && binds tighter
     * than ||, a device with no link outside China still gets the action. For example, no link,
     * isChinaRegion false and isShowShop true give false || false, so the action is shown.
     */
    private void updateRightAction() {
        if (Util.getCommodityLinkInfo(device.getName()) == null && AppUtil.isChinaRegion()
                || !Util.isShowShop()) {
            binding.titleView.getRightTextView().setVisibility(View.GONE);
        } else {
            binding.titleView.getRightTextView().setText(mActivity.getString(com.lanmenix.iot.common.R.string.realme_common_go_buy));
            binding.titleView.getRightTextView().setOnClickListener(this::onShopCartClick);
        }
    }

    /**
     * Logs a home/fictious_device_shopping_cart event with the device name as device_id, then
     * opens the store for that name. The local bundle shadows the injected field.
     */
    private void onShopCartClick(View v) {
        Bundle bundle = new Bundle();
        bundle.putString("device_id", device.getName());
        StatisticsHelper.Companion.getApi().onEvent("home", "fictious_device_shopping_cart", bundle);
        StoreManager.openStoreShop(mActivity, device.getName(), false);

    }


}
