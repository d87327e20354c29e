/*
 * Install states, each with a fixed integer code. errorCode and progress are mutable and shared,
 * because each constant is a single instance.
 */
package com.lanmenix.iot.common.dynamic

enum class SplitInstallStatus(val status: Int) {
    ERROR(10),
    CANCELED(7),
    CANCELING(9),
    DOWNLOADED(3),
    DOWNLOADING(2),
    FAILED(6),
    INSTALLED(5),
    INSTALLING(4),
    PENDING(1),
    REQUIRES_USER_CONFIRMATION(8),
    UNKNOWN(0);

    var errorCode: Int = 0
    var progress: Int = 0
}
