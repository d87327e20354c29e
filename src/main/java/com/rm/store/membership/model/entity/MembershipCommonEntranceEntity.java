package com.rm.store.membership.model.entity;

import java.util.List;

/**
 * The common entrance block of the membership page.
 */
public class MembershipCommonEntranceEntity {
    public String memberActivity = "";
}
