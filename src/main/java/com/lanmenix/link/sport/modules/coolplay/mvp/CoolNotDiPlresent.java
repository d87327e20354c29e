/*
 * Presenter for a settings card covering do-not-disturb, screen brightness, watch dial, activity
 * auto-detection and display orientation. Every getter reads straight from the inherited
 * device-config card. Every setter passes its value to the card with a callback that maps success
 * and failure onto the same two view methods, syncSuccess and syncFail. The view therefore cannot
 * tell from the callback which setting was saved, and a reply that arrives after the view detaches
 * is dropped.
 */
package com.lanmenix.link.sport.modules.coolplay.mvp;

import com.lanmenix.iot.common.http.AGException;
import com.lanmenix.iot.common.model.ActivitySwitchBean;
import com.lanmenix.iot.common.model.DoNotDisturb;
import com.lanmenix.link.sport.base.CommonCardPresenter;
import com.lanmenix.link.sport.odmframework.callback.BaseCallback;
import com.cylalia.ble.protocol.model.ScreenBrightness;

public class CoolNotDiPlresent extends CommonCardPresenter<IDiaPlatView> {

    public DoNotDisturb getDoNotDisturb(){
        return getDeviceConfigPresenterCard().getDoNotDisturb();
    }

    public ScreenBrightness getScreenBrightness(){
        return getDeviceConfigPresenterCard().getBrightness();
    }


    public int getDialIndex(){
        return getDeviceConfigPresenterCard().getWatchDialIndex();
    }

    /**
     * dialIndex is passed through unchanged; getDialIndex reads the card's watch-dial index back.
     */
    public void setDial(final int dialIndex){

        getDeviceConfigPresenterCard().setDial(dialIndex, new BaseCallback() {
            @Override
            public void success(Object o) {
                if(isAttachView()){
                    getView().syncSuccess();
                }

            }

            @Override
            public void error(AGException e) {
                if(isAttachView()){
                    getView().syncFail();
                }
            }
        });

    }


    /**
     * The DoNotDisturb object is handed to the card as given, with no check of its fields here.
     */
    public void setDisturbMode(final DoNotDisturb doNotDisturb){
        getDeviceConfigPresenterCard().setDisturbMode(doNotDisturb, new BaseCallback() {
            @Override
            public void success(Object o) {
                if(isAttachView()){
                    getView().syncSuccess();
                }
            }

            @Override
            public void error(AGException e) {
                if(isAttachView()){
                    getView().syncFail();
                }
            }
        });
    }

    public void setBrightness(final ScreenBrightness screenBrightness){
        getDeviceConfigPresenterCard().setBrightness(screenBrightness, new BaseCallback() {
            @Override
            public void success(Object o) {
                if(isAttachView()){
                    getView().syncSuccess();
                }
            }

            @Override
            public void error(AGException e) {
                if(isAttachView()){
                    getView().syncFail();
                }
            }
        });
    }

    public ActivitySwitchBean getActivitySwitch(){
        return getDeviceConfigPresenterCard().getActivitySwitch();
    }

    public void setActivitySwitch(final ActivitySwitchBean activitySwitchBean){
        getDeviceConfigPresenterCard().setActivitySwitch(activitySwitchBean, new BaseCallback() {
            @Override
            public void success(Object o) {
                if(isAttachView()){
                    getView().syncSuccess();
                }
            }

            @Override
            public void error(AGException e) {
                if(isAttachView()){
                    getView().syncFail();
                }

            }
        });
    }

    /**
     * Auto-detection counts as on if either running or walking detection equals 1. Both must
     * differ from 1 for the result to be false.
     */
    public boolean isOpenActivitySwitch(){
        ActivitySwitchBean activitySwitch = getDeviceConfigPresenterCard().getActivitySwitch();

        return activitySwitch.autoIdentifySportRun==1 || activitySwitch.autoIdentifySportWalk==1;


    }

    /**
     * Uses the same rule as isOpenHorizontalMode in BandDeviceManagerPresenter: display mode 1
     * means horizontal.
     */
    public boolean isHorizontalMode(){
        return getDeviceConfigPresenterCard().getDisplayMode()==1;
    }

}
