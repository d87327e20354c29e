// Stand-in for com.heytap.common.iinterface.SpeedListener of the platform's network library (no file
// of that package is in the tree, and no registry serves it): told each sample's speeds, in KB/s, with
// the limit ratio that applies, as the okhttp extension's SpeedDetector calls it.
package com.heytap.common.iinterface

interface SpeedListener {
    fun onDownSpeed(downSpeed: Double, downLimit: Double)

    fun onUpSpeed(upSpeed: Double, upLimit: Double)
}
