/*
 * Connects the bind screen to the DeviceBindPresenterCard that MainBusImpl looks up by class name.
 * Connect, scan-connect, auth-code, bind and unbind requests go to that card. Its results are
 * relayed to IBindDeviceView only while a view is attached, since they can arrive after the screen
 * has gone. A single connection listener, connctCallBack, serves both connect paths and is removed
 * in destroy, while the bind listener is installed once in the constructor. Connection state and
 * the bind flag are read straight from BLEManager and ProtocolUtils, and the DFU download results
 * from the GetDfuPersenter base are forwarded to the view.
 */
package com.lanmenix.link.sport.modules.devicebind.mvp;

import android.text.TextUtils;

import com.lanmenix.iot.common.http.AGException;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.model.DownloadFileInfo;
import com.lanmenix.iot.common.log.LogPath;
import com.lanmenix.link.sport.modules.coolplay.mvp.GetDfuPersenter;
import com.lanmenix.link.sport.odmframework.MainBusImpl;
import com.lanmenix.link.sport.odmframework.callback.BaseCallback;
import com.lanmenix.link.sport.odmframework.presenter.DeviceBindPresenterCard;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.link.sport.odmframework.util.ProtocolUtils;
import com.cylalia.ble.BLEManager;
import com.cylalia.ble.bluetooth.device.BLEDevice;
import com.cylalia.ble.protocol.model.SupportFunctionInfo;

public class BindDevicePersenter extends GetDfuPersenter<IBindDeviceView> {

    public DeviceBindPresenterCard deviceBindPresenterCard;

    public BindDevicePersenter(){
        // The lookup yields null when no card is registered under that name, which is why the
        // action methods check for null before use.
        deviceBindPresenterCard = (DeviceBindPresenterCard) MainBusImpl.getInstance().getPresenterById(DeviceBindPresenterCard.class.getName());
        // The connctCallBack field initializer has already run at this point, since Java
        // initializes fields before the constructor body, whatever their order in the text.
        addBindCallBack();
    }

    public SupportFunctionInfo getFunctionInfo(){
       return deviceBindPresenterCard.getFunctionInfo();
    }
    private void addBindCallBack(){
        if(deviceBindPresenterCard==null){
            return;
        }
        deviceBindPresenterCard.setiBindCallBack(new DeviceBindPresenterCard.IBindCallBack() {
            @Override
            public void bindSuccess() {
                if(!isAttachView()){
                    return;
                }
                getView().bindSuccess();
            }

            @Override
            public void bindFaild() {
                if(!isAttachView()){
                    return;
                }
                getView().bindFailed();
            }
        });
    }

    public void connectBle(String address) {
        // An empty address or a missing card is reported at once as a connection failure, and only
        // if a view is attached.
        if(TextUtils.isEmpty(address)||deviceBindPresenterCard==null){
            if(isAttachView()){
                getView().connectFaild();
            }
            return;
        }
        // The outcome arrives asynchronously through connctCallBack.
        deviceBindPresenterCard.connect(address,true,connctCallBack);

    }

    public void scanConnectDevice(BLEDevice scanDevice, int rssi){

        LogUtil.d("开始扫描.........");
        // Needs both a device and a non-empty address before handing off to the card.
        if(scanDevice==null||TextUtils.isEmpty(scanDevice.mDeviceAddress)||deviceBindPresenterCard==null){
            if(isAttachView()){
                getView().connectFaild();
            }
            return;
        }
        deviceBindPresenterCard.scanConnect(scanDevice,true,connctCallBack);
    }

    public boolean isConnect(){
        // Reads the global connection state rather than asking the card.
        return BLEManager.isConnected();
    }

    public boolean isBindDevice(){
       return ProtocolUtils.getIsBind();
    }
    public void disConnect(){
        LogUtil.e(" debug_log 断开连接。。。");
        BLEManager.disConnect();
    }

    //解绑设备
    public void unBindBle(String mac) {
        if(deviceBindPresenterCard!=null){
            // The result is logged with the mac to the unbind log directory before the
            // view-attached check, so it is recorded even with no screen.
            deviceBindPresenterCard.unBind(new BaseCallback() {
                @Override
                public void success(Object o) {
                    LogUtil.debugAndSave("绑定过程中---绑定成功mac="+mac,LogPath.unbindDir);
                    if(!isAttachView()){
                        return;
                    }
                    getView().unBindSuccess();
                }
                @Override
                public void error(AGException e) {
                    // A null exception is logged as the text "null".
                    LogUtil.debugAndSave("绑定过程中---绑定失败mac="+mac+(e==null?"null":e.toString()),LogPath.unbindDir);
                    if(!isAttachView()){
                        return;
                    }
                    getView().unBindFailed();
                }
            },true,mac);
        }
    }

    public void getBleCode(){
        if(deviceBindPresenterCard!=null){
            deviceBindPresenterCard.getAuthCode(new BaseCallback() {
                @Override
                public void success(Object o) {
                    if(!isAttachView()){
                        return;
                    }
                    getView().getCodeSuccess();

                }

                @Override
                public void error(AGException e) {
                    if(!isAttachView()){
                        return;
                    }
                    // Falls back to the message "error" when no exception is supplied.
                    getView().getCodeFailed(e==null?"error":e.getMessage());
                }
            });
        }
    }

    /**
     * The value array is passed through untouched, and nothing is sent when the card is missing.
     */
    public void sendBindAndAuthCode(int[] value){
       if(deviceBindPresenterCard!=null){
           deviceBindPresenterCard.sendBindAndAuthCode(value);
       }
    }
    public void sendBindBleCmd(){
        if(deviceBindPresenterCard!=null){
            deviceBindPresenterCard.sendBindCmd();
        }
    }

    /**
     * Removes the bind listener and destroys the card first, then detaches the shared connection
     * listener.
     */
    public void destroy(){
        if(deviceBindPresenterCard!=null){
            deviceBindPresenterCard.removeCallBack();
            deviceBindPresenterCard.destroy();
            removeConnCallBack();
        }
    }

    public void removeConnCallBack(){
        if(deviceBindPresenterCard!=null){
            deviceBindPresenterCard.removeConnCallback(connctCallBack);
        }
    }

    /**
     * A single instance is registered by both connectBle and scanConnectDevice, so
     * removeConnCallBack can detach it by reference.
     */
    private DeviceBindPresenterCard.IConnctCallBack connctCallBack = new DeviceBindPresenterCard.IConnctCallBack() {
        @Override
        public void connectSuccess() {
            if(!isAttachView()){
                return;
            }
            getView().connectSuccess();
        }

        @Override
        public void connectFaild() {
            if(!isAttachView()){
                return;
            }
            getView().connectFaild();
        }

        @Override
        public void findOta(BLEDevice bleDevice) {

            // Normalize the device name shown for OTA mode
            if(bleDevice!=null){
                // Only an exact match is renamed, and the passed device object itself is changed
                // before the attach check, so the rename happens even with no view.
                if(bleDevice.mDeviceName.equals("realme-band")){
                    bleDevice.mDeviceName="realme Band";
                }
            }
            if(!isAttachView()){
                return;
            }
            getView().findOtaDevice(bleDevice);
        }
    };

    @Override
    public void updateDfuSuccessCallBack(DownloadFileInfo downloadFileInfo) {
        // Receives the DFU download result from the base presenter and passes it on only while a
        // view is attached.
        if(isAttachView()){
            getView().updateDfuSuccess(downloadFileInfo);
        }

    }

    @Override
    public void updateDfuErrorCallBack(AGException e) {
        if(isAttachView()){
            getView().updateDfuError(e);
        }
    }
}
