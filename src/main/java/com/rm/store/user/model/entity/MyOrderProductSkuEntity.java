/*
 * Holds one product line of an order with its attached addition lines. colorName is derived lazily
 * from color. hasDiscountProduct scans additionItems for itemType 3, which
 * MyOrderItemEntity.hasDiscountProduct combines across lines.
 */
package com.rm.store.user.model.entity;

import android.text.TextUtils;

import java.util.List;

/**
 * 我的订单产品信息
 */
public class MyOrderProductSkuEntity {
    public String productId = "";
    public String productName = "";
    public String skuId = "";
    public String skuName = "";
    public String imageUrl = "";
    public String color = "";
    public String skuSpec = "";
    public String currencySymbol = "";
    public String productDesc = "";
    public int skuCount;
    public float totalAmount;
    public int itemType;
    public float originPrice;
    public float nowPrice;
    public Integer priceGuaranteeStatus;
    public List<MyOrderProductSkuAdditionEntity> additionItems;

    private String colorName = "";

    /**
     * First '|'-separated segment of color, cached in the private colorName unless it comes out
     * empty; a color of '|' splits to no elements and yields ''.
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

    /**
     * Returns true at the first non-null addition with itemType 3; null or empty additionItems
     * gives false.
     */
    public boolean hasDiscountProduct() {
        if (additionItems == null || additionItems.size() == 0) {
            return false;
        }
        for (MyOrderProductSkuAdditionEntity sku : additionItems) {
            if (sku != null && sku.itemType == 3) {
                return true;
            }
        }
        return false;
    }
}
