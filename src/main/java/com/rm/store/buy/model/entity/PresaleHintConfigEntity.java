/*
 * Plain data holder for presale reminder settings: a hint flag, hint start and end times, and the
 * server time.
 */
package com.rm.store.buy.model.entity;

public class PresaleHintConfigEntity {

    public boolean isPreSaleHint;

    public long preSaleHintTime;

    public long preSaleHintEndTime;

    public long serverTime;

}
