/*
 * Holds one reply under a comment, including whom it answers through toUserId, toUserName and
 * toReplyId. getCycleEntities converts replyImageUrls into image entries once and caches them; the
 * show-more flag is state the caller sets and reads.
 */
package com.rm.store.buy.model.entity;

import android.text.TextUtils;

import com.rm.base.widget.cycleview.CycleEntity;

import java.util.ArrayList;

/**
 * 描述：评论中的回复
 */
public class ReviewsDetailCommentReplayEntity {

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
    public String toUserId = "";
    public String toUserName = "";
    public String toReplyId = "";
    private ArrayList<CycleEntity> mCycleEntities;
    private boolean mShowMore = true;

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
     * Null when replyImageUrls is empty. A value without ';' becomes one entry; otherwise each
     * non-empty segment does, so "x.png;y.png" gives two. The list is built once and reused,
     * ignoring later changes to replyImageUrls.
     */
    public ArrayList<CycleEntity> getCycleEntities() {
        if (TextUtils.isEmpty(replyImageUrls)) {
            return null;
        }

        if (mCycleEntities == null) {
            mCycleEntities = new ArrayList<>();
            if (replyImageUrls.contains(";")) {
                String[] imageUrlArray = replyImageUrls.split(";");
                // Reached only when the string is nothing but separators, such as ";". The empty
                // list is already cached, so the next call returns it instead of null.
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
