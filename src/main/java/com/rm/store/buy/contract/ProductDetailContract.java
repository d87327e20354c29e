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
     * showErrorMessage and showMessageWithCode take strings. showOrderCheckDetail and
     * showOrderCheckError share one signature: a message plus an OrderCheckErrorEntity.
     * showCountdown takes one remaining time and a flag, unlike the checkout view, which gets the
     * current and finish times. Progress is switched by setLoadingVisible. exitApp is also
     * reachable from here.
     */
    interface View extends BaseRefreshView<Void> {

        /**
         * 展示订阅状态
         *
         * @param isSubscribe
         * @param allStockAvailabilityStatus
         * @param type
         */
        void showSubscribeState(boolean isSubscribe, int allStockAvailabilityStatus, int type);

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
         * 展示带字符的错误信息
         *
         * @param errorString
         * @param typeRequest
         */
        void showMessageWithCode(String errorString, int typeRequest);

        /**
         * 展示购买限制
         *
         * @param refresh
         */
        void showBuyLimit(int refresh);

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
         * 展示购物车数量
         *
         * @param size
         */
        void showCartCount(int size);

        /**
         * 设置加载可见性
         *
         * @param isLoadingVisible
         */
        void setLoadingVisible(boolean isLoadingVisible);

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
     * Result types vary by call. checkSkuAvailable and queryStock use CommonSingleListener, with a
     * Boolean and an Integer respectively. loadShareLink yields a String. checkPinCode yields a
     * PinCodeAddress. loadDetailSections yields a TupleTwo of two section lists, the same pair
     * View.showDetailSections takes. loadCrowdfundingPrice and loadSpuAndCrowdfunding yield
     * TupleTwo pairs with the crowdfunding entity second. The remaining calls return a raw
     * StoreResponseEntity. loadProductDetail takes no callback at all. spuId is a String in most
     * calls but an int in loadStockNotice, loadCrowdfundingPrice and loadSpuAndCrowdfunding, so
     * callers must convert it.
     */
    interface DataSource extends BaseDataSource {

        /**
         * 库存检查
         *
         * @param spuId
         * @param skuId
         * @param listener
         */
        void checkSkuAvailable(String spuId, String skuId, CommonSingleListener<Boolean> listener);

        /**
         * 加载产品详情
         */
        void loadProductDetail();

        /**
         * 加载产品配置
         *
         * @param listener
         */
        void loadProductConfig(StoreCommonCallback<StoreResponseEntity> listener);

        /**
         * 检查购物车
         *
         * @param spuId
         * @param cartCount
         * @param callback
         */
        void updateCartCount(String spuId, int cartCount, StoreCommonCallback<StoreResponseEntity> callback);

        /**
         * 查询库存通知
         *
         * @param spuId
         * @param skuId
         * @param callback
         */
        void loadStockNotice(int spuId, String skuId, StoreCommonCallback<StoreResponseEntity> callback);

        /**
         * 提交订单细节
         *
         * @param orderPostEntity
         * @param callback
         */
        void submitDetailsOrder(DetailsOrderPostEntity orderPostEntity, StoreCommonCallback<StoreResponseEntity> callback);

        /**
         * 加载sku细节
         *
         * @param spuId
         * @param skuId
         * @param callback
         */
        void loadDetailSections(String spuId, String skuId, StoreCommonCallback<TupleTwo<List<ProductDetailSectionEntity>, List<ProductDetailSectionEntity>>> callback);

        /**
         * 提交评论
         *
         * @param spuId
         * @param ascending
         * @param evaluationInfo
         * @param evaluationImages
         * @param callback
         */
        void submitReview(String spuId, String ascending, String evaluationInfo, String evaluationImages, StoreCommonCallback<StoreResponseEntity> callback);

        /**
         * 更新订阅状态
         *
         * @param spuId
         * @param isChecked
         * @param typeSkuStockUpdate
         * @param callback
         */
        void updateSubscription(String spuId, String isChecked, boolean typeSkuStockUpdate, StoreCommonCallback<StoreResponseEntity> callback);

        /**
         * 收藏
         *
         * @param spuId
         * @param callback
         */
        void addToFavorites(String spuId, StoreCommonCallback<StoreResponseEntity> callback);

        /**
         * 移除收藏
         *
         * @param spuId
         * @param callback
         */
        void removeFromFavorites(String spuId, StoreCommonCallback<StoreResponseEntity> callback);

        /**
         * 查询库存
         *
         * @param id
         * @param id1
         * @param typeScenes
         * @param stockProductInfoParamsEntity
         */
        void queryStock(String id, String id1, int typeScenes, CommonSingleListener<Integer> stockProductInfoParamsEntity);

        /**
         * 更新数量
         *
         * @param skuId
         * @param homeAnimationScaleEntity
         * @param callback
         */
        void updateQuantity(String skuId, int homeAnimationScaleEntity, StoreCommonCallback<StoreResponseEntity> callback);

        /**
         * 加载分期状态
         *
         * @param getParamsEntity
         * @param callback
         */
        void loadInstallmentPlans(PlaceOrderInstallmentGetParamsEntity getParamsEntity, StoreCommonCallback<StoreResponseEntity> callback);

        /**
         * 提交评分
         *
         * @param spuId
         * @param score
         * @param callback
         */
        void submitScore(String spuId, float score, StoreCommonCallback<StoreResponseEntity> callback);

        /**
         * 删除优惠券
         *
         * @param spuId
         * @param couponId
         * @param callback
         */
        void deleteReview(String spuId, String couponId, StoreCommonCallback<StoreResponseEntity> callback);

        /**
         * 获取分享链接
         *
         * @param spuId
         * @param callback
         */
        void loadShareLink(String spuId, StoreCommonCallback<String> callback);

        /**
         * 加载众筹支付状态
         *
         * @param spuId
         * @param sessionId
         * @param tokenId
         * @param skuId
         * @param token
         * @param params
         * @param extraParam
         * @param callback
         */
        void loadCrowdfundingPrice(int spuId, String sessionId, String tokenId, String skuId, String token, String params, String extraParam, StoreCommonCallback<TupleTwo<String, ProductDetailCrowdfundingEntity>> callback);

        /**
         * 加载颜色和众筹
         *
         * @param spuId
         * @param skuId
         * @param schoolIdOrderParamsEntity
         * @param tokenLoginParamsEntity
         * @param phoneSiretaeTokenParamsEntity
         * @param orderInCheckOutTypeParamsEntity
         * @param extraParam
         * @param callback
         */
        void loadSpuAndCrowdfunding(int spuId, String skuId, String schoolIdOrderParamsEntity, String tokenLoginParamsEntity, String phoneSiretaeTokenParamsEntity, String orderInCheckOutTypeParamsEntity, String extraParam, StoreCommonCallback<TupleTwo<List<SpuColorEntity>, ProductDetailCrowdfundingEntity>> callback);

        /**
         * 领取优惠券
         *
         * @param marketingProductEntity
         * @param callback
         */
        void receiveCoupon(ProductCouponEntity marketingProductEntity, StoreCommonCallback<StoreResponseEntity> callback);

        /**
         * 检查PIN页面
         *
         * @param spuId
         * @param pin
         * @param callback
         */
        void checkPinCode(String spuId, String pin, StoreCommonCallback<PinCodeAddress> callback);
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
