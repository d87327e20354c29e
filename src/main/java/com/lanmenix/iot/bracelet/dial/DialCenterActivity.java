/*
 * Builds a dial screen when its data is set up. It looks up the bound device's capability by MAC,
 * clears dial sync state and passes any firmware bean from the intent to the presenter. It then
 * shows one of two dial lists in frag_container. Devices with multi-dial support get a sortable
 * list; others get an online list seeded with a generated set of built-in dial styles serialised
 * to JSON.
 */
package com.lanmenix.iot.bracelet.dial;

import android.app.Activity;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.lanmenix.iot.bracelet.R;
import com.lanmenix.iot.bracelet.base.BaseBraceletActivity;
import com.lanmenix.iot.bracelet.contract.device.BraceletDeviceHelper;
import com.lanmenix.iot.bracelet.dial.presenter.DialCenterPresenter;
import com.lanmenix.iot.bracelet.dial.presenter.DialSync;
import com.lanmenix.iot.bracelet.dial.views.IDialCenterView;
import com.lanmenix.iot.bracelet.entity.BandDialType;
import com.lanmenix.iot.bracelet.entity.WatchDialType;
import com.lanmenix.iot.common.devices.DeviceCapability;
import com.lanmenix.iot.common.model.DfuFirmwareBeanRes;
import com.lanmenix.iot.common.model.dials.DiaStyleModel;
import com.lanmenix.iot.common.ota.OtaHelper;
import com.lanmenix.iot.common.utils.GsonUtil;
import com.lanmenix.iot.common.utils.IntentUtils;
import com.lanmenix.iot.common.widgets.TitleView;

import java.util.ArrayList;
import java.util.List;

public class DialCenterActivity extends BaseBraceletActivity<DialCenterPresenter, IDialCenterView> implements IDialCenterView {


    TitleView titleView;
    DeviceCapability deviceCapability;

    @Override
    public void initViews() {
        titleView = findViewById(R.id.title);
        titleView.setCenterText(getString(R.string.band_cloud_dial));
        titleView.setRightString("\u7f16\u8f91");
        titleView.setLeftClickListener(this::onTitleLeftClick);
    }

    private void onTitleLeftClick(View v) {
        finish();
    }


    @Override
    public int getLayoutResID() {
        return R.layout.lx_activity_dial_center;
    }


    @Override
    public void initData() {
        super.initData();
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();

        Fragment fragment;
        // Capability is looked up by the bound device's MAC; the multiDial and
        // isGalleryDialSupport flags on it choose every branch below.
        deviceCapability = BraceletDeviceHelper.getDeviceCapability(device.getMac());
        DfuFirmwareBeanRes firmwareBeanRes = (DfuFirmwareBeanRes) IntentUtils.getParcelableExtra(getIntent(), OtaHelper.extraBean);
        // Sync state is released before the firmware bean read from the intent is handed to the
        // presenter.
        DialSync.release();
        mPersenter.sendFirmwareToDial(device, firmwareBeanRes);
        if (deviceCapability.multiDial) {
            fragment = DialSortListFragment.newInstance(device);
            transaction.add(R.id.frag_container,fragment,DialSortListFragment.class.getSimpleName());
            transaction.show(fragment);
        } else{

            // Landscape screens get two grid columns and others three; the spacing is the sw_dp_12
            // dimension in pixels.
            int columnNumber = mPersenter.isLandscapeScreen() ? 2 : 3;
            int space = getResources().getDimensionPixelOffset(R.dimen.sw_dp_12);
            List<DiaStyleModel> models = new ArrayList<>();
            // Half the BandDialType constants become entries, numbered from 1; with 10 constants
            // this builds positions 1 to 5.
            int count = BandDialType.values().length / 2;
            for (int i = 1; i <= count; i++) {
                DiaStyleModel styleModel = new DiaStyleModel();
                styleModel.setPos(i);
                int index = i;
                if (!deviceCapability.isGalleryDialSupport) {
                    if (mPresenter.isLandscapeScreen()) {
                        // In landscape, band dials are read five indices further on, so position 1
                        // maps to index 6 and position 5 to index 10.
                        index += 5;
                    }
                    styleModel.setIndex(index);
                    styleModel.setDialStyle(BandDialType.getDialStyleByIndex(index));
                } else {
                    styleModel.setIndex(index);
                    styleModel.setDialStyle(WatchDialType.getDialStyleByIndex(index));
                }
                models.add(styleModel);
            }

            // The first argument is -2 for gallery-capable devices and -1 otherwise; the style
            // list travels as a JSON string.
            fragment = DialOnlineListFragment.newInstance(deviceCapability.isGalleryDialSupport ? -2 : -1,
                    columnNumber,
                    space,
                    -1L,
                    GsonUtil.toJson(models),
                    device
            );
            transaction.add(R.id.frag_container,fragment,DialOnlineListFragment.class.getSimpleName());
            transaction.show(fragment);
        }

        // Both branches only add and show, so this single commit places whichever fragment was
        // chosen.
        transaction.commit();
    }


    @Override
    public void onBackPressed() {
        // System back reports RESULT_OK to the caller, whereas the title's left button finishes
        // without setting a result.
        setResult(Activity.RESULT_OK);
        finish();
    }


}
