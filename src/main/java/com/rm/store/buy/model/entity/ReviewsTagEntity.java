/*
 * Holds one review tag with its label, count, category and check flag, and formats the count for
 * display. Only summaryNum and labelName travel through the Parcel; labelId, summaryType,
 * labelType and check come back at their defaults.
 */
package com.rm.store.buy.model.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

public class ReviewsTagEntity implements Parcelable {
    public String labelId = "";
    public String labelName = "";
    public int summaryNum;

    /**
     * 功能满意度:1
     * 质量满意度:2
     * 商品标签:3
     */
    public int summaryType;

    /**
     * 标签类型
     */
    public int labelType;

    public boolean check;

    public ReviewsTagEntity() {

    }

    /**
     * 取得个数,如果大于99则为99+
     *
     * @return
     */
    public String getCount() {
        // Example: 0 gives "", 42 gives "42" and 150 gives "99+".
        return summaryNum <= 0 ? "" : (summaryNum > 99 ? "99+" : String.valueOf(summaryNum));
    }

    /**
     * 取得带有内容的标签和个数
     *
     * @return
     */
    public String getContentWithCount() {
        // An empty count means the bare label is shown with no number; otherwise the count
        // follows, as in "Battery 99+".
        String count = getCount();
        if (TextUtils.isEmpty(count)) {
            return labelName;
        } else {
            return labelName + " " + count;
        }
    }

    protected ReviewsTagEntity(Parcel in) {
        summaryNum = in.readInt();
        labelName = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(summaryNum);
        dest.writeString(labelName);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ReviewsTagEntity> CREATOR = new Creator<ReviewsTagEntity>() {
        @Override
        public ReviewsTagEntity createFromParcel(Parcel in) {
            return new ReviewsTagEntity(in);
        }

        @Override
        public ReviewsTagEntity[] newArray(int size) {
            return new ReviewsTagEntity[size];
        }
    };
}
