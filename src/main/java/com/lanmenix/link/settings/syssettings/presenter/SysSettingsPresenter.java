/*
 * Chooses the service site for a region and tells the view whether any band or watch is stored,
 * reporting both through ISysSettingsView. updateRegion shows a site from the local default list
 * at once, then fetches a list for clueCode and runs the same match again. As a result showSite
 * can be called twice, the second time with the fetched result. loadDeviceDomains reads every
 * stored device and passes the list to the wearable check. Both subscriptions are bound to the
 * view's lifecycle owner, so the view must be attached when they start.
 */
package com.lanmenix.link.settings.syssettings.presenter;

import com.lanmenix.iot.common.db.data.devicedomain.DeviceDomainDataSourceHelper;
import com.lanmenix.iot.common.devices.DeviceType;
import com.lanmenix.iot.common.domain.DeviceDomain;
import com.lanmenix.iot.common.mvp.BasePresenter;
import com.lanmenix.iot.common.rx.AutoDisposeUtils;
import com.lanmenix.link.bean.SiteBean;
import com.lanmenix.link.settings.syssettings.view.ISysSettingsView;
import com.lanmenix.link.util.LanguageUtil;
import com.lanmenix.link.util.RegionUtils;

import java.util.List;

public class SysSettingsPresenter extends BasePresenter<ISysSettingsView> implements ISysSettingsPresenter {

    public void updateRegion(String clueCode, String regionCode) {
        // 先从默认列表选取对应的默认service center
        List<SiteBean> siteBeans = RegionUtils.getSiteList();
        // Picking from the default list first gives the view a site before the network reply
        // arrives.
        selectSiteByRegion(siteBeans, regionCode);

        RegionUtils.fetchSiteList(clueCode)
                .as(AutoDisposeUtils.autoDispose(getView().getLifecycleOwner()))
                .subscribe(siteBeans1 -> handleRegionSites(regionCode, siteBeans1));
    }

    private void handleRegionSites(String regionCode, List<SiteBean> siteBeans) throws Exception {
        selectSiteByRegion(siteBeans, regionCode);
    }

    /**
     * regionCode must be non-null because it is the receiver of the comparison. The match ignores
     * case and the first matching entry wins, so "us" matches a bean whose code is "US". When
     * nothing matches, LanguageUtil.findSite supplies the site.
     */
    private void selectSiteByRegion(List<SiteBean> siteBeans, String regionCode) {
        SiteBean site = null;
        for (SiteBean siteBean : siteBeans) {
            if (regionCode.equalsIgnoreCase(siteBean.getRegionCode())) {
                site = siteBean;
                break;
            }
        }

        if (site == null) {
            site = LanguageUtil.findSite(getView().getContext(), regionCode, null);
        }

        if (isAttachView()) {
            getView().showSite(site);
        }
    }

    public void loadDeviceDomains() {
        DeviceDomainDataSourceHelper.getInstance().loadAllDevices()
                .as(AutoDisposeUtils.autoDispose(getView().getLifecycleOwner()))
                .subscribe(deviceDomains -> updateWearableState(deviceDomains));
    }

    private void updateWearableState(List<DeviceDomain> deviceDomainList) throws Exception {
        // A null list makes no view call at all. Otherwise the flag turns true at the first BAND
        // or WATCH device and stays false for an empty list.
        if (deviceDomainList != null) {
            boolean showWearable = false;
            for (DeviceDomain device : deviceDomainList) {
                if (device.getDeviceType() == DeviceType.BAND.toInt()
                        || device.getDeviceType() == DeviceType.WATCH.toInt()) {
                    showWearable = true;
                    break;
                }
            }
            getView().showWearableState(showWearable);
        }
    }
}
