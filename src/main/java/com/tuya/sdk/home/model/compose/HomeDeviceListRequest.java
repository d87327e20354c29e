/*
 * Refreshes one home's device list through HomeListBusiness.reFreshHomeDeviceList and keeps the
 * outcome for later reading. run issues the asynchronous call. onSuccess stores the bean as
 * received, and onFailure stores a FailureInfo. Both call resultOk in a finally block, so it runs
 * even if logging throws. get and getFailureInfo return those volatile fields, and each stays null
 * until its matching callback has run.
 */
package com.tuya.sdk.home.model.compose;

import androidx.core.util.Supplier;

import com.tuya.sdk.home.bean.TuyaListDataBean;
import com.tuya.sdk.home.business.HomeListBusiness;
import com.tuya.sdk.home.presenter.TuyaGetHomeListCallback;
import com.tuya.smart.android.common.utils.L;

public class HomeDeviceListRequest extends BasePartRequest implements Supplier<TuyaListDataBean>, Runnable {

    private static final String TAG = "HomeDeviceListRequest";

    /**
     * Volatile because the callback thread writes these fields while another thread reads them
     * through get and getFailureInfo.
     */
    private volatile TuyaListDataBean mResult;
    private volatile FailureInfo mFailureInfo;

    private final HomeListBusiness mBusiness;
    private final long mHomeId;

    public HomeDeviceListRequest(HomeListBusiness mHomeListBusiness, long mHomeId) {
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
        mBusiness.reFreshHomeDeviceList(mHomeId, new TuyaGetHomeListCallback<TuyaListDataBean>() {
            @Override
            public void onSuccess(TuyaListDataBean tuyaListDataBean) {
                try {
                    L.d(TAG, "reFreshHomeDeviceList Success.");
                    // The bean is stored unchanged; no owner ids are filled in here.
                    mResult = tuyaListDataBean;
                } catch (Throwable e) {
                    L.e(TAG, e.getMessage(), e);
                } finally {
                    // Runs on the success path whether or not the store above threw.
                    resultOk();
                }
            }

            @Override
            public void onFailure(String errorCode, String errorMsg) {
                try {
                    L.e(TAG, String.format("reFreshHomeDeviceList error. errCode: %s, errMsg: %s", errorCode, errorMsg));
                    // The error is recorded even though nothing else reacts to it here.
                    mFailureInfo = new FailureInfo(errorCode, errorMsg);
                } catch (Throwable e) {
                    L.e(TAG, e.getMessage(), e);
                } finally {
                    resultOk();
                }
            }
        });
    }

    /**
     * Carries the code and message from onFailure for getFailureInfo; its fields are
     * package-visible and set only by the constructor.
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
