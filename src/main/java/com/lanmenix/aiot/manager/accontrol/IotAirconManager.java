/*
 * Keeps the remote controller's view of each air conditioner current. It registers devices as
 * controllers, builds their function list (switch, mode, speed, temperature and online state) from
 * the helpers of AirConditionerControlManager, and sends it through RemoteControllerHelper. Single
 * updates go through notifyFunction, which skips a value equal to the one cached in
 * IotFunctionCacheUtils. notifyAllFunctions builds the whole list on a computation thread, sends
 * it and caches it. Three lists hold shared state: registered devices, MACs already reported
 * offline, and MACs that have had a full list. registerDevice, notifyOffline, buildFunctionList
 * and unregisterDevice update these lists, and refreshDevice reads the last one.
 */
package com.lanmenix.aiot.manager.accontrol;

import android.content.Context;

import com.lanmenix.aiot.contract.accontroller.IAirconDataControl;
import com.lanmenix.aiot.manager.IotFunctionCacheUtils;
import com.lanmenix.aiot.manager.R;
import com.lanmenix.iot.common.LibApp;
import com.lanmenix.iot.common.devices.Device;
import com.lanmenix.iot.common.log.LogPath;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.remotecontroller.IotControllerConfig;
import com.lanmenix.iot.common.remotecontroller.IotControllerHelper;
import com.lanmenix.iot.common.remotecontroller.IotFeatureListFunction;
import com.lanmenix.iot.common.remotecontroller.IotFunction;
import com.lanmenix.iot.common.remotecontroller.IotOnlineFunction;
import com.lanmenix.iot.common.remotecontroller.IotSwitchFunction;
import com.lanmenix.iot.common.remotecontroller.IotTextFunction;
import com.lanmenix.iot.common.remotecontroller.RemoteControllerHelper;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class IotAirconManager {

    /**
     * volatile lets the double-checked lazy creation in getInstance publish a fully built instance
     * to other threads.
     */
    private static volatile IotAirconManager instance;
    /**
     * Only registerDevice adds to this list, after a contains check, so a device is registered
     * once. registerDisconnectDevice never adds here.
     */
    private List<Device> registeredDevices = new ArrayList<>();
    private List<String> offlineMacs = new ArrayList<>(); //已经通知过离线状态的 mac 地址
    /**
     * Synchronized because buildFunctionList adds to it on the computation thread, while
     * refreshDevice and unregisterDevice read and remove on the calling thread.
     */
    private List<String> notifiedMacs = Collections.synchronizedList(new ArrayList<String>()); //已经通知过全部功能的 mac 地址

    //这个类实现 开关，模式，温度，风速
    public static enum FunctionNameEnum {
        /**
         * Each constant's toString is stored as a function's name enum when the function lists are
         * built.
         */
        SWITCH,
        MODE,
        TEMPER,
        SPEED,
    }

    private IotAirconManager() {

    }

    public static IotAirconManager getInstance() {
        if (instance == null) {
            synchronized (IotAirconManager.class) {
                if (instance == null) {
                    instance = new IotAirconManager();
                }
            }
        }
        return instance;
    }

    public void registerDevice(Device device){
        // A device already in the list is skipped, so repeated connected checks register its
        // controller once. A new registration also clears the offline mark so the next disconnect
        // is reported again.
        if(registeredDevices.contains(device)){
            return;
        }
        offlineMacs.remove(device.getMac());
        registeredDevices.add(device);
        LogUtil.debugCallerAndSave("IotAirconManager register iot "+device.getMac(), LogPath.controllerDir);
        IotControllerConfig iotControllerConfig = new IotControllerConfig();
        iotControllerConfig.setDevice(device);
        iotControllerConfig.setClassName("com.lanmenix.iot.airconditionercontrol.utils.IotAirconController");
        IotControllerHelper.registerController(iotControllerConfig);
    }

    /**
     * 设备断开的时候也注册控制器
     * @param device
     */
    public void registerDisconnectDevice(Device device){
        // Registers on every call without touching registeredDevices or offlineMacs, so a device
        // checked while disconnected is registered again on each check.
        LogUtil.saveVerbose("IotAirconManager registerDisconnectDevice iot "+device.getMac());
        IotControllerConfig iotControllerConfig = new IotControllerConfig();
        iotControllerConfig.setDevice(device);
        iotControllerConfig.setClassName("com.lanmenix.iot.airconditionercontrol.utils.IotAirconController");
        IotControllerHelper.registerControllerWithExtra(iotControllerConfig);
    }

    public void unregisterDevice(Device device) {
        // Clears the registered mark, the fully-notified mark and the cache, so a device bound
        // again starts with a full list and no filtered values. The offline mark is left as it is.
        registeredDevices.remove(device);
        notifiedMacs.remove(device.getMac());
        LogUtil.debugCallerAndSave("IotAirconManager unregister iot "+device.getMac(), LogPath.controllerDir);
        IotControllerHelper.unregisterController(device);
        IotFunctionCacheUtils.getInstance().clearDeviceCache(device);
    }

    public void notifyFunction(Device device, IotFunction iotFunction) {
        if (iotFunction == null) {
            return;
        }
        // Only a value different from the cached one is sent. Caching happens before the send so
        // the next identical value is filtered.
        if (IotFunctionCacheUtils.getInstance().isFunctionCached(device, iotFunction)) {
            LogUtil.debugCallerAndSave("IotAirconManager notifyController filter by equlas lastcache  " + iotFunction.getFunctionNameEnum() + " " + iotFunction.getCurrentValue(), LogPath.controllerDir);
            return;
        }
        IotFunctionCacheUtils.getInstance().cacheFunction(device, iotFunction);
        RemoteControllerHelper.sendReceiverCommand(device, iotFunction);
        LogUtil.debugCallerAndSave("IotAirconManager notifyController " + iotFunction.getFunctionName(), LogPath.controllerDir);
    }

    public void notifyAllFunctions(final Device device) {
        // Building runs on the computation scheduler, so the call returns at once and the list is
        // sent later. The whole list is sent and cached even when some values match the cache.
        Observable.just(device).subscribeOn(Schedulers.computation()).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                List<IotFunction> functions = buildFunctionList(device);
                LogUtil.debugCallerAndSave("IotAirconManager notifyContrlllerList ",LogPath.controllerDir);
                if (functions != null) {
                    RemoteControllerHelper.sendReceiverCommands(device, functions);
                    IotFunctionCacheUtils.getInstance().cacheFunctions(device, functions);
                }
            }
        });
    }

    /**
     * 已经发过，就发 online ，不然就发 sendAll
     * */
    public void refreshDevice(Device device){
        // A MAC appears here only after a full list built with a sub-device. Until then, every
        // refresh sends the full list again.
        if(notifiedMacs.contains(device.getMac())){
            notifyFunction(device, getOnlineFunction(device));
        }else{
            notifyAllFunctions(device);
        }
    }

    public void notifyOffline(Device device){
        // Sends OFF_LINE at most once per MAC until registerDevice removes the mark.
        // unregisterDevice does not clear it.
        if(!offlineMacs.contains(device.getMac())){
            notifyFunction(device, IotOnlineFunction.OFF_LINE);
            offlineMacs.add(device.getMac());
        }
    }

    public List<IotFunction> buildFunctionList(Device device) {
        List<IotFunction> list = new ArrayList<>();
        // Returns null without a data manager, which notifyAllFunctions treats as nothing to send.
        if(AirConditionerControlManager.getInstance().getDataControl(device)==null){
            LogUtil.debugCallerAndSave(" dataManager is null return ", LogPath.bugDir);
            return null;
        }
        IAirconDataControl airControl  = AirConditionerControlManager.getInstance().getDataControl(device).getControl(device.getMac());
        // This check calls isDeviceConnected, which also registers the device again as connected
        // or disconnected.
        IotOnlineFunction onlineFunction = getOnlineFunction(device);

        // Without a sub-device only the online state is sent, preceded by a prompt text when its
        // value is 1. The MAC is then not marked as fully notified.
        if (airControl.getSubDevice() == null) {
            if(onlineFunction.getCurrentValue()==1){
                list.add(new IotTextFunction(LibApp.getContext().getString(R.string.realme_aircon_must_add)));
            }
            list.add(onlineFunction);
            return list;
        } else {
            // The list order is switch first, then mode, speed and temperature when their lists
            // are non-empty, and online last. The builders cannot return null here because the
            // same sizes were just checked.
            airControl.clearCache();
            list.add(getSwitchFunction(device));

            //这里全部都转为 list 数值的形式
            if(airControl.getKeyIds(device).size()>0){
                list.add(buildModeFunction(airControl, device));
            }

            if(airControl.getRemoteKeyIds(device).size()>0){
                list.add(buildSpeedFunction(airControl, device));
            }

            if(airControl.getSubDevIds(device).size()>0){
              list.add(buildTemperFunction(airControl, device));
            }
            list.add(onlineFunction);
            // The check and the add happen under the list's lock, so two builds on different
            // threads cannot add the same MAC twice.
            synchronized (notifiedMacs) {
                if (!notifiedMacs.contains(device.getMac())) {
                    notifiedMacs.add(device.getMac());
                }
            }
            return list;
        }

    }

    private IotOnlineFunction getOnlineFunction(Device device){
        return AirConditionerControlManager.getInstance().isDeviceConnected(device) ? IotOnlineFunction.ON_LINE : IotOnlineFunction.OFF_LINE;
    }

    /**
     * The value is 1 when isDevicePowerOn reports on and 0 otherwise. The method is public so
     * onFailure can resend just this function.
     */
    public IotSwitchFunction getSwitchFunction(Device device){
        IotSwitchFunction iotSwitchFunction = new IotSwitchFunction();
        iotSwitchFunction.setFunctionName(LibApp.getContext().getString(com.lanmenix.iot.common.R.string.realme_aircon_onoff));
        iotSwitchFunction.setFunctionNameEnum(FunctionNameEnum.SWITCH.toString());
        iotSwitchFunction.setCurrentValue(AirConditionerControlManager.getInstance().isDevicePowerOn(device) ? 1 : 0);
        return iotSwitchFunction;
    }

    private IotFeatureListFunction buildModeFunction(IAirconDataControl airControl, Device device) {
        List<Integer> listKeys =  airControl.getKeyIds(device);
        if(listKeys.size()==0){
            return null;
        }
        Context context = LibApp.getContext();
        IotFeatureListFunction iotFeatureListFunction = new IotFeatureListFunction();
        iotFeatureListFunction.setFunctionName(context.getString(R.string.realme_aircon_mode));
        iotFeatureListFunction.setFunctionNameEnum(FunctionNameEnum.MODE.toString());
       int modeLight  =  AirConditionerControlManager.getInstance().getControlManager(device).getFanSpeed(device);
       List<String> listNames = new ArrayList<>();
       List<String> listValues = new ArrayList<>();
       int currentIndex = 0;
       // currentIndex is the position of the code equal to the value from getFanSpeed, or 0 when
       // none matches. For example, keys [0, 2, 4] with a current value of 2 give the values "0",
       // "2", "4", the matching mode names, and index 1.
       for(int i=0;i<listKeys.size();i++){
           int mode = listKeys.get(i);
           listNames.add(AirconStringUtils.getModeName(context,mode));
           listValues.add(String.valueOf(mode));
           if(mode==modeLight){
               currentIndex = i;
           }
       }
       iotFeatureListFunction.setCurrentValue(currentIndex);
       iotFeatureListFunction.setNames(listNames);
       iotFeatureListFunction.setValues(listValues);
       return iotFeatureListFunction;
    }

    private IotFeatureListFunction buildSpeedFunction(IAirconDataControl airControl, Device device) {
        List<Integer> listRemoteKeys =  airControl.getRemoteKeyIds(device);
        if(listRemoteKeys.size()==0){
            return null;
        }
        Context context = LibApp.getContext();
        IotFeatureListFunction iotFeatureListFunction = new IotFeatureListFunction();
        iotFeatureListFunction.setFunctionName(context.getString(R.string.realme_aircon_speed));
        iotFeatureListFunction.setFunctionNameEnum(FunctionNameEnum.SPEED.toString());
       int speedLight  =  AirConditionerControlManager.getInstance().getControlManager(device).getWindMode(device);
       List<String> listNames = new ArrayList<>();
       List<String> listValues = new ArrayList<>();
       int currentIndex = 0;
       // Same index rule as the mode list, matched against the value from getWindMode.
       for(int i=0;i<listRemoteKeys.size();i++){
           int speed = listRemoteKeys.get(i);
           listNames.add(AirconStringUtils.getSpeedName(context,speed));
           listValues.add(String.valueOf(speed));
           if(speed==speedLight){
               currentIndex = i;
           }
       }
       iotFeatureListFunction.setCurrentValue(currentIndex);
       iotFeatureListFunction.setNames(listNames);
       iotFeatureListFunction.setValues(listValues);
       return iotFeatureListFunction;
    }

    private IotFeatureListFunction buildTemperFunction(IAirconDataControl airControl, Device device) {
        List<Integer> listSubDevyIds =  airControl.getSubDevIds(device);
        if(listSubDevyIds.size()==0){
            return null;
        }
        IotFeatureListFunction iotFeatureListFunction = new IotFeatureListFunction();
        iotFeatureListFunction.setFunctionName(LibApp.getContext().getString(R.string.realme_aircon_temper));
        iotFeatureListFunction.setFunctionNameEnum(FunctionNameEnum.TEMPER.toString());
        int temper  =  AirConditionerControlManager.getInstance().getControlManager(device).getSwingMode(device);
        List<String> listNames = new ArrayList<>();
        List<String> listValues = new ArrayList<>();
        int currentIndex = 0;
        for(int i=0;i<listSubDevyIds.size();i++){
            listNames.add(String.valueOf(listSubDevyIds.get(i)));
            // The Integer from the list is unboxed, so this compares values, not references.
            if(listSubDevyIds.get(i)==temper){
                currentIndex = i;
            }
            listValues.add(AirconStringUtils.getTemperatureText(LibApp.getContext(),listSubDevyIds.get(i),true));

        }
        iotFeatureListFunction.setCurrentValue(currentIndex);
        // listValues holds the formatted text and becomes the names, while listNames holds the raw
        // numbers and becomes the values. For example, ids [25, 26] with a current value of 26 in
        // Celsius give the names 25 and 26 each followed by the unit string, the values "25" and
        // "26", and index 1.
        iotFeatureListFunction.setNames(listValues);
        iotFeatureListFunction.setValues(listNames);
        return iotFeatureListFunction;
    }
}
