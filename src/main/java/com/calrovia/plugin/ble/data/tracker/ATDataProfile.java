/*
 * Holds the command codes of the tracker protocol and a fixed table that maps each code, the first
 * byte of a packet, to the ATDeviceData subclass that decodes it. parseData looks up that class
 * and builds it by reflection through its byte[] constructor, then stamps the broadcast id. Codes
 * missing from the table become ATUndefinedData. A per-device cache of the last broadcast id lets
 * callers use isDuplicateData to drop a repeated heart-rate or sleep-report packet, then record
 * the new one with cacheDeviceData.
 */
package com.calrovia.plugin.ble.data.tracker;

import android.text.TextUtils;

import com.calrovia.plugin.ble.data.tracker.ftp.receive.ATFtpBeginReqData;
import com.calrovia.plugin.ble.data.tracker.ftp.receive.ATFtpBeginRspData;
import com.calrovia.plugin.ble.data.tracker.ftp.receive.ATFtpCompleteReqData;
import com.calrovia.plugin.ble.data.tracker.ftp.receive.ATFtpCompleteRspData;
import com.calrovia.plugin.ble.data.tracker.ftp.receive.ATFtpConfirmReqData;
import com.calrovia.plugin.ble.data.tracker.ftp.receive.ATFtpConfirmRspData;
import com.calrovia.plugin.ble.data.tracker.ftp.receive.ATFtpListReqData;
import com.calrovia.plugin.ble.data.tracker.ftp.receive.ATFtpListRspData;
import com.calrovia.plugin.ble.data.tracker.ftp.receive.ATFtpReqData;
import com.calrovia.plugin.ble.data.tracker.ftp.receive.ATFtpRspData;
import com.calrovia.plugin.ble.data.tracker.ftp.receive.ATFtpStopReqData;
import com.calrovia.plugin.ble.data.tracker.ftp.receive.ATFtpStopRspData;
import com.calrovia.plugin.ble.data.tracker.iot.ATIotControlSeq;
import com.calrovia.plugin.ble.data.tracker.iot.ATIotDeviceInfo;
import com.calrovia.plugin.ble.data.tracker.iot.ATIotSyncReq;
import com.calrovia.plugin.ble.log.BleDebugLogger;
import com.calrovia.plugin.ble.utils.ByteUtils;
import com.calrovia.plugin.ble.utils.CommonlyUtils;

import java.lang.reflect.Constructor;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentSkipListMap;

public final class ATDataProfile {

    //======================================= 设备功能命令码 =======================================
    public static final int MAX_LEN_PACKET          = 109;
    public final static int CMD_INFO                = 0x50; //设备信息数据
    public final static int CMD_STEP                = 0x51; //设备记步数据，也就是每日总数据
    public final static int CMD_STEP_DAY            = 0x57; //设备记步数据，带小时信息
    public final static int CMD_SLEEP               = 0x52; //睡眠数据
    public final static int CMD_LOG                 = 0xEA; //日志查看命令
    public final static int CMD_SENSOR              = 0xE9; //传感器的raw数据
    public final static int CMD_HEART_RATE          = 0x53; //心率数据
    public final static int CMD_EXERCISE_SPEED      = 0xE4; //运动速度枚举
    public final static int CMD_RUNNING_CALORIES    = 0x7F; //运动卡路里
    public final static int CMD_RUNNING_STATUS      = 0x72; //运动状态
    public final static int CMD_HR_STATISTICAL      = 0x75; //详细心率数据
    public final static int CMD_RUNNING_HEART_RATE  = 0x73; //运动心率
    public final static int CMD_EXERCISE_DATA       = 0xE2; //运动数据详情
    public final static int CMD_EXERCISE_NOTIFY     = 0xE1; //运动数据通知
    public final static int CMD_EXERCISE_HEARTRATE  = 0xE5; //运动心率
    public final static int CMD_EXERCISE_CALORIES   = 0xE6; //运动卡路里
    public final static int CMD_CONTROL             = 0xC0; //控制命令
    public final static int CMD_LOGIN               = 0xA0; //登录指令
    public final static int CMD_BURIED_POINT        = 0x5B; //分钟数据
    public final static int CMD_MEDITATION          = 0x84; //冥想数据
    public final static int CMD_BLOOD_OXYGEN        = 0x83; //血氧数据
    public final static int CMD_SLEEP_REPORT        = 0x82; //睡眠报告
    public final static int CMD_RESTING_HR          = 0x85; //静息心率
    public final static int CMD_STEP_RECORD_HISTORY = 0x86; //历史步数
    public final static int CMD_CHARGE_RECORD       = 0x87; //充电记录
    public final static int CMD_UPLOAD_DONE         = 0x8B; //数据上传状态
    public final static int CMD_STEP_RECORD         = 0x88; //最新步数
    public final static int CMD_BACKLIGHT           = 0x8C; //背光状态
    /**
     * The pair and binding requests share 0x7B, and neither is in the command table, so a 0x7B
     * packet is parsed as ATUndefinedData.
     */
    public final static int CMD_PAIR_REQUEST        = 0x7B; //配对请求
    public final static int CMD_BINDING_REQUEST     = 0x7B; //绑定请求
    public final static int CMD_BINDING_CONFIRM     = 0xE3; //绑定确认
    public final static int CMD_HEART_RATE_RECORD   = 0x89; //心率记录
    public final static int CMD_BLOOD_OXYGEN_RECORD = 0x8A; //血氧记录
    public final static int CMD_DIAL_STYLE          = 0xB7; //表盘样式查询
    public final static int CMD_DIAL_INFO           = 0xBA; //表盘信息
    public final static int CMD_DIAL_SYNC_STATUS    = 0xB9; //表盘同步状态
    public final static int CMD_DIAL_INFO_RESP      = 0xF9; //表盘同步消息

