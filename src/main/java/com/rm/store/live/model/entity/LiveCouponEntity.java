/*
 * Holds a live-room coupon and turns its discount rate into display text.
 */
package com.rm.store.live.model.entity;

import com.rm.base.app.helper.RegionHelper;
import com.rm.base.util.Utils;
import com.rm.store.R;
import com.rm.store.common.other.RmStoreCommonUtils;

/**
 * description: 直播优惠券
 */
public class LiveCouponEntity {

    public float discount;

    public String maxAwardNum;

    public float minOrderAmount;

    // 优惠券金额
    public float couponAmount;

    public String prizeBatchNo;

    public String prizeTplCode;

    public String prizeTplName;

    public Byte prizeType;

    /**
     * A discount of zero shows the free-coupon title, and a negative one gives an empty string. A
     * positive rate such as 0.85 becomes formatPrice(8.5) in the China region. Elsewhere the
     * percentage off, round((1 - 0.85) * 100) = 15, is put into the discount string.
     */
    public String getDiscountStr() {
        if (discount == 0) {
            return Utils.getApp().getString(R.string.store_coupon_free_title);
        }
        if (discount > 0) {
            if (RegionHelper.get().isChina()) {
                return RmStoreCommonUtils.formatPrice(discount * 10);
            } else {
                return String.format(Utils.getApp().getString(R.string.store_coupon_discount), String.valueOf(Math.round((1 - discount) * 100)));
            }
        }
        return "";
    }
}
