/*
 * Holds a limit-offer (限时购) configuration with its price, offer amount, background colours and
 * time window. The colour getters normalise bgColorStart and bgColorEnd to "#rrggbb", falling back
 * to "#FF5964" and "#F12A2A". The time getters format startTime and endTime with
 * RmStoreCommonUtils.formatDateTime. Every derived value is cached in a private field and computed
 * on first call.
 */
package com.rm.store.buy.model.entity;

import android.text.TextUtils;

import com.rm.store.common.other.BigDecimalUtil;
import com.rm.store.common.other.RmStoreCommonUtils;

/**
 * @描述 限时购 配置
 **/
public class SkuLimitOfferEntity {

    /**
     * 限时购活动代码
     */
    public String actCode = "";

    /**
     * 促销类型
     */
    public int promotionType;

    /**
     * 优惠价格
     */
    public float actPrice;

    /**
     * 优惠金额
     */
    public float offerAmount;

    /**
     * 限时购开关  1-开
     */
    public int actStatus;

    /**
     * 背景色开始色值
     */
    public String bgColorStart = "";


    /**
     * 背景色结束色值
     */
    public String bgColorEnd = "";

    /**
     * 标题图片
     */
    public String titleImage = "";

    /**
     * 背景图片
     */
    public String backgroundImage = "";

    /**
     * 副标题一
     */
    public String subtitleOne = "";
    /**
     * 副标题二
     */
    public String subtitleTwo = "";
    /**
     * 倒计时背景图片
     */
    public String countdownBackgroundImage = "";
    /**
     * skuId
     */
    public String skuId = "";

    /**
     * 活动开始时间
     */
    public long startTime;
    /**
     * 活动预告时间
     */
    public long noticeTime;

    /**
     * 活动结束时间
     */
    public long endTime;

    /**
     * Cached start colour; every value assigned in getStartColor is seven characters, so after the
     * first call the early return always hits.
     */
    private String startColor = "";

    private String endColor = "";

    /**
     * Formatted-time caches; empty means not yet formatted.
     */
    private String startTimeFormat = "";

    private String endTimeFormat = "";

    /**
     * 格式化原价，即活动价格+优惠金额
     */
    public String getOriginalPriceDecimalFormat() {
        // The original price is actPrice plus offerAmount, added through BigDecimalUtil. For
        // example, 899 and 100 give the text for 999, in whatever format that utility produces.
        return BigDecimalUtil.addAsString(actPrice, offerAmount);
    }

    public String getStartColor() {
        // Reused only when the cache has the full "#rrggbb" length.
        if (!TextUtils.isEmpty(startColor) && startColor.length() == 7) {
            return startColor;
        }
        if (TextUtils.isEmpty(bgColorStart)) {
            startColor = "#FF5964";
        } else {
            // Only "#"-prefixed 7- or 4-character values are accepted; any other value falls back
            // to "#FF5964".
            if (bgColorStart.startsWith("#")) {
                if (bgColorStart.length() == 7) {
                    startColor = bgColorStart;
                } else if (bgColorStart.length() == 4) {
                    // Shorthand expands by doubling each digit, e.g. "#f00" becomes "#ff0000".
                    char c1 = bgColorStart.charAt(1);
                    char c2 = bgColorStart.charAt(2);
                    char c3 = bgColorStart.charAt(3);

                    String blderString =
                            new StringBuilder().append("#").append(c1).append(c1).append(c2).append(c2).append(c3)
                                    .append(c3)
                                    .toString();
                    startColor = blderString;
                } else {
                    startColor = "#FF5964";
                }
            } else {
                startColor = "#FF5964";
            }
        }
        return startColor;
    }

    /**
     * Same normalisation as getStartColor, applied to bgColorEnd with default "#F12A2A".
     */
    public String getEndColor() {
        if (!TextUtils.isEmpty(endColor) && endColor.length() == 7) {
            return endColor;
        }
        if (TextUtils.isEmpty(bgColorEnd)) {
            endColor = "#F12A2A";
        } else {
            if (bgColorEnd.startsWith("#")) {
                if (bgColorEnd.length() == 7) {
                    endColor = bgColorEnd;
                } else if (bgColorEnd.length() == 4) {
                    // Shorthand doubling as above, e.g. "#a1b" becomes "#aa11bb".
                    char c1 = bgColorEnd.charAt(1);
                    char c2 = bgColorEnd.charAt(2);
                    char c3 = bgColorEnd.charAt(3);

                    String blderString =
                            new StringBuilder().append("#").append(c1).append(c1).append(c2).append(c2).append(c3)
                                    .append(c3)
                                    .toString();
                    endColor = blderString;
                } else {
                    endColor = "#F12A2A";
                }
            } else {
                endColor = "#F12A2A";
            }
        }
        return endColor;
    }

    /**
     * 获取格式化后的限时购活动开始时间
     */
    public String getOfferStartTime() {
        // Formatted once; a later change to startTime is not reflected, and an empty formatter
        // result makes every call format again.
        if (TextUtils.isEmpty(startTimeFormat)) {
            startTimeFormat = RmStoreCommonUtils.formatDateTime(startTime);
        }
        return startTimeFormat;
    }

    /**
     * 获取格式化后的限时购活动结束时间
     */
    public String getOfferEndTime() {
        // Same caching rule for endTime.
        if (TextUtils.isEmpty(endTimeFormat)) {
            endTimeFormat = RmStoreCommonUtils.formatDateTime(endTime);
        }
        return endTimeFormat;
    }

}
