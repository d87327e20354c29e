/*
 * Holds one product review with its author, score, text, images, product and order data, and
 * passes it between Android components as a Parcelable. Two image sources are split lazily on ';'.
 * reviewUrlsCompress feeds getUrls as plain strings, and reviewUrls feeds getCycleEntities as
 * image entries; each list is cached after its first call. getColorName derives a display colour
 * from color in the same lazy way. The Parcel constructor and writeToParcel must list the same
 * fields in the same order. The caches are parceled too, so a restored instance returns them
 * without splitting again.
 */
package com.rm.store.buy.model.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.rm.base.widget.cycleview.CycleEntity;

import java.util.ArrayList;

public class ReviewsEntity implements Parcelable {
    public String id = "";
    public String reviewsNo = "";
    public int likeNum;
    public String avatar = "";
    public String userName = "";
    public long reviewTime;
    public float score;
    public String content = "";
    public String reviewUrls = "";
    public String reviewUrlsCompress = "";
    public String productName = "";
    public String skuSpec = "";
    public String color = "";
    public boolean isLike;
    public String replyNum = "";
    public ReviewsReplyEntity replyInfo;
    public float nowPrice;
    public float originPrice;
    public long orderTime;
    public boolean isReviewed;
    public boolean isOrderScored;
    public ArrayList<ReviewsTagEntity> reviewsLabelDtoList;
    /**
     * Cache for getUrls; null until it is first built or restored from a Parcel.
     */
    private ArrayList<String> mUrls;
    public ArrayList<CycleEntity> mCycleEntities;
    public String orderNo = "";
    public String productId = "";
    public String skuId = "";
    public String skuName = "";
    public String skuImageUrl = "";
    public String colorName = "";
    public String visitorNum = "0";
    public String shortDesc = "";
    public String firstOverviewUrl = "";
    private boolean mShowMore = true;

    public ReviewsEntity() {

    }

    /**
     * Null when reviewUrlsCompress is empty. Otherwise the list is built once from the non-empty
     * segments; for example, "s1.jpg;;s2.jpg" gives [s1.jpg, s2.jpg]. Later changes to
     * reviewUrlsCompress are not seen once the list exists.
     */
    public ArrayList<String> getUrls() {
        if (TextUtils.isEmpty(reviewUrlsCompress)) {
            return null;
        }
        if (mUrls == null) {
            mUrls = new ArrayList<>();
            if (reviewUrlsCompress.contains(";")) {
                String[] imageUrlArray = reviewUrlsCompress.split(";");
                // Only a string made purely of ';' splits to nothing. Null is returned, but the
                // empty list stays cached for later calls.
                if (imageUrlArray == null || imageUrlArray.length == 0) {
                    return null;
                }

                for (String image : imageUrlArray) {
                    if (!TextUtils.isEmpty(image)) {
                        mUrls.add(image);
                    }
                }
            } else {
                mUrls.add(reviewUrlsCompress);
            }
        }
        return mUrls;
    }

    /**
     * Uses the same splitting as getUrls, applied to reviewUrls, with each segment wrapped in a
     * CycleEntity.
     */
    public ArrayList<CycleEntity> getCycleEntities() {
        if (TextUtils.isEmpty(reviewUrls)) {
            return null;
        }
        if (mCycleEntities == null) {
            mCycleEntities = new ArrayList<>();
            if (reviewUrls.contains(";")) {
                String[] imageUrlArray = reviewUrls.split(";");
                if (imageUrlArray == null || imageUrlArray.length == 0) {
                    return null;
                }

                for (String image : imageUrlArray) {
                    if (!TextUtils.isEmpty(image)) {
                        CycleEntity entity = new CycleEntity();
                        entity.image = image;
                        mCycleEntities.add(entity);
                    }
                }
            } else {
                CycleEntity entity = new CycleEntity();
                entity.image = reviewUrls;
                mCycleEntities.add(entity);
            }
        }
        return mCycleEntities;
    }

    /**
     * 取得以|分割的多个颜色中的第一个
     *
     * @return
     */
    public String getColorName() {
        // Computed only while colorName is empty. split takes a regex, so the pipe is escaped.
        // "Red|Blue" gives "Red", and "|" splits to an empty array and gives "". An empty color
        // yields "", which is recomputed on every call.
        if (TextUtils.isEmpty(colorName)) {
            String[] colorArray = color.split("\\|");
            if (colorArray.length == 0) {
                colorName = "";
            } else if (colorArray.length == 1) {
                colorName = colorArray[0];
            } else {
                colorName = colorArray[0];
            }
        }
        return colorName;
    }


    /**
     * replyInfo, originPrice, orderTime, isReviewed, isOrderScored, orderNo, productId, skuId,
     * skuName, skuImageUrl and visitorNum are not in the parcel, so they keep their defaults after
     * a restore.
     */
    protected ReviewsEntity(Parcel in) {
        id = in.readString();
        reviewsNo = in.readString();
        likeNum = in.readInt();
        avatar = in.readString();
        userName = in.readString();
        reviewTime = in.readLong();
        score = in.readFloat();
        content = in.readString();
        reviewUrls = in.readString();
        reviewUrlsCompress = in.readString();
        productName = in.readString();
        skuSpec = in.readString();
        color = in.readString();
        isLike = in.readByte() != 0;
        replyNum = in.readString();
        nowPrice = in.readFloat();
        // ReviewsTagEntity parcels only summaryNum and labelName, so restored tags have default
        // values in their other fields.
        reviewsLabelDtoList = in.createTypedArrayList(ReviewsTagEntity.CREATOR);
        mUrls = in.createStringArrayList();
        mCycleEntities = in.createTypedArrayList(CycleEntity.CREATOR);
        colorName = in.readString();
        mShowMore = in.readByte() != 0;
        shortDesc = in.readString();
        firstOverviewUrl = in.readString();
    }

    /**
     * 是否显示查看更多
     *
     * @return
     */
    public boolean isShowMore() {
        return mShowMore;
    }

    public void setShowMore(boolean showMore) {
        mShowMore = showMore;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(reviewsNo);
        dest.writeInt(likeNum);
        dest.writeString(avatar);
        dest.writeString(userName);
        dest.writeLong(reviewTime);
        dest.writeFloat(score);
        dest.writeString(content);
        dest.writeString(reviewUrls);
        dest.writeString(reviewUrlsCompress);
        dest.writeString(productName);
        dest.writeString(skuSpec);
        dest.writeString(color);
        // Android's Parcel stores a byte in a full int slot, so readByte in the constructor reads
        // this int back as 0 or 1.
        dest.writeInt((byte) (isLike ? 1 : 0));
        dest.writeString(replyNum);
        dest.writeFloat(nowPrice);
        dest.writeTypedList(reviewsLabelDtoList);
        dest.writeStringList(mUrls);
        dest.writeTypedList(mCycleEntities);
        dest.writeString(colorName);
        dest.writeByte((byte) (mShowMore ? 1 : 0));
        dest.writeString(shortDesc);
        dest.writeString(firstOverviewUrl);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ReviewsEntity> CREATOR = new Creator<ReviewsEntity>() {
        @Override
        public ReviewsEntity createFromParcel(Parcel in) {
            return new ReviewsEntity(in);
        }

        @Override
        public ReviewsEntity[] newArray(int size) {
            return new ReviewsEntity[size];
        }
    };
}
