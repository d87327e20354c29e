/*
 * Drives one app-started sport session on a connected band over BLE. startRun stamps the start
 * time, builds the start and progress packets and sends the start command. The pause, resume,
 * progress and end commands then reuse that same start stamp. Replies and band-initiated notices
 * arrive on changCallBack, which turns them into ISportStartCallBack, ISportRunCallBack and
 * OnSportDataExchangeCallBack calls, while connCallBack and disConnRun raise a timeout if the link
 * stays broken for 15 seconds. startRun must come before the other commands because it fills the
 * packets and creates the entity that progress replies write into, and detorySport removes the
 * registrations.
 */
package com.lanmenix.link.sport.odmframework.presenter;

import android.text.format.Time;

import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.link.sport.modules.sport.entity.BandDataEntity;
import com.lanmenix.link.sport.modules.sport.other.ISportStartCallBack;
import com.lanmenix.link.sport.odmframework.callback.BaseAppExchangeDataCallBack;
import com.lanmenix.link.sport.odmframework.callback.BaseConnCallBack;
import com.lanmenix.link.sport.odmframework.util.ProtocolUtils;
import com.cylalia.ble.BLEManager;
import com.cylalia.ble.protocol.model.AppExchangeDataIngDeviceReplyData;
import com.cylalia.ble.protocol.model.AppExchangeDataIngPara;
import com.cylalia.ble.protocol.model.AppExchangeDataPauseDeviceReplyData;
import com.cylalia.ble.protocol.model.AppExchangeDataResumeDeviceReplyData;
import com.cylalia.ble.protocol.model.AppExchangeDataStartDeviceReplyData;
import com.cylalia.ble.protocol.model.AppExchangeDataStartPara;
import com.cylalia.ble.protocol.model.AppExchangeDataStopDeviceReplyData;
import com.cylalia.ble.protocol.model.DeviceNoticeAppExchangeDataPauseAppReplyData;
import com.cylalia.ble.protocol.model.DeviceNoticeAppExchangeDataPausePara;
import com.cylalia.ble.protocol.model.DeviceNoticeAppExchangeDataResumeAppReplyData;
import com.cylalia.ble.protocol.model.DeviceNoticeAppExchangeDataResumePara;
import com.cylalia.ble.protocol.model.DeviceNoticeAppExchangeDataStopAppReplyData;
import com.cylalia.ble.protocol.model.DeviceNoticeAppExchangeDataStopPara;

import java.util.ArrayList;
import java.util.List;

public class SportBandPresenter extends BaseDevicePresenterCard {

    private ISportRunCallBack sportRunCallBack;

    private ISportStartCallBack iSportStart;

    /**
     * Listeners for live band data, created lazily by setOnSportDataExchangeCallBack; it may hold
     * duplicates or null entries and stays null until the first listener is added.
     */
    private List<OnSportDataExchangeCallBack> sportDataExchangeCallBackS;

    /**
     * Start packet filled by initSwithchData; its day, hour, minute and second are sent again with
     * the pause, resume and end commands of the same session.
     */
    private AppExchangeDataStartPara switchDataAppStart = new AppExchangeDataStartPara();
    /**
     * Progress packet that carries the same start stamp; changeCmd fills its status, duration,
     * calories and distance before each send.
     */
    private AppExchangeDataIngPara switchDataAppIng = new AppExchangeDataIngPara();

    /**
     * Start moment as yyyy-MM-dd HH:mm:ss text, copied into the entity on every progress reply.
     */
    private String startTime;

    private int type;

    /**
     * Recreated on every startRun and set to null by detorySport; the progress reply writes its
     * values into this object.
     */
    private BandDataEntity dataEntity;

    /**
     * Order matters: the packets and startTime are filled before startCmd sends them, and a fresh
     * entity replaces any values left from an earlier session.
     */
    public void startRun(int type, int target_type, int target_value, ISportStartCallBack iSportStart) {
        initSwithchData(type, target_type, target_value);
        this.type = type;
        this.iSportStart = iSportStart;
        dataEntity = new BandDataEntity();
        startCmd();
    }

