/*
 * Holds one share of a device to another account as the server returns it: numeric ids, display
 * fields and text-valued time and status. It is a plain serializable bean with a private field, a
 * getter and a setter per value, and a toString that prints every field.
 */
package com.lanmenix.iot.common.model;

import java.io.Serializable;

/**
 * One account a device is shared with: the share id, the receiver and when it was shared;
 * status "0" while the receiver has not accepted.
 */
public class ShareUserListItemBean implements Serializable {
    /**
     * Fixed at 1 so that serialized forms stay readable as long as the field set is unchanged.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Identifies the share itself, while receiverId identifies the account it went to. Both are
     * primitive longs, so a missing value reads as 0.
     */
    private long id;
    private long receiverId;
    private String receiverName;
    /**
     * A string id kept beside the numeric receiverId; the two are set independently and nothing
     * links them.
     */
    private String realmeUserId;
    private String imageUrl;
    /**
     * Kept as the server's string; nothing here parses it.
     */
    private String shareTime;
    /**
     * Compare with equals, not ==: text read from a response is a separate String object, so ==
     * against a "0" literal can be false.
     */
    private String status;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getReceiverId() {
        return receiverId;
    }

    public void setReceiverId(long receiverId) {
        this.receiverId = receiverId;
    }

    public String getReceiverName() {
        return receiverName;
    }

    public void setReceiverName(String receiverName) {
        this.receiverName = receiverName;
    }

    public String getRealmeUserId() {
        return realmeUserId;
    }

    public void setRealmeUserId(String realmeUserId) {
        this.realmeUserId = realmeUserId;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getShareTime() {
        return shareTime;
    }

    public void setShareTime(String shareTime) {
        this.shareTime = shareTime;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    @Override
    public String toString() {
        return "ShareUserListItemBean{" +
                "id=" + id +
                ", receiverId=" + receiverId +
                ", receiverName=" + receiverName +
                ", realmeUserId=" + realmeUserId +
                ", imageUrl=" + imageUrl +
                ", shareTime=" + shareTime +
                ", status=" + status +
                '}';
    }
}
