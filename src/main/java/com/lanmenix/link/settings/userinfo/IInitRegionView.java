package com.lanmenix.link.settings.userinfo;

import com.lanmenix.iot.common.mvp.IBaseView;
import com.lanmenix.link.bean.SiteBean;

import java.util.List;

/**
 * Callbacks for the first-run region picker: the site list to offer, and the region code located
 * by IP.
 */
public interface IInitRegionView extends IBaseView {
    void showSiteList(List<SiteBean> siteBeans);
    void showLocatedCountry(String regionCode);

}
