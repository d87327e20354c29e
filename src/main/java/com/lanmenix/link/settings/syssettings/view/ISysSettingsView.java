/*
 * View callbacks for the chosen region site and whether a band or watch is stored.
 */
package com.lanmenix.link.settings.syssettings.view;

import com.lanmenix.iot.common.mvp.IBaseView;
import com.lanmenix.link.bean.SiteBean;

public interface ISysSettingsView extends IBaseView {

    void showSite(SiteBean siteBean);

    void showWearableState(boolean show);
}
