/*
 * View callbacks for loaded user info, menstrual calendar data and request progress; all four have
 * empty default bodies, so an implementing view overrides only the ones it uses.
 */
package com.lanmenix.link.settings.womenshealth.view;

import com.lanmenix.iot.common.domain.UserInfoDomain;
import com.lanmenix.iot.common.mvp.IBaseView;
import com.lanmenix.link.settings.womenshealth.MenstrualCalendarBean;

/**
 * Description:经期视角
 */
public interface PhysiologicalPeriodView extends IBaseView {

    default void onUserInfoLoaded(UserInfoDomain userInfo) {
    }

    default void onCalendarLoaded(MenstrualCalendarBean bean) {
    }

    default void onRequestStarted() {
    }

    default void onRequestFinished() {
    }
}
