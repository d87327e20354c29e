/*
 * Serves as the single entry point for air-conditioner devices. It forwards each call to the
 * vendor manager that getSubManager picks for the device, and it keeps IotAirconManager's
 * controller registry in step with the device lifecycle. A successful bind or connected check
 * registers the device there, a failed connected check registers it as disconnected, and a
 * successful unbind unregisters it. listenStatus adds this instance as the device's control
 * callback, so results come back to onSuccess, onFailure, onWarning and onDeviceUpdated. These
 * rebuild the device from its stored record and push full, switch-only, refresh or offline
 * updates. When no sub-manager is found, calls do nothing and queries return false or null.
 */
package com.lanmenix.aiot.manager.accontrol;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.lanmenix.aiot.contract.accontroller.IAirConditionerControlContract;
import com.lanmenix.aiot.contract.accontroller.IAirConditionerDeviceContract;
import com.lanmenix.aiot.contract.accontroller.IAirconControlManager;
import com.lanmenix.aiot.contract.accontroller.IAirconDataControl;
import com.lanmenix.aiot.contract.accontroller.IAirconDataManager;
import com.lanmenix.aiot.contract.accontroller.IAirconTimerManager;
import com.lanmenix.aiot.contract.accontroller.IInframedManager;
import com.lanmenix.aiot.contract.accontroller.callback.IDevStatusListener;
import com.lanmenix.aiot.contract.accontroller.callback.IIotControlCallback;
import com.lanmenix.aiot.contract.common.IAIotCommonManager;
import com.lanmenix.aiot.manager.AIotBaseManager;
import com.lanmenix.iot.common.BaseDeviceManager;
import com.lanmenix.iot.common.IotVendorManager;
import com.lanmenix.iot.common.LibApp;
import com.lanmenix.iot.common.R;
import com.lanmenix.iot.common.callback.IBindDeviceCallback;
import com.lanmenix.iot.common.callback.IStatusCallback;
import com.lanmenix.iot.common.callback.IUnbindCallback;
import com.lanmenix.iot.common.db.data.devicedomain.DeviceDomainDataSourceHelper;
import com.lanmenix.iot.common.devices.Device;
import com.lanmenix.iot.common.devices.DeviceType;
import com.lanmenix.iot.common.domain.DeviceDomain;
import com.lanmenix.iot.common.model.DeviceLatestData;
import com.lanmenix.iot.common.remotecontroller.IotSwitchFunction;
import com.lanmenix.iot.common.widgets.CircleView;

import java.util.List;

/**
 * 空调设备接口
 *
 */
public class AirConditionerControlManager extends AIotBaseManager implements IAirConditionerControlContract, IAirConditionerDeviceContract, IIotControlCallback {


    /**
     * Created eagerly when the class loads, so getInstance never returns null and every caller
     * shares this one instance.
     */
    private static AirConditionerControlManager instance = new AirConditionerControlManager();
    public static AirConditionerControlManager getInstance(){
        return  instance;
    }

    /**
     * Sets the type to AC_CONTROL and returns true only when the vendor table maps the device name
     * to AC_CONTROL. Otherwise the device is left unchanged and false is returned.
     */
    public static boolean adjustDeviceType(Device device) {
        if (IotVendorManager.getDeviceType(device.getName()) == DeviceType.AC_CONTROL) {
            device.setDeviceType(DeviceType.AC_CONTROL);
            return true;
        }
        return false;
    }

    /*********deviceController*************/

    @Override
    public void configDeviceWifi(Device device, IBindDeviceCallback iBindDeviceCallback, Object... objects) {
     // Without a sub-manager nothing is configured and the caller's callback is never called, so a
     // caller waiting on it gets no answer.
     BaseDeviceManager  baseDeviceManager  = getSubManager(device);
         if(baseDeviceManager!=null){
             baseDeviceManager.configDeviceWifi(device, new IBindDeviceCallback() {
                 @Override
                 public void onSuccess(Object... objects) {
                     if (iBindDeviceCallback != null) {
                         iBindDeviceCallback.onSuccess(objects);
                     }
                     IotAirconManager.getInstance().registerDevice(device);
                 }

                 @Override
                 public void onStep(int step, Object... objects) {
                     if (iBindDeviceCallback != null) {
                         iBindDeviceCallback.onStep(step, objects);
                     }
                 }

                 @Override
                 public void onFail(int code, String message, Object... objects) {
                     if (iBindDeviceCallback != null) {
                         iBindDeviceCallback.onFail(code, message, objects);
                     }
                 }
             }, objects);

         }
    }

