/*
 * Pages through the user's coupons by status and, once the last page is reached, adds hot-product
 * recommendations before giving the list to the view. loadCoupons fetches one page. If more pages
 * exist, the page is shown directly; otherwise loadRecommends runs and showCoupons merges coupons
 * and recommendations into one list of CouponEntity rows. pageNum, coupons and recommends are
 * shared between these steps, so showCoupons depends on the last coupon response. A bus
 * subscription made in the constructor lets refresh events reach the view, and it is released in
 * onDestroy.
 */
package com.rm.store.user.present;

import android.text.TextUtils;

import androidx.lifecycle.LifecycleOwner;

import com.rm.base.bus.RxBus2;
import com.rm.base.network.JsonConvert;
import com.rm.base.network.NetworkManager;
import com.rm.store.app.data.StoreCommonCallback;
import com.rm.store.app.data.StoreCommonListCallback;
import com.rm.store.app.data.StoreDataDealUtil;
import com.rm.store.app.entity.StoreListDataEntity;
import com.rm.store.app.entity.StoreResponseEntity;
import com.rm.store.common.network.RmStoreNetworkManager;
import com.rm.store.common.widget.recommend.entity.RecommendEntity;
import com.rm.store.user.contract.CouponsContract;
import com.rm.store.user.model.entity.CouponEntity;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 个人中心-优惠券
 */
public class MyCouponsPresent extends CouponsContract.Present {


    /**
     * Current page, starting at 1. It is set to 1 on refresh, moved forward before a load-more
     * request, replaced by the server's page number on success and moved back on failure.
     */
    private int pageNum;

    /**
     * Rows of the last page loaded. showCoupons adds placeholder and recommendation rows to this
     * same list.
     */
    private List<CouponEntity> coupons;

    private List<RecommendEntity> recommends;

    private Disposable busSubscription;

    public MyCouponsPresent(CouponsContract.View view) {
        super(view);
        // 观察优惠券状态变化
        busSubscription = RxBus2.getInstance().subscribe2("store_user_coupon_need_refresh", (event) -> onRefreshEvent(event),
                (throwable) -> onRefreshError(throwable));
    }

    private static void onRefreshError(Throwable throwable) throws Exception {

    }

    /**
     * An event of "0" tells the view the coupon list is empty; any other value asks it to reset
     * the list.
     */
    private void onRefreshEvent(String event) throws Exception {
        if (view == null) {
            return;
        }
        if (TextUtils.equals(event, String.valueOf(0))) {
            view.showCouponEmpty();
        } else {
            view.resetCouponList();
        }
    }

    @Override
    protected void init() {
        super.init();
    }

    /**
     * type is sent as couponStatus and is also used when recommendations are loaded. The page size
     * is fixed at 20.
     */
    public void loadCoupons(int type, boolean isRefresh) {
        if (view == null) {
            return;
        }
        if (isRefresh) {
            pageNum = 1;
        } else {
            pageNum++;
        }
        // Cleared before the request, so showCoupons never merges rows left over from an earlier
        // page.
        coupons = null;
        HashMap<String, String> param = new HashMap<>();
        param.put("pageNum", String.valueOf(pageNum));
        param.put("pageSize", "20");
        param.put("couponStatus", String.valueOf(type));

        NetworkManager.getInstance().getWithParams(RmStoreNetworkManager.getInstance().getApiUrl("v2/coupon-center/list"), param)
                .subscribe(
                        (respBody) -> handleCouponList(isRefresh, type, respBody),
                        (throwable) -> handleCouponListError(isRefresh, throwable)
                );
    }

    private void handleCouponList(boolean isRefresh, int type, String respBody) throws Exception {
        StoreDataDealUtil.handleListResponse(respBody, new StoreCommonListCallback<CouponEntity>() {
            @Override
            public void onSuccess(List<CouponEntity> coupons, StoreListDataEntity listDataEntity) {
                if (view == null) {
                    return;
                }
                view.showCouponCount(listDataEntity.recordTotal);
                // pageNum follows the server's value, so a later load-more continues from the page
                // actually returned.
                pageNum = listDataEntity.pageNum;
                MyCouponsPresent.this.coupons = coupons;
                // When more pages exist, the rows are shown at once. On the last page, display
                // waits for loadRecommends, which ends in showCoupons.
                if (listDataEntity.hasNextPage()) {
                    if (isRefresh) {
                        view.showData(MyCouponsPresent.this.coupons);
                    } else {
                        view.appendData(MyCouponsPresent.this.coupons);
                    }
                    view.setLoadState(isRefresh, true);
                } else {
                    loadRecommends(type);
                }
            }

            @Override
            public void onEmpty() {
                super.onEmpty();
                if (view == null) {
                    return;
                }
                // With no coupons, the count is set to zero and recommendations are still loaded,
                // so the view can get them below an empty list.
                view.showCouponCount(0);
                loadRecommends(type);
            }

            @Override
            public void onFailMessage(String message) {
                if (view == null) {
                    return;
                }
                // Undoes the page step: a failed refresh stays on page 1, and a failed load-more
                // goes back one, for example from 3 to 2, so a retry requests page 3 again.
                pageNum = isRefresh ? 1 : --pageNum;
                view.showError(isRefresh, message);
            }
        }, CouponEntity.class);
    }