    /**
     * The codes 0x26, 0x1E and 0x27 all map to ATIotControlSeq, which gets the whole packet, so it
     * can tell them apart by the first byte.
     */
    public final static int CMD_IOT_DEVICE_INFO     = 0x8D; //Iot设备信息
    public final static int CMD_IOT_DEVICE_REALTIME = 0x8F; //Iot实时数据上报
    public final static int CMD_IOT_DEVICE_CONTROL  = 0x26; //控制/上传 通用媒体控制
    public final static int CMD_IOT_DEVICE_OPERATE  = 0x1E; //通用厨房电器设备控制
    public final static int CMD_IOT_CONTROL_RESP    = 0x27; //Iot控制回包
    /**
     * Requests run from 0x20 to 0x25 and replies from 0x40 to 0x45, each block contiguous; the two
     * range checks below depend on that layout.
     */
    public final static int CMD_FTP_LIST_REQ        = 0x20; //文件列表请求
    public final static int CMD_FTP_LIST_RSP        = 0x40; //文件列表正常回复
    public final static int CMD_FTP_FILE_REQ        = 0x21; //获取文件请求
    public final static int CMD_FTP_FILE_RSP        = 0x41; //获取文件正常回复
    public final static int CMD_FTP_BEGIN_REQ       = 0x22; //开始获取文件请求
    public final static int CMD_FTP_BEGIN_RSP       = 0x42; //开始获取文件正常回复
    public final static int CMD_FTP_CONFIRM_REQ     = 0x23; //校验/续传文件请求
    public final static int CMD_FTP_CONFIRM_RSP     = 0x43; //校验/续传文件正常回复
    public final static int CMD_FTP_STOP_REQ        = 0x24; //结束传输文件请求
    public final static int CMD_FTP_STOP_RSP        = 0x44; //结束传输文件正常回复
    public final static int CMD_FTP_COMLETE_REQ     = 0x25; //完成传输文件请求
    public final static int CMD_FTP_COMPLETE_RSP    = 0x45; //完成传输文件正常回复

    /**
     * A second set of codes for data kinds already listed above; each is mapped to an existing
     * decoder class.
     */
    public final static int CMD_HB_HEART_RATE             = 0x10;
    public final static int CMD_HB_BURIED_POINT           = 0x11;
    public final static int CMD_HB_EXERCISE_SPEED         = 0x12;
    public final static int CMD_HB_EXERCISE_STEP          = 0x13;
    public final static int CMD_HB_EXERCISE_DATA          = 0x14;
    public final static int CMD_HB_BLOOD_OXYGEN           = 0x8E;
    public final static int CMD_HB_CONFIG_ITEM_DATA       = 0x67;
    public final static int CMD_WORKING_STATE_DATA        = 0x1A;
    public final static int CMD_PRESSURE_TEST_DATA        = 0x1D;
    public final static int CMD_MANUAL_HEART_RATE         = 0x1F;

