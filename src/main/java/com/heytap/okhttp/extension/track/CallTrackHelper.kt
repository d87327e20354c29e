/*
 * Records the timing and outcome of one HTTP call from OkHttp event callbacks and sends them as
 * one tracking event through TrackAdapter. onCallStart stamps the clock and sets the device and
 * request fields. Each stream, connect, TLS, header and body callback stores a start time and
 * later turns it into a cost, kept both as a last value and in a list. ConnInfo, ConnRetry and
 * RetryRquest records hang off the current stream. onCallEnd or onCallFailed adds the final fields
 * and may call reportTrackData, which flushes the whole state, gated by the rate helper. All the
 * state lives in instance fields and is never reset.
 */
package com.heytap.okhttp.extension.track

import android.os.Build
import android.os.SystemClock
import com.heytap.common.Logger
import com.heytap.common.iinterface.IApkInfo
import com.heytap.common.util.stringOrDefault
import com.heytap.nearx.net.track.TrackAdapter
import com.heytap.nearx.taphttp.core.HeyCenter
import com.heytap.nearx.taphttp.statitics.HttpStatHelper
import com.heytap.okhttp.extension.track.bean.CallStage
import com.heytap.okhttp.extension.track.bean.ConnInfo
import com.heytap.okhttp.extension.track.bean.ConnRetry
import com.heytap.okhttp.extension.track.bean.RaceInfo
import com.heytap.okhttp.extension.track.bean.RetryRquest
import java.io.IOException
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.Proxy
import okhttp3.Call
import okhttp3.Connection
import okhttp3.Handshake
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.Response
import okhttp3.internal.http3.Http3RealConnection

/**
 * Each callback reads and writes the same mutable fields without locking, so all calls are
 * expected in event order from one call's flow.
 */
class CallTrackHelper(private val statHelper: HttpStatHelper) {

    private val logger: Logger = statHelper.logger()
    /**
     * Parameters build up on this adapter across the whole call and are only sent by track() in
     * reportTrackData.
     */
    private val trackAdapter = TrackAdapter.track(statHelper.context(), statHelper.appId(), logger)
    private var statRateHelper = statHelper.statRateHelper()
    private val deviceInfo = statHelper.deviceInfo()
    /**
     * The module is looked up lazily on first use, and packageName is null-safe if the lookup
     * returns null.
     */
    private val apkInfo by lazy { HeyCenter.moduleSafe(IApkInfo::class.java) }

    private val logTag = "CallTrackHelper"

    // Stat data
    private var dnsStartTime: Long = 0
    /**
     * Each cost is in milliseconds of SystemClock.uptimeMillis, so time in deep sleep is not
     * counted.
     */
    private var dnsCost: Long = 0

    /**
     * Set only once, on the first connect attempt, so connectCost spans every failed attempt
     * before the successful one.
     */
    private var firstConnectStartTime: Long = 0
    private var connectAttemptStartTime: Long = 0
    private var connectCost: Long = 0
    /**
     * Each list gets one entry per completed phase, so a retried call shows every attempt, while
     * the matching scalar keeps only the last value.
     */
    private val connectCosts = mutableListOf<Long>()
    private var destIp: String = ""
    private var protocolName: String = ""
    /**
     * Starts at -1 and is overwritten by the value passed to onSecureConnectEnd, which may be
     * null.
     */
    private var tlsReuse: Int? = -1
    private var tlsVersionName: String? = null

    private var secureConnectStartTime: Long = 0
    private var tlsCost: Long = 0
    private val tlsCosts = mutableListOf<Long>()

    private var requestHeadersStartTime: Long = 0
    private var writeHeaderCost: Long = 0
    private val writeHeaderCosts = mutableListOf<Long>()

    private var responseHeadersStartTime: Long = 0
    private var writeBodyCost: Long = 0
    private val writeBodyCosts = mutableListOf<Long>()

    private var requestHeadersEndTime: Long = 0
    private var requestCost: Long = 0
    private val requestCosts = mutableListOf<Long>()

    private var responseHeadersEndTime: Long = 0
    private var readHeaderCost: Long = 0
    private val readHeaderCosts = mutableListOf<Long>()

