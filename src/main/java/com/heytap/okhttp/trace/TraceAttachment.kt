/*
 * Fills a finished trace segment with per-call details according to the request's trace level.
 * DEFAULT adds nothing. Other levels add DNS, SSL and request start timings from the call's stat,
 * then set a method name whose detail grows with the level. When the URL host is an IPv4 literal
 * and a Host header exists, the header value is reported in place of the IP.
 */
package com.heytap.okhttp.trace

import com.heytap.okhttp.extension.util.CallExtFunc
import com.heytap.okhttp.extension.util.RequestExtFunc
import com.heytap.trace.TraceLevel
import com.heytap.trace.TraceSegment
import java.util.Locale
import okhttp3.Call
import okhttp3.HttpUrl

object TraceAttachment {

    private const val IP_REGEX = "^((2(5[0-5]|[0-4]\\d))|[0-1]?\\d{1,2})(\\.((2(5[0-5]|[0-4]\\d))|[0-1]?\\d{1,2})){3}$"
    private const val HOST_HEADER = "Host"

    fun attachTraceInfo(traceSegment: TraceSegment, call: Call): TraceSegment {
        val stat = CallExtFunc.stat(call)
        val level = RequestExtFunc.traceLevel(call.request())
        if (level == TraceLevel.DEFAULT) {
            return traceSegment
        }
        // With no stat, these attachments become the string "null".
        traceSegment.addAttachment("dnsEndTime", stat?.dnsEndTime().toString())
        traceSegment.addAttachment("dnsStartTime", stat?.dnsStartTime().toString())
        // Uses requestStartTime, falling back to callStartTime when it is 0, or "0" when there is
        // no stat.
        traceSegment.addAttachment("networkRequestStartTime", if (stat == null) 0L.toString() else if (stat.requestStartTime() != 0L) stat.requestStartTime().toString() else stat.callStartTime().toString())
        traceSegment.addAttachment("sslStartTime", stat?.sslStartTime().toString())
        traceSegment.addAttachment("sslEndTime", stat?.sslEndTime().toString())

        //format url: if the url host is an IP and a Host header is set, report the Host header value instead of the IP.
        val header = call.request().headers()[HOST_HEADER]
        var url = call.request().url()
        // Both conditions are required, so the header!! calls below only run with a non-empty
        // header.
        val isIp = url.host().matches(IP_REGEX.toRegex()) && !header.isNullOrEmpty()

        //attach url and method
        when (level) {
            TraceLevel.HOST -> {
                traceSegment.setMethodName(if (isIp) formatOrigin(url).replace(url.host().toRegex(), header!!) else formatOrigin(url))
                //format url
                val pathAndQuery = getPathAndQuery(url)
                traceSegment.addAttachment("uri", if (isIp) (url.host() + pathAndQuery).replace(url.host().toRegex(), header!!) else url.host() + pathAndQuery)
            }
            TraceLevel.URI -> {
                traceSegment.setMethodName(if (isIp) stripQuery(url.toString()).replace(url.host().toRegex(), header!!) else stripQuery(url.toString()))
            }
            TraceLevel.FULL -> {
                traceSegment.setMethodName(if (isIp) url.toString().replace(url.host().toRegex(), header!!) else url.toString())
            }
            else -> {
            }
        }
        return traceSegment
    }

    fun formatOrigin(url: HttpUrl): String {
        val portStr = if (url.port() != -1 && url.port() != HttpUrl.defaultPort(url.scheme())) {
            ":" + url.port()
        } else ""
        return String.format(Locale.US, "%s://%s%s", url.scheme(), url.host(), portStr)
    }

    fun getPathAndQuery(url: HttpUrl): String {
        val path = url.toString().indexOf('/', url.scheme().length + 3)
        return if (path > 0) url.toString().substring(path) else ""
    }

    fun stripQuery(url: String): String {
        var url = url
        val question = url.indexOf("?")
        if (question >= 0) {
            url = url.substring(0, question)
        }
        return url
    }
}
