package com.talbeto.sdk.bean;

/**
 * Opening a channel to the watch's secure element: applet id, channel type, session switch.
 */
public class TGNFCOpenChannel {

    private String aid;
    private int channelType;
    private boolean sessionSwitch;

    public String getAid() {
        return aid;
    }

    public void setAid(String aid) {
        this.aid = aid;
    }

    public int getChannelType() {
        return channelType;
    }

    public void setChannelType(int channelType) {
        this.channelType = channelType;
    }

    public boolean isSessionSwitch() {
        return sessionSwitch;
    }

    public void setSessionSwitch(boolean sessionSwitch) {
        this.sessionSwitch = sessionSwitch;
    }
}
