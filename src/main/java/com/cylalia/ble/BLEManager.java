/*
 * Exposes the band SDK as static methods of a class that cannot be instantiated. Setup calls pass
 * the application and InitParam on. State queries read the link state and the kept bind list. Each
 * register/unregister pair passes a listener to the CallBackManager singleton. Workout commands
 * and replies to the band's notices share one path: writeJson turns the parameter object into JSON
 * with a single Gson, encodes it as UTF-8 and hands the bytes with a command code to the Protocol
 * singleton.
 */
package com.cylalia.ble;

import android.app.Application;

import com.cylalia.ble.bluetooth.BleState;
import com.cylalia.ble.callback.AppControlDeviceCallBack;
import com.cylalia.ble.callback.AppExchangeDataCallBack;
import com.cylalia.ble.callback.AppSendDataCallBack;
import com.cylalia.ble.callback.BindCallBack;
import com.cylalia.ble.callback.CallBackManager;
import com.cylalia.ble.callback.ConnectCallBack;
import com.cylalia.ble.callback.ConnectFailedCauseCallBack;
import com.cylalia.ble.callback.DeviceControlAppCallBack;
import com.cylalia.ble.callback.DeviceParaChangedCallBack;
import com.cylalia.ble.callback.DeviceResponseCommonCallBack;
import com.cylalia.ble.callback.GetDeviceInfoCallBack;
import com.cylalia.ble.callback.GetDeviceParaCallBack;
import com.cylalia.ble.callback.OperateCallBack;
import com.cylalia.ble.callback.OtherProtocolCallBack;
import com.cylalia.ble.callback.RebootCallback;
import com.cylalia.ble.callback.SXDialPlateCallBack;
import com.cylalia.ble.callback.ScanCallBack;
import com.cylalia.ble.callback.SettingCallBack;
import com.cylalia.ble.callback.SyncCallBack;
import com.cylalia.ble.callback.SyncV3CallBack;
import com.cylalia.ble.callback.UnbindCallBack;
import com.cylalia.ble.common.AppContextHolder;
import com.cylalia.ble.logs.LogTool;
import com.cylalia.ble.protocol.model.AppExchangeDataIngPara;
import com.cylalia.ble.protocol.model.AppExchangeDataPausePara;
import com.cylalia.ble.protocol.model.AppExchangeDataResumePara;
import com.cylalia.ble.protocol.model.AppExchangeDataStartPara;
import com.cylalia.ble.protocol.model.AppExchangeDataStopPara;
import com.cylalia.ble.protocol.model.DeviceNoticeAppExchangeDataPauseAppReplyData;
import com.cylalia.ble.protocol.model.DeviceNoticeAppExchangeDataResumeAppReplyData;
import com.cylalia.ble.protocol.model.DeviceNoticeAppExchangeDataStopAppReplyData;
import com.cylalia.ble.protocol.model.Units;
import com.cylalia.ble.watch.callback.WatchPlateCallBack;
import com.google.gson.Gson;
import com.veryfit.multi.nativeprotocol.Protocol;

import java.nio.charset.StandardCharsets;

/**
 * The band SDK's entry point for the app: it hands each call on to the part of the SDK that does
 * the work (the link state, the callback registry, the kept values, the packet encoder).
 */
public final class BLEManager {

    /**
     * Command codes of the packets of a workout that the app started. The band answers each with
     * the next code (601, 603, 605, 607, 609: see ExchangeDataHandler).
     */
    static final int CMD_APP_EXCHANGE_START = 600;
    /**
     * 602 carries the running workout data; nothing here checks that 600 was sent first or that
     * 604 comes last, so keeping that order is up to the caller.
     */
    static final int CMD_APP_EXCHANGE_ING = 602;
    static final int CMD_APP_EXCHANGE_STOP = 604;
    static final int CMD_APP_EXCHANGE_PAUSE = 606;
    static final int CMD_APP_EXCHANGE_RESUME = 608;
    /** The app's answers to the band's pause, resume and stop notices (610, 612, 614). */
    static final int CMD_REPLY_DEVICE_NOTICE_PAUSE = 611;
    /**
     * Each reply is its notice code plus one: the pause notice is 610 and its reply is 611.
     */
    static final int CMD_REPLY_DEVICE_NOTICE_RESUME = 613;
    static final int CMD_REPLY_DEVICE_NOTICE_STOP = 615;

    /**
     * Gson instances are thread-safe, so this one serves every write.
     */
    private static final Gson GSON = new Gson();

