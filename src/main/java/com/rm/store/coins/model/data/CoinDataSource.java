/*
 * Loads the data for the coins screens from the store API and passes each raw response string to a
 * callback. Each public method returns at once when the callback is null; otherwise it subscribes
 * to a NetworkManager Observable, sends the content to StoreDataDealUtil.handleResponse and sends
 * errors to onFailMessage with the throwable's message. loadCoinsInfo zips three requests
 * (coupons, coin-store items, page configuration), and combineCoinsData merges them into one
 * response whose data is a JSON list of RmCoinsEntity sections, each tagged with a tabCode. The
 * coupon and item requests recover from errors with "", so within the zip only a
 * page-configuration failure or an exception in the combiner reaches the error handler.
 */
package com.rm.store.coins.model.data;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.rm.base.network.JsonConvert;
import com.rm.base.network.NetworkManager;
import com.rm.store.app.data.StoreCommonCallback;
import com.rm.store.app.data.StoreDataDealUtil;
import com.rm.store.app.entity.StoreResponseEntity;
import com.rm.store.app.entity.StoreResponseListEntity;
import com.rm.store.coins.contract.CoinsContract;
import com.rm.store.coins.model.entity.RmCoinsEntity;
import com.rm.store.common.network.RmStoreNetworkManager;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Holds no state; each call builds a new request, so one instance can serve any number of calls.
 */
public class CoinDataSource implements CoinsContract.DataSource {


    @Override
    public void loadUserCoinsInfo(StoreCommonCallback<StoreResponseEntity> callback) {
        if (callback == null) {
            return;
        }
        // No request is made without a callback; the GET result string goes unchanged to
        // handleResponse.
        NetworkManager.getInstance().getString(RmStoreNetworkManager.getInstance().getApiUrl("v2/user/available/integral")).subscribe(
                c -> notifySuccess(callback, c),
                e -> notifyError(callback, e));
    }

    private static void notifySuccess(StoreCommonCallback callback, String content) throws Exception {
        StoreDataDealUtil.handleResponse(content, callback);
    }

    private static void notifyError(StoreCommonCallback callback, Throwable e) throws Exception {
        callback.onFailMessage(e.getMessage());
    }

    /*************************************** 积分页面 ****************************************************/
    @Override
    public void loadCoinsInfo(StoreCommonCallback<StoreResponseEntity> callback) {
        if (callback == null) {
            return;
        }
        // zip emits once it has one value from each source and passes them in this order: coupons,
        // items, page configuration. Because two sources recover from errors with "", those two
        // always emit a value, so the page configuration alone decides whether the screen loads.
        Observable.zip(
                fetchCouponList(),
                fetchCategoryList(),
                fetchPageList(),
                (coupons, coinsRec, rulePage) -> combineCoinsData(coupons, coinsRec, rulePage))
                .subscribe(g -> notifyCoinsPageSuccess(callback, g), e -> notifyCoinsPageError(callback, e));

    }

    /**
     * 将优惠券、积分商城和页面配置三个接口的结果合并为积分页面数据
     */
    private String combineCoinsData(String coupons, String coinsRec, String rulePage) throws Exception {

        // The page configuration gates everything: if it is not successful or its data is empty,
        // the result is "" and the coupon and item results are dropped.
        StoreResponseEntity pageResponse = JsonConvert.fromJson(rulePage, StoreResponseEntity.class);
        if (!pageResponse.isSuccess() || TextUtils.isEmpty(pageResponse.getStringData())) {
            return "";
        }
        // The order of the adds below sets the section order: topBanner, useCoins, coupons,
        // supermarket, getCoins. A section is skipped when its piece is missing.
        List<RmCoinsEntity> coinsEntities = new ArrayList<>();
        JSONObject pageListResJson = JSONObject.parseObject(pageResponse.getStringData());
        RmCoinsEntity topBanner = JsonConvert.fromJson(pageListResJson.getString("topBanner"), RmCoinsEntity.class);
        if (topBanner != null) {
            // The tabCode is overwritten with the key the section came from, so each list entry
            // names its own section.
            topBanner.tabCode = "topBanner";
            coinsEntities.add(topBanner);
        }
        RmCoinsEntity useCoins = JsonConvert.fromJson(pageListResJson.getString("useCoins"), RmCoinsEntity.class);
        if (useCoins != null) {
            useCoins.tabCode = "useCoins";
            coinsEntities.add(useCoins);
        }
        RmCoinsEntity coinsListEntity = new RmCoinsEntity();
        // Null or empty when the coupon request failed (giving ""), reported failure or had no
        // data, and then the coupons section is left out.
        String couponContent = extractCouponContent(coupons);
        if (!TextUtils.isEmpty(couponContent)) {
            coinsListEntity.tabCode = "coupons";
            coinsListEntity.content = couponContent;
            coinsEntities.add(coinsListEntity);
        }
        RmCoinsEntity pageListEntity = JsonConvert.fromJson(pageListResJson.getString("supermarket"), RmCoinsEntity.class);
        // Yields the item records string, or null when the item response is empty, failed or holds
        // zero records.
        String coinStoreContent = extractSupermarketRecords(coinsRec);
        if (pageListEntity != null && !TextUtils.isEmpty(coinsRec)) {
            pageListEntity.tabCode = "supermarket";
            pageListEntity.content = coinStoreContent;
            coinsEntities.add(pageListEntity);
        }
        RmCoinsEntity getCoins = JsonConvert.fromJson(pageListResJson.getString("getCoins"), RmCoinsEntity.class);
        if (getCoins != null) {
            getCoins.tabCode = "getCoins";
            coinsEntities.add(getCoins);
        }
        // Only data is replaced; the other fields of the page response are kept, so the rebuilt
        // string parses in handleResponse like a normal single response.
        pageResponse.data = JsonConvert.toJson(coinsEntities);
        return JsonConvert.toJson(pageResponse);
    }

