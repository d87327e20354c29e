/*
 * Presenter for the not-disturb screen that reads and writes device settings through
 * getDeviceConfigPresenter: do-not-disturb, screen brightness and the activity switches. Each
 * setter passes a BaseCallback that reports to the view only while it is still attached, success
 * as showProgress and failure as hideProgress. CoolNotDisturbActivity treats showProgress as
 * saved-and-close and hideProgress as a failure toast.
 */
package com.lanmenix.iot.bracelet.setting.healthreminder;

import com.lanmenix.iot.bracelet.base.CommonCardPresenter;
import com.lanmenix.iot.bracelet.detail.view.IDiaPlatView;
import com.lanmenix.iot.common.dao.BaseCallback;
import com.lanmenix.iot.common.http.AGException;
import com.lanmenix.iot.common.model.ActivitySwitchBean;
import com.lanmenix.iot.common.model.DoNotDisturb;
import com.lanmenix.iot.common.model.ScreenBrightness;

public class CoolNotDiPlresent extends CommonCardPresenter<IDiaPlatView>  {


    public DoNotDisturb getDoNotDisturb() {
        // CoolNotDisturbActivity calls this both when it loads and again when checking for changes
        // on exit.
        return getDeviceConfigPresenter().getDoNotDisturb();
    }

    public void setScreenBrightness(ScreenBrightness screenBrightness){
        // Same callback shape as the other setters; a view that has detached gets no report.
        getDeviceConfigPresenter().setBrightness(screenBrightness, new BaseCallback() {
            @Override
            public void onSuccess2(Object o) {
                if (isAttachView()) {
                    getView().showProgress();
                }
            }

            @Override
            public void onError2(AGException e) {
                if (isAttachView()) {
                    getView().hideProgress();
                }
            }
        });
    }

    public void setDoNotDisturb(DoNotDisturb doNotDisturb) {
        getDeviceConfigPresenter().setDoNotDisturb(doNotDisturb, new BaseCallback() {
            @Override
            public void onSuccess2(Object o) {
                if (isAttachView()) {
                    getView().showProgress();
                }
            }

            @Override
            public void onError2(AGException e) {
                if (isAttachView()) {
                    getView().hideProgress();
                }
            }
        });
    }

    public ActivitySwitchBean getActivitySwitch(){
        return getDeviceConfigPresenter().getActivitySwitch();

    }

    public void setActivitySwitch(ActivitySwitchBean activitySwitchBean){
        getDeviceConfigPresenter().setActivitySwitch(activitySwitchBean, new BaseCallback() {
            @Override
            public void onSuccess2(Object o) {
                if (isAttachView()) {
                    getView().showProgress();
                }
            }

            @Override
            public void onError2(AGException e) {
                if (isAttachView()) {
                    getView().hideProgress();
                }
            }
        });
    }

    public boolean isSportAutoIdentify() {
        ActivitySwitchBean bean = getDeviceConfigPresenter().getActivitySwitch();
        // Either auto-detection flag at exactly 1 counts as on; any other values for both give
        // false.
        if (bean.autoIdentifySportRun == 1 || bean.autoIdentifySportWalk == 1) {
            return true;
        }
        return false;
    }

    public ScreenBrightness getScreenBrightness(){
        return getDeviceConfigPresenter().getBrightness();
    }

}