    /**
     * No instances can be made: every member is static.
     */
    private BLEManager() {
    }

    /** Gives the SDK the application, whose context its kept values are stored with. */
    public static void onApplicationCreate(Application application) {
        // Only forwards to AppContextHolder.init; this class does not store the application
        // itself.
        AppContextHolder.init(application);
    }

    /** Applies the app's settings: the SDK's log folder and whether it logs. */
    public static void init(InitParam param) {
        // param must not be null, since its fields are read directly; an InitParam left as created
        // turns logging on (isEnableLog true) with a null path.
        LogTool.init(param.log_save_path, param.isEnableLog);
    }

    /** A band is bound while the SDK keeps a bound MAC address. */
    public static boolean isBind() {
        // getBindMacAddressList gives an empty list, not null, when nothing is kept, so a single
        // kept address is enough to count as bound.
        return !LocalDataManager.getBindMacAddressList().isEmpty();
    }

    public static boolean isConnected() {
        // Reads the link state from BleState, independently of isBind, which looks only at kept
        // addresses.
        return BleState.isConnected();
    }

    /** Keeps the units the app chose as the SDK's units, for the band's next settings. */
    public static void setUnitPending(Units units) {
        // Writes to the key store only; this call sends no packet, and LocalDataManager.getUnits
        // reads the same key.
        LocalDataManager.setUnits(units);
    }

    /**
     * Register and unregister calls only forward; unregister takes the listener object, so keep
     * the reference that was registered in order to remove it later.
     */
    public static void registerAppExchangeDataCallBack(AppExchangeDataCallBack.ICallBack callBack) {
        CallBackManager.getInstance().registerAppExchangeDataCallBack(callBack);
    }

    public static void unregisterAppExchangeDataCallBack(AppExchangeDataCallBack.ICallBack callBack) {
        CallBackManager.getInstance().unregisterAppExchangeDataCallBack(callBack);
    }

    public static void appExchangeDataStart(AppExchangeDataStartPara para) {
        // Gson writes the para's fields as JSON keys, by field name unless the class annotates
        // them, and command 600 goes with the bytes.
        writeJson(para, CMD_APP_EXCHANGE_START);
    }

    public static void appExchangeDataIng(AppExchangeDataIngPara para) {
        // Same path as start, with command 602.
        writeJson(para, CMD_APP_EXCHANGE_ING);
    }

    public static void appExchangeDataStop(AppExchangeDataStopPara para) {
        writeJson(para, CMD_APP_EXCHANGE_STOP);
    }

    public static void appExchangeDataPause(AppExchangeDataPausePara para) {
        writeJson(para, CMD_APP_EXCHANGE_PAUSE);
    }

    public static void appExchangeDataResume(AppExchangeDataResumePara para) {
        // Sends 608; nothing here tracks whether a pause (606) was sent before it.
        writeJson(para, CMD_APP_EXCHANGE_RESUME);
    }

    public static void replyDeviceNoticeAppExchangeDataPause(DeviceNoticeAppExchangeDataPauseAppReplyData replyData) {
        // Answers the band's pause notice (610) with code 611 through the same JSON path.
        writeJson(replyData, CMD_REPLY_DEVICE_NOTICE_PAUSE);
    }

    public static void replyDeviceNoticeAppExchangeDataResume(DeviceNoticeAppExchangeDataResumeAppReplyData replyData) {
        writeJson(replyData, CMD_REPLY_DEVICE_NOTICE_RESUME);
    }

    public static void replyDeviceNoticeAppExchangeDataStop(DeviceNoticeAppExchangeDataStopAppReplyData replyData) {
        // Answers the band's stop notice (614) with code 615.
        writeJson(replyData, CMD_REPLY_DEVICE_NOTICE_STOP);
    }

    public static void registerConnectCallBack(ConnectCallBack.ICallBack callBack) {
        CallBackManager.getInstance().registerConnectCallBack(callBack);
    }

    public static void unregisterConnectCallBack(ConnectCallBack.ICallBack callBack) {
        CallBackManager.getInstance().unregisterConnectCallBack(callBack);
    }

    public static void registerSettingCallBack(SettingCallBack.ICallBack callBack) {
        CallBackManager.getInstance().registerSettingCallBack(callBack);
    }

    public static void unregisterSettingCallBack(SettingCallBack.ICallBack callBack) {
        CallBackManager.getInstance().unregisterSettingCallBack(callBack);
    }

