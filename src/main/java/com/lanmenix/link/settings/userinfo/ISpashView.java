package com.lanmenix.link.settings.userinfo;

import com.lanmenix.iot.common.http.AGException;
import com.lanmenix.iot.common.model.StartupPageBean;
import com.lanmenix.iot.common.mvp.IBaseView;

/**
 * Callbacks for a splash screen: startup page data, an error while fetching it, the picture and
 * target URL to show, and a notice once the splash has been shown.
 */
public interface ISpashView extends IBaseView {

    void showStartupPage(StartupPageBean startupPageBean);

    void showSplashError(AGException e);

    void showSplashContent(String splashPicUrl, String splashUrl);

    void onSplashShown();

}
