/*
 * Calls the member-center HTTP endpoints and passes each raw JSON response string to
 * StoreDataDealUtil, which reports to a StoreCommonCallback. Most public methods send one request
 * and forward either the string or the error message. getMembership instead starts five requests
 * together and zips their strings, and buildMembershipJson merges the parsed sections into one
 * MembershipEntity inside the user-info response envelope. The private request helpers are shared
 * between that page load and the single-section reloads (loadHeader, loadWeekTaskMessage,
 * loadCoupons). All helpers but requestUserInfo turn errors into "", so a missing section becomes
 * null rather than failing the page.
 */
package com.rm.store.membership.model.data;

import android.text.TextUtils;

import com.rm.base.network.JsonConvert;
import com.rm.base.network.NetworkManager;
import com.rm.store.app.data.StoreCommonCallback;
import com.rm.store.app.data.StoreDataDealUtil;
import com.rm.store.app.entity.StoreResponseEntity;
import com.rm.store.app.entity.StoreResponseListEntity;
import com.rm.store.coins.model.entity.CoinStoreEntity;
import com.rm.store.common.network.RmStoreNetworkManager;
import com.rm.store.common.other.RmStoreCommonUtils;
import com.rm.store.coupons.model.entity.CouponsCenterEntity;
import com.rm.store.membership.contract.MembershipContract;
import com.rm.store.membership.model.entity.MembershipCommonEntranceEntity;
import com.rm.store.membership.model.entity.MembershipEntity;
import com.rm.store.membership.model.entity.MembershipHeaderEntity;
import com.rm.store.membership.model.entity.MembershipTaskMessageEntity;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 会员数据交互
 */
public class MembershipDataSource implements MembershipContract.DataSource {

    /**
     * Posts the id list as the JSON body {"flowIdList": [...]}; there is no null check on
     * callback, so it must be non-null.
     */
    @Override
    public void receiveOneIntegral(List<Long> flowIdList, StoreCommonCallback<StoreResponseEntity> callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("flowIdList", flowIdList);
        String json = JsonConvert.toJson(params);
        // 发送请求
        NetworkManager.getInstance()
                .postJson(RmStoreNetworkManager.getInstance().getApiUrl("v2/task/center/receive/one/integral"), json)
                .subscribe(responseEntity -> {
                    // Hands the raw response string to StoreDataDealUtil, which reports to
                    // callback.
                    StoreDataDealUtil.handleResponse(responseEntity, callback);
                }, throwable -> {
                    // Network errors land here, and so does any exception thrown by the success
                    // lambda, which RxJava 2 routes to onError; only the message is passed, and it
                    // may be null.
                    callback.onFailMessage(throwable.getMessage());
                });
    }

    /**消息开启事件上报*/
    @Override
    public void openAppMsgEventPush(StoreCommonCallback<StoreResponseEntity> callback) {
        // Sends a DELETE with no body to report that app messages were enabled; the result is
        // handled as in receiveOneIntegral.
        NetworkManager.getInstance()
                .deleteJson(RmStoreNetworkManager.getInstance().getApiUrl("v2/task/center/app/msg/open/eventpush"))
                .subscribe(responseEntity -> {
                    StoreDataDealUtil.handleResponse(responseEntity, callback);
                }, throwable -> {
                    callback.onFailMessage(throwable.getMessage());
                });
    }

    /**锁屏壁纸开启事件上报*/
    @Override
    public void openLockScreenWallpaperPush(StoreCommonCallback<StoreResponseEntity> callback) {
        // Same pattern as openAppMsgEventPush, against the lock screen wallpaper endpoint. The callback
        // must be non-null here too.
        NetworkManager.getInstance()
                .deleteJson(RmStoreNetworkManager.getInstance().getApiUrl("v2/task/center/open/lock/screen/wallpaper/eventpush"))
                .subscribe(responseEntity -> {
                    StoreDataDealUtil.handleResponse(responseEntity, callback);
                }, throwable -> {
                    callback.onFailMessage(throwable.getMessage());
                });
    }

