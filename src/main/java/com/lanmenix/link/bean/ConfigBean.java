package com.lanmenix.link.bean;

/** One key/value entry of the server's common config list (e.g. "tab_sport_regions", "account_delete_show"). */
public class ConfigBean {
    private String key;
    private String value;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
