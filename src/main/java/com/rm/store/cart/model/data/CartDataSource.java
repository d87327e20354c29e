/*
 * Sends the cart's network requests and routes each reply to a StoreCommonCallback. Each public
 * method returns without sending a request when the callback is null. When its input is missing or
 * invalid, it reports "unknown error " through onFailMessage. Otherwise it builds the URL from a
 * relative path with RmStoreNetworkManager and subscribes to the NetworkManager call. Replies go
 * to StoreDataDealUtil, which parses them and forwards the result. Errors pass the throwable's
 * message to onFailMessage, except in addToCart and checkout, which use onFailDefault.
 * queryCartCount and addToCart are not declared in CartContract.DataSource, so callers need this
 * concrete class for them.
 */
package com.rm.store.cart.model.data;

import android.text.TextUtils;

import com.rm.base.network.JsonConvert;
import com.rm.base.network.NetworkManager;
import com.rm.store.app.data.StoreCommonCallback;
import com.rm.store.app.data.StoreDataDealUtil;
import com.rm.store.app.entity.StoreResponseEntity;
import com.rm.store.buy.model.entity.DetailsOrderPostEntity;
import com.rm.store.cart.contract.CartContract;
import com.rm.store.cart.model.entity.CartAddPostEntity;
import com.rm.store.cart.model.entity.CartDeleteEntity;
import com.rm.store.common.network.RmStoreNetworkManager;
import com.rm.store.user.model.entity.PinCodeAddress;

import java.util.HashMap;
import java.util.Map;

public class CartDataSource implements CartContract.DataSource {
    @Override
    public void queryCartInfo(StoreCommonCallback<StoreResponseEntity> callback) {
        if (callback == null) {
            return;
        }
        NetworkManager.getInstance().getString(RmStoreNetworkManager.getInstance().getApiUrl("v2/cart/info")).subscribe(
                string -> onCartInfoLoaded(callback, string), throwable -> onCartInfoFailed(callback, throwable));
    }

    /**
     * The reply and error handlers are static and take the callback as an argument, so the
     * subscribing lambdas capture only the callback and not this instance.
     */
    private static void onCartInfoLoaded(StoreCommonCallback<StoreResponseEntity> callback, String data) throws Exception {
        StoreDataDealUtil.handleResponse(data, callback);
    }

    private static void onCartInfoFailed(StoreCommonCallback<StoreResponseEntity> callback, Throwable throwable) throws Exception {
        callback.onFailMessage(throwable.getMessage());
    }

    /**
     * 搜索热门商品
     */
    @Override
    public void queryHotProducts(int scene, StoreCommonCallback<StoreResponseEntity> callback) {
        if (callback == null) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("scene", String.valueOf(scene));
        NetworkManager.getInstance().getWithParams(
                RmStoreNetworkManager.getInstance().getApiUrl("v2/product/search/hot/products"), params)
                .subscribe(s -> onHotProductsLoaded(callback, s),
                        throwable -> onHotProductsFailed(callback, throwable));
    }

    private static void onHotProductsLoaded(StoreCommonCallback<StoreResponseEntity> callback, String data) throws Exception {
        StoreDataDealUtil.handleResponse(data, callback);
    }

    private static void onHotProductsFailed(StoreCommonCallback<StoreResponseEntity> callback, Throwable throwable) throws Exception {
        callback.onFailMessage(throwable.getMessage());
    }

    /**
     * 获取购物车数量。
     */
    public void queryCartCount(StoreCommonCallback<StoreResponseEntity> callback) {
        if (callback == null) {
            return;
        }
        NetworkManager.getInstance().getString(RmStoreNetworkManager.getInstance().getApiUrl("v2/cart/count")).subscribe(
                string -> onCartCountLoaded(callback, string), throwable -> onCartCountFailed(callback, throwable));
    }

    private static void onCartCountLoaded(StoreCommonCallback<StoreResponseEntity> callback, String data) throws Exception {
        StoreDataDealUtil.handleResponse(data, callback);
    }

    private static void onCartCountFailed(StoreCommonCallback<StoreResponseEntity> callback, Throwable throwable) throws Exception {
        callback.onFailMessage(throwable.getMessage());
    }

    /**
     * 添加商品到购物车。
     */
    public void addToCart(CartAddPostEntity entity, StoreCommonCallback<StoreResponseEntity> callback) {
        if (callback == null) {
            return;
        }
        if (entity == null) {
            callback.onFailMessage("unknown error ");
            return;
        }
        NetworkManager.getInstance().postJson(RmStoreNetworkManager.getInstance().getApiUrl("v2/cart/add"),
                JsonConvert.toJson(entity)).subscribe(
                string -> onAddToCartLoaded(callback, string), throwable -> onAddToCartFailed(callback, throwable));
    }

    private static void onAddToCartLoaded(StoreCommonCallback<StoreResponseEntity> callback, String data) throws Exception {
        StoreDataDealUtil.handleResponse(data, callback);
    }

    /**
     * Unlike most failures here, network errors go to onFailDefault, as they do in checkout.
     */
    private static void onAddToCartFailed(StoreCommonCallback<StoreResponseEntity> callback, Throwable throwable) throws Exception {
        callback.onFailDefault(throwable.getMessage());
    }

