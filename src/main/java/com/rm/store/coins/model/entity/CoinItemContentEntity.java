/*
 * Holds one item of a coins block: its background image and size, a redirect type with resource,
 * and extra data.
 */
package com.rm.store.coins.model.entity;

import java.util.List;

/**
 * One item of a coins activity block.
 */
public class CoinItemContentEntity {
    public String backGround = "";
    public float imageWidth;
    public float imageHeight;
    public String redirectType = "";
    public String resource = "";
    public String extra = "";

    public String getExtra() {
        return extra;
    }
}
