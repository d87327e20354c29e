/*
 * Wraps each OkHttp request in a sampled trace segment. A request whose trace level is NONE, or
 * one that misses sampling, proceeds untouched. A sampled request has its trace id recorded on the
 * call and may carry traceId and level headers. Its segment is filled with timing, server IP and
 * status on success, or an error message on failure, and is uploaded once in the finally block.
 */
package com.heytap.okhttp.trace

import com.heytap.common.Logger
import com.heytap.common.bean.RequestAttachInfo
import com.heytap.common.util.currentTimeMillis
import com.heytap.okhttp.extension.util.RequestExtFunc
import com.heytap.trace.IAppTrace
import com.heytap.trace.TraceLevel
import com.heytap.trace.TraceSegment
import com.heytap.trace.TraceUtils
import java.io.IOException
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Interceptor which records a trace segment for each request and uploads it.
 */
class AppTraceInterceptor(
        private val logger: Logger?,
        private val appTrace: IAppTrace?
) : Interceptor {

    companion object

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        // A builder copy lets trace headers be added without altering the original request.
        val originRequest = request.newBuilder()
        val traceLevel = RequestExtFunc.traceLevel(request)
        if (traceLevel == TraceLevel.NONE) {
            // tracing is disabled for this request
            return chain.proceed(originRequest.build())
        }
        //Generate an opentrace
        val traceName = TraceUtils.formatTraceName(request.url.toString(), request.method(), request.header("Host"))
        //sample
        val traceSegment: TraceSegment? = TraceUtils.sample(traceName, appTrace?.sampleRatio())

        // A null segment means the request was not sampled, so it goes out without trace headers
        // or upload.
        if (traceSegment != null) {
            chain.call().request().setRequestId(traceSegment.traceId)
            logger?.d("AppTrace", "appTrace  traceId =  " + traceSegment.traceId)
            try {
                var response: Response
                // Headers are added only when allowed for this request; a null traceId or level is
                // sent as an empty value.
                if (RequestExtFunc.shouldAddTraceHeader(request)) {
                    originRequest.addHeader("traceId", traceSegment.traceId ?: "")
                    originRequest.addHeader("level", traceSegment.level ?: "")
                }
                chain.proceed(originRequest.build())
                        .also { response = it }
                        .let { resp ->
                            //attach time info
                            TraceAttachment.attachTraceInfo(traceSegment, chain.call())
                            // The server IP comes from the RequestAttachInfo tag, falling back to
                            // an empty string.
                            traceSegment.setServerIp((request.tag(RequestAttachInfo::class.java) as? RequestAttachInfo)?.serverIp() ?: "")
                            traceSegment.setEndTime(currentTimeMillis())
                            traceSegment.setStatus(resp.code.toString())

                        }
                // response is assigned by also before let runs, so it holds the proceeded
                // response.
                return response
            } catch (e: IOException) {
                // IO and runtime failures are recorded on the segment and rethrown unchanged;
                // other Throwables skip this step but still reach the upload.
                traceSegment.setEndTime(currentTimeMillis())
                traceSegment.setStatus("error")
                traceSegment.setErrorMsg(e.toString())
                throw e
            } catch (e: RuntimeException) {
                traceSegment.setEndTime(currentTimeMillis())
                traceSegment.setStatus("error")
                traceSegment.setErrorMsg(e.toString())
                throw e
            } finally {
                logger?.d("AppTrace", "upload com.heytap.trace-> $traceSegment")
                // Upload errors are only logged, so they never replace the response or the
                // original exception.
                try {
                    appTrace?.upload(traceSegment)
                } catch (e: Throwable) {
                    logger?.d("AppTrace", "upload error ", e)
                }
            }
        } else {
            return chain.proceed(originRequest.build())
        }
    }
}
