package com.lanmenix.link.store.bean;

/**
 * A discover page's jump (JS alert type 2): into the community app when it is at least min_version
 * (redirect_type, resource, type go to it as extras), else url in the browser.
 */
public class DiscoverBean {
    private String url;
    private String min_version;
    private String redirect_type;
    private String resource;
    private String type;

    public String getUrl() {
        return url;
    }

    public String getMin_version() {
        return min_version;
    }

    public String getRedirect_type() {
        return redirect_type;
    }

    public String getResource() {
        return resource;
    }

    public String getType() {
        return type;
    }
}
