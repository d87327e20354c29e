/*
 * Holds one coins-record row, plus display fields filled lazily from createTime and integral and
 * then cached.
 */
package com.rm.store.coins.model.entity;

import android.text.TextUtils;

import com.rm.store.common.other.RmStoreCommonUtils;

/**
 * 积分明细
 */
public class CoinsDetailListEntity {

    /**
     * Adapter view type for a title row; TYPE_COINS is the default for normal rows.
     */
    public static final int TYPE_COINS_TITLE = 100001;

    public static final int TYPE_COINS = 100002;

    public static final String POSITIVE_FORMAT = "+%1$d";

    public String bizNo = "";
    public int bizType;

    public String integralDesc = "";//变更描述
    public long createTime;//变更时间
    public int integral;//变更积分 正数是加，负数减
    public int changeType;

    //扩展字段
    public int adapterType = TYPE_COINS;//适配类型
    public String format2date = "";//时间格式化
    public String format4date = "";//时间格式化
    public String showIntegral = "";//展示积分

    /**
     * Formats createTime on first use and stores the result, so later calls return the stored
     * string; a value set beforehand is returned unchanged.
     */
    public String getFormat2Date() {
        if (TextUtils.isEmpty(format2date)) {
            format2date = RmStoreCommonUtils.formatDate(createTime);
        }
        return format2date;
    }

    public String getFormat4Date() {
        if (TextUtils.isEmpty(format4date)) {
            format4date = RmStoreCommonUtils.formatYearMonth(createTime);
        }
        return format4date;
    }

    /**
     * Negative values already carry a minus sign; zero and positive values get a plus sign, for
     * example 5 gives "+5", 0 gives "+0" and -3 gives "-3". The result is cached like the date
     * fields.
     */
    public String getShowIntegral() {
        if (TextUtils.isEmpty(showIntegral)) {
            if (integral < 0) {
                showIntegral = String.valueOf(integral);
            } else {
                showIntegral = String.format(POSITIVE_FORMAT, integral);
            }
        }
        return showIntegral;
    }
}
