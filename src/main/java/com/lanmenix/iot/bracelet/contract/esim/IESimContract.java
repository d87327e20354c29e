/*
 * Contract interface whose only member is an empty nested TransmitCallback interface.
 */
package com.lanmenix.iot.bracelet.contract.esim;

public interface IESimContract {
    interface TransmitCallback {

    }
}
