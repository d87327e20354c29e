/*
 * Runs the product detail screen. It loads a product's colors and crowdfunding info, picks a
 * starting color and SKU, refreshes SKU sale status on demand, and fires side requests for
 * coupons, review score, community evaluation, recommendations, cart count and user coins. Buy
 * actions turn the chosen SkuEntity into a cart or order post entity and submit it. Stock-shortage
 * responses go to view dialogs and then to applyOrderCheckErrors, which marks the missing items in
 * place. The spuColors list is shared state: loadProductDetails fills it, and selectSku and
 * updateSkuStatus index into it. The delayed runnable, the countdown timer and the close-event
 * subscription are all released in onDestroy.
 */
package com.rm.store.buy.present;

import android.content.Intent;
import android.os.CountDownTimer;
import android.text.TextUtils;

import androidx.lifecycle.LifecycleOwner;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.rm.base.bus.RxBus2;
import com.rm.base.network.JsonConvert;
import com.rm.base.util.RmHandler;
import com.rm.store.app.base.RmStoreUser;
import com.rm.store.app.data.StoreCommonCallback;
import com.rm.store.app.data.StoreCommonListCallback;
import com.rm.store.app.entity.CommunityResponseListEntity;
import com.rm.store.app.entity.StoreListDataEntity;
import com.rm.store.app.entity.StoreResponseEntity;
import com.rm.store.buy.contract.ProductDetailContract;
import com.rm.store.buy.model.data.ProductDetailsDataSource;
import com.rm.store.buy.model.data.ReviewsDataSource;
import com.rm.store.buy.model.entity.BalanceCheckEntity;
import com.rm.store.buy.model.entity.DetailsOrderPostEntity;
import com.rm.store.buy.model.entity.DetailsOrderPostSkuEntity;
import com.rm.store.buy.model.entity.OrderCheckErrorEntity;
import com.rm.store.buy.model.entity.PlaceOrderInstallmentEntity;
import com.rm.store.buy.model.entity.PlaceOrderInstallmentGetParamsEntity;
import com.rm.store.buy.model.entity.ProductCouponEntity;
import com.rm.store.buy.model.entity.ProductDetailCrowdfundingEntity;
import com.rm.store.buy.model.entity.ProductDetailCrowdfundingSupportEntity;
import com.rm.store.buy.model.entity.ProductDetailRedEnvelopeEntity;
import com.rm.store.buy.model.entity.ProductDetailRedEnvelopeStyleEntity;
import com.rm.store.buy.model.entity.ProductDetailSectionEntity;
import com.rm.store.buy.model.entity.ProductOfferMoreEntity;
import com.rm.store.buy.model.entity.RecommendEntity;
import com.rm.store.buy.model.entity.ReviewsEntity;
import com.rm.store.buy.model.entity.ReviewsScoreEntity;
import com.rm.store.buy.model.entity.SkuAccessoriesEntity;
import com.rm.store.buy.model.entity.SkuComboEntity;
import com.rm.store.buy.model.entity.SkuComboItemEntity;
import com.rm.store.buy.model.entity.SkuDiscountEntity;
import com.rm.store.buy.model.entity.SkuEntity;
import com.rm.store.buy.model.entity.SkuGiftEntity;
import com.rm.store.buy.model.entity.SkuProtectionEntity;
import com.rm.store.buy.model.entity.SkuProtectionGroupEntity;
import com.rm.store.buy.model.entity.SpuColorEntity;
import com.rm.store.cart.model.data.CartDataSource;
import com.rm.store.cart.model.entity.CartAddPostEntity;
import com.rm.store.common.entity.TupleTwo;
import com.rm.store.common.network.RmImageDownloadManager;
import com.rm.store.common.network.RmJsonAnimationDownloadManager;
import com.rm.store.common.other.RmStoreCommonUtils;
import com.rm.store.common.other.RmStoreRegionHelper;
import com.rm.store.common.other.TimeManager;
import com.rm.store.discover.model.entity.ProductEvaluationEntity;
import com.rm.store.user.model.entity.PinCodeAddress;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Most async callbacks here first check view for null, so a response that arrives after the view
 * is cleared does nothing. presentType 12, which the code treats as a crowdfunding page, skips
 * coins, cart count and delivery ETA.
 */
public class ProductDetailsPresent extends ProductDetailContract.Present {

    /**
     * 产品详情的类型
     */
    private final int presentType;
    /**
     * SPU 的颜色列表
     */
    private List<SpuColorEntity> spuColors = new ArrayList<>();

    /**
     * 评论接口
     */
    private ReviewsDataSource reviewsDataSource;

    /**
     * Subscription to the close event, made in subscribeEvents and released in onDestroy.
     */
    private Disposable closeSubscription;
    /**
     * Shows the network error when run. scheduleRefresh posts it and onDestroy removes it, so at
     * most one copy is pending at a time.
     */
    private Runnable delayedRunnable;
    /**
     * The one running countdown. startCountdown replaces it, and cancelCountdown or onDestroy
     * clears it.
     */
    private CountDownTimer countDownTimer;

    /**
     * 红包是否已经触发显示
     */
    private boolean redEnvelopeShowing = false;

    /**
     * 购物车数据源
     */
    private CartDataSource cartDataSource;

    /**
     * Subscribes at construction time, so the close event can reach the presenter before any
     * lifecycle callback.
     */
    public ProductDetailsPresent(ProductDetailContract.View view, int productType) {
        super(view);
        this.presentType = productType;

        subscribeEvents();
    }

    /**
     * 初始化数据源
     */
    @Override
    protected void initDataSource() {
        // Creates the three data sources the loaders use. dataSource serves product and order
        // calls, cartDataSource serves cart calls and reviewsDataSource serves review calls.
        super.initDataSource();
        dataSource = new ProductDetailsDataSource();
        cartDataSource = new CartDataSource();
        reviewsDataSource = new ReviewsDataSource();
    }

    /**
     * Events that fail on the close stream go to onCheckError. delayedRunnable is built here once,
     * so scheduleRefresh and onDestroy both refer to the same instance.
     */
    public void subscribeEvents() {
        // 订阅关闭详情页的事件
        closeSubscription = RxBus2.getInstance().subscribe2("store_product_detail_need_close", this::onNeedClose, ProductDetailsPresent::onCheckError);
        delayedRunnable = new Runnable() {
            @Override
            public void run() {
                if (view != null) {
                    view.showNetworkError();
                }
            }
        };
    }

    /**
     * The event payload is ignored. Any close event swaps the page to its empty state.
     */
    private void onNeedClose(String s) throws Exception {
        if (view != null) {
            view.showEmptyState();
        }
    }

    /**
     * Errors from the close-event stream are dropped here without any view change.
     */
    private static void onCheckError(Throwable throwable) throws Exception {
    }

    @Override
    public void onCreate(LifecycleOwner owner) {
        // Coins are loaded once per creation. The cart count is loaded in onStart, so it refreshes
        // each time the screen comes back.
        super.onCreate(owner);
        // 加载用户积分
        loadIntegral();
    }

    @Override
    public void onStart(LifecycleOwner owner) {
        // Reloads the cart count on every start, so changes made on other screens show up when the
        // user returns.
        super.onStart(owner);
        // 加载购物车数量
        loadCartCount();
    }

    @Override
    public void onDestroy(LifecycleOwner owner) {
        // Order of teardown: stop the event, drop any pending network-error runnable, then stop
        // the countdown so no timer tick reaches the view afterwards.
        super.onDestroy(owner);
        RxBus2.getInstance().unsubscribe(closeSubscription);
        // 移除计时器
        RmHandler.removeCallbacks(delayedRunnable);
        // 取消倒计时
        cancelCountdown();
    }

    /**
     * 加载积分
     */
    public void loadIntegral() {
        if (view == null) {
            return;
        }
        // 抢购不需要请求积分
        if (presentType == 12) {
            return;
        }

        // The response data is a JSON object. Only availableIntegral is read, and it is stored on
        // the shared user singleton rather than shown on the view.
        dataSource.loadUserInfo(new StoreCommonCallback<StoreResponseEntity>() {
            @Override
            public void onSuccess(StoreResponseEntity obj) {
                if (view == null) {
                    return;
                }
                if (obj == null || TextUtils.isEmpty(obj.data)) {
                    return;
                }
                // 更新用户的积分
                JSONObject jsonObject = JSONObject.parseObject(obj.data);
                // fastjson's getIntValue returns 0 when the key is missing, so a response without
                // availableIntegral sets the coins to 0.
                RmStoreUser.getInstance().setCoins(jsonObject.getIntValue("availableIntegral"));
            }
        });
    }

    /**
     * 加载SPU的详情
     *
     * @param type
     * @param spuId
     * @param colorId
     */
    public void loadProductDetails(int type, String spuId, String colorId, String pinCode,
                                   String promoCode, String blindNo, String actCode, String skuId) {
        if (view == null) {
            return;
        }

        // With no spuId nothing is requested. Review, evaluation and recommendation loads below
        // are skipped too, because of this early return.
        if (TextUtils.isEmpty(spuId)) {
            view.showError("unknown error ");
            return;
        }

        // One call returns both the color list and the crowdfunding entity as a TupleTwo. The
        // second element may be null and is passed to the view as it is.
        dataSource.loadSpuAndCrowdfunding(type, spuId, colorId, pinCode, promoCode, blindNo, actCode, new StoreCommonCallback<TupleTwo<List<SpuColorEntity>, ProductDetailCrowdfundingEntity>>() {

            @Override
            public void onSuccess(TupleTwo<List<SpuColorEntity>, ProductDetailCrowdfundingEntity> obj) {
                if (view == null) {
                    return;
                }

                // An empty color list goes to onEmpty, which shows loading instead of an error.
                if (obj == null || obj.getFirst() == null || obj.getFirst().isEmpty()) {
                    onEmpty();
                    return;
                }
                // 添加SPU的颜色集合
                spuColors.clear();
                // The list is refilled in place. The view gets this same list object, so later SKU
                // edits in updateSkuStatus are made on the objects the view holds.
                spuColors.addAll(obj.getFirst());

                view.hideLoading();
                view.showColorAndCrowdfunding(spuColors, obj.getSecond());

                // Type 12 loads supporters instead of coupons. Coupons are asked for only with the
                // first color's first SKU, and never for type 11.
                if (type == 12) {
                    // 加载抢购的支持者信息
                    loadCrowdfundingSupporters(actCode);
                } else {
                    // 加载优惠券的信息
                    List<SkuEntity> skuEntities = spuColors.get(0).skus;
                    if (skuEntities != null && skuEntities.size() > 0 && type != 11) {
                        loadCoupons(spuId, skuEntities.get(0).skuId);
                    }
                }

                // 选择SKU
                selectSku(type, promoCode, blindNo, skuId);
            }

            @Override
            public void onEmpty() {
                // An empty result leaves the page in loading state and does not show an error.
                super.onEmpty();
                if (view != null) {
                    view.showLoading();
                }
            }

            @Override
            public void onFailMessage(String message) {
                super.onFailMessage(message);
                if (view != null) {
                    view.showError(message);
                }
            }
        });

        // These three requests start right away, alongside the SPU request rather than after it,
        // so they do not depend on its success.
        if (type != 12) {
            // 加载评分信息
            loadReviewsScore(spuId);
            // 加载社区评测
            loadEvaluation(spuId);
            // 加载推荐的信息
            loadRecommend(spuId);
        }

    }

