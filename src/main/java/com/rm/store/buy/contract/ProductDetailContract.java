package com.rm.store.buy.contract;

import com.rm.base.app.mvp.BaseDataSource;
import com.rm.base.app.mvp.BasePresent;
import com.rm.base.app.mvp.BaseRefreshView;
import com.rm.base.rule.common.CommonSingleListener;
import com.rm.store.app.data.StoreCommonCallback;
import com.rm.store.app.entity.StoreResponseEntity;
import com.rm.store.buy.model.entity.DetailsOrderPostEntity;
import com.rm.store.buy.model.entity.OrderCheckErrorEntity;
import com.rm.store.buy.model.entity.PlaceOrderInstallmentEntity;
import com.rm.store.buy.model.entity.PlaceOrderInstallmentGetParamsEntity;
import com.rm.store.buy.model.entity.ProductCouponEntity;
import com.rm.store.buy.model.entity.ProductDetailCrowdfundingEntity;
import com.rm.store.buy.model.entity.ProductDetailCrowdfundingSupportEntity;
import com.rm.store.buy.model.entity.ProductDetailRedEnvelopeEntity;
import com.rm.store.buy.model.entity.ProductDetailSectionEntity;
import com.rm.store.buy.model.entity.ProductOfferMoreEntity;
import com.rm.store.buy.model.entity.RecommendEntity;
import com.rm.store.buy.model.entity.ReviewsEntity;
import com.rm.store.buy.model.entity.ReviewsScoreEntity;
import com.rm.store.buy.model.entity.SkuEntity;
import com.rm.store.buy.model.entity.SpuColorEntity;
import com.rm.store.common.entity.TupleTwo;
import com.rm.store.discover.model.entity.ProductEvaluationEntity;
import com.rm.store.user.model.entity.PinCodeAddress;

import java.util.List;

/**
 * 产品详情的contract
 */
public interface ProductDetailContract {

    /**
     * Every part of the product page reports through this one view: SKU choice, stock,
     * subscription, coupons, red envelope, installments, crowdfunding, reviews, cart count and
     * PIN-code lookup. Several results pair a flag with a message, as in showActionResult and
     * showActionResultWithFlag. showSkuSelection reports its error as an int, while
     * showErrorMessage takes a string. showOrderCheckDetail and
     * showOrderCheckError share one signature: a message plus an OrderCheckErrorEntity.
     * showCountdown takes one remaining time and a flag, unlike the checkout view's showEtaTimes,
     * which gets a start and an end time. exitApp is also
     * reachable from here.
     */
    interface View extends BaseRefreshView<Void> {

        /**
         * 展示预计送达天数
         *
         * @param show
         * @param minDay
         * @param maxDay
         */
        void showEtaDays(boolean show, int minDay, int maxDay);

        /**
         * 展示评论内容
         *
         * @param response
         */
        void showReviews(List<ReviewsEntity> response);

        /**
         * 展示结果消息
         *
         * @param isUpdated
         * @param errorString
         */
        void showActionResult(boolean isUpdated, String errorString);

        /**
         * 展示分期数据
         *
         * @param response
         * @param typePeriod
         */
        void showInstallmentPlans(List<PlaceOrderInstallmentEntity> response, int typePeriod);

        /**
         * 展示倒计时
         *
         * @param timeRemaining
         * @param isCountdown
         */
        void showCountdown(long timeRemaining, boolean isCountdown);

        /**
         * 展示支持人员
         *
         * @param hasMore
         * @param records
         */
        void showCrowdfundingSupporters(boolean hasMore, List<ProductDetailCrowdfundingSupportEntity> records);

        /**
         * 展示规格选择被选中的sku
         *
         * @param skuEntity
         * @param images
         * @param errorString
         */
        void showSkuSelection(SkuEntity skuEntity, List<String> images, int errorString);

        /**
         * 展示错误信息
         *
         * @param errorString
         */
        void showErrorMessage(String errorString);

        /**
         * 展示优惠
         *
         * @param limit
         * @param coupons
         */
        void showCoupons(boolean limit, List<ProductCouponEntity> coupons);

        /**
         * 展示订单检查的细节
         *
         * @param errorString
         * @param errorDetail
         */
        void showOrderCheckDetail(String errorString, OrderCheckErrorEntity errorDetail);

        /**
         * 展示红包
         *
         * @param redEnvelope
         */
        void showRedEnvelope(ProductDetailRedEnvelopeEntity redEnvelope);

