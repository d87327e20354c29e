/*
 * Presents the site list and the region change for the region screen. loadSites fetches the sites
 * for a language and hands them to showSiteList. submitRegion asks for the change and reports
 * onSiteSetFinished on success, or showSiteSetError otherwise. Both subscriptions are scoped
 * through AutoDisposeUtils to the view's lifecycle owner, so a view must be attached when they are
 * called.
 */
package com.lanmenix.link.settings.userinfo;

import android.content.Context;

import com.lanmenix.iot.common.mvp.BasePresenter;
import com.lanmenix.iot.common.rx.AutoDisposeUtils;
import com.lanmenix.link.bean.SiteBean;
import com.lanmenix.link.util.RegionUtils;

import java.util.List;

public class RegionSetPresenter extends BasePresenter<ISiteSetView> {
    
    public void loadSites(String languageCode, Context context) {
        RegionUtils.fetchSiteList(languageCode).as(AutoDisposeUtils.autoDispose(getView().getLifecycleOwner())).subscribe(this::onSitesLoaded);
    }
    
    private void onSitesLoaded(List<SiteBean> sites) throws Exception {
        if (isAttachView()) {
            getView().showSiteList(sites);
        }
        
    }
    
    public void submitRegion(String regionCode) {
        RegionUtils.changeRegion(regionCode).as(AutoDisposeUtils.autoDispose(getView().getLifecycleOwner())).subscribe(this::onRegionUpdated, this::onRegionUpdateError);
    }
    
    /**
     * Results that arrive after the view detached are dropped silently.
     */
    private void onRegionUpdated(Boolean success) throws Exception {
        if (!isAttachView()) {
            return;
        }
        
        // A false result is reported like a failure, with no exception object.
        if (success) {
            getView().onSiteSetFinished();
        } else {
            getView().showSiteSetError(null);
        }
    }
    
    private void onRegionUpdateError(Throwable throwable) throws Exception {
        if (!isAttachView()) {
            return;
        }
        
        // The throwable is not passed on; the view only learns that the change failed.
        getView().showSiteSetError(null);
    }
}