    @Override
    public void updateCartCount(String cartId, int count, StoreCommonCallback<StoreResponseEntity> callback) {
        if (callback == null) {
            return;
        }
        if (TextUtils.isEmpty(cartId) || count <= 0) {
            callback.onFailMessage("unknown error ");
            return;
        }
        Map<String, String> pars = new HashMap<>();
        pars.put("cartId", cartId);
        pars.put("count", String.valueOf(count));
        NetworkManager.getInstance().
                postJson(RmStoreNetworkManager.getInstance().getApiUrl("v2/cart/update"),
                        JsonConvert.toJson(pars)).subscribe(
                string -> onUpdateCartLoaded(callback, string), throwable -> onUpdateCartFailed(callback, throwable));
        return;
    }

    private static void onUpdateCartLoaded(StoreCommonCallback<StoreResponseEntity> callback, String data) throws Exception {
        StoreDataDealUtil.handleResponse(data, callback);
    }

    private static void onUpdateCartFailed(StoreCommonCallback<StoreResponseEntity> callback, Throwable throwable) throws Exception {
        callback.onFailMessage(throwable.getMessage());
    }

    @Override
    public void deleteCartItems(CartDeleteEntity cartIds, StoreCommonCallback<StoreResponseEntity> callback) {
        if (callback == null) {
            return;
        }
        if (cartIds == null || cartIds.cartIds == null || cartIds.cartIds.size() == 0) {
            callback.onFailMessage("unknown error ");
            return;
        }
        NetworkManager.getInstance().postJson(RmStoreNetworkManager.getInstance().getApiUrl("v2/cart/delete"),
                JsonConvert.toJson(cartIds)).subscribe(
                string -> onDeleteCartLoaded(callback, string), throwable -> onDeleteCartFailed(callback, throwable));
    }

    private static void onDeleteCartLoaded(StoreCommonCallback<StoreResponseEntity> callback, String data) throws Exception {
        StoreDataDealUtil.handleResponse(data, callback);
    }

    private static void onDeleteCartFailed(StoreCommonCallback<StoreResponseEntity> callback, Throwable throwable) throws Exception {
        callback.onFailMessage(throwable.getMessage());
    }

    @Override
    public void checkPinCode(String pinCode, StoreCommonCallback<PinCodeAddress> callback) {
        if (callback == null) {
            return;
        }
        if (TextUtils.isEmpty(pinCode)) {
            callback.onFailMessage("unknown error ");
            return;
        }
        Map<String, String> pars = new HashMap<>();
        pars.put("pinCode", pinCode);
        NetworkManager.getInstance().getWithParams(
                RmStoreNetworkManager.getInstance().getApiUrl("v2/user/address/check"), pars).subscribe(
                data -> onPinCodeLoaded(callback, data), throwable -> onPinCodeFailed(callback, throwable));
    }

    /**
     * Parses the reply into a PinCodeAddress with handleResponseData, instead of handing back the
     * raw response entity.
     */
    private static void onPinCodeLoaded(StoreCommonCallback<PinCodeAddress> callback, String data) throws Exception {
        StoreDataDealUtil.handleResponseData(data, callback, PinCodeAddress.class);
    }

    private static void onPinCodeFailed(StoreCommonCallback<PinCodeAddress> callback, Throwable throwable) throws Exception {
        callback.onFailMessage(throwable.getMessage());
    }

    @Override
    public void checkEta(String pinCode, StoreCommonCallback<StoreResponseEntity> callback) {
        if (callback == null) {
            return;
        }
        if (TextUtils.isEmpty(pinCode)) {
            callback.onFailMessage("unknown error ");
            return;
        }
        Map<String, String> pars = new HashMap<>();
        pars.put("pinCode", pinCode);
        NetworkManager.getInstance().getWithParams(
                RmStoreNetworkManager.getInstance().getApiUrl("v2/eta/check"), pars).subscribe(
                string -> onEtaLoaded(callback, string), throwable -> onEtaFailed(callback, throwable));
    }

    private static void onEtaLoaded(StoreCommonCallback<StoreResponseEntity> callback, String data) throws Exception {
        StoreDataDealUtil.handleResponse(data, callback);
    }

    private static void onEtaFailed(StoreCommonCallback<StoreResponseEntity> callback, Throwable throwable) throws Exception {
        callback.onFailMessage(throwable.getMessage());
    }

    @Override
    public void checkout(DetailsOrderPostEntity entity, StoreCommonCallback<StoreResponseEntity> callback) {
        if (callback == null) {
            return;
        }
        if (entity == null) {
            callback.onFailMessage("unknown error ");
            return;
        }
        NetworkManager.getInstance().postJson(RmStoreNetworkManager.getInstance().getApiUrl("v2/order/purchase/checkout"),
                JsonConvert.toJson(entity)).subscribe(
                data -> onCheckoutLoaded(callback, data), throwable -> onCheckoutFailed(callback, throwable));
    }

    private static void onCheckoutLoaded(StoreCommonCallback<StoreResponseEntity> callback, String data) throws Exception {
        StoreDataDealUtil.handleResponse(data, callback);
    }

    private static void onCheckoutFailed(StoreCommonCallback<StoreResponseEntity> callback, Throwable throwable) throws Exception {
        callback.onFailDefault(throwable.getMessage());
    }
}