    /**
     * 默认选中的SKU也就是显示默认的颜色
     *
     * @param type
     * @param promoCode
     * @param blindNo
     * @param skuId
     */
    public void selectSku(int type, String promoCode, String blindNo, String skuId) {
        // chooseColor/chooseSize record the SKU whose skuId equals the skuId argument.
        // selectedColorIndex/selectedSkuIndex record the first SKU that qualifies in the second
        // pass. -1 means not found.
        int chooseSize = -1;
        int chooseColor = -1;
        int chooseSku = -1;
        int selectedColorIndex = -1;
        int selectedSkuIndex = -1;
        // Clearing both codes for type 12 means the second pass below accepts only SKUs whose
        // isCanBuy() is true.
        if (type == 12) {
            promoCode = "";
            blindNo = "";
        }
        // 1、先查找skuId指定的SKU
        for (int j = 0; j < spuColors.size(); j++) {
            // First pass, looking for the SKU named by skuId. It stops at the first color that
            // holds a match.
            SpuColorEntity colorEntity = spuColors.get(j);
            SkuEntity skuEntity = null;

            if (colorEntity.skus == null || colorEntity.skus.size() == 0) {
                continue;
            }
            for (int i = 0; i < colorEntity.skus.size(); i++) {
                skuEntity = colorEntity.skus.get(i);
                // The inner break leaves skuEntity pointing at the matched SKU, and the buyable
                // check below relies on that.
                if (!TextUtils.isEmpty(skuId) && skuId.equals(skuEntity.skuId)) {
                    chooseColor = j;
                    chooseSize = i;
                    break;
                }
            }

            // A matched but unbuyable SKU breaks out to the second pass with
            // chooseColor/chooseSize kept as the fallback. For example, skuId at color 0 index 0
            // is unbuyable while index 1 is buyable, so the second pass selects (0, 1).
            if (chooseColor >= 0 && chooseSize >= 0) {
                if (skuEntity == null || !skuEntity.isCanBuy()) {
                    break;
                }
                view.showSkuState(chooseColor, chooseSize, true);
                return;
            }
        }

        // 2、选择第一个可购买的SKU
        for (int j = 0; j < spuColors.size(); j++) {
            // Second pass, scanning colors in order for the first eligible SKU. Colors without
            // SKUs are skipped.
            SpuColorEntity colorEntity = spuColors.get(j);
            SkuEntity skuEntity = null;

            if (colorEntity.skus == null || colorEntity.skus.size() == 0) {
                continue;
            }

            for (int i = 0; i < colorEntity.skus.size(); i++) {
                skuEntity = colorEntity.skus.get(i);
                // A SKU is eligible when isCanBuy() is true, or when a promoCode or blindNo is
                // given and its stockStatus is 1.
                if (skuEntity.isCanBuy()
                        || ((!TextUtils.isEmpty(promoCode) || !TextUtils.isEmpty(blindNo)) && skuEntity.stockStatus == 1)) {
                    selectedColorIndex = j;
                    selectedSkuIndex = i;
                    break;
                }
            }
            if (selectedColorIndex >= 0 && selectedSkuIndex >= 0) {
                break;
            }
        }

        // If nothing is eligible, the skuId match is used, and (0, 0) when there was no match
        // either. For example, a match at (1, 2) with no buyable SKU anywhere shows (1, 2).
        if (selectedColorIndex >= 0 && selectedSkuIndex >= 0) {
            view.showSkuState(selectedColorIndex, selectedSkuIndex, true);
        } else {
            view.showSkuState(Math.max(chooseColor, 0), Math.max(chooseSize, 0), true);
        }
    }


    /**
     * Refreshes live sale data for the color at position only, then picks a default SKU for it
     * with chooseDefaultSku. position must be a valid index into spuColors.
     */
    public void updateSkuStatus(int type, String spuId, String colorId, String pinCode,
                                String promoCode, String blindNo, String actCode, int position, String spec) {
        if (view == null) {
            return;
        }
        view.finishRefresh();
        dataSource.loadSpuStatus(type, spuId, colorId, pinCode, promoCode, blindNo, actCode, new StoreCommonCallback<TupleTwo<String, ProductDetailCrowdfundingEntity>>() {
            @Override
            public void onSuccess(TupleTwo<String, ProductDetailCrowdfundingEntity> obj) {
                if (view == null) {
                    return;
                }

                // An empty status string is treated as an error, and no default SKU is chosen in
                // that case.
                if (obj == null || TextUtils.isEmpty(obj.getFirst())) {
                    view.showError("unknown error ");
                    return;
                }

                if (spuColors == null || spuColors.size() == 0) {
                    view.showError("unknown error ");
                    return;
                }

                // Expected shape of the first element is a JSON object keyed by colorId, whose
                // values map skuId to one SKU's JSON.
                JSONObject json = JSONObject.parseObject(obj.getFirst());
                SpuColorEntity colorEntity = spuColors.get(position);
                // Without an entry for this color, nothing is merged, but the view is still
                // refreshed and a default SKU is still picked below.
                if (json.containsKey(colorEntity.colorId) && colorEntity.skus != null && colorEntity.skus.size() > 0) {
                    for (int j = 0; j < colorEntity.skus.size(); j++) {
                        SkuEntity skuEntity = colorEntity.skus.get(j);
                        JSONObject skuObject = json.getJSONObject(colorEntity.colorId);
                        // SKUs missing from the map keep their earlier values. Only the fields
                        // copied below are replaced, and every other field of the local SKU stays
                        // as it was.
                        if (skuObject.containsKey(skuEntity.skuId)) {
                            String skuBean = skuObject.getString(skuEntity.skuId);
                            SkuEntity skuLatest = JsonConvert.fromJson(skuBean, SkuEntity.class);
                            if (skuLatest != null) {
                                skuEntity.isNewReserve = skuLatest.isNewReserve;
                                skuEntity.reserveCount = skuLatest.reserveCount;
                                skuEntity.shelfStatus = skuLatest.shelfStatus;
                                skuEntity.saleStatus = skuLatest.saleStatus;
                                skuEntity.stockStatus = skuLatest.stockStatus;
                                skuEntity.serverNowTime = skuLatest.serverNowTime;
                                // Each merged SKU pushes its serverNowTime into TimeManager, so
                                // the last SKU merged sets the clock that scheduleRefresh and
                                // startCountdown read.
                                TimeManager.getInstance().setServerTime(skuEntity.serverNowTime);
                                // Both sale start times are stored 1000 ms earlier than the server
                                // values. A saleStartTime of 50 000 is stored as 49 000, and
                                // firstSaleTime is shifted the same way.
                                skuEntity.saleStartTime = skuLatest.saleStartTime - 1000L;
                                skuEntity.countdownWithin = skuLatest.countdownWithin;
                                skuEntity.firstSaleTime = skuLatest.firstSaleTime - 1000L;
                                skuEntity.liveConfigDetail = skuLatest.liveConfigDetail;
                                skuEntity.showMemberSaleMsg = skuLatest.showMemberSaleMsg;
                                skuEntity.memberSaleStartTime = skuLatest.memberSaleStartTime;
                                skuEntity.memberSaleEndTime = skuLatest.memberSaleEndTime;
                                skuEntity.redEnvelopeConfigDetail = skuLatest.redEnvelopeConfigDetail;
                                // 套餐配置
                                skuEntity.productComboConfigList = skuLatest.productComboConfigList;

                                // 如果是抢购则只更新抢购的数据
                                if (type == 12) {
                                    // For type 12 the SKU is flagged as crowdfunding and mrpPrice
                                    // is zeroed. Only originPrice and nowPrice come from the
                                    // server, and the detail-only fields below are nulled, so
                                    // views reading them get null.
                                    skuEntity.isCrowdfunding = true;
                                    skuEntity.mrpPrice = 0;
                                    skuEntity.originPrice = skuLatest.originPrice;
                                    skuEntity.nowPrice = skuLatest.nowPrice;
                                    // 抢购不显示以下信息
                                    skuEntity.productDesc = null;
                                    skuEntity.productSupport = null;
                                    skuEntity.labelName = null;
                                    skuEntity.gifts = null;
                                    skuEntity.fittingDetail = null;
                                    skuEntity.productPackages = null;
                                    skuEntity.protectionGroups = null;
                                    skuEntity.exchangeConfig = null;
                                    skuEntity.productSpecsConfig = null;
                                    skuEntity.extraInfoEntity = null;
                                    skuEntity.adSpecsConfig = null;
                                } else {
                                    // Non-crowdfunding merge. For type 12 these fields,
                                    // actLimitOfferConfig and depositPresaleSkuConfig among them,
                                    // are not refreshed.
                                    skuEntity.gifts = skuLatest.gifts;
                                    skuEntity.fittingDetail = skuLatest.fittingDetail;
                                    skuEntity.productPackages = skuLatest.productPackages;
                                    skuEntity.protectionGroups = skuLatest.protectionGroups;
                                    skuEntity.exchangeConfig = skuLatest.exchangeConfig;
                                    skuEntity.actLimitOfferConfig = skuLatest.actLimitOfferConfig;
                                    skuEntity.depositPresaleSkuConfig = skuLatest.depositPresaleSkuConfig;
                                    skuEntity.preSaleHintConfig = skuLatest.preSaleHintConfig;
                                    skuEntity.fullBookConfig = skuLatest.fullBookConfig;
                                    skuEntity.fullBookHintConfig = skuLatest.fullBookHintConfig;
                                    skuEntity.useCouponPrice = skuLatest.useCouponPrice;
                                    skuEntity.bestActPrizeDetail = skuLatest.bestActPrizeDetail;

                                    // 全款预售需要更新价格
                                    if (skuLatest.fullBookConfig != null && !TextUtils.isEmpty(skuLatest.fullBookConfig.actCode)) {
                                        // A full-presale config with an actCode replaces price
                                        // with presalePrice. That price then feeds
                                        // chooseDefaultSku and the order posts.
                                        skuEntity.isFullPresale = true;
                                        skuEntity.price = skuLatest.fullBookConfig.presalePrice;
                                    }
                                    skuEntity.integralConfigItemConfig = skuLatest.integralConfigItemConfig;
                                    // 邀约活动的配置
                                    skuEntity.inviteItemConfig = skuLatest.inviteItemConfig;
                                }

                            }
                        }
                    }
                }

                // The view gets the merged list first, so chooseDefaultSku indexes into what is on
                // screen.
                view.hideLoading();
                view.showColorAndCrowdfunding(spuColors, obj.getSecond());
                chooseDefaultSku(position, spuColors.get(position), spec, promoCode, blindNo);
            }

            @Override
            public void onFailMessage(String message) {
                super.onFailMessage(message);
                if (view != null) {
                    view.showError(message);
                    // On failure, a default SKU is still chosen, from the data as it was before
                    // the request.
                    chooseDefaultSku(position, spuColors.get(position), spec, promoCode, blindNo);
                }
            }
        });
    }

