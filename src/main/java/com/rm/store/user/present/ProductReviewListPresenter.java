/*
 * Loads the reviews for one product with the given sort rule in a single request. A non-empty
 * parsed array goes to showData, followed by setLoadState(true, false). An empty response, empty
 * string data or an empty parsed array all go through onEmpty, which only hides loading. A failure
 * shows the error with the flag set to true.
 */
package com.rm.store.user.present;

import android.text.TextUtils;

import com.rm.base.network.JsonConvert;
import com.rm.store.app.data.StoreCommonCallback;
import com.rm.store.app.entity.StoreResponseEntity;
import com.rm.store.buy.model.entity.ReviewsEntity;
import com.rm.store.user.contract.ProductReviewListContract;
import com.rm.store.user.model.data.ProductReviewListDataSource;

import java.util.List;

/**
 * @desc 商品评论列表逻辑处理
 */
public class ProductReviewListPresenter extends ProductReviewListContract.Presenter {

    public ProductReviewListPresenter(ProductReviewListContract.View view) {
        super(view);
    }

    @Override
    protected void init() {
        super.init();
        dataSource = new ProductReviewListDataSource();
    }

    public void loadReviewList(int reviewsSortRule, String productId) {
        if (view == null) {
            return;
        }
        // An empty product id returns without any callback to the view.
        if (TextUtils.isEmpty(productId)) {
            return;
        }
        dataSource.loadReviewSkuInfos(reviewsSortRule, productId, new StoreCommonCallback<StoreResponseEntity>() {
            @Override
            public void onSuccess(StoreResponseEntity data) {
                if (view == null) {
                    return;
                }
                // Calling onEmpty directly also runs the base onEmpty, the same as when the
                // callback framework reports an empty result.
                if (data == null || TextUtils.isEmpty(data.getStringData())) {
                    onEmpty();
                    return;
                }
                List<ReviewsEntity> userReviewEntityList = JsonConvert.fromJsonArray(data.getStringData(), ReviewsEntity.class);
                if (userReviewEntityList == null || userReviewEntityList.size() == 0) {
                    onEmpty();
                    return;
                }
                view.showData(userReviewEntityList);
                // The load state is set after the data is shown.
                view.setLoadState(true, false);
            }

            @Override
            public void onEmpty() {
                super.onEmpty();
                if (view == null) {
                    return;
                }
                view.hideLoading();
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
}
