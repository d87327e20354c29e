/*
 * Holds two lists of MineItemInfo entries, direction0 and direction1, behind plain accessors.
 * Either list is null until it is set, and toString prints both.
 */
package com.lanmenix.link.bean;

import java.util.List;

public class MineItems {
    private List<MineItemInfo> direction0;
    private List<MineItemInfo> direction1;

    public List<MineItemInfo> getDirection0() {
        return direction0;
    }

    public void setDirection0(List<MineItemInfo> direction0) {
        this.direction0 = direction0;
    }

    public List<MineItemInfo> getDirection1() {
        return direction1;
    }

    public void setDirection1(List<MineItemInfo> direction1) {
        this.direction1 = direction1;
    }

    @Override
    public String toString() {
        return "MineItems{" +
                "direction0=" + direction0 +
                ", direction1=" + direction1 +
                '}';
    }
}
