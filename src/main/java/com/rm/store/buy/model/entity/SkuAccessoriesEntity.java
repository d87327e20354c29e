/*
 * Holds one accessory SKU tied to a main SKU, with its price, a check flag and a ';'-separated
 * list of overview images; getRealPrice switches to the limited-offer price only when that offer
 * exists with actStatus 1.
 */
package com.rm.store.buy.model.entity;

import android.text.TextUtils;

public class SkuAccessoriesEntity {

    public String productId = "";
    public String skuId = "";
    public String mainSkuId = "";
    public String skuName = "";
    public String subTitle = "";
    public float price;
    public String priceSymbol = "";
    // 样张地址，多张用;分割
    public String overviewUri = "";
    // 是否选中
    public boolean check;
    public int showStatus;

    private String firstOverviewUrl = "";
    public SkuLimitOfferEntity actLimitOfferConfig;

    public String getFirstOverviewUrl() {
        // Computed only while the cached value is empty. "a.jpg;b.jpg" gives "a.jpg", and a lone
        // ";" splits to nothing and gives "". An empty overviewUri leaves the value empty, so it
        // is recomputed on each call.
        if (TextUtils.isEmpty(firstOverviewUrl)) {
            if (overviewUri.contains(";")) {
                String[] split = overviewUri.split(";");
                firstOverviewUrl = split.length == 0 ? "" : split[0];
            } else {
                firstOverviewUrl = overviewUri;
            }
        }
        return firstOverviewUrl;
    }

    public float getRealPrice() {
        // 限时活动进行中时，价格使用活动价格
        return (actLimitOfferConfig != null && actLimitOfferConfig.actStatus == 1)
                ? actLimitOfferConfig.actPrice : price;
    }
}
