package com.rm.store.coupons.model.entity;

/**
 * A product a coupon applies to, listed in CouponsCenterEntity.productList.
 */
public class CouponsCenterProductEntity {
    // 商品 ID
    public String productId;
    // 站点编码
    public String siteCode;
    // 商品名称
    public String productName;
    // 商品首图
    public String firstOverviewUrl;
    // 商品最低价
    public float minPrice;
}
