/*
 * Holds one lottery activity's data for both the list and the detail screens. It extends
 * RecommendEntity so it can sit in a recommend-style list, and its instance initializer sets the
 * inherited adapterType to 2 for every new object. Fields are public and mutable, and each one
 * starts at its Java default except the two empty strings.
 */
package com.rm.store.lottery.model.entity;

import com.rm.store.common.widget.recommend.entity.RecommendEntity;

public class LotteryEntity extends RecommendEntity {

    /**
     * Three distinct start-state codes, 0, 1 and 2; nothing in this class compares them with
     * actStatus or any other field.
     */
    public static final int ACT_START_NEXT = 0;
    public static final int ACT_START_LIVE = 1;
    public static final int ACT_START_PAST = 2;


    /**
     * isDraw and the isDrawLottery flag below are separate fields, so setting one does not change
     * the other.
     */
    public boolean isDraw;
    /** Review lottery reply (v2/user/reviews/lottery): whether a draw is open, and its page. */
    public boolean isDrawLottery;
    /**
     * Starts as an empty string, so a reader gets "" rather than null until a value is assigned;
     * prizeTplName below does the same.
     */
    public String lotteryUrl = "";
    public boolean isWinPrize;
    public boolean isReserve;

    public String actCode;
    public int applyCategory;
    /**
     * 活动名称
     */
    public String actName;
    /**
     * 奖品模板名称
     */
    public String prizeTplName = "";
    public int actStatus;

    /**
     * 期数
     */
    public int phase;

    /**
     * 分享总数
     */
    public int shareNums;

    /**
     * 是否已参与
     */
    public boolean isJoin;

    /**
     * 抽签开始时间
     */
    public long beginTime;

    /**
     * 抽签结束时间
     */
    public long endTime;

    /**
     * 用户名称
     */
    public String userName;

    /**
     * 用户头像
     */
    public String userAvatar;

    /**
     * 活动商品ID
     */
    public int skuId;

    /**
     * 商品名称
     */
    public String skuName;

    /**
     * 商品售价
     */
    public float skuPrize;

    /**
     * 商品主图
     */
    public String productImage;


    public int prizeNums;
    public int shareLimit;

    public int lotteryCodeNums;
    /**
     * rank holds a number and rankShow holds a separate string, and nothing in this class keeps
     * the two in step.
     */
    public int rank;
    public String rankShow;
    public int reserveNums;

    public String communityLink;

    public String productBigImage;

    public int inviteLimit;
    public int inviteNums;
    public int integral;


    {
        // 列表中抽签条目的类型
        adapterType = 2;
    }
}
