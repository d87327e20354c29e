/*
 * Holds one comment in a review's detail view, with its author, content, like data and the nested
 * replies in children; getCycleEntities turns replyImageUrls into image entries and caches them.
 */
package com.rm.store.buy.model.entity;

import android.text.TextUtils;

import com.rm.base.widget.cycleview.CycleEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：评论详情信息中的评论
 */
public class ReviewsDetailCommentEntity {
    public String avatar = "";
    public String replyId = "";
    public String userId = "";
    public String replyContent;
    public String replyImageUrls = "";
    public String replyType = "";
    public String userName = "";
    public long replyTime;
    public boolean isUserOwnerReply;
    public int likeNum;
    public boolean isLike;
    private ArrayList<CycleEntity> mCycleEntities;
    private boolean mShowMore = true;
    public int likeState;
    /**
     * 评论id
     */
    public String reviewsCommonId = "";

    public List<ReviewsDetailCommentReplayEntity> children;

    /**
     * 是否显示查看更多
     *
     * @return
     */
    public boolean isShowMore() {
        return mShowMore;
    }

    public void setShowMore(boolean showMore) {
        mShowMore = showMore;
    }

    /**
     * Returns null when there are no image URLs. Otherwise it builds the list on the first call
     * and returns that same list afterwards, so later edits to replyImageUrls are not reflected
     * unless the field becomes empty. For example, "a.jpg;;b.jpg" yields two entries because empty
     * segments are skipped.
     */
    public ArrayList<CycleEntity> getCycleEntities() {
        if (TextUtils.isEmpty(replyImageUrls)) {
            return null;
        }

        if (mCycleEntities == null) {
            mCycleEntities = new ArrayList<>();
            if (replyImageUrls.contains(";")) {
                String[] imageUrlArray = replyImageUrls.split(";");
                // A string made only of separators, such as ";;", splits to an empty array, so
                // null is returned here. The empty list is already cached, though, and later calls
                // return it.
                if (imageUrlArray == null || imageUrlArray.length == 0) {
                    return null;
                }

                for (String image : imageUrlArray) {
                    if (!TextUtils.isEmpty(image)) {
                        CycleEntity cycleEntity = new CycleEntity();
                        cycleEntity.image = image;
                        mCycleEntities.add(cycleEntity);
                    }
                }
            } else {
                CycleEntity cycleEntity = new CycleEntity();
                cycleEntity.image = replyImageUrls;
                mCycleEntities.add(cycleEntity);
            }
        }
        return mCycleEntities;
    }

}
