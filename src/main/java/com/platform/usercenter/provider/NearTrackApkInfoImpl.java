/*
 * Gives the tracking SDK its device and account identity: client id, area code, region, SSO id and
 * open ids. Both id getters read the same client id, the SSO id comes from the injected near-track
 * API, and the area code combines the device region mark with an availability flag from a provider
 * looked up by route.
 */
package com.platform.usercenter.provider;

import com.alibaba.android.arouter.launcher.ARouter;
import com.heytap.nearx.track.ApkBuildInfo;
import com.heytap.nearx.track.OpenId;
import com.heytap.nearx.track.TrackAreaCode;
import com.torlevex.usercenter.api.provider.ICommonExtProvider;
import com.torlevex.usercenter.api.provider.IPublicStatisticProvider;
import com.platform.usercenter.BaseApp;
import com.platform.usercenter.basic.provider.OpenIdBean;
import com.platform.usercenter.basic.provider.OpenIdFactory;
import com.platform.usercenter.tools.device.ClientIdUtils;
import com.platform.usercenter.tools.device.UCDeviceInfoUtil;

class NearTrackApkInfoImpl implements ApkBuildInfo {

    /**
     * Region marks are compared case-insensitively in getAreaCode, so "cn" and "CN" both match.
     */
    private static final String CN_AREA = "CN";
    private static final String IN_AREA = "IN";

    private final IPublicStatisticProvider.IUcNearTrackApi mUcNearTrackApi;

    public NearTrackApkInfoImpl(IPublicStatisticProvider.IUcNearTrackApi ucNearTrackApi) {
        this.mUcNearTrackApi = ucNearTrackApi;
    }

    @Override
    public String getClientId() {
        return ClientIdUtils.getClientId(BaseApp.mContext);
    }

    @Override
    public String getLocalIdFromSD() {
        // Returns the same value as getClientId; nothing separate is read from external storage
        // here.
        return ClientIdUtils.getClientId(BaseApp.mContext);
    }

    @Override
    public TrackAreaCode getAreaCode() {
        ICommonExtProvider commonExtProvider =
                (ICommonExtProvider) ARouter.getInstance().build("/CommonBusiness/CommonExtProvider").navigation();
        boolean isProtectGdpr = false;
        if (commonExtProvider != null) {
            isProtectGdpr = commonExtProvider.isAvailable();
        }
        String region = UCDeviceInfoUtil.getRegionMark();
        // Region is checked before the GDPR flag, so a CN or IN device never maps to EU; for
        // example, region "in" gives SA, and an unmatched region with the flag false gives SEA.
        if (CN_AREA.equalsIgnoreCase(region)) {
            return TrackAreaCode.CN;
        } else if (IN_AREA.equalsIgnoreCase(region)) {
            return TrackAreaCode.SA;
        } else if (isProtectGdpr) {
            return TrackAreaCode.EU;
        } else {
            return TrackAreaCode.SEA;
        }
    }

    @Override
    public String getRegion() {
        return UCDeviceInfoUtil.getCurRegion();
    }

    @Override
    public String getSSOID() {
        return mUcNearTrackApi.getUserId();
    }

    @Override
    public OpenId getOpenId() {
        // The iterator() result is cast to OpenIdBean; a null result yields a null OpenId rather
        // than an OpenId with empty fields.
        OpenIdBean oid = (OpenIdBean) OpenIdFactory.getInstance(BaseApp.mContext).iterator();
        return oid == null ? null : new OpenId(oid.getGuid(), oid.getDuid(), oid.getOuid());
    }
}
