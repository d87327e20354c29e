package com.calrovia.ble.bean;

/** A user slot that a scale lists: its number and the user's name on the scale. */
public class DeviceUserInfo {
    private int userNumber;
    private String userName;

    public int getUserNumber() {
        return userNumber;
    }

    public void setUserNumber(int userNumber) {
        this.userNumber = userNumber;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
