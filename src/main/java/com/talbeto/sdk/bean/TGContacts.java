/*
 * Holds one contact's name and phone number as two mutable strings; each setter stores what it is
 * given, null included, with no format check.
 */
package com.talbeto.sdk.bean;

/**
 * One contact pushed to the watch.
 */
public class TGContacts {

    private String name;
    private String phoneNum;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhoneNum() {
        return phoneNum;
    }

    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
    }
}
