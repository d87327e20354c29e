/*
 * Describes a product coupon, including its amounts, validity, claim limits and category. It turns
 * the category code and the discount rate into localized display strings, using resources fetched
 * from the application context.
 */
package com.rm.store.buy.model.entity;

import com.rm.base.app.helper.RegionHelper;
import com.rm.base.util.Utils;
import com.rm.store.R;
import com.rm.store.common.other.RmStoreCommonUtils;

public class ProductCouponEntity {
    // 优惠券ID
    public String configCode = "";
    // 奖池代码
    public String prizeTplCode = "";
    // 类型
    public int prizeType;
    // 奖池名称
    public String prizeTplName = "";
    // 优惠券关联活动
    public String actCode = "";
    // 优惠券金额
    public float couponAmount;
    // 是否已领取
    public boolean isGained;
    // 有效期类型
    public int validType;
    // 优惠券对应有效期的长度（单位:天）
    public int validDays;
    // 有效期开始时间
    public long validStartTime;
    // 有效期结束时间
    public long validEndTime;
    // 最小订单金额
    public float minOrderAmount;
    // 备注
    public String couponRemark = "";
    // 领取上限
    public int maxGainNum;
    // 已领取数量
    public int gainedNum;
    // 适用品类
    public int applyCategory;
    // 生效品类映射
    public String applyTo = "";

    // 优惠券折扣
    // 免费时的值为0
    public float discount;

    // 优惠金额
    public float discountAmount;

    /**
     * UI state that starts false, so instruction text starts hidden.
     */
    public boolean isShowInstructionContent = false;

    /**
     * 券码适用范围
     */
    public String getApplyCategoryStr() {
        // Category codes 1 to 4 map to their own string resources; any other code yields an empty
        // string.
        switch (applyCategory) {
            case 1:
                return Utils.getApp().getString(R.string.store_coupon_category_1);
            case 2:
                return Utils.getApp().getString(R.string.store_coupon_category_2);
            case 3:
                return Utils.getApp().getString(R.string.store_coupon_category_3);
            case 4:
                return Utils.getApp().getString(R.string.store_coupon_category_4);
        }
        return "";
    }

    public String getDiscountStr() {
        // A discount of exactly 0 means a free coupon.
        if (discount == 0) {
            return Utils.getApp().getString(R.string.store_coupon_free_title);
        } else if(discount > 0 ){
            // In China the rate is shown multiplied by ten; for example, 0.8 is formatted from
            // 8.0. Other regions show the percentage off: round((1 - 0.8) * 100) = 20.
            if(RegionHelper.get().isChina()){
                return RmStoreCommonUtils.formatPrice(discount * 10);
            }
            return String.format(Utils.getApp().getString(R.string.store_coupon_discount), String.valueOf(Math.round((1 - discount) * 100)));
        }
        // A negative discount produces no text.
        return "";
    }
}
