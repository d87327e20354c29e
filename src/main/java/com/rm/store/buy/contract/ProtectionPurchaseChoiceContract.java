/*
 * MVP contract for buying protection directly. The view refreshes a list of
 * SkuProtectionGroupEntity items and can open checkout with a SKU id and purchase type or open
 * login. The data source submits the chosen option as a DetailsOrderPostEntity and answers with a
 * raw StoreResponseEntity.
 */
package com.rm.store.buy.contract;

import com.rm.base.app.mvp.BaseDataSource;
import com.rm.base.app.mvp.BasePresent;
import com.rm.base.app.mvp.BaseRefreshView;
import com.rm.store.app.data.StoreCommonCallback;
import com.rm.store.app.entity.StoreResponseEntity;
import com.rm.store.buy.model.entity.DetailsOrderPostEntity;
import com.rm.store.buy.model.entity.SkuProtectionGroupEntity;

/**
 * 碎屏宝直购
 */
public interface ProtectionPurchaseChoiceContract {

    /**
     * openLogin is a separate path from startPlaceOrder, so the presenter can send the user to
     * login instead of checkout.
     */
    interface View extends BaseRefreshView<SkuProtectionGroupEntity> {

        /**
         * 进入下单页
         *
         * @param skuId
         * @param purchaseType
         */
        void startPlaceOrder(String skuId, int purchaseType);

        /**
         * 进入登录
         */
        void openLogin();
    }

    interface DataSource extends BaseDataSource {

        /**
         * 提交碎屏宝选择
         *
         * @param protectionSelectionPostEntity
         * @param protectionSelectionCallback
         */
        void submitProtectionChoice(DetailsOrderPostEntity protectionSelectionPostEntity, StoreCommonCallback<StoreResponseEntity> protectionSelectionCallback);
    }

    abstract class Present extends BasePresent<ProtectionPurchaseChoiceContract.View, ProtectionPurchaseChoiceContract.DataSource> {

        public Present(ProtectionPurchaseChoiceContract.View v) {
            super(v);
        }
    }
}
