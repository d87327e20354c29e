/*
 * Describes one content cell of a home page section: titles, tag, selling point, prices, and an
 * image or video with their sizes. Its getters turn raw server colors into hex strings with a
 * fixed fallback for each. They also derive display prices from the optional coupon price, which
 * replaces the current price when set and can stand in for a missing original price.
 */
package com.rm.store.home.model.entity;

import android.text.TextUtils;

import com.rm.store.common.entity.RmStoreCommonJumpEntity;
import com.rm.store.common.other.RmStoreCommonUtils;

public class HomeItemContentEntity extends RmStoreCommonJumpEntity {

    public String name = "";

    public String title = "";

    public String tagColor = "";
    public String tagName = "";

    public String salePoint = "";

    public String productName = "";

    public String titleColor = "";

    public String point = "";

    public String salesPointColor = "";

    public int picType = 1;

    public String videoUrl = ""; //视频地址

    public String videoCoverUrl; //视频封面地址

    public float originalPrice;

    public float currentPrice;

    public Float useCouponPrice;

    public float imageWidth; //图片宽度

    public float imageHeight; //图片高度

    public float videoWidth; //视频宽度

    public float videoHeight; //视频高度

    public float videoCoverWidth;//视频封面宽度

    public float videoCoverHeight;//视频封面高度

    // adapter用-是否显示薄片
    public boolean showStatus;

    // 本地属性
    private String localTagColor = "";
    /**
     * Both fields are overwritten on every call to their getters and never read back, so changes
     * to titleColor or salesPointColor show up on the next call.
     */
    private String localTitleColor = "";
    private String localSalesPointColor = "";

    /**
     * When getTagColor yields empty, "#222222" is stored in the cache, so every later call returns
     * it without checking tagColor again.
     */
    public String getTagColorWith222222() {
        if (TextUtils.isEmpty(getTagColor())) {
            localTagColor = "#222222";
        }
        return localTagColor;
    }

    /**
     * Normalizes tagColor: "#rrggbb" is kept, "#rgb" doubles each digit ("#f80" becomes
     * "#ff8800"), and anything else becomes empty. A non-empty result is cached and returned on
     * later calls, while an empty one is recomputed.
     */
    private String getTagColor() {
        if (!TextUtils.isEmpty(localTagColor)) {
            return localTagColor;
        }
        if (TextUtils.isEmpty(tagColor)) {
            localTagColor = "";
        } else {
            if (tagColor.startsWith("#")) {
                if (tagColor.length() == 7) {
                    localTagColor = tagColor;
                } else if (tagColor.length() == 4) {
                    char r = tagColor.charAt(1);
                    char g = tagColor.charAt(2);
                    char b = tagColor.charAt(3);
                    localTagColor = "#" + r + r + g + g + b + b;
                } else {
                    localTagColor = "";
                }

            } else {
                localTagColor = "";
            }
        }
        return localTagColor;
    }

    /**
     * Uses what RmStoreCommonUtils.expandHexColor returns for titleColor, or "#000000" when that
     * is empty; nothing is cached, so it recomputes on each call.
     */
    public String getTitleColorWithBlack() {
        String afterTitleColor = RmStoreCommonUtils.expandHexColor(titleColor);
        if (TextUtils.isEmpty(afterTitleColor)) {
            localTitleColor = "#000000";
        }else{
            localTitleColor = afterTitleColor;
        }
        return localTitleColor;
    }

    /**
     * Same scheme as the title getter, with "#666666" as the fallback.
     */
    public String getSalePointColorWith66() {
        String afterSalesPointColor = RmStoreCommonUtils.expandHexColor(salesPointColor);
        if (TextUtils.isEmpty(afterSalesPointColor)) {
            localSalesPointColor = "#666666";
        }else{
            localSalesPointColor = afterSalesPointColor;
        }
        return localSalesPointColor;
    }

    /**
     * With a coupon price present and originalPrice 0 or less, the current price fills in:
     * original 0, current 99, coupon 89 gives 99 here and 89 from getCurrentPrice. Without a
     * coupon, original 0 stays 0.
     */
    public float getOriginalPrice() {
        if (hasCouponPrice() && originalPrice <= 0) {
            return currentPrice;
        }
        return originalPrice;
    }

    public float getCurrentPrice() {
        if (hasCouponPrice()) {
            return useCouponPrice;
        }
        return currentPrice;
    }

    /**
     * A coupon price of zero counts as present; null or negative means none.
     */
    public boolean hasCouponPrice() {
        return useCouponPrice != null && useCouponPrice >= 0;
    }
}
