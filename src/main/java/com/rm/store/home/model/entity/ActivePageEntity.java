/*
 * Holds a campaign pop-up for the home page: its identity, image, jump target, time window,
 * immersive and pop flags, and the coupon templates it offers. getHopType turns the textual jump
 * type into a numeric code string. Each PrizeTplBean maps its applicability code to a localized
 * label through the application's string resources.
 */
package com.rm.store.home.model.entity;

import com.rm.base.util.Utils;
import com.rm.store.R;
import com.rm.store.common.entity.RmStoreCommonJumpEntity;

import java.util.List;

/**
 * Describe: 活动实体
 */
public class ActivePageEntity extends RmStoreCommonJumpEntity {

    public String actType = "";// 弹窗type名称

    public String actCode = "";// 弹窗编码

    public String actName = "";// 弹窗名称

    public String imageUrl = "";// 弹窗链接

    public String prizeTplColor = "";// 优惠券字体颜色

    public String hopType = "";// 链接跳转方式 H5：H5页面跳转 SPU_ID:商品ID跳转

    public String hopVal = "";// 跳转值根据hopType(跳转类型)判断里面是什么值

    public boolean isImmersive = false;// 是否沉浸模式

    public boolean isPop;//是否需要弹窗展示

    public List<PrizeTplBean> prizeTplList;// 优惠券

    public long actStartTime;// 活动开始时间

    public long actEndTime;// 活动结束时间


    /**
     * Coupon template attached to the campaign; getApplyCategoryStr is its only derived value, the
     * other fields are plain data.
     */
    public static class PrizeTplBean {

        public String prizeTplCode = "";// 模板code

        public String prizeTplName = "";// 模板名字

        public int prizeType;// 优惠券类型 : 1满减优惠券、2 满折优惠券 、 3 现金优惠券

        public float maxCouponAmount;// 优惠价格

        public float discount;// 优惠幅度 10:无折扣，9.5，9折 9.0:9折

        public float minOrderAmount;// 满多少使用

        public float couponAmount;// 倍减多少

        public int applyCategory;// 优惠券适用类型，0：全场通用; 1:指定商品使用; 2:指定商品排除使用; 3:指定品类使用; 4:指定品类排除使用; 可空，默认: 0

        public int onlySpuId;// 只适用某个商品使用

        public long createTime;

        public long updateTime;

        public long validStartTime;// 优惠开始时间

        public long validEndTime;// 优惠价结束时间

        /**
         * Codes 1 to 4 read a string resource through the application context from Utils.getApp();
         * code 0 and any unknown code give an empty string, so a caller can show nothing for them.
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

    /**
     * Maps hopType to a code string: "H5" gives "1", "SPU_ID" gives "3", and any other value,
     * including the empty default, gives "2".
     */
    public String getHopType() {
        switch (hopType) {
            case "H5":
                return "1";
            case "SPU_ID":
                return "3";
        }
        return "2";
    }

}