    /**
     * 默认选择有货的并且最便宜的SKU
     *
     * @param colorEntity
     * @param spec 指定的规格
     * @param promoCode
     * @param blindNo
     */
    public void chooseDefaultSku(int colorPosition, SpuColorEntity colorEntity, String spec, String promoCode, String blindNo) {
        if (view == null) {
            return;
        }
        // 优先级：限时优惠 > 定金预售 > 可购买的最便宜的 > 全部中最便宜的

        if (colorEntity == null || colorEntity.skus == null || colorEntity.skus.size() == 0) {
            return;
        }

        // With one SKU, index 0 is shown without checking whether it can be bought or matches
        // spec.
        if (colorEntity.skus.size() == 1) {
            view.showQuantityRange(colorPosition, 0);
            return;
        }

        // 指定的规格可购买时直接选中
        if (!TextUtils.isEmpty(spec)) {
            // Takes the first SKU whose spec equals the requested one. Each SKU's spec must be
            // non-null, since equals is called on it.
            int selectPosition = -1;
            for (int i = 0; i < colorEntity.skus.size(); i++) {
                if (colorEntity.skus.get(i).spec.equals(spec)) {
                    selectPosition = i;
                    break;
                }
            }
            // 如果选择的SKU可买或者在支持可预定的情况下 有货就使用
            if (selectPosition >= 0 && (colorEntity.skus.get(selectPosition).isCanBuy()
                    || ((!TextUtils.isEmpty(promoCode) || !TextUtils.isEmpty(blindNo))
                    && colorEntity.skus.get(selectPosition).stockStatus == 1))) {
                // Returns only when the spec match is eligible under the same rule as selectSku's
                // second pass. Otherwise the scan below runs.
                view.showQuantityRange(colorPosition, selectPosition);
                return;
            }

        }

        // 在可购买的SKU中选择
        float depositPrice = 0;
        float limitOfferPrice = 0;
        int depositPosition = -1;
        int limitOfferPosition = -1;
        float lowestPrice = 0;
        int mLowestPrice = -1;
        // The skip test below is the negation of the spec check above, so a SKU passes when
        // isCanBuy() is true or when promoCode/blindNo is non-empty and stockStatus is 1.
        for (int i = 0; i < colorEntity.skus.size(); i++) {
            SkuEntity skuEntity = colorEntity.skus.get(i);
            // A SKU is skipped unless it can be bought, or unless promoCode or blindNo
            // is non-empty and its stockStatus is 1. Note that the eligibility flags here differ
            // from those used for the spec match above.
            if (!skuEntity.isCanBuy()
                    && (TextUtils.isEmpty(promoCode) && TextUtils.isEmpty(blindNo)
                    || skuEntity.stockStatus != 1)) {
                continue;
            }

            // 1、最便宜的 不管是什么活动
            if (mLowestPrice >= 0) {
                if (skuEntity.price < lowestPrice) {
                    lowestPrice = skuEntity.price;
                    mLowestPrice = i;
                }
            } else {
                lowestPrice = skuEntity.price;
                mLowestPrice = i;
            }

            if (skuEntity.actLimitOfferConfig != null) {
                if (limitOfferPosition >= 0) {
                    if (skuEntity.price < limitOfferPrice) {
                        limitOfferPrice = skuEntity.price;
                        limitOfferPosition = i;
                    }
                } else {
                    limitOfferPrice = skuEntity.price;
                    limitOfferPosition = i;
                }
            }


            if (skuEntity.depositPresaleSkuConfig != null) {
                if (depositPosition >= 0) {
                    if (skuEntity.price < depositPrice) {
                        depositPrice = skuEntity.price;
                        depositPosition = i;
                    }
                } else {
                    depositPrice = skuEntity.price;
                    depositPosition = i;
                }
            }
        }

        // 选择了优惠到手 默认显示优惠活动
        if (limitOfferPosition >= 0) {
            view.showQuantityRange(colorPosition, limitOfferPosition);
            return;
        }

        // 选择了定金 默认显示定金
        if (depositPosition >= 0) {
            view.showQuantityRange(colorPosition, depositPosition);
            return;
        }

        // 默认显示可购买的最便宜的
        if (mLowestPrice >= 0) {
            view.showQuantityRange(colorPosition, mLowestPrice);
            return;
        }

        // 没有可购买的 在全部SKU中选择
        float price = colorEntity.skus.get(0).price;
        int index1 = 0;
        int index2 = -1;
        int index3 = -1;
        float price2 = 0;
        float price3 = 0;
        for (int i = 1; i < colorEntity.skus.size(); i++) {
            SkuEntity skuEntity = colorEntity.skus.get(i);
            if (skuEntity.price < price) {
                price = skuEntity.price;
                index1 = i;
            }
            if (skuEntity.actLimitOfferConfig != null) {
                if (index2 >= 0) {
                    if (skuEntity.price < price2) {
                        index2 = i;
                        price2 = skuEntity.price;
                    }
                } else {
                    index2 = i;
                    price2 = skuEntity.price;
                }
            }
            if (skuEntity.depositPresaleSkuConfig != null) {
                if (index3 >= 0) {
                    if (skuEntity.price < price3) {
                        index3 = i;
                        price3 = skuEntity.price;
                    }
                } else {
                    index3 = i;
                    price3 = skuEntity.price;
                }
            }
        }

        // 选择了优惠到手 默认显示优惠活动
        if (index2 != -1) {
            view.showQuantityRange(colorPosition, index2);
            return;
        }

        // 选择了定金 默认显示定金
        if (index3 != -1) {
            view.showQuantityRange(colorPosition, index3);
            return;
        }

        // With no limit offer or deposit SKU, the cheapest of all SKUs is shown, even though none
        // can be bought.
        view.showQuantityRange(colorPosition, index1);
    }

    /**
     * 加载商品的详情数据
     *
     * @param spuId
     * @param skuId
     */
    public void loadDetailSections(String spuId, String skuId) {
        if (view == null) {
            return;
        }

        if (TextUtils.isEmpty(spuId)) {
            view.showError("unknown error ");
            return;
        }

        // The two lists in the tuple are passed straight to showDetailSections. Empty and failed
        // loads both send (null, null), while a null tuple leaves the view unchanged.
        dataSource.loadDetailSections(spuId, skuId, new StoreCommonCallback<TupleTwo<List<ProductDetailSectionEntity>, List<ProductDetailSectionEntity>>>() {
            @Override
            public void onSuccess(TupleTwo<List<ProductDetailSectionEntity>, List<ProductDetailSectionEntity>> obj) {
                if (view == null) {
                    return;
                }

                if (obj == null) {
                    return;
                }

                view.showDetailSections(obj.getFirst(), obj.getSecond());
            }

            @Override
            public void onEmpty() {
                super.onEmpty();
                if (view != null) {
                    view.showDetailSections(null, null);
                }
            }

            @Override
            public void onFailMessage(String message) {
                super.onFailMessage(message);
                if (view != null) {
                    view.showDetailSections(null, null);
                }
            }
        });
    }

    /**
     * 在指定的时间点执行任务（一天之内）
     *
     * @param delayMillis 目标时间点
     */
    public void scheduleRefresh(long delayMillis) {
        // 这时候是重新安排，所以先对前面的任务进行移除
        RmHandler.removeCallbacks(delayedRunnable);
        // The earlier task is removed before this check, so calling with a detached view still
        // cancels any pending refresh.
        if (view == null) {
            return;
        }
        // delayMillis is an absolute time on TimeManager's clock, and the wait is that time minus
        // now.
        long time = delayMillis - TimeManager.getInstance().getCurrentTime();
        // Only targets within the next 24 hours are posted. A target of now + 90 000 runs after 90
        // s, while a past target or one more than 86 400 000 ms ahead posts nothing.
        if (time <= 0 || time > 24 * 60 * 60 * 1000L) {
            return;
        }
        // When it fires, the runnable built in subscribeEvents shows the network error.
        RmHandler.postDelayed(delayedRunnable, time);
    }

    /**
     * 检查红包
     */
    public void checkRedEnvelope(String spu, ProductDetailRedEnvelopeEntity entity) {
        if (view == null) {
            return;
        }
        // The flag only ever turns true here, so at most one envelope flow starts per presenter.
        if (redEnvelopeShowing) {
            return;
        }

        // The entity must have an actCode and report isShowing(), and a style entity is required
        // before the style is checked.
        if (TextUtils.isEmpty(spu) || entity == null || TextUtils.isEmpty(entity.actCode) || !entity.isShowing()) {
            return;
        }

        if (entity.getStyleEntity() == null) {
            return;
        }

        ProductDetailRedEnvelopeStyleEntity styleEntity = entity.getStyleEntity();
        /* 气泡
        inUrl	String	资源路径(入场动画)
        waitUrl	String	资源路径(等待动画)
        getUrl	String	资源路径(领取动画)

        全屏弹窗
        picUrl	String	资源路径(静态资源)*/
        if (entity.redEnvelopeStyleType == 1) {
            if (TextUtils.isEmpty(styleEntity.inUrl) || TextUtils.isEmpty(styleEntity.waitUrl) || TextUtils.isEmpty(styleEntity.getUrl)) {
                return;
            }
        } else if (entity.redEnvelopeStyleType == 2) {
            if (TextUtils.isEmpty(styleEntity.picUrl)) {
                return;
            }
        }

        // 立即显示
        if (entity.limitBrowse == 1) {
            // The flag is set before the download, so a repeat call during the download is
            // ignored.
            redEnvelopeShowing = true;
            downloadRedEnvelope(entity, styleEntity);
        } else if (entity.limitBrowse == 2 && entity.resourceOne > 0) {
            // 延迟一段时间显示
            redEnvelopeShowing = true;
            // resourceOne is a delay in seconds here: 5 gives 5000 ms. The flag is set before the
            // wait, so calls made during it are ignored.
            RmHandler.postDelayed(() -> showRedEnvelope(entity, styleEntity), entity.resourceOne * 1000L);
        } else if (entity.limitBrowse == 3 && entity.resourceOne > 0 && entity.resourceTwo > 0) {
            // 先记录浏览 再查询数量是否满足
            if (!RmStoreCommonUtils.expiredBrowsesDeleted) {
                RmStoreCommonUtils.expiredBrowsesDeleted = true;
                dataSource.deleteExpiredRedEnvelopeBrowses();
            }
            // In this branch the flag stays false until the count qualifies, so each call before
            // that records one more browse.
            dataSource.addRedEnvelopeBrowse(spu, entity.actCode, browseAdded -> onRedEnvelopeBrowseAdded(spu, entity, styleEntity, browseAdded));
        }
    }

