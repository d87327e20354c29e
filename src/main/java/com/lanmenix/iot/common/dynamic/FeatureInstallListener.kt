/*
 * Marker interface with no members, optionally passed to installWithListener.
 */
package com.lanmenix.iot.common.dynamic

interface FeatureInstallListener