    private var requestBodyStartTime: Long = 0
    private var readBodyCost: Long = 0
    private val readBodyCosts = mutableListOf<Long>()

    private var responseBodyStartTime = 0L

    private var callStartTime: Long = 0

    private var streamStartTime = 0L
    /**
     * Starts at -1 so the first onStreamStart makes it 0. After that it counts the streams beyond
     * the first, and it is sent as retry_count.
     */
    private var streamCount = -1

    private val connInfos = mutableListOf<ConnInfo>()
    private val retryRequests = mutableListOf<RetryRquest>()
    private var currentConnInfo: ConnInfo? = null
    private var currentRetryRequest: RetryRquest? = null

    private var carrier = ""

    /**
     * Updated as each phase starts, so a connect failure records the last phase that was reached.
     */
    private var callStage = CallStage.UNKNWON.value()

    /**
     * Flipped by xor on every end or failure callback. Starting at 1, the first callback gives 0
     * and reports, the second gives 1 and skips, and the third reports again.
     */
    private var callReportToggle = 1

    /**
     * Points at the ConnRetry of the latest connect attempt, so the connect end and failure
     * callbacks can fill in its timing and error.
     */
    private var connRetryForStat: ConnRetry? = null
    private var raceInfoForStat: RaceInfo? = null
    /**
     * Reset for each stream, while failedIpCount and totalConnCount add up over the whole call.
     */
    private var failedAttemptsInStream = 0
    private var failedIpCount = 0
    private var totalConnCount = 0
    private var isRace = false

    fun onCallStart(call: Call) {
        logger.d(logTag, "callStart:${call.request().url()}")
        callStartTime = SystemClock.uptimeMillis()
        // A null deviceInfo or carrier name becomes the string "null" through toString.
        carrier = deviceInfo?.carrierName().toString()
        trackAdapter.addParam("method", call.request()?.method())
            .addParam("sdk_version", "3.12.12.235")
            .addParam("path", call.request()?.url()?.encodedPath()?.stringOrDefault())
            .addParam("package_name", apkInfo?.packageName())
            .addParam("os_version", Build.VERSION.RELEASE)
            .addParam("model", Build.MODEL)
            .addParam("network_type", deviceInfo?.networkType())
            .addParam("network_connected", deviceInfo?.isConnected().toString())
            .addParam("carrier", carrier)
            .addParam("domain", call.request().url().host())
    }

    fun onStreamStart(call: Call) {
        logger.d(logTag, "newSteam:${call.request().url()}")
        // A new stream means a new request attempt, so a fresh RetryRquest and ConnInfo become
        // current. Later callbacks write only to these current records.
        streamCount += 1
        streamStartTime = SystemClock.uptimeMillis()
        failedAttemptsInStream = 0

        val retryRquest = RetryRquest()
        retryRequests.add(retryRquest)
        currentRetryRequest = retryRquest

        //connInfo
        val connInfo = ConnInfo().apply {
            this.carrier = this@CallTrackHelper.carrier
            this.isRace = false
            // Stays true unless onConnectStart runs for this stream, so a stream served by a
            // pooled connection is reported as reused.
            this.isReuse = true
        }
        connInfos.add(connInfo)
        currentConnInfo = connInfo
    }

    fun onDnsStart(call: Call, domainName: String) {
        logger.d(logTag, "dnsStart ${call.request().url()}")
        dnsStartTime = SystemClock.uptimeMillis()
        callStage = CallStage.NDS.value()
    }

    fun onDnsEnd(
        call: Call,
        domainName: String,
        inetAddressList: List<InetAddress>
    ) {
        logger.d(logTag, "dnsEnd ${call.request().url()}")
        dnsCost = SystemClock.uptimeMillis() - dnsStartTime
    }

