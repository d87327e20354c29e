package com.rm.store.membership.model.entity;

import java.util.List;

/**
 * The common entrance block of the membership page: the member activity's entrances.
 */
public class MembershipCommonEntranceEntity {
    public MemberActivity memberActivity;

    public static class MemberActivity {
        public List<MembershipCommonEntranceItemEntity> content;
    }
}
