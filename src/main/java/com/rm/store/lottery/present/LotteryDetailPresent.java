/*
 * Presenter for one draw's detail screen. It fetches the draw, splits it into typed rows keyed by
 * adapterType, appends recommended products, hands the list to the view and runs a countdown to
 * the draw's end time. The main chain is loadDetail, then loadRecommend, then refreshList, then
 * startCountDown. loadShareRecords, reserve and setReserve either run loadDetail again or patch
 * rows already in lotteryEntities and show the list again. loadDetail and loadRecommend share
 * detailRequestId, so a response from an older load is dropped. onDestroy stops the timer.
 */
package com.rm.store.lottery.present;

import android.os.CountDownTimer;
import android.text.TextUtils;

import androidx.lifecycle.LifecycleOwner;

import com.rm.base.network.JsonConvert;
import com.rm.store.app.data.StoreCommonCallback;
import com.rm.store.app.entity.StoreResponseEntity;
import com.rm.store.common.widget.recommend.entity.RecommendEntity;
import com.rm.store.lottery.contract.LotteryDetailContract;
import com.rm.store.lottery.model.data.LotteryDetailDataSource;
import com.rm.store.lottery.model.entity.LotteryEntity;
import com.rm.store.lottery.model.entity.LotteryRankEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 创建描述：抽奖详情
 */
public class LotteryDetailPresent extends LotteryDetailContract.Present {

    /**
     * Row list shown by the view. The same instance is reused across loads, and reserve and
     * setReserve edit its rows in place.
     */
    private List<LotteryEntity> lotteryEntities;
    private List<RecommendEntity> recommendEntities;
    /**
     * End time of the current draw, compared against System.currentTimeMillis() in refreshList to
     * size the countdown.
     */
    private long endTime;
    private CountDownTimer countDownTimer;
    // 最近一次加载详情使用的期数，预约失败后重新加载详情时使用
    private String phase = "";
    // 每次加载详情递增，只处理最近一次加载的结果
    private int detailRequestId;

    public LotteryDetailPresent(LotteryDetailContract.View view) {
        super(view);
        dataSource = new LotteryDetailDataSource();
    }

    /**
     * Joins the draw. Whatever the outcome, success, empty or failure, the detail is reloaded
     * afterwards so the rows match the server.
     */
    public void loadShareRecords(final String actCode, final String phase) {
        if (view == null || TextUtils.isEmpty(actCode)) {
            return;
        }
        dataSource.joinDraw(actCode, phase, new StoreCommonCallback<StoreResponseEntity>() {
            @Override
            public void onSuccess(StoreResponseEntity storeResponseEntity) {
                if (view == null) {
                    return;
                }
                // The detail reload starts before the codes are shown, so it runs even when the
                // code list turns out to be empty.
                loadDetail(actCode, phase);
                // The response data is a JSON array of strings. Codes are shown only when at least
                // one is parsed.
                List<String> codes = JsonConvert.fromJsonArray(storeResponseEntity.getStringData(), String.class);
                if (codes == null || codes.size() == 0) {
                    return;
                }
                view.showCodes(codes);
            }

            @Override
            public void onEmpty() {
                super.onEmpty();
                loadDetail(actCode, phase);
            }

            @Override
            public void onFailMessage(String message) {
                super.onFailMessage(message);
                loadDetail(actCode, phase);
            }
        });
    }

