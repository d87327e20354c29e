/*
 * Describes one SKU line on the order confirm page and derives display text from its color, spec
 * and description fields.
 */
package com.rm.store.buy.model.entity;

import android.text.TextUtils;

/**
 * @desc 订单确认页sku item实体
 */
public class DepositPlaceOrderDetailSkuEntity {

    public float  packagePrice;
    public float  price;
    public int    count;  //购买数量
    public String productName = "";
    public String skuId = "";
    public String skuName = "";
    public String imageUrl = "";
    public String color = "";
    public String skuSpec = "";
    public String productDesc = "";
    private String colorName = "";

    /**
     * Caches the part of color before the first "|" and recomputes while the cache is empty;
     * "Red|x" yields "Red", and "|" splits into no parts and yields "".
     */
    public String getColorName() {
        if (TextUtils.isEmpty(colorName)) {
            String[] colors = color.split("\\|");
            if (colors.length == 0) {
                colorName = "";
            } else {
                colorName = colors[0];
            }
        }
        return colorName;
    }

    /**
     * 获取颜色和 规格 描述文本
     *
     * @return 可能为空""
     */
    public String getDescriptionStr() {
        // With neither color nor spec it falls back to productDesc, with both it joins them as
        // "Red / 128G", and with one it returns just that one.
        if (TextUtils.isEmpty(getColorName()) && TextUtils.isEmpty(skuSpec)) {
            return productDesc;
        }  else if (!TextUtils.isEmpty(getColorName()) && !TextUtils.isEmpty(skuSpec)) {
            return getColorName() + " / " + skuSpec;
        } else {
            return getColorName() +  skuSpec;
        }
    }

}