    private void initSwithchData(int type, int target_type, int target_value) {
        Time t = new Time(Time.getCurrentTimezone());
        t.setToNow(); // 取得系统时间。
        switchDataAppStart.day = t.monthDay; // day
        switchDataAppStart.hour = t.hour; // hours
        switchDataAppStart.minute = t.minute; // minutes
        switchDataAppStart.second = t.second; // seconds

        switchDataAppStart.sportType = type;
        switchDataAppStart.target_type = target_type;
        switchDataAppStart.target_value = target_value;
        switchDataAppStart.force_start = 1;

        // The progress packet reuses the start stamp, so every command in the session carries the
        // same four time fields.
        switchDataAppIng.day = switchDataAppStart.day;
        switchDataAppIng.hour = switchDataAppStart.hour;
        switchDataAppIng.minute = switchDataAppStart.minute;
        switchDataAppIng.second = switchDataAppStart.second;

        // Time.month counts from 0, hence the +1, and each field is padded to two digits; for
        // example month index 2, day 5 and 9:07:03 give "-03-05 09:07:03" after the year.
        startTime = t.year + "-" + String.format("%02d", t.month + 1)
                + "-" + String.format("%02d", t.monthDay)
                + " " + String.format("%02d", switchDataAppStart.hour)
                + ":" + String.format("%02d", switchDataAppStart.minute)
                + ":" + String.format("%02d", switchDataAppStart.second);
    }

    private void startCmd() {
        switchDataAppStart.force_start = 1;
        LogUtil.d("发送开始命令:" + switchDataAppStart.toString());
        // Both callbacks are unregistered and then registered again on each start, with the
        // disconnect flag cleared in between, so a restarted session begins with no break state
        // left over; the start command is sent only after the reply callback is in place.
        BLEManager.unregisterAppExchangeDataCallBack(changCallBack);
        BLEManager.registerAppExchangeDataCallBack(changCallBack);
        BLEManager.unregisterConnectCallBack(connCallBack);
        isFirstDisConnt = false;
        BLEManager.registerConnectCallBack(connCallBack);
        BLEManager.appExchangeDataStart(switchDataAppStart);
    }

    /**
     * Removes both callbacks and cancels any pending timeout; dataEntity is cleared, so startRun
     * must run again before progress data is used.
     */
    public void detorySport() {
        BLEManager.unregisterAppExchangeDataCallBack(changCallBack);
        BLEManager.unregisterConnectCallBack(connCallBack);
        handler.removeCallbacks(disConnRun);
        dataEntity = null;
    }

    /**
     * The band identifies the session for resume only by the start stamp; the outcome arrives in
     * onReplyExchangeDateResume.
     */
    public void resumeRun() {
        protocolUtils.appSwitchRestore(switchDataAppStart.day,
                switchDataAppStart.hour,
                switchDataAppStart.minute,
                switchDataAppStart.second);
    }

    /**
     * Pause is identified the same way, and its outcome arrives in onReplyExchangeDatePause.
     */
    public void pauserRun() {
        protocolUtils.appSwitchPause(switchDataAppStart.day,
                switchDataAppStart.hour,
                switchDataAppStart.minute,
                switchDataAppStart.second);
    }

    /**
     * bandStop becomes the bandActive flag (true sends 1, false sends 0), and calories, distance
     * and steps are sent as zero; stopSuccess(false) makes no listener call.
     */
    public void stopRun(boolean bandStop) {
        stopSuccess(false);
        endCmd(bandStop ? 1 : 0, 0, 0, 0);
    }

    /**
     * Set when the band announces a stop, so repeated stop notices are still answered but
     * sportStop(true) fires once; the start reply, the resume reply and the band's resume notice
     * all clear it.
     */
    private boolean isSendByBandPause = false;

