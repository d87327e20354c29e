package com.lanmenix.iot.headset.tl.protocol.multiconnect;

import java.util.List;

/**
 * The phones and other hosts a headset is connected with, as one reply or event reports them.
 */
public class MultiConnectInformations {
    private final String address;
    private final List<MultiConnectInformationElement> multiConnectInformationList;

    public MultiConnectInformations(String address, List<MultiConnectInformationElement> list) {
        this.address = address;
        this.multiConnectInformationList = list;
    }

    public String getAddress() {
        return address;
    }

    public List<MultiConnectInformationElement> getMultiConnectInformationList() {
        return multiConnectInformationList;
    }
}
