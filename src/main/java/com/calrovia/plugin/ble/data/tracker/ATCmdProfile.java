/*
 * Defines the device protocol's command codes as plain int constants, with no methods or state.
 * Most codes fit in one byte, which matches the single byte that ATBuriedPointData.parse reads
 * into cmd. REAL_TIME_MEASURE_DATA, PushFile, PushFileCancel and PushPairingMsg lie at 0xff00 and
 * above, outside that range. Every value is distinct except 0xC3, which both
 * DataScaleWeightOfWechat and DataQueryResultsOfA5 hold. Mapping a value back to a name cannot
 * tell those two apart, and a switch using both as case labels does not compile.
 */
package com.calrovia.plugin.ble.data.tracker;

public class ATCmdProfile {
    /** Unknown **/
    public static final int Unknown                                 = 0;
    /** 自定义的数据 **/
    public static final int REAL_TIME_MEASURE_DATA                  = 0xfffd;
    /** push file **/
    public static final int PushFile                                = 0xffff;
    /** push file cancel **/
    public static final int PushFileCancel                          = 0xfffe;
    /** 绑定相关 **/
    public static final int PushPairingMsg                         = 0xff00;
    /**  上传成功 **/
    public static final int DataResponseOfA5                        = 0x01;
    /**  来电上报 **/
    public static final int PushCallMessageOfA5                     = 0x02;
    /**  短信上报 **/
    public static final int PushAncsMessageOfA5                     = 0x03;
    /**  小时计步数据上传 **/
    public static final int DataHourStepOfWechat                   = 0xC9;
    /**  每日计步数据上传 **/
    public static final int DataDayStepOfWechat                    = 0xCA;
    /**  小时记步数据上传 **/
    public static final int DataHourStepOfNewWechat                 = 0x82;
    /**  天记步数据上传 **/
    public static final int DataDayStepOfNewWechat                  = 0x8b;
    /**  天记步数据确认 **/
    public static final int DataConfirmOfNewWechat                  = 0x8c;
    /**  睡眠数据上传 **/
    public static final int DataSleepOfWechat                      = 0xCE;
    /**
     * The other OfWechat codes in this class are 0x98, 0x99, 0xC3, 0xC7, 0xC9, 0xCA and 0xCE,
     * while the NewWechat ones take values from 0x80 to 0x8C.
     */
    public static final int DataScaleInfoOfWechat                  = 0xCC;
    /**  血糖仪信息查询上报 **/
    public static final int DataGlucoseMeterInfoOfWechat           = 0x98;
    /**  血糖仪血糖值上传 **/
    public static final int DataGlucoseMeterOfWechat               = 0x99;
    /**  体重 **/
    public static final int DataScaleWeightOfWechat                = 0xC3;
    /**  小时记步数据上传 **/
    public static final int DataHourStepOfA5                        = 0x57;
    /**
     * Fills the gap between DataDeviceInfoOfA5 (0x50) and DataSleepOfA5 (0x52); the A5 step,
     * sleep, heart-rate and statistics codes cluster in 0x50 to 0x5A.
     */
    public static final int DataDayStepOfA5                         = 0x51;
    /**
     * 0x72 and 0x73 lie inside the 0x70 to 0x7F block, where Data and Push names alternate, so the
     * prefix cannot be read off the value alone.
     */
    public static final int DataRunningStatusOfA5                   = 0x72;
    public static final int DataRunningHeartRateOfA5                = 0x73;
    /**  设备当前状态上传 **/
    public static final int DataDeviceStatusOfA5                    = 0xEB;
    /**  获取新的日志信息 **/
    public static final int DataLogInfoOfA5                         = 0xEA;
    /**  运动心率数据上传 **/
    public static final int DataExerciseHeartRateOfA5               = 0xE5;
    /**  血氧检测数据上传 **/
    public static final int DataBloodOxygenofA5                     = 0x65;
    /**
     * 0x64 and DataBloodOxygenofA5 (0x65) sit just below PushQueryConfigOfA5 (0x66).
     */
    public static final int DataSwimmingLapsOfA5                    = 0x64;
    /**
     * 0x7F is the top of the 0x70 to 0x7F block, and no other constant here takes it.
     */
    public static final int DataRunningCaloriesOfA5                 = 0x7F;
    /**
     * One above DataGsensorOfA5 (0xE8), so the two sensor codes stay adjacent within the 0xE1 to
     * 0xEB run.
     */
    public static final int DataNewGsensorOfA5                      = 0xE9;
    /**  设备信息查询上传 **/
    public static final int DataDeviceInfoOfA5                      = 0x50;
    /**  睡眠数据上传 **/
    public static final int DataSleepOfA5                           = 0x52;
    /**  获取精细计步数据 **/
    public static final int DataDetailStepOfA5                      = 0x58;
    /**  配对随机码上传信息查询 **/
    public static final int DataPairRandomCodeOfA5                  = 0x7b;
    /**  运动结束状态上传 **/
    public static final int DataExerciseNotifyOfA5                  = 0xE1;
    /**
     * 0xC2 sits beside DataMoodRecordOfA5 (0xC1) and DataRemoteControlCmdOfA5 (0xC0), in the same
     * 0xC0 range that the OfWechat codes also use.
     */
    public static final int DataKchiingReminderConfirmOfA5          = 0xC2;
    /**  运动计步数据上传 **/
    public static final int DataExerciseOfA5                        = 0xE2;
    /**  配对确认指令 **/
    public static final int DataPairConfirmOfA5                     = 0xE3;
    /**  运动速度数据上传 **/
    public static final int DataExerciseSpeedOfA5                   = 0xE4;
    /**  情绪记录指令 **/
    public static final int DataMoodRecordOfA5                      = 0xC1;
    /**  运动卡路里数据上传 **/
    public static final int DataExerciseCaloriesOfA5                = 0xE6;
    /**  请求快捷操作指令 **/
    public static final int DataRemoteControlCmdOfA5                = 0xC0;
    /**  心率检测心率值上传 **/
    public static final int DataHeartRateOfA5                       = 0x53;
    public static final int DataGsensorOfA5                         = 0xE8;
    /**  心率区间检测数据上传 **/
    public static final int DataHeartRateStatisticOfA5              = 0x75;
    /**  查询结果上报 **/
    public static final int DataQueryResultsOfA5                    = 0xC3;
    /**  配置项查询上传 **/
    public static final int DataConfigInfoOfA5                      = 0x67;
    /** 睡眠明细上传 **/
    public static final int DataSleepTimeOfA5                          = 0x5A;
    /**  统计数据上传 **/
    public static final int DataStatisticalOfA5                     = 0x59;
    /**
     * A separate value from PushHeartRateRangeWithAgeOfA5 (0x74), although both names refer to
     * heart-rate ranges.
     */
    public static final int PushHeartRateRangeOfA5                     = 0x71;
    /** 设备反馈计步目标 **/
    public static final int PushTargetStepOfA5                         = 0x70;
    public static final int PushAnitlostOfA5                           = 0x6f;
    /** 下发静息心率自动检测时段 **/
    public static final int PushHeartRateDetectOfA5                    = 0x6d;
    /**
     * A distinct code from PushHeartRateDetectOfA5 (0x6d), so the two values are not
     * interchangeable.
     */
    public static final int PushNewHeartRateDetectOfA5                 = 0x76;
    public static final int PushSedentaryReminderOfA5                  = 0x6e;
    public static final int PushNightModeOfA5                          = 0x77;
    public static final int PushDistanceFormatOfA5                     = 0x78;
    public static final int PushTimeFormatOfA5                         = 0x79;
    public static final int PushWearingStyleOfA5                       = 0x7A;
    public static final int PushHeartRateRangeWithAgeOfA5              = 0x74;

