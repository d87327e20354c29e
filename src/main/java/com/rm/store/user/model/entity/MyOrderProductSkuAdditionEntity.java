/*
 * Holds a product or gift line attached to an order; colorName is public, so a value sent with the
 * data wins and only an empty one is derived from color.
 */
package com.rm.store.user.model.entity;

import android.text.TextUtils;

/**
 * 我的订单产品商品信息及赠品
 */
public class MyOrderProductSkuAdditionEntity {
    public String skuName = "";
    public String imageUrl = "";
    public String color = "";
    public String colorName = "";
    public int skuId;
    public int productId;
    public String skuSpec = "";
    public String currencySymbol = "";
    public float originPrice;
    public float nowPrice;
    public int skuCount;
    public float totalAmount;
    public String productName = "";
    public boolean isFirst = false;
    public int itemType;

    /**
     * Keeps the part of color before the first '|', e.g. 'a|b' gives 'a'; an empty result is
     * worked out again on the next call.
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
