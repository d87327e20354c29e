/*
 * Presenter for the exchange step of a product's detail page. submitExchange attaches the trade-in
 * details to the matching SKU of an order post and sends it, and removeLackedSkus strips lacking
 * add-ons from the post and submits again. A failed submit whose body holds a JSON object with
 * lacking SKUs becomes an OrderCheckErrorEntity, which is handed to the view as either an error or
 * a warning; the view can then pass that entity to removeLackedSkus. The order post is changed in
 * place, so the caller's object carries the edits into the retry.
 */
package com.rm.store.buy.present;

import android.text.TextUtils;

import com.rm.base.network.JsonConvert;
import com.rm.store.app.base.RmStoreUser;
import com.rm.store.app.data.StoreCommonCallback;
import com.rm.store.app.entity.StoreResponseEntity;
import com.rm.store.buy.contract.ProductExchangeDetailContract;
import com.rm.store.buy.model.data.ProductExchangeDetailDataSource;
import com.rm.store.buy.model.entity.DetailsOrderPostEntity;
import com.rm.store.buy.model.entity.DetailsOrderPostSkuEntity;
import com.rm.store.buy.model.entity.OrderCheckErrorEntity;
import com.rm.store.buy.model.entity.ProductExchangeDetailItemEntity;
import com.rm.store.buy.model.entity.SkuEntity;

public class ProductExchangeDetailPresent extends ProductExchangeDetailContract.Present {

    public ProductExchangeDetailPresent(ProductExchangeDetailContract.View mView) {
        super(mView);
    }

    @Override
    protected void initDataSource() {
        super.initDataSource();
        dataSource = new ProductExchangeDetailDataSource();
    }

    public void submitExchange(SkuEntity itemShowSku, DetailsOrderPostEntity detailsOrderPostEntity, ProductExchangeDetailItemEntity exchangePurchaseInfo) {
        if (view == null) {
            return;
        }

        // Without a logged-in user the method stops after showing the exchange loading state and
        // sends nothing.
        if (!RmStoreUser.getInstance().isLoggedIn()) {
            view.showExchangeLoading();
            return;
        }

        // Each missing input ends with the same generic message and no request.
        if (itemShowSku == null
                || detailsOrderPostEntity == null
                || detailsOrderPostEntity.skuList == null) {
            view.showError("unknown error ");
            return;
        }

        if (exchangePurchaseInfo == null) {
            view.showError("unknown error ");
            return;
        }

        // Only the first SKU whose id equals the shown SKU's id receives the trade-in info; if
        // none matches, the post is sent without it.
        for (DetailsOrderPostSkuEntity detailsOrderPostSkuEntity : detailsOrderPostEntity.skuList) {
            if (detailsOrderPostSkuEntity.skuId.equals(itemShowSku.skuId)) {
                detailsOrderPostSkuEntity.exchangePurchaseInfo = exchangePurchaseInfo;
                break;
            }
        }

        view.showExchangeLoading();
        dataSource.submitExchangeOrder(detailsOrderPostEntity, new StoreCommonCallback<StoreResponseEntity>() {
            @Override
            public void onSuccess(StoreResponseEntity result) {
                if (view == null) {
                    return;
                }
                view.hideLoading();
                // On success the view moves on to placing the order with the shown SKU id and the
                // post's purchase type; the reply body is not read.
                view.startPlaceOrder(itemShowSku.skuId, detailsOrderPostEntity.purchaseType);
            }

            @Override
            public void onFail(String message, int code, String result) {
                super.onFail(message, code, result);

                if (view == null) {
                    return;
                }

                // The body is parsed only if it contains a brace; a body without one, or a parsed
                // entity with no lacking SKUs, falls back to the plain message.
                if (!TextUtils.isEmpty(result) && result.contains("{")) {
                    OrderCheckErrorEntity orderCheckErrorEntity = JsonConvert.fromJson(result, OrderCheckErrorEntity.class);
                    if (orderCheckErrorEntity == null || orderCheckErrorEntity.skuLacks == null
                            || orderCheckErrorEntity.skuLacks.size() == 0) {
                        view.showError(message);
                        return;
                    }

                    view.hideLoading();
                    // Stores the failure code on the entity and resets showDialogFlag to 0 before
                    // handing it to the view.
                    orderCheckErrorEntity.errorCode = code;
                    orderCheckErrorEntity.showDialogFlag = 0;

                    // A true continueFlag goes to showExchangeError and a false one to
                    // showExchangeWarning; both receive the same message and entity.
                    if (orderCheckErrorEntity.continueFlag) {
                        view.showExchangeError(message, orderCheckErrorEntity);
                    } else {
                        view.showExchangeWarning(message, orderCheckErrorEntity);
                    }
                } else {
                    view.showError(message);
                }
            }
        });
    }

    public void removeLackedSkus(SkuEntity itemShowSku, DetailsOrderPostEntity detailsOrderPostEntity,
                                 ProductExchangeDetailItemEntity exchangePurchaseInfo, OrderCheckErrorEntity
                                             orderCheckErrorEntity) {
        if (view == null) {
            return;
        }

        // Needs the shown SKU, the trade-in info and non-empty SKU and lack lists; any gap ends
        // with the generic message and nothing is edited.
        if (itemShowSku == null
                || detailsOrderPostEntity == null || detailsOrderPostEntity.skuList == null
                || detailsOrderPostEntity.skuList.size() == 0
                || exchangePurchaseInfo == null
                || orderCheckErrorEntity == null || orderCheckErrorEntity.skuLacks == null
                || orderCheckErrorEntity.skuLacks.size() == 0) {
            view.showError("unknown error ");
            return;
        }

        boolean allLacked = false;
        for (OrderCheckErrorEntity.Sku sku : orderCheckErrorEntity.skuLacks) {

            if (sku == null) {
                continue;
            }


            // A lack entry with itemType 1 stops the scan at once and blocks the resubmit, but
            // removals made for entries checked before it stay in the post's maps.
            if (sku.itemType == 1) {
                allLacked = true;
                break;
            }

            // Each lacking SKU id is removed from the gift, package and protection maps of every
            // SKU in the post; maps that are null or empty are skipped.
            for (DetailsOrderPostSkuEntity detailsOrderPostSkuEntity : detailsOrderPostEntity.skuList) {
                if (detailsOrderPostSkuEntity.skuGiftNoMap != null
                        && detailsOrderPostSkuEntity.skuGiftNoMap.size() > 0) {
                    detailsOrderPostSkuEntity.skuGiftNoMap.remove(sku.skuId);
                }

                if (detailsOrderPostSkuEntity.skuPackageNoMap != null
                        && detailsOrderPostSkuEntity.skuPackageNoMap.size() > 0) {
                    detailsOrderPostSkuEntity.skuPackageNoMap.remove(sku.skuId);
                }

                if (detailsOrderPostSkuEntity.skuProtectionNoMap != null
                        && detailsOrderPostSkuEntity.skuProtectionNoMap.size() > 0) {
                    detailsOrderPostSkuEntity.skuProtectionNoMap.remove(sku.skuId);
                }
            }
        }

        if (allLacked) {
            view.showError("unknown error ");
            return;
        }

        // Resubmits through submitExchange, so the trade-in info is attached again and the same
        // error handling applies to the edited post.
        submitExchange(itemShowSku, detailsOrderPostEntity, exchangePurchaseInfo);
    }
}
