/*
 * Plain data holder for one trade-in device model: its IDs, names, variant, brand, image and
 * parent node.
 */
package com.rm.store.buy.model.entity;

public class ProductExchangeSkuEntity {
    // 机型ID
    public String deviceId = "";
    // 机型名称
    public String deviceName = "";
    // 机型变体名称
    public String variantName = "";
    // 品牌ID
    public String brandId = "";
    // 品牌名称
    public String brandName = "";
    // 图片
    public String image = "";
    // 父节点ID
    public String parentId = "";
}