    private void handleCouponListError(boolean isRefresh, Throwable throwable) throws Exception {
        if (view == null) {
            return;
        }
        pageNum = isRefresh ? 1 : --pageNum;
        view.showError(isRefresh, throwable.getMessage());
    }

    @Override
    public void onDestroy(LifecycleOwner owner) {
        super.onDestroy(owner);
        // Releases the bus subscription so events stop reaching this presenter after the screen is
        // destroyed.
        RxBus2.getInstance().unsubscribe(busSubscription);
        busSubscription = null;
    }

    /**
     * Fetches hot products with scene 4. Every outcome (data, empty, server failure or request
     * error) ends in showCoupons, so the coupon list is still shown when recommendations fail.
     * type is not used in the request.
     */
    public void loadRecommends(int type) {
        if (view == null) {
            return;
        }
        // Cleared so that a failed fetch merges no recommendations from an earlier call.
        recommends = null;
        Map<String, String> param = new HashMap<>();
        param.put("scene", String.valueOf(4));
        NetworkManager.getInstance().getWithParams(RmStoreNetworkManager.getInstance().getApiUrl("v2/product/search/hot/products"), param)
                .subscribe(
                        (respBody) -> handleRecommendResponse(respBody),
                        (throwable -> handleRecommendError(throwable))
                );
    }

    private void handleRecommendResponse(String respBody) throws Exception {
        StoreDataDealUtil.handleResponse(respBody, new StoreCommonCallback<StoreResponseEntity>() {
            @Override
            public void onSuccess(StoreResponseEntity sdkResponse) {
                if (view == null) {
                    return;
                }
                if (sdkResponse == null || TextUtils.isEmpty(sdkResponse.getStringData())) {
                    onEmpty();
                    return;
                }
                recommends = JsonConvert.fromJsonArray(sdkResponse.getStringData(), RecommendEntity.class);
                showCoupons();
            }

            @Override
            public void onEmpty() {
                super.onEmpty();
                if (view == null) {
                    return;
                }
                showCoupons();
            }

            @Override
            public void onFail(String msg, int code, String originResponse) {
                super.onFail(msg, code, originResponse);
                if (view == null) {
                    return;
                }
                showCoupons();
            }
        });
    }

    private void handleRecommendError(Throwable throwable) throws Exception {
        if (view == null) {
            return;
        }
        showCoupons();
    }

    private void showCoupons() {
        if (view == null) {
            return;
        }
        // On page 1 with neither coupons nor recommendations, only the loading state is hidden and
        // the view gets no list.
        if (pageNum == 1
                && (coupons == null || coupons.size() == 0)
                && (recommends == null || recommends.size() == 0)) {
            view.hideLoading();
            return;
        }
        if (coupons == null) {
            coupons = new ArrayList<>();
        }
        // An empty first page gets a row with adapterType 1, placed at the top.
        if (pageNum == 1 && coupons.size() == 0) {
            CouponEntity couponCenter = new CouponEntity();
            couponCenter.adapterType = 1;
            coupons.add(0, couponCenter);
        }
        // Recommendations follow a title row. Entries that are null or have no spuId are skipped,
        // and index counts only the kept ones. For example, 3 coupons and 5 recommendations with
        // one missing spuId give 3 + 1 + 4 = 8 rows, with indexes 0 to 3.
        if (recommends != null && recommends.size() > 0) {
            CouponEntity couponCenter = new CouponEntity();
            couponCenter.adapterType = RecommendEntity.TYPE_RECOMMEND_TITLE;
            coupons.add(couponCenter);
            int index = 0;
            for (RecommendEntity recommend : recommends) {
                if (recommend == null || TextUtils.isEmpty(recommend.spuId)) {
                    continue;
                }
                CouponEntity couponRecommend = RecommendEntity.copyFromRecommend(new CouponEntity(), recommend, index);
                index++;
                couponRecommend.adapterType = RecommendEntity.TYPE_RECOMMEND;
                coupons.add(couponRecommend);
            }
        }
        // Page 1 replaces the view's list and later pages append to it. Both branches pass false
        // as the second setLoadState argument, since this path runs only after the last page or an
        // empty result.
        if (pageNum == 1) {
            view.showData(coupons);
            view.setLoadState(true, false);
        } else {
            view.appendData(coupons);
            view.setLoadState(false, false);
        }
    }
}
