/*
 * Result bean for a credit sign-in call. It extends BaseResultDto with point amounts, a streak
 * count, a flag for today's sign-in, a country field and a gift tip. Each setter returns this, so
 * calls can be chained, e.g. new CreditSignInBean().setAmount(10).setContinuousTimes(3).
 */
package com.torlevex.usercenter.api.credit.entity;

import com.platform.usercenter.basic.annotation.Keep;

@Keep
public class CreditSignInBean extends BaseResultDto {
    private int amount;

    private int expiredAmount;

    private int continuousTimes;

    private boolean todayStatus;

    private String country;

    private String signGiftTips;

    public CreditSignInBean() {

    }

    public int getAmount() {
        return amount;
    }

    public CreditSignInBean setAmount(int amount) {
        this.amount = amount;
        return this;
    }

    public int getExpiredAmount() {
        return expiredAmount;
    }

    public CreditSignInBean setExpiredAmount(int expiredAmount) {
        this.expiredAmount = expiredAmount;
        return this;
    }

    public int getContinuousTimes() {
        return continuousTimes;
    }

    public CreditSignInBean setContinuousTimes(int continuousTimes) {
        this.continuousTimes = continuousTimes;
        return this;
    }

    public boolean isTodayStatus() {
        return todayStatus;
    }

    public CreditSignInBean setTodayStatus(boolean todayStatus) {
        this.todayStatus = todayStatus;
        return this;
    }

    /**
     * Reads the field named country; the accessor name differs from the field name, which matters
     * to any mapper that works by field names.
     */
    public String getCountryZoneCode() {
        return country;
    }

    public CreditSignInBean setCountryZoneCode(String country) {
        this.country = country;
        return this;
    }

    public String getSignGiftTips() {
        return signGiftTips;
    }

    public CreditSignInBean setSignGiftTips(String signGiftTips) {
        this.signGiftTips = signGiftTips;
        return this;
    }
}
