/*
 * Declares the MVP contract for one lottery activity's detail screen. Every data-source call
 * except loadHotProducts is keyed by an activity code, and each reports back through a
 * StoreCommonCallback of StoreResponseEntity. The view then shows the drawn codes, a rank list
 * with the user's own rank, the user's codes and the winners with a title. It can also switch to
 * showEmptyView or showAppStoreBack. The presenter's generics bind this View to this DataSource.
 */
package com.rm.store.lottery.contract;

import com.rm.base.app.mvp.BaseDataSource;
import com.rm.base.app.mvp.BasePresent;
import com.rm.base.app.mvp.BaseRefreshView;
import com.rm.store.app.data.StoreCommonCallback;
import com.rm.store.app.entity.StoreResponseEntity;
import com.rm.store.lottery.model.entity.LotteryEntity;
import com.rm.store.lottery.model.entity.LotteryRankEntity;

import java.util.List;

public interface LotteryDetailContract {

    /**
     * inviteId and shareId are optional: LotteryDetailDataSource leaves either key out of the
     * request when it is null or empty, while actCode and reserveType are always sent.
     */
    interface DataSource extends BaseDataSource {


        /**
         * 参与抽签
         *
         * @param callback 网络回调
         */
        void joinDraw(String actCode, String inviteId, StoreCommonCallback<StoreResponseEntity> callback);

        /**
         * 获取抽签详情
         */
        void loadDrawDetail(String actCode, String shareId, StoreCommonCallback<StoreResponseEntity> callback);

        /**
         * 抽签预约
         */
        void reserveDraw(String actCode, String reserveType, boolean isBenefit, StoreCommonCallback<StoreResponseEntity> callback);

        /**
         * 抽到的号码
         */
        void loadMyLotteries(String actCode, StoreCommonCallback<StoreResponseEntity> callback);

        /**
         * 全部奖品
         */
        void loadPrizeList(String actCode, StoreCommonCallback<StoreResponseEntity> callback);


        /**
         * 号码排名
         */
        void loadCodeRank(String actCode, StoreCommonCallback<StoreResponseEntity> callback);


        /**
         * 热门宝贝
         *
         * @param callback 网络回调
         */
        void loadHotProducts(StoreCommonCallback<StoreResponseEntity> callback);
    }

    /**
     * Inherits the LotteryEntity list payload from BaseRefreshView; rank data comes through the
     * separate show methods as LotteryRankEntity lists, and showRankList takes the caller's own
     * rank as an extra argument.
     */
    interface View extends BaseRefreshView<List<LotteryEntity>> {


        /**
         * 展示当前参与抽到的号码列表
         */
        void showCodes(List<String> codes);

        /**
         * 展示排行信息
         */
        void showRankList(List<LotteryRankEntity> rankList, LotteryRankEntity myRank);


        /**
         * 我的号码
         */
        void showMyCodes(List<LotteryRankEntity> myCodes);


        /**
         * 展示中奖名单
         */
        void showWinnerList(List<LotteryRankEntity> winners, String title);

        void showEmptyView();

        void showAppStoreBack();

    }

    /**
     * The constructor passes only the view up to BasePresent.
     */
    public abstract class Present extends BasePresent<View, LotteryDetailContract.DataSource> {

        /**
         * 构造函数
         *
         * @param view 视图类
         */
        public Present(View view) {
            super(view);
        }
    }
}
