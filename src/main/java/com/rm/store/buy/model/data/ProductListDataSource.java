/*
 * Loads product lists for two cases, the products a coupon applies to and the products of a promo
 * code. Both are GET requests that first reject missing required input. Coupon results are parsed
 * page by page through handleListResponse into CouponProductEntity items, while promo-code results
 * come back as the raw response entity.
 */
package com.rm.store.buy.model.data;

import android.text.TextUtils;

import com.rm.base.network.NetworkManager;
import com.rm.store.app.data.StoreCommonCallback;
import com.rm.store.app.data.StoreCommonListCallback;
import com.rm.store.app.data.StoreDataDealUtil;
import com.rm.store.app.entity.StoreResponseEntity;
import com.rm.store.buy.contract.ProductListContract;
import com.rm.store.buy.model.entity.CouponProductEntity;
import com.rm.store.common.network.RmStoreNetworkManager;

import java.util.HashMap;

/**
 * <p>
 * description：商品列表数据源
 */
public class ProductListDataSource implements ProductListContract.DataSource {

    @Override
    public void loadCouponProducts(String couponCategory, String couponCode, String productCategory, int pageNum, final StoreCommonListCallback<CouponProductEntity> callback) {
        if (callback == null) {
            return;
        }
        // The coupon category and code are required, and an empty value in either fails locally.
        if (TextUtils.isEmpty(couponCategory) || TextUtils.isEmpty(couponCode)) {
            callback.onFailMessage("unknown error ");
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("prizeType", couponCategory);
        params.put("prizeTplCode", couponCode);
        // productCategory is not checked, so an empty or null value is put into the map as is.
        params.put("applyCategory", productCategory);
        params.put("pageNum", String.valueOf(pageNum));
        // The page size is fixed at 20, and pageNum is sent as given. For example, pageNum 2 asks
        // for items 21 to 40 if paging starts at 1.
        params.put("pageSize", "20");
        // handleListResponse parses the list into CouponProductEntity for the list callback.
        NetworkManager.getInstance()
                .getWithParams(RmStoreNetworkManager.getInstance().getApiUrl("v2/coupon-center/product-list"), params)
                .subscribe(response -> StoreDataDealUtil.handleListResponse(response, callback, CouponProductEntity.class),
                        throwable -> callback.onFailMessage(throwable.getMessage()));
    }

    /**
     * Loads the products of a promo code. The promo code is the only query parameter and must
     * be non-empty.
     */
    @Override
    public void loadPromoCodeProducts(String promoCode, StoreCommonCallback<StoreResponseEntity> callback) {
        if (callback == null) {
            return;
        }
        if (TextUtils.isEmpty(promoCode)) {
            callback.onFailMessage("unknown error ");
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        // The promo code is sent under the parameter name realmeCode.
        params.put("realmeCode", promoCode);
        NetworkManager.getInstance()
                .getWithParams(RmStoreNetworkManager.getInstance().getApiUrl("v2/spu/realmeCode/list"), params)
                .subscribe(response -> StoreDataDealUtil.handleResponse(response, callback),
                        throwable -> callback.onFailMessage(throwable.getMessage()));
    }
}
