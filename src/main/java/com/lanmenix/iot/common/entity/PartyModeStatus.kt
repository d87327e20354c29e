/*
 * Serializable holder pairing a mutable mac string with one mutable Boolean value.
 */
package com.lanmenix.iot.common.entity

import java.io.Serializable

data class PartyModeStatus(var mac: String, var data: Boolean) : Serializable