    fun onConnectStart(
        call: Call,
        inetSocketAddress: InetSocketAddress,
        proxy: Proxy?
    ) {
        logger.d(logTag, "connectStart ${call.request().url()}")
        // hostAddress can be null for an unresolved address.
        destIp = inetSocketAddress.address.hostAddress
        connectAttemptStartTime = SystemClock.uptimeMillis()
        if (firstConnectStartTime == 0L) {
            firstConnectStartTime = connectAttemptStartTime
        }

        currentConnInfo?.apply {
            this.ip = destIp
            this.isReuse = false
            // A new ConnRetry is created and attached only when a current ConnInfo exists.
            // Otherwise connRetryForStat keeps pointing at the previous attempt.
            connRetryForStat = ConnRetry()
            // Race info is attached only when isRace is set.
            if (this@CallTrackHelper.isRace) {
                connRetryForStat?.raceInfo = raceInfoForStat
            }
            this.connRetries.add(connRetryForStat!!)
        }

        currentRetryRequest?.ip = destIp
        callStage = CallStage.SOKCET_CONNECT.value()
    }

    fun onConnectSocketEnd(
        call: Call,
        inetSocketAddress: InetSocketAddress,
        proxy: Proxy?
    ) {
        logger.d(logTag, "connectSocketEnd ${call.request().url()}")
    }

    fun onSecureConnectStart(call: Call) {
        logger.d(logTag, "secureConnectStart ${call.request().url()}")
        secureConnectStartTime = SystemClock.uptimeMillis()
        callStage = CallStage.TLS_CONNECT.value()
    }

    fun onSecureConnectEnd(call: Call, handshake: Handshake?, tlsReuse: Int?) {
        logger.d(logTag, "secureConnectEnd ${call.request().url()}")
        tlsCost = SystemClock.uptimeMillis() - secureConnectStartTime
        tlsCosts.add(tlsCost)
        tlsVersionName = getTlsVersionName(handshake)
        this.tlsReuse = tlsReuse
    }

    fun onConnectEnd(
        call: Call,
        inetSocketAddress: InetSocketAddress,
        proxy: Proxy?,
        protocol: Protocol?
    ) {
        logger.d(logTag, "connectEnd ${call.request().url()}")
        protocolName = protocol.toString()
        // Measured from the first attempt, not this one. For example, if attempt one starts at 100
        // and fails at 300, and attempt two starts at 300 and ends at 450, connectCost is 350
        // while this ConnRetry gets 150.
        connectCost = SystemClock.uptimeMillis() - firstConnectStartTime
        connectCosts.add(connectCost)
        totalConnCount += 1

        currentConnInfo?.apply {
            this.connectTime = connectCost
            this.isSuccess = true
            this.failCount = failedAttemptsInStream
        }

        // The successful attempt is counted too, so two failures followed by a success give a
        // connCount of 3.
        currentRetryRequest?.connCount = failedAttemptsInStream + 1

        connRetryForStat?.apply {
            this.connectTime = SystemClock.uptimeMillis() - connectAttemptStartTime
        }
    }

    fun onConnectFailed(
        call: Call,
        inetSocketAddress: InetSocketAddress,
        proxy: Proxy?,
        protocol: Protocol?,
        ioe: IOException
    ) {
        logger.d(logTag, "connectFailed ${call.request().url()} " +
                "ex ${ioe.throwableDesc()}")
        // The protocol is kept only when the failure reports one, so an earlier protocolName
        // survives a null.
        protocol?.let {
            protocolName = it.toString()
        }

        failedAttemptsInStream += 1
        failedIpCount += 1
        totalConnCount += 1

        connRetryForStat?.apply {
            this.connectTime = SystemClock.uptimeMillis() - connectAttemptStartTime
            this.isSuccess = false
            this.exceptionName = ioe.javaClass.name
            this.exceptionMsg = ioe.message
            this.causeName = ioe.cause?.javaClass?.name
            this.causeMsg = ioe.cause?.message
            this.stage = callStage
        }

        // Unlike onConnectEnd, no success is added here, so the count equals the failures so far
        // in this stream.
        currentRetryRequest?.connCount = failedAttemptsInStream

        currentConnInfo?.apply {
            this.isSuccess = false
            this.failCount = failedAttemptsInStream
        }
    }

