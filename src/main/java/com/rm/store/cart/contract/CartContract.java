/*
 * Declares the cart screen's MVP contract. The View is what the presenter drives with totals, row
 * updates, delivery estimates and pin code results. The abstract Present binds that View to a
 * DataSource. The DataSource's calls each report their result back through a StoreCommonCallback.
 */
package com.rm.store.cart.contract;

import com.rm.base.app.mvp.BaseDataSource;
import com.rm.base.app.mvp.BasePresent;
import com.rm.base.app.mvp.BaseRefreshLoadView;
import com.rm.store.app.data.StoreCommonCallback;
import com.rm.store.app.entity.StoreResponseEntity;
import com.rm.store.buy.model.entity.DetailsOrderPostEntity;
import com.rm.store.cart.model.entity.CartDeleteEntity;
import com.rm.store.cart.model.entity.CartListEntity;
import com.rm.store.home.model.entity.MainSettingEntity;
import com.rm.store.user.model.entity.PinCodeAddress;

public interface CartContract {
    interface View extends BaseRefreshLoadView<CartListEntity> {
        /**
         * Receives the computed total price, the item count, and whether every item is selected,
         * so one call keeps the summary and the select-all state in step.
         */
        void showCartTotal(float price, int totalCount, boolean isAllChoice);

        void showCartCount(int count);

        /**
         * Index-based updates let the view change or drop a single row without reloading the list;
         * removeCartItem also carries the cartId of the removed line.
         */
        void updateCartItem(int index, CartListEntity cartItem);

        void removeCartItem(int position, String cartId);

        void showMessage(String msg);

        void showError(String msg);

        void showSettings(MainSettingEntity setting);

        void showEtaMessage(String storeEtaMessage);

        void showEmpty();

        /**
         * 显示用户输入的邮政编码相关信息
         */
        void showPinCodeAddress(PinCodeAddress pinCodeAddress);

        void showLoginPrompt();

        /**
         * Shows the delivery estimate as a range of days; show is false after a failed query.
         */
        void showEtaDays(boolean show, int minDay, int maxDay);

        /**
         * Opens the order page for the checked-out sku.
         */
        void startPlaceOrder(String skuId, int purchaseType);

        void showPincodeError(int errorCode);

        void refreshCartList();
    }

    /**
     * Concrete presenters extend this, so that BasePresent receives the View given to the
     * constructor and is typed to this contract's DataSource.
     */
    abstract class Present extends BasePresent<CartContract.View, CartContract.DataSource> {
        public Present(CartContract.View view) {
            super(view);
        }
    }

    /**
     * CartDataSource reports every failure through the given callback rather than by throwing;
     * with a null callback it sends no request at all.
     */
    interface DataSource extends BaseDataSource {
        void queryCartInfo(StoreCommonCallback<StoreResponseEntity> callback);

        void updateCartCount(String cartId, int count, StoreCommonCallback<StoreResponseEntity> callback);

        void deleteCartItems(CartDeleteEntity cartIds, StoreCommonCallback<StoreResponseEntity> callback);

        void checkout(DetailsOrderPostEntity entity, StoreCommonCallback<StoreResponseEntity> callback);

        /**
         * checkPinCode is the only call typed to a parsed result, PinCodeAddress; the others hand
         * back the raw StoreResponseEntity.
         */
        void checkPinCode(String pinCode, StoreCommonCallback<PinCodeAddress> callback);

        void checkEta(String pinCode, StoreCommonCallback<StoreResponseEntity> callback);

        void queryHotProducts(int scene, StoreCommonCallback<StoreResponseEntity> callback);
    }

}
