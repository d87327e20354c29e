/*
 * Sends the requests for the lottery detail screen: joining a draw, loading its detail, booking a
 * reservation, and fetching the caller's codes, the prize list, code rankings and hot products.
 * Every public method follows one path. It returns at once if the callback is null, puts string
 * parameters into a map, issues a GET through NetworkManager on a path from
 * RmStoreNetworkManager.getApiUrl, and routes the outcome to a private static pair of handlers.
 * The success handler hands the raw string and the callback to StoreDataDealUtil.handleResponse,
 * and the error handler passes the throwable's message to onFailMessage.
 */
package com.rm.store.lottery.model.data;

import android.text.TextUtils;

import com.rm.base.network.NetworkManager;
import com.rm.store.app.data.StoreCommonCallback;
import com.rm.store.app.data.StoreDataDealUtil;
import com.rm.store.app.entity.StoreResponseEntity;
import com.rm.store.common.network.RmStoreNetworkManager;
import com.rm.store.lottery.contract.LotteryDetailContract;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds no fields. Each endpoint has its own handler pair, but the pairs have identical bodies, so
 * a change to response or error handling must be repeated in every pair.
 */
public class LotteryDetailDataSource implements LotteryDetailContract.DataSource {

    @Override
    public void joinDraw(String actCode, String inviteId, StoreCommonCallback<StoreResponseEntity> callback) {
        // A null callback leaves no way to report the result, so the request is skipped entirely.
        if (callback == null) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        // actCode is not checked here; whatever string is passed, null included, is placed in the
        // map.
        params.put("actCode", actCode);
        // TextUtils.isEmpty is true for both null and "", so either value omits the inviteId key
        // and the request carries only actCode.
        if (!TextUtils.isEmpty(inviteId)) {
            params.put("inviteId", inviteId);
        }
        NetworkManager.getInstance().getWithParams(RmStoreNetworkManager.getInstance().getApiUrl("v2/join/zero/draw"), params)
                .subscribe(result -> parseJoinDraw(callback, result),
                        e -> reportJoinDrawError(callback, e));
    }

    private static void parseJoinDraw(final StoreCommonCallback pCallback, String result)
            throws Exception {
        StoreDataDealUtil.handleResponse(result, pCallback);
    }

    private static void reportJoinDrawError(final StoreCommonCallback pCallback,
                                            final Throwable throwable) throws Exception {
        // getMessage() may be null, in which case onFailMessage receives null rather than a text.
        pCallback.onFailMessage(throwable.getMessage());
    }

    @Override
    public void loadDrawDetail(String actCode, String shareId, StoreCommonCallback<StoreResponseEntity> callback) {
        if (callback == null) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("actCode", actCode);
        // Same rule as inviteId in joinDraw: with shareId "" only actCode is sent, and with
        // shareId "s1" both keys are sent.
        if (!TextUtils.isEmpty(shareId)) {
            params.put("shareId", shareId);
        }
        NetworkManager.getInstance().getWithParams(RmStoreNetworkManager.getInstance().getApiUrl("v2/zero/draw/detail"), params)
                .subscribe(result -> parseDrawDetail(callback, result),
                        e -> reportDrawDetailError(callback, e));
    }

    private static void parseDrawDetail(final StoreCommonCallback pCallback, String result)
            throws Exception {
        StoreDataDealUtil.handleResponse(result, pCallback);
    }

    private static void reportDrawDetailError(final StoreCommonCallback pCallback,
                                              final Throwable throwable) throws Exception {
        pCallback.onFailMessage(throwable.getMessage());
    }

    @Override
    public void reserveDraw(String actCode, String reserveType, boolean isBenefit, StoreCommonCallback<StoreResponseEntity> callback) {
        if (callback == null) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("actCode", actCode);
        // Unlike the optional ids, reserveType is put without a check, so a null value still
        // becomes a map entry.
        params.put("reserveType", reserveType);
        // The request key is isReserve even though the argument is named isBenefit: true sends "1"
        // and false sends "0".
        params.put("isReserve", isBenefit ? "1" : "0");
        NetworkManager.getInstance().getWithParams(RmStoreNetworkManager.getInstance().getApiUrl("v2/zero/draw/reserve"), params)
                .subscribe(result -> parseReserveDraw(callback, result),
                        e -> reportReserveDrawError(callback, e));
    }

