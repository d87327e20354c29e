/*
 * Holds one gift coupon from the membership centre, as plain public fields, and turns two of its
 * coded values into display text. Both helpers read localized strings through the application
 * context from Utils.getApp(). The discount text also depends on the region reported by
 * RegionHelper.
 */
package com.rm.store.membership.model.entity;

import com.rm.base.app.helper.RegionHelper;
import com.rm.base.util.Utils;
import com.rm.store.R;
import com.rm.store.common.other.RmStoreCommonUtils;

import java.util.List;

/**
 * 会员中心礼品券
 */
public class MembershipGiftCouponEntity {
    /**
     * 券活动id
     */
    public String actId;

    /**
     * 券Code
     */
    public String couponCode;

    /**
     * 券活动code
     */
    public String actCode;

    /**
     * 券模版code
     */
    public String prizeTplCode;

    /**
     * 券类型
     */
    public int prizeType;

    /**
     * 适用范围
     */
    public int applyCategory;

    /**
     * 适用门店编号
     */
    public String siteCode;

    /**
     * 券额
     */
    public float couponAmount;

    /**
     * 折扣率
     */
    public float discount;

    /**
     * 券模版名称
     */
    public String prizeTplName;

    /**
     * 货币符号
     */
    public String currencySymbol;

    /**
     * 满多少可抵扣
     */
    public float minOrderAmount;

    /**
     * 兑换券所需积分数量
     */
    public int integral;

    /**
     * 故事图
     */
    public String levelUrl;

    /**
     * 兑换限制
     */
    public int applyLevel;

    /**
     * 适用商品列表
     */
    public List<MembershipGiftCouponProductEntity> productList;

    /**
     * 剩余可兑数量
     */
    public int leftExchangedNum;

    /**
     * 兑券开关
     */
    public boolean exchangeFlag;

    /**
     * 当前等级是否可兑换
     */
    public boolean canRedeem;

    /**
     * 积分是否足够
     */
    public boolean isIntegralEnough;

    /**
     * Maps applyCategory codes 1 to 4 to their localized category labels; any other code,
     * including the default 0, yields an empty string rather than null.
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

    /**
     * A discount of exactly 0 shows the free title. In China a positive rate is multiplied by ten
     * before price formatting, so 0.85 is formatted as 8.5. Elsewhere the percentage off is shown
     * instead: round((1 - 0.85) * 100) gives 15, which fills the format string. Negative rates
     * return an empty string.
     */
    public String getDiscountStr() {
        if (discount == 0) {
            return Utils.getApp().getString(R.string.store_coupon_free_title);
        } else if (discount > 0) {
            if (RegionHelper.get().isChina()) {
                return RmStoreCommonUtils.formatPrice(discount * 10);
            } else {
                return String.format(Utils.getApp().getString(R.string.store_coupon_discount), String.valueOf(Math.round((1 - discount) * 100)));
            }
        }
        return "";
    }
}
