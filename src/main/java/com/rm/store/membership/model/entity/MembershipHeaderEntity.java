package com.rm.store.membership.model.entity;

import java.util.List;

/**
 * The membership page head: level, points and interests.
 */
public class MembershipHeaderEntity {
    public List<MembershipInterestEntity> userMemberRightsList;
    public MembershipListEntity userMemberCard;
}
