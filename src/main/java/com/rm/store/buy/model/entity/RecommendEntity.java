/*
 * Holds one recommended product's display data and derives what is shown from it. getPrice prefers
 * the coupon price whenever hasCouponPrice allows it, and getOriginPrice falls back to price in
 * that case when no positive original price exists. The two label getters share one lazy split of
 * labelName done by dealLabel on first access.
 */
package com.rm.store.buy.model.entity;

import android.text.TextUtils;

import com.rm.store.common.other.BigDecimalUtil;

public class RecommendEntity {

    public String spuId = "";
    public String spuName = "";
    public String imageUrl = "";
    public String currencySymbol = "";
    public float price;
    public float offPrice;
    private float originPrice;
    public Float useCouponPrice;
    // 标签
    public String labelName;
    public String shortDesc = "";

    /**
     * 原价
     *
     * @return
     */
    public float getOriginPrice() {
        // Zero marks "not yet computed", so price + offPrice is cached on the first call; for
        // example, price 99 and offPrice 20 give 119. A sum of zero is recomputed on every call.
        if (originPrice == 0f) {
            originPrice = BigDecimalUtil.add(price, offPrice);
        }
        if (hasCouponPrice() && originPrice <= 0f) {
            return price;
        }
        return originPrice;
    }

    /**
     * 售价
     *
     * @return
     */
    public float getPrice() {
        if (hasCouponPrice()) {
            return useCouponPrice;
        }
        return price;
    }

    /**
     * 是否使用优惠券
     *
     * @return
     */
    public boolean hasCouponPrice() {
        // A coupon price of zero still counts as applied; only null or a negative value means
        // none.
        return useCouponPrice != null && useCouponPrice >= 0;
    }

    private String label1;
    private String label2;

    /**
     * Splits on commas and keeps at most the first two entries: "New,Hot" gives "New" and "Hot",
     * while ",Hot" gives "Hot" for both. With a single entry, label2 is not assigned and stays
     * null.
     */
    private void dealLabel() {
        if (TextUtils.isEmpty(labelName)) {
            label1 = "";
            label2 = "";
        } else {
            String[] labelArray = labelName.split(",");
            if (labelArray.length == 1) {
                label1 = labelArray[0];
            } else if (labelArray.length > 1) {
                label1 = labelArray[0];
                label2 = labelArray[1];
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
