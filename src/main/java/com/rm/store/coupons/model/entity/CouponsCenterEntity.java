/*
 * Holds one coupon as parsed from the list JSON, and every tab's list is parsed into this class.
 * Helpers turn the numeric category and discount into display text using the app's string
 * resources.
 */
package com.rm.store.coupons.model.entity;

import com.rm.base.app.helper.RegionHelper;
import com.rm.base.util.Utils;
import com.rm.store.R;
import com.rm.store.common.other.RmStoreCommonUtils;

import java.util.List;

public class CouponsCenterEntity {
    // 积分兑换活动编码
    public String actCode;
    // 优惠券活动名称
    public String prizeTplName;
    // 配置编码
    public String configCode;
    // 优惠券编码
    public String couponCode;
    // 兑换标识
    public boolean exchangeFlag;
    public String levelUrl;
    // 适用用户等级
    public int applyLevel;
    // 站点编码
    public String siteCode;
    // 是否可兑换
    public boolean canRedeem;
    // 适用商品
    public List<CouponsCenterProductEntity> productList;
    // 优惠券适用分类
    public int applyCategory;
    // 优惠券类型
    public int prizeType;
    // 优惠券模板编码
    public String prizeTplCode;
    // 优惠券货币符号
    public String currencySymbol;
    // 剩余可兑数量
    public int leftExchangedNum;
    // 优惠券领取状态
    public boolean receiveFlag;
    // 优惠券最小订单金额
    public float minOrderAmount;
    // 优惠券面值
    public float couponAmount;
    // 优惠券折扣值
    public float discount;
    // 积分需求值
    public int integral;

    // 积分兑换判断用户积分是否足够
    public boolean isIntegralEnough;

    // 获取优惠券适用分类文本
    public String getApplyCategoryStr() {
        // Categories 1 to 4 map to their string resources. Any other value, including an unset 0,
        // gives an empty string.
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

    public String getDiscountStr() {
        // A discount of exactly 0 is shown as the free title instead of a number.
        if (discount == 0) {
            return Utils.getApp().getString(R.string.store_coupon_free_title);
        }
        if (discount > 0) {
            // In China the discount is shown in tenths, so 0.85 becomes formatPrice(8.5).
            // Elsewhere the percent off is shown: 0.85 gives round(15.0) = 15 inside the
            // store_coupon_discount format.
            if (RegionHelper.get().isChina()) {
                return RmStoreCommonUtils.formatPrice(discount * 10);
            } else {
                return String.format(Utils.getApp().getString(R.string.store_coupon_discount), String.valueOf(Math.round((1.0f - discount) * 100)));
            }
        }
        // Negative discounts fall through to an empty string.
        return "";
    }

    // 是否是缺货中
    public boolean isEmptyStock(){
        // A leftExchangedNum of 0 or less counts as out of stock.
        return leftExchangedNum <= 0;
    }
}
