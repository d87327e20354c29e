/*
 * Plain holder for a review being written for one order item: scores, an anonymity flag, ids,
 * text, chosen tags and image URLs in one string. labelIds starts null, unlike the string fields.
 */
package com.rm.store.user.model.entity;

import com.rm.store.buy.model.entity.ReviewsTagEntity;

import java.util.List;

public class EditReviewEntity {
    public int score;
    public int customerServiceScore;
    public int deliveryEfficiencyScore;
    public int distributionSatisfactionScore;
    // 是否匿名评论
    public int isAnonymous;
    public String orderNo = "";
    public String productId = "";
    public String skuId = "";
    public String content = "";
    public List<ReviewsTagEntity> labelIds;
    public String imageUrls = "";
}
