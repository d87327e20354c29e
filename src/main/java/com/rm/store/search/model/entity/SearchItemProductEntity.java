/*
 * A plain data holder for one product search result; most string fields start empty rather than
 * null, but labelName starts null.
 */
package com.rm.store.search.model.entity;

public class SearchItemProductEntity {
    public String spuName = "";
    public int spuId;
    public int sales;
    public int accordance;
    public boolean stockStatus;
    public long releaseTime;
    public float originalPrice;
    public float currentPrice;
    public String shortDesc = "";
    public String overviewUrl = "";
    public String currencySymbol = "";
    public String labelName;
}
