/*
 * Pairs a display name with an integer id for one selectable address entry.
 */
package com.rm.store.user.model.entity;

public class SelectAddressEntity {
    public String name = "";
    public int id;
}
