/*
 * Pairs one image entry with the review it belongs to.
 */
package com.rm.store.buy.model.entity;

import com.rm.base.widget.cycleview.CycleEntity;

/**
 * 描述：评论查看器需要的数据
 */
public class ReviewsViewerEntity {

    public CycleEntity mCycleEntity;
    public ReviewsEntity mReviewEntity;
}
