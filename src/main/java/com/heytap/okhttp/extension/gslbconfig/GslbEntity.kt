/*
 * One cloud-config row: a url and its gslbValue, mapped by field index.
 */
package com.heytap.okhttp.extension.gslbconfig

import com.oplus.nearx.cloudconfig.anotation.FieldIndex

data class GslbEntity(
    @FieldIndex(index = 1)
    val url: String = "",
    @FieldIndex(index = 2)
    var gslbValue: String = ""
)
