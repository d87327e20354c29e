/*
 * Pushes AGPS files to a BLE device through BLEManager: first the GPS file, then either the
 * BEI_DOU or the GLONASS file, paced by the device's replies. startAgpsUpdate registers a status
 * listener and a control-reply listener. Each startGps call makes the device answer through
 * ApsControlCallBack.onCode, which picks the next file and hands it to sendAgpsFile. When a file
 * finishes or fails, TransAgpsCallBackWrapper restarts GPS, so the next reply sends the next file.
 * After the second file, or on forceStop, release tears the session down and drops the singleton.
 */
package com.lanmenix.iot.bracelet.ido.agps;

import android.content.Context;

import com.lanmenix.iot.common.callback.IAgpsCallBack;
import com.lanmenix.iot.common.devices.Device;
import com.lanmenix.iot.common.log.LogPath;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.model.GPSInfoConfig;
import com.lanmenix.iot.common.utils.GsonUtil;
import com.lanmenix.iot.common.utils.SPUtils;
import com.lanmenix.iot.common.utils.ThreadUtil;
import com.cylalia.ble.BLEManager;
import com.cylalia.ble.file.transfer.FileTransferConfig;
import com.cylalia.ble.file.transfer.IFileTransferListener;
import com.cylalia.ble.gps.callback.GpsCallBack;
import com.cylalia.ble.gps.model.ConnParamReply;
import com.cylalia.ble.gps.model.ControlGps;
import com.cylalia.ble.gps.model.ControlGpsReply;
import com.cylalia.ble.gps.model.GPSInfo;
import com.cylalia.ble.gps.model.GpsHotStartParam;
import com.cylalia.ble.gps.model.GpsStatus;

import java.io.File;
import java.lang.ref.SoftReference;
import java.util.Map;

public class AgpsHandler {


    /**
     * Volatile so that getInstance's double-checked locking publishes a fully built handler.
     * release sets it back to null, so the next getInstance call builds a fresh handler with no
     * listeners.
     */
    private volatile static AgpsHandler instance;
    /**
     * Application context set by startAgpsUpdate and used for the SPUtils reads and writes; it is
     * null until that call.
     */
    private Context context;

    /**
     * gpsCallBack and controlCallBack are the objects registered with BLEManager. They reach
     * statusCallBack and apsControlCallBack only through SoftReference, so these fields keep those
     * targets strongly reachable while the handler lives.
     */
    private AgpsCallBack gpsCallBack;
    private IAgpsCallBack statusCallBack;
    private IAgpsCallBack.IAgpsControlCallBack apsControlCallBack;
    private IAgpsCallBack.AgpsTransCallBack transWrapper;

    private AgpsHandler() {

    }

    public static AgpsHandler getInstance() {
        if (instance == null) {
            synchronized (AgpsHandler.class) {
                if (instance == null) {
                    instance = new AgpsHandler();
                }
            }
        }
        return instance;
    }


    /**
     * Acts only when a transfer has been started and the control listener is set. The latest
     * transfer's callback gets onCancel if its soft reference still holds it, and then release
     * ends the session.
     */
    public void forceStop() {
        if (transFerListener != null) {
            IAgpsCallBack.AgpsTransCallBack callback = transFerListener.getBackRef().get();
            if(controlCallBack != null){
                LogUtil.debugAndSave("agps force stop",LogPath.agpsDir);
                if (callback != null) callback.onCancel();
                release();
            }

        }
    }

    /**
     * Sends a ControlGps with operate 1 and type 3, stops any file transfer and unregisters both
     * listeners. Clearing instance means a later getInstance returns a new handler rather than
     * this one.
     */
    public void release() {
        ControlGps controlGps = new ControlGps();
        controlGps.operate = 1;
        controlGps.type = 3;
        BLEManager.setControlGps(controlGps);
        BLEManager.stopTranCommonFile();
        LogUtil.debugAndSave("destory-----stopTranCommonFile",LogPath.bindDir);
        BLEManager.unregisterGetGpsInfoCallBack(gpsCallBack);
        BLEManager.unregisterDeviceReplySetGpsCallBack(controlCallBack);
        instance = null;
        System.gc();
        LogUtil.debugAndSave("destory",LogPath.agpsDir);
    }


