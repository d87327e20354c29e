package com.rm.store.crowdfunding.model.entity;

import com.rm.store.common.widget.recommend.entity.RecommendEntity;

/**
 * 众筹列表项目信息
 */
public class CrowdfundingListEntity extends RecommendEntity {

    // 众筹code
    public String actCode = "";
    // 众筹名称
    public String actName = "";
    // 商品标识
    public String productId = "";
    // 商品名称
    public String productName = "";
    // 项目简称
    public String shortDesc = "";
    // 众筹状态 0:预热中;1:众筹中;2:结束
    public byte actStatus = -1;
    // 活动开始时间
    public long startTime;
    // 活动结束时间
    public long endTime;
    // 表明当前状态还剩多久结束
    public long countdown;
    // 进度条比例
    public int progressPercentage;
    // 众筹目标额
    public float targetAmount;
    // 支持人数
    public int supportUserCount;
    // 预约人数
    public int reserveUserCount;
    // 是否允许小额支持
    public boolean smallAmountSupport;
    // 众筹原价
    public float originPrice;
    // 众筹价格
    public float actPrice;
    // 已筹金额
    public float displayRaisedAmount;
    // 发货时间
    public long shipEndTime;
    // skuId
    public String displaySkuId = "";
    // 渲染skuName
    public String displaySkuName = "";
    // 跳转链接
    public String productUrl = "";
    // 标题
    public String itemTitle = "";
    // 表明spu是否上架
    public boolean isSpuShelfUp;

    /**
     * adapterType values used by CrowdfundingListPresent: 1 header, 2 group title, 3 project, 4
     * footer, 10001 recommend title, 10002 recommend product. The default of 3 makes every parsed
     * item count as a project.
     */
    public CrowdfundingListEntity() {
        // 默认为众筹项目条目
        adapterType = 3;
    }
}