        /**
         * 进入下单页
         *
         * @param skuId
         * @param purchaseType
         */
        void startPlaceOrder(String skuId, int purchaseType);

        /**
         * 展示购物车数量
         *
         * @param cartCount
         */
        void showCartCount(int cartCount);

        /**
         * 展示规格状态
         *
         * @param accentColor
         * @param host
         * @param isChecked
         */
        void showSkuState(int accentColor, int host, boolean isChecked);

        /**
         * 展示提供点
         *
         * @param response
         */
        void showOfferMore(ProductOfferMoreEntity response);

        /**
         * 展示评论的分数
         *
         * @param response
         */
        void showReviewScore(ReviewsScoreEntity response);

        /**
         * 展示再次购买
         */
        void showAppStoreBack();

        /**
         * 展示库存提醒结果
         *
         * @param noticeParams
         * @param errorMessage
         * @param isReportSuccess
         */
        void showActionResultWithFlag(boolean noticeParams, String errorMessage, boolean isReportSuccess);

        /**
         * 展示pinCode错误状态
         *
         * @param errorCode
         */
        void showPincodeError(int errorCode);

        /**
         * 展示提醒状态
         *
         * @param isReminded
         */
        void showRemindState(boolean isReminded);

        /**
         * 退出应用
         */
        void exitApp();

        /**
         * 展示评论评估
         *
         * @param response
         * @param isReportSuccess
         */
        void showEvaluation(ProductEvaluationEntity response, boolean isReportSuccess);

        /**
         * 展示pin address 结果
         *
         * @param result
         */
        void showPinCodeResult(PinCodeAddress result);

        /**
         * 展示订单检查的错误
         *
         * @param errorMessage
         * @param skuStockOrderCheckErrorEntity
         */
        void showOrderCheckError(String errorMessage, OrderCheckErrorEntity skuStockOrderCheckErrorEntity);

        /**
         * 展示颜色和众筹状态
         *
         * @param spuColorEntities
         * @param crowdfundingEntity
         */
        void showColorAndCrowdfunding(List<SpuColorEntity> spuColorEntities, ProductDetailCrowdfundingEntity crowdfundingEntity);

        /**
         * 展示详情的部分
         *
         * @param productDetailOverview
         * @param productSpec
         */
        void showDetailSections(List<ProductDetailSectionEntity> productDetailOverview, List<ProductDetailSectionEntity> productSpec);

        /**
         * 展示红包详情
         *
         * @param redEnvelopeEntity
         */
        void showRedEnvelopeDetail(ProductDetailRedEnvelopeEntity redEnvelopeEntity);

        /**
         * 展示推荐
         *
         * @param response
         */
        void showRecommendations(List<RecommendEntity> response);

        void showNetworkError();

        void showEmptyState();

        void showQuantityRange(int type, int position);
    }

    /**
     * Result types vary by call. addRedEnvelopeBrowse and countRedEnvelopeBrowses use CommonSingleListener, with a
     * Boolean and an Integer respectively. loadShareLink yields a String. checkPinCode yields a
     * PinCodeAddress. loadDetailSections yields a TupleTwo of two section lists, the same pair
     * View.showDetailSections takes. loadSpuStatus and loadSpuAndCrowdfunding yield
     * TupleTwo pairs with the crowdfunding entity second. The remaining calls return a raw
     * StoreResponseEntity. deleteExpiredRedEnvelopeBrowses takes no callback at all.
     */
    interface DataSource extends BaseDataSource {

        /**
         * 记录一次红包商品浏览
         *
         * @param productId
         * @param actCode
         * @param callback
         */
        void addRedEnvelopeBrowse(String productId, String actCode, CommonSingleListener<Boolean> callback);

        /**
         * 删除60天前的红包商品浏览记录
         */
        void deleteExpiredRedEnvelopeBrowses();

        /**
         * 加载用户信息
         *
         * @param callback
         */
        void loadUserInfo(StoreCommonCallback<StoreResponseEntity> callback);

        /**
         * 取消众筹预约
         *
         * @param actCode
         * @param reserveType
         * @param callback
         */
        void unreserveCrowdfunding(String actCode, int reserveType, StoreCommonCallback<StoreResponseEntity> callback);

        /**
         * 加载热门商品
         *
         * @param scene
         * @param filterIds
         * @param callback
         */
        void loadHotProducts(int scene, String filterIds, StoreCommonCallback<StoreResponseEntity> callback);