    /**
     * 显示红包
     *
     * @param entity
     * @param styleEntity
     */
    private void showRedEnvelope(ProductDetailRedEnvelopeEntity entity, ProductDetailRedEnvelopeStyleEntity styleEntity) {
        // Runs from the delayed post in checkRedEnvelope. The view null check happens inside
        // downloadRedEnvelope.
        downloadRedEnvelope(entity, styleEntity);
    }

    /**
     * 记录浏览之后
     *
     * @param spuId
     * @param entity
     * @param styleEntity
     * @param browseAdded
     */
    private void onRedEnvelopeBrowseAdded(String spuId, ProductDetailRedEnvelopeEntity entity, ProductDetailRedEnvelopeStyleEntity styleEntity, Boolean browseAdded) {
        // Browses are counted only when the browse was recorded, passing resourceOne as the
        // number of days.
        if (browseAdded) {
            dataSource.countRedEnvelopeBrowses(spuId, entity.actCode, entity.resourceOne, browseCount -> onRedEnvelopeCountLoaded(entity, styleEntity, browseCount));
        }
    }

    /**
     * 数量满足条件时显示红包
     *
     * @param entity
     * @param styleEntity
     * @param browseCount
     */
    private void onRedEnvelopeCountLoaded(ProductDetailRedEnvelopeEntity entity, ProductDetailRedEnvelopeStyleEntity styleEntity, Integer browseCount) {
        // The count must be positive and at least resourceTwo. For example, resourceTwo 3 with
        // a count of 2 shows nothing, while a count of 3 shows the envelope.
        if (browseCount == null || browseCount <= 0 || browseCount < entity.resourceTwo) {
            return;
        }
        redEnvelopeShowing = true;
        downloadRedEnvelope(entity, styleEntity);
    }

    /**
     * 下载红包的资源
     *
     * @param entity
     * @param styleEntity
     */
    private void downloadRedEnvelope(ProductDetailRedEnvelopeEntity entity, ProductDetailRedEnvelopeStyleEntity styleEntity) {
        // Shared end of the three trigger modes. Callers have already set redEnvelopeShowing
        // before reaching here.
        if (view == null) {
            return;
        }
        if (entity == null || styleEntity == null) {
            return;
        }

        if (entity.redEnvelopeStyleType == 1) {
            // Style 1 fetches the three JSON animations in one request. The resulting map goes to
            // onRedEnvelopeAnimationReady, and errors go to onRefreshError.
            RmJsonAnimationDownloadManager.getInstance().requestAnimations(map -> onRedEnvelopeAnimationReady(entity, map), throwable -> onRefreshError(throwable), new String[]{styleEntity.inUrl, styleEntity.waitUrl, styleEntity.getUrl});
        } else if (entity.redEnvelopeStyleType == 2) {
            // Style 2 fetches the single picture. Its map goes to onRedEnvelopeImageReady, and
            // errors go to onSubscribeError.
            RmImageDownloadManager.getInstance().requestImages(map -> onRedEnvelopeImageReady(entity, map), throwable -> onSubscribeError(throwable), new String[]{styleEntity.picUrl});
        }
    }

    /**
     * Image download errors end here with no view update, and redEnvelopeShowing stays true.
     */
    private static void onSubscribeError(Throwable throwable) {
    }

    /**
     * Animation download errors end here with no view update, and redEnvelopeShowing stays true.
     */
    private static void onRefreshError(Throwable throwable) {
    }

    /**
     * 动画资源就绪后显示
     *
     * @param entity
     * @param map
     */
    private void onRedEnvelopeAnimationReady(ProductDetailRedEnvelopeEntity entity, HashMap map) {
        // The downloaded map is stored on the entity itself before the view reads it in
        // showRedEnvelope.
        if (view == null) {
            return;
        }
        entity.localUrl = map;
        view.showRedEnvelope(entity);
    }

    /**
     * 图片资源就绪后显示
     *
     * @param entity
     * @param map
     */
    private void onRedEnvelopeImageReady(ProductDetailRedEnvelopeEntity entity, HashMap map) {
        // Same as the animation path, but the picture style is shown through
        // showRedEnvelopeDetail.
        if (view == null) {
            return;
        }
        entity.localUrl = map;
        view.showRedEnvelopeDetail(entity);
    }

    /**
     * 加载抢购的支持者列表
     *
     * @param actCode
     */
    public void loadCrowdfundingSupporters(String actCode) {
        if (view == null) {
            return;
        }
        //判断抢购详情页面
        if (presentType != 12) {
            return;
        }

        if (TextUtils.isEmpty(actCode)) {
            return;
        }
        dataSource.loadCrowdfundingSupporters(actCode, new StoreCommonCallback<StoreResponseEntity>() {
            @Override
            public void onSuccess(StoreResponseEntity obj) {
                if (view == null) {
                    return;
                }
                // Empty data and an empty parsed list both go to onEmpty, which shows (true,
                // null). A failure shows (false, null), so the view can tell empty from failed.
                if (obj == null || TextUtils.isEmpty(obj.getStringData())) {
                    onEmpty();
                    return;
                }
                List<ProductDetailCrowdfundingSupportEntity> list = JsonConvert.fromJsonArray(obj.getStringData(), ProductDetailCrowdfundingSupportEntity.class);
                if (list == null || list.size() == 0) {
                    onEmpty();
                    return;
                }

                view.showCrowdfundingSupporters(true, list);
            }

            @Override
            public void onEmpty() {
                super.onEmpty();
                if (view != null) {
                    view.showCrowdfundingSupporters(true, null);
                }
            }

            @Override
            public void onFailMessage(String message) {
                super.onFailMessage(message);
                if (view != null) {
                    view.showCrowdfundingSupporters(false, null);
                }
            }
        });

    }

    /**
     * 加载优惠券的信息
     *
     * @param spuId
     * @param skuId
     */
    public void loadCoupons(String spuId, String skuId) {
        if (view == null) {
            return;
        }

        if (TextUtils.isEmpty(spuId) || TextUtils.isEmpty(skuId)) {
            return;
        }


        dataSource.loadActCoupons(spuId, skuId, new StoreCommonCallback<StoreResponseEntity>() {
            @Override
            public void onSuccess(StoreResponseEntity obj) {
                if (view == null) {
                    return;
                }
                // A missing data string is reported as an error, while an empty parsed list goes
                // to onEmpty and shows (true, null).
                if (obj == null || TextUtils.isEmpty(obj.getStringData())) {
                    // 没有返回数据也是失败
                    view.showError("unknown error ");
                    return;
                }
                List<ProductCouponEntity> list = JsonConvert.fromJsonArray(obj.getStringData(), ProductCouponEntity.class);

                if (list == null || list.size() == 0) {
                    onEmpty();
                    return;
                }

                // 按照优惠券面值从大到小排序
                Collections.sort(list, new Comparator<ProductCouponEntity>() {

                    @Override
                    public int compare(ProductCouponEntity o1, ProductCouponEntity o2) {
                        return select(o1, o2);
                    }

                    public int select(ProductCouponEntity s1, ProductCouponEntity s2) {
                        return (int) (s2.couponAmount - s1.couponAmount);
                    }
                });
                view.showCoupons(true, list);

            }

            @Override
            public void onEmpty() {
                super.onEmpty();
                if (view == null) {
                    return;
                }
                view.showCoupons(true, null);
            }

            @Override
            public void onFailMessage(String message) {
                super.onFailMessage(message);
                if (view == null) {
                    return;
                }
                // Failure shows (false, null) and empty shows (true, null), so the view can tell
                // them apart.
                view.showCoupons(false, null);
            }
        });
    }

    /**
     * 验证Pincode是否正确
     *
     * @param pinCode
     * @param skuId
     */
    public void checkPinCodeAddress(String pinCode, String skuId) {
        if (view == null) {
            return;
        }
        // 去掉空格
        pinCode = pinCode.replace(" ", "");
        // pinCode must not be null, since replace runs before this check. After spaces are
        // removed, "560 001" becomes "560001" and passes the six-character rule.
        if (TextUtils.isEmpty(pinCode)) {
            // Error code 1 marks a local format problem. Code 2 below marks an empty or failed
            // server check.
            view.showPincodeError(1);
            return;
        }

        if (pinCode.length() != 6) {
            view.showPincodeError(1);
            return;
        }

        view.finishRefresh();
        dataSource.checkPinCode(pinCode, skuId, new StoreCommonCallback<PinCodeAddress>() {

            @Override
            public void onSuccess(PinCodeAddress obj) {
                if (view != null) {
                    view.hideLoading();
                    view.showPinCodeResult(obj);
                }
            }

            @Override
            public void onEmpty() {
                super.onEmpty();
                if (view != null) {
                    view.showError("");
                    view.showPincodeError(2);
                }
            }

            @Override
            public void onFailMessage(String message) {
                if (view != null) {
                    view.showError("");
                    view.showPincodeError(2);
                }
            }

        });
    }

