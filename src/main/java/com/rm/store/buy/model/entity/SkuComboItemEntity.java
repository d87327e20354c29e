package com.rm.store.buy.model.entity;

/**
 * One item in a combo. Counts and prices default to zero when absent.
 */
public class SkuComboItemEntity {

    // 产品id
    public String spuId = "";
    // 规格id
    public String skuId = "";
    // 产品名称
    public String spuName = "";
    // 规格名称
    public String skuName = "";
    // 展示样张
    public String firstOverviewUrl = "";
    // 产品数量
    public int productNum;
    // 原价
    public float originPrice;
    // 售价
    public float nowPrice;
    // 是否当前所选的规格
    public boolean isCurrentSku;
}
