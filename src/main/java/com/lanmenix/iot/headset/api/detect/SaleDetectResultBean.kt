/*
 * Holds one headset test record for upload. Only sourceMac is a constructor property, so the
 * generated equals, hashCode, copy and toString cover it alone. Every other field is a mutable
 * body property set after construction. Device details, activationTime and the per-position
 * antenna fields start as null.
 */
package com.lanmenix.iot.headset.api.detect

data class SaleDetectResultBean(val sourceMac: String) {

    var deviceName: String? = null

    var tws: String? = null

    var otaVersion: String? = null

    /**
     * Fields initialised to "0" keep that string unless a test result assigns them.
     */
    var touchLeftDoubleClick: String = "0"

    var touchRightDoubleClick: String = "0"

    var touchLeftThirdClick: String = "0"

    var touchRightThirdClick: String = "0"

    var touchLeftPress: String = "0"

    var touchRightPress: String = "0"

    var speaker: String = "0"

    var microphone: String = "0"

    var noiseReduction: String = "0"

    var voiceLeftIn: String = "0"

    var voiceLeftOut: String = "0"

    var voiceRightIn: String = "0"

    var voiceRightOut: String = "0"

    var boxCommunication: String = "0"

    var activationTime: String? = null

    var antennaCapability: String = "0"

    var antennaCapabilityLeftPocket: String? = null

    var antennaCapabilityRightPocket: String? = null

    var antennaCapabilityLeftOne: String? = null

    var antennaCapabilityRightOne: String? = null

    var antennaCapabilityLeftThree: String? = null

    var antennaCapabilityRightThree: String? = null



}
