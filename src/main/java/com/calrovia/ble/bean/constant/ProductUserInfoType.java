package com.calrovia.ble.bean.constant;

/** Kinds of user setting that can be pushed to a scale. */
public enum ProductUserInfoType {
    UNKNOWN, WEIGHT_USER_INFO, WEIGHT_UNIT, WEIGHT_TARGET
}