    @Override
    public boolean isDeviceConnected(Device device){
        // Besides answering, this check has side effects on every call: it may start the
        // notify-all service, and it registers the device as connected or disconnected.
        // IotAirconManager calls this method when it builds an online status, so each online check
        // repeats that registration. registerDevice returns early for a device already in its
        // list.
        BaseDeviceManager deviceManager = getSubManager(device);
        if(deviceManager!=null){
            boolean result =  deviceManager.isDeviceConnected(device);
            startNotifyAllServiceIfNeeded();
            // A connected device goes through registerDevice, which also clears its offline mark
            // so a later disconnect is reported again. A disconnected device is registered through
            // the extra config instead and is not added to the registered list.
            if(result){
                IotAirconManager.getInstance().registerDevice(device);
            }else{
                IotAirconManager.getInstance().registerDisconnectDevice(device);
            }
            return result;
         }
        return false;

     }



   @Override
   public void listenStatus(Device device,IStatusCallback statusCallback){
       BaseDeviceManager baseDeviceManager = getSubManager(device);
       if(baseDeviceManager!=null){
           baseDeviceManager.listenStatus(device, statusCallback);
       }
       // Runs even without a sub-manager, in which case addControlCallback itself does nothing.
       // With a sub-manager, this instance receives the control results handled in the callback
       // section below.
       addControlCallback(device, this);
   }

    /**
     * Left empty, so calling it has no effect here.
     */
    @Override
    public void init(String s, Context context) {

    }



    @Override
    public BaseDeviceManager<Device> setContext(Context context) {
        return this;
    }

    @Override
    public void unbindDevice3(Device device, IUnbindCallback iUnbindCallback) {

        IAIotCommonManager baseDeviceManager = getSubManager(device);
        if(baseDeviceManager!=null){
            // The device passed to the success callback is the one unregistered, not the outer
            // parameter. It is unregistered before the caller is told.
            baseDeviceManager.unbindDevice3(device, new IUnbindCallback() {
                @Override
                public void onUnbindSuccess(Device device) {
                    IotAirconManager.getInstance().unregisterDevice(device);
                    if(iUnbindCallback!=null){
                        iUnbindCallback.onUnbindSuccess(device);
                    }
                }

                @Override
                public void onUnbindFailed(Device device) {
                    if(iUnbindCallback!=null){
                        iUnbindCallback.onUnbindFailed(device);
                    }
                }
            });
        }
    }

    @Override
    public void addControlCallback(Device device, IIotControlCallback iIotControlCallback) {
        IAirConditionerDeviceContract  iotControlCallback = getSubManager(device);
        if(iotControlCallback!=null){
            iotControlCallback.addControlCallback(device,iIotControlCallback);
        }
    }

    @Override
    public DeviceLatestData getLatestData(Device device) {
        return super.getLatestData(device);
    }

    /**
     * 判断设备开关的控制
     */
    @Override
    public boolean isDevicePowerEnable(Device device) {
        BaseDeviceManager  baseDeviceManager  = getSubManager(device);
        if(baseDeviceManager!=null){

            return baseDeviceManager.isDevicePowerEnable(device);
        }
        return false;
    }




    /*******aircontroller start ***************/

   @Override
   public IAirconControlManager getControlManager(Device device){
       // Each getter in this section returns the sub-manager's helper for the device, or null when
       // no sub-manager exists, so callers must check for null.
       IAirConditionerControlContract  iotControlCallback = getSubManager(device);
       if(iotControlCallback!=null){
           return iotControlCallback.getControlManager(device);
       }
       return null;
   }

    @Override
    public IInframedManager getInframedManager(Device device) {
        IAirConditionerControlContract  iotControlCallback = getSubManager(device);
        if(iotControlCallback!=null){
            return iotControlCallback.getInframedManager(device);
        }
        return null;
    }

    @Override
    public IAirconTimerManager getTimerManager2(Device device) {
        IAirConditionerControlContract  iotControlCallback = getSubManager(device);
        if(iotControlCallback!=null){
            return iotControlCallback.getTimerManager2(device);
        }
        return null;
    }

    @Override
    public IAirconDataManager getDataControl(Device device) {
        IAirConditionerControlContract  iotControlCallback = getSubManager(device);
        if(iotControlCallback!=null){
            return iotControlCallback.getDataControl(device);
        }
        return null;
    }

    @Override
    public void sendCommand(Device device, String commandInfo) {
        // The command is dropped without notice when no sub-manager exists.
        IAirConditionerControlContract  iotControlCallback = getSubManager(device);
        if(iotControlCallback!=null){
            iotControlCallback.sendCommand(device,commandInfo);
        }
    }

    @Override
    public void refreshStatus(Device device) {
        IAirConditionerDeviceContract  iotControlCallback = getSubManager(device);
        if(iotControlCallback!=null){
            iotControlCallback.refreshStatus(device);
        }

    }

    @Override
    public void removeDevStatusListener(Device device, IDevStatusListener iDevStatusListener) {
        IAirConditionerDeviceContract  iotControlCallback = getSubManager(device);
        if(iotControlCallback!=null){
            iotControlCallback.removeDevStatusListener(device,iDevStatusListener);
        }

    }

