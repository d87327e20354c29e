/*
 * Carries one quick reply as a message type, a message index and the reply text, each stored as
 * given.
 */
package com.talbeto.sdk.bean;

/**
 * A quick reply sent from the watch to a message.
 */
public class TGQuickReply {

    private int msgType;
    private int msgIndex;
    /**
     * Null until set; the setter accepts null or empty text.
     */
    private String content;

    public int getMsgType() {
        return msgType;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public int getMsgIndex() {
        return msgIndex;
    }

    public void setMsgIndex(int msgIndex) {
        this.msgIndex = msgIndex;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
