package com.rm.store.buy.model.entity;

/**
 * @描述 全款预售配置
 **/
public class SkuFullBookEntity {

    /**
     * 预售活动code
     */
    public String actCode;

    /**
     * 预售活动名称
     */
    public String actName;

    /**
     * 商品SPU信息
     */
    public int productId;

    /**
     * 商品名称
     */
    public String productName;

    /**
     * 商品SKU信息
     */
    public int skuId;

    /**
     * 商品规格名称
     */
    public String skuName;

    /**
     * 预计发货时间
     */
    public long deliveryTime;

    /**
     * 支持的支付方式
     */
    public String payMethod;

    /**
     * 预售开关
     */
    public int actStatus;

    /**
     * 站点code
     */
    public String siteCode;

    /**
     * 活动开始时间
     */
    public long startTime;

    /**
     * 活动结束时间
     */
    public long endTime;

    /**
     * 预售商品单价
     */
    public int presalePrice;

    /**
     * 该商品是否支持 COD 支付
     */
    public boolean isSupportedCod;

}
