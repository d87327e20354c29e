/*
 * Builds the crowdfunding project list from two chained requests: refresh loads the home payload,
 * then loadRecommend fetches hot products, and buildItems merges both into one adapter list.
 * Projects are ordered ongoing, coming soon, then ended, with a title before each of the last two
 * groups, a header row, a footer after ended projects and a recommendation block at the end. While
 * building it records the first ongoing index, the ongoing count and the latest ongoing end time,
 * which drive a one-second CountDownTimer that updates the view; the timer is cancelled on
 * refresh, on restart and on destroy.
 */
package com.rm.store.crowdfunding.present;

import android.os.CountDownTimer;
import android.text.TextUtils;

import androidx.lifecycle.LifecycleOwner;

import com.alibaba.fastjson.JSONObject;
import com.rm.base.network.JsonConvert;
import com.rm.base.util.Utils;
import com.rm.store.R;
import com.rm.store.app.data.StoreCommonCallback;
import com.rm.store.app.entity.StoreResponseEntity;
import com.rm.store.common.widget.recommend.entity.RecommendEntity;
import com.rm.store.crowdfunding.contract.CrowdfundingListContract;
import com.rm.store.crowdfunding.model.data.CrowdfundingListDataSource;
import com.rm.store.crowdfunding.model.entity.CrowdfundingListEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 众筹 - 项目列表 - 逻辑层
 */
public class CrowdfundingListPresent extends CrowdfundingListContract.Present {

    /**
     * Hot products from the last loadRecommend; null until loaded, or when that request returns
     * nothing or fails.
     */
    private List<RecommendEntity> recommendEntities;
    /**
     * Merged adapter list; set to null on refresh and then holds projects plus the header, title,
     * footer and recommendation rows that buildItems inserts.
     */
    private List<CrowdfundingListEntity> entities;

    /**
     * Recorded before the header is inserted at position 0, so it is one less than the item's
     * final position; -1 means no ongoing project.
     */
    private int firstOngoingIndex = -1;
    private int ongoingCount;
    /**
     * Latest endTime among ongoing projects, treated as epoch milliseconds when compared with
     * System.currentTimeMillis.
     */
    private long maxEndTime;
    private CountDownTimer countDownTimer;

    public CrowdfundingListPresent(CrowdfundingListContract.View view) {
        super(view);
    }

    @Override
    protected void initDataSource() {
        super.initDataSource();
        this.dataSource = new CrowdfundingListDataSource();
    }

    @Override
    public void onDestroy(LifecycleOwner owner) {
        super.onDestroy(owner);
        // Stops the timer so it does not call the view after the presenter is destroyed.
        cancelCountdown();
    }