    public void loadDetail(String actId, final String phase) {
        if (view == null || TextUtils.isEmpty(actId)) {
            return;
        }
        // The list is cleared before the request goes out, so rows from an earlier phase never mix
        // with the new ones.
        if (lotteryEntities == null) {
            lotteryEntities = new ArrayList<>();
        } else {
            lotteryEntities.clear();
        }
        this.phase = phase;
        // Captures this load's id. If loadDetail is called again before the response arrives, the
        // counter moves on and the older response is ignored.
        final int requestId = ++detailRequestId;
        dataSource.loadDrawDetail(actId, phase, new StoreCommonCallback<StoreResponseEntity>() {
            @Override
            public void onSuccess(StoreResponseEntity storeResponseEntity) {
                if (view == null || requestId != detailRequestId) {
                    return;
                }
                LotteryEntity entity = JsonConvert.fromJson(storeResponseEntity.getStringData(), LotteryEntity.class);
                // A missing entity or an empty actCode is treated like an empty response. Calling
                // onEmpty here runs this callback's own override, which shows the loading state.
                if (entity == null || TextUtils.isEmpty(entity.actCode)) {
                    onEmpty();
                    return;
                }

                // The top row (type 1) copies the image, product ids, status and times out of the
                // parsed entity.
                LotteryEntity topEntity = new LotteryEntity();
                topEntity.adapterType = 1;
                topEntity.actStatus = entity.actStatus;
                topEntity.prizeNums = entity.prizeNums;
                topEntity.phase = entity.phase;
                topEntity.productBigImage = entity.productBigImage;
                topEntity.spuId = entity.spuId;
                topEntity.skuId = entity.skuId;
                topEntity.beginTime = entity.beginTime;
                topEntity.endTime = entity.endTime;
                // Kept for refreshList, which starts the countdown only after the recommendations
                // come back.
                endTime = entity.endTime;
                lotteryEntities.add(topEntity);

                // The info row (type 2) carries the product names, description and skuPrize.
                LotteryEntity infoEntity = new LotteryEntity();
                infoEntity.adapterType = 2;
                infoEntity.actStatus = entity.actStatus;
                infoEntity.spuName = entity.spuName;
                infoEntity.skuName = entity.skuName;
                infoEntity.shortDesc = entity.shortDesc;
                infoEntity.skuPrize = entity.skuPrize;
                lotteryEntities.add(infoEntity);

                // The parsed entity itself becomes the status row: 31 for status 0, 32 for status
                // 1, 33 for status 2. Any other status keeps the adapterType it was parsed with.
                switch (entity.actStatus) {
                    case 0:
                        entity.adapterType = 31;
                        break;
                    case 1:
                        entity.adapterType = 32;
                        // For example, a rank of 150 is shown as "99+" and a rank of 7 as "7".
                        if (entity.rank > 99) {
                            entity.rankShow = "99+";
                        } else {
                            entity.rankShow = String.valueOf(entity.rank);
                        }
                        break;
                    case 2:
                        entity.adapterType = 33;
                        break;
                }
                lotteryEntities.add(entity);

                // The share row (type 4) is added only while actStatus is 1. For example, status 1
                // with a community link gives rows 1, 2, 32, 4, 5.
                if (entity.actStatus == 1) {
                    LotteryEntity shareEntity = new LotteryEntity();
                    shareEntity.adapterType = 4;
                    shareEntity.actStatus = entity.actStatus;
                    shareEntity.actCode = entity.actCode;
                    shareEntity.shareNums = entity.shareNums;
                    shareEntity.shareLimit = entity.shareLimit;
                    shareEntity.inviteNums = entity.inviteNums;
                    shareEntity.inviteLimit = entity.inviteLimit;
                    shareEntity.userName = entity.userName;
                    shareEntity.userAvatar = entity.userAvatar;
                    lotteryEntities.add(shareEntity);
                }

                if (!TextUtils.isEmpty(entity.communityLink)) {
                    LotteryEntity communityEntity = new LotteryEntity();
                    communityEntity.adapterType = 5;
                    communityEntity.communityLink = entity.communityLink;
                    lotteryEntities.add(communityEntity);
                }

                // The list is not shown here. It is shown by refreshList once the recommendation
                // request ends, whatever its outcome.
                loadRecommend();
            }

            @Override
            public void onEmpty() {
                super.onEmpty();
                if (view != null) {
                    view.showLoading();
                }
            }

            @Override
            public void onFailMessage(String message) {
                super.onFailMessage(message);
                if (view != null) {
                    view.showError(message);
                }
            }
        });
    }

    /**
     * Sends reserve type "1" with true. On success the status-0 row (type 31) is marked reserved
     * and its reserveNums goes up by one locally, without fetching again.
     */
    public void reserve(final String actId) {
        if (view == null || TextUtils.isEmpty(actId)) {
            return;
        }
        dataSource.reserveDraw(actId, "1", true, new StoreCommonCallback<StoreResponseEntity>() {
            @Override
            public void onSuccess(StoreResponseEntity storeResponseEntity) {
                if (view == null) {
                    return;
                }
                for (LotteryEntity lotteryEntity : lotteryEntities) {
                    if (lotteryEntity.adapterType != 31) {
                        continue;
                    }
                    lotteryEntity.isReserve = true;
                    lotteryEntity.reserveNums += 1;
                }
                view.hideLoading();
                view.showData(lotteryEntities);
            }

            @Override
            public void onFailMessage(String message) {
                super.onFailMessage(message);
                // On failure the detail is reloaded with the last phase, so the rows show the
                // server's state again.
                if (view != null) {
                    loadDetail(actId, phase);
                }
            }
        });
    }

