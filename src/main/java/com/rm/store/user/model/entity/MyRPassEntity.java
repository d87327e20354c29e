/*
 * Holds one R-PASS code entry for a list, extending RecommendEntity with adapterType 2. It derives
 * two display strings lazily: the code from realmeCode passed through
 * RmStoreCommonUtils.spaceEvery4Chars, and the discount as a whole number from discount scaled by
 * 100. Both are cached in private fields. Once a value is non-empty, later changes to realmeCode
 * or discount no longer alter what the getters return.
 */
package com.rm.store.user.model.entity;

import android.text.TextUtils;

import com.rm.store.common.other.RmStoreCommonUtils;
import com.rm.store.common.widget.recommend.entity.RecommendEntity;

/**
 * R-PASS列表实体.
 */
public class MyRPassEntity extends RecommendEntity {
    public String uniqueNo = "";
    public String actCode = "";
    public String userId = "";
    public String prizeCode = "";
    public String realmeCode = "";
    public String siteCode = "";
    public String prizeTplCode = "";
    public String prizeTplName = "";
    public int codeStatus;
    public long obtainTime;
    public long validStartTime;
    public long validEndTime;
    public long createTime;
    public long updateTime;
    public String useUserId = "";
    public String useTime = "";
    public String matchProductId = "";
    public String productName = "";
    public String inventoryActCode = "";
    public boolean isMultipleSpu;//是否支持多个sku抵扣
    public int remainCheckCount;//当前支持可验证次数
    public float discount;
    public boolean isShowAppliesContent = false;
    public String applyTo = "";
    private String formatRPass = "";
    private String discountStr = "";

    public MyRPassEntity() {
        adapterType = 2;
    }

    /**
     * Recomputed only while the cached value is empty.
     */
    public String getFormatRPass() {
        if (TextUtils.isEmpty(formatRPass)) {
            formatRPass = RmStoreCommonUtils.spaceEvery4Chars(realmeCode);
        }
        return formatRPass;
    }

    /**
     * Scales by 100 and rounds to the nearest integer. The result is never empty, so the first
     * value is kept for good.
     */
    public String getDiscountStr() {
        // Example: discount 0.85 gives Math.round(85.0) = 85, stored as "85"; discount 0 gives
        // "0".
        if (TextUtils.isEmpty(discountStr)) {
            discountStr = String.valueOf(Math.round(discount * 100));
        }
        return discountStr;
    }
}