    public void refresh() {
        if (view == null) {
            return;
        }
        // The timer and counters are cleared before reloading; without this, ongoingCount and
        // maxEndTime would carry over from the previous build.
        cancelCountdown();
        entities = null;
        firstOngoingIndex = -1;
        ongoingCount = 0;
        maxEndTime = 0L;
        dataSource.loadHome(new StoreCommonCallback<StoreResponseEntity>() {
            @Override
            public void onSuccess(StoreResponseEntity entity) {
                if (view == null) {
                    return;
                }
                if (entity == null || TextUtils.isEmpty(entity.getStringData())) {
                    // A success with no data string is shown as an error rather than as an empty
                    // list.
                    view.showError(true, "unknown error ");
                } else {
                    entities = new ArrayList<>();
                    // Keys are status codes; reading "1", then "0", then "2" puts ongoing,
                    // coming-soon and ended projects in that order, which buildItems needs so that
                    // each group gets a single title.
                    JSONObject jsonObject = JSONObject.parseObject(entity.getStringData());
                    // 众筹中
                    String onGoingString = jsonObject.getString("1");
                    if (!TextUtils.isEmpty(onGoingString)) {
                        List<CrowdfundingListEntity> onGoingList = JsonConvert.fromJsonArray(onGoingString, CrowdfundingListEntity.class);
                        entities.addAll(onGoingList);
                    }
                    // 预热中
                    String comingSoonString = jsonObject.getString("0");
                    if (!TextUtils.isEmpty(comingSoonString)) {
                        List<CrowdfundingListEntity> onGoingList = JsonConvert.fromJsonArray(comingSoonString, CrowdfundingListEntity.class);
                        entities.addAll(onGoingList);
                    }
                    // 已结束
                    String endString = jsonObject.getString("2");
                    if (!TextUtils.isEmpty(endString)) {
                        List<CrowdfundingListEntity> onGoingList = JsonConvert.fromJsonArray(endString, CrowdfundingListEntity.class);
                        entities.addAll(onGoingList);
                    }
                    // An empty merged list takes the same path as an empty response: onEmpty
                    // clears entities and still loads recommendations.
                    if (entities == null || entities.size() == 0) {
                        this.onEmpty();
                    } else {
                        loadRecommend();
                    }
                }
            }

            @Override
            public void onEmpty() {
                super.onEmpty();
                entities = null;
                // Recommendations are still fetched so the page can show them even with no
                // projects.
                loadRecommend();
            }

            @Override
            public void onFailMessage(String message) {
                super.onFailMessage(message);
                if (view != null) {
                    // A failed home request shows the error and loads no recommendations.
                    view.showError(true, message);
                }
            }
        });
    }

    public void loadRecommend() {
        if (view == null) {
            return;
        }
        recommendEntities = null;
        dataSource.loadHotProducts(8, new StoreCommonCallback<StoreResponseEntity>() {
            @Override
            public void onSuccess(StoreResponseEntity entity) {
                if (view == null) {
                    return;
                }
                if (entity == null || TextUtils.isEmpty(entity.getStringData())) {
                    this.onEmpty();
                } else {
                    recommendEntities = JsonConvert.fromJsonArray(entity.getStringData(), RecommendEntity.class);
                    buildItems();
                }
            }

            @Override
            public void onEmpty() {
                // An empty recommendation response leaves recommendEntities null, so the list is
                // built without a recommendation block.
                super.onEmpty();
                if (view != null) {
                    buildItems();
                }
            }

            @Override
            public void onFailMessage(String message) {
                super.onFailMessage(message);
                if (view != null) {
                    // A failed recommendation request is not shown as an error; the projects are
                    // still built without recommendations.
                    buildItems();
                }
            }
        });
    }

