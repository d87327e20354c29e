package com.talbeto.sdk.bean;

/**
 * The workout running on the watch and whether it needs the phone's GPS.
 */
public class TGSportStatus {

    private int sportType;
    private boolean needAppGpsData;

    public int getSportType() {
        return sportType;
    }

    public void setSportType(int sportType) {
        this.sportType = sportType;
    }

    public boolean isNeedAppGpsData() {
        return needAppGpsData;
    }

    public void setNeedAppGpsData(boolean needAppGpsData) {
        this.needAppGpsData = needAppGpsData;
    }
}
