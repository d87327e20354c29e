/*
 * Holds a deposit-presale configuration for one SKU: activity window, deposit, offer and presale
 * amounts, and the balance-payment period. isActivity checks TimeManager's current time against
 * startTime and endTime. The two balance getters format their timestamps with
 * RmStoreCommonUtils.formatMonthDayYear on first use and keep the text in private fields for later
 * calls.
 */
package com.rm.store.buy.model.entity;

import android.text.TextUtils;

import com.rm.store.common.other.RmStoreCommonUtils;
import com.rm.store.common.other.TimeManager;

public class SkuDepositPresaleEntity {

    /**
     * 当前时间是否在定金预售活动时间内
     */
    public boolean isActivity() {
        long currentTime = TimeManager.getInstance().getCurrentTime();
        // Both bounds are inclusive: with startTime 1000 and endTime 2000, a current time of 1000
        // or 2000 gives true, and 2001 gives false.
        return currentTime >= startTime && currentTime <= endTime;
    }

    /**
     * 预售活动code
     */
    public String actCode = "";
    /**
     * 预售活动名称
     */
    public String actName = "";
    /**
     * 预售活动开始时间
     */
    public long startTime;
    /**
     * 预售活动结束时间
     */
    public long endTime;
    /**
     * 活动倒计时
     */
    public long countdown;
    /**
     * skuId
     */
    public String skuId = "";
    /**
     * 预售规则
     */
    public String presaleRules = "";
    /**
     * 背景图片
     */
    public String backgroundImage = "";
    /**
     * 定金金额
     */
    public float depositAmount;
    /**
     * 定金抵扣金额
     */
    public float depositOfferAmount;
    /**
     * 预售价格
     */
    public float presalePrice;
    /**
     * 定金价值的金额
     */
    public float depositWorthAmount;
    /**
     * 最快发货天数
     */
    public float fastestDeliveryDay;
    /**
     * 尾款支付开始时间
     */
    public long balanceStartTime;
    /**
     * 尾款支付结束时间
     */
    public long balanceEndTime;
    /**
     * 尾款金额
     */
    public float balanceAmount;

    /**
     * Empty means not formatted yet; the getters fill these on first call and return them
     * afterwards.
     */
    private String balanceStartTimeFormat = "";
    private String balanceEndTimeFormat = "";

    /**
     * 格式化后的尾款支付开始时间
     */
    public String getBalanceStartTime() {
        // Only an empty cache triggers formatting, so a later change to balanceStartTime is not
        // reflected once the text is stored; an empty formatter result makes every call format
        // again.
        if (TextUtils.isEmpty(balanceStartTimeFormat)) {
            balanceStartTimeFormat = RmStoreCommonUtils.formatMonthDayYear(balanceStartTime);
        }
        return balanceStartTimeFormat;
    }

    /**
     * 格式化后的尾款支付结束时间
     */
    public String getBalanceEndTime() {
        // Same caching rule as getBalanceStartTime, applied to balanceEndTime.
        if (TextUtils.isEmpty(balanceEndTimeFormat)) {
            balanceEndTimeFormat = RmStoreCommonUtils.formatMonthDayYear(balanceEndTime);
        }
        return balanceEndTimeFormat;
    }
}
