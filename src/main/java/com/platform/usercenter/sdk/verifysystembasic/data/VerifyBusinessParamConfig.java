/*
 * Holds the eight string parameters of a verify operation as an immutable, serializable value. A
 * builder fills it, and newBuilder turns an existing value back into a builder.
 */
package com.platform.usercenter.sdk.verifysystembasic.data;

import java.io.Serializable;

/**
 * The parameters of one verify operation (which business, whose token, which kind of check). Built
 * once with {@link Builder}; {@link #newBuilder()} copies it, so the agents can set the operate
 * type on a copy without touching the caller's object.
 */
public final class VerifyBusinessParamConfig implements Serializable {

    /**
     * All fields are final and set only from a builder, so a built config never changes.
     */
    private final String appId;
    private final String userToken;
    private final String bizk;
    private final String bizs;
    private final String businessId;
    private final String deviceId;
    private final String requestCode;
    private final String operateType;

    /**
     * Each field is copied out of the builder, so changing the builder later does not alter
     * configs it already made.
     */
    private VerifyBusinessParamConfig(Builder builder) {
        appId = builder.appId;
        userToken = builder.userToken;
        bizk = builder.bizk;
        bizs = builder.bizs;
        businessId = builder.businessId;
        deviceId = builder.deviceId;
        requestCode = builder.requestCode;
        operateType = builder.operateType;
    }

    public String getAppId() {
        return appId;
    }

    public String getUserToken() {
        return userToken;
    }

    public String getBizk() {
        return bizk;
    }

    public String getBizs() {
        return bizs;
    }

    public String getBusinessId() {
        return businessId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getRequestCode() {
        return requestCode;
    }

    public String getOperateType() {
        return operateType;
    }

    /**
     * Copies all eight fields. Example: config.newBuilder().operateType(t).create() gives a new
     * config that differs only in operateType, while config is left as it was.
     */
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.appId = appId;
        builder.userToken = userToken;
        builder.bizk = bizk;
        builder.bizs = bizs;
        builder.businessId = businessId;
        builder.deviceId = deviceId;
        builder.requestCode = requestCode;
        builder.operateType = operateType;
        return builder;
    }

    /**
     * Fields left unset stay null, and create does no checks, so every getter may return null.
     */
    public static final class Builder {
        private String appId;
        private String userToken;
        private String bizk;
        private String bizs;
        private String businessId;
        private String deviceId;
        private String requestCode;
        private String operateType;

        public Builder appId(String appId) {
            this.appId = appId;
            return this;
        }

        /**
         * Sets the token rather than adding to a list; a second call keeps only the last value.
         */
        public Builder addUserToken(String userToken) {
            this.userToken = userToken;
            return this;
        }

        public Builder bizk(String bizk) {
            this.bizk = bizk;
            return this;
        }

        public Builder bizs(String bizs) {
            this.bizs = bizs;
            return this;
        }

        public Builder businessId(String businessId) {
            this.businessId = businessId;
            return this;
        }

        public Builder deviceId(String deviceId) {
            this.deviceId = deviceId;
            return this;
        }

        public Builder requestCode(String requestCode) {
            this.requestCode = requestCode;
            return this;
        }

        public Builder operateType(String operateType) {
            this.operateType = operateType;
            return this;
        }

        public VerifyBusinessParamConfig create() {
            // Each call builds a new object, so one builder can make several configs, each from
            // its values at that moment.
            return new VerifyBusinessParamConfig(this);
        }
    }
}
