/*
 * Holds a live room's basic details (stream ids, media URLs, schedule, status and flags) and
 * parcels them. The private view count changes only through setLookNum, which never lowers it, and
 * changeLookNum, which adds a delta. getLookNum clamps that count at zero. getPlayUrl picks one of
 * two pull addresses by pullUrlType, and getNoticeTimeStr turns planStartTime into a localized
 * start-time label.
 */
package com.rm.store.live.model.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.rm.base.util.TimeUtils;
import com.rm.base.util.Utils;
import com.rm.store.R;

import java.util.Calendar;
import java.util.TimeZone;

/**
 * description: 直播间基本信息
 */
public class LiveDetailEntity implements Parcelable {

    public static final Creator<LiveDetailEntity> CREATOR = new Creator<LiveDetailEntity>() {
        @Override
        public LiveDetailEntity createFromParcel(Parcel in) {
            return new LiveDetailEntity(in);
        }

        @Override
        public LiveDetailEntity[] newArray(int size) {
            return new LiveDetailEntity[size];
        }
    };
    // 直播id
    public String liveBaseId = "";
    // 视频流id
    public String streamId = "";
    // 标题
    public String title = "";
    // 介绍
    public String introduction = "";
    // 欢迎语
    public String welcomeWord = "";
    // 播放方式
    public int playMethod;
    // 拉流地址类型，2为第三方
    public int pullUrlType;
    // 拉流地址
    public String pullUrl = "";
    // 第三方拉流地址
    public String thirdPullUrl = "";
    // 录播回放地址
    public String videoPlayUrl = "";
    // 封面图
    public String coverImageUrl = "";
    // 预热视频
    public String teaserVideoUrl = "";
    // 直播间背景图
    public String roomBackgroundUrl = "";
    // 分享海报图
    public String sharePosterUrl = "";
    // 计划开始时间
    public long planStartTime;
    // 直播状态
    public int liveStatus;
    // 群组id
    public String groupId = "";
    // 是否已经预约
    public boolean isReserve;
    // 直播中的商品数量
    public int streamSkuCount;
    // 是否直播禁用
    public boolean isForbidden;
    // 是否支持秒杀
    public boolean isSupportSecKill;
    //    真实的浏览量
    private int lookNum;

    public LiveDetailEntity() {
    }

    /**
     * Reads must keep the same order and types as writeToParcel, including planStartTime as a long
     * and lookNum last.
     */
    public LiveDetailEntity(Parcel in) {
        liveBaseId = in.readString();
        streamId = in.readString();
        title = in.readString();
        introduction = in.readString();
        welcomeWord = in.readString();
        playMethod = in.readInt();
        pullUrlType = in.readInt();
        pullUrl = in.readString();
        thirdPullUrl = in.readString();
        videoPlayUrl = in.readString();
        coverImageUrl = in.readString();
        teaserVideoUrl = in.readString();
        roomBackgroundUrl = in.readString();
        sharePosterUrl = in.readString();
        planStartTime = in.readLong();
        liveStatus = in.readInt();
        groupId = in.readString();
        isReserve = in.readByte() != 0;
        streamSkuCount = in.readInt();
        isForbidden = in.readByte() != 0;
        isSupportSecKill = in.readByte() != 0;
        lookNum = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(liveBaseId);
        dest.writeString(streamId);
        dest.writeString(title);
        dest.writeString(introduction);
        dest.writeString(welcomeWord);
        dest.writeInt(playMethod);
        dest.writeInt(pullUrlType);
        dest.writeString(pullUrl);
        dest.writeString(thirdPullUrl);
        dest.writeString(videoPlayUrl);
        dest.writeString(coverImageUrl);
        dest.writeString(teaserVideoUrl);
        dest.writeString(roomBackgroundUrl);
        dest.writeString(sharePosterUrl);
        dest.writeLong(planStartTime);
        dest.writeInt(liveStatus);
        dest.writeString(groupId);
        dest.writeByte((byte) (isReserve ? 1 : 0));
        dest.writeInt(streamSkuCount);
        dest.writeByte((byte) (isForbidden ? 1 : 0));
        dest.writeByte((byte) (isSupportSecKill ? 1 : 0));
        dest.writeInt(lookNum);
    }

    /**
     * Ignores any value below the current count, so a smaller report cannot lower it. For example,
     * with lookNum 100, setLookNum(90) keeps 100 and setLookNum(120) stores 120.
     */
    public void setLookNum(int num) {
        if (num < lookNum) {
            return;
        }
        this.lookNum = num;
    }

    /**
     * Adds the delta with no floor check, so lookNum can drop below zero. With lookNum 3,
     * changeLookNum(-5) stores -2.
     */
    public void changeLookNum(int num) {
        this.lookNum += num;
    }

    /**
     * Returns 0 for a negative count but leaves the stored value negative. A later setLookNum(1)
     * is therefore accepted, because 1 > -2.
     */
    public int getLookNum() {
        return Math.max(lookNum, 0);
    }

    public String getPlayUrl() {
        // Type 2 selects thirdPullUrl, and any other value, including the default 0, uses pullUrl.
        if (pullUrlType == 2) {
            return thirdPullUrl;
        }
        return pullUrl;
    }

    public String getNoticeTimeStr() {
        // Fields are read in the fixed GMT+08:00 zone rather than the device zone, so the shown
        // clock time does not depend on the phone's setting.
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT+08:00"));
        calendar.setTimeInMillis(planStartTime);
        String month;
        String day;
        String hour;
        String min;
        // Calendar months start at 0, hence the +1. Each part is then zero-padded, so month 3,
        // hour 9 and minute 5 give 03, 09 and 05.
        int curMonth = calendar.get(Calendar.MONTH) + 1;
        if (curMonth < 10) {
            month = "0" + curMonth;
        } else {
            month = curMonth + "";
        }
        int curDay = calendar.get(Calendar.DATE);
        if (curDay < 10) {
            day = "0" + curDay;
        } else {
            day = curDay + "";
        }
        int curHour = calendar.get(Calendar.HOUR_OF_DAY);
        if (curHour < 10) {
            hour = "0" + curHour;
        } else {
            hour = curHour + "";
        }
        int curMin = calendar.get(Calendar.MINUTE);
        if (curMin < 10) {
            min = "0" + curMin;
        } else {
            min = curMin + "";
        }
        // Tomorrow is tested before today, and those two formats get only hour and minute. Only
        // the remaining case also uses month and day.
        if (TimeUtils.isTomorrow(planStartTime)) {
            return String.format(Utils.getApp().getResources().getString(R.string.store_live_begin_time_tomorrow_format),
                    hour, min);
        } else if (TimeUtils.isToday(planStartTime)) {
            return String.format(Utils.getApp().getResources().getString(R.string.store_live_begin_time_today_format),
                    hour, min);
        } else {
            return String.format(Utils.getApp().getResources().getString(R.string.store_live_begin_time_other_format),
                    month, day, hour, min);
        }
    }
}
