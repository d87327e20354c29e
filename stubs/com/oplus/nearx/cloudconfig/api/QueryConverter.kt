// Stand-in for the cloud config SDK's api package (absent from the tree): only the members its callers use.
package com.oplus.nearx.cloudconfig.api

/** Rewrites a query map's keys (entity field names) into the stored column names. */
interface QueryConverter {
    fun convertQuery(value: Any): Any?
}
