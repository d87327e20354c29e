/*
 * MVP contract for the exchange detail page. The data source submits a DetailsOrderPostEntity and
 * answers with a raw StoreResponseEntity. The view either opens checkout with a SKU id and
 * purchase type or shows a loading state, a warning or an error.
 */
package com.rm.store.buy.contract;

import com.rm.base.app.mvp.BaseDataSource;
import com.rm.base.app.mvp.BasePresent;
import com.rm.base.app.mvp.BaseRefreshView;
import com.rm.store.app.data.StoreCommonCallback;
import com.rm.store.app.entity.StoreResponseEntity;
import com.rm.store.buy.model.entity.DetailsOrderPostEntity;
import com.rm.store.buy.model.entity.OrderCheckErrorEntity;

/**
 * 换货详情的contract
 */
public interface ProductExchangeDetailContract {

    /**
     * Errors and warnings both pair a message with an OrderCheckErrorEntity, so the view gets the
     * check details in either case.
     */
    interface View extends BaseRefreshView<Void> {

        /**
         * 进入下单页
         *
         * @param skuId
         * @param purchaseType
         */
        void startPlaceOrder(String skuId, int purchaseType);

        /**
         * 展示换货错误
         *
         * @param error
         * @param orderCheckError
         */
        void showExchangeError(String error, OrderCheckErrorEntity orderCheckError);

        /**
         * 展示换货加载
         */
        void showExchangeLoading();

        /**
         * 展示换货提醒
         *
         * @param warning
         * @param orderCheckError
         */
        void showExchangeWarning(String warning, OrderCheckErrorEntity orderCheckError);
    }

    /**
     * The single request this contract declares; its outcome arrives as a raw StoreResponseEntity.
     */
    interface DataSource extends BaseDataSource {

        /**
         * 提交换货详情
         *
         * @param productExchangeDetailPostParamsEntity
         * @param exchangeOrderCallback
         */
        void submitExchangeOrder(DetailsOrderPostEntity productExchangeDetailPostParamsEntity, StoreCommonCallback<StoreResponseEntity> exchangeOrderCallback);
    }

    abstract class Present extends BasePresent<ProductExchangeDetailContract.View, ProductExchangeDetailContract.DataSource> {

        /**
         * Passes only the view to BasePresent.
         */
        public Present(ProductExchangeDetailContract.View v) {
            super(v);
        }
    }
}
