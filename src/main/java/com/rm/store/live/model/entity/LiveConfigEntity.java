/*
 * Carries the live room's host profile, feature switches, like-effect image list and comment
 * limit, and parcels all of them. getLikeAtmosphereUrls splits the comma-separated
 * likeAtmosphereUrls once and keeps the result in localLikeAtmosphereUrls. That cache is also
 * written to and read from the parcel, so a copy rebuilt from a parcel returns the already split
 * array instead of splitting again.
 */
package com.rm.store.live.model.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

/**
 * description: 直播间配置
 */
public class LiveConfigEntity implements Parcelable {

    public static final Creator<LiveConfigEntity> CREATOR = new Creator<LiveConfigEntity>() {
        @Override
        public LiveConfigEntity createFromParcel(Parcel in) {
            return new LiveConfigEntity(in);
        }

        @Override
        public LiveConfigEntity[] newArray(int size) {
            return new LiveConfigEntity[size];
        }
    };
    // 主播头像
    public String avatarUrl = "";
    // 主播昵称
    public String name = "";
    // 评论
    public boolean inProcessComment = true;
    // 点赞
    public boolean inProcessLike = true;
    // 购物车
    public boolean inProcessProductBag = true;
    // 分享
    public boolean inProcessShare = true;
    // 商品列表弹球
    public boolean inProcessDetailBall = true;
    // 禁止评论提示
    public boolean notStartComment = true;
    // 禁止点赞提示
    public boolean notStartLike = true;
    // 禁止点击购物车按钮提示
    public boolean notStartProductBag = true;
    // 禁止分享提示
    public boolean notStartShare = true;
    // 发出的心动图片地址链接，多个用逗号隔开
    public String likeAtmosphereUrls = "";
    // 发布评论最大值
    public int maxCommentCount;
    /**
     * Cache for getLikeAtmosphereUrls, where null means not yet computed. Once set it is returned
     * as is, so later changes to likeAtmosphereUrls do not show up.
     */
    private String[] localLikeAtmosphereUrls;

    public LiveConfigEntity() {
    }

    /**
     * Read order must mirror writeToParcel field for field. The nine flags are single bytes, and
     * any non-zero byte reads as true.
     */
    protected LiveConfigEntity(Parcel in) {
        avatarUrl = in.readString();
        name = in.readString();
        inProcessComment = in.readByte() != 0;
        inProcessLike = in.readByte() != 0;
        inProcessProductBag = in.readByte() != 0;
        inProcessShare = in.readByte() != 0;
        inProcessDetailBall = in.readByte() != 0;
        notStartComment = in.readByte() != 0;
        notStartLike = in.readByte() != 0;
        notStartProductBag = in.readByte() != 0;
        notStartShare = in.readByte() != 0;
        likeAtmosphereUrls = in.readString();
        maxCommentCount = in.readInt();
        // A null cache written with writeStringArray comes back as null here, so the lazy split
        // still runs on the restored copy.
        localLikeAtmosphereUrls = in.createStringArray();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(avatarUrl);
        dest.writeString(name);
        dest.writeByte((byte) (inProcessComment ? 1 : 0));
        dest.writeByte((byte) (inProcessLike ? 1 : 0));
        dest.writeByte((byte) (inProcessProductBag ? 1 : 0));
        dest.writeByte((byte) (inProcessShare ? 1 : 0));
        dest.writeByte((byte) (inProcessDetailBall ? 1 : 0));
        dest.writeByte((byte) (notStartComment ? 1 : 0));
        dest.writeByte((byte) (notStartLike ? 1 : 0));
        dest.writeByte((byte) (notStartProductBag ? 1 : 0));
        dest.writeByte((byte) (notStartShare ? 1 : 0));
        dest.writeString(likeAtmosphereUrls);
        dest.writeInt(maxCommentCount);
        dest.writeStringArray(localLikeAtmosphereUrls);
    }

    // 处理点赞氛围图地址
    public String[] getLikeAtmosphereUrls() {
        if (localLikeAtmosphereUrls != null) {
            return localLikeAtmosphereUrls;
        }
        // Null or empty input caches an empty array rather than null. The next call then returns
        // at once, and callers can iterate the result without a null check.
        if (TextUtils.isEmpty(likeAtmosphereUrls)) {
            localLikeAtmosphereUrls = new String[]{};
        } else {
            // Input with no comma gives a single entry, and comma-separated input gives one entry
            // per part. For example "a.png,b.png" gives two entries, and "a.png," gives just
            // "a.png" because String.split drops trailing empty strings.
            localLikeAtmosphereUrls = likeAtmosphereUrls.split(",");
            if (localLikeAtmosphereUrls == null) {
                localLikeAtmosphereUrls = new String[]{};
            }
        }
        return localLikeAtmosphereUrls;
    }
}