    @Override
    public void getMembership(StoreCommonCallback<MembershipEntity> callback) {
        // A null callback skips all five requests, since nothing would receive the result.
        if (callback == null) {
            return;
        }
        // 1.请求会员个人中心信息
        Observable<String> userInfo = requestUserInfo();
        // 2.请求推荐位信息
        Observable<String> entranceList = requestPageList();
        // 3.最热积分优惠券
        Observable<String> integralCoupons = requestIntegralCoupons();
        // 4.积分商城精选
        Observable<String> integralCategories = requestIntegralCategories();
        // 5.获取每周任务说明
        Observable<String> weekTaskMessage = requestWeekTaskMessage();
        // 聚合
        Observable.zip(userInfo, entranceList, integralCoupons, integralCategories, weekTaskMessage, (userInfoJson, entranceListJson, couponsJson, categoriesJson, weekTaskJson) ->
                buildMembershipJson(userInfoJson, entranceListJson, couponsJson, categoriesJson, weekTaskJson)
        ).subscribe(json -> {
            // zip emits once, after each of the five requests has emitted its string; the merged
            // envelope JSON is parsed here.
            handleMembershipSuccess(callback, json);
        }, throwable -> {
            // Reached when requestUserInfo fails (it has no onErrorReturn), when
            // buildMembershipJson throws, or when parsing in handleMembershipSuccess throws; the
            // other four requests do not error upstream because they fall back to "".
            handleMembershipError(callback, throwable);
        });
    }

    /**
     * Parses the merged envelope from buildMembershipJson, whose data field holds the
     * MembershipEntity JSON, into MembershipEntity via StoreDataDealUtil.
     */
    private static void handleMembershipSuccess(StoreCommonCallback callback, String json) throws Exception {
        StoreDataDealUtil.handleResponseData(json, callback, MembershipEntity.class);
    }

    /**
     * Forwards only the message; the throwable itself is dropped.
     */
    private static void handleMembershipError(StoreCommonCallback callback, Throwable throwable) throws Exception {
        callback.onFailMessage(throwable.getMessage());
    }

    // 处理MembershipJson
    private String buildMembershipJson(String userInfo,
                                       String entranceList,
                                       String integralCoupons,
                                       String integralCategories,
                                       String weekTaskMessage) throws Exception {
        // The user-info response gates the whole page: if it is not successful or its data string
        // is empty, the empty string is returned and no section is parsed, even sections whose
        // requests succeeded.
        StoreResponseEntity responseEntity = JsonConvert.fromJson(userInfo, StoreResponseEntity.class);
        if (!responseEntity.isSuccess() || TextUtils.isEmpty(responseEntity.getStringData())) {
            return "";
        }
        // 处理header数据
        MembershipHeaderEntity headerEntity = parseHeaderEntity(userInfo);
        // 处理推荐位数据
        MembershipCommonEntranceEntity commonEntranceEntity = parseCommonEntrance(entranceList);
        // 最热积分优惠券
        List<CouponsCenterEntity> couponsCenterEntityList = parseCouponList(integralCoupons);
        // 积分商城精选
        List<CoinStoreEntity> storeEntities = parseCoinStoreList(integralCategories);
        // 获取每周任务说明
        MembershipTaskMessageEntity taskMessageEntity = parseTaskMessage(weekTaskMessage);
        // 组装数据
        MembershipEntity membershipEntity = new MembershipEntity();
        membershipEntity.adapterType = 1;
        membershipEntity.headerEntity = headerEntity;
        membershipEntity.commonEntranceEntity = commonEntranceEntity;
        // Any section may be null here; e.g. if the coupon request failed, integralCoupons is "",
        // parseCouponList returns null and couponsList is null, while the header and other
        // sections are still filled.
        membershipEntity.couponsList = couponsCenterEntityList;
        membershipEntity.storeList = storeEntities;
        membershipEntity.taskMessageEntity = taskMessageEntity;
        // 组装数据
        responseEntity.data = JsonConvert.toJson(membershipEntity);
        // The user-info envelope is reused with only data replaced, so its other fields travel
        // with the merged result, which is serialized back to a string because handleResponseData
        // takes JSON.
        return JsonConvert.toJson(responseEntity);
    }

    // 解析Json成会员个人中心Header
    private MembershipHeaderEntity parseHeaderEntity(String json) {
        // parseResponseEntity already rejects empty input, failed responses and empty data, so
        // only a usable envelope reaches the header parse.
        StoreResponseEntity responseEntity = parseResponseEntity(json);
        if (responseEntity == null) {
            return null;
        }
        return JsonConvert.fromJson(responseEntity.getStringData(), MembershipHeaderEntity.class);
    }