    /**
     * 加载到货的时间
     * 当前的Pincode
     */
    public void loadDeliveryEta(String pincode) {
        if (view == null) {
            return;
        }
        //判断抢购详情页面
        if (presentType == 12) {
            return;
        }

        // Same cleaning and six-character rule as checkPinCodeAddress, but a bad code returns
        // silently without showing an error.
        pincode = pincode.replace(" ", "");
        if (TextUtils.isEmpty(pincode)) {
            return;
        }

        if (pincode.length() != 6) {
            return;
        }

        dataSource.checkEta(pincode, new StoreCommonCallback<StoreResponseEntity>() {

            @Override
            public void onSuccess(StoreResponseEntity obj) {
                if (view == null) {
                    return;
                }
                if (obj == null || TextUtils.isEmpty(obj.getStringData())) {
                    // 没有返回数据也是失败
                    onFailMessage("unknown error ");
                    return;
                }
                JSONObject jsonObject = JSON.parseObject(obj.getStringData());
                // Missing etaMinDays or etaMaxDays read as 0 through fastjson's getIntValue.
                view.showEtaDays(true, jsonObject.getIntValue("etaMinDays"), jsonObject.getIntValue("etaMaxDays"));
            }

            @Override
            public void onFailMessage(String message) {
                super.onFailMessage(message);
                if (view != null) {
                    view.showEtaDays(false, 0, 0);
                }
            }

        });
    }

    /**
     * 加载评论分的的信息
     *
     * @param spu
     */
    public void loadReviewsScore(String spu) {
        if (view == null) {
            return;
        }

        if (TextUtils.isEmpty(spu)) {
            // A missing spu still tells the view, with a null score, so it can clear the section.
            view.showReviewScore(null);
            return;
        }

        reviewsDataSource.fetchReviewsSummary(spu, "", new StoreCommonCallback<ReviewsScoreEntity>() {
            @Override
            public void onSuccess(ReviewsScoreEntity obj) {
                if (view == null) {
                    return;
                }
                view.showReviewScore(obj);
            }

            @Override
            public void onFailMessage(String message) {
                super.onFailMessage(message);
                if (view == null) {
                    return;
                }
                view.showReviewScore(null);
            }
        });
    }

    /**
     * 加载评论的信息
     *
     * @param spu
     */
    public void loadReviews(String spu) {
        if (view == null) {
            return;
        }

        if (TextUtils.isEmpty(spu)) {
            // A missing spu shows a null list. Results are passed to the view unchanged.
            view.showReviews(null);
            return;
        }

        reviewsDataSource.queryReviewsByFilter(spu, 1, false, 1, 5, "", false, "", true, new StoreCommonListCallback<ReviewsEntity>() {
            @Override
            public void onSuccess(List<ReviewsEntity> list, StoreListDataEntity baseInfo) {
                if (view == null) {
                    return;
                }
                view.showReviews(list);
            }

            @Override
            public void onFailMessage(String message) {
                super.onFailMessage(message);
                if (view == null) {
                    return;
                }
                view.showReviews(null);
            }
        });


    }

    /**
     * 评论点赞
     *
     * @param reviewEntity
     */
    public void toggleReviewLike(ReviewsEntity reviewEntity) {
        if (view == null) {
            return;
        }
        if (reviewEntity == null || TextUtils.isEmpty(reviewEntity.reviewsNo)) {
            return;
        }

        // Sends the current isLike. The local flag is flipped only after the server accepts.
        reviewsDataSource.likeReview(reviewEntity.reviewsNo, reviewEntity.isLike, new StoreCommonCallback<StoreResponseEntity>() {
            @Override
            public void onSuccess(StoreResponseEntity obj) {
                if (view == null) {
                    return;
                }
                if (obj == null) {
                    return;
                }
                // A failed response shows its msg and leaves isLike and likeNum unchanged.
                if (obj.isFail()) {
                    view.showActionResult(false, obj.msg);
                    return;
                }
                // 更新本地的

                reviewEntity.isLike = !reviewEntity.isLike;

                // The count follows the new flag: isLike false with likeNum 10 becomes true with
                // 11, and the reverse gives 9.
                reviewEntity.likeNum = reviewEntity.likeNum + (reviewEntity.isLike ? 1 : -1);

                view.showActionResult(true, obj.msg);
            }

            @Override
            public void onFailMessage(String message) {
                super.onFailMessage(message);
                if (view == null) {
                    return;
                }
                view.showActionResult(false, message);
            }
        });
    }

    /**
     * 社区测评
     *
     * @param spu
     */
    public void loadEvaluation(String spu) {
        if (view == null) {
            return;
        }
        // The raw callback's obj is cast to String. That JSON is an envelope whose data field
        // holds the evaluation array.
        dataSource.loadShareLink(spu, new StoreCommonCallback() {
            @Override
            public void onSuccess(Object obj) {
                onEvaluationLoaded((String) obj);
            }

            public void onEvaluationLoaded(String json) {
                if (view == null) {
                    return;
                }
                if (TextUtils.isEmpty(json)) {
                    // Empty JSON, a missing data field and an empty array all go to onEmpty, which
                    // shows (null, false).
                    onEmpty();
                    return;
                }

                CommunityResponseListEntity result = JsonConvert.fromJson(json, CommunityResponseListEntity.class);
                if (result == null || TextUtils.isEmpty(result.data)) {
                    onEmpty();
                    return;
                }

                final List<ProductEvaluationEntity> evaluations = JsonConvert.fromJsonArray(result.data, ProductEvaluationEntity.class);
                if (evaluations == null || evaluations.size() == 0) {
                    onEmpty();
                    return;
                }

                // 展示第一条，总数大于1时表示还有更多
                view.showEvaluation(evaluations.get(0), result.page != null && result.page.totalElements > 1);
            }

            @Override
            public void onEmpty() {
                super.onEmpty();
                if (view != null) {
                    view.showEvaluation(null, false);
                }
            }

            @Override
            public void onFailMessage(String message) {
                super.onFailMessage(message);
                if (view != null) {
                    view.showEvaluation(null, false);
                }
            }
        });
    }

    /**
     * 推荐的加载
     */
    public void loadRecommend(String spu) {
        if (view == null) {
            return;
        }

        // The response data is a JSON array of RecommendEntity. An empty string or empty array
        // shows null, the same as a failure.
        dataSource.loadHotProducts(2, spu, new StoreCommonCallback<StoreResponseEntity>() {
            @Override
            public void onSuccess(StoreResponseEntity obj) {
                if (view == null) {
                    return;
                }
                if (obj == null || TextUtils.isEmpty(obj.getStringData())) {
                    onEmpty();
                    return;
                }
                List<RecommendEntity> list = JsonConvert.fromJsonArray(obj.getStringData(), RecommendEntity.class);
                if (list == null || list.size() == 0) {
                    onEmpty();
                    return;
                }


                view.showRecommendations(list);
            }

            @Override
            public void onEmpty() {
                super.onEmpty();
                if (view != null) {
                    view.showRecommendations(null);
                }
            }

            @Override
            public void onFailMessage(String message) {
                super.onFailMessage(message);
                if (view != null) {
                    view.showRecommendations(null);
                }
            }
        });
    }

    /**
     * 加入购物车
     *
     * @param pincode
     * @param sku
     * @param count
     * @param blackNumber
     * @param skuPackageNoMap
     * @param skuProtectionNoMap
     * @param liveBaseId
     */
    public void addToCart(String pincode, SkuEntity sku, int count, List<DetailsOrderPostSkuEntity> blackNumber,
                          Map<String, String> skuPackageNoMap, Map<String, String> skuProtectionNoMap, String liveBaseId) {
        if (view == null) {
            return;
        }
        // A logged-out user triggers exitApp instead of a cart request.
        if (!RmStoreUser.getInstance().isLoggedIn()) {
            view.exitApp();
            return;
        }
        // A null SKU or a count of zero or less reports an error without any request.
        if (sku == null || count <= 0) {
            view.showError("unknown error ");
            return;
        }

        CartAddPostEntity postEntity = new CartAddPostEntity();

        if (!TextUtils.isEmpty(pincode)) {
            postEntity.pincode = pincode;
        }

        postEntity.addItems = new ArrayList<>();
        // 将当前选中的SKU组装成提交实体
        DetailsOrderPostSkuEntity postSkuEntity = new DetailsOrderPostSkuEntity();
        postSkuEntity.skuId = sku.skuId;
        postSkuEntity.price = sku.price;
        postSkuEntity.count = count;

        // 套餐处理
        if (skuPackageNoMap != null && skuPackageNoMap.size() > 0) {
            postSkuEntity.skuPackageNoMap = skuPackageNoMap;
        }

        // 赠品处理
        if (sku.gifts != null && sku.gifts.size() > 0) {
            // Gifts are keyed by giftSkuId. If two gifts share an id, the later giftNo wins,
            // because HashMap.put replaces.
            Map<String, String> map = new HashMap<>();
            for (SkuGiftEntity giftEntity : sku.gifts) {
                map.put(giftEntity.giftSkuId, giftEntity.giftNo);
            }

            postSkuEntity.skuGiftNoMap = map;
        }


        // The limit-offer code is attached for any actStatus except 2 and 3. placeOrder and
        // buildOrderPost attach it only when actStatus is 1.
        if (sku.actLimitOfferConfig != null && sku.actLimitOfferConfig.actStatus != 2
                && sku.actLimitOfferConfig.actStatus != 3) {
            postSkuEntity.limitOfferCode = sku.actLimitOfferConfig.actCode;
        }
        // 保障服务
        if (skuProtectionNoMap != null && skuProtectionNoMap.size() > 0) {
            postSkuEntity.skuProtectionNoMap = skuProtectionNoMap;
        }
        if (!TextUtils.isEmpty(liveBaseId)) {
            postSkuEntity.liveBaseId = liveBaseId;
        }

        // 1、选择的
        postEntity.addItems.add(postSkuEntity);
        // 2、附加的商品
        if (!TextUtils.isEmpty(liveBaseId) && blackNumber != null) {
            for (DetailsOrderPostSkuEntity detailsOrderPostSkuEntity : blackNumber) {
                detailsOrderPostSkuEntity.liveBaseId = liveBaseId;
            }
        }
        if (blackNumber != null && blackNumber.size() > 0) {
            postEntity.addItems.addAll(blackNumber);
        }

        view.finishRefresh();
        cartDataSource.addToCart(postEntity, new StoreCommonCallback<StoreResponseEntity>() {
            @Override
            public void onSuccess(StoreResponseEntity obj) {
                if (view == null) {
                    return;
                }
                // Success data is a JSON object whose cartTotalCount updates the badge. The
                // refresh event then lets other screens reload the cart.
                JSONObject jsonObject = JSONObject.parseObject(obj.getStringData());

                view.hideLoading();

                view.showAppStoreBack();

                view.showCartCount(jsonObject.getIntValue("cartTotalCount"));

                RxBus2.getInstance().post("store_user_cart_need_refresh");
            }

            @Override
            public void onFail(String msg, int rCode, String responseBody) {
                super.onFail(msg, rCode, responseBody);
                if (view == null) {
                    return;
                }
                // A body containing "{" is read as a stock check. With a non-empty skuLacks, a
                // dialog is shown with showDialogFlag 1, and continueFlag picks the error or the
                // detail dialog.
                if (!TextUtils.isEmpty(responseBody) && responseBody.contains("{")) {
                    OrderCheckErrorEntity checkErrorEntity = JsonConvert.fromJson(responseBody, OrderCheckErrorEntity.class);
                    if (checkErrorEntity == null || checkErrorEntity.skuLacks.size() == 0) {
                        view.showError(msg);
                        return;
                    }
                    view.hideLoading();
                    checkErrorEntity.errorCode = rCode;
                    checkErrorEntity.showDialogFlag = 1;

                    if (checkErrorEntity.continueFlag) {
                        view.showOrderCheckError(msg, checkErrorEntity);
                    } else {
                        view.showOrderCheckDetail(msg, checkErrorEntity);
                    }

                } else {
                    view.showError(msg);
                }
            }
        });
    }

