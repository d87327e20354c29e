/*
 * One entrance of the membership entrance block: icon or background, title, login flag and the
 * route it opens, with getExtra returning extra as stored.
 */
package com.rm.store.membership.model.entity;

import java.util.List;

/**
 * One entrance of the membership entrance block.
 */
public class MembershipCommonEntranceItemEntity {
    public int iconResId;
    public String backGround = "";
    public String title = "";
    public boolean needLogin;
    public String redirectType = "";
    public String resource = "";
    public String extra = "";

    public String getExtra() {
        return extra;
    }
}
