/*
 * Carries the deposit-balance check amounts and identifiers between Android components as a
 * Parcelable. writeToParcel writes three floats, one int and three strings in a fixed sequence.
 * The Parcel constructor, reached through CREATOR, reads them back in that same sequence.
 */
package com.rm.store.buy.model.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * @desc 校验定金余额
 */
public class BalanceCheckEntity implements Parcelable {

    public float    depositAmount;
    public float    depositExpandAmount; //定金扩充额
    public float    depositDiscountAmount; // 折扣扣减金额
    public int      blindProductId; //换购商品ID
    public String   realmeCode = "";
    public String   blindNo = "";
    public String   orderNo = "";

    public BalanceCheckEntity() {

    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them; adding, removing or
     * reordering a field on one side but not the other shifts every later value.
     */
    protected BalanceCheckEntity(Parcel in) {
        depositAmount = in.readFloat();
        depositExpandAmount = in.readFloat();
        depositDiscountAmount = in.readFloat();
        blindProductId = in.readInt();
        realmeCode = in.readString();
        blindNo = in.readString();
        orderNo = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeFloat(depositAmount);
        dest.writeFloat(depositExpandAmount);
        dest.writeFloat(depositDiscountAmount);
        dest.writeInt(blindProductId);
        dest.writeString(realmeCode);
        dest.writeString(blindNo);
        dest.writeString(orderNo);
    }

    @Override
    public int describeContents() {
        // Reports no special contents such as file descriptors, since only numbers and strings are
        // written.
        return 0;
    }

    public static final Creator<BalanceCheckEntity> CREATOR = new Creator<BalanceCheckEntity>() {
        @Override
        public BalanceCheckEntity createFromParcel(Parcel in) {
            return new BalanceCheckEntity(in);
        }

        @Override
        public BalanceCheckEntity[] newArray(int size) {
            return new BalanceCheckEntity[size];
        }
    };

}
