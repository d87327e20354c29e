/*
 * Base type for message-list entries, holding the fields that device and activity messages share.
 * Subclasses pass the item type and image resource id through the two-argument constructor. The
 * nested Type enum tells the two kinds apart and maps each one to a string resource for its label.
 */
package com.lanmenix.link.bean;

import com.lanmenix.R;

import java.io.Serializable;

/**
 * @desciption: 消息列表相关父类
 **/


public class MessageBean implements Serializable {
    protected long id;//消息ID
    protected String title;//消息标题
    protected String body;//消息内容

    protected long timeStamp;//消息时间戳
    protected Type itemType;//消息类型设备消息、活动消息

    protected int itemImgRes;//消息类型图片

    protected boolean read;//是否已读

    protected String imageUrl;//活动消息展示图

    /**
     * Leaves itemType null and itemImgRes at 0, so getItemType returns null until setItemType is
     * called.
     */
    public MessageBean() {

    }

    public MessageBean(Type itemType, int itemImgRes) {
        this.itemType = itemType;
        this.itemImgRes = itemImgRes;
    }

    public long getId() {
        return id;
    }

    /**
     * The int argument is widened into the long id field, so only ids within the int range can be
     * set through this method.
     */
    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }

    public Type getItemType() {
        return itemType;
    }

    public void setItemType(Type itemType) {
        this.itemType = itemType;
    }

    public boolean isRead() {
        return read;
    }

    public void setRead(boolean read) {
        this.read = read;
    }

    public int getItemImgRes() {
        return itemImgRes;
    }

    public void setItemImgRes(int itemImgRes) {
        this.itemImgRes = itemImgRes;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    @Override
    public String toString() {
        return "MessageBean{" +
                "id=" + id +
                ", title='" + title + '\'' +
                ", body='" + body + '\'' +
                ", timeStamp='" + timeStamp + '\'' +
                ", itemType=" + itemType +
                ", itemImgRes=" + itemImgRes +
                ", read=" + read +
                ", imageUrl='" + imageUrl + '\'' +
                '}';
    }

    /**
     * Each constant stores an Android string resource id, which getName returns, for the display
     * name of that message category.
     */
    public enum Type implements Serializable {
        DEVICE_NOTIFY(R.string.link_me_message_device_notify), ACTIVITY_NOTIFY(R.string.link_me_message_activity_notify);

        private int name;

        Type(int name) {
            this.name = name;
        }

        public int getName() {
            return name;
        }
    }
}
