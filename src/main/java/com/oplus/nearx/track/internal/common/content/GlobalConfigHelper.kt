package com.oplus.nearx.track.internal.common.content

import android.content.Context
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * Process-wide settings of the track SDK, set once when the SDK is initialised.
 */
object GlobalConfigHelper {

    lateinit var context: Context

    /** Whether this process uploads events itself; other processes hand them to it. */
    @Volatile
    var enableUploadProcess = true

    /** Whether events may leave the device at all. */
    @Volatile
    var canUploadData = true

    @Volatile
    var debug = false

    /** The region whose upload hosts are used. */
    @Volatile
    var region = ""

    @Volatile
    var productId = ""

    val executor: ExecutorService = Executors.newSingleThreadExecutor()
}
