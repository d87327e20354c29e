/*
 * Collects the results of one sync with a device: the device itself, a start time, and seven lists
 * of health and sport records. The lists are created empty with the object and have no setters, so
 * callers fill them by adding to the lists the getters return. toString dumps every field, lists
 * included.
 */
package com.lanmenix.iot.bracelet.contract.model;

import com.lanmenix.iot.common.devices.Device;
import com.lanmenix.iot.common.domain.BloodOxgenDomain;
import com.lanmenix.iot.common.domain.HealthHeartRateDomain;
import com.lanmenix.iot.common.domain.HealthSleepDomain;
import com.lanmenix.iot.common.domain.HealthSportDomain;
import com.lanmenix.iot.common.domain.RelaxDomain;
import com.lanmenix.iot.common.domain.SportHistoryDetailDomain;
import com.lanmenix.iot.common.domain.StressIndexDomain;
import com.lanmenix.iot.common.model.IData;

import java.util.ArrayList;
import java.util.List;

public class SyncCommonInfo implements IData {
    /**
     * Null until setDevice is called, and getDevice returns null before then.
     */
    private Device mDevice;
    /**
     * Stored and returned unchanged; stays 0 if setStartUtc is never called.
     */
    private long mStartUtc;
    /**
     * Each list is created empty here and never replaced, so its getter never returns null and
     * every call returns the same list object.
     */
    private List<HealthHeartRateDomain> mHeartRateDomains = new ArrayList<>();
    private List<HealthSportDomain> mHealthSportDomains = new ArrayList<>();
    private List<HealthSleepDomain> mHealthSleepDomains = new ArrayList<>();
    private List<BloodOxgenDomain> mBloodOxygenDomains = new ArrayList<>();
    private List<StressIndexDomain> mStressIndexDomains = new ArrayList<>();
    private List<SportHistoryDetailDomain> mSportHistoryDomains = new ArrayList<>();
    private List<RelaxDomain> mRelaxDomains = new ArrayList<>();

    public Device getDevice() {
        return mDevice;
    }

    public void setDevice(Device device) {
        mDevice = device;
    }

    public void setStartUtc(long startUtc) {
        mStartUtc = startUtc;
    }

    public long getStartUtc() {
        return mStartUtc;
    }

    /**
     * Returns the field itself, so adding to or clearing the result changes this object.
     */
    public List<HealthHeartRateDomain> getHeartRateDomains() {
        return mHeartRateDomains;
    }

    public List<HealthSportDomain> getHealthSportDomains() {
        return mHealthSportDomains;
    }

    public List<HealthSleepDomain> getHealthSleepDomains() {
        return mHealthSleepDomains;
    }

    public List<BloodOxgenDomain> getBloodOxygenDomains() {
        return mBloodOxygenDomains;
    }

    public List<StressIndexDomain> getStressIndexDomains() {
        return mStressIndexDomains;
    }

    public List<SportHistoryDetailDomain> getSportHistoryDomains() {
        return mSportHistoryDomains;
    }

    public List<RelaxDomain> getRelaxDomains() {
        return mRelaxDomains;
    }

    @Override
    public String toString() {
        // Prints each list through its own toString, so the text grows with the number of records;
        // the start time comes before the device here.
        return "SyncCommonInfo{" +
                "mStartUtc=" + mStartUtc +
                ", mDevice=" + mDevice +
                ", mHeartRateDomains=" + mHeartRateDomains +
                ", mHealthSportDomains=" + mHealthSportDomains +
                ", mHealthSleepDomains=" + mHealthSleepDomains +
                ", mBloodOxygenDomains=" + mBloodOxygenDomains +
                ", mStressIndexDomains=" + mStressIndexDomains +
                ", mSportHistoryDomains=" + mSportHistoryDomains +
                ", mRelaxDomains=" + mRelaxDomains +
                '}';
    }
}
