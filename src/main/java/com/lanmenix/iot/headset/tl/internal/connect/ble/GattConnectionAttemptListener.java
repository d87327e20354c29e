/*
 * Callback for connection-attempt phases; GattDevice registers itself to receive them.
 */
package com.lanmenix.iot.headset.tl.internal.connect.ble;

public interface GattConnectionAttemptListener {


    void onConnectionPhaseChanged(GattConnectionAttempt phase);

}
