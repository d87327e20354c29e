// Stand-in for the Tuya infrared remote SDK (not served by any registry): called members only.
package com.tuya.smart.optimus.infrared.bean;

/** A remote to add under an IR gateway, matched to a brand's code library. */
public class AddInfraredDevBean {
    private String countryCode;
    private String productId;
    private int devTypeId;
    private int brandId;
    private int remoteId;
    private String name;
    private String remoteName;
    private String devId;
    private boolean IPTV;
    private int type;
    private int cityId;
    private int spId;

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public int getDevTypeId() {
        return devTypeId;
    }

    public void setDevTypeId(int devTypeId) {
        this.devTypeId = devTypeId;
    }

    public int getBrandId() {
        return brandId;
    }

    public void setBrandId(int brandId) {
        this.brandId = brandId;
    }

    public int getRemoteId() {
        return remoteId;
    }

    public void setRemoteId(int remoteId) {
        this.remoteId = remoteId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getRemoteName() {
        return remoteName;
    }

    public void setRemoteName(String remoteName) {
        this.remoteName = remoteName;
    }

    public String getDevId() {
        return devId;
    }

    public void setDevId(String devId) {
        this.devId = devId;
    }

    public boolean isIPTV() {
        return IPTV;
    }

    public void setIPTV(boolean IPTV) {
        this.IPTV = IPTV;
    }

    public int getType() {
        return type;
    }

    public int getCityId() {
        return cityId;
    }

    public int getSpId() {
        return spId;
    }
}
