/*
 * View callback that hands a list of country codes to the screen for display.
 */
package com.lanmenix.aiot.activity.share.view;

import com.lanmenix.aiot.activity.share.bean.CountryCodeBean;
import com.lanmenix.iot.common.mvp.IBaseView;

import java.util.List;

public interface IDeviceShareCountryCodeView extends IBaseView {
    void showCountryCodes(List<CountryCodeBean> countryCodes);
}
