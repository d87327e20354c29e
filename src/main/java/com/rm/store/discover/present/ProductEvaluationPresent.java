/*
 * Loads a product's evaluations page by page through ProductEvaluationDataSource and feeds them to
 * the view, replacing the list on pull-down and appending on load-more. currentPage is reset to 1
 * on pull-down, advanced on load-more, overwritten by the server's page on success, and moved back
 * when a load-more does not deliver a page. The raw response string is parsed inside the request
 * callback.
 */
package com.rm.store.discover.present;

import android.text.TextUtils;

import com.rm.base.network.JsonConvert;
import com.rm.store.app.data.StoreCommonCallback;
import com.rm.store.app.entity.CommunityResponseListEntity;
import com.rm.store.discover.contract.ProductEvaluationContract;
import com.rm.store.discover.model.data.ProductEvaluationDataSource;
import com.rm.store.discover.model.entity.ProductEvaluationEntity;

import java.util.HashMap;
import java.util.List;

public class ProductEvaluationPresent extends ProductEvaluationContract.Present {
    private int currentPage;

    public ProductEvaluationPresent(ProductEvaluationContract.View tView) {
        super(tView);
    }

    /**
     * The assignment comes after the base call, so this data source is the one loadEvaluations
     * uses.
     */
    @Override
    protected void createDataSource() {
        super.createDataSource();
        dataSource = new ProductEvaluationDataSource();
    }

    public void loadEvaluations(boolean isPullDown, String spuId) {
        if (view == null) {
            return;
        }
        if (isPullDown) {
            currentPage = 1;
        } else {
            currentPage++;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("spuId", String.valueOf(spuId));
        params.put("page", String.valueOf(currentPage));
        // Pages hold 20 items and are numbered from 1.
        params.put("size", "20");
        dataSource.requestEvaluations(params, new StoreCommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                parseEvaluations(s);
            }

            @Override
            public void onFailMessage(String message) {
                super.onFailMessage(message);
                if (view == null) {
                    return;
                }
                // A failed pull-down keeps the counter at 1. A failed load-more steps it back so
                // the same page is asked for again, for example 4 back to 3.
                if (isPullDown) {
                    currentPage = 1;
                } else {
                    currentPage--;
                }
                view.showError(isPullDown, message);
            }

            @Override
            public void onEmpty() {
                super.onEmpty();
                if (view == null) {
                    return;
                }
                // A load-more that ends empty gives back its page number.
                if (!isPullDown) {
                    currentPage--;
                }
                view.hideLoading();
            }

            // Turns the raw string into a CommunityResponseListEntity and then its data string
            // into a list of entities. Any step that yields nothing usable goes to onEmpty.
            public void parseEvaluations(String s) {
                if (view == null) {
                    return;
                }
                if (TextUtils.isEmpty(s)) {
                    onEmpty();
                    return;
                }
                CommunityResponseListEntity listEntity = JsonConvert.fromJson(s, CommunityResponseListEntity.class);
                // Missing data or page info, or an empty list below, ends in onEmpty, which calls
                // hideLoading (the view's empty state).
                if (listEntity == null || TextUtils.isEmpty(listEntity.data) || listEntity.page == null) {
                    onEmpty();
                    return;
                }
                List<ProductEvaluationEntity> list = JsonConvert.fromJsonArray(listEntity.data, ProductEvaluationEntity.class);
                if (list == null || list.size() == 0) {
                    onEmpty();
                } else {
                    view.setLoadState(isPullDown, listEntity.page.hasNextPage());
                    // The server's page number replaces the local counter for the next load-more.
                    currentPage = listEntity.page.currentPage;
                    if (isPullDown) {
                        view.showData(list);
                    } else {
                        view.appendData(list);
                    }
                }
            }
        });
    }
}