    //命令类型与命令类映射
    private static Map<Integer, Class<? extends ATDeviceData>> mCommandMaps ;
    static{
        Map<Integer, Class<? extends ATDeviceData>> maps = new HashMap<>();
        maps.put(CMD_INFO,ATDeviceInfo.class);
        maps.put(CMD_STEP,ATStepSummary.class);
        maps.put(CMD_STEP_DAY,ATStepSummary.class);
        maps.put(CMD_SLEEP, ATSleepData.class);
        maps.put(CMD_HEART_RATE, ATHeartRateData.class);
        maps.put(CMD_RUNNING_STATUS, ATExerciseData.class);
        maps.put(CMD_RUNNING_HEART_RATE, ATExerciseHeartRate.class);
        maps.put(CMD_RUNNING_CALORIES, ATExerciseCalories.class);
        maps.put(CMD_EXERCISE_NOTIFY, ATExerciseNotify.class);
        maps.put(CMD_EXERCISE_DATA, ATExerciseData.class);
        maps.put(CMD_EXERCISE_HEARTRATE, ATExerciseHeartRate.class);
        maps.put(CMD_EXERCISE_CALORIES, ATExerciseCalories.class);
        maps.put(CMD_EXERCISE_SPEED, ATExerciseSpeed.class);
        maps.put(CMD_SENSOR,ATSensorData.class);
        maps.put(CMD_LOG,ATLogData.class);
        maps.put(CMD_CONTROL,ATControlData.class);
        maps.put(CMD_BURIED_POINT, ATBuriedPointData.class);
        maps.put(CMD_MEDITATION, ATMeditationData.class);
        maps.put(CMD_BLOOD_OXYGEN,ATBloodOxygenData.class);
        maps.put(CMD_SLEEP_REPORT,ATSleepReportData.class);
        maps.put(CMD_RESTING_HR,ATRestingHeartRate.class);
        maps.put(CMD_STEP_RECORD_HISTORY,ATStepRecordData.class);
        maps.put(CMD_CHARGE_RECORD, ATChargeRecordData.class);
        maps.put(CMD_UPLOAD_DONE, ATUploadDoneNotify.class);
        maps.put(CMD_STEP_RECORD, ATStepRecordData.class);
        maps.put(CMD_BACKLIGHT,ATBacklightData.class);
        maps.put(CMD_BINDING_CONFIRM,ATPairConfirmRequest.class);
        maps.put(CMD_HEART_RATE_RECORD,ATHeartRateData.class);
        maps.put(CMD_BLOOD_OXYGEN_RECORD,ATBloodOxygenData.class);
        maps.put(CMD_DIAL_STYLE, ATDialStyleData.class);
        maps.put(CMD_DIAL_INFO, ATDialInfo.class);
        maps.put(CMD_DIAL_SYNC_STATUS, ATDialSyncStatusData.class);
        maps.put(CMD_DIAL_INFO_RESP, ATDialInfoResp.class);
        maps.put(CMD_IOT_DEVICE_INFO, ATIotDeviceInfo.class);
        maps.put(CMD_IOT_DEVICE_REALTIME, ATIotSyncReq.class);
        maps.put(CMD_IOT_DEVICE_CONTROL, ATIotControlSeq.class);
        maps.put(CMD_IOT_DEVICE_OPERATE, ATIotControlSeq.class);
        maps.put(CMD_IOT_CONTROL_RESP, ATIotControlSeq.class);
        maps.put(CMD_FTP_LIST_REQ, ATFtpListReqData.class);
        maps.put(CMD_FTP_LIST_RSP, ATFtpListRspData.class);
        maps.put(CMD_FTP_FILE_REQ, ATFtpReqData.class);
        maps.put(CMD_FTP_FILE_RSP, ATFtpRspData.class);
        maps.put(CMD_FTP_BEGIN_REQ, ATFtpBeginReqData.class);
        maps.put(CMD_FTP_BEGIN_RSP, ATFtpBeginRspData.class);
        maps.put(CMD_FTP_CONFIRM_REQ, ATFtpConfirmReqData.class);
        maps.put(CMD_FTP_CONFIRM_RSP, ATFtpConfirmRspData.class);
        maps.put(CMD_FTP_STOP_REQ, ATFtpStopReqData.class);
        maps.put(CMD_FTP_STOP_RSP, ATFtpStopRspData.class);
        maps.put(CMD_FTP_COMLETE_REQ, ATFtpCompleteReqData.class);
        maps.put(CMD_FTP_COMPLETE_RSP, ATFtpCompleteRspData.class);

        maps.put(CMD_HB_HEART_RATE, ATHeartRateData.class);
        maps.put(CMD_HB_BURIED_POINT, ATBuriedPointSummary.class);
        maps.put(CMD_HB_EXERCISE_SPEED, ATExerciseSpeed.class);
        maps.put(CMD_HB_EXERCISE_STEP, ATExerciseStep.class);
        maps.put(CMD_HB_EXERCISE_DATA, ATExerciseData.class);
        maps.put(CMD_HB_BLOOD_OXYGEN,ATBloodOxygenData.class);
        maps.put(CMD_HB_CONFIG_ITEM_DATA,ATConfigItemData.class);
        maps.put(CMD_WORKING_STATE_DATA,ATWorkStateData.class);
        maps.put(CMD_PRESSURE_TEST_DATA,ATStressTestReport.class);
        maps.put(CMD_MANUAL_HEART_RATE,ATHeartRateData.class);
        // Each code is put only once, so no entry overwrites another. Wrapping the table as
        // unmodifiable keeps it fixed once the static initializer has run.
        mCommandMaps = Collections.unmodifiableMap(maps);
    }

