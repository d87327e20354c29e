package com.lanmenix.iot.common.model;

import java.io.Serializable;

/**
 * One message of the message list (a device share offer): its id and text.
 */
public class MessageListItemBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private long id;
    private String body;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    @Override
    public String toString() {
        return "MessageListItemBean{" +
                "id=" + id +
                ", body=" + body +
                '}';
    }
}
