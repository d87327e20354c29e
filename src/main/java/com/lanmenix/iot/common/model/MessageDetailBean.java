/*
 * Holds one message fetched in detail, pairing a string id with a MessageDetailObjectBean. Beyond
 * plain getters and setters, its only behaviour is Java serialization and toString.
 */
package com.lanmenix.iot.common.model;

import java.io.Serializable;

/**
 * One message in full: its id and the shared device it offers.
 */
public class MessageDetailBean implements Serializable {
    /**
     * Fixed at 1 so that serialized forms stay readable as long as the field set is unchanged.
     */
    private static final long serialVersionUID = 1L;

    private String id;
    /**
     * Null until setObject runs; toString then prints "object=null".
     */
    private MessageDetailObjectBean object;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public MessageDetailObjectBean getObject() {
        return object;
    }

    public void setObject(MessageDetailObjectBean object) {
        this.object = object;
    }

    @Override
    public String toString() {
        return "MessageDetailBean{" +
                "id=" + id +
                ", object=" + object +
                '}';
    }
}
