/*
 * Base activity for sport map screens. It creates the map, forwards the activity lifecycle and
 * saved state to it, and resolves the BLE device that it hands to the presenter. The device comes
 * from the intent, from saved state, or else is loaded asynchronously by MAC address.
 */
package com.lanmenix.link.location.map;

import android.os.Bundle;
import android.text.TextUtils;

import com.lanmenix.iot.common.db.data.devicedomain.DeviceDomainDataSourceHelper;
import com.lanmenix.iot.common.devices.BleDevice;
import com.lanmenix.iot.common.domain.DeviceDomain;
import com.lanmenix.iot.common.mvp.BaseActivity;
import com.lanmenix.iot.common.mvp.IBaseView;
import com.lanmenix.iot.common.rx.AutoDisposeUtils;
import com.lanmenix.iot.common.rx.Optional;
import com.lanmenix.iot.common.utils.IntentUtils;
import com.lanmenix.iot.common.utils.Util;
import com.lanmenix.link.location.sport.presenter.BaseSportPresenter;

public abstract class BaseMapActivity<P extends BaseSportPresenter, V extends IBaseView> extends BaseActivity<P> {
    
    protected BaseMap map;
    protected BleDevice bleDevice;
    
    @Override
    public void initData() {
        // A device passed in the intent replaces any bleDevice restored from saved state; only
        // when neither exists is the device looked up by MAC.
        BleDevice device = (BleDevice) IntentUtils.getSerializableExtra(getIntent(), "KEY_DEVICE");
        if (device != null) {
            bleDevice = device;
        }
        if (bleDevice == null) {
            String mac = IntentUtils.getStringExtra(getIntent(), "KEY_MAC");
            if (!TextUtils.isEmpty(mac)) {
                // The lookup is auto-disposed with this activity's lifecycle, so a result that
                // arrives after disposal is not delivered.
                DeviceDomainDataSourceHelper.getInstance().loadOptionalByMac(mac).as(AutoDisposeUtils.autoDispose(this))
                        .subscribe((optionalDevice) -> {
                            this.onDeviceLoaded(optionalDevice);
                        });
            }
        } else {
            bindDevice();
        }
    }
    
    private void onDeviceLoaded(Optional<DeviceDomain> optionalDevice) throws Exception {
        // An empty result leaves bleDevice null and the presenter without a device.
        if (optionalDevice.isPresent()) {
            bleDevice = (BleDevice) Util.toDevice(optionalDevice.get());
            bindDevice();
        }
    }
    
    protected void bindDevice() {
        // Does nothing until the presenter exists.
        if(mPresenter != null) {
            mPresenter.setDevice(bleDevice);
        }
    }
    
    @Override
    public void initViews() {
    
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The map is created, attached and initialised before super.onCreate, so it already exists
        // during the base class's creation; its own state is restored only afterwards.
        map = new RealMeLinkMap();
        map.setActivity(this);
        map.init(this);
        if (savedInstanceState != null) {
            bleDevice = (BleDevice) savedInstanceState.getSerializable("KEY_DEVICE");
        }
        super.onCreate(savedInstanceState);
        map.restoreState(savedInstanceState);
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        map.onResume();
    }
    
    @Override
    protected void onPause() {
        super.onPause();
        map.onPause();
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the drawn track after the activity's own teardown.
        map.destroy();
        System.gc();
    }
    
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // 保存地图的状态
        map.saveState(outState);
        // Stored under the same key that onCreate reads back.
        outState.putSerializable("KEY_DEVICE", bleDevice);
    }
    
}