    public static void registerSyncV3CallBack(SyncV3CallBack.ICallBack callBack) {
        // SyncV3 listeners sit in a list object from getSyncV3CallBacks, not behind a dedicated
        // CallBackManager method; operate and watch operate listeners work the same way.
        CallBackManager.getInstance().getSyncV3CallBacks().register(callBack);
    }

    public static void unregisterSyncV3CallBack(SyncV3CallBack.ICallBack callBack) {
        CallBackManager.getInstance().getSyncV3CallBacks().unregister(callBack);
    }

    public static void registerSyncHealthCallBack(SyncCallBack.IHealthCallBack callBack) {
        // Health, activity and config sync listeners are three separate kinds, and each needs its
        // own register call.
        CallBackManager.getInstance().registerSyncHealthCallBack(callBack);
    }

    public static void unregisterSyncHealthCallBack(SyncCallBack.IHealthCallBack callBack) {
        CallBackManager.getInstance().unregisterSyncHealthCallBack(callBack);
    }

    public static void registerSyncActivityCallBack(SyncCallBack.IActivityCallBack callBack) {
        CallBackManager.getInstance().registerSyncActivityCallBack(callBack);
    }

    public static void unregisterSyncActivityCallBack(SyncCallBack.IActivityCallBack callBack) {
        CallBackManager.getInstance().unregisterSyncActivityCallBack(callBack);
    }

    public static void registerSyncConfigCallBack(SyncCallBack.IConfigCallBack callBack) {
        CallBackManager.getInstance().registerSyncConfigCallBack(callBack);
    }

    public static void unregisterSyncConfigCallBack(SyncCallBack.IConfigCallBack callBack) {
        CallBackManager.getInstance().unregisterSyncConfigCallBack(callBack);
    }

    public static void registerGetDeviceInfoCallBack(GetDeviceInfoCallBack.ICallBack callBack) {
        CallBackManager.getInstance().registerGetDeviceInfoCallBack(callBack);
    }

    public static void unregisterGetDeviceInfoCallBack(GetDeviceInfoCallBack.ICallBack callBack) {
        CallBackManager.getInstance().unregisterGetDeviceInfoCallBack(callBack);
    }

    public static void registerBindCallBack(BindCallBack.ICallBack callBack) {
        CallBackManager.getInstance().registerBindCallBack(callBack);
    }

    public static void unregisterBindCallBack(BindCallBack.ICallBack callBack) {
        CallBackManager.getInstance().unregisterBindCallBack(callBack);
    }

    public static void registerUnbindCallBack(UnbindCallBack.ICallBack callBack) {
        CallBackManager.getInstance().registerUnbindCallBack(callBack);
    }

    public static void unregisterUnbindCallBack(UnbindCallBack.ICallBack callBack) {
        CallBackManager.getInstance().unregisterUnbindCallBack(callBack);
    }

    public static void registerDeviceControlAppCallBack(DeviceControlAppCallBack.ICallBack callBack) {
        CallBackManager.getInstance().registerDeviceControlAppCallBack(callBack);
    }

    public static void unregisterDeviceControlAppCallBack(DeviceControlAppCallBack.ICallBack callBack) {
        CallBackManager.getInstance().unregisterDeviceControlAppCallBack(callBack);
    }

    public static void registerAppControlDeviceCallBack(AppControlDeviceCallBack.ICallBack callBack) {
        CallBackManager.getInstance().registerAppControlDeviceCallBack(callBack);
    }

    public static void unregisterAppControlDeviceCallBack(AppControlDeviceCallBack.ICallBack callBack) {
        CallBackManager.getInstance().unregisterAppControlDeviceCallBack(callBack);
    }

    public static void registerOperateCallBack(OperateCallBack.ICallBack callBack) {
        // Uses the same list-object route as SyncV3.
        CallBackManager.getInstance().getOperateCallBacks().register(callBack);
    }

    public static void unregisterOperateCallBack(OperateCallBack.ICallBack callBack) {
        CallBackManager.getInstance().getOperateCallBacks().unregister(callBack);
    }

    public static void registerWatchOperateCallBack(WatchPlateCallBack.IOperateCallBack callBack) {
        // Watch operate listeners have their own list, separate from the plain operate list.
        CallBackManager.getInstance().getWatchOperateCallBacks().register(callBack);
    }

