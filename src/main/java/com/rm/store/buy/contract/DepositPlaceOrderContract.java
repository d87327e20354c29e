package com.rm.store.buy.contract;

import com.rm.base.app.mvp.BaseDataSource;
import com.rm.base.app.mvp.BasePresent;
import com.rm.base.app.mvp.BaseView;
import com.rm.store.app.data.StoreCommonCallback;
import com.rm.store.app.entity.StoreResponseEntity;
import com.rm.store.buy.model.entity.DepositPlaceOrderDetailEntity;
import com.rm.store.buy.model.entity.PlaceOrderAddPostEntity;
import com.rm.store.buy.model.entity.PlaceOrderDeliveryServiceEntity;
import com.rm.store.user.model.entity.AddressEntity;

import java.util.List;

/**
 * 下定下单的contract
 */
public interface DepositPlaceOrderContract {

    /**
     * Four independent requests: submit, delivery options, address update and deposit detail. Each
     * returns a raw StoreResponseEntity, so the presenter decodes its data string.
     */
    interface DataSource extends BaseDataSource {

        /**
         * 下单
         *
         * @param dataEntity
         * @param callback
         */
        void submitDepositOrder(PlaceOrderAddPostEntity dataEntity, StoreCommonCallback<StoreResponseEntity> callback);

        /**
         * 地址列表
         *
         * @param callback
         */
        void loadAddresses(StoreCommonCallback<StoreResponseEntity> callback);

        /**
         * 更新地址
         *
         * @param address
         * @param callback
         */
        void updateAddress(AddressEntity address, StoreCommonCallback<StoreResponseEntity> callback);

        /**
         * 加载下定详情
         *
         * @param callback
         */
        void loadDepositDetail(StoreCommonCallback<StoreResponseEntity> callback);
    }

    /**
     * Prices reach the view as strings, not numbers. showProgress/hideProgress and
     * setPayEnabled are separate switches. showSubmitResult sends the order id together with
     * the success flag.
     */
    interface View extends BaseView {

        /**
         * 展示下定详情
         *
         * @param dataEntity 详情数据
         */
        void showDepositDetail(DepositPlaceOrderDetailEntity dataEntity);

        /**
         * 展示配送方式数据
         *
         * @param dataList 配送方式数据
         */
        void showDeliveryServices(List<PlaceOrderDeliveryServiceEntity> dataList);

        /**
         * 展示地址
         *
         * @param address 地址对象
         */
        void showAddress(AddressEntity address);

        /**
         * 设置提交是否可用
         *
         * @param enabled
         */
        void setSubmitEnabled(boolean enabled);

        /**
         * 显示进度条
         */
        void showProgress();

        /**
         * 隐藏进度条
         */
        void hideProgress();

        /**
         * 显示错误对话框
         *
         * @param errorString 错误描述
         */
        void showError(String errorString);

        /**
         * 提交结果
         *
         * @param isSuccess 是否成功
         * @param orderId   id
         */
        void showSubmitResult(boolean isSuccess, String orderId);

        /**
         * 展示订单的价格信息
         *
         * @param price           价格
         * @param protectionPrice 碎屏宝价格
         * @param totalPrice      合计价格
         */
        void showPriceInfo(String price, String protectionPrice, String totalPrice);

        /**
         * 设置支付按钮是否可用
         *
         * @param enabled
         */
        void setPayEnabled(boolean enabled);
    }

    /**
     * The constructor only hands the view to BasePresent.
     */
    abstract class Present extends BasePresent<DepositPlaceOrderContract.View, DepositPlaceOrderContract.DataSource> {

        public Present(DepositPlaceOrderContract.View v) {
            super(v);
        }

    }
}