    /**
     * The answer arrives later through AgpsCallBack.onGetGpsStatus and then
     * AgpsStatusCallBack.onStatus; an exception from the request is only logged.
     */
    public void queryGpsStatus() {
        try {
            BLEManager.getGpsStatus();
        } catch (Exception e) {
            LogUtil.debugAndSave(e.getMessage(), LogPath.agpsDir);
        }
    }

    /**
     * Sends a ControlGps with operate 2 and type 1. The device's answer returns as a status code
     * in ApsControlCallBack.onCode, and that is what moves the file sequence forward.
     */
    public void startGps() {

        ControlGps controlGps = new ControlGps();
        controlGps.operate = 2;
        controlGps.type = 1;
        BLEManager.setControlGps(controlGps);
    }

    private AgpsControlCallBack controlCallBack;
    MyAgpsTransFerListen transFerListener;

    /**
     * Starts one SDK file transfer with fixed settings: PRN 10, zipType 0, dataType 20, one retry
     * and no speed-mode changes. file must not be null, and events reach callBack through
     * MyAgpsTransFerListen.
     */
    public void sendAgpsFile(File file, IAgpsCallBack.AgpsTransCallBack callBack) {
        int prn = 10;
        int retyCount = 1;
        FileTransferConfig config = new FileTransferConfig();
        config.filePath = file.getAbsolutePath();
        config.firmwareSpecName = "";
        config.PRN = prn;
        config.zipType = 0;
        config.dataType = 20;
        // Each call replaces transFerListener, and forceStop() only sees the latest one. The
        // listener keeps callBack softly, so transWrapper holds it for the transfer.
        transWrapper = callBack;
        transFerListener = new MyAgpsTransFerListen(callBack);
        config.iFileTransferListener = transFerListener;
        config.isNeedChangeSlowSpeedMode = false;
        config.maxRetryTimes = retyCount;
        config.isNeedChangeFastSpeedMode = false;
        /**
         * 调用sdk进行文件传输
         */
        BLEManager.startTranCommonFile(config);
    }

    /**
     * Per-file adapter that ApsControlCallBack passes to sendAgpsFile. Start, progress and cancel
     * go straight to the caller's callback. Finish and failure are not forwarded; both advance the
     * sequence instead, so the caller's onFinish comes only from sendNextFile at index 1.
     */
    private class TransAgpsCallBackWrapper extends IAgpsCallBack.AgpsTransCallBack{


        private int fileIndex;
        IAgpsCallBack.AgpsTransCallBack transCallBack;

        public TransAgpsCallBackWrapper(int fileIndex,IAgpsCallBack.AgpsTransCallBack transCallBack) {
            this.fileIndex = fileIndex;
            this.transCallBack = transCallBack;
        }

        @Override
        public void onStart() {
            LogUtil.saveVerbose("setAgpsFile onStart"+fileIndex);
            transCallBack.onStart();
        }

        @Override
        public void onProgress(int progress) {
            LogUtil.saveDebugObject(progress);
            transCallBack.onProgress(progress);
        }

        @Override
        public void onFinish() {
            LogUtil.saveVerbose("setAgpsFile onSuccess"+fileIndex);

            sendNextFile();
        }

        /**
         * A failed file is handled like a finished one, so the sequence moves on instead of
         * stopping.
         */
        @Override
        public void onMessage(String message) {
            LogUtil.saveVerbose("setAgpsFile onFailed"+message);
            sendNextFile();
        }

