/*
 * Holds a list of contact records as a single config. The list is stored by reference and is null
 * until setContactData is called.
 */
package com.lanmenix.iot.bracelet.contract.configs;

import com.lanmenix.iot.bracelet.contract.model.ContactData;
import com.lanmenix.iot.common.config.IConfig;

import java.util.List;

public class ContactDataConfig implements IConfig {
    private List<ContactData> mContactData;

    public List<ContactData> getContactData() {
        return mContactData;
    }

    public void setContactData(List<ContactData> mContactData) {
        this.mContactData = mContactData;
    }
}
