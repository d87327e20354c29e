/*
 * Bundles a SpeedManager with a SpeedDetector that has no listener and a sampleRatio of 1, plus an
 * enabled flag exposed through a getter and setter.
 */
package com.heytap.okhttp.extension.speed

internal class SpeedDispatcher(private val speedManager: SpeedManager) {

    private val detector: SpeedDetector = SpeedDetector(null, 1L, speedManager)

    private var enabled: Boolean = false

    fun getSpeedManager() = speedManager

    fun getDetector() = detector

    fun setEnabled(enabled: Boolean) {
        this.enabled = enabled
    }

    fun getEnabled(): Boolean {
        return this.enabled
    }

}
