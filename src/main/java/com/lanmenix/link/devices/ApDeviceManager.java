/*
 * Routes device operations to a manager chosen by device type through APDeviceManagerFactory,
 * giving callers one entry point for those types. Nearly every method looks up the manager for the
 * device's type and forwards the call, and does nothing or returns false, null or an error
 * Observable when no manager exists. Connection notices and discovery go only to the smart-outlet
 * manager. Unbinding chains the manager's own unbind with an optional server unbind and local
 * deletion, and reports back through the caller's callback.
 */
package com.lanmenix.link.devices;

import android.content.Context;
import android.os.RemoteException;
import android.view.View;
import android.widget.TextView;

import com.google.common.base.Predicate;
import com.lanmenix.iot.common.BaseDeviceManager;
import com.lanmenix.iot.common.DeviceDataType;
import com.lanmenix.iot.common.IThirdPartyDeviceDelegate;
import com.lanmenix.iot.common.LibApp;
import com.lanmenix.iot.common.api.device.DeviceApiHelper;
import com.lanmenix.iot.common.callback.IConnectCallback;
import com.lanmenix.iot.common.callback.IGetDataCallback;
import com.lanmenix.iot.common.callback.IOTACallback;
import com.lanmenix.iot.common.callback.IPowerOnStateChangeCallBack;
import com.lanmenix.iot.common.callback.IResultCallback;
import com.lanmenix.iot.common.callback.IStatusCallback;
import com.lanmenix.iot.common.callback.IUnbindCallback;
import com.lanmenix.iot.common.db.data.devicedomain.DeviceDomainDataSourceHelper;
import com.lanmenix.iot.common.device.DeviceHelper;
import com.lanmenix.iot.common.devices.ConnectStatus;
import com.lanmenix.iot.common.devices.Device;
import com.lanmenix.iot.common.devices.DeviceType;
import com.lanmenix.iot.common.devices.ParcelableDevice;
import com.lanmenix.iot.common.domain.DeviceDomain;
import com.lanmenix.iot.common.eventbus.EventBusHelper;
import com.lanmenix.iot.common.group.IGroupManager;
import com.lanmenix.iot.common.homestatus.IHomeStatusManager;
import com.lanmenix.iot.common.model.DfuFirmwareBeanRes;
import com.lanmenix.iot.common.model.voice.RlAuthorityBean;
import com.lanmenix.iot.common.network.BaseObserver;
import com.lanmenix.iot.common.share.IDeviceShareManager;
import com.lanmenix.iot.common.utils.LanguageUtil;
import com.lanmenix.iot.common.utils.SPUtils;
import com.lanmenix.iot.common.widgets.CircleView;
import com.lanmenix.link.LinkApplication;

import io.reactivex.Observable;

import java.io.File;
import java.util.List;

public class ApDeviceManager implements IThirdPartyDeviceDelegate,IProductDeviceManager<Device> {

    /**
     * Process-wide singleton; null until getInstance is first called.
     */
    private static ApDeviceManager instance;
    /**
     * Application context of the first caller, so the singleton does not hold on to an activity.
     */
    Context context;

