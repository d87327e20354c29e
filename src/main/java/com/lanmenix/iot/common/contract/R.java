package com.lanmenix.iot.common.contract;

public final class R {
    private R() {

    }
}
