/*
 * Holds one device-notification entry for the message list. It adds a device message type code, a
 * MessageDetailObjectBean detail object and an unread count to the fields inherited from
 * MessageBean.
 */
package com.lanmenix.link.bean;

import com.lanmenix.iot.common.model.MessageDetailObjectBean;

import java.io.Serializable;

/**
 * @desciption: 设备相关消息
 **/


public class DeviceMessageInfo extends MessageBean implements Serializable {

    //设备消息类型
    private int type;

    private MessageDetailObjectBean object;

    private int unReadCount;

    /**
     * The other fields stay at 0 or null until they are set.
     */
    public DeviceMessageInfo(Type itemType, int itemImgRes) {
        super(itemType, itemImgRes);
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public MessageDetailObjectBean getObject() {
        return object;
    }

    public void setObject(MessageDetailObjectBean object) {
        this.object = object;
    }

    public int getUnReadCount() {
        return unReadCount;
    }

    public void setUnReadCount(int unReadCount) {
        this.unReadCount = unReadCount;
    }
}
