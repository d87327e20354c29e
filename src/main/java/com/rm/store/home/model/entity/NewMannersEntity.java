/*
 * A new-user gift package: activity code, login and pop flags, and its coupon templates. Each
 * template maps its applicability code to a localized label through the application's string
 * resources.
 */
package com.rm.store.home.model.entity;

import com.rm.base.util.Utils;
import com.rm.store.R;

import java.util.List;

/**
 * 新手礼包
 */
public class NewMannersEntity {

    public String actCode;

    public boolean isLogin;

    public boolean isPop;

    public List<PrizeTplListBean> prizeTplList;


    /**
     * Coupon template in the package; unlike the campaign pop-up template, it carries siteCode and
     * couponRemark and has no discount field.
     */
    public static class PrizeTplListBean {

        public String siteCode = "";

        public String prizeTplCode = "";// 模板code

        public String prizeTplName = "";// 模板名字

        public int prizeType;// 优惠券类型 : 1满减优惠券、2 满折优惠券 、 3 现金优惠券

        public float maxCouponAmount;// 优惠金额

        public float minOrderAmount;// 满多少可以使用

        public float couponAmount;// 倍减多少

        public int applyCategory;// 优惠券适用类型，0：全场通用; 1:指定商品使用; 2:指定商品排除使用; 3:指定品类使用; 4:指定品类排除使用; 可空，默认: 0

        public int onlySpuId;// 只适用某个商品使用

        public String couponRemark = "";// 优惠券描述

        public long createTime;  //创建时间

        public long updateTime ;// 修改时间

        public long validStartTime ;// 优惠开始时间

        public long validEndTime;// 优惠价结束时间

        /**
         * Codes 1 to 4 load string resources store_coupon_category_1 to _4 through Utils.getApp();
         * 0 and any other code give an empty string.
         */
        public String getApplyCategoryStr() {
            switch (applyCategory) {
                case 0:
                    return "";
                case 1:
                    return Utils.getApp().getString(R.string.store_coupon_category_1);
                case 2:
                    return Utils.getApp().getString(R.string.store_coupon_category_2);
                case 3:
                    return Utils.getApp().getString(R.string.store_coupon_category_3);
                case 4:
                    return Utils.getApp().getString(R.string.store_coupon_category_4);
                default:
            }
            return "";
        }

    }
}