    @Override
    public void addDevStatusListener(Device device, IDevStatusListener iDevStatusListener) {
        IAirConditionerDeviceContract  iotControlCallback = getSubManager(device);
        if(iotControlCallback!=null){
            iotControlCallback.addDevStatusListener(device,iDevStatusListener);
        }
    }

    /*****aircontroller end *******************/




    /****IIotControlCallback start************/

    @Override
    public void onSuccess(String domainId) {
      // After a successful control call, the whole function list is rebuilt and sent
      // asynchronously, and it replaces the cached values for this device.
      Device device = findDeviceByDomainId(domainId);
      if(device==null){return;}
        IotAirconManager.getInstance().notifyAllFunctions(device);

    }

    @Override
    public void onFailure(String domainId) {
        // On failure only the switch state is re-sent, read fresh from the device. notifyFunction
        // drops it when the cached switch value is the same, so the controller is corrected only
        // when the value differs.
        Device device = findDeviceByDomainId(domainId);
        if(device==null){return;}
        IotSwitchFunction iotSwitchFunction = IotAirconManager.getInstance().getSwitchFunction(device);
        IotAirconManager.getInstance().notifyFunction(device,iotSwitchFunction);
    }

    @Override
    public void onWarning(String domainId) {
        // refreshDevice sends just the online state for a device that already had a full list, and
        // the full list otherwise.
        Device device = findDeviceByDomainId(domainId);
        if(device==null){return;}
        IotAirconManager.getInstance().refreshDevice(device);
    }

    @Override
    public void onDeviceUpdated(Device device) {
       // Reports the device offline once. Later updates send nothing until registerDevice clears
       // the mark.
       if(device==null){return;}
       IotAirconManager.getInstance().notifyOffline(device);
    }

    //从数据库记录构建设备对象
    private Device findDeviceByDomainId(String domainId){
        // The id is passed as is to the MAC lookup. When no record is stored, every callback above
        // returns early.
        DeviceDomain deviceDomain = DeviceDomainDataSourceHelper.getInstance().getDeviceByMac(domainId);
        if(deviceDomain==null){
            return null;
        }
        // Built from the same record fields as in the notify-all service, with the group flag also
        // copied.
        Device device = new Device(deviceDomain.getMacAddress());
        device.setName(deviceDomain.getName());
        device.setShowName(deviceDomain.getShowName());
        device.setDeviceType(DeviceType.getDeviceType(deviceDomain.getDeviceType()));
        device.setDeviceId(deviceDomain.getDeviceId());
        device.setGroup(deviceDomain.isGroup());
        return device;
    }

    /****** IIotControlCallback end***************/

    //在设备描述中显示当前温度和模式
    @Override
    public void setDeviceStatus(Device device, CircleView circleView, View viewShow, TextView viewDesc) {
        // The description is chosen in four steps. No data control, or a control not in study
        // mode, clears the text. A powered-off device shows the closed text. Otherwise the current
        // mode and, when valid, the temperature are shown.
        super.setDeviceStatus(device, circleView, viewShow, viewDesc);
        IAirconDataManager iAirconDataManager = AirConditionerControlManager.getInstance().getDataControl(device);
        IAirconDataControl iAirconDataControl = iAirconDataManager == null ? null : iAirconDataManager.getControl(device.getMac());
        if(iAirconDataControl==null){
            viewDesc.setText(null);
        }else if(!iAirconDataControl.isStudyMode()){
            viewDesc.setText(null);
        }else if(!isDevicePowerOn(device)){
            viewDesc.setText(R.string.realme_common_device_closed);
        }else {

            // The value from getFanSpeed is shown as a mode name and the value from getSwingMode
            // as a temperature, the same pairing IotAirconManager uses for its mode and
            // temperature lists.
            int mode  =  AirConditionerControlManager.getInstance().getControlManager(device).getFanSpeed(device);
            String strMode =  AirconStringUtils.getModeName(LibApp.getContext(),mode);
            int fanSpeed = AirConditionerControlManager.getInstance().getControlManager(device).getSwingMode(device);
            List<Integer> listSpeeds = iAirconDataControl.getSubDevIds(device);
            // The temperature is shown only when it is among the values from getSubDevIds. For
            // example, with 26 in that list and Celsius selected, the text is 26, then the unit
            // string, a space and the mode name. A value not in the list leaves only the mode
            // name.
            if(listSpeeds.contains(fanSpeed)){
                String strSpeed = AirconStringUtils.getTemperatureText(LibApp.getContext(),fanSpeed,true);
                viewDesc.setText(strSpeed+" "+strMode);
            }else{
                viewDesc.setText(strMode);
            }
        }
    }

}