    /**
     * 0x7c to 0x7e continue the 0x70 to 0x7F block; the NewWechat codes declared between them
     * start at 0x80, just past it.
     */
    public static final int PushActiveMinutesOfA5                    = 0x7c;
    public static final int DataDeviceInfoOfNewWechat                = 0x80;
    public static final int DataSleepOfNewWechat                     = 0x83;
    public static final int PushScreenModeOfA5                       = 0x7d;
    public static final int PushCustomPagesOfA5                      = 0x7e;
    public static final int PushHeartRateAlertOfA5                   = 0xa8;
    public static final int DataDeviceInfoOfWechat                     = 0xC7;
    public static final int PushUserInfoOfA5                           = 0x68;
    public static final int PushAlarmClockOfA5                         = 0x69;
    public static final int PushCallReminderOfA5                       = 0x6a;

    /**
     * The lowest A5 push code in the 0x66 to 0x7E range.
     */
    public static final int PushQueryConfigOfA5                        = 0x66;



    /**  数据异常**/
    public static final int Exception                                 = 0xFF;
    /**
     * Every code this class places in 0xA0 to 0xAF carries a Push name, this one included.
     */
    public static final int PushSportsInfoA5                          = 0xAB;
    public static final int PushEncourageTargetOfA5                    = 0xA5;
    public static final int PushStartingStepThresholdOfA5              = 0xA0;
    public static final int PushEventReminderOfA5                      = 0xA3;
    public static final int PushAutoRecognitionOfA5                    = 0xA2;

