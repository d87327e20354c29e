package com.rm.store.buy.contract;

import com.rm.base.app.mvp.BaseDataSource;
import com.rm.base.app.mvp.BasePresent;
import com.rm.base.app.mvp.BaseView;
import com.rm.store.app.data.StoreCommonCallback;
import com.rm.store.app.entity.StoreResponseEntity;
import com.rm.store.buy.model.entity.PlaceOrderAddPostEntity;
import com.rm.store.buy.model.entity.PlaceOrderCoinsDeductionEntity;
import com.rm.store.buy.model.entity.PlaceOrderDeliveryServiceEntity;
import com.rm.store.buy.model.entity.PlaceOrderDetailEntity;
import com.rm.store.buy.model.entity.PlaceOrderInstallmentEntity;
import com.rm.store.buy.model.entity.PlaceOrderInstallmentGetParamsEntity;
import com.rm.store.buy.model.entity.PlaceOrderOfferAndCouponEntity;
import com.rm.store.buy.model.entity.PlaceOrderPaymentEntity;
import com.rm.store.user.model.entity.AddressEntity;
import com.rm.store.user.model.entity.CouponEntity;

import java.util.HashMap;
import java.util.List;

/**
 * 下单的契约文档
 */
public interface PlaceOrderContract {

    /**
     * Each part of the checkout page has its own call: address, coupons, delivery, payment,
     * installments and coins. Loading has two separate switches: showLoading and
     * showProgress/hideProgress. showEtaTimes receives the earliest and the
     * latest delivery time, not a remaining span.
     */
    interface View extends BaseView {

        void hideLoading();
        /**
         * 展示订单对象
         *
         * @param data 数据
         */
        void showOrderDetail(PlaceOrderDetailEntity data);

        /**
         * 展示地址
         *
         * @param address
         */
        void showAddress(AddressEntity address);

        /**
         * 加载状态
         */
        void showLoading();

        /**
         * 下单成功
         *
         * @param orderId
         */
        void onOrderCreated(String orderId);

        /**
         * Offers the switch between deferred and instant exchange (India, instant exchange, total 0).
         *
         * @param show
         */
        void setDeferredExchangeAvailable(boolean show);

        /**
         * 展示配送方式
         *
         * @param dataList
         */
        void showDeliveryServices(List<PlaceOrderDeliveryServiceEntity> dataList);

        /**
         * 显示进度条
         */

        void showProgress();

        /**
         * 展示支付结果
         *
         * @param isReady
         * @param orderId
         * @param payUrl
         * @param resultUrl
         */
        void showPaymentResult(boolean isReady, String orderId, String payUrl, String resultUrl);

        /**
         * 隐藏进度条
         */
        void hideProgress();

        /**
         * 展示支付方式列表
         *
         * @param methodEntityList
         */
        void showPaymentMethods(List<PlaceOrderPaymentEntity> methodEntityList);

        /**
         * 展示支付错误
         *
         * @param string
         */
        void showPayError(String string);

        /**
         * 进入货到付款验证
         *
         * @param orderId
         * @param phoneNum
         */
        void startCodVerification(String orderId, String phoneNum);

        /**
         * 展示优惠券
         *
         * @param coupon
         */
        void showSelectedCoupon(CouponEntity coupon);

        /**
         * 展示错误值
         *
         * @param errorString
         */
        void showError(String errorString);

        /**
         * 设置提交是否可用
         *
         * @param canSubmit
         */
        void setSubmitEnabled(boolean canSubmit);

        /**
         * 展示下单结果
         *
         * @param result
         * @param orderId
         */
        void showSubmitResult(boolean result, String orderId);

        /**
         * 展示套餐和优惠券
         *
         * @param result
         * @param errorString
         * @param offerAndCouponEntity
         */
        void showOfferAndCoupons(boolean result, String errorString, PlaceOrderOfferAndCouponEntity offerAndCouponEntity);

        /**
         * 展示地址状态
         *
         * @param errorString
         */
        void showAddressError(String errorString);

        /**
         * 展示优惠券错误
         *
         * @param string
         */
        void showCouponError(String string);

