/*
 * A Serializable carrier for one notification or call event, with getters and setters and a copy
 * constructor. Nothing here checks or combines the fields: each is stored and returned as set.
 */
package com.lanmenix.iot.common.sevice;

import java.io.Serializable;

/**
 * A phone notification or call event as sent to a watch (event 110): the app, title and text,
 * the call state and whether it is a text message; screenOn tells whether the phone screen was on.
 */
public class NotificationMsgBean implements Serializable {
    /**
     * A fixed id keeps serialized beans readable across builds as long as the fields stay
     * compatible.
     */
    private static final long serialVersionUID = 1L;

    private String pkgName;
    private String title;
    private String content;
    /**
     * A raw int. Its meaning is defined by the code that sets it, not here.
     */
    private int callStatus;
    /**
     * inCall, outCall and missCall are separate flags, and nothing in this class stops more than
     * one being true at a time.
     */
    private boolean inCall;
    private boolean outCall;
    private boolean missCall;
    /**
     * The field name is upper case, so the accessors are isMMS and setMMS.
     */
    private boolean MMS;
    private boolean screenOn;

    public NotificationMsgBean() {
    }

    /**
     * Copies every field one by one. A field added to this class must also be added here and in
     * toString, or copies lose it. A null argument throws NullPointerException.
     */
    public NotificationMsgBean(NotificationMsgBean other) {
        this.pkgName = other.pkgName;
        this.title = other.title;
        this.content = other.content;
        this.callStatus = other.callStatus;
        this.inCall = other.inCall;
        this.outCall = other.outCall;
        this.missCall = other.missCall;
        this.MMS = other.MMS;
        this.screenOn = other.screenOn;
    }

    public String getPkgName() {
        return pkgName;
    }

    public void setPkgName(String pkgName) {
        this.pkgName = pkgName;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getCallStatus() {
        return callStatus;
    }

    public void setCallStatus(int callStatus) {
        this.callStatus = callStatus;
    }

    public boolean isInCall() {
        return inCall;
    }

    public void setInCall(boolean inCall) {
        this.inCall = inCall;
    }

    public boolean isOutCall() {
        return outCall;
    }

    public void setOutCall(boolean outCall) {
        this.outCall = outCall;
    }

    public boolean isMissCall() {
        return missCall;
    }

    public void setMissCall(boolean missCall) {
        this.missCall = missCall;
    }

    public boolean isMMS() {
        return MMS;
    }

    public void setMMS(boolean MMS) {
        this.MMS = MMS;
    }

    public boolean isScreenOn() {
        return screenOn;
    }

    public void setScreenOn(boolean screenOn) {
        this.screenOn = screenOn;
    }

    @Override
    public String toString() {
        // Prints the title and content in full, which include the text of the notification.
        return "NotificationMsgBean{" +
                "pkgName=" + pkgName +
                ", title=" + title +
                ", content=" + content +
                ", callStatus=" + callStatus +
                ", inCall=" + inCall +
                ", outCall=" + outCall +
                ", missCall=" + missCall +
                ", MMS=" + MMS +
                ", screenOn=" + screenOn +
                '}';
    }
}
