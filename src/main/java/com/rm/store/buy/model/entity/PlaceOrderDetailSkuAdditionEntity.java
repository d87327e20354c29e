/*
 * Describes one add-on item attached to an order SKU and builds its display text from the colour
 * and spec fields.
 */
package com.rm.store.buy.model.entity;

import android.text.TextUtils;

public class PlaceOrderDetailSkuAdditionEntity {

    // 类型
    public int itemType;
    // 商品ID
    public String productId = "";
    // 商品名称
    public String productName = "";
    // 配件skuId
    public String skuId = "";
    // 配件名称
    public String skuName = "";
    // 配件数量
    public int skuCount;
    // 原价
    public float originPrice;
    // 现价
    public float nowPrice;
    // 优惠金额
    public float discountAmount;
    // 商品图片
    public String imageUrl = "";
    // 配件属性
    public String color = "";
    public String skuSpec = "";

    // 是否支持 GST
    public boolean isSupportGstInvoice;

    private String colorName = "";

    public String getColorName() {
        if (TextUtils.isEmpty(colorName)) {
            // Takes the part of color before the first '|' and caches it; "Red|Blue" gives "Red".
            // An empty result is not cached, so it is computed again on the next call.
            String[] colorArray = color.split("\\|");
            if (colorArray.length == 0) {
                colorName = "";
            } else {
                colorName = colorArray[0];
            }
        }
        return colorName;
    }

    /**
     * 描述信息
     */
    public String getDescriptionStr() {
        // The space is added only when both parts are non-empty; colour "Red" with an empty
        // skuSpec gives "Red".
        if (TextUtils.isEmpty(getColorName()) || TextUtils.isEmpty(skuSpec)) {
            return getColorName() + skuSpec;
        }
        return getColorName() + " " + skuSpec;
    }
}
