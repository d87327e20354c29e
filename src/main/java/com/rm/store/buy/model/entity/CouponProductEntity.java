/*
 * Describes a product that a coupon applies to, holding two parallel sets of id, name and image
 * fields. Callers pick a set with an int flag: 0 selects spuId, spuName and imageUrl, and any
 * other value selects productId, productName and firstOverviewUrl, the set marked for the live
 * room. The comma-separated labelName is split lazily into two labels the first time either label
 * getter finds its cached value null.
 */
package com.rm.store.buy.model.entity;

import android.text.TextUtils;

import java.util.List;

/**
 * @desc 适用优惠券商品对象
 */
public class CouponProductEntity {

    public String                   spuId;
    public String                   spuName              = "";
    public String                   shortDesc            = "";
    public float                    currentPrice;
    public float                    price;
    public float                    originalPrice;
    public float                    reviewsScoreAvg;
    public int                      reviewsTotalNum;
    public String                   labelName;
    public List<SkuListSpecsEntity> listSpecsDtoList;
    public String                   imageUrl               = "";
    /**
     * Boxed so that a missing coupon price stays null; hasCouponPrice treats null and negative
     * values as no price, while 0 still counts as a price.
     */
    public Float                    useCouponPrice; // 券价格
    //直播间
    public String                   productId            = "";
    public String                   productName          = "";
    public String                   firstOverviewUrl     = "";

    public String getSpuId(int flag) {
        if (0 == flag) {
            return spuId;
        }
        return productId;
    }

    public String getSpuName(int flag) {
        if (0 == flag) {
            return spuName;
        } else {
            return productName;
        }
    }

    public float getPrice() {
        return price;
    }

    public boolean hasCouponPrice() {
        return useCouponPrice != null && useCouponPrice >= 0;
    }

    public String getCover(int flag) {
        if (0 == flag) {
            return imageUrl;
        } else {
            return firstOverviewUrl;
        }
    }

    private String label1;

    private String label2;

    /**
     * Splits labelName on commas and keeps the first two parts; "a,b" gives label1 "a" and label2
     * "b", and ",b" has its empty first part replaced so both labels become "b".
     */
    private void dealLabel() {
        if (TextUtils.isEmpty(labelName)) {
            label1 = "";
            label2 = "";
        } else {
            String[] labelNames = labelName.split(",");

            if (labelNames.length == 1) {
                label1 = labelNames[0];
            } else if (labelNames.length > 1) {
                label1 = labelNames[0];
                label2 = labelNames[1];
                if (TextUtils.isEmpty(label1)) {
                    label1 = label2;
                }
            }
        }
    }

    public String getLabel1() {
        if (label1 == null) {
            dealLabel();
        }
        return label1;
    }

    public String getLabel2() {
        if (label2 == null) {
            dealLabel();
        }
        return label2;
    }
}
