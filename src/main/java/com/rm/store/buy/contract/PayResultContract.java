/*
 * MVP contract for the payment result page. The data source loads the result for an order id and
 * hot products for a scene, both answering with a raw StoreResponseEntity, and the view refreshes
 * with payment results and can show a lottery result.
 */
package com.rm.store.buy.contract;

import com.rm.base.app.mvp.BaseDataSource;
import com.rm.base.app.mvp.BasePresent;
import com.rm.base.app.mvp.BaseRefreshView;
import com.rm.store.app.data.StoreCommonCallback;
import com.rm.store.app.entity.StoreResponseEntity;
import com.rm.store.buy.model.entity.PayResultEntity;
import com.rm.store.buy.model.entity.PayResultLotteryEntity;

import java.util.List;

/**
 * 支付结果的契约文档
 *
 */
public interface PayResultContract {

    /**
     * The refresh item type is a whole list, so each refresh delivers a List of PayResultEntity
     * rather than single entries.
     */
    interface View extends BaseRefreshView<List<PayResultEntity>> {
        /**
         * 展示抽奖结果
         *
         * @param resultEntity 数据
         */
        void showLotteryResult(PayResultLotteryEntity resultEntity);
    }

    interface DataSource extends BaseDataSource {
        /**
         * 加载支付结果
         *
         * @param orderId  订单id
         * @param callback
         */
        void loadPayResult(String orderId, StoreCommonCallback<StoreResponseEntity> callback);

        /**
         * 加载热门商品
         *
         * @param scene
         * @param callback
         */
        void loadHotProducts(int scene, StoreCommonCallback<StoreResponseEntity> callback);
    }

    abstract class Present extends BasePresent<PayResultContract.View, PayResultContract.DataSource> {
        public Present(PayResultContract.View v) {
            super(v);
        }
    }
}
