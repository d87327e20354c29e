/*
 * Holds the presale deposit and balance amounts for a SKU. It formats the balance payment window's
 * start and end times for display, caching each formatted string.
 */
package com.rm.store.buy.model.entity;

import android.text.TextUtils;

import com.rm.store.common.other.RmStoreCommonUtils;

public class PlaceOrderPresaleEntity {
    // 预售活动编号
    public String actCode = "";
    // SkuId
    public String skuId = "";
    // 预售价格
    public float presalePrice;
    // sku数量
    public int skuCount;
    // 总定金金额
    public float totalDepositAmount;
    // 定金金额
    public float depositAmount;
    // 抵价金额
    public float depositOfferAmount;
    // 定金抵用金额
    public float depositWorthAmount;
    // 总定金抵用金额
    public float totalDepositWorthAmount;
    // 总尾款金额
    public float totalBalanceAmount;
    // 尾款开始时间
    public long balanceStartTime;
    // 尾款结束时间
    public long balanceEndTime;

    /**
     * Caches for getStartTime and getEndTime. They are filled on first use and not cleared if
     * balanceStartTime or balanceEndTime is changed later.
     */
    private String startTimeFormat = "";
    private String endTimeFormat = "";

    public String getStartTime() {
        if (TextUtils.isEmpty(startTimeFormat)) {
            // The time is formatted only while the cache is empty, so a formatter result of ""
            // leads to reformatting on every call.
            startTimeFormat = RmStoreCommonUtils.formatDateTime(balanceStartTime);
        }
        return startTimeFormat;
    }

    public String getEndTime() {
        if (TextUtils.isEmpty(endTimeFormat)) {
            endTimeFormat = RmStoreCommonUtils.formatDateTime(balanceEndTime);
        }
        return endTimeFormat;
    }
}
