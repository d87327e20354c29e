/*
 * Presenter for the coupon product list. loadProductList pages through coupon products for a
 * pick-up way and purchase type, and loadCouponProducts fetches products for a promo code in a
 * single unpaged request. pageNum is the only state and is shared across calls of loadProductList,
 * so a load-more request depends on the page reached by the previous one.
 */
package com.rm.store.buy.present;

import android.text.TextUtils;

import com.rm.base.network.JsonConvert;
import com.rm.store.app.data.StoreCommonCallback;
import com.rm.store.app.data.StoreCommonListCallback;
import com.rm.store.app.entity.StoreListDataEntity;
import com.rm.store.app.entity.StoreResponseEntity;
import com.rm.store.buy.contract.ProductListContract;
import com.rm.store.buy.model.data.ProductListDataSource;
import com.rm.store.buy.model.entity.CouponProductEntity;

import java.util.List;

/*
 * 商品列表Present
 */
public class ProductListPresent extends ProductListContract.Present {

    // 页码
    private int pageNum;

    public ProductListPresent(ProductListContract.View mView) {
        super(mView);
        // The data source is set here in the constructor, after the base constructor has run.
        dataSource = new ProductListDataSource();
    }

    public void loadProductList(String pickUpWay, String purchaseType, String
            couponCode, boolean refresh) {
        if (view == null) {
            return;
        }
        if (TextUtils.isEmpty(pickUpWay) || TextUtils.isEmpty(purchaseType)) {
            view.showError(true, "unknown error ");
            return;
        }

        // A refresh starts from page 1; otherwise the page goes up by one, for example from 2 to
        // 3.
        if (refresh) {
            pageNum = 1;
        } else {
            pageNum++;
        }
        dataSource.loadCouponProducts(pickUpWay, purchaseType, couponCode, pageNum, new StoreCommonListCallback<CouponProductEntity>() {
            @Override
            public void onSuccess(List<CouponProductEntity> result, StoreListDataEntity storeListDataEntity) {
                if (view == null) {
                    return;
                }
                view.setLoadState(refresh, storeListDataEntity.hasNextPage());
                // The page number from the server overrides the local count, so the next load-more
                // continues from the page actually returned.
                pageNum = storeListDataEntity.pageNum;
                if (refresh) {
                    view.showData(result);
                } else {
                    view.appendData(result);
                }
            }

            @Override
            public void onFailMessage(String message) {
                if (view != null) {
                    // On failure a refresh resets to 1 and a load-more steps back one page, for
                    // example from 3 to 2, so a retry asks for the same page again.
                    pageNum = refresh ? 1 : --pageNum;
                    view.showError(refresh, message);
                }
            }

            @Override
            public void onEmpty() {
                super.onEmpty();
                if (view != null) {
                    view.hideLoading();
                }
            }
        });
    }

    public void loadCouponProducts(String couponCode) {
        if (view == null) {
            return;
        }
        if (TextUtils.isEmpty(couponCode)) {
            view.showError(true, "unknown error ");
            return;
        }
        dataSource.loadPromoCodeProducts(couponCode, new StoreCommonCallback<StoreResponseEntity>() {
            @Override
            public void onSuccess(StoreResponseEntity result) {
                if (view == null) {
                    return;
                }
                if (result != null && !TextUtils.isEmpty(result.getStringData())) {
                    List<CouponProductEntity> items = JsonConvert.fromJsonArray(result.getStringData(), CouponProductEntity.class);
                    if (items == null || items.size() == 0) {
                        onEmpty();
                    } else {
                        // All items arrive in one response, so the view is told there is no next
                        // page.
                        view.setLoadState(true, false);
                        view.showData(items);
                    }
                } else {
                    onEmpty();
                }
            }

            @Override
            public void onFailMessage(String message) {
                if (view != null) {
                    view.showError(true, message);
                }
            }

            // Empty results only close loading; the list already shown is left as it was.
            @Override
            public void onEmpty() {
                super.onEmpty();
                if (view != null) {
                    view.hideLoading();
                }
            }
        });
    }

}