    private static void notifyCoinsPageSuccess(StoreCommonCallback callback, String content) throws Exception {
        StoreDataDealUtil.handleResponse(content, callback);
    }

    private static void notifyCoinsPageError(StoreCommonCallback callback, Throwable e) throws Exception {
        callback.onFailMessage(e.getMessage());
    }

    /**
     * 获取page 列表
     */
    private Observable<String> fetchPageList() {
        // Fixed query that selects the page configuration for the coin tab.
        HashMap<String, String> map = new HashMap<>();
        map.put("parentTabCode", "coin_tab");
        map.put("appType", String.valueOf(1));
        return NetworkManager.getInstance().getWithParams(RmStoreNetworkManager.getInstance().getApiUrl("v2/integral/page/list"),
                map);
    }

    private String extractCouponContent(String response) {
        // parseStoreResponse has already rejected empty, failed and data-less responses, so a
        // non-null entity always has non-empty data.
        StoreResponseEntity entity = parseStoreResponse(response);
        if (entity == null) {
            return null;
        }
        return entity.getStringData();

    }

    /**
     * Used by onErrorReturn: turning the error into "" lets the stream emit a value, so the zip
     * still fires.
     */
    private static String emptyCouponsOnError(Throwable e) throws Exception {
        return "";
    }

    /**
     * Also used by loadCouponsList. Its errors are turned into "" here, so that caller's error
     * handler never sees a network failure, and handleResponse receives "".
     */
    private Observable<String> fetchCouponList() {
        HashMap<String, String> map2 = new HashMap<>();
        map2.put("pageType", "2");
        return NetworkManager.getInstance().getWithParams(RmStoreNetworkManager.getInstance().getApiUrl("v2/coupon/center/integral/coupon/list"),
                map2).onErrorReturn(CoinDataSource::emptyCouponsOnError);
    }

    private String extractSupermarketRecords(String coinsRec) {
        if (TextUtils.isEmpty(coinsRec)) {
            return null;
        }
        StoreResponseListEntity recResponse = JsonConvert.fromJson(coinsRec, StoreResponseListEntity.class);
        // Null in each of these cases, so the caller sees the same result for a failed request and
        // for an empty item page.
        if (recResponse == null || recResponse.isFail() || recResponse.data == null || recResponse.data.recordTotal == 0) {
            return null;
        }
        return recResponse.data.records;
    }

    private static String emptyCategoryOnError(Throwable e) throws Exception {
        return "";
    }

    /**
     * @return 积分商城商品数据
     */
    private Observable<String> fetchCategoryList() {
        // Always asks for the first page of 9 items with an empty menuTitle, sent as a JSON body
        // to the same endpoint CoinStoreTabDataSource calls with caller-supplied parameters.
        HashMap<String, String> map = new HashMap<>();
        map.put("pageNum", String.valueOf(1));
        map.put("pageSize", "9");
        map.put("menuTitle", "");
        return NetworkManager.getInstance().postJson(RmStoreNetworkManager.getInstance().getApiUrl("v2/integral/page/category"),
                JsonConvert.toJson(map)).onErrorReturn(CoinDataSource::emptyCategoryOnError);
    }

    private StoreResponseEntity parseStoreResponse(String content) {
        if (TextUtils.isEmpty(content)) {
            return null;
        }
        // Only reached with non-empty content, since empty content returns null above.
        StoreResponseEntity entity = JsonConvert.fromJson(content, StoreResponseEntity.class);
        if (entity.isFail() || TextUtils.isEmpty(entity.getStringData())) {
            return null;
        }
        return entity;

    }

    /************************************** 积分页面 end *************************************************/


    /**
     * 兑换优惠券
     */
    @Override
    public void exchangeCoupon(String actCode, StoreCommonCallback<StoreResponseEntity> callback) {
        if (callback == null) {
            return;
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("actCode", actCode);
        // The activity code is the only field in the JSON body; the exchange response goes
        // unchanged to handleResponse.
        NetworkManager.getInstance().postJson(RmStoreNetworkManager.getInstance().getApiUrl("v2/coupon/center/integral/coupon/exchange"),
                JsonConvert.toJson(map)).subscribe(c -> notifyExchangeSuccess(callback, c),
                e -> notifyExchangeError(callback, e));
    }

    private static void notifyExchangeSuccess(StoreCommonCallback callback, String content) throws Exception {
        StoreDataDealUtil.handleResponse(content, callback);
    }


    private static void notifyExchangeError(StoreCommonCallback callback, Throwable e) throws Exception {
        callback.onFailMessage(e.getMessage());
    }

    private static void notifyCouponListSuccess(StoreCommonCallback callback, String content) throws Exception {
        StoreDataDealUtil.handleResponse(content, callback);
    }

    @Override
    public void loadCouponsList(StoreCommonCallback<StoreResponseEntity> callback) {
        if (callback == null) {
            return;
        }
        fetchCouponList().subscribe(c -> notifyCouponListSuccess(callback, c), e -> notifyCouponListError(callback, e));
    }

    private static void notifyCouponListError(StoreCommonCallback callback, Throwable e) throws Exception {
        callback.onFailMessage(e.getMessage());
    }
}
