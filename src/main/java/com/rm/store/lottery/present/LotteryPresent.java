/*
 * Presenter for the lottery list. It picks an endpoint from the requested status, fetches the
 * entries and then recommended products, and merges both into one list for the view. While merging
 * it finds the first index and the count of entries with actStatus 1, along with their latest end
 * time. A countdown until that time then reports those values to the view. loadList resets the
 * counters and the list before each load, because refreshList only adds to them.
 */
package com.rm.store.lottery.present;

import android.os.CountDownTimer;
import android.text.TextUtils;

import androidx.lifecycle.LifecycleOwner;

import com.rm.base.network.JsonConvert;
import com.rm.store.app.data.StoreCommonCallback;
import com.rm.store.app.entity.StoreResponseEntity;
import com.rm.store.common.widget.recommend.entity.RecommendEntity;
import com.rm.store.lottery.contract.LotteryContract;
import com.rm.store.lottery.model.data.LotteryDataSource;
import com.rm.store.lottery.model.entity.LotteryEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 创建描述：抽奖列表
 */
public class LotteryPresent extends LotteryContract.Present {

    private List<LotteryEntity> lotteryEntities;
    private List<RecommendEntity> recommendEntities;
    private long endTime;
    private CountDownTimer countDownTimer;
    /**
     * Index of the first entry with actStatus 1, or -1 when there is none. Computed before
     * recommendation rows are appended, so it points at a lottery row.
     */
    private int firstActiveIndex = -1;
    private int activeCount;

    public LotteryPresent(LotteryContract.View view) {
        super(view);
        dataSource = new LotteryDataSource();
    }

    public void loadList(int actStatus) {
        if (view == null) {
            return;
        }
        // Counters and the timer are reset before the request goes out. Without this, a second
        // load would add its counts on top of the previous ones.
        cancelCountDown();
        endTime = 0;
        activeCount = 0;
        firstActiveIndex = -1;
        lotteryEntities = null;
        String url = "";
        boolean isMore = false;
        // Status 0 and 2 use the same path and differ only in the isMore flag. Status 1 uses the
        // user's own list.
        switch (actStatus) {
            case 0:
                url = "v2/zero/draw/list";
                break;
            case 2:
                url = "v2/zero/draw/list";
                isMore = true;
                break;
            case 1:
                url = "v2/zero/my/list";
                break;
            default:
                break;
        }
        dataSource.loadLotteries(url, isMore, new StoreCommonCallback<StoreResponseEntity>() {
            @Override
            public void onSuccess(StoreResponseEntity storeResponseEntity) {
                if (view == null) {
                    return;
                }
                // The parsed list may be null. refreshList treats null like an empty list.
                lotteryEntities = JsonConvert.fromJsonArray(storeResponseEntity.getStringData(), LotteryEntity.class);
                loadRecommend();
            }

            @Override
            public void onEmpty() {
                super.onEmpty();
                if (view == null) {
                    return;
                }
                // An empty lottery response still loads recommendations, so the page can show
                // those alone.
                loadRecommend();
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

    public void loadRecommend() {
        if (view == null) {
            return;
        }
        // Cleared so that refreshList only uses recommendations from this request.
        recommendEntities = null;
        dataSource.loadHotProducts(new StoreCommonCallback<StoreResponseEntity>() {
            @Override
            public void onSuccess(StoreResponseEntity storeResponseEntity) {
                if (view == null) {
                    return;
                }
                if (storeResponseEntity == null || TextUtils.isEmpty(storeResponseEntity.getStringData())) {
                    onEmpty();
                    return;
                }
                recommendEntities = JsonConvert.fromJsonArray(storeResponseEntity.getStringData(), RecommendEntity.class);
                refreshList();
            }

            @Override
            public void onEmpty() {
                super.onEmpty();
                if (view != null) {
                    refreshList();
                }
            }

            @Override
            public void onFailMessage(String message) {
                super.onFailMessage(message);
                if (view != null) {
                    refreshList();
                }
            }
        });
    }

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
        // When only recommendations exist, a blank type-1 row is inserted ahead of them.
        if (this.lotteryEntities.isEmpty()) {
            LotteryEntity emptyEntity = new LotteryEntity();
            emptyEntity.adapterType = 1;
            this.lotteryEntities.add(emptyEntity);
        }
        // For example, statuses [0, 1, 2, 1] give firstActiveIndex 1 and activeCount 2, and
        // endTime becomes the later of the two active end times.
        for (int i = 0; i < this.lotteryEntities.size(); i++) {
            LotteryEntity lotteryEntity = this.lotteryEntities.get(i);
            if (lotteryEntity.actStatus == 1) {
                firstActiveIndex = firstActiveIndex >= 0 ? firstActiveIndex : i;
                activeCount++;
                endTime = Math.max(endTime, lotteryEntity.endTime);
            }
        }

        if (recommendEntities != null && recommendEntities.size() > 0) {
            LotteryEntity titleEntity = new LotteryEntity();
            titleEntity.adapterType = RecommendEntity.TYPE_RECOMMEND_TITLE;
            this.lotteryEntities.add(titleEntity);
            // k advances only for items with a spuId, so copyFromRecommend receives consecutive
            // positions.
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
        // With no active entries endTime stays 0, the remaining time is negative and no timer
        // starts.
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
        cancelCountDown();
        if (startTime <= 0) {
            return;
        }
        // Every tick and the finish both call showCounts with the values fixed in refreshList,
        // refreshing the view once a second until the latest active draw ends.
        countDownTimer = new CountDownTimer(startTime, 1000) {
            @Override
            public void onTick(long time) {
                if (view != null) {
                    view.showCounts(firstActiveIndex, activeCount);
                }
            }

            @Override
            public void onFinish() {
                if (view != null) {
                    view.showCounts(firstActiveIndex, activeCount);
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
        // Stops the timer so that showCounts is not called after the owner is destroyed.
        cancelCountDown();
    }
}
