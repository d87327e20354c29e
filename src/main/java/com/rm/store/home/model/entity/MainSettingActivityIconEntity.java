/*
 * An activity icon for the home page, with a display window and a jump target.
 */
package com.rm.store.home.model.entity;

import com.rm.store.common.entity.RmStoreCommonJumpEntity;

public class MainSettingActivityIconEntity extends RmStoreCommonJumpEntity{
    public String background = "";            ///活动Icon地址
    public long startTime;                  ///开始时间
    public long endTime;                    ///结束时间
    public boolean showStatus;              ///是否显示
    public String productName = "";         ///产品model
    public String defaultSkuName = "";      ///默认skuName

    /**
     * A start or end of 0 means no window and gives false. Otherwise the result is true for start
     * <= now < end in epoch milliseconds, so at exactly endTime it is false.
     */
    public boolean inTimeLimit() {
        if (startTime == 0 || endTime == 0) {
            return false;
        }
        long systemCurrentTime = System.currentTimeMillis();
        if (startTime <= systemCurrentTime && systemCurrentTime < endTime) {
            return true;
        }
        return false;
    }
}