    // 请求推荐位管理信息
    private Observable<String> requestPageList() {
        Map<String, String> params = new HashMap<>();
        params.put("parentTabCode", "member_tab");
        params.put("appType", "1");
        // A failed request emits "" instead of an error, so zip still completes and the entrance
        // section becomes null.
        return NetworkManager.getInstance()
                .getWithParams(RmStoreNetworkManager.getInstance().getApiUrl("v2/member/page/list"), params)
                .onErrorReturn(throwable -> "");
    }

    // 解析Json数据成推荐位管理
    private MembershipCommonEntranceEntity parseCommonEntrance(String json) {
        StoreResponseEntity responseEntity = parseResponseEntity(json);
        if (responseEntity == null) {
            return null;
        }
        return JsonConvert.fromJson(responseEntity.getStringData(), MembershipCommonEntranceEntity.class);
    }

    // 请求积分优惠券列表
    private Observable<String> requestIntegralCoupons() {
        Map<String, String> param = new HashMap<>();
        param.put("pageType", "2");
        // Shared by getMembership and loadCoupons; as in requestPageList, a failure becomes "".
        return NetworkManager.getInstance()
                .getWithParams(RmStoreNetworkManager.getInstance().getApiUrl("v2/coupon/center/integral/coupon/list"), param)
                .onErrorReturn(throwable -> {
                    return "";
                });
    }

    // 解析Json数据成优惠券列表
    private List<CouponsCenterEntity> parseCouponList(String json) {
        StoreResponseEntity responseEntity = parseResponseEntity(json);
        if (responseEntity == null) {
            return null;
        }
        // data is parsed as a JSON array, unlike the header, entrance and task sections, which are
        // single objects.
        return JsonConvert.fromJsonArray(responseEntity.getStringData(), CouponsCenterEntity.class);
    }

    // 最热积分商品
    private Observable<String> requestIntegralCategories() {
        // Asks for the first page with three records and an empty menuTitle; because the map is
        // String-valued, pageNum and pageSize are sent as JSON strings, not numbers.
        Map<String, String> param = new HashMap<>();
        param.put("pageNum", String.valueOf(1));
        param.put("pageSize", "3");
        param.put("menuTitle", "");
        // Unlike the other section requests, this is a POST with a JSON body; a failure still
        // yields "".
        return NetworkManager.getInstance()
                .postJson(RmStoreNetworkManager.getInstance().getApiUrl("v2/integral/page/category"),
                        JsonConvert.toJson(param))
                .onErrorReturn(throwable -> "");
    }

    // 解析Json数据成积分商城商品列表
    private List<CoinStoreEntity> parseCoinStoreList(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        // This endpoint returns a paged list envelope, so it is parsed with
        // StoreResponseListEntity instead of parseResponseEntity.
        StoreResponseListEntity responseEntity = JsonConvert.fromJson(json, StoreResponseListEntity.class);
        // Each of these cases gives a null list; e.g. a successful reply with recordTotal 0 yields
        // null rather than an empty list.
        if (responseEntity == null || responseEntity.isFail() || responseEntity.data == null || responseEntity.data.recordTotal == 0) {
            return null;
        }
        // records is handed to fromJsonArray as the JSON array of coin store items.
        return JsonConvert.fromJsonArray(responseEntity.data.records, CoinStoreEntity.class);
    }

    // 请求每周任务说明
    private Observable<String> requestWeekTaskMessage() {
        // Shared by getMembership and loadWeekTaskMessage; the version parameter is read from
        // RmStoreCommonUtils on each call.
        Map<String, String> param = new HashMap<>();
        param.put("source", "member");
        param.put("version", RmStoreCommonUtils.getVersion());
        return NetworkManager.getInstance()
                .getWithParams(RmStoreNetworkManager.getInstance().getApiUrl("v2/task/center/getweek/task/messgae"), param)
                .onErrorReturn(throwable -> "");
    }

    // 解析Json数据成每周任务说明
    private MembershipTaskMessageEntity parseTaskMessage(String json) {
        StoreResponseEntity responseEntity = parseResponseEntity(json);
        if (responseEntity == null) {
            return null;
        }
        return JsonConvert.fromJson(responseEntity.getStringData(), MembershipTaskMessageEntity.class);
    }

