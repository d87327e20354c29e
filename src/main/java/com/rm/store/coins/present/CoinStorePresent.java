/*
 * Drives the coin store screen through its contract view. One call fetches the coin page sections
 * and picks the top banner image, and the other fetches the store's label list. Each request runs
 * asynchronously through a data source and reports back to the view. Every callback checks again
 * that the view is still attached before using it, because it may be gone by the time the reply
 * arrives.
 */
package com.rm.store.coins.present;

import android.text.TextUtils;

import com.rm.base.network.JsonConvert;
import com.rm.store.app.data.StoreCommonCallback;
import com.rm.store.app.entity.StoreResponseEntity;
import com.rm.store.coins.contract.CoinStoreContract;
import com.rm.store.coins.model.data.CoinDataSource;
import com.rm.store.coins.model.data.CoinStoreDataSource;
import com.rm.store.coins.model.entity.RmCoinsEntity;

import java.util.List;

/**
 * <p>
 * Label: 金币商城页面
 */
public class CoinStorePresent extends CoinStoreContract.Present {

    public CoinStorePresent(CoinStoreContract.View view) {
        super(view);
        // The contract's shared data source serves loadLabels, while loadTopBanner uses a coin
        // data source of its own.
        dataSource = new CoinStoreDataSource();
    }

    /**
     * 获取头部banner
     */
    public void loadTopBanner() {
        if (view == null) {
            return;
        }
        // The sections request comes from a coin data source built for each call, and this local
        // variable hides the shared field.
        CoinDataSource dataSource = new CoinDataSource();
        dataSource.loadCoinsInfo(new StoreCommonCallback<StoreResponseEntity>() {
            @Override
            public void onSuccess(StoreResponseEntity data) {
                if (view == null) {
                    return;
                }
                if (data != null && !TextUtils.isEmpty(data.getStringData())) {
                    List<RmCoinsEntity> listData = JsonConvert.fromJsonArray(data.getStringData(), RmCoinsEntity.class);
                    // The loop stops at the first section whose tabCode is topBanner and whose
                    // common part has a non-empty titleImg, so later matches are ignored and
                    // nothing reaches the view when no section matches.
                    for (RmCoinsEntity item : listData) {
                        if (item.tabCode.equals("topBanner") && item.common != null
                                && !TextUtils.isEmpty(item.common.titleImg)) {
                            view.showErrorMessage(item.common.titleImg);
                            break;
                        }
                    }
                }
            }
        });
    }

    public void loadLabels() {
        if (view == null) {
            return;
        }
        dataSource.loadCoinStoreInfo(new StoreCommonCallback<StoreResponseEntity>() {
            @Override
            public void onSuccess(StoreResponseEntity data) {
                if (view == null) {
                    return;
                }
                if (data != null && !TextUtils.isEmpty(data.getStringData())) {
                    // The payload is a JSON array of plain strings, and the view receives it only
                    // when the parsed list is neither null nor empty.
                    List<String> listData = JsonConvert.fromJsonArray(data.getStringData(), String.class);
                    if (listData != null && !listData.isEmpty()) {
                        view.showData(listData);
                    }
                }
            }

            @Override
            public void onEmpty() {
                super.onEmpty();
                // An empty reply is reported like a failure with an empty message, so the view
                // switches to its error state instead of waiting.
                onFailMessage("");
            }

            @Override
            public void onFailMessage(String message) {
                super.onFailMessage(message);
                if (view == null) {
                    return;
                }
                view.showError(message);
            }
        });
    }
}
