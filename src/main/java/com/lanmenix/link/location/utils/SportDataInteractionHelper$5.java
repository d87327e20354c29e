package com.lanmenix.link.location.utils;

import com.lanmenix.iot.common.dao.BaseCallback;
import com.lanmenix.iot.common.devices.Device;
import com.lanmenix.iot.common.model.sport.SportDetailBean;
import com.lanmenix.iot.common.network.BaseObserver;

import java.util.List;

/**
 * Either outcome ends in loadLocalHistoryItems, so the callback always gets local history. device,
 * callback and helper must be assigned before the result arrives.
 */
class SportDataInteractionHelper$5 extends BaseObserver<List<SportDetailBean>> {
    Device device;
    BaseCallback callback;
    SportDataInteractionHelper helper;

    @Override
    public void onSuccess(List<SportDetailBean> result) {
        onDetailListReceived(result);
    }

    public void onDetailListReceived(List<SportDetailBean> result) {
        helper.syncSportDetailBeans(device, result, callback);
    }

    @Override
    public void onFailed(int errCode, String errMsg) {
        helper.loadLocalHistoryItems(device, callback);
    }
}
