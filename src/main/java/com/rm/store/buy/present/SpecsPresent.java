/*
 * Loads a product's specifications by sending productId as the only parameter to v2/product/specs
 * through the shared NetworkManager. StoreDataDealUtil parses the response text into a
 * SpecsEntity. A parsed entity whose top and bottom lists are both empty is treated as empty.
 * Stream errors and failure messages both end in view.showError.
 */
package com.rm.store.buy.present;

import android.text.TextUtils;

import com.rm.base.network.NetworkManager;
import com.rm.store.app.data.StoreCommonCallback;
import com.rm.store.app.data.StoreDataDealUtil;
import com.rm.store.buy.contract.SpecsContract;
import com.rm.store.buy.model.entity.SpecsEntity;
import com.rm.store.common.network.RmStoreNetworkManager;

import java.util.HashMap;

/**
 * 规格
 *
 */
public class SpecsPresent extends SpecsContract.Present {


    public SpecsPresent(SpecsContract.View view) {
        super(view);
    }

    /**
     * 加载产品规格
     *
     * @param productId 产品id
     */
    public void loadSpecs(String productId) {
        if (view == null) {
            return;
        }
        if (TextUtils.isEmpty(productId)) {
            view.showError("unknown error ");
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("productId", productId);
        NetworkManager.getInstance()
                .getWithParams(RmStoreNetworkManager.getInstance().getApiUrl("v2/product/specs"),
                        params)
                .subscribe(this::handleSpecsResponse,
                        throwable -> handleError(throwable));
    }

    /**
     * 请求成功之后解析
     */
    private void handleSpecsResponse(String response) throws Exception {
        StoreDataDealUtil.handleResponseData(response, new StoreCommonCallback<SpecsEntity>() {
            @Override
            public void onSuccess(SpecsEntity dataEntity) {
                if (view == null) {
                    return;
                }
                // The result counts as empty only when both lists are empty. If either list has
                // entries, the data is shown.
                if (dataEntity.getTop().isEmpty() && dataEntity.getBottom().isEmpty()) {
                    onEmpty();
                } else {
                    view.hideLoading();
                    view.showData(dataEntity);
                }
            }

            @Override
            public void onFailMessage(String message) {
                if (view != null) {
                    view.showError(message);
                }
            }

            @Override
            public void onEmpty() {
                super.onEmpty();
                if (view != null) {
                    // An empty result leaves the view in its loading state.
                    view.showLoading();
                }
            }
        }, SpecsEntity.class);


    }

    /**
     * 请求异常
     */
    private void handleError(Throwable throwable) throws Exception {
        if (view != null) {
            // The view shows the throwable's message as it is.
            view.showError(throwable.getMessage());
        }
    }
}
