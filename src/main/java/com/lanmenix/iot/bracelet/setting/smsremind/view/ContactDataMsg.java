/*
 * Carries a list of ContactData as one value that implements IConfig; the setter stores the
 * reference it is given, the getter returns that same reference, and neither copies or checks it,
 * so it may be null.
 */
package com.lanmenix.iot.bracelet.setting.smsremind.view;

import com.lanmenix.iot.bracelet.setting.smsremind.ContactData;
import com.lanmenix.iot.common.config.IConfig;

import java.util.List;

/**
 * @Description: 联系人信息列表MSG
 */
public class ContactDataMsg implements IConfig {

    private List<ContactData> mContactData;

    public List<ContactData> getContactData() {
        return mContactData;
    }

    public void setContactData(List<ContactData> contactData) {
        this.mContactData = contactData;
    }
}
