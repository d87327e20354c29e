package com.heytap.common.util

import com.heytap.common.iinterface.IWeight
import java.util.Random

object MathUtils {

    /** Random number generator, used by the randomIndex method.  */
    private val random: Random = Random()
    private val degToRad: Float = 0.017453292f
    private val radToDeg: Float = 57.295784f

    /** Returns a random, uniformly distributed int >=0 and <`max`.  */
    fun randomIndex(max: Int): Int {
        val index = (random.nextFloat() * max).toInt()
        // A float product close to 1 * max can round up to max, so it is clamped to max - 1.
        return if (index == max) max - 1 else index
    }


    /** Randomly selects dispatch based on weight  */
    fun <T : IWeight> randomWeighted(list: List<T>?): T? {
        return if (list.isNullOrEmpty()) {
            null
        } else {
            var falseMax = 0
            // Each row holds the index and the running sum of weights, with negative weights
            // counted as 0.
            val weights = Array(list.size) { IntArray(2) }
            for (i in list.indices) {
                val t: T = list[i]
                falseMax += max(0, t.weight())
                weights[i][0] = i
                weights[i][1] = falseMax
            }
            // Picks from 0 until sum, with the bound kept at least 1 so that the first entry is
            // picked when all weights are 0. Example: weights 2 and 3 give sums 2 and 5; 0-1 picks
            // the first, 2-4 the second.
            val randomWeight = Random().nextInt(max(1, falseMax))
            var serverWeight = 0
            for (w in weights) {
                if (randomWeight < w[1]) {
                    serverWeight = w[0]
                    break
                }
            }
            list[serverWeight]
        }
    }

    /**
     * Returns the maximum.
     *
     * @param a Value 1
     * @param b Value 2
     * @return Value with largest value.
     */
    fun max(a: Int, b: Int): Int {
        return if (a > b) a else b
    }
}