    /**
     * Sends reserve type "2" with the given flag. On success only the status-1 row (type 32) takes
     * the new isReserve value, and the list is shown again.
     */
    public void setReserve(final String actId, final boolean isReserve) {
        if (view == null || TextUtils.isEmpty(actId)) {
            return;
        }

        dataSource.reserveDraw(actId, "2", isReserve, new StoreCommonCallback<StoreResponseEntity>() {
            @Override
            public void onSuccess(StoreResponseEntity storeResponseEntity) {
                if (view == null) {
                    return;
                }
                for (LotteryEntity lotteryEntity : lotteryEntities) {
                    if (lotteryEntity.adapterType != 32) {
                        continue;
                    }
                    lotteryEntity.isReserve = isReserve;
                }
                view.hideLoading();
                view.showData(lotteryEntities);
            }

            @Override
            public void onFailMessage(String message) {
                super.onFailMessage(message);
                if (view != null) {
                    loadDetail(actId, phase);
                }
            }
        });
    }

    /**
     * Fetches the code ranking. rankEntity is not read here and is passed on to showRankList.
     */
    public void loadRankList(String actCode, final LotteryRankEntity rankEntity) {
        if (view == null || TextUtils.isEmpty(actCode)) {
            return;
        }
        dataSource.loadCodeRank(actCode, new StoreCommonCallback<StoreResponseEntity>() {
            @Override
            public void onSuccess(StoreResponseEntity storeResponseEntity) {
                if (view == null) {
                    return;
                }
                List<LotteryRankEntity> rankEntities = JsonConvert.fromJsonArray(storeResponseEntity.getStringData(), LotteryRankEntity.class);
                // An empty or unparseable list only hides the loading state, and nothing is shown.
                if (rankEntities == null || rankEntities.isEmpty()) {
                    view.hideLoading();
                    return;
                }
                view.hideLoading();
                view.showRankList(rankEntities, rankEntity);
            }

            @Override
            public void onFailMessage(String message) {
                super.onFailMessage(message);
                if (view != null) {
                    view.showError(message);
                }
            }
        });
    }

    /**
     * Fetches the user's own codes. Empty results only hide the loading state, as in loadRankList.
     */
    public void loadMyCodes(String actCode) {
        if (view == null || TextUtils.isEmpty(actCode)) {
            return;
        }
        dataSource.loadMyLotteries(actCode, new StoreCommonCallback<StoreResponseEntity>() {
            @Override
            public void onSuccess(StoreResponseEntity storeResponseEntity) {
                if (view == null) {
                    return;
                }
                List<LotteryRankEntity> rankEntities = JsonConvert.fromJsonArray(storeResponseEntity.getStringData(), LotteryRankEntity.class);
                if (rankEntities == null || rankEntities.isEmpty()) {
                    view.hideLoading();
                    return;
                }
                view.hideLoading();
                view.showMyCodes(rankEntities);
            }

            @Override
            public void onFailMessage(String message) {
                super.onFailMessage(message);
                if (view != null) {
                    view.showError(message);
                }
            }
        });
    }

    /**
     * title is passed through to showWinnerList.
     */
    public void loadWinnerList(String actCode, final String title) {
        if (view == null || TextUtils.isEmpty(actCode)) {
            return;
        }
        // Fetches the winner list. An empty result hides loading without calling showWinnerList.
        dataSource.loadPrizeList(actCode, new StoreCommonCallback<StoreResponseEntity>() {
            @Override
            public void onSuccess(StoreResponseEntity storeResponseEntity) {
                if (view == null) {
                    return;
                }
                List<LotteryRankEntity> rankEntities = JsonConvert.fromJsonArray(storeResponseEntity.getStringData(), LotteryRankEntity.class);
                if (rankEntities == null || rankEntities.isEmpty()) {
                    view.hideLoading();
                    return;
                }
                view.hideLoading();
                view.showWinnerList(rankEntities, title);
            }

            @Override
            public void onFailMessage(String failMessage) {
                super.onFailMessage(failMessage);
                if (view != null) {
                    view.showError(failMessage);
                }
            }
        });
    }

