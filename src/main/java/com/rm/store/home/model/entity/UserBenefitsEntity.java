/*
 * Holds a user-benefits message parsed from JSON. It carries display fields, a background color,
 * and a message with a title, button text and a list of coupons. getBgColor turns the raw color
 * into a six-digit hex string and caches the result. The coupon helpers turn the numeric discount
 * and category fields into localized text from the app's string resources.
 */
package com.rm.store.home.model.entity;

import android.text.TextUtils;

import com.rm.base.app.helper.RegionHelper;
import com.rm.base.util.Utils;
import com.rm.store.R;
import com.rm.store.common.other.RmStoreCommonUtils;

import java.util.ArrayList;
import java.util.List;

public class UserBenefitsEntity {

    public int msgBizType;
    public String topImg = "";
    public String iconUrl = "";
    public String delayDesc = "";
    public String bgColor = "";

    public MsgBean msgObj;

    /**
     * Cache for getBgColor. Once it is non-empty it is returned as is, so later changes to bgColor
     * are not seen.
     */
    public String localBgColor = "";

    /**
     * Accepts only "#RRGGBB" or "#RGB". An empty value or any other form falls back to "#FF0051",
     * and that fallback is cached like any other result.
     */
    public String getBgColor() {
        if (!TextUtils.isEmpty(localBgColor)) {
            return localBgColor;
        }
        if (TextUtils.isEmpty(bgColor)) {
            localBgColor = "#FF0051";
        } else if (bgColor.startsWith("#")) {
            if (bgColor.length() == 7) {
                localBgColor = bgColor;
            } else if (bgColor.length() == 4) {
                char first = bgColor.charAt(1);
                char second = bgColor.charAt(2);
                char third = bgColor.charAt(3);
                localBgColor = "#" + first + first + second + second + third + third;
            } else {
                localBgColor = "#FF0051";
            }
        } else {
            localBgColor = "#FF0051";
        }
        return localBgColor;
    }

    public static class MsgBean {
        public String title = "";
        public String btnText = "";

        public List<CouponBean> coupons = new ArrayList<>();

        public static class CouponBean {

            public long validStartTime;// 有效期起始时间
            public long validEndTime;//有效期截止时间
            public int prizeType;
            public int applyCategory;
            public String prizeTplName = "";//优惠券名称
            public float discount;//折扣
            public float minOrderAmount;//最小购买金额
            public float couponAmount;//优惠金额

            /**
             * discount is a fraction: 0 shows the free-coupon title, and a negative value yields
             * an empty string.
             */
            public String getDiscountStr() {
                if (discount == 0) {
                    return Utils.getApp().getString(R.string.store_coupon_free_title);
                } else if (discount > 0) {
                    // In China the fraction is shown times ten, e.g. 0.85 is formatted as 8.5.
                    // Elsewhere the percent off is shown, e.g. round((1 − 0.85) × 100) = 15.
                    if (RegionHelper.get().isChina()) {
                        return String.format(Utils.getApp().getString(R.string.store_off_hint_capital), RmStoreCommonUtils.formatPrice(discount * 10));
                    } else {
                        return String.format(Utils.getApp().getString(R.string.store_coupon_discount), String.valueOf(Math.round((1 - discount) * 100)));
                    }
                } else {
                    return "";
                }
            }

            /**
             * Codes 1 to 4 map to their own category strings; any other code gives an empty
             * string.
             */
            public String getApplyCategoryStr() {
                switch (applyCategory) {
                    case 1:
                        return Utils.getApp().getString(R.string.store_coupon_category_1);
                    case 2:
                        return Utils.getApp().getString(R.string.store_coupon_category_2);
                    case 3:
                        return Utils.getApp().getString(R.string.store_coupon_category_3);
                    case 4:
                        return Utils.getApp().getString(R.string.store_coupon_category_4);
                    default:
                        return "";
                }
            }

        }

    }
}
