/*
 * Adapts an ITransmitCallback to the INfcTransmitInterface.TransmitCallback type, and declares no
 * members of its own.
 */
package com.lanmenix.iot.bracelet.contract.nfctransmit

import com.lanmenix.iot.bracelet.contract.callback.ITransmitCallback

class AutoSwipeAbilityTransmitCallback(private val callback: ITransmitCallback) : INfcTransmitInterface.TransmitCallback
