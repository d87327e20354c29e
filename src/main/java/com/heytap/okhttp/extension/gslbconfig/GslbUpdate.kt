/*
 * Cloud-config proxy whose observable emits each new GslbEntity list.
 */
package com.heytap.okhttp.extension.gslbconfig

import com.oplus.nearx.cloudconfig.observable.Observable

interface GslbUpdate {
    fun observeUpdates(): Observable<List<GslbEntity>>
}
