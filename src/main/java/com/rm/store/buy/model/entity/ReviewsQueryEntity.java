/*
 * Carries the filters for a reviews query: product and SKU ids, a query type, image and praise
 * flags, label ids and a paging offset. It is parceled so it can travel between Android
 * components, and the Parcel constructor must read fields in exactly the order writeToParcel
 * writes them.
 */
package com.rm.store.buy.model.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 描述：评论查询类
 */
public class ReviewsQueryEntity implements Parcelable {

    public String productId;
    public int queryType;
    public boolean withImages;
    public String skuId;
    public boolean withPraise;
    public String labelIds;
    public String offset;

    public ReviewsQueryEntity() {

    }

    protected ReviewsQueryEntity(Parcel in) {
        productId = in.readString();
        queryType = in.readInt();
        // Each boolean travels as one byte, 1 for true and 0 for false; any non-zero byte reads
        // back as true.
        withImages = in.readByte() != 0;
        skuId = in.readString();
        withPraise = in.readByte() != 0;
        labelIds = in.readString();
        // String fields may be null, and a null is kept as null through the parcel.
        offset = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(productId);
        dest.writeInt(queryType);
        dest.writeByte((byte) (withImages ? 1 : 0));
        dest.writeString(skuId);
        dest.writeByte((byte) (withPraise ? 1 : 0));
        dest.writeString(labelIds);
        dest.writeString(offset);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ReviewsQueryEntity> CREATOR = new Creator<ReviewsQueryEntity>() {
        @Override
        public ReviewsQueryEntity createFromParcel(Parcel in) {
            return new ReviewsQueryEntity(in);
        }

        @Override
        public ReviewsQueryEntity[] newArray(int size) {
            return new ReviewsQueryEntity[size];
        }
    };
}