    /**
     * 立即购买
     *
     * @param detailsBuyType
     * @param sku
     * @param count
     * @param blackNumber
     * @param skuPackageNoMap
     * @param skuProtectionNoMap
     * @param productLiveId
     */
    public void placeOrder(int detailsBuyType, SkuEntity sku, int count, List<DetailsOrderPostSkuEntity> blackNumber,
                           Map<String, String> skuPackageNoMap, Map<String, String> skuProtectionNoMap, String productLiveId,
                           String pickUpCode, String blindNo, String orderNo, BalanceCheckEntity balanceCheckEntity
            , ProductDetailCrowdfundingEntity crowdfundingEntity, boolean isOneAmounted, String orderFromCode) {
        if (view == null) {
            return;
        }
        if (!RmStoreUser.getInstance().isLoggedIn()) {
            view.exitApp();
            return;
        }
        if (sku == null) {
            return;
        }
        // For type 1, an unclaimed prize still under its limit (for example gainedNum 0 with
        // maxGainNum 1) is claimed through receiveCoupon. That request is not awaited, so the
        // order goes ahead at once.
        if (1 == detailsBuyType && sku.bestActPrizeDetail != null && !sku.bestActPrizeDetail.isGained
                && sku.bestActPrizeDetail.gainedNum < sku.bestActPrizeDetail.maxGainNum) {
            // 领取奖励优惠券
            receiveCoupon(true, sku.bestActPrizeDetail);
        }


        // 小额抢购时更新数量
        if (crowdfundingEntity != null && crowdfundingEntity.smallAmountSupport && isOneAmounted && !crowdfundingEntity.isReserveActAward) {
            // Sends actCode and actStatus through reserveSmallAmountCrowdfunding, which submits actStatus + 1.
            // The result is ignored, and the order goes ahead regardless.
            reserveSmallAmountCrowdfunding(crowdfundingEntity.actCode, crowdfundingEntity.actStatus);
        }


        DetailsOrderPostEntity orderPost = new DetailsOrderPostEntity();

        // eventCode is chosen in this order: type 11 with an integral config, then an active
        // deposit presale, then type 12's crowdfunding actCode ("" when absent). Otherwise it
        // keeps the entity's default.
        if (detailsBuyType == 11 && sku.integralConfigItemConfig != null) {
            // 兑换品
            orderPost.eventCode = sku.integralConfigItemConfig.activityId;
        } else if (sku.depositPresaleSkuConfig != null && sku.depositPresaleSkuConfig.isActivity()) {
            // 定金预售
            orderPost.eventCode = sku.depositPresaleSkuConfig.actCode;
        } else if (detailsBuyType == 12) {
            orderPost.eventCode = crowdfundingEntity == null ? "" : crowdfundingEntity.actCode;
        }

        // pickUpCode goes into the post's pickup-code field whether or not it is empty.
        orderPost.realmeCode = pickUpCode;

        orderPost.blindNo = blindNo;
        orderPost.orderNo = orderNo;
        orderPost.skuList = new ArrayList<>();

        // purchaseType values: type 11 gives 11. Without pickUpCode or blindNo, a deposit presale
        // gives 9, a full presale 4, type 12 gives 13 when isOneAmounted and 12 otherwise, and
        // anything else 1. With either code, 3 without a balance check and 5 with one.
        if (detailsBuyType == 11) {
            orderPost.purchaseType = 11;
        } else {
            //不是盲盒
            if (TextUtils.isEmpty(pickUpCode) && TextUtils.isEmpty(blindNo)) {
                if (sku.isDepositPresale()) {
                    // 定金预售
                    orderPost.purchaseType = 9;
                } else if (sku.isFullPresale) {
                    // 全款预售
                    orderPost.purchaseType = 4;
                } else if (detailsBuyType == 12) {
                    // 抢购
                    orderPost.purchaseType = isOneAmounted ? 13 : 12;
                } else {
                    // 正常
                    orderPost.purchaseType = 1;
                }

            } else {
                if (balanceCheckEntity == null) {
                    orderPost.purchaseType = 3;
                } else {
                    orderPost.purchaseType = 5;
                }
            }
        }


        DetailsOrderPostSkuEntity postSkuEntity = new DetailsOrderPostSkuEntity();
        postSkuEntity.skuId = sku.skuId;

        postSkuEntity.price = sku.price;

        // 抢购的金额 小额抢购时金额为1
        if (detailsBuyType == 12) {
            // For type 12, one-amount orders are priced 1.0 and the rest use nowPrice.
            postSkuEntity.price = isOneAmounted ? 1.0F : sku.nowPrice;
        }

        // For example, count 0 becomes 1, isOneAmounted forces 1 whatever the count, and count 3
        // otherwise stays 3.
        postSkuEntity.count = count <= 0 || isOneAmounted ? 1 : count;
        // 赠品处理
        if (sku.gifts != null && sku.gifts.size() > 0) {
            Map<String, String> map = new HashMap<>();
            for (SkuGiftEntity giftEntity : sku.gifts) {
                map.put(giftEntity.giftSkuId, giftEntity.giftNo);
            }
            postSkuEntity.skuGiftNoMap = map;
        }

        if (skuPackageNoMap != null && skuPackageNoMap.size() > 0) {
            postSkuEntity.skuPackageNoMap = skuPackageNoMap;
        }

        // 活动传参处理
        if (sku.actLimitOfferConfig != null && sku.actLimitOfferConfig.actStatus == 1) {
            postSkuEntity.limitOfferCode = sku.actLimitOfferConfig.actCode;
            postSkuEntity.price = sku.price;
        }

        // 全款预售
        if (sku.isFullPresale && sku.fullBookConfig != null) {
            postSkuEntity.fullBookCode = sku.fullBookConfig.actCode;
        }

        // 保障服务
        if (skuProtectionNoMap != null && skuProtectionNoMap.size() > 0) {
            postSkuEntity.skuProtectionNoMap = skuProtectionNoMap;
        }

        // 1、选择的
        orderPost.skuList.add(postSkuEntity);
        // 2、附加的商品
        if (blackNumber != null && blackNumber.size() > 0) {
            // Null entries are skipped and entries without a code are added as they are. State 0
            // clears the code on the caller's entry and adds it, state 1 keeps it, and any other
            // state with a code drops the entry.
            for (DetailsOrderPostSkuEntity skuEntity : blackNumber) {
                if (skuEntity == null) {
                    continue;
                }
                if (TextUtils.isEmpty(skuEntity.limitOfferCode)) {
                    orderPost.skuList.add(skuEntity);
                } else {
                    if (!TextUtils.isEmpty(skuEntity.limitOfferCode) && skuEntity.limitOfferState == 0) {
                        // 未开启优惠则清空优惠码
                        skuEntity.limitOfferCode = null;
                        orderPost.skuList.add(skuEntity);
                    }
                    if (!TextUtils.isEmpty(skuEntity.limitOfferCode) && skuEntity.limitOfferState == 1) {
                        orderPost.skuList.add(skuEntity);
                    }
                }

            }
        }


        //订单来源
        if (!TextUtils.isEmpty(orderFromCode)) {
            // orderFrom is set to 1 only when a source code is given.
            orderPost.orderFrom = 1;
            orderPost.orderFromCode = orderFromCode;
        }


        view.finishRefresh();

        dataSource.submitDetailsOrder(orderPost, new StoreCommonCallback<StoreResponseEntity>() {
            @Override
            public void onSuccess(StoreResponseEntity obj) {
                if (view == null) {
                    return;
                }
                view.hideLoading();
                // The purchaseType computed above is passed on, so the next step knows which flow
                // this order used.
                view.startPlaceOrder(sku.skuId, orderPost.purchaseType);
            }

            @Override
            public void onFail(String msg, int rCode, String responseBody) {
                super.onFail(msg, rCode, responseBody);
                if (view == null) {
                    return;
                }
                if (!TextUtils.isEmpty(responseBody) && responseBody.contains("{")) {
                    OrderCheckErrorEntity checkErrorEntity = JsonConvert.fromJson(responseBody, OrderCheckErrorEntity.class);
                    if (checkErrorEntity == null || checkErrorEntity.skuLacks.size() == 0) {
                        view.showError(msg);
                        return;
                    }

                    view.hideLoading();
                    checkErrorEntity.errorCode = rCode;
                    checkErrorEntity.showDialogFlag = 0;
                    // Same stock-check handling as addToCart, but with showDialogFlag 0 and the
                    // one-amount flag carried into the dialog.
                    checkErrorEntity.isOneAmount = isOneAmounted;
                    if (checkErrorEntity.continueFlag) {
                        view.showOrderCheckError(msg, checkErrorEntity);
                    } else {
                        view.showOrderCheckDetail(msg, checkErrorEntity);
                    }
                } else {
                    view.showError(msg);
                }
            }
        });


    }

