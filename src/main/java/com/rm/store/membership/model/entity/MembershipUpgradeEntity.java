package com.rm.store.membership.model.entity;

import java.util.List;

/**
 * The result of a membership upgrade check.
 */
public class MembershipUpgradeEntity {
    public MembershipUpgradeEntity next;
    public List<MembershipGiftCouponEntity> couponList;
    public String levelName = "";
    public String growthOverPercentage = "";
    public String upgradeBackGroundUrl = "";
}
