/*
 * Sends a single event straight to the network, skipping the local tables. A failed send is only
 * logged.
 */
package com.oplus.nearx.track.internal.upload

import com.oplus.nearx.track.internal.record.TrackBean
import com.oplus.nearx.track.internal.remoteconfig.IRemoteConfig
import com.oplus.nearx.track.internal.upload.net.NetworkManager
import com.oplus.nearx.track.internal.upload.net.model.TrackRequest
import com.oplus.nearx.track.internal.utils.getLogger
import org.json.JSONArray

/**
 * Uploads one event at once, without storing it: to the app's own domain, else the global one.
 */
internal class TrackUploadWithTrackBeanTask(
    private val appId: Long,
    private val remoteDomain: String,
    private val globalDomain: String,
    private val trackBean: TrackBean,
    private val remoteConfigManager: IRemoteConfig
) {

    fun execute() {
        // The remote domain wins. The global domain is used only when the remote one is empty.
        val domain = remoteDomain.ifEmpty { globalDomain }
        // The task also returns when remote config is disabled. Because the event was never
        // stored, it is lost in either case.
        if (domain.isEmpty() || !remoteConfigManager.isEnabled()) {
            getLogger().w("TrackUploadWithTrackBeanTask", "appId=[$appId] no upload domain, event dropped")
            return
        }
        // The body is a one-element JSON array, the same array shape that batch uploads send.
        val response = NetworkManager.newCall(appId, TrackRequest.Builder()
            .setMethod("POST")
            .addHeader("Content-Type", "application/json")
            .addHeader("appId", appId.toString())
            .setBody(JSONArray().put(TrackBean.serialize(trackBean)).toString().toByteArray())
            .build(domain)).execute()
        // The result is only logged. No retry is made on failure.
        getLogger().d("TrackUploadWithTrackBeanTask", "appId=[$appId] upload result ${response.code}")
    }
}