        /**
         * 展示地址区域
         *
         * @param isAdd
         * @param isSelect
         */
        void showAddressLayouts(boolean isAdd, boolean isSelect);

        /**
         * 展示预计送达时间
         *
         * @param show
         * @param start
         * @param end
         */
        void showEtaTimes(boolean show, long start, long end);

        /**
         * 展示预计送达天数
         *
         * @param isShow
         * @param start
         * @param end
         */
        void showEtaDays(boolean isShow, int start, int end);

        /**
         * 展示分期付款列表
         *
         * @param period
         * @param listData
         */
        void showInstallmentPlans(int period, List<PlaceOrderInstallmentEntity> listData);

        /**
         * 设置货到付款的金额上限
         *
         * @param codThreshold
         */
        void setCodThreshold(int codThreshold);

        /**
         * Takes the same PlaceOrderCoinsDeductionEntity type that DataSource.loadCoinsDeduction
         * delivers.
         */
        void showCoinsDeduction(PlaceOrderCoinsDeductionEntity entity);
    }

    /**
     * Callback types differ. loadOrderDetail, loadCoinsDeduction and loadOfferAndCoupons deliver
     * typed entities. The other calls return a raw StoreResponseEntity whose data string still
     * needs parsing. loadOfferAndCoupons takes prizeType and integral as ints.
     * loadDeliveryAndPayment takes a free-form HashMap, while submitOrder takes the typed
     * PlaceOrderAddPostEntity.
     */
    interface DataSource extends BaseDataSource {

        /**
         * 加载地址列表
         *
         * @param callback
         */
        void loadAddresses(StoreCommonCallback<StoreResponseEntity> callback);

        /**
         * 更新地址
         *
         * @param updateEntity
         * @param callback
         */
        void updateAddress(AddressEntity updateEntity, StoreCommonCallback<StoreResponseEntity> callback);

        /**
         * 加载优惠券
         *
         * @param callback
         */
        void loadCoupons(StoreCommonCallback<StoreResponseEntity> callback);

        /**
         * 加载订单明细
         *
         * @param purchaseType
         * @param callback
         */
        void loadOrderDetail(String purchaseType, StoreCommonCallback<PlaceOrderDetailEntity> callback);

        /**
         * 查询预计送达时间
         *
         * @param pinCode
         * @param callback
         */
        void checkEta(String pinCode, StoreCommonCallback<StoreResponseEntity> callback);

        /**
         * 加载金币抵扣
         *
         * @param callback
         */
        void loadCoinsDeduction(StoreCommonCallback<PlaceOrderCoinsDeductionEntity> callback);

        /**
         * 加载优惠券和促销品
         *
         * @param prizeType
         * @param prizeCode
         * @param payMode
         * @param integral
         * @param chooseSupportType
         * @param callback
         */
        void loadOfferAndCoupons(int prizeType, String prizeCode, String payMode, int integral, int chooseSupportType, StoreCommonCallback<PlaceOrderOfferAndCouponEntity> callback);

        /**
         * 加载配送和支付方式
         *
         * @param postParams
         * @param callback
         */
        void loadDeliveryAndPayment(HashMap<String, Object> postParams, StoreCommonCallback<StoreResponseEntity> callback);

        /**
         * 加载分期的值
         *
         * @param entity
         * @param callback
         */
        void loadInstallmentPlans(PlaceOrderInstallmentGetParamsEntity entity, StoreCommonCallback<StoreResponseEntity> callback);

        /**
         * 轮询订单
         *
         * @param orderNo
         * @param callback
         */
        void pollOrder(String orderNo, StoreCommonCallback<StoreResponseEntity> callback);

        /**
         * 提交订单
         *
         * @param postEntity
         * @param callback
         */
        void submitOrder(PlaceOrderAddPostEntity postEntity, StoreCommonCallback<StoreResponseEntity> callback);
    }

    /**
     * The constructor only hands the view to BasePresent.
     */
    abstract class Present extends BasePresent<PlaceOrderContract.View, PlaceOrderContract.DataSource> {

        public Present(PlaceOrderContract.View v) {
            super(v);
        }

    }
}
