package com.lanmenix.link.bean;

import java.io.Serializable;
import java.util.Objects;

/**
 * A region the user can pick: its code, its shown name and the server group it is served by
 * (1 China, 2 India, 3 South-East Asia and others, 4 Europe). Two sites are the same site when
 * their codes match, so a list can drop an entry through a fresh bean of the same code.
 */
public class SiteBean implements Serializable {
    private String regionCode;
    private String regionName;
    private int serverName;
    private boolean checked;
    private boolean current;

    public SiteBean(String regionCode, String regionName, int serverName) {
        this.regionCode = regionCode;
        this.regionName = regionName;
        this.serverName = serverName;
    }

    public String getRegionCode() {
        return regionCode;
    }

    public String getRegionName() {
        return regionName;
    }

    public void setRegionName(String regionName) {
        this.regionName = regionName;
    }

    public int getServerName() {
        return serverName;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public boolean isCurrent() {
        return current;
    }

    public void setCurrent(boolean current) {
        this.current = current;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof SiteBean && Objects.equals(regionCode, ((SiteBean) o).regionCode);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(regionCode);
    }
}