    private BaseAppExchangeDataCallBack changCallBack = new BaseAppExchangeDataCallBack() {
        @Override
        public void onReplyExchangeDataStart(AppExchangeDataStartDeviceReplyData appExchangeDataStartDeviceReplyData) {
            LogUtil.d("onReplyExchangeDataStart----code=" + appExchangeDataStartDeviceReplyData.ret_code);
            handlerReplay(appExchangeDataStartDeviceReplyData.ret_code);
            isSendByBandPause = false;
        }

        @Override
        public void onReplyExchangeDateIng(AppExchangeDataIngDeviceReplyData appExchangeDataIngDeviceReplyData) {
            // Only replies with status 1 update the entity; the same instance goes to every
            // listener, so a listener that keeps it will see later packets overwrite its fields.
            if (appExchangeDataIngDeviceReplyData.status == 1) {
                int hr = appExchangeDataIngDeviceReplyData.cur_hr_value;
                dataEntity.setCurHrValue(hr);
                dataEntity.setDistance(appExchangeDataIngDeviceReplyData.distance);
                dataEntity.setStep(appExchangeDataIngDeviceReplyData.step);
                dataEntity.setCalories(appExchangeDataIngDeviceReplyData.calories);
                dataEntity.setStartTime(startTime);
                if (sportDataExchangeCallBackS != null) {
                    for (OnSportDataExchangeCallBack back : sportDataExchangeCallBackS) {
                        if (back != null) back.onDataRead(dataEntity);
                    }
                }
            }
        }

        @Override
        public void onReplyExchangeDateStop(AppExchangeDataStopDeviceReplyData appExchangeDataStopDeviceReplyData) {
            LogUtil.d("onReplyExchangeDateStop----code=" + appExchangeDataStopDeviceReplyData.toString());

            // errCode 0 means the stop was accepted; the heart-zone minutes are only logged and
            // stopSuccess(false) calls no listener, while a non-zero code reports
            // sportStop(false).
            if (appExchangeDataStopDeviceReplyData.errCode == 0) {
                LogUtil.i("heart detail burn_fat_mins = " + appExchangeDataStopDeviceReplyData.burn_fat_mins);
                LogUtil.i("heart detail limit_mins = " + appExchangeDataStopDeviceReplyData.limit_mins);
                LogUtil.i("heart detail limit_mins = " + appExchangeDataStopDeviceReplyData.aerobic_mins);
                stopSuccess(false);
            } else {
                LogUtil.d("onSysEvt_SWITCH_APP_PAUSE");
                if (sportRunCallBack != null)
                    sportRunCallBack.sportStop(false);
            }
        }

        @Override
        public void onReplyExchangeDatePause(AppExchangeDataPauseDeviceReplyData appExchangeDataPauseDeviceReplyData) {
            LogUtil.d("onReplyExchangeDatePause----code=" + appExchangeDataPauseDeviceReplyData.toString());
            // err_code 0 ends in pauseSuccess(false), which makes no call; only a failure reaches
            // the listener, as sportPause(false).
            if (appExchangeDataPauseDeviceReplyData.err_code == 0) {
                pauseSuccess(false);
            } else {
                LogUtil.d("onSysEvt_SWITCH_APP_PAUSE");
                if (sportRunCallBack != null)
                    sportRunCallBack.sportPause(false);
            }
        }

        @Override
        public void onReplyExchangeDateResume(AppExchangeDataResumeDeviceReplyData appExchangeDataResumeDeviceReplyData) {
            isSendByBandPause = false;
            LogUtil.d("onReplyExchangeDateResume----code=" + appExchangeDataResumeDeviceReplyData.toString());
            // A successful resume is silent in the same way; only a failure reports
            // sportResume(false).
            if (appExchangeDataResumeDeviceReplyData.err_code == 0) {
                resumeSuccess(false);
            } else {
                LogUtil.d("onSysEvt_SWITCH_APP_PAUSE");
                if (sportRunCallBack != null)
                    sportRunCallBack.sportResume(false);
            }
        }

        @Override
        public void onDeviceNoticeAppStop(DeviceNoticeAppExchangeDataStopPara deviceNoticeAppExchangeDataStopPara) {
            LogUtil.d("onDeviceNoticeAppStop----code=" + deviceNoticeAppExchangeDataStopPara.toString());

            //需要回复
            DeviceNoticeAppExchangeDataStopAppReplyData replyData = new DeviceNoticeAppExchangeDataStopAppReplyData();
            // The stop notice is acknowledged with err_code 0 before the duplicate check, so every
            // notice gets its reply even when the listener is not called.
            replyData.err_code = 0;
            BLEManager.replyDeviceNoticeAppExchangeDataStop(replyData);
            if (isSendByBandPause) {
                return;
            }
            isSendByBandPause = true;
            if (sportRunCallBack != null)
                sportRunCallBack.sportStop(true);
        }

        @Override
        public void onDeviceNoticeAppPause(DeviceNoticeAppExchangeDataPausePara deviceNoticeAppExchangeDataPausePara) {
            String result = "onDeviceNoticeAppPause----code=" + deviceNoticeAppExchangeDataPausePara.toString();
            LogUtil.d("手环主动发起【暂停】命令 —— 回调至app" + result);
            //需要回复
            DeviceNoticeAppExchangeDataPauseAppReplyData replyData = new DeviceNoticeAppExchangeDataPauseAppReplyData();
            replyData.err_code = 0;
            BLEManager.replyDeviceNoticeAppExchangeDataPause(replyData);

            // A pause started on the band is acknowledged first and then reported as
            // sportPause(true).
            pauseSuccess(true);
        }

        @Override
        public void onDeviceNoticeAppResume(DeviceNoticeAppExchangeDataResumePara deviceNoticeAppExchangeDataResumePara) {
            String result = "onDeviceNoticeAppPause----code=" + deviceNoticeAppExchangeDataResumePara.toString();
            // A resume from the band clears the stop guard so a later band stop is reported again,
            // then it is acknowledged and reported as sportResume(true).
            isSendByBandPause = false;
            LogUtil.d(result);
            //需要回复
            DeviceNoticeAppExchangeDataResumeAppReplyData replyData = new DeviceNoticeAppExchangeDataResumeAppReplyData();
            replyData.err_code = 0;
            BLEManager.replyDeviceNoticeAppExchangeDataResume(replyData);

            resumeSuccess(true);
        }
    };


