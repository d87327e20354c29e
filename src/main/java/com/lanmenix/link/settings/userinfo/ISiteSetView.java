package com.lanmenix.link.settings.userinfo;

import com.lanmenix.iot.common.http.AGException;
import com.lanmenix.iot.common.mvp.IBaseView;
import com.lanmenix.link.bean.SiteBean;

import java.util.List;

/**
 * Callbacks for a site-setting screen: the selectable sites, and then either completion of the
 * change or the AGException it failed with.
 */
public interface ISiteSetView extends IBaseView {

    void showSiteList(List<SiteBean> siteBeans);

    void onSiteSetFinished();

    void showSiteSetError(AGException e);

}
