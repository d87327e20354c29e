package com.lanmenix.iot.common.store;

/** Answer of the store module: whether the user has orders not shipped yet. */
public interface IStoreCallback {
    void onResult(boolean haveUnshipped);
}
