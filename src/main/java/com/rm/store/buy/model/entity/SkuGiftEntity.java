/*
 * Holds one gift item attached to a SKU. getFirstOverviewUrl takes the first ";"-separated segment
 * of imageUrl and caches it in firstImageUrl for later calls.
 */
package com.rm.store.buy.model.entity;

import android.text.TextUtils;

/**
 * @描述 赠品对象
 **/
public class SkuGiftEntity {
    /**
     * 赠品号
     */
    public String giftNo = "";
    /**
     * 赠品商品id
     */
    public String giftProductId = "";
    /**
     * 赠品商品名称
     */
    public String giftProductName = "";
    /**
     * 赠品商品订货号
     */
    public String giftSkuId = "";
    /**
     * 赠品规格名称
     */
    public String giftSkuName = "";
    /**
     * 商品头像链接
     */
    public String imageUrl = "";
    /**
     * 赠品商品颜色
     */
    public String color = "";
    /**
     * 赠品商品规格
     */
    public String skuSpec = "";
    /**
     * 原价
     */
    public int originPrice;
    /**
     * 当前销售价格
     */
    public int nowPrice;
    /**
     * 描述信息
     */
    public String shortDesc = "";
    /**
     * 主商品订货号
     */
    public String mainSkuId = "";

    /**
     * Cache for getFirstOverviewUrl; empty means not computed yet.
     */
    private String firstImageUrl = "";

    /**
     * 获取第一个头像链接
     */
    public String getFirstOverviewUrl() {
        if (TextUtils.isEmpty(firstImageUrl)) {
            // "a.jpg;b.jpg" gives "a.jpg"; a value with no ";" is returned whole.
            if (imageUrl.contains(";")) {
                String[] images = imageUrl.split(";");
                // Input made only of separators, such as ";", splits to no elements and yields "".
                // An empty first segment such as ";b.jpg" also gives "", so the work repeats on
                // every call.
                firstImageUrl = images.length == 0 ? "" : images[0];
            } else {
                firstImageUrl = imageUrl;
            }
        }
        return firstImageUrl;
    }
}
