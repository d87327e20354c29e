package com.heytap.okhttp.trace

import com.oplus.nearx.cloudconfig.anotation.FieldIndex

/**
 * Trace sampling settings read from cloud config.
 */
data class SampleRatioEntity(
        @FieldIndex(1) val sampleRatio: Int = 0,
        @FieldIndex(2) val updatePeriod: Int = 0,
        @FieldIndex(3) val uploadUrl: String = ""
)
