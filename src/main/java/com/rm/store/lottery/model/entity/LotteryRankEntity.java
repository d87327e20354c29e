package com.rm.store.lottery.model.entity;

/**
 * A row of the lottery code ranking: the user, how many codes they hold and how they got them.
 */
public class LotteryRankEntity {
    public String userName = "";
    public String userAvatar = "";
    public String myRank = "";
    public String lotteryCode = "";
    public int lotteryCodeNums;
    public int source;
}
