/*
 * Wraps one part of a GPS track split into several packages: pkgIndex says which part this is out
 * of totalPkg, and gpsData holds that part's points and is null until set. The setters take any
 * index and total as given.
 */
package com.talbeto.sdk.bean;

/**
 * One numbered block of a GPS track sent in several packages.
 */
public class TGSyncBlockGps {

    private int totalPkg;
    private int pkgIndex;
    private TGSyncGps gpsData;

    public int getTotalPkg() {
        return totalPkg;
    }

    public void setTotalPkg(int totalPkg) {
        this.totalPkg = totalPkg;
    }

    public int getPkgIndex() {
        return pkgIndex;
    }

    public void setPkgIndex(int pkgIndex) {
        this.pkgIndex = pkgIndex;
    }

    public TGSyncGps getGpsData() {
        return gpsData;
    }

    public void setGpsData(TGSyncGps gpsData) {
        this.gpsData = gpsData;
    }
}
