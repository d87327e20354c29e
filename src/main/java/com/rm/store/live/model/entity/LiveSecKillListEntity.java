/*
 * Holds one flash-sale item shown in a live room and moves its status from waiting to running to
 * ended, using the time from TimeManager.
 */
package com.rm.store.live.model.entity;

import com.rm.store.common.other.TimeManager;

/**
 * description: 直播秒杀列表
 */
public class LiveSecKillListEntity {

    // 商品id
    public String skuId = "";
    // 专场号
    public String actCode;
    // 开始时间
    public long startTime;
    // 结束时间
    public long endTime;
    // 秒杀价
    public float secondKillingPrice;
    // 商品原价
    public float originPrice;
    // 商品名
    public String skuName = "";
    // 商品显示图
    public String imgUrl;
    // 进度
    public float progress;
    // 商品状态 0:等待中 1:开始 2:结束
    public int status;
    // 活动名称
    public String actName;
    // 附加标签
    public String remark;
    // 服务端当前时间戳
    public long serverNowTime;
    public int notificationPosition;

    // 是否处于等待或进行中
    public boolean isStatusReadyCountdown() {
        return status == 0 || status == 1;
    }

    // 是否可购买
    public boolean canBuy() {
        return status == 1;
    }

    /**
     * Moves status at most one step per call. Status 0 becomes 1 once startTime is reached, status
     * 1 becomes 2 once endTime is reached, and status 2 never changes. An item whose start and end
     * have both passed needs two calls to reach 2.
     */
    public void checkActivityStatus() {
        if (status == 0 && startTime - TimeManager.getInstance().getCurrentTime() <= 0) {
            status = 1;
        } else if (status == 1 && endTime - TimeManager.getInstance().getCurrentTime() <= 0) {
            status = 2;
        }
    }
}
