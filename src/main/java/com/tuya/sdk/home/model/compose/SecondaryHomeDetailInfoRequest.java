/*
 * Fetches one home's secondary detail data through HomeListBusiness.getSecondaryHomeDetail. On
 * success the bean is stored in a volatile field that get returns. On failure nothing is stored,
 * so get stays null. Instead it asks for three locally cached data sets: product refs and standard
 * product configs through the device plugin, and device business properties for this home through
 * TuyaHomePatchCacheManager. Both callbacks call resultOk in finally.
 */
package com.tuya.sdk.home.model.compose;

import androidx.core.util.Supplier;

import com.tuya.sdk.core.PluginManager;
import com.tuya.sdk.home.bean.TuyaSecondaryListDataBean;
import com.tuya.sdk.home.business.HomeListBusiness;
import com.tuya.sdk.home.cache.TuyaHomePatchCacheManager;
import com.tuya.sdk.home.presenter.TuyaGetHomeListCallback;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.interior.api.ITuyaDevicePlugin;

public class SecondaryHomeDetailInfoRequest extends BasePartRequest implements Supplier<TuyaSecondaryListDataBean>, Runnable {

    private static final String TAG = "SecondaryHomeDetailInfoRequest";

    /**
     * Volatile because the callback thread writes it and get may read it from another thread; null
     * unless onSuccess ran.
     */
    private volatile TuyaSecondaryListDataBean mResult;

    private HomeListBusiness mBusiness;
    private final long mHomeId;

    public SecondaryHomeDetailInfoRequest(HomeListBusiness mHomeListBusiness, long mHomeId) {
        this.mBusiness = mHomeListBusiness;
        this.mHomeId = mHomeId;
    }

    @Override
    public TuyaSecondaryListDataBean get() {
        return mResult;
    }

    @Override
    public void run() {
        mBusiness.getSecondaryHomeDetail(mHomeId, new TuyaGetHomeListCallback<TuyaSecondaryListDataBean>() {
            @Override
            public void onSuccess(TuyaSecondaryListDataBean result) {
                try {
                    L.d(TAG, "getSecondaryHomeDetail Success.");
                    mResult = result;
                } catch (Throwable e) {
                    L.e(TAG, e.getMessage(), e);
                } finally {
                    resultOk();
                }
            }

            @Override
            public void onFailure(String errorCode, String errorMsg) {
                try {
                    L.e(TAG, String.format("getSecondaryHomeDetail error. errCode: %s, errMsg: %s", errorCode, errorMsg));
                    // The three local loads run in this order. If one throws, the later ones are
                    // skipped and the catch logs the error, but resultOk still runs.
                    loadProductRefListFromLocal();
                    loadDeviceBizPropListFromLocal();
                    loadStandardProductConfigsFromLocal();
                } catch (Throwable e) {
                    L.e(TAG, e.getMessage(), e);
                } finally {
                    resultOk();
                }
            }
        });
    }

    /**
     * read the locally cached product ref list.
     */
    private void loadProductRefListFromLocal() {
        L.d(TAG, "loadProductRefListFromLocal");
        // The device plugin is looked up on each call and may be missing, in which case the
        // product-ref load is skipped.
        ITuyaDevicePlugin devicePlugin = PluginManager.service(ITuyaDevicePlugin.class);
        if (devicePlugin != null) {
            devicePlugin.getTuyaSmartDeviceInstance().getAllProductRefListFromLocal();
        }
    }

    /**
     * Keyed by this request's home id, whereas the two plugin-based loads take no id.
     */
    private void loadDeviceBizPropListFromLocal() {
        L.d(TAG, "loadDeviceBizPropListFromLocal");
        TuyaHomePatchCacheManager.getInstance().getDeviceBizPropBeanListFromLocal(mHomeId);
    }

    private void loadStandardProductConfigsFromLocal() {
        L.d(TAG, "loadStandardProductConfigsFromLocal");
        // Same plugin lookup and null check as the product-ref load, so a missing plugin also
        // skips the product-config load.
        ITuyaDevicePlugin devicePlugin = PluginManager.service(ITuyaDevicePlugin.class);
        if (devicePlugin != null) {
            devicePlugin.getTuyaSmartDeviceInstance().getAllStandardProductConfigsFromLocal();
        }
    }
}
