/*
 * Receives health-data sync callbacks from the BLE SDK, turns sport, sleep and heart-rate records
 * into app beans, and saves them through DongHaDao under the device MAC address. onStart has to
 * run first. It loads the supported-function info and records the MAC of the last connected
 * device, and every later save uses that MAC. onStop, onSuccess and onFailed each unregister this
 * instance from BLEManager, so an instance covers a single sync session. A data callback drops a
 * record whose header is null. When the band sends no sport items, the items already stored for
 * that day are used instead.
 */
package com.lanmenix.link.sport.odmframework.callback;

import com.lanmenix.iot.common.dao.DongHaDao;
import com.lanmenix.iot.common.db.data.healthsport.HealthSportDataSourceHelper;
import com.lanmenix.iot.common.domain.HealthSportDomain;
import com.lanmenix.iot.common.model.HealthHeartRateItemBean;
import com.lanmenix.iot.common.model.HealthSleepItemBean;
import com.lanmenix.iot.common.model.HealthSportItemBean;
import com.prinono.app.comm.lib.utils.DateUtil;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.link.sport.odmframework.util.ExchangeSDKBeanUtil;
import com.lanmenix.link.sport.odmframework.util.LogWriteUtil;
import com.lanmenix.link.sport.odmframework.util.ProtocolUtils;
import com.lanmenix.link.sport.util.BandUtil;
import com.cylalia.ble.BLEManager;
import com.cylalia.ble.LocalDataManager;
import com.cylalia.ble.bluetooth.device.BLEDevice;
import com.cylalia.ble.callback.SyncCallBack;
import com.cylalia.ble.data.manage.database.HealthBloodPressed;
import com.cylalia.ble.data.manage.database.HealthBloodPressedItem;
import com.cylalia.ble.data.manage.database.HealthHeartRate;
import com.cylalia.ble.data.manage.database.HealthHeartRateItem;
import com.cylalia.ble.data.manage.database.HealthSleep;
import com.cylalia.ble.data.manage.database.HealthSleepItem;
import com.cylalia.ble.data.manage.database.HealthSport;
import com.cylalia.ble.data.manage.database.HealthSportItem;
import com.cylalia.ble.protocol.model.SupportFunctionInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * <pre>
 *     desc   : 同步健康数据
 * </pre>
 */
public class SyncCallBackWrapper implements SyncCallBack.IHealthCallBack {
    /**
     * Stays "-1" until onStart finds a last connected device, so data synced without one is saved
     * under "-1"; a later onStart with no device keeps the previous value.
     */
    private String macAddress = "-1";
    /**
     * Read again from the database at each onStart; it is protected so subclasses can check device
     * features during a sync.
     */
    protected SupportFunctionInfo functionInfos;

    @Override
    public void onStart() {
        functionInfos = ProtocolUtils.getInstance().getFunctionInfosByDb();
        BLEDevice bleDevice = LocalDataManager.getLastConnectedDeviceInfo();
        if (bleDevice != null){
            // The SDK's last connected device sets the storage key, while BandUtil's bound MAC in
            // the log line below is only printed for comparison.
            macAddress = bleDevice.mDeviceAddress;
        }
        String log = "同步开始onStart" + this.toString() + "SDK macaddress=" + macAddress + "    主容器传来的" + BandUtil.getCurrentBindDeviceMac();
        LogUtil.d(log);
        LogWriteUtil.writeUpSynLogInfotoFile(log);
    }

    @Override
    public void onStop() {
        LogUtil.d("同步....onStop:");
        LogWriteUtil.writeUpSynLogInfotoFile("同步....onStop:");
        // Unregistering ends the session for this wrapper so it stops getting callbacks; onSuccess
        // and onFailed do the same.
        BLEManager.unregisterSyncHealthCallBack(this);

    }

    @Override
    public void onProgress(int progress) {

    }

    @Override
    public void onSuccess() {
        LogUtil.d(" debug_log 同步....onSuccess:");
        LogWriteUtil.writeUpSynLogInfotoFile(" debug_log 同步....onSuccess:");

        BLEManager.unregisterSyncHealthCallBack(this);
    }

    @Override
    public void onFailed() {
        LogUtil.d( " debug_log 同步....onFailed:");
        LogWriteUtil.writeUpSynLogInfotoFile( " debug_log 同步....onFailed:");

        BLEManager.unregisterSyncHealthCallBack(this);
    }

