package com.oplus.nearx.track.internal.utils

/**
 * Simple static methods to be called at the start of your own methods to verify
 * correct arguments and state.
 */
object Preconditions {

    /**
     * Checks the truth of an expression.
     *
     * @param expression a boolean expression
     * @param errorMessage message of the IllegalArgumentException that is logged (not thrown) if [expression] is false
     */
    fun checkCondition(expression: Boolean, errorMessage: Any) {
        if (!expression) {
            val illegalArgumentException = IllegalArgumentException(errorMessage.toString())
            illegalArgumentException.let {
                getLogger().e("Preconditions", it.localizedMessage, it)
            }
        }
    }

    fun clampToRange(value: Long, min: Long, max: Long, valueName: String): Long {
        when {
            value < min -> {
                getLogger().d(
                    "Preconditions",
                    "$valueName is out of range of [$min, $max](too low), return $min"
                )
                return min
            }
            value > max -> {
                getLogger().d(
                    "Preconditions",
                    "$valueName is out of range of [$min, $max](too high), return $max"
                )
                return max
            }
            else -> return value
        }
    }
}
