package com.rm.store.live.model.entity;

/**
 * description: 直播商品
 */
public class LiveProductDeliveryEntity {

    // 导购序号
    public int serialNumber;
    // 商品id
    public String productId = "";
    // 商品sku
    public String skuId = "";
    // 商品名称
    public String productName = "";
    /**
     * Unlike the fields around it, this one is private with no default, so it starts as null.
     */
    private String siteCode;
    // 商品sku 名称
    public String skuName = "";
    // 货币单位
    public String currencySymbol = "";
    // sku 颜色
    public String skuColor = "";
    // sku 规格
    public String skuSpec = "";
    // 商品sku 图片
    public String firstOverviewUrl = "";
    // 直播中实时销售价
    public float nowPrice;
    // 商品原价
    public float originPrice;
    // 商品描述
    public String liveSkuDesc = "";
    // 标签
    public String labelName = "";
    // 附加标签
    public String tag = "";
}
