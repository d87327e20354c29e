/*
 * Repositories implementing this call withIO to run a suspending block on Dispatchers.IO.
 */
package com.lanmenix.iot.common.base

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

interface BaseRepo {

    suspend fun <T> withIO(block: suspend () -> T) = withContext(Dispatchers.IO) {
        block()
    }

}
