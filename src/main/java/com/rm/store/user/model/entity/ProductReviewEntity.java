/*
 * Holds a deprecated product-review row from an order; colorName is public, so a supplied value is
 * returned as is and only an empty one is derived from color.
 */
package com.rm.store.user.model.entity;

import android.text.TextUtils;

/**
 * 商品评论实体.
 */
@Deprecated
public class ProductReviewEntity {
    public String orderNo = "";
    public long orderTime;
    public String productId = "";
    public String productName = "";
    public String skuId = "";
    public String skuName = "";
    public String skuImageUrl = "";
    public float originPrice;
    public float nowPrice;
    public String skuSpec = "";
    public String color = "";
    public boolean isOrderScored;
    public boolean isReviewed;
    public String colorName = "";

    /**
     * Takes the segment before the first '|', e.g. 'a|b' gives 'a', and keeps it for later calls
     * unless it is empty.
     */
    public String getColorName() {
        if (TextUtils.isEmpty(colorName)) {
            String[] strings = color.split("\\|");
            if (strings.length == 0) {
                colorName = "";
            } else {
                colorName = strings[0];
            }
        }
        return colorName;
    }
}
