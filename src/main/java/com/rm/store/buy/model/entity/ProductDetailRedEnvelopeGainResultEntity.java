/*
 * Holds the reward gained from a red envelope, either a coupon or points, and builds the localized
 * text shown for it. getCouponText formats the amounts for the current region and picks a template
 * by prizeType. getCoinsText enlarges the leading number in the points text.
 */
package com.rm.store.buy.model.entity;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;

import com.rm.base.app.helper.RegionHelper;
import com.rm.base.util.SizeUtils;
import com.rm.base.util.Utils;
import com.rm.store.R;
import com.rm.store.common.other.RmStoreCommonUtils;
import com.rm.store.common.other.RmStoreRegionHelper;

public class ProductDetailRedEnvelopeGainResultEntity {

    // 优惠券名称(奖池名称)
    public String prizeName = "";

    // 优惠券ID
    public String prizeTplCode = "";

    // 优惠券名称
    public String prizeTplName = "";

    // 最小订单金额
    public float minOrderAmount;

    // 优惠金额
    public float couponAmount;

    // 券码折扣
    public float discount;

    // 红包券码奖品类型(4--满减券，5--抵用券，6--折扣券)
    public byte prizeType;

    // 券码适用商品类型
    public int applyCategory;

    /**
     * No comment in the source explains this field, and nothing in this class reads it.
     */
    public byte prizeCardType;

    // RM币信息
    public int integral;

    /**
     * 获取优惠券文案
     */
    public String getCouponText(Context context) {
        String couponTag = context.getString(R.string.store_product_detail_coupon_tag);
        String couponFullTag = context.getString(R.string.store_product_detail_coupon_full_tag);
        String couponOffTag = context.getString(R.string.store_off_hint_capital);
        String freeText = context.getString(R.string.store_coupon_free_title);
        String couponStr = "";
        String orderAmountStr = "";
        // In Indonesia both amounts use formatPriceK; every other region uses formatPrice.
        if (RegionHelper.get().isIndonesian()) {
            couponStr = RmStoreCommonUtils.formatPriceK(couponAmount);
            orderAmountStr = RmStoreCommonUtils.formatPriceK(minOrderAmount);
        } else {
            couponStr = RmStoreCommonUtils.formatPrice(couponAmount);
            orderAmountStr = RmStoreCommonUtils.formatPrice(minOrderAmount);
        }
        // For a type-4 coupon in China, the template receives the minimum order amount before the
        // coupon amount. Elsewhere the coupon amount comes first, and each amount is preceded by
        // the currency symbol.
        if (prizeType == 4) {
            if (RegionHelper.get().isChina()) {
                return String.format(couponFullTag,
                        RmStoreRegionHelper.getInstance().getCurrencySymbol(),
                        orderAmountStr,
                        RmStoreRegionHelper.getInstance().getCurrencySymbol(),
                        couponStr);

            } else {
                return String.format(couponFullTag,
                        RmStoreRegionHelper.getInstance().getCurrencySymbol(),
                        couponStr,
                        RmStoreRegionHelper.getInstance().getCurrencySymbol(),
                        orderAmountStr);
            }
        } else if (prizeType == 5) {
            return String.format(couponTag, RmStoreRegionHelper.getInstance().getCurrencySymbol(), couponStr);
        } else if (prizeType == 6) {
            // Type 6 follows the same discount rule as ProductCouponEntity: 0 shows the free text,
            // and in China 0.8 becomes 8. Elsewhere round((1 - 0.8) * 100) = 20 is placed in the
            // off template.
            if (discount == 0) {
                return freeText;
            } else if (discount > 0) {
                String discountHint;
                if (RegionHelper.get().isChina()) {
                    discountHint = RmStoreCommonUtils.formatPrice(discount * 10);
                } else {
                    discountHint = String.format(Utils.getApp().getString(R.string.store_coupon_discount), String.valueOf(Math.round((1 - discount) * 100)));
                }
                return String.format(couponOffTag, discountHint);
            }
            // A negative discount on a type-6 coupon produces an empty string.
            return "";
        }
        // Any other prizeType falls back to the same amount-only template as type 5.
        return String.format(couponTag, RmStoreRegionHelper.getInstance().getCurrencySymbol(), couponStr);
    }

    /**
     * 获取 积分文本
     */
    public SpannableString getCoinsText(Context context) {
        String text = String.format(context.getString(R.string.store_coins_num_format), String.valueOf(integral));
        SpannableString spannableString = new SpannableString(text);

        // The 44sp span covers as many leading characters as integral has digits, for example
        // three for 150. It therefore enlarges the number only when the format string places it
        // first.
        spannableString.setSpan(new AbsoluteSizeSpan(SizeUtils.sp2px(44f)), 0, String.valueOf(integral).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }
}
