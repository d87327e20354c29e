/*
 * Config wrapping a list of device certification entries; the setter stores the caller's list
 * reference and the getter returns it, or null until it is set.
 */
package com.lanmenix.iot.common.model;

import com.lanmenix.iot.common.config.IConfig;
import com.lanmenix.iot.common.devices.CertificationInfo;

import java.util.List;

public class DeviceCertifications implements IConfig {

    List<CertificationInfo> mCertifications;

    public List<CertificationInfo> getCertifications() {
        return mCertifications;
    }

    public void setCertifications(List<CertificationInfo> certifications) {
        mCertifications = certifications;
    }
}
