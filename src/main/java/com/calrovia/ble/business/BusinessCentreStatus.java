package com.calrovia.ble.business;

/** The job a business centre runs a device connection for. */
public enum BusinessCentreStatus {
    FREE, PAIRING, SYNCING, UPGRADING, ENTER_UPGRADE_MODE
}
