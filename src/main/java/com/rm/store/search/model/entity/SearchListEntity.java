/*
 * Extends the recommendation entity with price, review, image, colour and spec fields for search
 * list rows, and picks which prices to show when a coupon price applies.
 */
package com.rm.store.search.model.entity;

import com.rm.store.buy.model.entity.SkuListSpecsEntity;
import com.rm.store.common.widget.recommend.entity.RecommendEntity;

import java.util.List;

public class SearchListEntity extends RecommendEntity {

    public float currentPrice;

    public float originalPrice;

    public float reviewsScoreAvg;

    public int reviewsTotalNum;

    /**
     * 商品概览图
     */
    public String overviewUrl = "";

    /**
     * 商品颜色名字
     */
    public String color = "";

    /**
     * 商品规格列表信息
     */
    public List<SkuListSpecsEntity> listSpecsDtoList;


    public SearchListEntity() {
        // Rows default to adapter type 2; SearchPresent overrides this for placeholder and
        // recommendation rows.
        adapterType = 2;
    }


    /**
     * With a coupon and no original price set (0 or below), currentPrice is returned, so the
     * coupon price still has a price to compare against.
     */
    public float getOriginalPrice() {
        if (hasCouponPrice() && originalPrice <= 0) {
            return currentPrice;
        }
        return originalPrice;
    }

    public float getCurrentPrice() {
        if (hasCouponPrice()) {
            return useCouponPrice;
        }
        return currentPrice;
    }
}
