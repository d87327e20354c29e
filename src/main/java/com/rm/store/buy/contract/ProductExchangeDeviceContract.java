/*
 * MVP contract for entering the device to exchange. The data source submits an imei with a PIN
 * code and loads exchange brands for a PIN code, each answering with a raw StoreResponseEntity.
 * The view shows the loading state, the brand list or the submit result.
 */
package com.rm.store.buy.contract;

import com.rm.base.app.mvp.BaseDataSource;
import com.rm.base.app.mvp.BasePresent;
import com.rm.base.app.mvp.BaseView;
import com.rm.store.app.data.StoreCommonCallback;
import com.rm.store.app.entity.StoreResponseEntity;
import com.rm.store.buy.model.entity.ProductExchangeBrandEntity;

import java.util.ArrayList;

/**
 * 设备换货的contract
 */
public interface ProductExchangeDeviceContract {

    /**
     * Loading is shown and hidden through a separate pair of calls, while both result methods
     * carry a flag and an error message.
     */
    interface View extends BaseView {

        /**
         * 展示设备换货结果
         *
         * @param isBrandLoad
         * @param errorMessage
         */
        void showDeviceResult(boolean isBrandLoad, String errorMessage);

        /**
         * 展示设备换货品牌
         *
         * @param isBrandLoad
         * @param errorMessage
         * @param brandData
         * @param id
         */
        void showDeviceBrands(boolean isBrandLoad, String errorMessage, ArrayList<ProductExchangeBrandEntity> brandData, String id);

        /**
         * 展示设备换货加载
         */
        void showDeviceLoading();

        /**
         * 展示设备换货加载结束
         */
        void hideDeviceLoading();
    }

    /**
     * Both requests are keyed by PIN code.
     */
    interface DataSource extends BaseDataSource {

        /**
         * 提交换货的设备型号
         *
         * @param pinCode
         * @param imei
         * @param callback
         */
        void submitExchangeDevice(String pinCode, String imei, StoreCommonCallback<StoreResponseEntity> callback);

        /**
         * 加载换货品牌
         *
         * @param pinCode
         * @param callback
         */
        void loadExchangeBrands(String pinCode, StoreCommonCallback<StoreResponseEntity> callback);
    }

    abstract class Present extends BasePresent<ProductExchangeDeviceContract.View, ProductExchangeDeviceContract.DataSource> {

        /**
         * Passes only the view to BasePresent.
         */
        public Present(ProductExchangeDeviceContract.View v) {
            super(v);
        }
    }
}
