package com.lanmenix.iot.common.model;

import java.io.Serializable;

/** Latest AGPS file of the server: where to fetch it and when it was last updated. */
public class AgpsBean implements Serializable {
    public String resourceUrl;
    public long resourceUpdateTime;

    public String getResourceUrl() {
        return resourceUrl;
    }

    public void setResourceUrl(String resourceUrl) {
        this.resourceUrl = resourceUrl;
    }

    public long getResourceUpdateTime() {
        return resourceUpdateTime;
    }

    public void setResourceUpdateTime(long resourceUpdateTime) {
        this.resourceUpdateTime = resourceUpdateTime;
    }
}
