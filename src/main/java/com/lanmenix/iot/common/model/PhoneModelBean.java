package com.lanmenix.iot.common.model;

import java.io.Serializable;

/** One phone model on the server's list of phones that need special handling. */
public class PhoneModelBean implements Serializable {
    public String phoneModel;

    public String getPhoneModel() {
        return phoneModel;
    }

    public void setPhoneModel(String phoneModel) {
        this.phoneModel = phoneModel;
    }
}
