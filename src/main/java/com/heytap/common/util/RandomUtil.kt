/*
 * Reorders IP entries into a weighted random order.
 */
package com.heytap.common.util

import okhttp3.httpdns.IpInfo
import java.util.Random

/**
 * Works in place: an empty list returns a new empty list, a one-entry list returns itself, and
 * longer lists are shuffled and returned as the same list.
 */
internal fun MutableList<IpInfo>.weightedShuffle(extra: (String) -> Int = { 0 }): List<IpInfo> {
    val ipList = this
    if (ipList.isEmpty()) {
        return ArrayList()
    }
    if (ipList.size == 1) {
        return ipList
    }
    var totalWeights = 0
    ipList.forEach { ipInfo ->
        totalWeights += ipInfo.effectiveWeight(extra)
    }
    return weightedShuffleFrom(ipList, 0, totalWeights, extra)
}

private fun weightedShuffleFrom(
    list: MutableList<IpInfo>, startBound: Int,
    totalWeights: Int,
    extra: (String) -> Int
): List<IpInfo> {
    val n = list.size
    if (startBound >= n) {
        return list
    }
    var totalWeights = totalWeights
    val bound = Math.max(1, totalWeights)
    // randomV lies in 1..bound; the first entry whose running weight reaches it is chosen.
    // Example: weights 1 and 3, total 4: 1 picks the first, 2–4 the second.
    val randomV = Random().nextInt(bound) + 1
    var passedWeight = 0
    for (index in startBound until n) {
        val ipInfo: IpInfo = list[index]
        passedWeight += ipInfo.effectiveWeight(extra)
        // The chosen entry moves to the front of the unsorted tail, and its weight leaves the
        // total before recursing on the rest.
        if (passedWeight >= randomV) {
            list.removeAt(index)
            list.add(startBound, ipInfo)
            totalWeights -= ipInfo.effectiveWeight(extra)
            return weightedShuffleFrom(
                list,
                startBound + 1,
                totalWeights,
                extra
            )
        }
    }
    // Reached when every remaining weight is 0: bound is 1, no running sum reaches 1, so the tail
    // keeps its current order.
    return list
}

/**
 * Weight plus the caller's per-IP extra, floored at 0.
 */
private fun IpInfo.effectiveWeight(extra: (String) -> Int) = Math.max(0, weight + extra(ip))
