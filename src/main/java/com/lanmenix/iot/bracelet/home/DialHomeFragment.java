/*
 * Hosts two child fragments for one BLE device: a device state view in fl_devicestate and a dial
 * list in fl_dial. initData reads the device from the KEY_DEVICE argument. It then either builds
 * both children through ARouter routes or reuses the ones the child fragment manager already
 * holds, and shows both in one transaction.
 */
package com.lanmenix.iot.bracelet.home;

import androidx.fragment.app.FragmentTransaction;

import com.alibaba.android.arouter.launcher.ARouter;
import com.lanmenix.iot.bracelet.R;
import com.lanmenix.iot.bracelet.databinding.FragmentDialHomeBinding;
import com.lanmenix.iot.bracelet.dial.DialSortListFragment;
import com.lanmenix.iot.common.base.BaseVmVbFragment;
import com.lanmenix.iot.common.devices.BleDevice;
import com.lanmenix.iot.common.log.LogPath;
import com.lanmenix.iot.common.log.LogUtil;

public class DialHomeFragment extends BaseVmVbFragment<DevicestateViewModel, FragmentDialHomeBinding> {


    BaseVmVbFragment deviceStateFragment;
    DialSortListFragment dialSortListFragment;
    BleDevice device;

    @Override
    public void initViews() {
        super.initViews();
    }


    @Override
    public void initData() {
        super.initData();
        // The arguments bundle must hold a BleDevice under KEY_DEVICE; a null bundle throws here.
        device = (BleDevice) getArguments().getSerializable("KEY_DEVICE");

        LogUtil.debugCallerAndSave("DialHomeFragment--->initData:"+device, LogPath.homeCardDir);
        deviceStateFragment = (DeviceStateFragment) getChildFragmentManager().findFragmentById(R.id.fl_devicestate);
        dialSortListFragment = (DialSortListFragment) getChildFragmentManager().findFragmentById(R.id.fl_dial);

        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        // If either container is empty, both children are built and added, each tagged with its
        // class's simple name. When both are found, only their argument bundles receive the new
        // device.
        if (deviceStateFragment == null || dialSortListFragment == null) {
            // The route result is cast to DeviceStateFragment, so this route must yield one;
            // normal_data is passed as true.
            deviceStateFragment = (DeviceStateFragment) ARouter.getInstance()
                    .build("/bracelet/VIEW_WATCH_STATE")
                    .withSerializable("KEY_DEVICE", device)
                    .withBoolean("normal_data", true)
                    .navigation();
            dialSortListFragment = (DialSortListFragment) ARouter.getInstance()
                    .build("/bracelet/VIEW_DIAL_MARKET")
                    .withSerializable("KEY_DEVICE", device)
                    .navigation();
            transaction.add(R.id.fl_devicestate, deviceStateFragment, DeviceStateFragment.class.getSimpleName());
            transaction.add(R.id.fl_dial, dialSortListFragment, DialSortListFragment.class.getSimpleName());
        } else {
            // A child whose arguments bundle is null is left unchanged.
            if (deviceStateFragment.getArguments() != null)
                deviceStateFragment.getArguments().putSerializable("KEY_DEVICE", device);
            if (dialSortListFragment.getArguments() != null)
                dialSortListFragment.getArguments().putSerializable("KEY_DEVICE", device);
        }


        // Both branches reach these show calls, so a hidden child becomes visible again; commit is
        // asynchronous and applies the adds or shows later on the main thread.
        transaction.show(deviceStateFragment);
        transaction.show(dialSortListFragment);
        transaction.commit();
    }

    @Override
    public void initView() {

    }

}
