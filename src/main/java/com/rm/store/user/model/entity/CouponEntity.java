/*
 * Describes one coupon and lets it pass between Android components as a Parcelable. It extends
 * RecommendEntity, and its no-argument constructor sets the inherited adapterType to 2. Besides
 * the coupon data it carries UI flags such as isSelect and isShowInstructionContent, which are
 * written to the parcel like the rest. getDiscountStr and getApplyCategoryStr turn discount and
 * applyCategory into display text from app string resources.
 */
package com.rm.store.user.model.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.rm.base.app.helper.RegionHelper;
import com.rm.base.util.Utils;
import com.rm.store.R;
import com.rm.store.common.other.RmStoreCommonUtils;
import com.rm.store.common.widget.recommend.entity.RecommendEntity;

public class CouponEntity extends RecommendEntity implements Parcelable {
    public int id;

    public String uniqueNo = "";

    public String prizeCode = "";

    public int userId;

    public String actCode = "";

    public String siteCode = "";

    public String prizeTplCode = "";
    public String prizeTplName = "";

    public float couponAmount;

    public float minOrderAmount;

    public long validStartTime;

    public long validEndTime;

    public String couponRemark = "";

    public long obtainTime;

    public long useTime;

    public int couponStatus;

    /**
     * 适用类型
     */
    public String applyTo = "";

    /**
     * 可用的活动类型
     */
    public int applyCategory;

    /**
     * 此优惠券是否为单品单用的优惠券
     */
    public boolean onlyOne;

    public int spuId;

    /**
     * 优惠券类型
     */
    public int prizeType;

    /**
     * 货币符号
     */
    public String currencySymbol = "";

    // 是否选中
    public boolean isSelect = false;

    // 优惠券列表是否显示使用说明内容
    public boolean isShowInstructionContent = false;

    public String promoCode = "";

    // 折扣
    public float discount;

    // 是否禁用活动
    public boolean isDisableEvent = false;

    // 是否不适用预付优惠
    public boolean isDisablePrepaidOffer = false;

    // 是否不适用银行优惠
    public boolean isDisableBankOffer = false;

    // 是否即将过期
    public boolean isExpireSoon = false;

    /**
     * Sets the inherited adapterType to 2 for every coupon built this way.
     */
    public CouponEntity() {
        adapterType = 2;
    }

    /**
     * Reads fields in the exact order writeToParcel writes them. Each boolean comes back from a
     * byte, and any non-zero value means true. A new field must be added at the same place in both
     * methods.
     */
    protected CouponEntity(Parcel in) {
        id = in.readInt();
        uniqueNo = in.readString();
        prizeCode = in.readString();
        userId = in.readInt();
        actCode = in.readString();
        siteCode = in.readString();
        prizeTplCode = in.readString();
        prizeTplName = in.readString();
        couponAmount = in.readFloat();
        minOrderAmount = in.readFloat();
        validStartTime = in.readLong();
        validEndTime = in.readLong();
        couponRemark = in.readString();
        obtainTime = in.readLong();
        useTime = in.readLong();
        couponStatus = in.readInt();
        applyTo = in.readString();
        applyCategory = in.readInt();
        onlyOne = in.readByte() != 0;
        spuId = in.readInt();
        prizeType = in.readInt();
        currencySymbol = in.readString();
        isSelect = in.readByte() != 0;
        isShowInstructionContent = in.readByte() != 0;
        promoCode = in.readString();
        discount = in.readFloat();
        isDisableEvent = in.readByte() != 0;
        isDisablePrepaidOffer = in.readByte() != 0;
        isDisableBankOffer = in.readByte() != 0;
        isExpireSoon = in.readByte() != 0;
    }

    /**
     * Parcelable requires this static CREATOR. newArray returns an array of null slots.
     */
    public static final Creator<CouponEntity> CREATOR = new Creator<CouponEntity>() {
        @Override
        public CouponEntity createFromParcel(Parcel in) {
            return new CouponEntity(in);
        }

        @Override
        public CouponEntity[] newArray(int size) {
            return new CouponEntity[size];
        }
    };

    /**
     * 判断优惠券的折扣
     */
    public String getDiscountStr() {
        // discount is compared exactly with 0, so only a stored 0 shows the free title.
        if (discount == 0) {
            return Utils.getApp().getString(R.string.store_coupon_free_title);
        }
        // In China the value is multiplied by 10 and formatted as a price, so 0.85 becomes 8.5
        // before formatPrice. Elsewhere the percentage off is rounded to a whole number: 0.85
        // gives (1 - 0.85) * 100, about 15, which round makes 15 and which fills the
        // store_coupon_discount format.
        if (discount > 0) {
            if (RegionHelper.get().isChina()) {
                return RmStoreCommonUtils.formatPrice(discount * 10);
            } else {
                return String.format(Utils.getApp().getString(R.string.store_coupon_discount),
                        String.valueOf(Math.round((1 - discount) * 100)));
            }
        }
        // A negative discount reaches this line and yields an empty string.
        return "";
    }

    /**
     * 判断优惠券的可用于哪种价格类型
     */
    public String getApplyCategoryStr() {
        // Values 1 to 4 each map to their own string resource. 0 and any other value, negative or
        // above 4, give an empty string.
        switch (applyCategory) {
            case 0:
            default:
                return "";
            case 1:
                return Utils.getApp().getString(R.string.store_coupon_category_1);
            case 2:
                return Utils.getApp().getString(R.string.store_coupon_category_2);
            case 3:
                return Utils.getApp().getString(R.string.store_coupon_category_3);
            case 4:
                return Utils.getApp().getString(R.string.store_coupon_category_4);
        }
    }

    /**
     * Each boolean is written as byte 1 or 0, and the order here must stay the same as the reads
     * in the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(uniqueNo);
        dest.writeString(prizeCode);
        dest.writeInt(userId);
        dest.writeString(actCode);
        dest.writeString(siteCode);
        dest.writeString(prizeTplCode);
        dest.writeString(prizeTplName);
        dest.writeFloat(couponAmount);
        dest.writeFloat(minOrderAmount);
        dest.writeLong(validStartTime);
        dest.writeLong(validEndTime);
        dest.writeString(couponRemark);
        dest.writeLong(obtainTime);
        dest.writeLong(useTime);
        dest.writeInt(couponStatus);
        dest.writeString(applyTo);
        dest.writeInt(applyCategory);
        dest.writeByte((byte) (onlyOne ? 1 : 0));
        dest.writeInt(spuId);
        dest.writeInt(prizeType);
        dest.writeString(currencySymbol);
        dest.writeByte((byte) (isSelect ? 1 : 0));
        dest.writeByte((byte) (isShowInstructionContent ? 1 : 0));
        dest.writeString(promoCode);
        dest.writeFloat(discount);
        dest.writeByte((byte) (isDisableEvent ? 1 : 0));
        dest.writeByte((byte) (isDisablePrepaidOffer ? 1 : 0));
        dest.writeByte((byte) (isDisableBankOffer ? 1 : 0));
        dest.writeByte((byte) (isExpireSoon ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
