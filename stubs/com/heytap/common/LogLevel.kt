// Stand-in for com.heytap.common.LogLevel of the platform's network library (no file of the package
// com.heytap.common is in the tree, and no registry serves it): how much a Logger prints.
package com.heytap.common

enum class LogLevel(val level: Int) {
    LEVEL_VERBOSE(0),
    LEVEL_DEBUG(1),
    LEVEL_INFO(2),
    LEVEL_WARNING(3),
    LEVEL_ERROR(4),
    LEVEL_NONE(5)
}
