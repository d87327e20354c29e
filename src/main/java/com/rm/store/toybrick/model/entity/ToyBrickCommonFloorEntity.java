package com.rm.store.toybrick.model.entity;

/**
 * One tab of a decoration page's floor navigation: the module it jumps to (id), its label, and the
 * list position of that module once the page is laid out.
 */
public class ToyBrickCommonFloorEntity {
    public String id = "";
    public String navName = "";
    public int locationPosition;
}