    fun onConnectionAcquired(call: Call, connection: Connection) {
        logger.d(logTag, "connectionAcquired ${call.request().url()}")

        val route = connection.route()
        // Overwrites the IP from onConnectStart with the route actually used. A missing route
        // yields the string "null".
        destIp =  route?.socketAddress()?.address?.hostAddress.toString()

        protocolName = connection.protocol().toString()
        // Only HTTP/3 connections expose an RTT, so rtt_cost is added only for them.
        if (connection is Http3RealConnection) {
            val rttCost = connection.rttCost().toString()
            trackAdapter.addParam(
                "rtt_cost",
                rttCost
            )
            logger.d(logTag, "quicRtt= " + rttCost)
        }

        currentConnInfo?.apply {
            this.ip = destIp
            this.isSuccess = true
        }

        currentRetryRequest?.ip = destIp
    }

    fun onConnectionReleased(call: Call, connection: Connection) {
        logger.d(logTag, "connectionReleased ${call.request().url()}")
    }

    fun onRequestHeadersStart(call: Call) {
        logger.d(logTag, "requestHeadersStart ${call.request().url()}")
        // The IP is copied again here because a pooled connection skips onConnectStart, and
        // without this the current retry record could lack an IP.
        currentRetryRequest?.ip = destIp
        requestHeadersStartTime = SystemClock.uptimeMillis()
        callStage = CallStage.WRITE_HEADER.value()
    }

    fun onRequestHeadersEnd(call: Call, request: Request) {
        logger.d(logTag, "requestHeadersEnd ${call.request().url()}")
        requestHeadersEndTime = SystemClock.uptimeMillis()
        writeHeaderCost = requestHeadersEndTime - requestHeadersStartTime
        writeHeaderCosts.add(writeHeaderCost)
    }

    fun onRequestBodyStart(call: Call) {
        logger.d(logTag, "requestBodyStart ${call.request().url()}")
        requestBodyStartTime = SystemClock.uptimeMillis()
        callStage = CallStage.WRITE_BODY.value()
    }

    fun onRequestBodyEnd(call: Call, bodySize: Long) {
        logger.d(logTag, "requestBodyEnd ${call.request().url()}")
        writeBodyCost = SystemClock.uptimeMillis() - requestBodyStartTime
        writeBodyCosts.add(writeBodyCost)

        trackAdapter.addParam("request_body_size", "$bodySize")
    }

    fun onRequestEnd(call: Call, flag: Boolean) {
        logger.d(logTag, "requestEnd ${call.request().url()}")
    }

    fun onResponseEnd(call: Call, flag: Boolean, response: Response?) {
        logger.d(logTag, "responseEnd ${call.request().url()}")
    }

    fun onResponseHeadersStart(call: Call) {
        logger.d(logTag, "responseHeadersStart ${call.request().url()}")
        responseHeadersStartTime = SystemClock.uptimeMillis()
        // Spans from the start of writing headers to the start of reading response headers, so it
        // includes writing the body and waiting for the server.
        requestCost = responseHeadersStartTime - requestHeadersStartTime
        requestCosts.add(requestCost)
        callStage = CallStage.READ_HEADER.value()
    }

    fun onResponseHeadersEnd(call: Call, response: Response) {
        logger.d(logTag, "responseHeadersEnd ${call.request().url()}")
        responseHeadersEndTime = SystemClock.uptimeMillis()
        readHeaderCost = responseHeadersEndTime - responseHeadersStartTime
        readHeaderCosts.add(readHeaderCost)

        // A missing header is sent as an empty value rather than left out.
        val ipSource = response.header("X-IP-Source", "")
        trackAdapter.addParam("response_code", response.code().toString())
        trackAdapter.addParam("X-IP-Source", ipSource)
    }

    fun onResponseBodyStart(call: Call) {
        logger.d(logTag, "responseBodyStart ${call.request().url()}")
        responseBodyStartTime = SystemClock.uptimeMillis()
        callStage = CallStage.READ_BODY.value()
    }

    fun onResponseBodyEnd(call: Call, bodySize: Long) {
        logger.d(logTag, "responseBodyEnd ${call.request().url()}")
        readBodyCost = SystemClock.uptimeMillis() - responseBodyStartTime
        readBodyCosts.add(readBodyCost)
        trackAdapter.addParam("response_body_size", "$bodySize")
    }

