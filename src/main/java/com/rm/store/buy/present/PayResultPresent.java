/*
 * Presenter for the payment result screen that fetches the lottery result for an order and a list
 * of recommended products, then turns each JSON reply into entities for the view. Both loads check
 * that a view is attached before starting and again inside each callback, since the reply can
 * arrive after the view is gone. Recommended products are reshaped by buildRecommendItems into a
 * title row followed by product rows, and the view receives them through showData.
 */
package com.rm.store.buy.present;

import android.text.TextUtils;

import com.rm.base.network.JsonConvert;
import com.rm.store.app.data.StoreCommonCallback;
import com.rm.store.app.entity.StoreResponseEntity;
import com.rm.store.buy.contract.PayResultContract;
import com.rm.store.buy.model.data.PayResultDataSource;
import com.rm.store.buy.model.entity.PayResultEntity;
import com.rm.store.buy.model.entity.PayResultLotteryEntity;
import com.rm.store.common.widget.recommend.entity.RecommendEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述： 支付结果页Present
 */
public class PayResultPresent extends PayResultContract.Present {

    public PayResultPresent(PayResultContract.View mView) {
        super(mView);
    }

    /**
     * Runs the base setup first and then replaces dataSource with the pay-result source, so both
     * loads in this class go through PayResultDataSource.
     */
    @Override
    protected void initDataSource() {
        super.initDataSource();
        dataSource = new PayResultDataSource();
    }

    public void loadLotteryResult(String orderNumber) {
        if (view == null) {
            return;
        }
        // An empty order number skips the request and only closes the loading state, so no error
        // is shown.
        if (TextUtils.isEmpty(orderNumber)) {
            view.hideLoading();
            return;
        }
        dataSource.loadPayResult(orderNumber, new StoreCommonCallback<StoreResponseEntity>() {
            @Override
            public void onSuccess(StoreResponseEntity result) {
                if (view == null) {
                    return;
                }
                // A reply with text data closes loading and is parsed as one lottery entity; a
                // null reply or empty data goes to onEmpty, which finishes the refresh instead.
                if (result != null && !TextUtils.isEmpty(result.getStringData())) {
                    view.hideLoading();
                    PayResultLotteryEntity payResultLotteryEntity = JsonConvert.fromJson(result.getStringData(), PayResultLotteryEntity.class);
                    view.showLotteryResult(payResultLotteryEntity);
                } else {
                    onEmpty();
                }
            }

            @Override
            public void onEmpty() {
                super.onEmpty();
                if (view != null) {
                    view.finishRefresh();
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
     * 加载推荐商品
     */
    public void loadRecommendList() {
        if (view == null) {
            return;
        }
        // Asks for the hot products of scene 12. The empty and failure callbacks only call the base class,
        // so the view is left unchanged in those cases.
        dataSource.loadHotProducts(12, new StoreCommonCallback<StoreResponseEntity>() {
            @Override
            public void onSuccess(StoreResponseEntity result) {
                if (view == null) {
                    return;
                }

                if (result != null && !TextUtils.isEmpty(result.getStringData())) {
                    List<RecommendEntity> recommendEntities = JsonConvert.fromJsonArray(result.getStringData(), RecommendEntity.class);
                    List<PayResultEntity> items = buildRecommendItems(recommendEntities);
                    // Nothing is shown when the conversion returns null, which happens when the
                    // parsed list is null or empty.
                    if (items != null && items.size() > 0) {
                        view.showData(items);
                    }
                } else {
                    onEmpty();
                }
            }

            @Override
            public void onEmpty() {
                super.onEmpty();
            }

            @Override
            public void onFailMessage(String message) {
                super.onFailMessage(message);
            }
        });
    }

    /**
     * 转换推荐商品数据
     */
    public List<PayResultEntity> buildRecommendItems(List<RecommendEntity> recommendEntities) {
        // Returns null rather than an empty list when there is no input, so callers must check.
        // The title row is added first, so any non-null result has at least one item even when
        // every entry is skipped.
        if (recommendEntities == null || recommendEntities.size() == 0) {
            return null;
        }
        List<PayResultEntity> items = new ArrayList<>();
        PayResultEntity itemEntity = new PayResultEntity();
        itemEntity.adapterType = RecommendEntity.TYPE_RECOMMEND_TITLE;
        items.add(itemEntity);
        int index = 0;
        // index counts only kept entries: for entries A, null, B the copies get positions 0 and 1,
        // with no gap for the skipped one. Entries with an empty spuId are skipped the same way.
        for (RecommendEntity entity : recommendEntities) {
            if (entity == null || TextUtils.isEmpty(entity.spuId)) {
                continue;
            }
            PayResultEntity recommendItemEntity = RecommendEntity.copyFromRecommend(new PayResultEntity(), entity, index);
            index++;
            recommendItemEntity.adapterType = RecommendEntity.TYPE_RECOMMEND;
            items.add(recommendItemEntity);
        }
        return items;
    }
}
