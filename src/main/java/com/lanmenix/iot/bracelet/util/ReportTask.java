/*
 * Background task that reads a device's current settings through DeviceConfigPresenterCard and
 * stored user preferences, then reports each setting's on/off state through
 * DeviceManagerAnchorUtil. The presenter is looked up with DeviceManagerAnchorUtil.bleDevice and
 * then given this task's device field. MAC-keyed preferences also use the static bleDevice, so
 * both must be set first. Which settings are reported depends on whether
 * DeviceManagerAnchorUtil.deviceType is "MuXing", and nothing runs after completion.
 */
package com.lanmenix.iot.bracelet.util;

import com.lanmenix.iot.bracelet.contract.configs.ScreenDisplayConfig;
import com.lanmenix.iot.bracelet.detail.presenter.DeviceConfigPresenterCard;
import com.lanmenix.iot.common.devices.BleDevice;
import com.lanmenix.iot.common.domain.NoticeDomain;
import com.lanmenix.iot.common.model.ActivitySwitchBean;
import com.lanmenix.iot.common.model.HeartCheckBean;
import com.lanmenix.iot.common.model.UnitBean;
import com.lanmenix.iot.common.utils.AsyncTaskUtil;

class ReportTask implements AsyncTaskUtil.IAsyncTaskCallBack {
    /**
     * Set by the caller before execution and passed to setDevice on the presenter.
     */
    BleDevice device;

    @Override
    public Object doInBackground(String... saves) {
        // The saves arguments are not read; all input comes from the presenter, the device field
        // and SPForUser.
        DeviceConfigPresenterCard configPresenter = DeviceConfigPresenterCard.getInstance(DeviceManagerAnchorUtil.bleDevice);
        configPresenter.setDevice(device);

        DeviceManagerAnchorUtil.reportInCallRemind(configPresenter.isCallOn());
        DeviceManagerAnchorUtil.reportScreenOffRemind(SPForUser.isMsgReminderOnScreenOff(DeviceManagerAnchorUtil.bleDevice.getMac()));
        NoticeDomain noticeDomain = configPresenter.getNotice();
        // Without notice settings, the main message switch and the nine per-app switches are not
        // reported at all.
        if(noticeDomain!=null){
            DeviceManagerAnchorUtil.reportMsgRemindMainSwitch(noticeDomain.onOff);
            DeviceManagerAnchorUtil.reportAppMsgRemind("SMS",noticeDomain.isMsgonOff());
            DeviceManagerAnchorUtil.reportAppMsgRemind("WeChat",noticeDomain.isWxonOff());
            DeviceManagerAnchorUtil.reportAppMsgRemind("QQ",noticeDomain.isQQonOff());
            DeviceManagerAnchorUtil.reportAppMsgRemind("Facebook",noticeDomain.isFacebookonOff());
            DeviceManagerAnchorUtil.reportAppMsgRemind("Twitter",noticeDomain.isTwitteronOff());
            DeviceManagerAnchorUtil.reportAppMsgRemind("Line",noticeDomain.isLineOnOff());
            DeviceManagerAnchorUtil.reportAppMsgRemind("Gmail",noticeDomain.isGmailOnOff());
            DeviceManagerAnchorUtil.reportAppMsgRemind("KakaoTalk",noticeDomain.isKakaoTalkOnOff());
            DeviceManagerAnchorUtil.reportAppMsgRemind("WhatsApp",noticeDomain.isWhatsapponOff());
        }
        DeviceManagerAnchorUtil.reportLongSitRemind(configPresenter.getLongSit().isOnOff());

        DeviceManagerAnchorUtil.reportDrinkWaterRemind(configPresenter.getDrinkWaterReminder().isOnOff());

        HeartCheckBean heartCheckBean = configPresenter.getHeartCheck();
        // The interval, upper limit and lower limit each count as on whenever they differ from
        // HeartCheckBean.OFF.
        DeviceManagerAnchorUtil.reportHeartRateCheck(heartCheckBean.getInterval()!= HeartCheckBean.OFF);

        DeviceManagerAnchorUtil.reportHighHeartRateRemind(heartCheckBean.getMax()!= HeartCheckBean.OFF);
        DeviceManagerAnchorUtil.reportLowHeartRateRemind(heartCheckBean.getMin()!= HeartCheckBean.OFF);
        if("MuXing".equals(DeviceManagerAnchorUtil.deviceType)){
            DeviceManagerAnchorUtil.reportNoDisturbRemind(configPresenter.isDoNotDisturbOn());
            // Each switch in this branch counts as on only for the exact value compared: 170 for
            // the hand-raise switch, 1 for the two auto-identify flags, 3 for brightness, 0 for
            // language and 1 for each unit.
            DeviceManagerAnchorUtil.reportUpHandLight(configPresenter.getUpHandGesture().onOff == 170);
            ActivitySwitchBean activitySwitchBean = configPresenter.getActivitySwitch();
            DeviceManagerAnchorUtil.reportAutoIdentifyWalkSport(activitySwitchBean.autoIdentifySportWalk==1);
            DeviceManagerAnchorUtil.reportAutoIdentifyRunSport(activitySwitchBean.autoIdentifySportRun==1);
            DeviceManagerAnchorUtil.reportBrightnessControl(configPresenter.getBrightness().autoAdjustNight == 3);

            UnitBean unitBean = configPresenter.getUnits();
            DeviceManagerAnchorUtil.reportSystemLanguage(unitBean.language == 0);
            DeviceManagerAnchorUtil.reportLengthUnitForKm(unitBean.dist==1);
            DeviceManagerAnchorUtil.reportWeightUnitForKg(unitBean.weight==1);
            // 菜单项：10 天气，7 第二表盘，6 音乐，12 找手机
            for(int item:SPForUser.getMenuList(DeviceManagerAnchorUtil.bleDevice.getMac()).items){
                // Only menu items that are present are reported, always as on; a missing item
                // sends no off event, and a repeated item is reported again.
                if(item == 10){
                    DeviceManagerAnchorUtil.reportWeatherControl(true);
                }
                if(item == 7){
                    DeviceManagerAnchorUtil.reportSecondWatchControl(true);
                }
                if(item == 6){
                    DeviceManagerAnchorUtil.reportMusicControl(true);
                }
                if(item == 12){
                    DeviceManagerAnchorUtil.reportFindPhone(true);
                }
            }
            // Portrait is reported as on, and any other display mode as off.
            DeviceManagerAnchorUtil.reportVerticalScreenDisplay(configPresenter.getDisplayMode2() == ScreenDisplayConfig.SCREEN_ORIENTATION_PORTRAIT);
        }else {
            // Outside MuXing, these four switches come from presenter booleans, and each is
            // reported as on or off.
            DeviceManagerAnchorUtil.reportFindPhone(configPresenter.isFindPhoneOn());
            DeviceManagerAnchorUtil.reportMusicControl(configPresenter.isMusicOn());
            DeviceManagerAnchorUtil.reportTakePhotoControl(configPresenter.isRemoteShooting());
            DeviceManagerAnchorUtil.reportWeatherControl(configPresenter.isWeatherOn());
        }
        // onPostExecute is empty, so this null result is not used.
        return null;
    }

    @Override
    public void onPostExecute(Object obj) {
    }
}
