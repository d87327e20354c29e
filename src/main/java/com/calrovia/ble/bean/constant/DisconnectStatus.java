package com.calrovia.ble.bean.constant;

/** Why a link is dropped: the caller asked (REQUEST), the work was cancelled, or it is closed. */
public enum DisconnectStatus {
    REQUEST, CANCEL, CLOSE
}
