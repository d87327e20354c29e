/*
 * Presenter for the region picker. It loads the site list for a language and looks up the country
 * by IP. Each result reaches the IInitRegionView only if it is still attached. Both subscriptions
 * are tied through AutoDispose to the view's lifecycle owner, so a view must be attached when
 * either method is called. The activity calls loadRegions first and triggers locateByIp once the
 * list has arrived.
 */
package com.lanmenix.link.settings.userinfo;

import com.lanmenix.iot.common.log.LogPath;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.mvp.BasePresenter;
import com.lanmenix.iot.common.network.BaseObserver;
import com.lanmenix.iot.common.rx.AutoDisposeUtils;
import com.lanmenix.link.api.locate.LocationApiHelper;
import com.lanmenix.link.util.RegionUtils;

import java.util.List;

public class InitRegionPresenter extends BasePresenter<IInitRegionView> {

    /**
     * On success the country code is logged and forwarded. On failure it is only logged, and the
     * selection from the saved region stays.
     */
    public void locateByIp() {
        LocationApiHelper.getLocationByIp()
                .as(AutoDisposeUtils.autoDispose(getView().getLifecycleOwner()))

                .subscribe(new BaseObserver<String>() {
                    @Override
                    public void onSuccess(String countryCode) {
                        handleCountryCode(countryCode);
                    }

                    public void handleCountryCode(String countryCode) {
                        if(isAttachView()){
                            LogUtil.debugCallerAndSave("locateByIp countryCode: " + countryCode, LogPath.logDir);
                            getView().showLocatedCountry(countryCode);
                        }
                    }

                    @Override
                    public void onFailed(int errorCode, String errorMessage) {
                        LogUtil.errorAndSave("locateByIp failed -> errCode: " + errorCode + ", errMsg: " + errorMessage, LogPath.logDir);
                    }
                });

    }

    /**
     * Only a success handler is passed; results go through onRegionsLoaded.
     */
    public void loadRegions(String language) {

        RegionUtils.fetchSiteList(language)
                .as(AutoDisposeUtils.autoDispose(getView().getLifecycleOwner()))
                .subscribe(this::onRegionsLoaded);
    }

    private void onRegionsLoaded(List siteList) throws Exception {
        if(isAttachView()){
            getView().showSiteList(siteList);
        }
    }

}
