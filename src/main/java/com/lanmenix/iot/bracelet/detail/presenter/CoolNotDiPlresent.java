/*
 * Presenter for do-not-disturb, screen brightness and activity switch settings, each read and
 * written through the config helper. Each setter passes its value to the helper and maps the
 * callback onto the view's onSetSuccess or onSetFailed, skipping the view when it is detached.
 * Getters return what the helper currently holds.
 */
package com.lanmenix.iot.bracelet.detail.presenter;

import com.lanmenix.iot.bracelet.base.CommonCardPresenter;
import com.lanmenix.iot.bracelet.detail.view.CoolNotDisturbView;
import com.lanmenix.iot.common.dao.DataCallback;
import com.lanmenix.iot.common.http.AGException;
import com.lanmenix.iot.common.model.ActivitySwitchBean;
import com.lanmenix.iot.common.model.DoNotDisturb;
import com.lanmenix.iot.common.model.ScreenBrightness;

public class CoolNotDiPlresent extends CommonCardPresenter<CoolNotDisturbView> {


    public DoNotDisturb getDoNotDisturb2() {
        DoNotDisturb doNotDisturb = getConfigHelper().getDoNotDisturb();
        return doNotDisturb;
    }

    public void setBrightness2(final ScreenBrightness brightness) {
        // All three setters report through the same onSetSuccess/onSetFailed pair, so the view
        // cannot tell from the callback which setting produced the result.
        getConfigHelper().setBrightness(brightness, new DataCallback() {
            @Override
            public void onSuccess(Object o) {
                if(isAttachView()) {
                    getView().onSetSuccess();
                }
            }

            @Override
            public void onFailure(AGException e) {
                if(isAttachView()) {
                    getView().onSetFailed();
                }
            }
        });
    }


    public void setDoNotDisturb(final DoNotDisturb doNotDisturb) {
        getConfigHelper().setDisturbMode(doNotDisturb, new DataCallback() {
            @Override
            public void onSuccess(Object o) {
                if(isAttachView()) {
                    getView().onSetSuccess();
                }
            }

            @Override
            public void onFailure(AGException e) {
                if(isAttachView()) {
                    getView().onSetFailed();
                }
            }
        });
    }

    public ActivitySwitchBean getActivitySwitch2() {
        return getConfigHelper().getActivitySwitch();
    }

    public void setActivitySwitch2(final ActivitySwitchBean activityConfigDomain) {
         getConfigHelper().setActivitySwitch(activityConfigDomain, new DataCallback() {
             @Override
             public void onSuccess(Object o) {
                 if (isAttachView()) {
                     getView().onSetSuccess();
                 }
             }

             @Override
             public void onFailure(AGException e) {
                 if (isAttachView()) {
                     getView().onSetFailed();
                 }
             }
         });
    }

    /**
     * True when either the run or the walk auto-detection flag equals 1; any other value, such as
     * 0, counts as off.
     */
    public boolean isAutoIdentifySport() {
        ActivitySwitchBean bean = getConfigHelper().getActivitySwitch();
        return bean.autoIdentifySportRun == 1 || bean.autoIdentifySportWalk == 1;
    }

    public ScreenBrightness getBrightness2() {
        return getConfigHelper().getBrightness();
    }
}
