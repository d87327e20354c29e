/*
 * Serializable holder for the share target's account details and the sender's name, with a getter
 * and setter per field and a toString listing all six.
 */
package com.lanmenix.iot.common.model;

import java.io.Serializable;

/**
 * The account a device is to be shared with, as the server finds it, and the sender's name.
 */
public class DeviceShareUserBean implements Serializable {
    /**
     * Kept fixed so serialized instances stay readable after changes that Java serialization
     * treats as compatible.
     */
    private static final long serialVersionUID = 1L;

    /**
     * A long that defaults to 0 when the server sends no id, unlike the other fields, which
     * default to null.
     */
    private long userId;
    private String userName;
    private String account;
    private String avatarPath;
    private String realmeUserId;
    private String senderName;

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getAvatarPath() {
        return avatarPath;
    }

    public void setAvatarPath(String avatarPath) {
        this.avatarPath = avatarPath;
    }

    public String getRealmeUserId() {
        return realmeUserId;
    }

    public void setRealmeUserId(String realmeUserId) {
        this.realmeUserId = realmeUserId;
    }

    public String getSenderName() {
        return senderName;
    }

    public void setSenderName(String senderName) {
        this.senderName = senderName;
    }

    @Override
    public String toString() {
        // Prints every field, account and avatar path included, so logging this object writes them
        // out.
        return "DeviceShareUserBean{" +
                "userId=" + userId +
                ", userName=" + userName +
                ", account=" + account +
                ", avatarPath=" + avatarPath +
                ", realmeUserId=" + realmeUserId +
                ", senderName=" + senderName +
                '}';
    }
}
