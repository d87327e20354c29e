/*
 * Holds one activity-notification entry for the message list. It adds a link type, link URL, view
 * type and unread count to the fields inherited from MessageBean.
 */
package com.lanmenix.link.bean;

import java.io.Serializable;

/**
 * @desciption: 活动消息类
 **/


public class ActivityMessageInfo extends MessageBean implements Serializable {
    /**
     * 链接类型
     */
    private int linkType;
    /**
     * 链接
     */
    private String linkUrl;

    /**
     * 显示方式
     */
    private int viewType;

    /**
     * 未读的数目
     */
    private int unReadCount;

    /**
     * The item type and image resource go to the MessageBean constructor. The added fields stay at
     * 0 or null until their setters run.
     */
    public ActivityMessageInfo(Type itemType, int itemImgRes) {
        super(itemType, itemImgRes);
    }

    public void setLinkType(int linkType) {
        this.linkType = linkType;
    }

    public int getLinkType() {
        return linkType;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    public int getViewType() {
        return viewType;
    }

    public int getUnReadCount() {
        return unReadCount;
    }

    public void setUnReadCount(int unReadCount) {
        this.unReadCount = unReadCount;
    }
}
