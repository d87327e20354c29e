/*
 * Describes a crowdfunding activity for a product: its schedule, prices, progress, support counts,
 * draw state and winners. Its helpers build display text for the remaining time, for a countdown
 * with a line break after the day unit, and for the start date split onto two lines. The current
 * time comes from TimeManager.
 */
package com.rm.store.buy.model.entity;

import android.content.Context;
import android.text.TextUtils;

import com.rm.store.R;
import com.rm.store.common.other.RmStoreCommonUtils;
import com.rm.store.common.other.TimeManager;

import java.util.List;

public class ProductDetailCrowdfundingEntity {

    /**
     * 众筹活动CODE
     */
    public String actCode = "";

    /**
     * 活动名字
     */
    public String actName = "";

    /**
     * 活动状态
     */
    public int actStatus;

    /**
     * 活动开始时间
     */
    public long startTime;

    /**
     * 发货时间
     */
    public long shipEndTime;

    /**
     * 活动结束时间
     */
    public long endTime;

    /**
     * 商品ID
     */
    public String productId = "";

    /**
     * 商品名称
     */
    public String productName = "";

    /**
     * 活动商品SkuId
     */
    public String displaySkuId = "";

    /**
     * 活动商品skuName
     */
    public String displaySkuName = "";

    /**
     * 活动商品展示链接
     */
    public String productUrl = "";

    /**
     * 活动商品展示价格
     */
    public float actPrice;

    /**
     * 活动商品原价
     */
    public float originPrice;

    /**
     * 目标金额
     */
    public float targetAmount;

    /**
     * 众筹金额
     */
    public float displayRaisedAmount;

    /**
     * 已支持人数
     */
    public int supportUserCount;

    /**
     * 已预约人数
     */
    public int reserveUserCount;

    /**
     * 进度百分比
     */
    public int progressPercentage;

    /**
     * 购买流程处理类型
     */
    public int purchaseHandleType;

    /**
     * 倒计时
     */
    public long countdown;

    /**
     * 是否中奖
     */
    public boolean isWinner;

    /**
     * 预约是否开奖
     */
    public boolean isReserveActAward;

    /**
     * 预约活动是否开始
     */
    public boolean isReserveActStart;
    /**
     * 是否已开奖
     */
    public boolean isAwardPrize;

    /**
     * No comment in the source explains this flag, and nothing in this class reads it.
     */
    public boolean isSpuShelfUp;

    /**
     * 是否启动小额支持模式
     */
    public boolean isSmallSupport;

    /**
     * 是否支持小额
     */
    public boolean smallAmountSupport;

    /**
     * 创建时间
     */
    public long createTime;

    /**
     * 中奖用户信息
     */
    public List<WinnerList> winnerList;

    /**
     * The singular and plural day-unit strings are loaded together on the first getTimeWrapStr
     * call. Later calls reuse them, even when a different Context is passed.
     */
    private String mDayStr;

    private String mDaysStr;

    public String getLeftTimeStr(Context context) {
        // Remaining time is endTime minus the TimeManager clock; after the end this value is
        // negative and is passed to the formatter unchanged.
        long leftTimeMillis = endTime - TimeManager.getInstance().getCurrentTime();
        return RmStoreCommonUtils.formatCountDownLeft(context, leftTimeMillis);
    }

    public String getTimeWrapStr(Context context, long duration) {
        String countDown = RmStoreCommonUtils.formatCountDown(context, duration);
        // An empty countdown returns "" before any resource strings are loaded.
        if (TextUtils.isEmpty(countDown)) {
            return "";
        }
        if (TextUtils.isEmpty(mDayStr)) {
            mDayStr = context.getResources().getString(R.string.store_day);
            mDaysStr = context.getResources().getString(R.string.store_days);
        }
        // The plural unit is tested first, and only one of the two units is handled. Every
        // occurrence of the matching unit gets a newline after it.
        if (countDown.contains(mDaysStr)) {
            countDown = countDown.replace(mDaysStr, mDaysStr + "\n");
        } else if (countDown.contains(mDayStr)) {
            countDown = countDown.replace(mDayStr, mDayStr + "\n");
        }
        return countDown;
    }

    public String getStartDateWrapStr() {
        String date = RmStoreCommonUtils.formatDayMonthTime(startTime);
        // Every ", " in the formatted date becomes a line break, so the date parts are stacked on
        // separate lines.
        date = date.replace(", ", "\n");
        return date;
    }

    public static class WinnerList {

        // 用户Id
        public String userId = "";

        // 用户名称
        public String userName = "";

        // 头像地址
        public String avatarUrl = "";

    }
}