    public static final int PushDiaStyleOfA5                           = 0xA1;

    public static final int PushWetherInfoOfA5                         = 0xA6;

    public static final int PushGpsStateOfA5                           = 0xA7;

    public static final int PushControlStatusOfA5                      = 0xA9;
    public static final int PushLanguageOfA5                           = 0xAA;
    public static final int PushSwimmingInfoOfA5                       = 0xAC;
    public static final int PushFunctionStateOfA5                      = 0xAD;
    public static final int PushSportRequestOfA5                      = 0xAF;
    public static final int PushBehaviorReminderOfA5                  = 0xB0;
    /**
     * 0xB0 to 0xB8 form an unbroken run of Push codes, from PushBehaviorReminderOfA5 to
     * PushCustomReminderOfA5.
     */
    public static final int PushDeviceMessageOfA5                     = 0xB1;

    public static final int PushMoodRecordOfA5                        = 0xB2;
    public static final int PushQuietModeOfA5                         = 0xB3;
    public static final int PushKchiingReminderOfA5                   = 0xB4;
    public static final int PushNewUserInfoOfA5                       = 0xB5;
    public static final int PushAppidMessageOfA5                       = 0xB6;

    /**
     * Kept apart from PushKchiingReminderOfA5 (0xB4) and DataKchiingReminderConfirmOfA5 (0xC2),
     * the other two codes with Kchiing in their names.
     */
    public static final int PushKchiingReminderQueryOfA5               = 0xB7;

    public static final int PushCustomReminderOfA5                     = 0xB8;


    /** 固件升级指令 */
    public static final int CMD_FTP_LIST_REQ   = 0x20; // 查询文件列表
    /**
     * The six FTP codes run from 0x20 to 0x25 without gaps, in the order list, file, begin,
     * confirm, stop, complete given by their names.
     */
    public static final int CMD_FTP_FILE_REQ   = 0x21; // 文件内容申请
    public static final int CMD_FTP_BEGIN_REQ  = 0x22;// 开始发送文件
    public static final int CMD_FTP_CONFIRM_REQ  = 0x23; // 传输确认
    public static final int CMD_FTP_STOP_REQ   = 0x24; // 停止传输
    /**
     * Closes the FTP run; no other constant here falls in 0x20 to 0x2F, so these values cannot
     * collide with the data or push codes.
     */
    public static final int CMD_FTP_COMLETE_REQ = 0x25;  // 完成传输

    /** 表盘相关 **/
    public static final int PushDialInfo                      = 0xF9;
    /** 音乐相关 **/
    public static final int PushMusicInfo                      = 0xF2;

}
