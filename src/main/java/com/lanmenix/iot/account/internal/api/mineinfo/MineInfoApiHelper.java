/*
 * Creates a MineInfoApi service on each call and passes its user-info observable through
 * ObservableUtils.ioToMainConverter before returning it.
 */
package com.lanmenix.iot.account.internal.api.mineinfo;

import com.lanmenix.iot.account.internal.bean.AccountServerBean;
import com.lanmenix.iot.common.network.NetResult;
import com.lanmenix.iot.common.network.NetworkHelper;
import com.lanmenix.iot.common.rx.ObservableUtils;

import io.reactivex.Observable;

public class MineInfoApiHelper {

	public static Observable<NetResult<AccountServerBean>> fetchUserInfo() {
		return NetworkHelper.createService(MineInfoApi.class).fetchUserInfo()
				.as(ObservableUtils.ioToMainConverter());
	}
}
