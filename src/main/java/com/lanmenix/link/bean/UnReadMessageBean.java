/*
 * Holds two unread counts from the server, one for device sharing and one for operations. It
 * derives from them whether anything is unread and what the total is.
 */
package com.lanmenix.link.bean;

/**
 * @desciption 回应服务端未读消息
 **/


public class UnReadMessageBean {
    private int deviceShareUnreadCount;
    private int operateUnreadCount;

    public int getDeviceShareUnreadCount() {
        return deviceShareUnreadCount;
    }

    public void setDeviceShareUnreadCount(int deviceShareUnreadCount) {
        this.deviceShareUnreadCount = deviceShareUnreadCount;
    }

    public int getOperateUnreadCount() {
        return operateUnreadCount;
    }

    public void setOperateUnreadCount(int operateUnreadCount) {
        this.operateUnreadCount = operateUnreadCount;
    }

    /**
     * Zeroes both counts, after which hasUnreadMessage is false and the total is 0.
     */
    public void setAllRead() {
        deviceShareUnreadCount = 0;
        operateUnreadCount = 0;
    }

    /**
     * True if either count is above zero. For counts 3 and 0 it returns true, and
     * getUnreadMessageCount returns 3.
     */
    public boolean hasUnreadMessage() {
        return deviceShareUnreadCount > 0 || operateUnreadCount > 0;
    }

    public int getUnreadMessageCount() {
        return deviceShareUnreadCount + operateUnreadCount;
    }

    @Override
    public String toString() {
        return "UnReadMessageBean{" +
                "deviceShareUnreadCount=" + deviceShareUnreadCount +
                ", operateUnreadCount=" + operateUnreadCount +
                '}';
    }
}
