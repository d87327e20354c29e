/*
 * A flash-sale entry for one SKU, with its prices, images and timing. Its getters take a color
 * name from the SKU color string, join it with the spec, and pick display prices, with the coupon
 * price taking precedence.
 */
package com.rm.store.home.model.entity;

import android.text.TextUtils;

public class HomeItemFlashDealEntity {

    public String id = "";//id

    public String actCode = "";//活动编码

    public String startTime = "";//秒杀活动开始时间

    public float originPrice;//原价
    public float actPrice;//活动价
    public Float useCouponPrice;// 实际使用优惠券后的折扣价，有值则使用该价格

    public String skuId = "";//skuId

    public String skuName = "";//skuName

    public String productId = "";//产品Id

    public String productName = "";//产品名称

    public String createTime = "";//创建时间

    public String topTime = "";//置顶时间

    public String topStatus = "";//置顶状态/是否置顶1置顶 0不置顶

    public String mainImage = "";//主展图

    public String skuColor = "";//颜色

    public String skuSpec = "";//规格

    public long endTime;//秒杀结束时间

    private String colorName = "";//本地属性

    /**
     * Keeps the part of skuColor before the first '|', so "Black|x" gives "Black"; "|" splits into
     * no pieces and gives empty. An empty result is not kept, so it is recomputed on the next
     * call.
     */
    public String getColorName() {
        if (TextUtils.isEmpty(colorName)) {
            String[] splits = skuColor.split("\\|");
            if (splits.length == 0) {
                colorName = "";
            } else if (splits.length == 1) {
                colorName = splits[0];
            } else {
                colorName = splits[0];
            }
        }
        return colorName;
    }

    /**
     * Adds a space and the spec only when skuSpec is non-empty.
     */
    public String getColorAndSpec() {
        if (TextUtils.isEmpty(skuSpec)) {
            return getColorName();
        }
        return getColorName() + " " + skuSpec;
    }

    /**
     * Falls back to actPrice only when a coupon price exists and originPrice is 0 or less.
     */
    public float getOriginPrice() {
        if (hasCouponPrice() && originPrice <= 0) {
            return actPrice;
        }
        return originPrice;
    }

    /**
     * A present coupon price, zero included, replaces actPrice.
     */
    public float getActPrice() {
        if (hasCouponPrice()) {
            return useCouponPrice;
        }
        return actPrice;
    }

    public boolean hasCouponPrice() {
        return useCouponPrice != null && useCouponPrice >= 0;
    }
}