    fun onCallEnd(call: Call) {
        logger.d(logTag, "callEnd ${call.request().url()}")
        // The last stream's duration is stored only at call end. retry_extra is added only when
        // streamCount is above 0, meaning at least two streams.
        retryRequests.lastOrNull()?.apply {
            this.costTime = SystemClock.uptimeMillis() - streamStartTime
            if (streamCount > 0) {
                trackAdapter.addParam("retry_extra", retryRequests.toString().formatExtra())
            }
        }

        val timeCost = SystemClock.uptimeMillis() - callStartTime
        // call_success and call_time are added on every end, but they reach the server only when
        // the toggle below allows a report.
        trackAdapter.addParam("call_success", "true")
            .addParam("call_time", "$timeCost")

        callReportToggle = callReportToggle.xor(1)
        if (callReportToggle == 0) {
            reportTrackData()
        }
    }

    fun onCallFailed(call: Call, ioe: Throwable) {
        logger.d(logTag, "callFailed ${call.request().url()} " +
                "ex ${ioe.throwableDesc()}")

        // Unlike onCallEnd, a failed call always adds retry_extra, even when there was a single
        // stream.
        retryRequests.lastOrNull()?.apply {
            this.costTime = SystemClock.uptimeMillis() - streamStartTime
            trackAdapter.addParam("retry_extra", retryRequests.toString().formatExtra())
        }

        val timeCost = SystemClock.uptimeMillis() - callStartTime
        trackAdapter.addParam("call_exception", ioe.toString())
            .addParam("response_code", errorCode(ioe))
            .addParam("call_success", "false")
            .addParam("call_time", "$timeCost")

        callReportToggle = callReportToggle.xor(1)
        if (callReportToggle == 0) {
            reportTrackData()
        }
    }

    private fun reportTrackData() {
        // When the rate helper declines, the gathered params stay on the adapter and nothing is
        // sent.
        if (!statRateHelper.shouldReport()) {
            return
        }

        trackAdapter.addParam("dns_time", dnsCost.toString())
            .addParam("connect_time", connectCost.toString())
            .addParam("connect_time_list", connectCosts.toString().formatExtra())
            .addParam("tls_time", tlsCost.toString())
            .addParam("tls_time_list", tlsCosts.toString().formatExtra())
            .addParam("write_header_time", writeHeaderCost.toString())
            .addParam("write_header_time_list", writeHeaderCosts.toString().formatExtra())
            .addParam("write_body_time", writeBodyCost.toString())
            .addParam("write_body_time_list", writeBodyCosts.toString().formatExtra())
            .addParam("request_time", requestCost.toString())
            .addParam("request_time_list", requestCosts.toString().formatExtra())
            .addParam("read_header_time", readHeaderCost.toString())
            .addParam("read_header_time_list", readHeaderCosts.toString().formatExtra())
            .addParam("read_body_time", readBodyCost.toString())
            .addParam("read_body_time_list", readBodyCosts.toString().formatExtra())
            .addParam("dest_ip", destIp)
            .addParam("protocol", protocolName)
            .addParam("conn_extra", connInfos.toString().formatExtra())
            .addParam("is_race", isRace.toString())
            .addParam("total_failed_ip_count", failedIpCount.toString())
            .addParam("total_conn_count", totalConnCount.toString())
            .addParam("retry_count", streamCount.toString())
            .addParam("is_reuse", currentConnInfo?.isReuse.toString())
            .addParam("tls_version", tlsVersionName)
            .addParam("tap_glsb_key", deviceInfo?.glsbKey())

        // tls_reuse is sent only when the current stream made its own connection, or when no
        // ConnInfo exists, since a pooled connection skips the TLS callbacks for this stream.
        if (currentConnInfo?.isReuse != true) {
            trackAdapter.addParam("tls_reuse", tlsReuse?.toString())
        }

        // The report is marked before it is sent, so the rate helper counts it even if tracking
        // then fails.
        statRateHelper.markReported()
        trackAdapter.track(20214, "10000", "10012")
    }

    /**
     * Returns the Java name of the negotiated TLS version, such as TLSv1.3, or null when there is
     * no handshake or version.
     */
    fun getTlsVersionName(handshake: Handshake?): String? {
        if (handshake != null) {
            handshake.tlsVersion()?.let {
                return it.javaName()
            }
        }

        return null
    }
}
