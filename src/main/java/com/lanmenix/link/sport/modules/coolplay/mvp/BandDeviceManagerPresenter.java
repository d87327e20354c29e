/*
 * Presenter for the device-management screen: it shows the bound band's name, MAC, battery,
 * firmware and last sync time, toggles call, sedentary and display settings on the band, restarts
 * it and unbinds it. Reads and writes go through the inherited device-config and device-bind
 * cards, and results come back through BaseCallback and reach the view only when isAttachView()
 * holds. Unbinding has two paths: unBind() asks the bind card and, on success, notifies other
 * parts of the app, while unBind(String) picks either a normal unbind with an 8-second timeout or
 * a forced one, then clears local state.
 */
package com.lanmenix.link.sport.modules.coolplay.mvp;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.lanmenix.iot.common.LibApp;
import com.prinono.app.comm.lib.MessageBus;
import com.lanmenix.iot.common.dao.DongHaDao;
import com.lanmenix.iot.common.domain.DeviceConfigDomain;
import com.lanmenix.iot.common.domain.DeviceDomain;
import com.lanmenix.iot.common.domain.NoticeDomain;
import com.lanmenix.iot.common.http.AGException;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.model.ADException;
import com.lanmenix.iot.common.model.DongHaAlarm;
import com.lanmenix.iot.common.model.DownloadFileInfo;
import com.lanmenix.iot.common.model.DrinkWaterReminderBean;
import com.lanmenix.iot.common.utils.DateUtil;
import com.lanmenix.iot.common.log.LogPath;
import com.lanmenix.iot.common.utils.SPUtils;
import com.lanmenix.iot.common.utils.TimeUtil;
import com.lanmenix.link.sport.GlobalPara;
import com.lanmenix.link.sport.R;
import com.lanmenix.link.sport.modules.coolplay.entity.DeviceBaseInfo;
import com.lanmenix.link.sport.modules.coolplay.entity.DfuRedEvent;
import com.lanmenix.link.sport.odmframework.callback.BaseCallback;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.link.sport.util.AssistUtil;
import com.lanmenix.link.sport.util.BandUtil;
import com.lanmenix.link.sport.util.SPForUser;
import com.cylalia.ble.BLEManager;
import com.cylalia.ble.LocalDataManager;
import com.cylalia.ble.protocol.model.BasicInfo;
import com.cylalia.ble.protocol.model.LongSit;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class BandDeviceManagerPresenter extends GetDfuPersenter<IDeviceManagerView> {

    /**
     * Written by unBind. True only when the given MAC is the current bound device and BLE is
     * connected.
     */
    boolean isCurBindMac;
    /**
     * Pushes a DeviceBaseInfo to the view up to two times. The first push uses cached data and
     * does not check isAttachView(). If BLE is connected, a second push follows once the band
     * replies with fresh battery and firmware values. The same di object is changed and sent again
     * each time.
     */
    public void getDeviceBraceletInfo() {
        final DeviceBaseInfo di = new DeviceBaseInfo();
        DeviceDomain nowDomain = BandUtil.getDeviceDomain();
        di.setDeviceName(nowDomain.getShowName());
        di.setMac(BandUtil.getCurrentBindDeviceMac());
        LogUtil.d( "getDeviceDomain=" + nowDomain.toString());
        BasicInfo basicInfo = LocalDataManager.getBasicInfo();
        if (basicInfo != null) {
            LogUtil.d( "getBasicInfo=" + basicInfo.toString());
            di.setEnerge(basicInfo.energe);
            di.setFirmwareVersion("" + basicInfo.firmwareVersion);
            di.setDeviceId("" + basicInfo.deivceId);
        }

        // A non-empty GlobalPara.dfu_version replaces the cached firmware version, but a later
        // live BasicInfo reply overwrites it with the band's own value.
        if(!TextUtils.isEmpty(GlobalPara.dfu_version)){
            di.setFirmwareVersion(GlobalPara.dfu_version);
        }

        long synTime = SPForUser.getSynTime();

        // A stored sync time of 0 or less selects the "no sync" string. Otherwise the timestamp is
        // formatted as yyyy/MM/dd HH:mm, and TimeUtil.timeStamp2Date also receives the system
        // 24-hour flag and the localized am/pm labels.
        if(synTime>0){
            String amPm[]={LibApp.getString(R.string.alarm_am),LibApp.getString(R.string.alarm_pm)};
            di.setSynTime(LibApp.getAppContext().getResources().getString(R.string.link_sync_time,
                 TimeUtil.timeStamp2Date(synTime,"yyyy/MM/dd HH:mm",TimeUtil.is24Hour(LibApp.getAppContext()),amPm)));
        }else{
            di.setSynTime(LibApp.getAppContext().getResources().getString(R.string.link_sync_time_null));
        }

        getView().getDeviceBraceletInfo(di);

        if(BLEManager.isConnected()){
            getDeviceConfigPresenterCard().getDeviceInfo(new BaseCallback() {
                @Override
                public void success(Object o) {
                    // Only a BasicInfo result updates the screen; other result types and errors
                    // are ignored, so the cached values stay shown.
                    if(o instanceof BasicInfo){
                        BasicInfo basicInfo = (BasicInfo) o;
                        if (basicInfo != null) {
                            di.setEnerge(basicInfo.energe);
                            di.setFirmwareVersion("" + basicInfo.firmwareVersion);
                            if(isAttachView())
                                getView().getDeviceBraceletInfo(di);
                        }
                    }
                }

                @Override
                public void error(AGException e) {

                }
            });
        }

    }

    /**
     * Uses the same formatting rule as getDeviceBraceletInfo, but returns the string instead of
     * setting it on a DeviceBaseInfo.
     */
    public String getSynTime(){

        long synTime = SPForUser.getSynTime();

        if(synTime>0){
            String amPm[]={LibApp.getString(R.string.alarm_am),LibApp.getString(R.string.alarm_pm)};
            return LibApp.getAppContext().getResources().getString(R.string.link_sync_time,
                    TimeUtil.timeStamp2Date(synTime,"yyyy/MM/dd HH:mm",TimeUtil.is24Hour(LibApp.getAppContext()),amPm));
        }else{
            return LibApp.getAppContext().getResources().getString(R.string.link_sync_time_null);
        }

    }

    public boolean isOpenIncallRemind(){
        return getNoticeDomain().CallonOff;
    }

    /**
     * 设置来电提醒
     * @param isOpen
     */
    public void setIncallRemind(final boolean isOpen){

        // The whole notice object is read, its CallonOff flag is changed, and the object is
        // written back, so every other notice flag is sent as it was read.
        NoticeDomain noticieDomain = getNoticeDomain();

        noticieDomain.CallonOff = isOpen;

        getDeviceConfigPresenterCard().setNoticeDomain(noticieDomain, new BaseCallback() {
            @Override
            public void success(Object o) {
                // The phone-call helper is started or stopped only inside the attached-view
                // branch, so a reply that arrives after the view detaches leaves the helper
                // unchanged.
                if(isAttachView()) {
                    if(isOpen){
                        AssistUtil.getInstance().init();
                    }else{
                        AssistUtil.getInstance().onDestoryForPhone();
                    }
                    getView().setInCallRemindResult(true, null);
                }
            }

            @Override
            public void error(AGException e) {
                if(isAttachView())
                    getView().setInCallRemindResult(false, e);
            }
        });
    }

    public boolean isOpenLongSitRemind(){
        return getDeviceConfigPresenterCard().getLongsit().isOnOff();
    }

    /**
     * 设置久坐提醒
     * @param isOpen
     */
    public void setLongSitRemind(final boolean isOpen) {

        LongSit longSit = getDeviceConfigPresenterCard().getLongsit();

        longSit.setOnOff(isOpen);

        // The stored start and end times are kept, and all seven weekday flags are set to the
        // switch value. Turning the reminder on therefore enables every day, and turning it off
        // clears them all.
        getDeviceConfigPresenterCard().setDonghaLongsit(longSit.getStartHour(), longSit.getStartMinute(), longSit.getEndHour(), longSit.getEndMinute(),
                isOpen, new boolean []{isOpen,isOpen,isOpen,isOpen,isOpen,isOpen,isOpen}, 60, new BaseCallback() {
                    @Override
                    public void success(Object o) {
                        if(isAttachView())
                        getView().setLongSitRemindResult(true, null);
                    }

                    @Override
                    public void error(AGException e) {
                        if(isAttachView())
                        getView().setLongSitRemindResult(false, e);
                    }
                });

    }

    public void setDisplayMode(final int mode) {
        getDeviceConfigPresenterCard().setDisplayMode(mode, new BaseCallback() {
            @Override
            public void success(Object o) {
                if(isAttachView())
                getView().setDisplayModeResult(true, null);
            }

            @Override
            public void error(AGException e) {
                if(isAttachView())
                getView().setDisplayModeResult(false, e);
            }
        });
    }


    public boolean isOpenHorizontalMode(){
        // Display mode 1 counts as horizontal; every other value does not.
        return getDeviceConfigPresenterCard().getDisplayMode()==1;
    }

    /**
     * The restart command is sent with no callback, and success is reported at once without
     * waiting for the band. When BLE is disconnected, the view gets an AGException with code -1
     * instead.
     */
    public void reStartDevice() {
        if(BLEManager.isConnected()){
            getDeviceConfigPresenterCard().reStartDevice(null);
            if(isAttachView())
            getView().reStartDeviceSuccess();
        }else{
            if(isAttachView())
            getView().reStartDeviceFailed(new AGException(-1));
        }
    }

    /**
     * 重置 设备配置
     * @param mac
     */
    private void resetDeviceConfig(String mac){
        // Sync time is cleared for the given MAC.
        DongHaDao.getInstance().removeDeviceConfigDomain(mac);
        SPForUser.removeSynTime(mac);
        SPForUser.reset();
    }

    public void delDevice() {

        unBind();
    }

    public void unBind() {
        final DeviceDomain deviceDomain = new DeviceDomain();
        // The MAC comes from the last connected device record, not from BandUtil's current bound
        // MAC. This domain object carries it to the log lines and to the MessageBus message.
        deviceDomain.setMacAddress(LocalDataManager.getLastConnectedDeviceInfo().mDeviceAddress);
        getDeviceBindPresenterCard().unBind(new BaseCallback() {
            @Override
            public void success(Object o) {

                LogUtil.debugAndSave("设备管理页解绑成功:"+deviceDomain.getMacAddress(),LogPath.unbindDir);

                // Other components are told through MessageBus (what 101, arg1 -3000, the
                // DeviceDomain as obj). The DFU red dot is then cleared through EventBus and
                // SPUtils, and the local broadcast goes out only after local cleanup.
                Message message = Message.obtain();
                message.what = 101;
                message.obj = deviceDomain;
                message.arg1 = -3000;
                MessageBus.getDefault().send(message);

                EventBus.getDefault().post(new DfuRedEvent(false));
                SPUtils.put("DFU_RED_POINT", false);
                SPUtils.put("DFU_UPDATE_VERSION", "");

                // This must run before setCurrentConMac("") because its argument is the current
                // bound MAC.
                resetDeviceConfig(BandUtil.getCurrentBindDeviceMac());

                BandUtil.setCurrentConMac("");

                Intent intent = new Intent();
                intent.setAction("UNBIND_DEVICE_BROADCAST");
                LocalBroadcastManager.getInstance(LibApp.getAppContext()).sendBroadcast(intent);

                if(isAttachView())
                getView().unBindSuccess();
            }

            @Override
            public void error(AGException e) {
                LogUtil.debugAndSave("设备管理页解绑失败:"+deviceDomain.getMacAddress(),LogPath.unbindDir);
                if(isAttachView())
                getView().unBindFailed();
            }
        },isBleConnect(),deviceDomain.getMacAddress());
    }

    public void unBind(String mac) {
        // Reset on every call so a previous call's value cannot carry over.
        isCurBindMac = false;
        LogUtil.d("断开蓝牙解绑");
        if(!TextUtils.isEmpty(BandUtil.getCurrentBindDeviceMac()) &&
                BandUtil.getCurrentBindDeviceMac().equals(mac)
                && BLEManager.isConnected()){
            isCurBindMac = true;
        }

        // A normal unbind needs a live connection to this bound band. Otherwise the binding is
        // removed by force and the per-MAC config is cleared at once, without disconnecting BLE or
        // clearing the current MAC.
        if(isCurBindMac){
            getDeviceBindPresenterCard().normalUnBind(new BindCallBack(mac).setTimeOut());
        }else{
            getDeviceBindPresenterCard().enforceUnBind(mac, null);
            resetDeviceConfig(mac);
            LogUtil.debugAndSave("主页强制解绑成功:"+mac,LogPath.unbindDir);
        }
    }

    /**
     * Callback for the normal unbind that falls back to a forced unbind. Both outcomes end in
     * resetCurDeviceSet. removeCallbacksAndMessages(null) cancels the pending timeout when a reply
     * comes in first.
     */
    class BindCallBack implements BaseCallback{

        /**
         * new Handler() binds to the Looper of the thread that builds this callback, so the
         * timeout runs on that thread.
         */
        Handler handler = new Handler();

        String mac;

        public BindCallBack(String mac){
            this.mac = mac;
        }

        public BindCallBack setTimeOut(){
            return setTimeOut(8000);
        }

        /**
         * If no reply arrives within timeOut milliseconds, error is called with ADException(-1),
         * which starts the forced unbind. Returning this lets the call chain onto the constructor.
         */
        public BindCallBack setTimeOut(int timeOut){
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    error(new ADException(-1));
                    LogUtil.debugAndSave("主页正常解绑发送命令超时了.....:"+mac,LogPath.unbindDir);
                }
            },timeOut);
            return this;
        }

        @Override
        public void success(Object o) {
            handler.removeCallbacksAndMessages(null);
            resetCurDeviceSet(mac);
            LogUtil.debugAndSave("主页正常解绑成功:"+mac,LogPath.unbindDir);
        }

        @Override
        public void error(AGException e) {
            handler.removeCallbacksAndMessages(null);
            // A failed normal unbind is not reported to any view; the binding is removed by force
            // and local state is cleared anyway.
            getDeviceBindPresenterCard().enforceUnBind(mac, null);
            resetCurDeviceSet(mac);
            LogUtil.debugAndSave("主页正常解绑失败后，调用强制解绑:"+mac,LogPath.unbindDir);
        }
    }

    /**
     * Local cleanup after unbinding: sync time, stored config, BLE connection, current MAC and the
     * DFU badge.
     */
    private void resetCurDeviceSet(String mac){
        // Unlike the success path of unBind(), no MessageBus message or local broadcast is sent
        // here.
        resetDeviceConfig(mac);

        BLEManager.disConnect();

        BandUtil.setCurrentConMac("");

        EventBus.getDefault().post(new DfuRedEvent(false));
        SPUtils.put("DFU_RED_POINT", false);
        SPUtils.put("DFU_UPDATE_VERSION", "");

    }

    /**
     * 重置 表盘为 默认的时间表盘
     */
    public void reSetDiaPlate(String mac){
        // The DAO must return a row for mac, because its fields are set without a null check. Dial
        // 1, upload 0 and the current time are set before insertOrReplace stores the row.
        DeviceConfigDomain deviceConfigDomain = DongHaDao.getInstance().getDeviceConfigDomain(mac);

        deviceConfigDomain.setWatchDial(1);
        deviceConfigDomain.setUpload(0);
        deviceConfigDomain.setUpdateTime(DateUtil.getCurrentTime());

        getDeviceConfigPresenterCard().insertOrReplace(deviceConfigDomain);
    }

    /**
     * 重置
     * 运动页 选择运动类型 的 顺序为默认
     * @param mac
     */
    public void reSportTypeSelect(String mac){
        DeviceConfigDomain deviceConfigDomain = DongHaDao.getInstance().getDeviceConfigDomain(mac);

        // Empty strings clear the selected sport modes and their order. As in reSetDiaPlate, the
        // row is then marked with upload 0 and the current time.
        deviceConfigDomain.setSportModeSelectBool("");
        deviceConfigDomain.setSportTypeSort("");
        deviceConfigDomain.setUpload(0);
        deviceConfigDomain.setUpdateTime(DateUtil.getCurrentTime());

        getDeviceConfigPresenterCard().insertOrReplace(deviceConfigDomain);
    }


    public NoticeDomain getNoticeDomain() {
        return getDeviceConfigPresenterCard().getNoticeDomain();
    }

    public DrinkWaterReminderBean getDrink(){
        return getDeviceConfigPresenterCard().getDrinkWaterReminder();
    }

    public boolean getIsNotDisturb(){
        return getDeviceConfigPresenterCard().getDisturbOnoff();
    }

    public boolean getIsUpHand() {
        // True only when the raise-hand onOff value equals 170; any other value reads as off.
        return getDeviceConfigPresenterCard().getUpHand().onOff==170;
    }


    public int getHeartRateMode(){
        return getDeviceConfigPresenterCard().getHeartRateMode();
    }
    public List<DongHaAlarm> getDongHaAlarm() {
        return getDeviceConfigPresenterCard().getDonghaAlarm();
    }


    @Override
    public void updateDfuSuccessCallBack(DownloadFileInfo downloadFileInfo) {
    }

    @Override
    public void updateDfuErrorCallBack(AGException e) {
    }


}