    /**
     * Static end call that carries the start stamp and the sport type saved by startRun;
     * bandActive is the last argument.
     */
    public void endCmd(int bandActive, int calories, int disitance, int stepNum) {
        ProtocolUtils.appSwitchDataEnd(switchDataAppStart.day,
                switchDataAppStart.hour,
                switchDataAppStart.minute,
                switchDataAppStart.second,
                type,
                calories,
                disitance,
                stepNum,
                bandActive);
    }

    /**
     * Every progress send sets status 0, and the start stamp in switchDataAppIng was copied
     * earlier by initSwithchData.
     */
    public void changeCmd(int duration, int calories, int distance) {
        switchDataAppIng.status = 0;
        switchDataAppIng.duration = duration;
        switchDataAppIng.calories = calories;
        switchDataAppIng.distance = distance;
        protocolUtils.appSwitchDataIng(switchDataAppIng);
    }

    /**
     * 15000 ms: how long a broken link may last before disConnRun reports a timeout.
     */
    private static final int TIME_OUT_CONNECT = 15 * 1000;


    private BaseConnCallBack connCallBack = new BaseConnCallBack() {
        @Override
        public void onConnectSuccess(String macAddress) {
            // A reconnect clears the flag and cancels a pending timeout, so the next break starts
            // a fresh 15-second window.
            isFirstDisConnt = false;
            handler.removeCallbacks(disConnRun);
        }

        @Override
        public void onConnectBreak() {
            LogUtil.d("断线了....");
            // Only the first break after a connect or a start schedules the timeout, and later
            // breaks do not restart the clock; for example, a break at 0 s, another at 10 s and no
            // reconnect make the timeout fire at 15 s.
            if (!isFirstDisConnt) {
                isFirstDisConnt = true;
                handler.postDelayed(disConnRun, TIME_OUT_CONNECT);
            }
        }
    };

