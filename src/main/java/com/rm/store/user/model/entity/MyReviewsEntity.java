/*
 * Holds one of the user's reviews for a list, extending RecommendEntity, and turns ';'-separated
 * image URL strings into lists. getUrls reads reviewUrlsCompress into plain strings.
 * getCycleEntities reads reviewUrls into CycleEntity objects with image set. Both lists and the
 * color name are built on the first call and cached in fields. mCycleEntities is public, so
 * assigning it directly bypasses the parsing.
 */
package com.rm.store.user.model.entity;

import android.text.TextUtils;

import com.rm.base.widget.cycleview.CycleEntity;
import com.rm.store.buy.model.entity.ReviewsReplyEntity;
import com.rm.store.buy.model.entity.ReviewsTagEntity;
import com.rm.store.common.widget.recommend.entity.RecommendEntity;

import java.util.ArrayList;

/**
 * 我的评论实体.
 */
public class MyReviewsEntity extends RecommendEntity {
    public long orderTime;
    public long reviewTime;
    public String orderNo = "";
    public String avatar = "";
    public String userName = "";
    public String reviewsNo = "";
    public String content = "";
    public String reviewUrls = "";
    public String reviewUrlsCompress = "";
    public float score;
    public String productId = "";
    public String productName = "";
    public String skuId = "";
    public String skuSpec = "";
    public String skuImageUrl = "";
    public String color = "";
    public float nowPrice;
    public ArrayList<ReviewsTagEntity> reviewsLabelDtoList;
    public int likeNum;
    public boolean isLike;
    public String replyNum = "";
    public boolean isOrderScored;
    public ReviewsReplyEntity replyInfo;
    private String colorName = "";
    private ArrayList<String> mUrls;
    public ArrayList<CycleEntity> mCycleEntities;

    /**
     * Returns null when reviewUrlsCompress is empty. Otherwise it splits on ';' and drops empty
     * segments, e.g. 'a;;b;' gives [a, b], and a string with no ';' becomes a one-element list. A
     * string made only of ';' splits to nothing and returns null, but it leaves an empty list
     * cached, which later calls return.
     */
    public ArrayList<String> getUrls() {
        if (TextUtils.isEmpty(reviewUrlsCompress)) {
            return null;
        }
        // Parsed only while mUrls is null, so later changes to reviewUrlsCompress are ignored,
        // though emptying it makes the method return null again.
        if (mUrls == null) {
            mUrls = new ArrayList<>();
            if (reviewUrlsCompress.contains(";")) {
                String[] split = reviewUrlsCompress.split(";");
                if (split == null || split.length == 0) {
                    return null;
                } else {
                    for (String url : split) {
                        if (!TextUtils.isEmpty(url)) {
                            mUrls.add(url);
                        }
                    }
                }
            } else {
                mUrls.add(reviewUrlsCompress);
            }
        }
        return mUrls;
    }

    /**
     * Same parsing as getUrls but over reviewUrls, wrapping each non-empty segment in a new
     * CycleEntity whose image is that URL.
     */
    public ArrayList<CycleEntity> getCycleEntities() {
        if (TextUtils.isEmpty(reviewUrls)) {
            return null;
        }
        if (mCycleEntities == null) {
            mCycleEntities = new ArrayList<>();
            if (reviewUrls.contains(";")) {
                String[] split = reviewUrls.split(";");
                if (split == null || split.length == 0) {
                    return null;
                } else {
                    for (String url : split) {
                        if (!TextUtils.isEmpty(url)) {
                            CycleEntity entity = new CycleEntity();
                            entity.image = url;
                            mCycleEntities.add(entity);
                        }
                    }
                }
            } else {
                CycleEntity entity = new CycleEntity();
                entity.image = reviewUrls;
                mCycleEntities.add(entity);
            }
        }
        return mCycleEntities;
    }

    /**
     * First '|'-separated segment of color; both non-empty branches take strings[0], so one or
     * several segments give the same result, cached unless empty.
     */
    public String getColorName() {
        if (TextUtils.isEmpty(colorName)) {
            String[] strings = color.split("\\|");
            if (strings.length == 0) {
                colorName = "";
            } else if (strings.length == 1) {
                colorName = strings[0];
            } else {
                colorName = strings[0];
            }
        }
        return colorName;
    }
}
