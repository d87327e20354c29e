/*
 * Adapts the cloud-config library's ICloudHttpClient to the tracker's own network stack. Each
 * IRequest is rebuilt as a GET TrackRequest. Entries of d() become params and entries of b()
 * become headers, and c() is passed as options. The request is then run through NetworkManager for
 * this appId, and the result is wrapped back into an IResponse.
 */
package com.oplus.nearx.track.internal.remoteconfig

import com.heytap.nearx.net.ICloudHttpClient
import com.heytap.nearx.net.IRequest
import com.heytap.nearx.net.IResponse
import com.oplus.nearx.track.internal.upload.net.NetworkManager
import com.oplus.nearx.track.internal.upload.net.model.TrackRequest
import com.oplus.nearx.track.internal.utils.logger

class CloudHttpClient(private val appId: Long) : ICloudHttpClient {


    override fun sendRequest(request: IRequest): IResponse {
        val queryRequest = TrackRequest.Builder()
            .setMethod("GET")
        for ((key, value) in request.d()) {
            // Param values are stringified with toString().
            queryRequest.addParam(key, value.toString())
        }
        for ((key, value) in request.b()) {
            queryRequest.addHeader(key, value)
        }
        queryRequest.setOptions(request.c())
        val response = NetworkManager.newCall(appId, queryRequest.build(request.a())).execute()
        logger.debug("CloudHttpClient", "body=[${response.body}]")
        // The body and content length are passed as lambdas over the already-executed response.
        // The trailing map is always empty.
        return IResponse(
            response.code,
            response.message,
            response.header,
            { response.body },
            { response.contentLength }, mutableMapOf())
    }

}
