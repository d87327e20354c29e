package com.rm.store.membership.model.entity;

import java.util.List;

/**
 * One membership level card: the level, the user's level and growth, what the next level needs,
 * and the terms page it links to.
 */
public class MembershipListEntity {
    public int levelCode;
    public String levelName = "";
    public int myLevelCode;
    public int myGrowth;
    public int nextLevelGrowth;
    public int upgradeGrowth;
    public float growthOverPercentage;
    public String cardBackgroundUrl = "";
    public int tncRedirectType;
    public String tncResource = "";
    public String tncStaticExtra = "";
    public String birthday = "0";
    public List<MembershipInterestEntity> rightsList;
}