    public void placeComboOrder(SkuComboEntity skuComboEntity, String mainSku) {
        if (view == null) {
            return;
        }
        if (!RmStoreUser.getInstance().isLoggedIn()) {
            view.exitApp();
            return;
        }
        if (skuComboEntity == null) {
            return;
        }
        DetailsOrderPostEntity orderPost = new DetailsOrderPostEntity();
        // A combo always uses purchaseType 15 with the combo's actCode. Each item is sent at its
        // originPrice and productNum.
        orderPost.purchaseType = 15;
        orderPost.eventCode = skuComboEntity.actCode;
        orderPost.skuList = new ArrayList<>();
        for (SkuComboItemEntity itemEntity : skuComboEntity.productComboItemDtoList) {
            DetailsOrderPostSkuEntity postSkuEntity = new DetailsOrderPostSkuEntity();
            postSkuEntity.skuId = itemEntity.skuId;
            postSkuEntity.price = itemEntity.originPrice;
            postSkuEntity.count = itemEntity.productNum;
            orderPost.skuList.add(postSkuEntity);
            // mainSkuId is written onto the combo entity. If several items are current, the last
            // wins, and if none is, the earlier value stays.
            if (itemEntity.isCurrentSku) {
                skuComboEntity.mainSkuId = itemEntity.skuId;
            }
        }

        view.finishRefresh();
        dataSource.submitDetailsOrder(orderPost, new StoreCommonCallback<StoreResponseEntity>() {
            @Override
            public void onSuccess(StoreResponseEntity obj) {
                if (view == null) {
                    return;
                }
                view.hideLoading();
                view.startPlaceOrder(skuComboEntity.mainSkuId, orderPost.purchaseType);
            }

            @Override
            public void onFail(String msg, int rCode, String responseBody) {
                super.onFail(msg, rCode, responseBody);
                if (view == null) {
                    return;
                }
                if (!TextUtils.isEmpty(responseBody) && responseBody.contains("{")) {
                    OrderCheckErrorEntity checkErrorEntity = JsonConvert.fromJson(responseBody, OrderCheckErrorEntity.class);
                    if (checkErrorEntity == null || checkErrorEntity.skuLacks.size() == 0) {
                        view.showError(msg);
                        return;
                    }

                    view.hideLoading();
                    checkErrorEntity.errorCode = rCode;
                    checkErrorEntity.showDialogFlag = 0;
                    // Combo stock errors always open the detail dialog, whatever continueFlag
                    // says.
                    view.showOrderCheckDetail(msg, checkErrorEntity);
                } else {
                    view.showError(msg);
                }
            }
        });
    }

    /**
     * 构建下单的参数
     *
     * @param detailsBuyType 购买类型
     * @param sku
     * @param skuPackageNoMap
     * @param skuProtectionNoMap
     * @param pickUpCode
     * @return
     */
    public DetailsOrderPostEntity buildOrderPost(int detailsBuyType, SkuEntity sku, Map<String, String> skuPackageNoMap, Map<String, String> skuProtectionNoMap, String pickUpCode) {
        // Builds a single-SKU post without submitting it, and returns null when the view or sku is
        // null. It may still fire the prize coupon claim, just as placeOrder does.
        if (view == null) {
            return null;
        }
        if (sku == null) {
            return null;
        }
        if (1 == detailsBuyType && sku.bestActPrizeDetail != null && !sku.bestActPrizeDetail.isGained
                && sku.bestActPrizeDetail.gainedNum < sku.bestActPrizeDetail.maxGainNum) {
            // 领取奖励优惠券
            receiveCoupon(true, sku.bestActPrizeDetail);
        }


        DetailsOrderPostEntity orderPost = new DetailsOrderPostEntity();
        orderPost.realmeCode = pickUpCode;
        orderPost.skuList = new ArrayList<>();
        // purchaseType is 3 with a pickup code, 4 for a full presale, and 1 otherwise. Count is
        // fixed at 1, and no eventCode or blindNo is set.
        if (!TextUtils.isEmpty(pickUpCode)) {
            orderPost.purchaseType = 3;
        } else {

            if (sku.isFullPresale) {
                orderPost.purchaseType = 4;
            } else {
                orderPost.purchaseType = 1;
            }
        }


        DetailsOrderPostSkuEntity postSkuEntity = new DetailsOrderPostSkuEntity();
        postSkuEntity.skuId = sku.skuId;
        postSkuEntity.price = sku.price;
        postSkuEntity.count = 1;

        // 赠品处理
        if (sku.gifts != null && sku.gifts.size() > 0) {
            Map<String, String> map = new HashMap<>();
            for (SkuGiftEntity giftEntity : sku.gifts) {
                map.put(giftEntity.giftSkuId, giftEntity.giftNo);
            }

            postSkuEntity.skuGiftNoMap = map;
        }

        if (skuPackageNoMap != null && skuPackageNoMap.size() > 0) {
            postSkuEntity.skuPackageNoMap = skuPackageNoMap;
        }

        // 活动传参处理
        if (sku.actLimitOfferConfig != null && sku.actLimitOfferConfig.actStatus == 1) {
            postSkuEntity.limitOfferCode = sku.actLimitOfferConfig.actCode;
            // 优惠价
            postSkuEntity.price = sku.price;
        }

        // 全款预售
        if (sku.isFullPresale && sku.fullBookConfig != null) {
            postSkuEntity.fullBookCode = sku.fullBookConfig.actCode;
        }

        // 保障服务
        if (skuProtectionNoMap != null && skuProtectionNoMap.size() > 0) {
            postSkuEntity.skuProtectionNoMap = skuProtectionNoMap;
        }

        // 1、选择的
        orderPost.skuList.add(postSkuEntity);

        return orderPost;

    }


    /**
     * 处理错误
     *
     * @param skuEntity
     * @param checkErrorEntity
     */
    public void applyOrderCheckErrors(SkuEntity skuEntity, OrderCheckErrorEntity checkErrorEntity) {
        if (view == null) {
            return;
        }
        if (skuEntity == null || checkErrorEntity == null) {
            return;
        }
        // 1、检查主商品和配件
        boolean isOutSku = false;
        // Step 1: if the main SKU appears in skuLacks with any itemType, it goes out of stock
        // along with every accessory. Otherwise only itemType 1 entries mark matching accessories,
        // by skuId.
        if (checkErrorEntity.skuLacks != null && checkErrorEntity.skuLacks.size() > 0) {
            for (OrderCheckErrorEntity.Sku sku : checkErrorEntity.skuLacks) {
                if (sku.skuId.equals(skuEntity.skuId)) {
                    isOutSku = true;
                    break;
                }
            }

            if (isOutSku) {
                skuEntity.stockStatus = 0;
                // 配件也置为无货
                if (skuEntity.fittingDetail != null && skuEntity.fittingDetail.size() > 0) {
                    for (SkuAccessoriesEntity accessoriesEntity : skuEntity.fittingDetail) {
                        accessoriesEntity.showStatus = 2;
                        accessoriesEntity.check = false;
                    }
                }
            } else {
                // 接口返回的是配件
                for (OrderCheckErrorEntity.Sku sku : checkErrorEntity.skuLacks) {
                    if (sku.itemType != 1) {
                        continue;
                    }
                    if (skuEntity.fittingDetail == null || skuEntity.fittingDetail.size() == 0) {
                        continue;
                    }
                    for (SkuAccessoriesEntity accessoriesEntity : skuEntity.fittingDetail) {
                        if (sku.skuId.equals(accessoriesEntity.skuId)) {
                            accessoriesEntity.showStatus = 2;
                            accessoriesEntity.check = false;
                        }
                    }
                }
            }
        }

        // 2、遍历赠品
        if (checkErrorEntity.skuLacks != null && skuEntity.gifts != null) {
            for (OrderCheckErrorEntity.Sku sku : checkErrorEntity.skuLacks) {
                if (sku.itemType != 2) {
                    continue;
                }
                Iterator<SkuGiftEntity> iterator = skuEntity.gifts.iterator();
                while (iterator.hasNext()) {
                    SkuGiftEntity skuGiftEntity = iterator.next();
                    if (sku.skuId.equals(skuGiftEntity.giftSkuId)) {
                        iterator.remove();
                    }
                }
            }
        } else {
            skuEntity.gifts = new ArrayList<>();
        }

        // 3、遍历套餐 如果是商品没了 那么套餐也需要置为无货
        if (isOutSku) {
            if (skuEntity.productPackages != null && skuEntity.productPackages.size() > 0) {
                for (SkuDiscountEntity discountEntity : skuEntity.productPackages) {
                    discountEntity.showStatus = 2;
                    discountEntity.check = false;
                }
            }
        } else {

            // 接口返回的是套餐 单个有货 套餐没有
            if (checkErrorEntity.skuLacks != null && checkErrorEntity.skuLacks.size() > 0) {
                for (OrderCheckErrorEntity.Sku sku : checkErrorEntity.skuLacks) {
                    if (sku.itemType != 3) {
                        continue;
                    }
                    if (skuEntity.productPackages == null || skuEntity.productPackages.size() == 0) {
                        continue;
                    }
                    for (SkuDiscountEntity discountEntity : skuEntity.productPackages) {
                        if (sku.skuId.equals(discountEntity.packageSkuId)) {
                            discountEntity.showStatus = 2;
                            discountEntity.check = false;
                        }
                    }
                }
            }
        }

        // 4、遍历保障服务组
        ArrayList<String> mMealTypeOne = new ArrayList<>();
        if (isOutSku) {
            // 本身单品就没有货 那么这个单品下的所有保障服务都置为无货
            if (skuEntity.protectionGroups != null && skuEntity.protectionGroups.size() > 0) {
                for (SkuProtectionGroupEntity protectionGroupEntity : skuEntity.protectionGroups) {
                    if (protectionGroupEntity == null || protectionGroupEntity.protectionDetailSkuInfoList == null || protectionGroupEntity.protectionDetailSkuInfoList.size() == 0) {
                        continue;
                    }
                    for (SkuProtectionEntity protectionEntity : protectionGroupEntity.protectionDetailSkuInfoList) {
                        protectionEntity.showStatus = 2;
                    }
                }
            }
        } else {
            // 接口返回的是保障服务 找到组里对应的保障服务
            if (checkErrorEntity.skuLacks != null && checkErrorEntity.skuLacks.size() > 0) {
                for (OrderCheckErrorEntity.Sku sku : checkErrorEntity.skuLacks) {
                    if (sku.itemType != 4) {
                        continue;
                    }
                    if (skuEntity.protectionGroups == null || skuEntity.protectionGroups.size() == 0) {
                        continue;
                    }
                    for (SkuProtectionGroupEntity protectionGroupEntity : skuEntity.protectionGroups) {
                        if (protectionGroupEntity == null || protectionGroupEntity.protectionDetailSkuInfoList == null || protectionGroupEntity.protectionDetailSkuInfoList.size() == 0) {
                            continue;
                        }

                        for (SkuProtectionEntity protectionEntity : protectionGroupEntity.protectionDetailSkuInfoList) {
                            if (sku.skuId.equals(protectionEntity.protectionSkuId)) {
                                protectionEntity.showStatus = 2;
                            }
                        }
                    }
                }
            }
        }

        // errorCode was filled from the response code by the order callbacks before this method
        // runs.
        view.showSkuSelection(skuEntity, mMealTypeOne, checkErrorEntity.errorCode);
    }


