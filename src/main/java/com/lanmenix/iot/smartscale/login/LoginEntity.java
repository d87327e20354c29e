package com.lanmenix.iot.smartscale.login;

/** The scale account session that the vendor's login returns. */
public class LoginEntity {
    private String accessToken;
    private String userId;
    private boolean needInfo;

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /** Whether the account still lacks the body facts the scale needs. */
    public boolean isNeedInfo() {
        return needInfo;
    }

    public void setNeedInfo(boolean needInfo) {
        this.needInfo = needInfo;
    }
}