    private ApDeviceManager(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * Creates the singleton on the first call under the class lock; later calls ignore their
     * context argument and return the same object.
     */
    public static ApDeviceManager getInstance(Context context){
        synchronized (ApDeviceManager.class){
            if(instance == null){
                synchronized (ApDeviceManager.class){
                    instance = new ApDeviceManager(context);
                }
            }
        }
        return instance;
    }

    /**
     * Returns null if getInstance has not run yet.
     */
    public static ApDeviceManager getCachedInstance(){
        return instance;
    }

    private BaseDeviceManager<Device> getManager(DeviceType type){
        return APDeviceManagerFactory.getManager(type);
    }

    @Override
    public void handleDeviceType(DeviceType deviceType) {
        if(deviceType == DeviceType.UNKNOWN){
            for(DeviceType type : DeviceType.values()){
                if(getManager(type)!=null){
                    getManager(type).clearProductList();
                }
            }
        }else {
            if (getManager(deviceType)!=null){
                getManager(deviceType).clearProductList();
            }
        }
    }

    @Override
    public void onConnected() {
        // A connection notice disables the smart-outlet manager by passing false to setEnabled.
        setEnabled(false);
    }

    @Override
    public void setEnabled(boolean enabled) {
        // The outlet manager must also implement IThirdPartyDeviceDelegate, or this cast throws
        // ClassCastException.
        IThirdPartyDeviceDelegate manager = (IThirdPartyDeviceDelegate) getManager(DeviceType.SMART_OUTLET);
        if(manager != null){
            manager.setEnabled(enabled);
        }
    }

    @Override
    public void onDisconnected() {
        IThirdPartyDeviceDelegate manager = (IThirdPartyDeviceDelegate) getManager(DeviceType.SMART_OUTLET);
        if(manager != null){
            manager.onDisconnected();
        }
    }

    @Override
    public boolean isDeviceConnected(Device device) {
        BaseDeviceManager<Device> manager = getManager(device.getDeviceType());
        if(manager != null){
            return manager.isDeviceConnected(device);
        }
        return false;
    }

    /**
     * Discovery is always for smart outlets: a template device with a fixed name and the
     * SMART_OUTLET type tells the outlet manager what to look for, and results arrive through
     * resultData.
     */
    public void startDiscovery(IResultCallback.IResultData resultData) {
        BaseDeviceManager<Device> manager = getManager(DeviceType.SMART_OUTLET);
        if (manager != null) {
            Device device = new Device();
            device.setName("realme Smart Plug");
            device.setDeviceType(DeviceType.SMART_OUTLET);
            manager.startDiscoverBleDevice(device,resultData);
        }
    }

    public void stopDiscovery() {
        // Builds the same template as startDiscovery so the manager receives the same name and
        // type for the discovery to stop.
        BaseDeviceManager<Device> manager = getManager(DeviceType.SMART_OUTLET);
        if (manager != null) {
            Device device = new Device();
            device.setName("realme Smart Plug");
            device.setDeviceType(DeviceType.SMART_OUTLET);
            manager.stopDeviceDiscovery(device);
        }
    }

    /**
     * Default callback for connectDevice: CONNECTED and DISCONNECTED become two distinct event-bus
     * posts carrying the device, and every other status is ignored.
     */
    private IConnectCallback connectCallback = new IConnectCallback() {
        @Override
        public void onStatusChanged(Device device, ConnectStatus connectStatus) {
            switch (connectStatus){
                case CONNECTED:
                    EventBusHelper.post(108,device);
                    break;
                case DISCONNECTED:
                    EventBusHelper.post(10910,device);
                    break;
            }
        }
    };
    @Override
    public boolean connectDevice(Device device, IConnectCallback callback) {
        BaseDeviceManager<Device> manager = getManager(device.getDeviceType());
        if(manager != null){
            // A null callback is replaced by the shared connectCallback so status changes still
            // reach the event bus.
            return manager.connectDevice(device,callback == null?connectCallback:callback);
        }
        return false;
    }

    @Override
    public IHomeStatusManager getHomeStatusManager(Device device) {
        BaseDeviceManager<Device> manager = getManager(device.getDeviceType());
        if(manager != null){
            return manager.getHomeStatusManager(device);
        }
        return null;
    }

    @Override
    public boolean isSupported(Device device) {
        BaseDeviceManager<Device> manager = getManager(device.getDeviceType());
        if(manager != null){
            return manager.isDevicePowerOn(device);
        }
        return false;
    }

    @Override
    public void notifyPowerOnChange(Device device, boolean on, IPowerOnStateChangeCallBack callBack) {
        BaseDeviceManager<Device> manager = getManager(device.getDeviceType());
        if(manager != null){
            manager.turnDevicePowerOn(device,on,callBack);
        }
    }

    @Override
    public void showDeviceView(Device device, CircleView cvProgress, View llLightActionBar, TextView tvControl) {
        BaseDeviceManager<Device> manager = getManager(device.getDeviceType());
        if(manager != null){
            manager.setDeviceStatus(device,cvProgress,llLightActionBar,tvControl);
        }
    }

    @Override
    public boolean isSyncRequired(Device device) {
        BaseDeviceManager<Device> manager = getManager(device.getDeviceType());
        if(manager != null){
            return manager.isDevicePowerEnable(device);
        }
        return false;
    }

    @Override
    public void executeWithResult(Device device, String data, IResultCallback resultCallback) {
        BaseDeviceManager<Device> manager = getManager(device.getDeviceType());
        if(manager != null){
            manager.resetDeviceName(device,data,resultCallback);
        }
    }

    @Override
    public void disconnectDevice2(Device device, IUnbindCallback callback) {
        BaseDeviceManager<Device> manager = getManager(device.getDeviceType());
        if(manager != null){
            manager.disconnectDevice2(device, new IUnbindCallback() {
                @Override
                public void onUnbindSuccess(Device device) {
                    // A stored record must exist for the device's MAC, since its upload flag is
                    // read directly.
                    DeviceDomain domain = DeviceDomainDataSourceHelper.getInstance().getDeviceByMac(device.getMac());
                    if(domain.getUpload()!=1){
                        removeLocalDevice(device,callback);
                    }else {
                        unbindFromServer(domain, device, callback);
                    }
                }

                @Override
                public void onUnbindFailed(Device device) {
                    notifyUnbindFailed(device, callback);
                }
            });
        }
    }

    private void unbindFromServer(DeviceDomain domain, Device device, IUnbindCallback callback) {
        // Sends the stored record with the saved local region (empty if none) and the app's
        // current language tag.
        DeviceApiHelper.disconnectDeviceAndVerify(domain, SPUtils.get("local_region", ""), LanguageUtil.getLanguageTag(LibApp.getContext()))
                .subscribe(new BaseObserver<String>() {
                    @Override
                    public void onSuccess(String t) {
                        handleUnbindSuccess(t);
                    }

                    public void handleUnbindSuccess(String t) {
                        removeLocalDevice(device, callback);
                    }

                    @Override
                    public void onFailed(int error, String msg) {
                        notifyUnbindFailed(device, callback);
                    }
                });
    }

    private void removeLocalDevice(Device device, IUnbindCallback callback) {
        // Deletion comes before the event post and the callback, so listeners reacting to either
        // find the device already gone.
        DeviceHelper.deleteDevice(LinkApplication.getInstance(),device);
        EventBusHelper.post(118,device);
        if(callback != null) {
            callback.onUnbindSuccess(device);
        }
    }

    private void notifyUnbindFailed(Device device, IUnbindCallback callback) {
        if(callback != null){
            callback.onUnbindFailed(device);
        }
    }

    @Override
    public void unbindDevice(Device device, IUnbindCallback callback) {
        BaseDeviceManager<Device> manager = getManager(device.getDeviceType());
        if(manager != null){
            manager.disconnectDevice(device,callback);
        }
    }

    @Override
    public boolean startOta(Device device, File file, IOTACallback callback) {
        BaseDeviceManager<Device> manager = getManager(device.getDeviceType());
        if(manager != null){
            return manager.startOta(device,file,callback);
        }
        return false;
    }

    @Override
    public IGroupManager getGroupManager(Device device) {
        BaseDeviceManager<Device> manager = getManager(device.getDeviceType());
        if(manager != null){
            return manager.getGroupManager(device);
        }
        return null;
    }

    @Override
    public IDeviceShareManager getShareManager(Device device) {
        BaseDeviceManager<Device> manager = getManager(device.getDeviceType());
        if(manager != null){
            return manager.getDeviceShareManager(device);
        }
        return null;
    }

    @Override
    public void setDeviceLabel(Device device, String deviceLabel) {
        BaseDeviceManager<Device> manager = getManager(device.getDeviceType());
        if(manager != null){
            manager.authLogin(device,deviceLabel);
        }
    }

    @Override
    public void saveDeviceData(Device device, String nickName) {
        BaseDeviceManager<Device> manager = getManager(device.getDeviceType());
        if(manager != null){
            manager.onUpdateUserName(device,nickName);
        }
    }

    @Override
    public Observable<Device> bindDevice(Device device, String trd_id) {
        BaseDeviceManager<Device> manager = getManager(device.getDeviceType());
        if(manager != null){
            return manager.getDeviceByThirdId(device,trd_id);
        }

        return null;
    }

    @Override
    public Observable<DfuFirmwareBeanRes> fetchDfuFirmware(Device device) {
        BaseDeviceManager<Device> manager = getManager(device.getDeviceType());
        if(manager != null){
            return manager.getDeviceOTAInfo(device);
        }
        return Observable.error(new Exception("not implement"));
    }

    @Override
    public Observable<List<RlAuthorityBean>> fetchAuthorities(Device device) {
        BaseDeviceManager<Device> manager = getManager(device.getDeviceType());
        if(manager != null){
            return manager.getVoiceBindSkillList(device);
        }
        return Observable.error(new Exception("not implement"));
    }

    @Override
    public void reportStatus(Device device, IStatusCallback statusCallback) {
        BaseDeviceManager<Device> manager = getManager(device.getDeviceType());
        if(manager != null){
            manager.listenStatus(device,statusCallback);
        }
    }

    @Override
    public void readData(Device device, DeviceDataType dataType, IGetDataCallback dataCallback) {
        BaseDeviceManager<Device> manager = getManager(device.getDeviceType());
        if(manager != null){
            try {
                manager.getDeviceData(new ParcelableDevice(device),dataType.getDataTypeValue(),false,dataCallback);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }


    @Override
    public void startScan(Predicate<Device> filter, int period, DeviceType deviceType, DeviceDiscoveredCallback callback, boolean scanMode) {

    }

    @Override
    public void scanDevices(Predicate predicate, int scanDevType, DeviceType type, DeviceDiscoveredCallback callback) {

    }

}
