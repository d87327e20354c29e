/*
 * Defines the MVP contract for the membership screen. Present ties the View and DataSource types
 * to BasePresent, and a concrete subclass supplies the logic. DataSource declares asynchronous
 * requests that each report through a StoreCommonCallback. Only getMembership is typed with an
 * entity; the others return a raw StoreResponseEntity, which the presenter must turn into the
 * typed entities passed to the View's show methods. Refreshed list data reaches the View as
 * List<MembershipEntity> through BaseRefreshView.
 */
package com.rm.store.membership.contract;

import com.rm.base.app.mvp.BaseDataSource;
import com.rm.base.app.mvp.BasePresent;
import com.rm.base.app.mvp.BaseRefreshView;
import com.rm.store.app.data.StoreCommonCallback;
import com.rm.store.app.entity.StoreResponseEntity;
import com.rm.store.coupons.model.entity.CouponsCenterEntity;
import com.rm.store.membership.model.entity.MembershipEntity;
import com.rm.store.membership.model.entity.MembershipHeaderEntity;
import com.rm.store.membership.model.entity.MembershipTaskMessageEntity;
import com.rm.store.membership.model.entity.MembershipUpgradeEntity;

import java.util.List;

/**
 * 会员
 */
public interface MembershipContract {

    /**
     * The constructor only passes the view to BasePresent.
     */
    abstract class Present extends BasePresent<MembershipContract.View, DataSource> {
        public Present(View view) {
            super(view);
        }
    }

    interface DataSource extends BaseDataSource {
        // 获取会员入口
        void getMembership(StoreCommonCallback<MembershipEntity> callback);

        // 兑换卡密
        void exchangeCode(String code, StoreCommonCallback<StoreResponseEntity> callback);

        // 领取单条任务积分
        void receiveOneIntegral(List<Long> flowIdList, StoreCommonCallback<StoreResponseEntity> callback);

        // 打开锁屏壁纸推送
        void openLockScreenWallpaperPush(StoreCommonCallback<StoreResponseEntity> callback);

        // 打开应用消息推送
        void openAppMsgEventPush(StoreCommonCallback<StoreResponseEntity> callback);

        // 会员信息
        void loadHeader(StoreCommonCallback<StoreResponseEntity> callback);

        // 会员升级消息
        void loadUpgradeMessage(StoreCommonCallback<StoreResponseEntity> callback);

        // 推荐商品
        void loadRecommends(StoreCommonCallback<StoreResponseEntity> callback);

        // 积分优惠券列表
        void loadCoupons(StoreCommonCallback<StoreResponseEntity> callback);

        // 每周任务说明
        void loadWeekTaskMessage(StoreCommonCallback<StoreResponseEntity> callback);
    }

    /**
     * Besides the refresh callbacks, the view takes the header, task message, upgrade and coupon
     * data as separate show calls.
     */
    interface View extends BaseRefreshView<List<MembershipEntity>> {

        void showHeader(MembershipHeaderEntity entity);

        void showTaskMessage(MembershipTaskMessageEntity entity);

        void showUpgrade(MembershipUpgradeEntity entity);

        void showCoupons(List<CouponsCenterEntity> data);

        /**
         * Carries a success flag with the message, unlike showToast, which takes only the text.
         */
        void showResult(boolean isSuccess, String message);

        void showToast(String message);
    }
}