    /**
     * Fetches member user info. A network error reaches onFailMessage
     * because requestUserInfo has no fallback.
     */
    @Override
    public void loadHeader(StoreCommonCallback<StoreResponseEntity> callback) {
        if (callback == null) {
            return;
        }
        requestUserInfo().subscribe(responseEntity -> {
            StoreDataDealUtil.handleResponse(responseEntity, callback);
        }, throwable -> {
            callback.onFailMessage(throwable.getMessage());
        });
    }


    @Override
    public void loadWeekTaskMessage(StoreCommonCallback<StoreResponseEntity> callback) {
        if (callback == null) {
            return;
        }
        requestWeekTaskMessage().subscribe(ressult -> {
            StoreDataDealUtil.handleResponse(ressult, callback);
        }, throwable -> {
            // Because requestWeekTaskMessage already replaces upstream errors with "", this branch
            // is reached only if handleResponse throws, which RxJava 2 routes to onError.
            callback.onFailMessage(throwable.getMessage());
        });
    }

    // 头部信息数据
    @Override
    public void loadCoupons(StoreCommonCallback<StoreResponseEntity> callback) {
        // Fetches the integral coupon list. As in loadWeekTaskMessage, a network failure arrives as "" in
        // handleResponse.
        if (callback == null) {
            return;
        }
        requestIntegralCoupons().subscribe(ressult -> {
            StoreDataDealUtil.handleResponse(ressult, callback);
        }, throwable -> {
            callback.onFailMessage(throwable.getMessage());
        });
    }

    @Override
    public void exchangeCode(String actCode, StoreCommonCallback<StoreResponseEntity> callback) {
        if (callback == null) {
            return;
        }
        // Posts actCode as the single JSON field of the exchange request; errors are not replaced
        // here, so network failures reach onFailMessage.
        HashMap<String, Object> params = new HashMap<>();
        params.put("actCode", actCode);
        NetworkManager.getInstance()
                .postJson(RmStoreNetworkManager.getInstance().getApiUrl("v2/coupon/center/integral/coupon/exchange"), JsonConvert.toJson(params))
                .subscribe(responseEntity -> {
                    StoreDataDealUtil.handleResponse(responseEntity, callback);
                }, throwable -> {
                    callback.onFailMessage(throwable.getMessage());
                });
    }

    @Override
    public void loadRecommends(StoreCommonCallback<StoreResponseEntity> callback) {
        if (callback == null) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        // scene is sent as the string "11"; the hot products come back as a raw string for
        // handleResponse.
        params.put("scene", String.valueOf(11));
        NetworkManager.getInstance()
                .getWithParams(RmStoreNetworkManager.getInstance().getApiUrl("v2/product/search/hot/products"), params)
                .subscribe(responseEntity -> {
                    StoreDataDealUtil.handleResponse(responseEntity, callback);
                }, throwable -> {
                    callback.onFailMessage(throwable.getMessage());
                });
    }

    @Override
    public void loadUpgradeMessage(StoreCommonCallback<StoreResponseEntity> callback) {
        if (callback == null) {
            return;
        }
        // Plain GET with no parameters; both success and error go straight to the callback.
        NetworkManager.getInstance()
                .getString(RmStoreNetworkManager.getInstance().getApiUrl("v2/member/upgrade/pop/msg"))
                .subscribe(responseEntity -> {
                    StoreDataDealUtil.handleResponse(responseEntity, callback);
                }, throwable -> {
                    callback.onFailMessage(throwable.getMessage());
                });
    }

    // 个人中心数据
    private Observable<String> requestUserInfo() {
        // No onErrorReturn here, unlike the other section requests. A failure here fails both
        // getMembership and loadHeader.
        return NetworkManager.getInstance()
                .getString(RmStoreNetworkManager.getInstance().getApiUrl("v2/get/member/user/info"));
    }

    // 字符串返回体数据实体
    private StoreResponseEntity parseResponseEntity(String json) {
        // Shared envelope check for the object sections: empty input (from the "" fallbacks), a
        // failed response or an empty data string all map to null.
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        StoreResponseEntity responseEntity = JsonConvert.fromJson(json, StoreResponseEntity.class);
        if (responseEntity.isFail() || TextUtils.isEmpty(responseEntity.getStringData())) {
            return null;
        } else {
            return responseEntity;
        }
    }
}
