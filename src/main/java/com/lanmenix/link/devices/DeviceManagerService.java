/*
 * Runs as a bound Android service that hands out device managers by type and keeps stored devices
 * connected. On creation it initialises the Bluetooth, IoT and remote-controller managers, runs
 * one connection check over every stored device, and opens the my-device route when ConfigKt.isCn
 * is set. Every bind receives the same static binder pool, whose getDeviceDelegateBinder returns
 * the router-resolved manager for an integer type. checkAllDeviceConnections reconnects
 * disconnected devices, pacing retries with a per-MAC failure counter, and syncs connected ones.
 * It also calls refreshApDevices at most once per check.
 */
package com.lanmenix.link.devices;

import android.app.IntentService;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import com.alibaba.android.arouter.launcher.ARouter;
import com.lanmenix.iot.common.BaseDeviceManager;
import com.lanmenix.iot.common.IotVendorManager;
import com.lanmenix.iot.common.LibApp;
import com.lanmenix.iot.common.callback.IConnectCallback;
import com.lanmenix.iot.common.contract.IDeviceDelegateBinderPool;
import com.lanmenix.iot.common.db.data.devicedomain.DeviceDomainDataSourceHelper;
import com.lanmenix.iot.common.devices.BleDevice;
import com.lanmenix.iot.common.devices.ConnectStatus;
import com.lanmenix.iot.common.devices.Device;
import com.lanmenix.iot.common.devices.DeviceType;
import com.lanmenix.iot.common.eventbus.EventBusHelper;
import com.lanmenix.iot.common.eventbus.remote.RemoteMessage;
import com.lanmenix.iot.common.log.LogPath;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.ota.OtaHelper;
import com.lanmenix.iot.common.ota.OtaStatus;
import com.lanmenix.iot.common.remotecontroller.IotControllerHelper;
import com.lanmenix.iot.common.remotecontroller.RemoteControllerHelper;
import com.lanmenix.link.config.ConfigKt;
import com.lanmenix.link.devices.ota.DeviceOtaActivity;
import com.lanmenix.link.remotecontroller.IotControllerManager;
import com.lanmenix.link.remotecontroller.RemoteControllerManager;

import io.reactivex.Observable;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

public class DeviceManagerService extends IntentService {

    /**
     * Failed connection attempts per MAC address, where a missing or null entry means no recent
     * failure. The map is static, so counts last across checks for the life of the process.
     */
    private static final Map<String,Integer> connectFailCounts = new HashMap<>();

    /**
     * One binder instance shared by every client and by checkAllDeviceConnections.
     */
    static DeviceDelegateBinderPoolImpl binderPool = new DeviceDelegateBinderPoolImpl();
    static class DeviceDelegateBinderPoolImpl extends IDeviceDelegateBinderPool.Stub{

        @Override
        public IBinder getDeviceDelegateBinder(int type) {
            BaseDeviceManager<Device> manager = BluetoothDMFactory.getManager(DeviceType.getDeviceType(type));
            return manager;
        }
    }

    public DeviceManagerService() {
        super("DeviceManager");
    }

