/*
 * Holds a time value and two flags, one for the user agreement and one for the privacy policy.
 */
package com.rm.store.home.model.entity;

public class MainSettingAgreementChangeEntity {
    public long time;

    public boolean userAgreement;

    public boolean privacyPolicy;

}