    private ISportConnectCallBack connectCallBack;

    public void setConnectCallBack(ISportConnectCallBack connectCallBack) {
        this.connectCallBack = connectCallBack;
    }

    /**
     * True from the first break until a reconnect or startCmd; it keeps disConnRun from being
     * posted more than once.
     */
    private boolean isFirstDisConnt = false;

    private Runnable disConnRun = new Runnable() {
        @Override
        public void run() {
            LogUtil.d("超时了........");
            if (connectCallBack != null) connectCallBack.connecetTimeOut();
            // After a timeout the connect callback is removed, so a later reconnect no longer
            // clears the flag or cancels anything until startCmd registers it again.
            BLEManager.unregisterConnectCallBack(connCallBack);
        }
    };

    public interface ISportConnectCallBack {
        void connecetTimeOut();
    }

    private void sportStartSuccess() {
        if (iSportStart != null)
            iSportStart.sportStartSuccess();
    }

    /**
     * These three helpers notify only for events started on the band (flag true); app-started
     * successes pass false and produce no call.
     */
    private void stopSuccess(boolean isFromBand) {
        if (sportRunCallBack != null && isFromBand)
            sportRunCallBack.sportStop(true);
    }

    private void resumeSuccess(boolean isFromBAnd) {
        if (sportRunCallBack != null && isFromBAnd)
            sportRunCallBack.sportResume(true);
    }

    private void pauseSuccess(boolean isFromBand) {
        if (sportRunCallBack != null && isFromBand)
            sportRunCallBack.sportPause(true);
    }

    /**
     * ret_code 0 reports start success, 1 a start failure and 2 a low-power start failure; any
     * other code calls nothing.
     */
    private void handlerReplay(int retCode) {
        switch (retCode) {
            case 0:
                sportStartSuccess();
                break;
            case 1:
                if (iSportStart != null)
                    iSportStart.sportStartFaild();
                break;
            case 2:
                if (iSportStart != null)
                    iSportStart.sportStartFaildByLowPower();
                break;
        }
    }


    public void setSportRunCallBack(ISportRunCallBack sportRunCallBack) {
        this.sportRunCallBack = sportRunCallBack;
    }


    /**
     * Adds without checking for duplicates or null, so a listener added twice is notified twice
     * per packet.
     */
    public void setOnSportDataExchangeCallBack(OnSportDataExchangeCallBack dataExchangeCallBack) {

        if (sportDataExchangeCallBackS == null)
            sportDataExchangeCallBackS = new ArrayList<>();

        this.sportDataExchangeCallBackS.add(dataExchangeCallBack);
    }

    public void removeDataExchangeCallBack(OnSportDataExchangeCallBack dataExchangeCallBack) {
        if (sportDataExchangeCallBackS == null || dataExchangeCallBack == null)
            return;

        for (OnSportDataExchangeCallBack d : sportDataExchangeCallBackS) {
            if (dataExchangeCallBack == d) {
                // Returning right after remove keeps the for-each loop from advancing over the
                // changed list, which would throw ConcurrentModificationException.
                sportDataExchangeCallBackS.remove(dataExchangeCallBack);
                return;
            }
        }
    }

    public interface OnSportDataExchangeCallBack {
        void onDataRead(BandDataEntity entity);
    }

    public interface ISportRunCallBack {
        void sportStop(boolean isFromBa);

        void sportResume(boolean isFromBand);

        void sportPause(boolean isFromBand);
    }
}
