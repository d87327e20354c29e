package com.rm.store.live.contract;

import com.rm.base.app.mvp.BaseDataSource;
import com.rm.base.app.mvp.BasePresent;
import com.rm.base.app.mvp.BaseRefreshView;
import com.rm.store.app.data.StoreCommonCallback;
import com.rm.store.app.entity.StoreResponseEntity;
import com.rm.store.common.entity.ImUserAccount;
import com.rm.store.live.model.entity.LiveEntity;
import com.rm.store.live.model.entity.LiveListEntity;

import java.util.List;

public interface LiveListContract {

    /**
     * Every request reports only through its callback. In LiveListDataSource a null callback means
     * no request and no signal, and a null or empty liveBaseId fails at once without touching the
     * network.
     */
    interface DataSource extends BaseDataSource {

        /**
         * 获取直播列表
         */
        void fetchLiveList(StoreCommonCallback<StoreResponseEntity> callback);

        /**
         * 直播详情
         *
         * @param liveBaseId
         * @param callback
         */
        void fetchLiveDetail(String liveBaseId, StoreCommonCallback<LiveEntity> callback);

        /**
         * im数字签名
         *
         * @param callback
         */
        void fetchImUserSig(StoreCommonCallback<ImUserAccount> callback);

        /**
         * 最新消息
         *
         * @param liveBaseId
         * @param callback
         */
        void fetchLatestNews(String liveBaseId, StoreCommonCallback<StoreResponseEntity> callback);

        /**
         * 预约直播
         *
         * @param liveBaseId
         * @param callback
         */
        void reserveLive(String liveBaseId, StoreCommonCallback<StoreResponseEntity> callback);

        /**
         * 商品列表
         *
         * @param liveBaseId
         * @param callback
         */
        void fetchProductList(String liveBaseId, StoreCommonCallback<StoreResponseEntity> callback);

        /***
         * 秒杀分页
         * @param liveBaseId
         * @param callback
         */
        void fetchSecKillPage(String liveBaseId, StoreCommonCallback<StoreResponseEntity> callback);

    }

    /**
     * The refresh payload is the whole list of LiveListEntity, not a single room.
     */
    interface View extends BaseRefreshView<List<LiveListEntity>> {
        /** Group IM text and tips; a page without a message list leaves them unshown. */
        default void receivedText(com.rm.base.rule.im.entity.IMGroupMember member, String content) {
        }

        default void receivedTip(com.rm.base.rule.im.entity.IMGroupMember member, String actionType) {
        }


        /**
         * 展示直播间详情
         *
         * @param entity 直播间详情
         */
        void showLiveDetail(LiveEntity entity);

        /**
         * 展示预约结果
         *
         * @param isSuccess
         * @param errorInfo
         * @param position
         */
        void showReserveResult(boolean isSuccess, String errorInfo, int position);

        /**
         * 展示关注结果
         *
         * @param isSuccess
         * @param errorInfo
         * @param hostUserId
         */
        void showFollowResult(boolean isSuccess, String errorInfo, int hostUserId);

    }

    /**
     * This DataSource also backs the presenters of LiveContract and LiveLandscapeContract, so a
     * change to its methods affects all three screens.
     */
    abstract class Present extends BasePresent<View, DataSource> {

        public Present(View view) {
            super(view);
        }

    }
}
