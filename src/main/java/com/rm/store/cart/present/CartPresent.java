/*
 * Acts as the presenter for the cart screen. It loads cart rows, merges them with recommended
 * products into one adapter list, keeps selection totals and counts, and runs pincode, delivery
 * ETA and checkout requests against a CartDataSource. Loading runs in a chain: refreshCart asks
 * for cart items, then loadRecommend asks for six hot products, then updateCartView builds the
 * combined list and shows it. Edits post "store_user_cart_need_refresh", the key this presenter
 * also subscribes to; that subscription raises needRefresh, and the next onResume calls
 * view.showEmpty. submitOrder keeps its request in orderPostEntity so that SKUs a failed checkout
 * reports as lacking are ignored on a later submit that does not clear it.
 */
package com.rm.store.cart.present;

import android.text.TextUtils;

import androidx.lifecycle.LifecycleOwner;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.rm.base.app.helper.RegionHelper;
import com.rm.base.bus.RxBus2;
import com.rm.base.network.JsonConvert;
import com.rm.store.app.data.StoreCommonCallback;
import com.rm.store.app.entity.StoreResponseEntity;
import com.rm.store.buy.model.entity.DetailsOrderPostCartInfoEntity;
import com.rm.store.buy.model.entity.DetailsOrderPostEntity;
import com.rm.store.buy.model.entity.OrderCheckErrorEntity;
import com.rm.store.cart.contract.CartContract;
import com.rm.store.cart.model.data.CartDataSource;
import com.rm.store.cart.model.entity.CartDeleteEntity;
import com.rm.store.cart.model.entity.CartListAdditionEntity;
import com.rm.store.cart.model.entity.CartListEntity;
import com.rm.store.common.other.BigDecimalUtil;
import com.rm.store.common.widget.recommend.entity.RecommendEntity;
import com.rm.store.home.model.entity.MainSettingEntity;
import com.rm.store.user.model.entity.PinCodeAddress;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CartPresent extends CartContract.Present {

    /**
     * Subscription for the cart refresh key; it is released in onDestroy.
     */
    private Disposable cartRefreshSubscription;

    /**
     * Subscription for the home tab top setting key; it is released together with the other one.
     */
    private Disposable tabTopSubscription;

    /**
     * Raised by the bus event and read and reset on each onResume.
     */
    private boolean needRefresh;

    /**
     * Adapter rows: cart items from the server plus the rows updateCartView appends (adapterType
     * 1, 3 and the recommend types). It is set to null at the start of each refresh.
     */
    private List<CartListEntity> cartList;

    /**
     * Result of the last loadRecommend; null while loading, and it stays null when the response
     * has no data.
     */
    private List<RecommendEntity> recommendList;

    /**
     * Checkout request reused between submitOrder calls unless clear is true, so ignore entries
     * added after a failed checkout are sent again.
     */
    private DetailsOrderPostEntity orderPostEntity;

    /**
     * Subscriptions start here, before any lifecycle call, and last until onDestroy.
     */
    public CartPresent(CartContract.View view) {
        super(view);
        registerBusEvents();
    }

    @Override
    protected void createDataSource() {
        super.createDataSource();
        // Assigned after super.createDataSource(), so every request in this class goes through a
        // CartDataSource.
        dataSource = new CartDataSource();
    }

    /**
     * register bus events
     */
    public void registerBusEvents() {
        // Both error handlers are empty static methods, so errors on either subscription are
        // dropped without effect on the screen.
        cartRefreshSubscription = RxBus2.getInstance().subscribe2("store_user_cart_need_refresh", this::onCartNeedRefresh, CartPresent::onBusError);
        tabTopSubscription = RxBus2.getInstance().subscribe2("store_home_tab_top_setting", this::onHomeTabTopSetting, CartPresent::onSubscribeError);
    }

    private void onCartNeedRefresh(String key) throws Exception {
        // No request is made here; the flag is read later by onResume.
        needRefresh = true;
    }

    /**
     * applies the home tab top setting
     *
     * @param json the json of settings
     */
    private void onHomeTabTopSetting(String json) throws Exception {
        if (view == null) {
            return;
        }
        if (TextUtils.isEmpty(json)) {
            return;
        }
        // A null result from JsonConvert means the json could not be mapped, and the settings are
        // then left unchanged like an empty string.
        MainSettingEntity entity = JsonConvert.fromJson(json, MainSettingEntity.class);
        if (entity == null) {
            return;
        }
        view.showSettings(entity);
    }

    @Override
    public void onResume(LifecycleOwner owner) {
        super.onResume(owner);
        // showEmpty runs only when a refresh was requested since the last resume. The flag is
        // cleared even when view is null, so a request that arrives while there is no view is
        // dropped.
        if (view != null && needRefresh) {
            view.showEmpty();
        }
        needRefresh = false;
    }

    @Override
    public void onDestroy(LifecycleOwner owner) {
        super.onDestroy(owner);
        // Both subscriptions are released in one call, after the superclass handling.
        RxBus2.getInstance().unsubscribe(cartRefreshSubscription, tabTopSubscription);
    }

    /**
     * refresh the cart
     */
    public void refreshCart() {
        if (view == null) {
            return;
        }
        // Cleared before the request so that updateCartView never merges rows from an earlier load
        // into the new result.
        cartList = null;
        dataSource.queryCartInfo(new StoreCommonCallback<StoreResponseEntity>() {
            @Override
            public void onSuccess(StoreResponseEntity storeResponseEntity) {
                if (view == null) {
                    return;
                }
                if (storeResponseEntity == null || TextUtils.isEmpty(storeResponseEntity.getStringData())) {
                    view.showError(true, "unknown error ");
                    return;
                }
                // The data is a JSON object whose "cartItemDetails" string holds the item array. A
                // missing or empty value goes to onEmpty, which still loads recommendations.
                String cartItemDetails = JSONObject.parseObject(storeResponseEntity.getStringData()).getString("cartItemDetails");
                if (TextUtils.isEmpty(cartItemDetails)) {
                    onEmpty();
                    return;
                }
                cartList = JsonConvert.fromJsonArray(cartItemDetails, CartListEntity.class);
                // An empty parsed list first reports a count of 0. It then runs onEmpty, which
                // sets cartList to null and calls loadRecommend, so an empty cart still gets
                // recommendation rows.
                if (cartList == null || cartList.size() == 0) {
                    view.showCartCount(0);
                    onEmpty();
                } else {
                    loadRecommend();
                }
            }

            @Override
            public void onEmpty() {
                super.onEmpty();
                cartList = null;
                loadRecommend();
            }

            @Override
            public void onFailMessage(String message) {
                super.onFailMessage(message);
                if (view == null) {
                    return;
                }
                // A failed cart query shows the error and does not go on to load recommendations.
                view.showError(true, message);
            }
        });
    }

    /**
     * load the recommended products
     */
    public void loadRecommend() {
        if (view == null) {
            return;
        }
        recommendList = null;
        // Asks for 6 hot products. Success, empty and failure all end in updateCartView, so the
        // cart rows are shown even when recommendations cannot be loaded.
        dataSource.queryHotProducts(6, new StoreCommonCallback<StoreResponseEntity>() {
            @Override
            public void onSuccess(StoreResponseEntity storeResponseEntity) {
                if (view == null) {
                    return;
                }
                if (storeResponseEntity == null || TextUtils.isEmpty(storeResponseEntity.getStringData())) {
                    onEmpty();
                    return;
                }
                // fromJsonArray may give null; updateCartView treats null the same as an empty
                // list.
                recommendList = JsonConvert.fromJsonArray(storeResponseEntity.getStringData(), RecommendEntity.class);
                updateCartView();
            }

            @Override
            public void onEmpty() {
                super.onEmpty();
                if (view == null) {
                    return;
                }
                updateCartView();
            }

            @Override
            public void onFailMessage(String message) {
                super.onFailMessage(message);
                if (view == null) {
                    return;
                }
                updateCartView();
            }
        });
    }

    /**
     * update the cart view
     */
    private void updateCartView() {
        if (view == null) {
            return;
        }
        // When both lists are null or empty, only the loading state is hidden and showData is not
        // called.
        if ((cartList == null || cartList.size() == 0) && (recommendList == null || recommendList.size() == 0)) {
            view.hideLoading();
            return;
        }
        // add cart data
        if (cartList == null) {
            cartList = new ArrayList<>();
        }
        // The size is taken before any row is inserted, so the placeholder never counts as a cart
        // item. Example: an empty cart with 3 recommendations becomes [blank(1), title, rec, rec,
        // rec]; two items in India become [item, item, edit(3), title, …].
        int cartListSize = cartList.size();
        // placeholder item for an empty cart
        if (cartListSize == 0) {
            CartListEntity blankEntity = new CartListEntity();
            blankEntity.adapterType = 1;
            cartList.add(0, blankEntity);
        }
        // extra item after the cart items in India
        if (cartListSize > 0 && RegionHelper.get().isIndia()) {
            CartListEntity cartEditEntity = new CartListEntity();
            cartEditEntity.adapterType = 3;
            cartList.add(cartEditEntity);
        }
        // add recommendList data
        if (recommendList != null && recommendList.size() > 0) {
            CartListEntity spaceEntity = new CartListEntity();
            spaceEntity.adapterType = RecommendEntity.TYPE_RECOMMEND_TITLE;
            cartList.add(spaceEntity);

            int index = 0;
            for (RecommendEntity entity : recommendList) {
                // Null entries and entries without spuId are skipped. index only counts kept
                // entries, so copyFromRecommend gets positions 0, 1, 2… with no gaps.
                if (entity == null || TextUtils.isEmpty(entity.spuId)) {
                    continue;
                }
                CartListEntity cartListEntity = new CartListEntity();
                // The returned entity is the one that gets added, so the assignment must stay.
                cartListEntity = RecommendEntity.copyFromRecommend(cartListEntity, entity, index);
                index++;
                cartListEntity.adapterType = RecommendEntity.TYPE_RECOMMEND;
                cartList.add(cartListEntity);
            }
        }
        view.setLoadState(true, false);
        view.showData(cartList);
        // The count comes from the merged list, but updateCartCount only counts adapterType 2
        // rows, so added rows contribute nothing.
        updateCartCount(cartList);
    }

    /**
     * update cart num
     *
     * @param position the position of item
     * @param cartId   the cartId of item
     * @param skuCount number
     */
    public void updateCartNum(int position, String cartId, int skuCount) {
        if (view == null) {
            return;
        }
        // An empty id or a count of zero or less is ignored with no message and no loading state.
        if (TextUtils.isEmpty(cartId) || skuCount <= 0) {
            return;
        }
        view.showLoading();
        dataSource.updateCartCount(cartId, skuCount, new StoreCommonCallback<StoreResponseEntity>() {
            @Override
            public void onSuccess(StoreResponseEntity storeResponseEntity) {
                if (view == null) {
                    return;
                }
                if (storeResponseEntity == null || TextUtils.isEmpty(storeResponseEntity.getStringData())) {
                    view.showError(true, "unknown error ");
                    return;
                }
                // The server returns the updated item. Marking it adapterType 2 lets the totals
                // and count include it when it replaces the row at position.
                CartListEntity entity = JsonConvert.fromJson(storeResponseEntity.getStringData(), CartListEntity.class);
                if (entity == null) {
                    view.showError(true, "unknown error ");
                } else {
                    view.setLoadState(true, false);
                    entity.adapterType = 2;
                    view.updateCartItem(position, entity);
                    // Posting the refresh key makes the next onResume call showEmpty.
                    RxBus2.getInstance().post("store_user_cart_need_refresh");
                }
            }

            @Override
            public void onFailMessage(String message) {
                super.onFailMessage(message);
                if (view == null) {
                    return;
                }
                view.showError(true, message);
            }
        });
    }

    /**
     * delete the cart item
     *
     * @param position the position of item
     * @param cartId   the cartId of item
     */
    public void deleteCartItem(int position, String cartId) {
        if (view == null) {
            return;
        }
        // Unlike updateCartNum, an empty id here shows an error.
        if (TextUtils.isEmpty(cartId)) {
            view.showError(true, "unknown error ");
            return;
        }
        view.showLoading();
        CartDeleteEntity deleteEntity = new CartDeleteEntity();
        deleteEntity.cartIds = new ArrayList<>();
        deleteEntity.cartIds.add(cartId);
        dataSource.deleteCartItems(deleteEntity, new StoreCommonCallback<StoreResponseEntity>() {
            @Override
            public void onSuccess(StoreResponseEntity storeResponseEntity) {
                if (view == null) {
                    return;
                }
                view.setLoadState(true, false);
                // remove the item
                if (cartList != null && cartList.size() > 0) {
                    // The local row is removed only when position is in range and that row has the
                    // same cartId, so a shifted list does not lose the wrong row. removeCartItem
                    // is still called with the same arguments either way.
                    if (position >= 0 && position < cartList.size() && cartList.get(position).cartId.equals(cartId)) {
                        cartList.remove(position);
                    }
                }
                view.removeCartItem(position, cartId);
                RxBus2.getInstance().post("store_user_cart_need_refresh");
                // show empty
                if (cartList != null && cartList.size() > 0 && cartList.get(0).adapterType != 2) {
                    view.showEmpty();
                }
            }

            @Override
            public void onFailMessage(String message) {
                super.onFailMessage(message);
                if (view == null) {
                    return;
                }
                view.showError(true, message);
            }
        });
    }

    /**
     * delete selected items
     *
     * @param list List<CartListEntity>
     */
    public void deleteSelectedItems(final List<CartListEntity> list) {
        if (view == null) {
            return;
        }
        if (list == null || list.size() == 0) {
            view.showError(true, "unknown error ");
            return;
        }
        CartDeleteEntity deleteEntity = new CartDeleteEntity();
        deleteEntity.cartIds = new ArrayList<>();
        // Only chosen rows contribute ids. If none is chosen the method returns with no loading
        // state and no message.
        for (CartListEntity cartListEntity : list) {
            if (cartListEntity.isChoice) {
                deleteEntity.cartIds.add(cartListEntity.cartId);
            }
        }
        if (deleteEntity.cartIds.size() == 0) {
            return;
        }
        view.showLoading();
        dataSource.deleteCartItems(deleteEntity, new StoreCommonCallback<StoreResponseEntity>() {
            @Override
            public void onSuccess(StoreResponseEntity storeResponseEntity) {
                if (view == null) {
                    return;
                }
                view.setLoadState(true, false);
                // After a bulk delete the rows are not rebuilt locally; the view is told to show
                // empty instead.
                view.showEmpty();
                RxBus2.getInstance().post("store_user_cart_need_refresh");
            }

            @Override
            public void onFailMessage(String message) {
                super.onFailMessage(message);
                if (view == null) {
                    return;
                }
                view.showError(true, message);
            }
        });
    }

    /**
     * select all
     *
     * @param list     List<CartListEntity>
     * @param isSelect isSelect
     */
    public void selectAllItems(List<CartListEntity> list, boolean isSelect) {
        if (view == null) {
            return;
        }
        if (list == null || list.size() == 0) {
            return;
        }
        for (CartListEntity cartListEntity : list) {
            // Rows whose displayStatus is not 1 are always deselected, even when selecting all.
            if (cartListEntity.displayStatus == 1) {
                cartListEntity.isChoice = isSelect;
            } else {
                cartListEntity.isChoice = false;
            }
        }
        view.refreshCartList();
        if (isSelect) {
            calculateTotal(list);
        } else {
            // Deselecting all shows zero totals directly instead of going through calculateTotal.
            view.showCartTotal(0, 0, false);
        }
    }

    /**
     * calculate Total
     */
    public void calculateTotal(List<CartListEntity> list) {
        if (view == null) {
            return;
        }
        // The totals are floats summed through BigDecimalUtil. Example: a chosen item at 10.5 × 2
        // with an available addition at 3 × 1 gives count 3 and price 24.0.
        float totalPrice = 0;
        int totalNum = 0;
        if (list == null || list.size() == 0) {
            view.showCartTotal(0, 0, false);
            return;
        }
        // is all choice
        boolean isAllChoice = true;
        for (CartListEntity cartListEntity : list) {
            if (cartListEntity.adapterType != 2) {
                continue;
            }
            if (cartListEntity.displayStatus != 1) {
                continue;
            }
            if (!cartListEntity.isChoice) {
                isAllChoice = false;
            } else {
                totalNum = totalNum + cartListEntity.skuCount;
                totalPrice = BigDecimalUtil.add(totalPrice, BigDecimalUtil.multiply(cartListEntity.nowPrice, cartListEntity.skuCount));

                // cart addition entity
                if (cartListEntity.additionItems != null && cartListEntity.additionItems.size() != 0) {
                    for (CartListAdditionEntity additionEntity : cartListEntity.additionItems) {
                        // Additions are counted only under a chosen parent, and only when their
                        // own displayStatus is 1.
                        if (additionEntity.displayStatus != 1) {
                            continue;
                        }
                        totalNum = totalNum + additionEntity.skuCount;
                        totalPrice = BigDecimalUtil.add(totalPrice, BigDecimalUtil.multiply(additionEntity.nowPrice, additionEntity.skuCount));
                    }
                }
            }
        }
        view.showCartTotal(totalPrice, totalNum, isAllChoice);
    }

    /**
     * update cart count
     *
     * @param list CartListEntity
     */
    public void updateCartCount(List<CartListEntity> list) {
        if (view == null) {
            return;
        }
        // An empty or null list reports a count of 0 without looping.
        if (list == null || list.size() == 0) {
            view.showCartCount(0);
            return;
        }
        int totalNum = 0;
        // Uses the same filters as calculateTotal but ignores isChoice and skips null rows.
        // Example: available items with counts 1 and 2, the second with an addition of 1, give 4.
        for (CartListEntity cartListEntity : list) {
            if (cartListEntity == null || cartListEntity.adapterType != 2) {
                continue;
            }
            if (cartListEntity.displayStatus != 1) {
                continue;
            }
            totalNum = totalNum + cartListEntity.skuCount;

            // addition item
            if (cartListEntity.additionItems != null && cartListEntity.additionItems.size() != 0) {
                for (CartListAdditionEntity entity : cartListEntity.additionItems) {
                    if (entity == null || entity.displayStatus != 1) {
                        continue;
                    }
                    totalNum += entity.skuCount;
                }
            }
        }
        view.showCartCount(totalNum);
    }

    /**
     * check pinCode
     *
     * @param pinCode pinCode
     */
    public void checkPinCode(final String pinCode) {
        if (view == null) {
            return;
        }
        // Spaces are removed before the length check, so "123 456" is accepted as a 6-character
        // code. Any other length shows pincode error 1 without a request.
        String code = pinCode.replace(" ", "");
        if (TextUtils.isEmpty(code)) {
            view.showPincodeError(1);
            return;
        }
        if (code.length() != 6) {
            view.showPincodeError(1);
            return;
        }
        view.showLoading();
        // A result from checkCode goes to showLoginPrompt first and then to showPinCodeAddress;
        // only the empty and fail paths reset the load state.
        dataSource.checkPinCode(code, new StoreCommonCallback<PinCodeAddress>() {
            @Override
            public void onSuccess(final PinCodeAddress pinCodeEntity) {
                if (view == null) {
                    return;
                }
                view.showLoginPrompt();
                view.showPinCodeAddress(pinCodeEntity);
            }

            @Override
            public void onEmpty() {
                super.onEmpty();
                if (view == null) {
                    return;
                }
                view.setLoadState(true, false);
                // Both an empty result and a failure show pincode error 2.
                view.showPincodeError(2);
            }

            @Override
            public void onFailMessage(String message) {
                if (view == null) {
                    return;
                }
                view.setLoadState(true, false);
                view.showPincodeError(2);
            }
        });
    }

    /**
     * query Delivery Eta
     *
     * @param pinCode pinCode
     */
    public void queryDeliveryEta(String pinCode) {
        if (view == null) {
            return;
        }
        final String code = pinCode.replace(" ", "");
        if (TextUtils.isEmpty(code)) {
            return;
        }
        // The same 6-character rule applies here, but an invalid code returns silently and does
        // not change the ETA days.
        if (code.length() != 6) {
            return;
        }
        dataSource.checkEta(code, new StoreCommonCallback<StoreResponseEntity>() {
            @Override
            public void onSuccess(StoreResponseEntity storeResponseEntity) {
                if (view == null) {
                    return;
                }
                if (storeResponseEntity == null || TextUtils.isEmpty(storeResponseEntity.getStringData())) {
                    // An empty response is handled as a failure, so the view gets showEtaDays
                    // with false, 0 and 0.
                    onFailMessage("unknown error ");
                } else {
                    // getIntValue gives 0 for a missing key, so a response without these fields
                    // shows true with 0 and 0 days.
                    JSONObject object = JSON.parseObject(storeResponseEntity.getStringData());
                    view.showEtaDays(true,
                            object.getIntValue("etaMinDays"),
                            object.getIntValue("etaMaxDays"));
                }
            }

            @Override
            public void onFailMessage(String message) {
                super.onFailMessage(message);
                if (view == null) {
                    return;
                }
                view.showEtaDays(false, 0, 0);
            }
        });
    }

    /**
     * submit order
     */
    public void submitOrder(final List<CartListEntity> list, String pinCode, boolean clear) {
        if (view == null) {
            return;
        }
        // The first row must be a cart item. A list that starts with the empty-cart placeholder or
        // a recommend row is rejected with a message.
        if (list == null || list.size() == 0 || list.get(0).adapterType != 2) {
            view.showMessage("unknown error ");
            return;
        }
        // Without clear, the earlier request is resent unchanged, so selection changes since it
        // was built are not included.
        if (clear || orderPostEntity == null) {
            orderPostEntity = new DetailsOrderPostEntity();
            // This purchaseType is also passed to startPlaceOrder on success.
            orderPostEntity.purchaseType = 2;
            orderPostEntity.cartInfoList = new ArrayList<>();
            orderPostEntity.ignoreAdditionNos = new ArrayList<>();
            for (CartListEntity cartListEntity : list) {
                if (cartListEntity.adapterType != 2) {
                    continue;
                }
                if (!cartListEntity.isChoice) {
                    continue;
                }
                if (cartListEntity.displayStatus != 1) {
                    continue;
                }
                // Only chosen, available cart rows are submitted, each with its cartId and limit
                // offer code.
                orderPostEntity.cartInfoList.add(new DetailsOrderPostCartInfoEntity(cartListEntity.cartId, cartListEntity.getLimitOfferActCode()));
                // unavailable addition items are ignored
                if (cartListEntity.additionItems != null && cartListEntity.additionItems.size() != 0) {
                    // The map is created only when some submitted item has additions;
                    // ignoreAdditionNos stays an empty list in this method.
                    if (orderPostEntity.ignoreAdditionNoMap == null) {
                        orderPostEntity.ignoreAdditionNoMap = new HashMap<>();
                    }
                    for (CartListAdditionEntity entity : cartListEntity.additionItems) {
                        if (entity.displayStatus != 1) {
                            // The key joins skuId and eventCode with a comma; skuId S1 and event
                            // E2 give "S1,E2". A repeated pair overwrites the same entry.
                            orderPostEntity.ignoreAdditionNoMap.put(String.format("%1$s,%2$s", entity.skuId, entity.eventCode), entity.eventCode);
                        }
                    }
                }
            }
        }
        view.showLoading();
        dataSource.checkout(orderPostEntity, new StoreCommonCallback<StoreResponseEntity>() {
            @Override
            public void onSuccess(StoreResponseEntity storeResponseEntity) {
                if (view == null) {
                    return;
                }
                view.showLoginPrompt();
                // The SKU passed is the one from the first row of the list, which is not always a
                // submitted item.
                view.startPlaceOrder(list.get(0).skuId, orderPostEntity.purchaseType);
            }

            @Override
            public void onFail(String errorCode, int errorMessage, String entityJson) {
                super.onFail(errorCode, errorMessage, entityJson);
                if (view == null) {
                    return;
                }
                // A body with no "{" is not parsed, and errorCode itself is shown as the message.
                if (TextUtils.isEmpty(entityJson) || !entityJson.contains("{")) {
                    view.showMessage(errorCode);
                } else {
                    // check result entity
                    OrderCheckErrorEntity entity = JsonConvert.fromJson(entityJson, OrderCheckErrorEntity.class);
                    if (entity == null || entity.skuLacks == null || entity.skuLacks.size() == 0) {
                        view.showMessage(errorCode);
                    } else {
                        view.showLoginPrompt();
                        // ignore the lacking skus on the next submit
                        if (orderPostEntity != null && orderPostEntity.ignoreAdditionNos != null) {
                            if (orderPostEntity.ignoreAdditionNoMap == null) {
                                orderPostEntity.ignoreAdditionNoMap = new HashMap<>();
                            }
                            for (OrderCheckErrorEntity.Sku sku : entity.skuLacks) {
                                orderPostEntity.ignoreAdditionNoMap.put(String.format("%1$s,%2$s", sku.skuId, sku.eventCode), sku.eventCode);
                            }
                        }
                        // continueFlag decides between showEtaMessage and showError, both with
                        // errorCode.
                        if (entity.continueFlag) {
                            view.showEtaMessage(errorCode);
                        } else {
                            view.showError(errorCode);
                        }
                    }
                }
            }
        });
    }

    /**
     * Empty handlers, so a bus error is swallowed.
     */
    private static void onBusError(Throwable throwable) throws Exception {
    }

    private static void onSubscribeError(Throwable throwable) throws Exception {
    }
}
