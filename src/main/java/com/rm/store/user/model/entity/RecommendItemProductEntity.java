/*
 * Holds one recommended product and, on first use, derives three display values from it: a
 * region-dependent tag label, a six-digit hex background color, and the price before the
 * reduction. Each result is cached in a field and reused while it is non-empty or non-zero.
 */
package com.rm.store.user.model.entity;

import android.text.TextUtils;

import com.rm.base.app.helper.RegionHelper;
import com.rm.store.common.other.BigDecimalUtil;
import com.rm.store.common.other.RmStoreCommonUtils;

/**
 * 推荐列表Item实体.
 */
public class RecommendItemProductEntity {
    public String spuName = "";
    public String imageUrl = "";
    public int spuId;
    public String currencySymbol = "";
    public float price;
    public float offPrice;//降价金额
    public String tag = "";
    public String tagColor = "";
    public String bgTagColor = "";
    public String shortDesc = "";
    //显示的标签（offer）
    private String localTag = "";
    //显示的原始价格价格(降价前)
    private float originPrice;

    /**
     * A tag equal to 'off' after lowercasing and trimming is joined with the formatted offPrice:
     * 'Diskon ' plus the price in the Indonesian region, or the price plus ' ' plus the untrimmed
     * tag elsewhere. In the Chinese region, '优惠' becomes the tag plus ' ' plus the price. Any
     * other tag is shown as is, and the 'off' check runs first.
     */
    public String getTag() {
        if (TextUtils.isEmpty(localTag)) {
            if (tag.toLowerCase().trim().equals("off")) {
                if (RegionHelper.get().isIndonesian()) {
                    localTag = "Diskon " + RmStoreCommonUtils.formatPrice(offPrice);
                } else {
                    localTag = RmStoreCommonUtils.formatPrice(offPrice) + " " + tag;
                }
            } else if (RegionHelper.get().isChina() && tag.toLowerCase().trim().equals("优惠")) {
                localTag = tag + " " + RmStoreCommonUtils.formatPrice(offPrice);
            } else {
                localTag = tag;
            }
        }
        return localTag;
    }

    /**
     * Any 7-character bgTagColor already set is returned unchecked. Otherwise tagColor decides:
     * '#RRGGBB' is copied, and '#RGB' has each digit doubled, e.g. '#F0A' becomes '#FF00AA'.
     * Anything else, empty included, falls back to '#FE122F'. The choice is stored in bgTagColor.
     */
    public String getBgTagColor() {
        if (!TextUtils.isEmpty(bgTagColor) && bgTagColor.length() == 7) {
            return bgTagColor;
        }
        if (TextUtils.isEmpty(tagColor)) {
            bgTagColor = "#FE122F";
        } else if (tagColor.startsWith("#")) {
            if (tagColor.length() == 7) {
                bgTagColor = tagColor;
            } else if (tagColor.length() == 4) {
                char c1 = tagColor.charAt(1);
                char c2 = tagColor.charAt(2);
                char c3 = tagColor.charAt(3);
                bgTagColor = "#" + c1 + c1 + c2 + c2 + c3 + c3;
            } else {
                bgTagColor = "#FE122F";
            }
        } else {
            bgTagColor = "#FE122F";
        }
        return bgTagColor;
    }

    /**
     * Computed with BigDecimalUtil.add(price, offPrice) and cached; a zero result is recomputed on
     * every call.
     */
    public float getOriginPrice() {
        if (originPrice == 0) {
            originPrice = BigDecimalUtil.add(price, offPrice);
        }
        return originPrice;
    }
}
