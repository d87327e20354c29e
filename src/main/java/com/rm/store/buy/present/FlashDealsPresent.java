/*
 * Fetches the flash-deals block with a GET to v2/home/page/flash that carries appType=1 and
 * dataVersion=1. StoreDataDealUtil.handleResponseData parses the reply into FlashDealsEntity and
 * calls the callback: data is shown after loading is hidden, an empty result ends the refresh, and
 * failure messages and transport errors both go to showError.
 */
package com.rm.store.buy.present;

import com.rm.base.network.NetworkManager;
import com.rm.store.app.data.StoreCommonCallback;
import com.rm.store.app.data.StoreDataDealUtil;
import com.rm.store.buy.contract.FlashDealsContract;
import com.rm.store.buy.model.entity.FlashDealsEntity;
import com.rm.store.common.network.RmStoreNetworkManager;

import java.util.HashMap;

public class FlashDealsPresent extends FlashDealsContract.Presenter {

    public FlashDealsPresent(FlashDealsContract.View view) {
        super(view);
    }

    public void loadFlashDeals() {
        if (view == null) {
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("appType", "1");
        params.put("dataVersion", "1");
        NetworkManager.getInstance().getWithParams(RmStoreNetworkManager.getInstance().getApiUrl("v2/home/page/flash"),
                        params)
                .subscribe(this::onFlashDealsResponse, this::handleError);
    }

    private void onFlashDealsResponse(String response) throws Exception {
        StoreDataDealUtil.handleResponseData(response, new StoreCommonCallback<FlashDealsEntity>() {

            @Override
            public void onSuccess(FlashDealsEntity data) {
                if (view == null) {
                    return;
                }
                view.hideLoading();
                view.showData(data);
            }

            @Override
            public void onEmpty() {
                super.onEmpty();
                if (view != null) {
                    view.finishRefresh();
                }
            }

            @Override
            public void onFailMessage(String failMsg) {
                // super.onFailMessage runs first, then the message goes to the view, which is
                // checked because the reply can arrive after it is gone.
                super.onFailMessage(failMsg);
                if (view != null) {
                    view.showError(failMsg);
                }
            }
        }, FlashDealsEntity.class);
    }

    private void handleError(Throwable throwable) throws Exception {
        if (view != null) {
            view.showError(throwable.getMessage());
        }
    }
}
