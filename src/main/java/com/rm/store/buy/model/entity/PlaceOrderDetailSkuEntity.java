/*
 * Describes one SKU line on the order-confirmation page together with its add-on items. Its checks
 * classify the SKU by item type codes: 3 marks a discounted add-on and 4 a protection-service
 * item. PlaceOrderDetailEntity calls these checks for each SKU.
 */
package com.rm.store.buy.model.entity;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class PlaceOrderDetailSkuEntity {

    // 类型
    public int itemType;
    // 商品ID
    public String productId = "";
    // 商品名称
    public String productName = "";
    // 商品skuId
    public String skuId = "";
    // sku名称
    public String skuName = "";
    // 商品数量
    public int skuCount;
    // 原价
    public float originPrice;
    // 现价
    public float nowPrice;
    // 优惠金额
    public float discountAmount;
    // 商品图片
    public String imageUrl = "";
    // 商品属性
    public String color = "";
    public String skuSpec = "";

    // 配件
    public List<PlaceOrderDetailSkuAdditionEntity> additionItems = new ArrayList<>();
    // 是否支持 GST
    public boolean isSupportGstInvoice;
    //可展示的规格描叙信息
    public List<SkuDescriptionEntity> skuDescInfoDtoList;

    private String colorName = "";

    public String getColorName() {
        if (TextUtils.isEmpty(colorName)) {
            // Caches the text before the first '|' in color, so "Black|Matte" yields "Black"; an
            // empty result is recomputed on every call.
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
     * 是否包含优惠商品
     */
    public boolean hasDiscountProduct() {
        if (additionItems == null || additionItems.size() == 0) {
            return false;
        }
        for (PlaceOrderDetailSkuAdditionEntity addition : additionItems) {
            if (addition == null) {
                continue;
            }
            // Only add-on items are checked for type 3; the SKU's own itemType is not considered
            // here.
            if (addition.itemType == 3) {
                return true;
            }
        }
        return false;
    }

    /**
     * 是否包含保障服务商品
     */
    public boolean hasProtectionServiceProduct() {
        // The SKU itself being type 4 is enough, so its additions are only scanned when it is some
        // other type.
        if (itemType == 4) {
            return true;
        }

        if (additionItems == null || additionItems.size() == 0) {
            return false;
        }
        for (PlaceOrderDetailSkuAdditionEntity addition : additionItems) {
            if (addition == null) {
                continue;
            }
            if (addition.itemType == 4) {
                return true;
            }
        }
        return false;
    }

}
