/*
 * Adapts an ITransmitCallback to INfcTransmitInterface.TransmitCallback, and declares no members
 * of its own.
 */
package com.lanmenix.iot.bracelet.contract.nfctransmit

import com.lanmenix.iot.bracelet.contract.callback.ITransmitCallback

class CarsSwipeTimeTransmitCallback(private val callback: ITransmitCallback) : INfcTransmitInterface.TransmitCallback
