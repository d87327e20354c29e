/*
 * Holds one coupon prize as parsed from the page data and turns its type, scope and discount into
 * display strings using app string resources. Both getters read the fields on every call and cache
 * nothing.
 */
package com.rm.store.toybrick.model.entity;

import com.rm.base.app.helper.RegionHelper;
import com.rm.base.util.Utils;
import com.rm.store.R;
import com.rm.store.common.other.RmStoreCommonUtils;
import com.rm.store.common.other.RmStoreRegionHelper;
import com.rm.store.coupons.model.entity.CouponsCenterProductEntity;

import java.util.List;

/**
 * 通用的优惠券信息
 */
public class ToyBrickCommonCouponEntity {

    public String id;
    // 营销活动编码
    public String actCode;
    // 奖品配置编码
    public String configCode;
    // 优惠券的编码
    public String couponCode;
    // 奖品类型，4：满减
    public int prizeType;
    // 1-服务使用  2-部分商品  3-全场通用 4-商品使用
    public int applyCategory;
    public float couponAmount;
    // 折扣
    public float discount;
    // 商品列表
    public List<CouponsCenterProductEntity> productList;
    // 本奖品是否可领取
    public boolean canRedeem;
    // 所需积分
    public int integral;
    // prizeType=4时可用
    public float minOrderAmount;
    // 操作按钮
    public int prizeButton;
    // 货币符号
    public String currencySymbol;
    // 用户当前积分是否足够领取该奖品
    public boolean isIntegralEnough;
    // 奖品模板编码
    public String prizeTplCode = "";
    //奖品名称
    public String prizeTplName;

    private String mDaysStr;
    private String mDayStr;

    public long startTime;

    public long serverNowTime;

    // 使用范围 的 图标 和文字
    public ToyBrickCommonImageInfoEntity available_image;

    // 过期的 图标 和文字
    public ToyBrickCommonImageInfoEntity finished_image;

    // 马上用 图标 和文字
    public ToyBrickCommonImageInfoEntity to_use_image;

    // 位置
    public int insidePosition;

    /**
     * Coupons with prizeType 4 show the minimum order amount with the currency symbol from
     * RmStoreRegionHelper, not with the currencySymbol field. Other coupons map applyCategory 1 to
     * 4 to a scope label, and any other value gives an empty string.
     */
    public String getApplyCategoryStr() {
        if (prizeType == 4) {
            return String.format(Utils.getApp().getString(R.string.store_coupon_price_above), RmStoreRegionHelper.getInstance().getCurrencySymbol(), RmStoreCommonUtils.formatPrice(minOrderAmount));
        }

        // 使用范围，1-服务使用  2-部分商品  3-全场通用 4-商品使用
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
     * 0 means free; a positive discount is the fraction paid. In China it is shown in tenths, so
     * 0.85 formats as 8.5. Elsewhere it is shown as the percentage off, so 0.85 gives round(0.15 *
     * 100) = 15. Negative values give an empty string.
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
        } else {
            return "";
        }
    }
}