    /**
     * Binds with an empty connection only to create the service and keep it running; the returned
     * binder is not used.
     */
    public static void bindToService(Context context){
        Intent intent = new Intent(context,DeviceManagerService.class);
        intent.setAction("com.lanmenix.link.DEVICE_MANAGER_SERVICE");
        context.bindService(intent,new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName componentName, IBinder iBinder) {

            }

            @Override
            public void onServiceDisconnected(ComponentName componentName) {

            }
        }, Context.BIND_AUTO_CREATE);
    }

    /**
     * The EXTRA_DATA value travels on the intent, but onBind returns the same pool whatever the
     * extras hold.
     */
    public static void bindServiceWithData(Context context, int data,ServiceConnection conn) {
        Intent intent = new Intent(context,DeviceManagerService.class);
        intent.setAction("com.lanmenix.link.DEVICE_MANAGER_SERVICE");
        intent.putExtra("EXTRA_DATA",data);
        context.bindService(intent,conn, Context.BIND_AUTO_CREATE);
    }



    @Override
    public void onCreate() {
        super.onCreate();

        // init blutooth device manager
        BluetoothDeviceManager.getInstance(this);
        // check all device in database and make some connection
        DeviceManagerService.checkAllDeviceConnections(this);

        // iot
        IotControllerManager.getInstance().init(this);
        RemoteControllerManager.getInstance(this).startInit();
        // Start failures are only logged, so openMyDeviceManager below still runs.
        try {
            IotControllerHelper.startServiceDefault();
            RemoteControllerHelper.startService(this);
        }catch (Exception e){
            LogUtil.saveDebug("DeviceManagerService start iot service exception : "+e.getMessage());
        }

        openMyDeviceManager();
    }

    private void openMyDeviceManager() {
        // The route is opened only when ConfigKt.isCn is true; otherwise nothing happens.
        if(ConfigKt.isCn){
            ARouter.getInstance().build("/myDevice/MY_DEVICE_MANAGER").navigation();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtil.debug("device manager service out!!!", LogPath.bindDir);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // nothing to do
    }

    @Override
    public IBinder onBind(Intent intent) {
        LogUtil.debug("device manager service bined " + intent, LogPath.bindDir);
        return binderPool;
    }

    /**
     * control device connection
     * 1. got devices from database
     * 2. make sure all devices connected
     * @param context context
     */
    public synchronized static void checkAllDeviceConnections(Context context){
        LogUtil.debug("check device connect", LogPath.logDir);
        Context ctx = context.getApplicationContext();
        // The whole check is skipped while the recorded OTA status is above IDLE.
        if (DeviceOtaActivity.otaStatus!=null&&DeviceOtaActivity.otaStatus.getOtaStatus() > OtaStatus.IDLE.getOtaStatus()){
            return;
        }
        // Serves only as a one-time flag: its count drops to zero at the first house-type device,
        // so refreshApDevices runs at most once per check, and nothing waits on it.
        CountDownLatch latch = new CountDownLatch(1);
        // 1. got devices from database
        DeviceDomainDataSourceHelper.getInstance().loadAllDevices()
                .concatMap(Observable::fromIterable)
                .concatMap(deviceDomain -> {
                    Device device;
                    DeviceType deviceType = DeviceType.getDeviceType(deviceDomain.getDeviceType());
                    // The object's class follows the protocol of the stored type: BleDevice for
                    // Bluetooth, a plain Device otherwise.
                    if(deviceType.getProtocal() == DeviceType.Protocol.BLUETOOTH){
                        device = new BleDevice(deviceDomain.getMacAddress(),deviceDomain.getName());
                    }else {
                        device = new Device(deviceDomain.getMacAddress(),deviceDomain.getName());
                    }
                    device.setShowName(deviceDomain.getShowName());
                    device.setDeviceType(DeviceType.getDeviceType(deviceDomain.getDeviceType())); // antoher way to cal device type
                    // The vendor lookup on the device name overwrites the stored type, so that
                    // lookup decides the final type and manager.
                    device.setDeviceType(IotVendorManager.getDeviceType(device.getName()));
                    DeviceType resolvedType = device.getDeviceType();
                    // The wrapper is chosen again from the resolved type, since it may differ from
                    // the stored one.
                    Device result = resolvedType.getProtocal() == DeviceType.Protocol.BLUETOOTH
                            ?new BleDevice(device):device;
                    return Observable.just(result);
                }).subscribe(device -> {

                    // A type with no manager route gives null, and the device is skipped.
                    BaseDeviceManager<Device> deviceManager = (BaseDeviceManager<Device>) binderPool.getDeviceDelegateBinder(device.getDeviceType().toInt());
                    LogUtil.debug("get device manager for "+device+" is "+ deviceManager, LogPath.bindDir);
                    if(deviceManager == null) {
                        return;
                    }


                    if(!deviceManager.isDeviceConnected(device)){
                        Integer failCount = connectFailCounts.get(device.getMac());
                        LogUtil.debug( device.getMac()+" connect fail count "+failCount,LogPath.logDir);
                        // Reconnects when the count is absent or even, and skips when it is odd,
                        // adding one to it. For example, a first failure sets 1, and the next
                        // check sees 1, skips and makes it 2. The check after that tries again, so
                        // a failing device is retried on every second check.
                        if(failCount==null||failCount%2==0){
                            // Audio devices connect with no callback here, so their counts are
                            // never changed and they are tried on every check.
                            if(device.getDeviceType().isAudioDeviceType()){
                                deviceManager.connectDevice(device);
                            }else {
                                deviceManager.connectDevice(device, new IConnectCallback() {
                                    @Override
                                    public boolean isRetryEnabled() {
                                        // Turns off the manager's own retry for this attempt, so
                                        // the counter above alone paces retries.
                                        return false;
                                    }

                                    @Override
                                    public void onStatusChanged(Device device, ConnectStatus status) {
                                        LogUtil.debug(device.getMac()+" connect status "+status,LogPath.logDir);
                                        if(status == ConnectStatus.CONNECTED) {
                                            BleDevice bleDevice = new BleDevice(device);
                                            bleDevice.setFroceAgps(true);
                                            OtaHelper.startAgpsCheck(ctx, bleDevice, "checkAllDeviceConnection1");
                                            // Storing null resets the count, so a later failure
                                            // starts from zero again.
                                            connectFailCounts.put(device.getMac(),null);
                                        }else {
                                            // Any status other than CONNECTED counts as a failure,
                                            // adding one to the count read when this check began.
                                            connectFailCounts.put(device.getMac(),(failCount==null?0:failCount)+1);
                                        }
                                    }

                                });
                            }
                        }else{
                            LogUtil.debug( "skip this check for device "+device.getMac(),LogPath.logDir);
                            connectFailCounts.put(device.getMac(),failCount+1);
                        }
                    }else{
                        // syn data
                        Calendar cal = Calendar.getInstance();
                        cal.setTimeInMillis(System.currentTimeMillis());
                        LogUtil.debug("data sync triggerd",LogPath.syncDir);
                        // An already connected device gets a data sync, a remote message with code
                        // 304 and a forced AGPS check, and its failure count is cleared.
                        deviceManager.syncDataFromDevice(device);
                        EventBusHelper.post(new RemoteMessage(304,device));
                        BleDevice bleDevice = new BleDevice(device);
                        bleDevice.setFroceAgps(true);
                        OtaHelper.startAgpsCheck(ctx, bleDevice, "checkAllDeviceConnection2");
                        connectFailCounts.put(device.getMac(),null);
                    }
                    // Runs only for the first house-type device reached in this check.
                    if(latch.getCount()!=0&&device.getDeviceType().isHouseDeviceType()){
                        refreshApDevices();
                        latch.countDown();
                    }

                });
    }

    /**
     * Calls onConnected, which passes false to the smart-outlet manager's setEnabled.
     */
    public static void refreshApDevices() {
        ApDeviceManager.getInstance(LibApp.getContext()).onConnected();
    }
}
