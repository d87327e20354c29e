/*
 * Defines the MVP contract for an IMEI check screen that leads to buying a protection product. The
 * Present is built with its View. The DataSource loads a product from an IMEI and a verify code
 * and reports back through a StoreCommonCallback, and the View receives the result through
 * showProtectionProduct.
 */
package com.rm.store.buy.contract;

import com.rm.base.app.mvp.BaseDataSource;
import com.rm.base.app.mvp.BasePresent;
import com.rm.base.app.mvp.BaseRefreshView;
import com.rm.store.app.data.StoreCommonCallback;
import com.rm.store.buy.model.entity.ProtectionPurchaseProductEntity;
import com.rm.store.buy.model.entity.SkuProtectionGroupEntity;

/**
 * 保护产品购买IMEI检测页面契约
 */
public interface ProtectionPurchaseImeiCheckContract {

    abstract class Present extends BasePresent<View, DataSource> {

        public Present(View view) {
            super(view);
        }
    }

    /**
     * The refresh view is typed on SkuProtectionGroupEntity, while the loaded product arrives
     * separately as a ProtectionPurchaseProductEntity.
     */
    interface View extends BaseRefreshView<SkuProtectionGroupEntity> {

        /**
         * 展示保护产品数据
         *
         * @param skuProtectionProductEntity 保护产品数据
         */
        void showProtectionProduct(ProtectionPurchaseProductEntity skuProtectionProductEntity);
    }

    interface DataSource extends BaseDataSource {

        /**
         * 加载保护产品
         */
        void loadProtectionProduct(String imei, String verifyCode, StoreCommonCallback<ProtectionPurchaseProductEntity> callback);
    }

}
