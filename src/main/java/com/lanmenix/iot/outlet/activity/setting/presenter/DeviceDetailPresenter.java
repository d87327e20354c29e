/*
 * Presents a device's detail screen: it loads firmware, group and network info and unbinds the
 * device, pushing each result into an attached IDeviceDetailView. setDevice must run first, since
 * every other method reads the stored device. Synchronous queries go to the two model objects.
 * Asynchronous loads either subscribe to Rx streams bound to the view's lifecycle owner or pass
 * callbacks that check isAttachView before touching the view. Unbinding runs in two stages, the
 * model unbind and then LinkDeviceManager, and an event is posted on success.
 */
package com.lanmenix.iot.outlet.activity.setting.presenter;

import android.content.res.Resources;
import android.text.TextUtils;

import com.lanmenix.aiot.contract.outlet.constant.ContractConstantData;
import com.lanmenix.aiot.contract.outlet.contract.IOutletModel;
import com.lanmenix.aiot.contract.outlet.contract.setting.IDeviceDetailModel;
import com.lanmenix.aiot.manager.AIotManager;
import com.lanmenix.aiot.manager.outlet.OutletManager;
import com.lanmenix.iot.common.R;
import com.lanmenix.iot.common.callback.IUnbindCallback;
import com.lanmenix.iot.common.callback.group.IRLGetDevsFromGroupByPidCallback;
import com.lanmenix.iot.common.device.LinkDeviceManager;
import com.lanmenix.iot.common.devices.Device;
import com.lanmenix.iot.common.eventbus.EventBusHelper;
import com.lanmenix.iot.common.model.DfuFirmwareBeanRes;
import com.lanmenix.iot.common.model.group.RLGroupDeviceBean;
import com.lanmenix.iot.common.mvp.BasePresenter;
import com.lanmenix.iot.common.rx.AutoDisposeUtils;
import com.lanmenix.iot.common.rx.ObservableUtils;
import com.lanmenix.iot.outlet.activity.main.model.OutletModelImpl;
import com.lanmenix.iot.outlet.activity.setting.model.DeviceDetailImpl;
import com.lanmenix.iot.outlet.activity.setting.view.IDeviceDetailView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DeviceDetailPresenter extends BasePresenter<IDeviceDetailView> {
    private Device device;
    /**
     * Supplies the share state, model description, group manager, unbind and status stream;
     * outletModel below only answers the relay status.
     */
    private IDeviceDetailModel model = new DeviceDetailImpl();
    private IOutletModel outletModel = new OutletModelImpl();

    public void setDevice(Device device) {
        this.device = device;
    }

    public ContractConstantData.RelayStatysType getRelayStatus() {
        return outletModel.getRelayStatus(device);
    }

    public void loadFirmwareInfo() {
        // getView() is read when subscribing, so the view must be attached when this is called.
        // Errors are only printed, and the view gets no failure call.
        AIotManager.getCommonManager().getDeviceOTAInfo(device)
                .as(ObservableUtils.ioToMainConverter())
                .as(AutoDisposeUtils.autoDispose(getView().getLifecycleOwner()))
                .subscribe(res -> showFirmwareInfo(res), throwable -> throwable.printStackTrace());
    }

    private void showFirmwareInfo(DfuFirmwareBeanRes res) throws Exception {
        getView().showFirmwareInfo(res);
        String curVersion = res.getCurrentVersion();
        getView().showVersion(curVersion, res.isHasNewVersion());
    }

    public boolean isShared() {
        // The model picks the share manager for this device, which is then asked about that same
        // device.
        return model.getDeviceShareManager(device).isShared(device);
    }

    public String getDeviceDesc() {
        return model.getDeviceModel(device);
    }

    public void unbindDevice() {
        // This is the first stage. On success the second stage in checkLinkStatus runs, and a
        // failure here goes straight to the view.
        model.unbindDevice3(device, new IUnbindCallback() {
            @Override
            public void onUnbindSuccess(Device device) {
                checkLinkStatus(device);
            }

            @Override
            public void onUnbindFailed(Device device) {
                if (isAttachView()) {
                    getView().onUnbindFailed();
                }
            }
        });
    }

    /**
     * While the view is attached, the subscription is tied to the view's lifecycle, so a result
     * arriving after that lifecycle ends is dropped.
     */
    private void checkLinkStatus(Device device) {
        LinkDeviceManager.unbindDevice(device)
                .as(AutoDisposeUtils.autoDispose(isAttachView() ? getView().getLifecycleOwner() : null))
                .subscribe(b -> handleLinkCheck(device, b), e -> handleLinkCheckError(e));
    }

    /**
     * A true result from unbindDevice counts as success. A false result or an error both end in
     * onUnbindFailed.
     */
    private void handleLinkCheck(Device device, Boolean linked) throws Exception {
        if (linked) {
            notifyDeviceUnbound(device);
        } else {
            onUnbindFailed();
        }
    }

    private void handleLinkCheckError(Throwable e) throws Exception {
        onUnbindFailed();
    }

    private void notifyDeviceUnbound(Device device) {
        // The event is posted whether or not the view is still attached, so other subscribers
        // learn of the unbind even after the screen closes.
        EventBusHelper.post(118, device);
        if (isAttachView()) {
            getView().onUnbindSuccess();
        }
    }

    private void onUnbindFailed() {
        if (isAttachView()) {
            getView().onUnbindFailed();
        }
    }

    public void loadGroupDevices() {
        // Callbacks can arrive after the view detaches, so each one checks isAttachView before
        // calling it.
        model.getGroupManager(device).getDevicesInGroup(device, new IRLGetDevsFromGroupByPidCallback() {
            @Override
            public void onDevicesLoaded(List<RLGroupDeviceBean> list) {
                if (isAttachView()) {
                    getView().showGroupDevices(list);
                }
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                if (isAttachView()) {
                    getView().onGetGroupDevicesFailed(errorCode, errorMessage);
                }
            }
        });
    }

    public void loadNetInfo() {
        // Each emitted signal rebuilds the whole info list. On error the list is still shown, with
        // a null signal, so that row reads unknown. As with the firmware load, the view must be
        // attached when this is called.
        model.observeDeviceStatus(device)
                .as(ObservableUtils.ioToMainConverter())
                .as(AutoDisposeUtils.autoDispose(getView().getLifecycleOwner()))
                .subscribe(s -> showDeviceInfo(s), throwable -> showDeviceInfoError(throwable));
    }

    private void showDeviceInfo(String wifiSignal) throws Exception {
        ((IDeviceDetailView) getView()).showNetInfo(buildDeviceInfoItems(device.getDeviceId(), wifiSignal));
    }

    private void showDeviceInfoError(Throwable throwable) throws Exception {
        ((IDeviceDetailView) getView()).showNetInfo(buildDeviceInfoItems(device.getDeviceId(), null));
    }

    // Each item is "label@value"; missing values are shown as unknown.
    private ArrayList<String> buildDeviceInfoItems(String deviceId, String wifiSignal) {
        // Needs an attached view, since the labels come from its context's resources. The IP
        // address and time zone are read from the device extras map under fixed keys.
        Map<String, String> netInfo = OutletManager.getInstance().getDeviceExtras(device);
        String mIpAddr = netInfo.get("NET_INFO_ADDRESS");
        String mTimeZone = netInfo.get("NET_INFO_TIMEZONE");
        String strWifiSignal = wifiSignal;
        // An empty or null signal stays null and shows as unknown. A value with a minus sign is
        // taken as dBm and any other as a percentage, so "-55" becomes "-55dBm" and "80" becomes
        // "80%".
        if (TextUtils.isEmpty(wifiSignal)) {
            strWifiSignal = null;
        } else {
            if (wifiSignal.contains("-")) {
                strWifiSignal = wifiSignal + "dBm";
            } else {
                strWifiSignal = wifiSignal + "%";
            }
        }

        Resources resources = getView().getContext().getResources();
        String str_unknown = resources.getString(R.string.realme_camera_web_setting_unknown);

        // Rows always come in this order: Wi-Fi signal, IP address, time zone, device id. For
        // example, an empty deviceId yields the id label, "@" and the unknown string.
        ArrayList<String> res = new ArrayList<>();
        res.add(resources.getString(R.string.realme_camera_web_setting_wifi_signal)
                + "@" + (TextUtils.isEmpty(strWifiSignal) ? str_unknown : strWifiSignal));
        res.add(resources.getString(R.string.realme_camera_web_setting_ip_addr)
                + "@" + (TextUtils.isEmpty(mIpAddr) ? str_unknown : mIpAddr));
        res.add(resources.getString(R.string.realme_camera_web_setting_timezone)
                + "@" + (TextUtils.isEmpty(mTimeZone) ? str_unknown : mTimeZone));
        res.add(resources.getString(R.string.realme_camera_web_setting_dev_id)
                + "@" + (TextUtils.isEmpty(deviceId) ? str_unknown : deviceId));
        return res;
    }
}
