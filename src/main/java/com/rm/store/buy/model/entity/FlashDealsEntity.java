/*
 * Holds a flash-deal tab: shared style settings in common, a tab code and the list of deal items
 * in content. Three getters resolve the title, tag and page colours from common into
 * seven-character "#RRGGBB" strings and cache each result in the matching bg field, so later calls
 * return the cache without reading common again. ContentBean turns coupon, activity and original
 * prices into the prices shown, and joins colour and spec into display text.
 */
package com.rm.store.buy.model.entity;

import android.text.TextUtils;

import java.util.List;

public class FlashDealsEntity {

    public CommonBean              common;
    public String                  tabCode                = "";

    public String                  bgTitleColor           = "";
    public String                  bgTagColor             = "";
    public String                  bgPageColor            = "";

    /**
     * Returns the cache once it is seven characters long; otherwise it takes common.titleColor if
     * it is "#RRGGBB", expands a "#RGB" value such as "#abc" to "#aabbcc", and uses the default
     * "#F2F2F2" for an empty value, one without "#", or any other length. common is read here, so
     * it must be non-null until the cache is filled.
     */
    public String getBgTitleColor() {
        // color带#，eg:#XXXXXX
        if (!TextUtils.isEmpty(bgTitleColor) && 7 == bgTitleColor.length()) {
            return bgTitleColor;
        }
        if (TextUtils.isEmpty(common.titleColor)) {
            bgTitleColor = "#F2F2F2";
        } else if (common.titleColor.startsWith("#")) {
            if (7 == common.titleColor.length()) {
                bgTitleColor = common.titleColor;
            } else if (4 == common.titleColor.length()) {
                // 三位简写色值展开为六位
                char xx = common.titleColor.charAt(1);
                char yy = common.titleColor.charAt(2);
                char zz = common.titleColor.charAt(3);
                bgTitleColor = "#" + xx + xx + yy + yy + zz + zz;
            } else {
                bgTitleColor = "#F2F2F2";
            }
        } else {
            bgTitleColor = "#F2F2F2";
        }
        return bgTitleColor;
    }

    /**
     * Resolves the tag colour by the same rules as the title colour, but its fallback is
     * "#FE122F".
     */
    public String getBgTagColor() {
        if (!TextUtils.isEmpty(bgTagColor) && 7 == bgTagColor.length()) {
            return bgTagColor;
        }
        if (TextUtils.isEmpty(common.tagColor)) {
            bgTagColor = "#FE122F";
        } else if (common.tagColor.startsWith("#")) {
            if (7 == common.tagColor.length()) {
                bgTagColor = common.tagColor;
            } else if (4 == common.tagColor.length()) {
                char xx = common.tagColor.charAt(1);
                char yy = common.tagColor.charAt(2);
                char zz = common.tagColor.charAt(3);
                bgTagColor = "#" + xx + xx + yy + yy + zz + zz;
            } else {
                bgTagColor = "#FE122F";
            }
        } else {
            bgTagColor = "#FE122F";
        }
        return bgTagColor;
    }

    /**
     * Resolves the page colour by the title colour's rules, with the same "#F2F2F2" fallback.
     */
    public String getBgPageColor() {
        if (!TextUtils.isEmpty(bgPageColor) && 7 == bgPageColor.length()) {
            return bgPageColor;
        }
        if (TextUtils.isEmpty(common.pageColor)) {
            bgPageColor = "#F2F2F2";
        } else if (common.pageColor.startsWith("#")) {
            if (7 == common.pageColor.length()) {
                bgPageColor = common.pageColor;
            } else if (4 == common.pageColor.length()) {
                char xx = common.pageColor.charAt(1);
                char yy = common.pageColor.charAt(2);
                char zz = common.pageColor.charAt(3);
                bgPageColor = "#" + xx + xx + yy + yy + zz + zz;
            } else {
                bgPageColor = "#F2F2F2";
            }
        } else {
            bgPageColor = "#F2F2F2";
        }
        return bgPageColor;
    }

    public List<ContentBean> content;

    /**
     * Style settings shared by the whole tab; colour values may be full, three-digit shorthand or
     * empty, and the outer getters normalise them.
     */
    public static class CommonBean {

        public String background     = "";

        public String titleColor     = "";
        public String tagColor       = "";
        public String pageImg        = "";
        public String pageColor      = "";
        public String title          = "";

    }

    public static class ContentBean {

        public String                   actCode       = "";
        public int                      skuId;
        public int                      productId;
        public float                    actPrice;
        public float                    originPrice;
        public String                   productName = "";
        public String                   skuName = "";
        public String                   skuSpec = "";
        public String                   skuColor = "";
        public Float                    useCouponPrice; // 券价格
        public long                     startTime; //秒杀开始时间戳
        public long                     endTime; //秒杀结束时间戳
        public String                   mainImage = ""; // 主图
        private String                  colorName = "";

        /**
         * 分割出色名
         */
        public String getColorName() {
            // Caches the text before the first "|" in skuColor; any split with at least one part
            // keeps the first, and a value like "|" splits into no parts and yields "". The cache
            // is retried while it stays empty.
            if (TextUtils.isEmpty(colorName)) {
                String[] skuColorArray = skuColor.split("\\|");
                if (0 == skuColorArray.length) {
                    colorName = "";
                } else if (1 == skuColorArray.length) {
                    colorName = skuColorArray[0];
                } else {
                    colorName = skuColorArray[0];
                }
            }
            return colorName;
        }

        /**
         * @return 获取颜色和 规格 描述文本
         */
        public String getColorAndSpec() {
            if (TextUtils.isEmpty(skuSpec)) {
                return getColorName();
            } else {
                return getColorName() +  " " + skuSpec;
            }
        }

        /**
         * When a coupon price exists and originPrice is zero or below, the activity price becomes
         * the crossed-out price; coupon 80, activity 90 and origin 0 show 90 struck out against
         * 80.
         */
        public float getOriginPrice(){
            if(hasCouponPrice() && originPrice <=0){
                return actPrice;
            }
            return originPrice;
        }

        /**
         * A coupon price of 0 or more replaces the activity price; null or negative keeps
         * actPrice.
         */
        public float getActPrice(){
            if(hasCouponPrice()){
                return useCouponPrice;
            }
            return actPrice;
        }

        public boolean hasCouponPrice() {
            return useCouponPrice != null && useCouponPrice >= 0;
        }

    }

}