        @Override
        public void onCancel() {
            transCallBack.onCancel();
        }
        /**
         * fileIndex is the file just sent. After index 0, only GPS is restarted and its reply
         * brings the next file. After index 1, onFinish is reported, release() runs and
         * "agps_updateing" is cleared.
         */
        private void sendNextFile(){
            if(fileIndex<2){
                startGps();
                LogUtil.debugAndSave("setAgpsFile 传输下一个"+fileIndex, LogPath.agpsDir);
                if (fileIndex == 1) {
                    transCallBack.onFinish();
                    release();
                    LogUtil.debugAndSave("setAgpsFile 传输完成"+fileIndex, LogPath.agpsDir);
                    SPUtils.put(context,"agps_updateing", false);
                }
            }

        }


    }

    /**
     * Set and read only in AgpsStatusCallBack.onStatus. Once it is true, every later status report
     * restarts GPS, since nothing in this class sets it back to false.
     */
    boolean agpsInvalid;

    /**
     * Receives the device's reply codes to GPS control requests and runs the two-file sequence.
     * fileIndex is 0 before the GPS file and 1 before the BEI_DOU or GLONASS file. At 2, or for
     * codes other than 1 and 2, a reply does nothing.
     */
    private class ApsControlCallBack extends IAgpsCallBack.IAgpsControlCallBack{

        int retryCount = 0;
        int fileIndex = 0;
        private Device device;
        private Map<String,File> fileMap;
        IAgpsCallBack.AgpsTransCallBack transCallBack;
        public ApsControlCallBack(Device device,Map<String,File> fileMap,IAgpsCallBack.AgpsTransCallBack transCallBack) {
            this.device = device;
            this.fileMap = fileMap;
            this.transCallBack = transCallBack;
        }

