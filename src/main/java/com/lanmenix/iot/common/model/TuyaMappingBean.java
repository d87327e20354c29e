/*
 * Carries the login of an account on a vendor's cloud that the server links to this user. It
 * consists of four public strings with matching getters and setters, and is serializable as a
 * whole.
 */
package com.lanmenix.iot.common.model;

import java.io.Serializable;

/** The vendor-cloud account mapped to this user. */
public class TuyaMappingBean implements Serializable {
    public String uid;
    public String userName;
    public String password;
    /**
     * Stored as the server gives it; nothing here checks its format.
     */
    public String areaCode;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getAreaCode() {
        return areaCode;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }
}
