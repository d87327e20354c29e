/*
 * Pairs the live room view with its presenter: the view receives a LiveEntity through its refresh
 * base and adds result hooks for seckill, reservation, follow, product, coupon and cart-count
 * updates, and the presenter reads its data through the list contract's data source.
 */
package com.rm.store.live.contract;

import com.rm.base.app.mvp.BasePresent;
import com.rm.base.app.mvp.BaseRefreshView;
import com.rm.store.live.model.entity.LiveBarrageEntity;
import com.rm.store.live.model.entity.LiveEntity;
import com.rm.store.live.model.entity.LiveListEntity;
import com.rm.store.live.model.entity.LiveProductListEntity;
import com.rm.store.live.model.entity.LiveSecKillListEntity;

import java.util.ArrayList;
import java.util.List;

public interface LiveContract {
    /**
     * Room data arrives through the inherited BaseRefreshView<LiveEntity> type; the members below
     * report single user actions.
     */
    interface View extends BaseRefreshView<LiveEntity> {

        /**
         * 显示加载状态
         */
        void showLoadingState();

        void refreshSecKillItem(int position);

        void startPlaceOrder(String serialNumber, int orderStatus);

        void showCartCount(int count);

        /**
         * 弹幕数据
         *
         * @param barrages 弹幕列表
         */
        void showBarrages(ArrayList<LiveBarrageEntity> barrages);

        /**
         * 展示直播列表
         *
         * @param liveList
         */
        void showLiveList(List<LiveListEntity> liveList);

        void showReserveResult(boolean success, String msg, int position);

        void showFollowResult(boolean success, String msg, int status);

        void showProductList(boolean isSuccess, String errorMsg, List<LiveProductListEntity> list);

        void showCouponResult(boolean success, String msg);

        void showSecKillList(boolean success, String errorMsg, List<LiveSecKillListEntity> list);

        void hideLoadingState();

        void exitApp();
    }

    /**
     * The data-source slot is LiveListContract.DataSource, so a concrete presenter reaches detail,
     * product, seckill-page and IM-signature requests through that interface rather than one
     * declared here.
     */
    abstract class Present extends BasePresent<View, LiveListContract.DataSource> {

        public Present(View view) {
            super(view);
        }

    }

}
