package com.lanmenix.iot.push.dataBean;

/**
 * The custom payload of a push ({@code {"pushType": "...", "pushData": "..."}}); type "2" opens
 * the main page with the data.
 */
public class PushMessageBean {

    private String pushType;
    private String pushData;

    public String getPushType() {
        return pushType;
    }

    public String getPushData() {
        return pushData;
    }

    @Override
    public String toString() {
        return "PushMessageBean{pushType='" + pushType + "', pushData='" + pushData + "'}";
    }
}
