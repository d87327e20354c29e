package com.rm.store.live.contract;

import com.rm.base.app.mvp.BaseDataSource;
import com.rm.base.app.mvp.BasePresent;
import com.rm.base.app.mvp.BaseRefreshView;
import com.rm.store.app.data.StoreCommonCallback;
import com.rm.store.app.entity.StoreResponseEntity;
import com.rm.store.common.entity.ImUserAccount;
import com.rm.store.live.model.entity.LiveEntity;
import com.rm.store.live.model.entity.LiveProductListEntity;

import java.util.List;

/**
 * Contract for a room that has not started yet. Its DataSource has only detail, reserve, product
 * list and IM signature. It has no list, latest news or seckill page.
 */
public interface LiveNotStartedContract {
    interface View extends BaseRefreshView<LiveEntity> {
        /** Group IM text and tips; a page without a message list leaves them unshown. */
        default void receivedText(com.rm.base.rule.im.entity.IMGroupMember member, String content) {
        }

        default void receivedTip(com.rm.base.rule.im.entity.IMGroupMember member, String actionType) {
        }


        void showLoadingState();

        /**
         * 展示倒计时
         *
         * @param time
         */
        void showCountdown(int time);

        /**
         * 展示预约结果
         *
         * @param isSuccess
         * @param errorInfo
         */
        void showReserveResult(boolean isSuccess, String errorInfo);

        /**
         * 展示商品
         *
         * @param isSuccess
         * @param errorInfo
         * @param list
         */
        void showProductList(boolean isSuccess, String errorInfo, List<LiveProductListEntity> list);

        /**
         * 关注结果
         *
         * @param isSuccess
         * @param errorInfo
         */
        void showFollowResult(boolean isSuccess, String errorInfo);
    }

    /**
     * Unlike LiveContract, this presenter is bound to this contract's own DataSource below.
     */
    abstract class Present extends BasePresent<View, DataSource> {

        public Present(View view) {
            super(view);
        }

    }

    /**
     * Implemented by LiveNotStartedDataSource. Its methods use the same server paths as the
     * matching LiveListDataSource methods.
     */
    interface DataSource extends BaseDataSource {

        /**
         * 直播间详情
         *
         * @param liveBaseId 直播唯一标识
         * @param callback
         */
        void fetchLiveDetail(String liveBaseId, StoreCommonCallback<LiveEntity> callback);

        /**
         * 预约直播
         *
         * @param liveBaseId 直播唯一标识
         * @param callback
         */
        void reserveLive(String liveBaseId, StoreCommonCallback<StoreResponseEntity> callback);

        /**
         * 获取直播商品列表
         *
         * @param liveBaseId 直播唯一标识
         * @param callback
         */
        void fetchProductList(String liveBaseId, StoreCommonCallback<StoreResponseEntity> callback);

        /**
         * 拉取im数字签名数据
         *
         * @param callback
         */
        void fetchImUserSig(StoreCommonCallback<ImUserAccount> callback);
    }
}