        /**
         * 提交订单细节
         *
         * @param request
         * @param callback
         */
        void submitDetailsOrder(DetailsOrderPostEntity request, StoreCommonCallback<StoreResponseEntity> callback);

        /**
         * 加载sku细节
         *
         * @param spuId
         * @param skuId
         * @param callback
         */
        void loadDetailSections(String spuId, String skuId, StoreCommonCallback<TupleTwo<List<ProductDetailSectionEntity>, List<ProductDetailSectionEntity>>> callback);

        /**
         * 提交到货通知预约
         *
         * @param phoneNumber
         * @param phoneAreaCode
         * @param spuId
         * @param skuId
         * @param callback
         */
        void reserveArrivalNotice(String phoneNumber, String phoneAreaCode, String spuId, String skuId, StoreCommonCallback<StoreResponseEntity> callback);

        /**
         * 更新订阅状态
         *
         * @param actId
         * @param skuId
         * @param isSubscribe
         * @param callback
         */
        void updateSubscription(String actId, String skuId, boolean isSubscribe, StoreCommonCallback<StoreResponseEntity> callback);

        /**
         * 加载众筹最新支持列表
         *
         * @param actCode
         * @param callback
         */
        void loadCrowdfundingSupporters(String actCode, StoreCommonCallback<StoreResponseEntity> callback);

        /**
         * 查询预计送达时间
         *
         * @param pinCode
         * @param callback
         */
        void checkEta(String pinCode, StoreCommonCallback<StoreResponseEntity> callback);

        /**
         * 统计红包商品浏览次数
         *
         * @param productId
         * @param actCode
         * @param days
         * @param callback
         */
        void countRedEnvelopeBrowses(String productId, String actCode, int days, CommonSingleListener<Integer> callback);

        /**
         * 众筹预约
         *
         * @param actCode
         * @param reserveType
         * @param callback
         */
        void reserveCrowdfunding(String actCode, int reserveType, StoreCommonCallback<StoreResponseEntity> callback);

        /**
         * 加载分期状态
         *
         * @param request
         * @param callback
         */
        void loadInstallmentPlans(PlaceOrderInstallmentGetParamsEntity request, StoreCommonCallback<StoreResponseEntity> callback);

        /**
         * 加载超值更多
         *
         * @param skuId
         * @param nowPrice
         * @param callback
         */
        void loadOfferMore(String skuId, float nowPrice, StoreCommonCallback<StoreResponseEntity> callback);

        /**
         * 加载活动优惠券
         *
         * @param spuId
         * @param skuId
         * @param callback
         */
        void loadActCoupons(String spuId, String skuId, StoreCommonCallback<StoreResponseEntity> callback);

        /**
         * 获取分享链接
         *
         * @param spuId
         * @param callback
         */
        void loadShareLink(String spuId, StoreCommonCallback<String> callback);

        /**
         * 加载SPU状态
         *
         * @param activityType
         * @param productId
         * @param colorId
         * @param pinCode
         * @param promoCode
         * @param blindNo
         * @param actCode
         * @param callback
         */
        void loadSpuStatus(int activityType, String productId, String colorId, String pinCode, String promoCode, String blindNo, String actCode, StoreCommonCallback<TupleTwo<String, ProductDetailCrowdfundingEntity>> callback);

        /**
         * 加载颜色和众筹
         *
         * @param activityType
         * @param productId
         * @param colorId
         * @param pinCode
         * @param promoCode
         * @param blindNo
         * @param actCode
         * @param callback
         */
        void loadSpuAndCrowdfunding(int activityType, String productId, String colorId, String pinCode, String promoCode, String blindNo, String actCode, StoreCommonCallback<TupleTwo<List<SpuColorEntity>, ProductDetailCrowdfundingEntity>> callback);

        /**
         * 领取优惠券
         *
         * @param coupon
         * @param callback
         */
        void receiveCoupon(ProductCouponEntity coupon, StoreCommonCallback<StoreResponseEntity> callback);

        /**
         * 检查PIN页面
         *
         * @param pinCode
         * @param skuId
         * @param callback
         */
        void checkPinCode(String pinCode, String skuId, StoreCommonCallback<PinCodeAddress> callback);
    }

    /**
     * The constructor only hands the view to BasePresent.
     */
    abstract class Present extends BasePresent<ProductDetailContract.View, ProductDetailContract.DataSource> {

        public Present(ProductDetailContract.View v) {
            super(v);
        }
    }
}