    public void reserveArrivalNotice(String phoneNumber, String spuId, String skuId) {
        if (view == null) {
            return;
        }
        // Both ids are required; phoneNumber is sent as given, together with the
        // region's dialing code.
        if (TextUtils.isEmpty(spuId) || TextUtils.isEmpty(skuId)) {
            view.showError("unknown error ");
            return;
        }

        view.finishRefresh();
        dataSource.reserveArrivalNotice(phoneNumber, RmStoreRegionHelper.getInstance().getDialingCode(), spuId, skuId, new StoreCommonCallback<StoreResponseEntity>() {
            @Override
            public void onSuccess(StoreResponseEntity obj) {
                if (view == null) {
                    return;
                }
                view.hideLoading();
                // On success the server's data string is shown as the message.
                view.showErrorMessage(obj.getStringData());
            }

            @Override
            public void onFailMessage(String message) {
                if (view == null) {
                    return;
                }
                view.showError(message);
            }
        });
    }


    /**
     * 开始倒计时
     *
     * @param endTime
     */
    public void startCountdown(long endTime) {
        if (view == null) {
            return;
        }
        // Any running timer is stopped first, so only one countdown is ever live.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        // One extra second is added: an endTime of now + 10 000 gives 11 000 ms, ticking every
        // 1000 ms. An endTime already past gives a non-positive length.
        long leftTime = endTime - TimeManager.getInstance().getCurrentTime() + 1000;
        view.showCountdown(leftTime, false);

        countDownTimer = new CountDownTimer(leftTime, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (view == null) {
                    return;
                }
                // 到达结束时间则直接结束
                if (TimeManager.getInstance().getCurrentTime() >= endTime) {
                    onFinish();
                } else {
                    view.showCountdown(millisUntilFinished, false);
                }
            }

            @Override
            public void onFinish() {
                if (view == null) {
                    return;
                }
                view.showCountdown(0, true);
            }
        }.start();

    }


    /**
     * 取消定时器
     */
    public void cancelCountdown() {
        // Can be called when no timer runs. onDestroy uses it.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }


    /**
     * 加载购物车数量
     */
    public void loadCartCount() {
        if (view == null) {
            return;
        }

        //判断抢购详情页面
        if (presentType == 12) {
            return;
        }

        cartDataSource.queryCartCount(new StoreCommonCallback<StoreResponseEntity>() {
            @Override
            public void onSuccess(StoreResponseEntity obj) {
                if (view == null) {
                    return;
                }
                if (obj == null || TextUtils.isEmpty(obj.getStringData())) {
                    return;
                }
                // The data string must be a plain integer, because Integer.valueOf throws on
                // anything else.
                int cartCount = Integer.valueOf(obj.getStringData());
                view.showCartCount(cartCount);
            }

            @Override
            public void onFailMessage(String message) {
                super.onFailMessage(message);
            }
        });
    }

    /**
     * 以 actStatus + 1 提交众筹预约，结果不处理
     */
    public void reserveSmallAmountCrowdfunding(String actCode, int actStatus) {
        if (view == null) {
            return;
        }

        // Unlike subscribeCrowdfunding, this sends actStatus + 1, so 1 goes out as 2. Both
        // outcomes are ignored.
        dataSource.reserveCrowdfunding(actCode, actStatus + 1, new StoreCommonCallback<StoreResponseEntity>() {
            @Override
            public void onSuccess(StoreResponseEntity obj) {
            }

            @Override
            public void onFailMessage(String message) {
                super.onFailMessage(message);
            }
        });
    }

    /**
     * 以 actStatus + 1 取消众筹预约，结果不处理
     */
    public void unreserveSmallAmountCrowdfunding(String actCode, int actStatus) {
        if (view == null) {
            return;
        }
        // Mirrors reserveSmallAmountCrowdfunding, sending actStatus + 1 and ignoring the result.
        dataSource.unreserveCrowdfunding(actCode, actStatus + 1, new StoreCommonCallback<StoreResponseEntity>() {
            @Override
            public void onSuccess(StoreResponseEntity obj) {
            }

            @Override
            public void onFailMessage(String message) {
                super.onFailMessage(message);
            }
        });
    }


    /**
     * Only the view check runs, so activity results have no effect here.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (view == null) {
            return;
        }
    }

    /**
     * 加载分期的信息
     *
     * @param skuIdList
     * @param payAmount
     */
    public void loadInstallmentPlans(List<String> skuIdList, String payAmount) {
        if (view == null) {
            return;
        }
        if (skuIdList == null || skuIdList.size() == 0) {
            view.showInstallmentPlans(null, 0);
            return;
        }
        PlaceOrderInstallmentGetParamsEntity entity = new PlaceOrderInstallmentGetParamsEntity();
        entity.payAmount = payAmount;
        // The entity may come with its own list, so one is created only when it is null.
        if (entity.skuIdList == null) {
            entity.skuIdList = new ArrayList<>();
        }
        entity.skuIdList.addAll(skuIdList);
        dataSource.loadInstallmentPlans(entity, new StoreCommonCallback<StoreResponseEntity>() {
            @Override
            public void onSuccess(StoreResponseEntity obj) {
                if (view == null) {
                    return;
                }
                if (obj == null || TextUtils.isEmpty(obj.getStringData())) {
                    view.showInstallmentPlans(null, 0);
                    return;
                }
                JSONObject jsonObject = JSONObject.parseObject(obj.getStringData());
                // The data is a JSON object with instalmentItems (an array) and
                // maxFreeInterestPeriod. An empty array shows nothing at all, unlike the failure
                // path, which shows (null, 0).
                List<PlaceOrderInstallmentEntity> installmentEntityList = JsonConvert.fromJsonArray(jsonObject.getString("instalmentItems"), PlaceOrderInstallmentEntity.class);
                if (installmentEntityList != null && installmentEntityList.size() > 0) {
                    view.showInstallmentPlans(installmentEntityList, jsonObject.getIntValue("maxFreeInterestPeriod"));
                }
            }

            @Override
            public void onFailMessage(String message) {
                if (view == null) {
                    return;
                }
                view.showInstallmentPlans(null, 0);
            }
        });
    }

    /**
     * 领取优惠券
     *
     * @param strategyEntity
     */
    public void receiveCoupon(boolean isPrize, ProductCouponEntity strategyEntity) {
        if (view == null) {
            return;
        }
        if (strategyEntity == null || TextUtils.isEmpty(strategyEntity.configCode)) {
            view.showActionResultWithFlag(false, "unknown error ", isPrize);
            return;
        }
        // On success the coupon entity is edited in place. For a prize passed in by placeOrder,
        // gainedNum going from 0 to 1 with maxGainNum 1 stops later automatic claims.
        dataSource.receiveCoupon(strategyEntity, new StoreCommonCallback<StoreResponseEntity>() {
            @Override
            public void onSuccess(StoreResponseEntity obj) {
                if (view == null) {
                    return;
                }
                // 优惠券领取数量+1
                strategyEntity.isGained = true;
                strategyEntity.gainedNum++;
                // isPrize is passed back so the view can tell a prize claim from a manual one.
                view.showActionResultWithFlag(true, "", isPrize);
            }

            @Override
            public void onFailMessage(String message) {
                super.onFailMessage(message);
                if (view == null) {
                    return;
                }
                view.showActionResultWithFlag(false, message, isPrize);
            }
        });
    }

    /**
     * 进入超值更多
     *
     * @param skuId
     * @param nowPrice
     */
    public void loadOfferMore(String skuId, float nowPrice) {
        if (view == null) {
            return;
        }
        if (TextUtils.isEmpty(skuId)) {
            return;
        }
        // Only non-empty data is parsed and shown. Failures use the default callback handling, and
        // the view is not told.
        dataSource.loadOfferMore(skuId, nowPrice, new StoreCommonCallback<StoreResponseEntity>() {
            @Override
            public void onSuccess(StoreResponseEntity obj) {
                if (view == null) {
                    return;
                }
                if (obj == null || TextUtils.isEmpty(obj.getStringData())) {
                    return;
                }
                ProductOfferMoreEntity offerMoreEntity = JsonConvert.fromJson(obj.getStringData(), ProductOfferMoreEntity.class);
                view.showOfferMore(offerMoreEntity);
            }
        });
    }

    /**
     * 修改预约状态
     *
     * @param spuId
     * @param skuId
     * @param reservation
     */
    public void updateReserveState(String spuId, String skuId, boolean reservation) {
        if (view == null) {
            return;
        }
        if (TextUtils.isEmpty(spuId) || TextUtils.isEmpty(skuId)) {
            view.showError("unknown error ");
            return;
        }

        view.finishRefresh();
        dataSource.updateSubscription(spuId, skuId, reservation, new StoreCommonCallback<StoreResponseEntity>() {
            @Override
            public void onSuccess(StoreResponseEntity obj) {
                if (view == null) {
                    return;
                }
                view.hideLoading();
                // The requested reservation state is shown only after the server accepts it.
                view.showRemindState(reservation);
            }

            @Override
            public void onFailMessage(String message) {
                if (view == null) {
                    return;
                }
                view.showError(message);
            }
        });

    }

    /**
     * Asks to be told when the sku is back (v2/user/reserve). An empty phone number means a push
     * notice; the server's message is shown either way.
     */
    public void notifyMe(String phoneNumber, String spuId, String skuId) {
        if (view == null) {
            return;
        }
        // Unlike reserveArrivalNotice, this sends an empty dialing code and checks neither id
        // before the request.
        dataSource.reserveArrivalNotice(phoneNumber, "", spuId, skuId, messageCallback());
    }

    /** Reserves the crowdfunding activity (v2/crowd/funding/reserve); actStatus is sent as the reserve type. */
    public void subscribeCrowdfunding(String actCode, int actStatus) {
        if (view == null) {
            return;
        }
        // actStatus is sent unchanged, unlike reserveSmallAmountCrowdfunding, which adds 1.
        dataSource.reserveCrowdfunding(actCode, actStatus, messageCallback());
    }

    /** Cancels the crowdfunding reservation (v2/crowd/funding/unreserve). */
    public void unsubscribeCrowdfunding(String actCode, int actStatus) {
        if (view == null) {
            return;
        }
        // actStatus is sent unchanged, as in subscribeCrowdfunding.
        dataSource.unreserveCrowdfunding(actCode, actStatus, messageCallback());
    }

    /**
     * Shared callback: success shows the response msg and failure shows the failure message, both
     * through showErrorMessage. A null response shows nothing.
     */
    private StoreCommonCallback<StoreResponseEntity> messageCallback() {
        return new StoreCommonCallback<StoreResponseEntity>() {
            @Override
            public void onSuccess(StoreResponseEntity obj) {
                if (view != null && obj != null) {
                    view.showErrorMessage(obj.msg);
                }
            }

            @Override
            public void onFailMessage(String message) {
                if (view != null) {
                    view.showErrorMessage(message);
                }
            }
        };
    }
}
