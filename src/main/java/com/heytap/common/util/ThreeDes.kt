/*
 * Holds the private DESede algorithm name inside a nested CBC scope.
 */
package com.heytap.common.util

object ThreeDes {
    object CBC {
        private val algorithm = "DESede"
    }
}