    /**
     * 是否是穿戴设备的文件传输请求
     * @param cmd
     * @return
     */
    public static boolean isDevSyncFileRequest(int cmd){
        // Inclusive range 0x20 to 0x25; for example, 0x22 gives true, while 0x26 (an IoT code) and
        // 0x40 give false.
        return cmd >= ATDataProfile.CMD_FTP_LIST_REQ && cmd <= ATDataProfile.CMD_FTP_COMLETE_REQ;
    }

    /**
     * 是否是APP的文件传输回复
     * @param cmd
     * @return
     */
    public static boolean isAppSyncFileRequest(int cmd){
        // Matches the reply codes 0x40 to 0x45 inclusive; for example, 0x45 gives true and 0x25
        // gives false.
        return cmd >= ATDataProfile.CMD_FTP_LIST_RSP && cmd <= ATDataProfile.CMD_FTP_COMPLETE_RSP;
    }

    //======================================= 其他 =======================================
    public static final SimpleDateFormat timeDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    /**
     * 根据设备读取到的数据，解析成目标对象
     * @param value 设备推送的数据
     * @param broadcastId 设备广播ID
     * @return
     */
    public static ATDeviceData parseData(byte[] value,String broadcastId){
        // Stays null for null or empty input, so callers must handle a null result.
        ATDeviceData data = null;
        if(value !=null && value.length>0){
            try {
                // The unsigned conversion makes a byte such as 0xEA read as 234 rather than -22,
                // so it matches the int keys in the table.
                int cmd = ByteUtils.toUnsignedInt(value[0]);
                Class<? extends ATDeviceData> clazz = mCommandMaps.get(cmd);
                if(clazz != null) {
                    // A class without a public byte[] constructor throws NoSuchMethodException
                    // here; that is caught below and the method returns null.
                    Constructor<? extends  ATDeviceData> constructor = clazz.getConstructor(byte[].class);
                    // The whole packet, command byte included, is passed to the decoder.
                    data = constructor.newInstance(value);
                    data.setBroadcastId(broadcastId);
                }else{
                    // Unknown codes are logged in hex; for example, 0x7B logs "7B", and the packet
                    // is still returned wrapped in ATUndefinedData.
                    BleDebugLogger.printMessage(null,"failed to create ATDeviceData obj,undefined:"+ String.format("%X",cmd), 1);
                    data = new ATUndefinedData(value);
                }

            }catch (Exception e){
                // Any reflection failure, including an exception thrown inside a decoder's
                // constructor, returns null rather than ATUndefinedData.
                return null;
            }
        }
        return data;
    }
    /**
     * One entry per device, overwritten on each cacheDeviceData call. The concurrent map lets
     * several threads read and write it.
     */
    private static Map<String,String> mDataCacheMap = new ConcurrentSkipListMap<>(); //key：蓝牙地址，value：广播id

    /**
     * True only when both strings are non-empty, the data is a filtered type, and the cached id
     * for this device equals broadcastId ignoring case. For example, after caching "AB12", a call
     * with "ab12" returns true.
     */
    public static boolean isDuplicateData(String mac,String broadcastId,ATDeviceData data){
        if(TextUtils.isEmpty(mac) || TextUtils.isEmpty(broadcastId)) return false;
        if(!isFilterData(data)) return false;
        // The colons are stripped the same way in cacheDeviceData, so both methods build the same
        // key for one address.
        String key = CommonlyUtils.formatMapKey(mac.replace(":",""));
        String destId = mDataCacheMap.get(key);
        if(TextUtils.isEmpty(destId)) return false ;
        return destId.equalsIgnoreCase(broadcastId);
    }

    /**
     * Records broadcastId as the latest id for the device and returns true. It stores nothing and
     * returns false for empty strings or unfiltered data. Calling it before isDuplicateData for
     * the same packet would make that packet look like a duplicate of itself.
     */
    public static boolean cacheDeviceData(String mac,String broadcastId,ATDeviceData data){
        if(TextUtils.isEmpty(mac) || TextUtils.isEmpty(broadcastId)) return false;
        if(!isFilterData(data)) return false;
        String key = CommonlyUtils.formatMapKey(mac.replace(":",""));
        mDataCacheMap.put(key,broadcastId);
        return true;
    }

    /**
     * Only heart-rate and sleep-report data, including their subclasses through instanceof, take
     * part in duplicate filtering; null gives false.
     */
    private static boolean isFilterData(ATDeviceData data) {
        if(null == data) return false;
        return (data instanceof ATHeartRateData)
                || (data instanceof ATSleepReportData);
    }

}