    private static void parseReserveDraw(final StoreCommonCallback pCallback, String result)
            throws Exception {
        StoreDataDealUtil.handleResponse(result, pCallback);
    }

    private static void reportReserveDrawError(final StoreCommonCallback pCallback,
                                               final Throwable throwable) throws Exception {
        pCallback.onFailMessage(throwable.getMessage());
    }


    @Override
    public void loadCodeRank(String actCode, StoreCommonCallback<StoreResponseEntity> callback) {
        if (callback == null) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        // loadCodeRank, loadMyLotteries and loadPrizeList all send this single actCode parameter
        // and differ only in the path they call.
        params.put("actCode", actCode);

        NetworkManager.getInstance().getWithParams(RmStoreNetworkManager.getInstance().getApiUrl("v2/lottery/code/rank"), params)
                .subscribe(result -> parseCodeRank(callback, result),
                        e -> reportCodeRankError(callback, e));
    }

    private static void parseCodeRank(final StoreCommonCallback pCallback, String result)
            throws Exception {
        StoreDataDealUtil.handleResponse(result, pCallback);
    }

    private static void reportCodeRankError(final StoreCommonCallback pCallback,
                                            final Throwable throwable) throws Exception {
        pCallback.onFailMessage(throwable.getMessage());
    }

    @Override
    public void loadMyLotteries(String actCode, StoreCommonCallback<StoreResponseEntity> callback) {
        if (callback == null) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("actCode", actCode);
        // The caller's own codes come from a separate path; they are not part of the draw detail
        // reply requested above.
        NetworkManager.getInstance().getWithParams(RmStoreNetworkManager.getInstance().getApiUrl("v2/my/lottery/list"), params)
                .subscribe(result -> parseMyLotteries(callback, result),
                        e -> reportMyLotteriesError(callback, e));

    }

    private static void parseMyLotteries(final StoreCommonCallback pCallback, String result)
            throws Exception {
        StoreDataDealUtil.handleResponse(result, pCallback);
    }

    private static void reportMyLotteriesError(final StoreCommonCallback pCallback,
                                               final Throwable throwable) throws Exception {
        pCallback.onFailMessage(throwable.getMessage());
    }

    @Override
    public void loadPrizeList(String actCode, StoreCommonCallback<StoreResponseEntity> callback) {
        if (callback == null) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("actCode", actCode);
        NetworkManager.getInstance().getWithParams(RmStoreNetworkManager.getInstance().getApiUrl("v2/zero/prize/list"), params)
                .subscribe(result -> parsePrizeList(callback, result),
                        e -> reportPrizeListError(callback, e));
    }

    private static void parsePrizeList(final StoreCommonCallback pCallback, String result)
            throws Exception {
        StoreDataDealUtil.handleResponse(result, pCallback);
    }

    private static void reportPrizeListError(final StoreCommonCallback pCallback,
                                             final Throwable throwable) throws Exception {
        pCallback.onFailMessage(throwable.getMessage());
    }

    @Override
    public void loadHotProducts(StoreCommonCallback<StoreResponseEntity> callback) {
        if (callback == null) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        // Same path and scene value as LotteryDataSource.loadHotProducts. The two copies do not
        // share code, so a change to one does not reach the other.
        params.put("scene", String.valueOf(9));

        NetworkManager.getInstance().getWithParams(RmStoreNetworkManager.getInstance().getApiUrl("v2/product/search/hot/products"), params)
                .subscribe(result -> parseHotProducts(callback, result),
                        e -> reportHotProductsError(callback, e));
    }

    private static void parseHotProducts(final StoreCommonCallback pCallback, String result)
            throws Exception {
        StoreDataDealUtil.handleResponse(result, pCallback);
    }

    private static void reportHotProductsError(final StoreCommonCallback pCallback,
                                               final Throwable throwable) throws Exception {
        // The failure carries no request identity beyond the callback instance passed in, so
        // callers that share one callback across calls cannot tell which request failed.
        pCallback.onFailMessage(throwable.getMessage());
    }

}