    public static void unregisterWatchOperateCallBack(WatchPlateCallBack.IOperateCallBack callBack) {
        CallBackManager.getInstance().getWatchOperateCallBacks().unregister(callBack);
    }

    public static void registerOtherProtocolCallBack(OtherProtocolCallBack.ICallBack callBack) {
        CallBackManager.getInstance().registerOtherProtocolCallBack(callBack);
    }

    public static void unregisterOtherProtocolCallBack(OtherProtocolCallBack.ICallBack callBack) {
        CallBackManager.getInstance().unregisterOtherProtocolCallBack(callBack);
    }

    public static void registerAppSendDataCallBack(AppSendDataCallBack.ICallBack callBack) {
        CallBackManager.getInstance().registerAppSendDataCallBack(callBack);
    }

    public static void unregisterAppSendDataCallBack(AppSendDataCallBack.ICallBack callBack) {
        CallBackManager.getInstance().unregisterAppSendDataCallBack(callBack);
    }

    public static void registerRebootCallBack(RebootCallback.ICallBack callBack) {
        CallBackManager.getInstance().registerRebootCallback(callBack);
    }

    public static void unregisterRebootCallBack(RebootCallback.ICallBack callBack) {
        CallBackManager.getInstance().unregisterRebootCallback(callBack);
    }

    public static void registerScanCallBack(ScanCallBack.ICallBack callBack) {
        CallBackManager.getInstance().registerScanCallBack(callBack);
    }

    public static void unregisterScanCallBack(ScanCallBack.ICallBack callBack) {
        CallBackManager.getInstance().unregisterScanCallBack(callBack);
    }

    public static void registerDeviceResponseCommonCallBack(DeviceResponseCommonCallBack.ICallBack callBack) {
        CallBackManager.getInstance().registerDeviceResponseCommonCallBack(callBack);
    }

    public static void unregisterDeviceResponseCommonCallBack(DeviceResponseCommonCallBack.ICallBack callBack) {
        CallBackManager.getInstance().unregisterDeviceResponseCommonCallBack(callBack);
    }

    public static void registerConnectFailedCauseCallBack(ConnectFailedCauseCallBack.ICallBack callBack) {
        CallBackManager.getInstance().registerConnectFailedCauseCallBack(callBack);
    }

    public static void unregisterConnectFailedCauseCallBack(ConnectFailedCauseCallBack.ICallBack callBack) {
        CallBackManager.getInstance().unregisterConnectFailedCauseCallBack(callBack);
    }

    public static void registerSXDialPlateCallBack(SXDialPlateCallBack.ICallBack callBack) {
        CallBackManager.getInstance().registerSXDialPlateCallBack(callBack);
    }

    public static void unregisterSXDialPlateCallBack(SXDialPlateCallBack.ICallBack callBack) {
        CallBackManager.getInstance().unregisterSXDialPlateCallBack(callBack);
    }

    public static void registerDeviceParaChangedCallBack(DeviceParaChangedCallBack.ICallBack callBack) {
        CallBackManager.getInstance().registerDeviceParaChangedCallBack(callBack);
    }

    public static void unregisterDeviceParaChangedCallBack(DeviceParaChangedCallBack.ICallBack callBack) {
        CallBackManager.getInstance().unregisterDeviceParaChangedCallBack(callBack);
    }

    public static void registerGetDeviceParaCallBack(GetDeviceParaCallBack.ICallBack callBack) {
        CallBackManager.getInstance().registerGetDeviceParaCallBack(callBack);
    }

    public static void unregisterGetDeviceParaCallBack(GetDeviceParaCallBack.ICallBack callBack) {
        CallBackManager.getInstance().unregisterGetDeviceParaCallBack(callBack);
    }

    /** Sends a setting given as JSON under its command code (the type), as writeJson does. */
    public static void setParaToDeviceByTypeAndJson(int type, String json) {
        // Unlike writeJson, this takes the JSON as given: json must not be null, and neither the
        // text nor type is checked; for example, type 604 takes the same path as
        // appExchangeDataStop.
        Protocol.getInstance().WriteJsonData(json.getBytes(StandardCharsets.UTF_8), type);
    }

    /** JSON commands go to the band through the packet encoder, as the flash log request does. */
    private static void writeJson(Object para, int command) {
        // A null para becomes the four bytes of the text null, not an error; non-ASCII text grows
        // in UTF-8, with an é taking two bytes.
        Protocol.getInstance().WriteJsonData(GSON.toJson(para).getBytes(StandardCharsets.UTF_8), command);
    }
}
