/*
 * Presenter for the outdoor sport screen: starts the map location service through ServiceLocator
 * and reports the band's connection status to the view as text.
 */
package com.lanmenix.iot.bracelet.detail.presenter;

import com.lanmenix.iot.bracelet.R;
import com.lanmenix.iot.bracelet.base.CommonCardPresenter;
import com.lanmenix.iot.bracelet.contract.device.DeviceContract;
import com.lanmenix.iot.bracelet.detail.sport.MapLocationService;
import com.lanmenix.iot.bracelet.detail.view.OutdoorView;
import com.lanmenix.iot.bracelet.manager.BraceLetDeviceManager;
import com.lanmenix.iot.bracelet.util.ServiceLocator;
import com.lanmenix.iot.common.AppContext;
import com.lanmenix.iot.common.utils.BluetoothUtils;

public class SportOutDoorPresenter extends CommonCardPresenter<OutdoorView> {

    public void startLocationService() {
        ServiceLocator.getInstance().startService(MapLocationService.class);
    }

    public void refreshConnectionStatus() {
        // Reports "connected" only when Bluetooth is enabled and the manager says the current band
        // is connected; otherwise it reports the "not connected" string.
        String status = BluetoothUtils.isBluetoothEnabled() && BraceLetDeviceManager.getInstance().isConnected(DeviceContract.getBleDevice())
                ? getResString(R.string.connected) : getResString(R.string.no_connect);
        if(isAttachView()) getView().showConnectionStatus(status);
    }

    /**
     * Resolves strings from the application context, so it works without an attached view.
     */
    private String getResString(int id) {
        return AppContext.getContext().getString(id);
    }

    public void release() {

    }
}
