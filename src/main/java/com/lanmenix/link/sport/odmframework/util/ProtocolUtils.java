/*
 * Lazily created singleton that holds a Context set by init and forwards the app's sport
 * data-exchange events (resume, pause, stop and in-progress) to the band through BLEManager. The
 * resume, pause and stop methods copy their arguments into the matching parameter object before
 * sending it. Bind state and supported-function info are looked up by the MAC of the currently
 * bound device through BandUtil.
 */
package com.lanmenix.link.sport.odmframework.util;

import android.content.Context;
import android.text.TextUtils;

import com.lanmenix.link.sport.util.BandUtil;
import com.cylalia.ble.BLEManager;
import com.cylalia.ble.protocol.model.AppExchangeDataIngPara;
import com.cylalia.ble.protocol.model.AppExchangeDataPausePara;
import com.cylalia.ble.protocol.model.AppExchangeDataResumePara;
import com.cylalia.ble.protocol.model.AppExchangeDataStopPara;
import com.cylalia.ble.protocol.model.SupportFunctionInfo;

public class ProtocolUtils {

    private static ProtocolUtils instance;

    private Context context;

    /**
     * Synchronized so that concurrent first calls still create only one instance.
     */
    public static synchronized ProtocolUtils getInstance() {
        if (instance == null) {
            instance = new ProtocolUtils();
        }
        return instance;
    }

    /**
     * Returns null until init has been called.
     */
    public Context getContext() {
        return context;
    }

    public void init(Context context) {
        this.context = context;
    }

    /**
     * Never returns null: when no info is stored for the device, a default-constructed
     * SupportFunctionInfo comes back instead.
     */
    public SupportFunctionInfo getFunctionInfosByDb() {
        SupportFunctionInfo supportFunctionInfo = BandUtil.getSupportFunctionInfo(BandUtil.getCurrentBindDeviceMac());
        if (supportFunctionInfo == null) {
            return new SupportFunctionInfo();
        }
        return supportFunctionInfo;
    }

    /**
     * A device counts as bound when the stored MAC is neither null nor empty.
     */
    public static boolean getIsBind() {
        return !TextUtils.isEmpty(BandUtil.getCurrentBindDeviceMac());
    }

    /**
     * 应用切换回前台
     * 传输通道恢复通知
     */
    public void appSwitchRestore(int day, int hour, int minute, int second) {

        AppExchangeDataResumePara resumePara = new AppExchangeDataResumePara();
        resumePara.day = day;
        resumePara.hour = hour;
        resumePara.minute = minute;
        resumePara.second = second;

        BLEManager.appExchangeDataResume(resumePara);
    }

    /**
     * 应用切换到后台
     * 暂时传停通知
     */
    public void appSwitchPause(int day, int hour, int minute, int second) {

        AppExchangeDataPausePara pausePara = new AppExchangeDataPausePara();
        pausePara.day = day;
        pausePara.hour = hour;
        pausePara.minute = minute;
        pausePara.second = second;

        BLEManager.appExchangeDataPause(pausePara);

    }

    /**
     * 应用关闭
     * 传输通道销毁通知
     */
    public static void appSwitchDataEnd(int day, int hour, int minute, int second, int sport_type, int durations, int calories, int distance, int is_save) {
        AppExchangeDataStopPara stopPara = new AppExchangeDataStopPara();

        stopPara.day = day;
        stopPara.hour = hour;
        stopPara.minute = minute;
        stopPara.second = second;
        stopPara.sport_type = sport_type;
        stopPara.durations = durations;
        stopPara.calories = calories;
        stopPara.distance = distance;
        stopPara.is_save = is_save;
        BLEManager.appExchangeDataStop(stopPara);
    }

    /**
     * App运动过程中数据交换
     */
    public void appSwitchDataIng(AppExchangeDataIngPara dataIngPara) {
        BLEManager.appExchangeDataIng(dataIngPara);
    }


}
