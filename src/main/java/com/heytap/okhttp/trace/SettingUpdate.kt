/*
 * Supplies the current trace sampling settings and a stream of their updates.
 */
package com.heytap.okhttp.trace

import com.oplus.nearx.cloudconfig.observable.Observable

interface SettingUpdate {

    fun observeUpdates(): Observable<SampleRatioEntity>

    fun getSampleRatioEntity(): SampleRatioEntity

}