    public void loadRecommend() {
        if (view == null) {
            return;
        }
        // Cleared so that refreshList never appends recommendations left over from an earlier
        // load.
        recommendEntities = null;
        // Reads the current id without incrementing it. This ties the request to the loadDetail
        // that triggered it, and its result is dropped once a newer detail load has begun.
        final int requestId = detailRequestId;
        dataSource.loadHotProducts(new StoreCommonCallback<StoreResponseEntity>() {
            @Override
            public void onSuccess(StoreResponseEntity storeResponseEntity) {
                if (view == null || requestId != detailRequestId) {
                    return;
                }
                if (storeResponseEntity == null || TextUtils.isEmpty(storeResponseEntity.getStringData())) {
                    // Blank data goes through the onEmpty override, which still refreshes the
                    // list, only without recommendations.
                    onEmpty();
                    return;
                }
                recommendEntities = JsonConvert.fromJsonArray(storeResponseEntity.getStringData(), RecommendEntity.class);
                refreshList();
            }

            @Override
            public void onEmpty() {
                super.onEmpty();
                if (view != null && requestId == detailRequestId) {
                    // Empty and failed recommendation requests still show the detail rows.
                    refreshList();
                }
            }

            @Override
            public void onFailMessage(String message) {
                super.onFailMessage(message);
                if (view != null && requestId == detailRequestId) {
                    refreshList();
                }
            }
        });
    }

    /**
     * Appends recommendation rows and pushes the whole list to the view. When there are neither
     * detail rows nor recommendations, the view stays in the loading state.
     */
    private void refreshList() {
        if (view == null) {
            return;
        }
        if ((lotteryEntities == null || lotteryEntities.isEmpty()) && (recommendEntities == null || recommendEntities.isEmpty())) {
            view.showLoading();
            return;
        }
        if (this.lotteryEntities == null) {
            this.lotteryEntities = new ArrayList<>();
        }
        // When only recommendations exist, a blank type-1 row is added first so that the list
        // still begins with a top row.
        if (this.lotteryEntities.isEmpty()) {
            LotteryEntity emptyEntity = new LotteryEntity();
            emptyEntity.adapterType = 1;
            this.lotteryEntities.add(emptyEntity);
        }
        if (recommendEntities != null && recommendEntities.size() > 0) {
            LotteryEntity titleEntity = new LotteryEntity();
            titleEntity.adapterType = RecommendEntity.TYPE_RECOMMEND_TITLE;
            this.lotteryEntities.add(titleEntity);
            // k counts only accepted items, so the positions passed to copyFromRecommend have no
            // gaps. For example, items [A, null, B] give A position 0 and B position 1.
            int k = 0;
            for (RecommendEntity recommendEntity : recommendEntities) {
                if (recommendEntity == null || TextUtils.isEmpty(recommendEntity.spuId)) {
                    continue;
                }
                LotteryEntity productEntity = RecommendEntity.copyFromRecommend(new LotteryEntity(), recommendEntity, k);
                k++;
                productEntity.adapterType = RecommendEntity.TYPE_RECOMMEND;
                lotteryEntities.add(productEntity);
            }
        }
        view.hideLoading();
        view.showData(lotteryEntities);
        // Remaining milliseconds until the draw ends. For example, an endTime 60,000 ms ahead
        // gives a 60-second timer, and an endTime already passed gives no timer.
        startCountDown(endTime - System.currentTimeMillis());
    }

    /**
     * 开启倒计时
     *
     * @param startTime 时间
     */
    private void startCountDown(long startTime) {
        if (view == null) {
            return;
        }
        // Any running timer is cancelled first, so at most one is ever active. A non-positive
        // duration leaves no timer at all.
        cancelCountDown();
        if (startTime <= 0) {
            return;
        }
        // Ticks every second while the draw is open, then switches the view to its empty state
        // when the time runs out.
        countDownTimer = new CountDownTimer(startTime, 1000) {
            @Override
            public void onTick(long time) {
                if (view != null) {
                    view.showAppStoreBack();
                }
            }

            @Override
            public void onFinish() {
                if (view != null) {
                    view.showEmptyView();
                }
            }
        };
        countDownTimer.start();
    }

    /**
     * 关闭倒计时
     */
    private void cancelCountDown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    @Override
    public void onDestroy(LifecycleOwner owner) {
        super.onDestroy(owner);
        // The timer is stopped so that its callbacks cannot reach the view after destruction.
        cancelCountDown();
    }
}