    private void buildItems() {
        if (view == null) {
            return;
        }
        // With neither projects nor recommendations nothing is sent to the view; only the loading
        // state is hidden.
        if ((entities == null || entities.size() == 0) &&
                (recommendEntities == null || recommendEntities.size() == 0)) {
            // 项目和推荐都为0
            view.hideLoading();
            return;
        }
        // entities is null here when the home response was empty but recommendations exist.
        if (entities == null) {
            entities = new ArrayList<>();
        }
        if (entities.size() > 0) {
            // size() is read on each pass because inserting a title shifts the rest. Example:
            // [ongoing A, soon B, soon C, ended D]. A sets firstOngoingIndex 0 and count 1; B
            // changes status, so a title goes in at 1; at 2 the previous row is that title, so B
            // is skipped; C matches B; D changes status, so a title goes in at 4. The result is
            // [A, T, B, C, T, D].
            for (int index = 0; index < entities.size(); index++) {
                CrowdfundingListEntity previous = index > 0 ? entities.get(index - 1) : null;
                CrowdfundingListEntity current = entities.get(index);

                // A null previous counts as an item, so the first project is processed and, if it
                // is not ongoing, gets a title.
                boolean previousIsItem = previous == null || previous.adapterType == 3;
                boolean currentIsItem = current.adapterType == 3;
                boolean currentChanged = previous == null || previous.actStatus != current.actStatus;

                if (previousIsItem && currentIsItem) {
                    // Ongoing projects get no group title; they only feed the countdown counters.
                    if (current.actStatus == 1) { // on going
                        if (firstOngoingIndex < 0) {
                            firstOngoingIndex = index;
                        }
                        ongoingCount += 1;
                        maxEndTime = Math.max(maxEndTime, current.endTime);
                    } else if (current.actStatus == 0 && currentChanged) { // coming soon
                        CrowdfundingListEntity listTitleEntity = new CrowdfundingListEntity();
                        // 分组标题
                        listTitleEntity.adapterType = 2;
                        listTitleEntity.itemTitle = Utils.getApp().getResources().getString(R.string.store_up_next_project);
                        entities.add(index, listTitleEntity);
                    } else if (current.actStatus == 2 && currentChanged) { // end
                        CrowdfundingListEntity listTitleEntity = new CrowdfundingListEntity();
                        // 分组标题
                        listTitleEntity.adapterType = 2;
                        listTitleEntity.itemTitle = Utils.getApp().getResources().getString(R.string.store_past_projects);
                        entities.add(index, listTitleEntity);
                    }
                }
            }
        }
        CrowdfundingListEntity header = new CrowdfundingListEntity();
        // 头部
        header.adapterType = 1;
        // The header is added after the loop, which is why the recorded ongoing index is shifted
        // by one in the final list.
        entities.add(0, header);

        int last = entities.size();
        CrowdfundingListEntity endItem = entities.get(last - 1);
        // A footer is added only when the last row is an ended project; a list ending in
        // coming-soon projects, or holding only the header, gets none.
        if (endItem.adapterType == 3
                && endItem.actStatus == 2) {
            CrowdfundingListEntity footer = new CrowdfundingListEntity();
            // 尾部
            footer.adapterType = 4;
            entities.add(footer);
        }
        if (recommendEntities != null && recommendEntities.size() > 0) {
            // 添加推荐标题
            CrowdfundingListEntity listTitleEntity = new CrowdfundingListEntity();
            listTitleEntity.adapterType = RecommendEntity.TYPE_RECOMMEND_TITLE;
            entities.add(listTitleEntity);

            int index = 0;
            for (RecommendEntity recommendEntity : recommendEntities) {
                // spuId不能为空
                if (recommendEntity != null && !TextUtils.isEmpty(recommendEntity.spuId)) {
                    CrowdfundingListEntity copyEntity = new CrowdfundingListEntity();
                    copyEntity = RecommendEntity.copyFromRecommend(copyEntity, recommendEntity, index);
                    index += 1;
                    // 推荐商品
                    copyEntity.adapterType = RecommendEntity.TYPE_RECOMMEND;
                    entities.add(copyEntity);
                }
            }
        }
        // The list is reported as a refreshed load with no further pages, since it is not paged.
        view.setLoadState(true, false);
        // After the data is shown, the countdown runs until the latest ongoing end time; with no
        // ongoing projects maxEndTime stays 0, the difference is negative and startCountdown
        // creates no timer.
        view.showData(entities);
        // 开始倒计时
        startCountdown(maxEndTime - System.currentTimeMillis());
    }

    /**
     * 开始倒计时
     */
    public void startCountdown(long countdown) {
        if (view == null) {
            return;
        }
        cancelCountdown();
        // A non-positive duration means the last ongoing project has already ended, so no timer is
        // created.
        if (countdown <= 0) {
            return;
        }
        // Ticks every 1000 ms; each tick passes only the stored index and count to the view, not
        // the remaining time.
        countDownTimer = new CountDownTimer(countdown, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (view != null) {
                    view.updateCountdown(firstOngoingIndex, ongoingCount);
                }
            }

            @Override
            public void onFinish() {
                // One last update is sent when the latest ongoing project reaches its end time.
                if (view != null) {
                    view.updateCountdown(firstOngoingIndex, ongoingCount);
                }
            }
        };
        countDownTimer.start();
    }

    /**
     * 取消倒计时
     */
    public void cancelCountdown() {
        // The field is cleared after cancelling, so repeated calls do nothing.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }
}
