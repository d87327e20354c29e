/*
 * Implements the search data source by calling four store API endpoints and handing each raw
 * response string to the callback. Each method returns without sending a request when its callback
 * is null. Otherwise it builds the URL with RmStoreNetworkManager.getApiUrl and sends a GET with a
 * params map, a plain GET, or a JSON POST through NetworkManager. On success, StoreDataDealUtil
 * parses the string and calls the callback. On error, only the throwable's message is passed to
 * onFailMessage.
 */
package com.rm.store.search.model.data;

import com.rm.base.network.JsonConvert;
import com.rm.base.network.NetworkManager;
import com.rm.store.app.data.StoreCommonCallback;
import com.rm.store.app.data.StoreCommonListCallback;
import com.rm.store.app.data.StoreDataDealUtil;
import com.rm.store.app.entity.StoreResponseEntity;
import com.rm.store.common.network.RmStoreNetworkManager;
import com.rm.store.search.contract.SearchContract;
import com.rm.store.search.model.entity.SearchListEntity;
import com.rm.store.search.model.entity.SearchPostEntity;

import java.util.HashMap;
import java.util.Map;

public class SearchDataSource implements SearchContract.DataSource {

    @Override
    public void fetchHotProducts(StoreCommonCallback<StoreResponseEntity> callback) {
        // With no callback there is nowhere to deliver a result, so no request is sent.
        if (callback == null) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        // The map is String to String, so the fixed scene value is sent as its string form.
        params.put("scene", String.valueOf(1));
        NetworkManager.getInstance().getWithParams(RmStoreNetworkManager.getInstance().getApiUrl("v2/product/search/hot/products"), params)
                .subscribe(s -> handleHotSuccess(callback, s), throwable -> handleHotError(callback, throwable));
    }

    /**
     * Parsing and the choice between the callback's success and failure paths are left to
     * StoreDataDealUtil.handleResponse.
     */
    private static void handleHotSuccess(StoreCommonCallback<StoreResponseEntity> callback, String s) throws Exception {
        StoreDataDealUtil.handleResponse(s, callback);
    }

    private static void handleHotError(StoreCommonCallback<StoreResponseEntity> callback, Throwable throwable) throws Exception {
        // getMessage can be null, and it is passed through unchanged.
        callback.onFailMessage(throwable.getMessage());
    }

    @Override
    public void fetchRelatedWords(String keyWords, StoreCommonCallback<StoreResponseEntity> callback) {
        if (callback == null) {
            return;
        }
        Map<String, String> params = new HashMap<>(1);
        // keyWords is put in unchanged, so a null or empty value goes on to the request layer as
        // it is.
        params.put("keyWords", keyWords);
        NetworkManager.getInstance().getWithParams(RmStoreNetworkManager.getInstance().getApiUrl("v2/product/search/related"), params)
                .subscribe(s -> handleRelatedSuccess(callback, s), throwable -> handleRelatedError(callback, throwable));
    }

    private static void handleRelatedSuccess(StoreCommonCallback<StoreResponseEntity> callback, String s) throws Exception {
        StoreDataDealUtil.handleResponse(s, callback);
    }

    private static void handleRelatedError(StoreCommonCallback<StoreResponseEntity> callback, Throwable throwable) throws Exception {
        callback.onFailMessage(throwable.getMessage());
    }

    @Override
    public void fetchLabels(StoreCommonCallback<StoreResponseEntity> callback) {
        if (callback == null) {
            return;
        }
        // The label endpoint takes no parameters, so a plain GET string request is used.
        NetworkManager.getInstance().getString(RmStoreNetworkManager.getInstance().getApiUrl("v2/product/search/label"))
                .subscribe(s -> handleLabelSuccess(callback, s), throwable -> handleLabelError(callback, throwable));
    }

    private static void handleLabelSuccess(StoreCommonCallback<StoreResponseEntity> callback, String s) throws Exception {
        StoreDataDealUtil.handleResponse(s, callback);
    }

    private static void handleLabelError(StoreCommonCallback<StoreResponseEntity> callback, Throwable throwable) throws Exception {
        callback.onFailMessage(throwable.getMessage());
    }

    @Override
    public void searchProducts(SearchPostEntity searchPostEntity, StoreCommonListCallback<SearchListEntity> callback) {
        if (callback == null) {
            return;
        }
        // The request body is searchPostEntity serialized by JsonConvert, and it carries all of
        // the search criteria.
        NetworkManager.getInstance().postJson(RmStoreNetworkManager.getInstance().getApiUrl("v2/product/info/search"),
                JsonConvert.toJson(searchPostEntity))
                .subscribe(s -> handleSearchSuccess(callback, s), throwable -> handleSearchError(callback, throwable));
    }

    private static void handleSearchSuccess(StoreCommonListCallback<SearchListEntity> callback, String s) throws Exception {
        // Passing SearchListEntity.class lets the list handler parse each element into that type
        // before the callback receives it.
        StoreDataDealUtil.handleListResponse(s, callback, SearchListEntity.class);
    }

    private static void handleSearchError(StoreCommonListCallback<SearchListEntity> callback, Throwable throwable) throws Exception {
        // As with the other endpoints, only the message text reaches the caller, not the throwable
        // itself.
        callback.onFailMessage(throwable.getMessage());
    }
}