    @Override
    public void onGetSportData(HealthSport healthSport, List<HealthSportItem> healthSportAndItems, boolean value) {
        if (healthSport == null) {
            LogUtil.d("同步步数：数据healthSport == null" + (healthSportAndItems == null ? "healthSportAndItems == null" : healthSportAndItems.toString()));
            return;
        }
        String debugLog = "synData--->MacAddress===" + macAddress + "同步....步数数据onGetSportData:" + (healthSport == null ? "null" : healthSport.toString()) + ",步数详情:" + (healthSportAndItems != null ? healthSportAndItems.toString() : "null");
        LogUtil.d(debugLog);
        LogWriteUtil.writeUpSynLogInfotoFile(debugLog);
        // The year, month and day of the header form one day key, which is used both to look up
        // the stored record and to load the fallback hourly items.
        long time = DateUtil.formatDateToLong(healthSport.getYear(), healthSport.getMonth(), healthSport.getDay());
        HealthSportDomain healthSportBean = HealthSportDataSourceHelper.getByDateAndDevice(time, macAddress);

        // localData stays 0 when nothing is stored for that day and device; it is used only in the
        // log line comparing band steps with local steps.
        int localData = 0;
        if (healthSportBean != null) {
            localData = healthSportBean.getSteps();
        }
        LogUtil.d("synData---> " + time + " 手环数据：" + healthSport.getTotalStepCount() + " 本地数据：" + localData);
        if ( healthSport != null ){
            List<HealthSportItemBean> dataSportBean = null;
            // Each SDK item is converted in turn, so the bean list keeps the band's order; an
            // empty list from the band gives an empty bean list, not the stored fallback.
            if (healthSportAndItems != null){
                dataSportBean = new ArrayList<HealthSportItemBean>();
                for (HealthSportItem item: healthSportAndItems) {
                    dataSportBean.add(ExchangeSDKBeanUtil.toHealthSportItemBean(item));
                }

            }else {
                // no items from the band: reuse the items already stored for that day
                dataSportBean = HealthSportDataSourceHelper.getHourlyItems(time, macAddress);
            }
            // The summary bean is built from the header together with the same item list that is
            // saved beside it, so both come from one source.
            DongHaDao.getInstance().saveSport(ExchangeSDKBeanUtil.toHealthSportBean(healthSport,dataSportBean), dataSportBean, macAddress);
        }
    }

    @Override
    public void onGetSleepData(HealthSleep healthSleep, List<HealthSleepItem> healthSleepAndItems) {
        // Sleep needs both the header and the item list; if either is missing, nothing is saved
        // for that record.
        if (healthSleep == null || healthSleepAndItems == null) {
            LogUtil.d("同步睡眠：数据" + (healthSleep == null ? "healthSleep == null" : "healthSportAndItems == null"));
            return;
        }
        String healSleep = "synData--->MacAddress===" + macAddress + " 同步....睡眠onGetSleepData:" + healthSleep.toString() + ",睡眠详情:" + healthSleepAndItems.toString();
        LogUtil.d(healSleep);
        LogWriteUtil.writeUpSynLogInfotoFile(healSleep);
        List<HealthSleepItemBean> sleepBeans = null;
        if ( healthSleepAndItems != null ){
            sleepBeans = new ArrayList<HealthSleepItemBean>();
            for (HealthSleepItem itemBean: healthSleepAndItems) {
                sleepBeans.add(ExchangeSDKBeanUtil.toHealthSleepItemBean(itemBean));
            }
        }
        // The converted header and items are saved together under the MAC recorded at onStart.
        DongHaDao.getInstance().saveSleep(ExchangeSDKBeanUtil.toHealthSleepBean(healthSleep),sleepBeans,macAddress);
    }

    @Override
    public void onGetHeartRateData(HealthHeartRate heartRate, List<HealthHeartRateItem> healthSportAndItems, boolean value) {
        // Like sleep, a heart-rate record is saved only when both the header and its items are
        // present.
        if (heartRate == null || healthSportAndItems == null) {
            LogUtil.d("同步心率：数据" + (heartRate == null ? "heartRate == null" : "healthSportAndItems == null"));
            return;
        }
        String heartRateLog = "synData--->MacAddress===" + macAddress + "同步....心率onGetHeartRateData:" + heartRate.toString() + ",心率详情:" + healthSportAndItems.toString();
        LogUtil.d(heartRateLog);
        LogWriteUtil.writeUpSynLogInfotoFile(heartRateLog);
        List<HealthHeartRateItemBean> rateItemBeans = null;
        if ( healthSportAndItems != null ){
            rateItemBeans = new ArrayList<HealthHeartRateItemBean>();
            for (HealthHeartRateItem item:healthSportAndItems){
                rateItemBeans.add(ExchangeSDKBeanUtil.toHealthHeartRateItemBean(item));
            }
        }
        // Saved under the same MAC key as sport and sleep data, so one sync session's records stay
        // grouped by device.
        DongHaDao.getInstance().saveHeartRate(ExchangeSDKBeanUtil.toHealthHeartRateBean(heartRate),rateItemBeans,macAddress);
    }

    @Override
    public void onGetBloodPressureData(HealthBloodPressed bloodPressed, List<HealthBloodPressedItem> healthSportAndItems, boolean value) {
        // The blood-pressure record and its items are checked for null and then written to the log
        // and the sync log file.
        if (bloodPressed == null || healthSportAndItems == null) {
            LogUtil.d("同步血压：数据" + (bloodPressed == null ? "healthSport == null" : "healthSportAndItems == null"));
            return;
        }
        String xueyaLog = "synData--->MacAddress===" + macAddress + "同步....血压onGetHeartRateData:" + bloodPressed.toString() + ",血压详情:" + healthSportAndItems.toString();
        LogUtil.d(xueyaLog);
        LogWriteUtil.writeUpSynLogInfotoFile(xueyaLog);
    }
}
