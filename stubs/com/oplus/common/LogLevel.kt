// Stand-in for com.oplus.common.LogLevel of the platform's common library (no file of the package
// com.oplus.common is in the tree, and no registry serves it): how much a Logger prints.
package com.oplus.common

enum class LogLevel(val level: Int) {
    LEVEL_VERBOSE(0),
    LEVEL_DEBUG(1),
    LEVEL_INFO(2),
    LEVEL_WARNING(3),
    LEVEL_ERROR(4),
    LEVEL_NONE(5)
}
