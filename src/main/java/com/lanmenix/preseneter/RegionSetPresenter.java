/*
 * Changes the user's region, sending it to the server when logged in, and mirrors it locally once
 * the change is accepted.
 */
package com.lanmenix.preseneter;

import com.lanmenix.iot.common.dao.DongHaDao;
import com.lanmenix.iot.common.domain.UserInfoDomain;
import com.lanmenix.iot.common.http.AGException;
import com.lanmenix.iot.common.http.AngleFitCallback;
import com.prinono.app.comm.lib.http.AngleFitDHSdk;
import com.lanmenix.iot.common.utils.SPUtils;
import com.lanmenix.CacheHelper;
import com.lanmenix.iot.common.mvp.BasePresenter;
import com.lanmenix.ui.ISiteSetView;
import com.lanmenix.iot.common.eventbus.EventBusHelper;
import com.prinono.app.comm.lib.Constant;

public class RegionSetPresenter extends BasePresenter<ISiteSetView> {


	/**
	 * Logged-out users get only the local update and an immediate success. For logged-in users
	 * nothing changes locally unless the server call succeeds.
	 */
	public void updateSite(final String region) {
		if(!CacheHelper.isLogin()) {
			uploadLocalRegion(region);
			if(isAttachView()) {
				getView().onUpdateSiteSuccess();
			}
			return;
		}
		AngleFitDHSdk.getInstance().updateRegion(region, new AngleFitCallback() {

			@Override
			public void success(Object o) {
				uploadLocalRegion(region);
				if(isAttachView()) {
					getView().onUpdateSiteSuccess();
				}
			}
			@Override
			public void error(AGException e) {
				if(isAttachView()) {
					getView().onUpdateSiteFailed(e);
				}
			}
		});
	}

	/**
	 * Writes the region into the stored user info and shared preferences before posting the
	 * region-changed event, so subscribers that read either store see the new value.
	 */
	private void uploadLocalRegion(String region) {
		UserInfoDomain userInfoDomain = DongHaDao.getInstance().getUserInfoDomain();
		userInfoDomain.setRegion(region);
		DongHaDao.getInstance().updateUserInfo(userInfoDomain);
		SPUtils.put("local_region", region);
		EventBusHelper.post(Constant.EVENT_BUS_TYPE_REGION_CHANGED);
	}
}
