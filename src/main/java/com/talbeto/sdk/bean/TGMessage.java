/*
 * Holds one notification for the watch as an int type and three strings, each stored as given,
 * null included.
 */
package com.talbeto.sdk.bean;

/**
 * A notification pushed to the watch: type, sender name, phone number, text.
 */
public class TGMessage {

    /**
     * Any int is accepted; the class gives no meaning to particular values and an unset type reads
     * as 0.
     */
    private int type;
    private String name;
    private String phoneNumber;
    private String content;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
