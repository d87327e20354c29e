/*
 * Orders query parameter pairs by key alone, using String.compareTo, so pairs with equal keys
 * compare as 0 whatever their values.
 */
package com.heytap.common.net

import android.util.Pair

internal object ParamsComparator : Comparator<Pair<String, String?>> {

    override fun compare(leftPair: Pair<String, String?>, rightPair: Pair<String, String?>): Int =
        compareByKey(leftPair, rightPair)

    private fun compareByKey(
        leftPair: Pair<String, String?>,
        rightPair: Pair<String, String?>
    ): Int = leftPair.first.compareTo(rightPair.first)
}
