package com.rm.store.buy.model.entity;

/**
 * @描述 sku优惠信息
 **/
public class SkuDiscountEntity {

    /**
     * 组包号
     */
    public String packageNo = "";
    /**
     * 站点号
     */
    public String siteCode = "";
    /**
     * 组包商品id
     */
    public String packageProductId = "";
    /**
     * 组包商品订货号
     */
    public String packageSkuId = "";
    /**
     * 组包商品名称
     */
    public String packageSkuName = "";
    /**
     * 商品头像链接
     */
    public String imageUrl = "";
    /**
     * 组包商品颜色
     */
    public String color = "";
    /**
     * 组包商品规格
     */
    public String skuSpec = "";
    /**
     * 原价
     */
    public float originPrice;
    /**
     * 现价
     */
    public float nowPrice;
    /**
     * 链接地址
     */
    public String userDefinedUrl = "";
    /**
     * 描述信息
     */
    public String shortDesc = "";
    /**
     * 主商品订货号
     */
    public String mainSkuId = "";
    /**
     * 组包商品展示状态，默认为 1
     */
    public int showStatus = 1;

    /**
     * 是否选中
     */
    public boolean check;
}
