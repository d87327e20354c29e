/*
 * Records a browsed spuId with its actCode and browse time in milliseconds.
 */
package com.rm.store.db.entity;

public class RedEnvelopeProductBrowseEntity {
    public String spuId = "";
    public String actCode = "";
    public long browseTimeMillis;
}
