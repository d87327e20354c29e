/*
 * Presenter for the drink-water reminder: getDrink reads the reminder settings from the inherited
 * device-config card, and setDrink writes a bean back, reporting syncSuccess or syncFail only
 * while a view is attached.
 */
package com.lanmenix.link.sport.modules.coolplay.mvp;

import com.lanmenix.iot.common.http.AGException;
import com.lanmenix.iot.common.model.DrinkWaterReminderBean;
import com.lanmenix.link.sport.base.CommonCardPresenter;
import com.lanmenix.link.sport.odmframework.callback.BaseCallback;

public class CoolDrinkPresent extends CommonCardPresenter<IDiaPlatView> {
    public DrinkWaterReminderBean getDrink(){
        return getDeviceConfigPresenterCard().getDrinkWaterReminder();
    }

    public void setDrink(DrinkWaterReminderBean drinkWaterReminderBean){
        // Both the success and the failure callback are ignored if the view has detached.
        getDeviceConfigPresenterCard().setDrinkWaterReminder(drinkWaterReminderBean, new BaseCallback() {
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
}
