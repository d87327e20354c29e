/*
 * Pushes the current functions of every stored device to the remote controller each time the
 * service is started. onStartCommand runs notifyAllDevices, which loads all saved device records,
 * flattens each loaded list into single records through toObservable, and rebuilds a Device from
 * each record. Each device is then sent according to its type. Outlets, lamps and cameras send
 * their function lists through RemoteControllerHelper. Air conditioners are handed to
 * IotAirconManager, which builds and sends their list on its own thread. The service keeps no
 * state and does not accept binding.
 */
package com.lanmenix.aiot.manager;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.lanmenix.aiot.manager.accontrol.IotAirconManager;
import com.lanmenix.aiot.manager.camera.IotCameraManager;
import com.lanmenix.aiot.manager.lamp.IotLampManager;
import com.lanmenix.aiot.manager.outlet.IotOutletManager;
import com.lanmenix.iot.common.IotVendorManager;
import com.lanmenix.iot.common.db.data.devicedomain.DeviceDomainDataSourceHelper;
import com.lanmenix.iot.common.devices.Device;
import com.lanmenix.iot.common.devices.DeviceType;
import com.lanmenix.iot.common.domain.DeviceDomain;
import com.lanmenix.iot.common.log.LogPath;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.remotecontroller.RemoteControllerHelper;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Consumer;

import java.util.List;

/*
 * 启动时把所有已保存设备的状态通知给遥控器
 * */

public class IotNotifyAllService extends Service {
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        notifyAllDevices();
        return super.onStartCommand(intent, flags, startId);
    }

    private void notifyAllDevices() {
        LogUtil.saveVerbose("-------notifyController all device ---------");
        // An exception thrown while handling a record goes to the error consumer below, which logs
        // it. In RxJava that also ends the subscription, so records after the failing one are not
        // notified in that run.
        DeviceDomainDataSourceHelper.getInstance().loadAllDevices()
        .flatMap(IotNotifyAllService::toObservable)
                .subscribe(new Consumer() {
                    @Override
                    public void accept(Object o) throws Exception {
                       handleDomain((DeviceDomain)o);
                    }

                    public void handleDomain(DeviceDomain domain) throws Exception {

                        Device  device = new Device(domain.getMacAddress());
                        device.setShowName(domain.getShowName());
                        device.setDeviceType(DeviceType.getDeviceType(domain.getDeviceType()));
                        device.setName(domain.getName());
                        device.setDeviceId(domain.getDeviceId());
                        // A stored type that does not resolve, or resolves to UNKNOWN, is replaced
                        // by the type that the vendor table derives from the device name. For
                        // example, a record without a usable type, whose name the vendor table
                        // maps to AC_CONTROL, is sent down the air-conditioner path.
                        if (device.getDeviceType()==null||device.getDeviceType()== DeviceType.UNKNOWN){
                            device.setDeviceType(IotVendorManager.getDeviceType(device.getName()));
                        }
                        // A type with no case here sends nothing, but the device is still logged
                        // below.
                        switch (device.getDeviceType()){
                            case SMART_OUTLET:
                                RemoteControllerHelper.sendReceiverCommands(device, IotOutletManager.getInstance().getFunctions(device));
                                break;
                            case AC_CONTROL:
                                IotAirconManager.getInstance().notifyAllFunctions(device);
                                break;
                            case LAMP:
                                RemoteControllerHelper.sendReceiverCommands(device, IotLampManager.getInstance().getFunctions(device));
                                break;
                            case CAMERA:
                                RemoteControllerHelper.sendReceiverCommands(device, IotCameraManager.getInstance().getFunctions(device));
                                break;
                        }
                        LogUtil.debugCallerAndSave("notifyController "+device.getMac(), LogPath.controllerDir);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        LogUtil.debugCallerAndSave("notifyController all device failed: " + throwable, LogPath.controllerDir);
                    }
                });

    }

    /**
     * Emits the list's elements in order. An empty list emits nothing, so flatMap adds no records
     * for it.
     */
    private static ObservableSource toObservable(List param) throws Exception {
        return Observable.fromIterable(param);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
