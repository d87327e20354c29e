package com.rm.store.buy.contract;

import com.rm.base.app.mvp.BaseDataSource;
import com.rm.base.app.mvp.BasePresent;
import com.rm.base.app.mvp.BaseRefreshLoadView;
import com.rm.store.app.data.StoreCommonCallback;
import com.rm.store.app.data.StoreCommonListCallback;
import com.rm.store.app.entity.StoreResponseEntity;
import com.rm.store.buy.model.entity.CouponProductEntity;

/**
 * 产品列表的contract文档
 */
public interface ProductListContract {
    /**
     * List view of CouponProductEntity with refresh and load-more from BaseRefreshLoadView, and
     * nothing added.
     */
    interface View extends BaseRefreshLoadView<CouponProductEntity> {
    }

    /**
     * The promo code load returns a raw StoreResponseEntity. loadCouponProducts uses a
     * StoreCommonListCallback typed to CouponProductEntity, the view's item type.
     */
    interface DataSource extends BaseDataSource {

        /**
         * 加载产品列表信息
         *
         * @param promoCode
         * @param callback
         */
        void loadPromoCodeProducts(String promoCode, StoreCommonCallback<StoreResponseEntity> callback);

        /**
         * 加载优惠券的产品
         *
         * @param couponCategory
         * @param couponCode
         * @param productCategory
         * @param pageNum
         * @param callback
         */
        void loadCouponProducts(String couponCategory, String couponCode, String productCategory, int pageNum, StoreCommonListCallback<CouponProductEntity> callback);
    }

    /**
     * The constructor only hands the view to BasePresent.
     */
    abstract class Present extends BasePresent<ProductListContract.View, ProductListContract.DataSource> {

        public Present(ProductListContract.View v) {
            super(v);
        }
    }
}
