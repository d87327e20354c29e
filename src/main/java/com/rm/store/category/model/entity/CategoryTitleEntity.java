/*
 * A Parcelable holder for one category tab title and its selected flag, so tab lists can travel in
 * a Bundle or Intent.
 */
package com.rm.store.category.model.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * <p>标题和导航实体类</p>
 **/
public class CategoryTitleEntity implements Parcelable{

    public static final Creator<CategoryTitleEntity> CREATOR = new Creator<CategoryTitleEntity>() {
        @Override
        public CategoryTitleEntity createFromParcel(Parcel in) {
            return new CategoryTitleEntity(in);
        }

        @Override
        public CategoryTitleEntity[] newArray(int size) {
            return new CategoryTitleEntity[size];
        }
    };

    public String title="";
    public boolean isSelect;

    public CategoryTitleEntity(){}

    /**
     * Reads in the same order writeToParcel writes, title then one byte where any nonzero value
     * means selected; both sides must change together.
     */
    protected CategoryTitleEntity(Parcel in) {
        title = in.readString();
        isSelect = in.readByte() != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeByte((byte) (isSelect ? 1 : 0));
    }
}
