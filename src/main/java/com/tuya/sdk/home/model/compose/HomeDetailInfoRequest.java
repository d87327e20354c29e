/*
 * Fetches one home's detail through HomeListBusiness.getHomeDetail and keeps the outcome for a
 * caller to read afterwards. run starts the asynchronous request, and its callback stores either
 * the result bean or a FailureInfo in volatile fields. Both callback paths then call resultOk from
 * BasePartRequest. get returns the stored bean, which stays null unless onSuccess finished its
 * device loop, and getFailureInfo is null unless onFailure ran. A PERMISSION_DENIED failure also
 * sends a home-delete event for this home id.
 */
package com.tuya.sdk.home.model.compose;

import android.text.TextUtils;

import androidx.core.util.Supplier;

import com.tuya.sdk.home.bean.TuyaListDataBean;
import com.tuya.sdk.home.business.HomeListBusiness;
import com.tuya.sdk.home.event.HomeEventSender;
import com.tuya.sdk.home.presenter.TuyaGetHomeListCallback;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.interior.device.bean.DeviceRespBean;

public class HomeDetailInfoRequest extends BasePartRequest implements Supplier<TuyaListDataBean>, Runnable {

    private static final String TAG = "HomeDetailInfoRequest";

    /**
     * Volatile because the callback thread writes this field and another thread reads it through
     * get.
     */
    private volatile TuyaListDataBean mResult;
    private volatile FailureInfo mFailureInfo;

    private HomeListBusiness mBusiness;
    private final long mHomeId;

    public HomeDetailInfoRequest(HomeListBusiness mHomeListBusiness, long mHomeId) {
        this.mBusiness = mHomeListBusiness;
        this.mHomeId = mHomeId;
    }

    @Override
    public TuyaListDataBean get() {
        return mResult;
    }

    final FailureInfo getFailureInfo() {
        return mFailureInfo;
    }

    @Override
    public void run() {
        mBusiness.getHomeDetail(mHomeId, new TuyaGetHomeListCallback<TuyaListDataBean>() {
            @Override
            public void onSuccess(TuyaListDataBean tuyaListDataBean) {
                try {
                    L.d(TAG, "getHomeDetailInfo Success.");
                    // Devices with an empty owner id get this home's id as a string, so home 1001
                    // gives owner id "1001". The bean is stored only after this loop, so a throw
                    // inside it, such as a null device list, leaves mResult null.
                    for (DeviceRespBean devResp : tuyaListDataBean.getDeviceRespBeen())
                        if (TextUtils.isEmpty(devResp.getOwnerId()))
                            devResp.setOwnerId(mHomeId + "");
                    mResult = tuyaListDataBean;
                } catch (Throwable e) {
                    L.e(TAG, e.getMessage(), e);
                } finally {
                    // In finally, so resultOk runs even when logging or the owner-id loop throws.
                    resultOk();
                }
            }

            @Override
            public void onFailure(String errorCode, String errorMsg) {
                try {
                    L.e(TAG, String.format("getHomeDetailInfo error. errCode: %s, errMsg: %s", errorCode, errorMsg));
                    mFailureInfo = new FailureInfo(errorCode, errorMsg);
                    // Only this exact code triggers the home-delete event, and the failure is
                    // recorded before the event is sent.
                    if (TextUtils.equals(errorCode, "PERMISSION_DENIED")) {
                        HomeEventSender.sendHomeDelete(mHomeId);
                    }
                } catch (Throwable e) {
                    L.e(TAG, e.getMessage(), e);
                } finally {
                    resultOk();
                }
            }
        });
    }

    /**
     * Holds the error code and message passed to onFailure; its fields are package-visible and set
     * once in the constructor.
     */
    public static class FailureInfo {
        String errCode;
        String errMsg;

        public FailureInfo(String errCode, String errMsg) {
            this.errCode = errCode;
            this.errMsg = errMsg;
        }
    }
}