        @Override
        public void onCode(int code) {
            LogUtil.debugAndSave("setAgpsFile--"+code+"传输第？个文件"+fileIndex, LogPath.agpsDir);
            // Code 2 resets the retry budget. The runnable picks the file for the current
            // fileIndex and then increments it, so a missing file is skipped the same way as a
            // sent one.
            if(code == 2&&fileIndex<2){
                retryCount = 0;
                ThreadUtil.runOnSingleThread(new Runnable() {
                    @Override
                    public void run() {
                        String key;
                        switch (fileIndex){
                            case 0:
                                key = "GPS";
                                break;

                            case 1:
                                // The stored AGPS_COUNTRY_KEY value is parsed as JSON into
                                // GPSInfoConfig. Flag 1 picks the BEI_DOU file; a null result or
                                // any other flag picks GLONASS.
                                String countryCode = SPUtils.get(context, "AGPS_COUNTRY_KEY", "cn");
                                GPSInfoConfig gpsInfoConfig = GsonUtil.fromJson(countryCode, GPSInfoConfig.class);
                                LogUtil.debugAndSave("国家码"+countryCode,LogPath.sportDir);
                                if (gpsInfoConfig != null && gpsInfoConfig.getFlag() == 1) {
                                    key = "BEI_DOU";
                                } else {
                                    key = "GLONASS";
                                }
                                break;
                            default:
                                key = "";
                        }
                        File file = fileMap.get(key);
                        if(file!=null&&file.exists()){
                            sendAgpsFile(file,new TransAgpsCallBackWrapper(fileIndex,transCallBack));
                        }else{
                            new TransAgpsCallBackWrapper(fileIndex,transCallBack).sendNextFile();
                        }
                        fileIndex++;
                    }
                });
            }else if(code == 1&&fileIndex<2&&retryCount<50){
                ThreadUtil.runOnSingleThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Thread.sleep(1000L);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        startGps();
                        retryCount++;
                    }
                });
            }
        }
    }

    /**
     * Status listener reached through AgpsCallBack; only onStatus acts, and the other two methods
     * just log.
     */
    private class AgpsStatusCallBack extends IAgpsCallBack {
        @Override
        public void onResult(Object data) {
            LogUtil.debugAndSave("setAgpsFile--"+data, LogPath.agpsDir);

        }

        @Override
        public void onDataReceived(Object obj) {
            LogUtil.debugAndSave("setAgpsFile--"+obj, LogPath.agpsDir);
        }

        @Override
        public void onStatus(int status, int is_valid) {
            boolean isIntercpt = SPUtils.get(context, "agps_updateing", false);
            LogUtil.debugAndSave("setAgpsFile--" + status+"-->agps_is_valid"+is_valid+"isIntercpt"+isIntercpt, LogPath.agpsDir);
            // GPS is restarted when is_valid is below 144, when agps_updateing is stored as true,
            // or when an earlier report already set agpsInvalid. For example, is_valid 150 with
            // both flags false is only logged.
            if(is_valid<144||isIntercpt||agpsInvalid){
                agpsInvalid = true;
                startGps();
            }

        }

    }


    /**
     * gps 状态监听
     */
    private static class AgpsCallBack implements GpsCallBack.IGetGpsInfoCallBack {
        /**
         * Soft reference to the status listener: GPS info goes to onResult, hot-start parameters
         * to onDataReceived, and status to onStatus. Each method returns without acting once the
         * reference is empty, as it is after clearRef.
         */
        SoftReference<IAgpsCallBack> backRef;

        AgpsCallBack(IAgpsCallBack callBack) {
            backRef = new SoftReference<>(callBack);
        }

        @Override
        public void onGetGpsInfo(GPSInfo info) {
            if(backRef==null)return;

            IAgpsCallBack callBack = backRef.get();

            if(callBack==null)return;

            callBack.onResult(info);
            LogUtil.debugAndSave("AgpsCallBack" + info.toString(), LogPath.agpsDir);

        }

        @Override
        public void onGetHotStartGpsPara(GpsHotStartParam param) {

            if(backRef==null)return;

            IAgpsCallBack callBack = backRef.get();

            if(callBack==null)return;

            callBack.onDataReceived(param);
            LogUtil.debugAndSave("AgpsCallBack" + param.toString(), LogPath.agpsDir);
        }

        @Override
        public void onGetGpsStatus(GpsStatus status) {

            if(backRef==null)return;

            IAgpsCallBack callBack = backRef.get();

            if(callBack==null)return;

            callBack.onStatus(status.gps_run_status, status.agps_is_valid);
            LogUtil.debugAndSave("AgpsCallBack" + status.toString(), LogPath.agpsDir);
        }

        public void clearRef(){
            if(backRef!=null){
                backRef.clear();
            }
        }

    }

    /**
     * 设备对 gps 设置的回复监听
     */
    private static class AgpsControlCallBack implements GpsCallBack.IDeviceReplySetGpsCallBack {
        /**
         * Soft reference to the control listener: onControlGps forwards reply.status to onCode,
         * which drives the file sequence, and the other replies go to onToggle, onResult and
         * onReady. An empty reference drops the reply.
         */
        SoftReference<IAgpsCallBack.IAgpsControlCallBack> backRef;

        AgpsControlCallBack(IAgpsCallBack.IAgpsControlCallBack callBack) {
            backRef = new SoftReference<>(callBack);
        }

        @Override
        public void onSetHotStartGpsPara(boolean isSuccess) {
            if(backRef==null)return;

            IAgpsCallBack.IAgpsControlCallBack callBack = backRef.get();

            if(callBack==null)return;


            callBack.onToggle(isSuccess);
            LogUtil.debugAndSave("AgpsControlCallBack" + isSuccess, LogPath.agpsDir);

        }

        @Override
        public void onSetConnParam(ConnParamReply reply) {
            if(backRef==null)return;

            IAgpsCallBack.IAgpsControlCallBack callBack = backRef.get();

            if(callBack==null)return;

            callBack.onResult(reply);
            LogUtil.debugAndSave("AgpsControlCallBack" + reply, LogPath.agpsDir);
        }

        @Override
        public void onControlGps(ControlGpsReply reply) {

            if(backRef==null)return;

            IAgpsCallBack.IAgpsControlCallBack callBack = backRef.get();

            if(callBack==null)return;

            callBack.onCode(reply.status);
            LogUtil.debugAndSave("AgpsControlCallBack" + reply, LogPath.agpsDir);


        }

        @Override
        public void onSetConfigGps(boolean isSuccess) {
            if(backRef==null)return;

            IAgpsCallBack.IAgpsControlCallBack callBack = backRef.get();

            if(callBack==null)return;

            callBack.onReady(isSuccess);
            LogUtil.debugAndSave("AgpsControlCallBack" + isSuccess, LogPath.agpsDir);
        }
        public void clearRef(){
            if(backRef!=null){
                backRef.clear();
            }
        }
    }

    /**
     * Call this before startGps so that the control reply finds a listener. Any previous listeners
     * are cleared and unregistered first, so replies for an earlier session stop reaching it, and
     * the new ApsControlCallBack starts at fileIndex 0. map is read by the keys GPS, BEI_DOU and
     * GLONASS; a missing or nonexistent file is skipped.
     */
    public void startAgpsUpdate(Device device, Map<String,File> map, Context context, IAgpsCallBack.AgpsTransCallBack transCallBack) {

        this.context = context.getApplicationContext();
        if(gpsCallBack!=null){
            gpsCallBack.clearRef();
            BLEManager.unregisterGetGpsInfoCallBack(gpsCallBack);
            gpsCallBack = null;
        }
        statusCallBack = new AgpsStatusCallBack();
        gpsCallBack = new AgpsCallBack(statusCallBack);
        if(controlCallBack!=null){
            controlCallBack.clearRef();
            BLEManager.unregisterDeviceReplySetGpsCallBack(controlCallBack);
            controlCallBack = null;
        }
        apsControlCallBack = new ApsControlCallBack(device,map,transCallBack);
        controlCallBack = new AgpsControlCallBack(apsControlCallBack);

        BLEManager.registerGetGpsInfoCallBack(gpsCallBack);
        BLEManager.registerDeviceReplySetGpsCallBack(controlCallBack);
    }

    /**
     * Adapts the SDK's transfer events to AgpsTransCallBack: onSuccess becomes onFinish and
     * onFailed becomes onMessage. Each event is dropped when the soft reference is empty.
     */
    public static class MyAgpsTransFerListen implements IFileTransferListener {
        final String tag = "iGpsTransferListener";

        SoftReference<IAgpsCallBack.AgpsTransCallBack> backRef;

        public  MyAgpsTransFerListen(IAgpsCallBack.AgpsTransCallBack callBack) {
            backRef = new SoftReference<>(callBack);
        }

        @Override
        public void onStart() {

            IAgpsCallBack.AgpsTransCallBack callBack = backRef.get();

            if(callBack==null)return;
            callBack.onStart();

            LogUtil.debugAndSave(tag+"onStart", LogPath.agpsDir);

        }

        @Override
        public void onProgress(int progress) {

            IAgpsCallBack.AgpsTransCallBack callBack = backRef.get();

            if(callBack==null)return;


            callBack.onProgress(progress);
            LogUtil.debugAndSave(tag+progress, LogPath.agpsDir);

        }

        @Override
        public void onSuccess() {

            IAgpsCallBack.AgpsTransCallBack callBack = backRef.get();

            if(callBack==null)return;

        callBack.onFinish();
            LogUtil.debugAndSave(tag+"onSuccess", LogPath.agpsDir);
        }

        @Override
        public void onFailed(String s) {

            IAgpsCallBack.AgpsTransCallBack callBack = backRef.get();

            if(callBack==null)return;

            callBack.onMessage(s);

            LogUtil.debugAndSave(tag+s, LogPath.agpsDir);
        }

        /**
         * forceStop uses this to reach the callback of the latest transfer.
         */
        public SoftReference<IAgpsCallBack.AgpsTransCallBack> getBackRef() {
            return backRef;
        }
    }

}
