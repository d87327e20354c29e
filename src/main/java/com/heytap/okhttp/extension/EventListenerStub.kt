/*
 * Wraps an optional OkHttp EventListener and fans out each call lifecycle callback: the superclass
 * and the wrapped listener always run first, then usually the INetworkEvent dispatcher, a
 * CallTrackHelper and the call's time stat. Results are then folded into a CallStat. callStart
 * creates that CallStat and binds it to the call, and later callbacks fetch it again, so stat
 * steps are skipped whenever none is bound. Phase costs are held in fields of this instance
 * between callbacks. saveTimings appends them to the stat's lists and resetTimings zeroes them.
 * Repeated phases collect in extraTime, which is flushed when a connection is acquired or fails.
 * callEnd and callFailed then report the stat as HTTP or QUIC depending on the recorded protocol.
 */
package com.heytap.okhttp.extension

import android.os.SystemClock
import com.heytap.common.Event
import com.heytap.common.bean.DnsType
import com.heytap.common.iinterface.ICall
import com.heytap.common.iinterface.INetworkEvent
import com.heytap.common.util.intOrDefault
import com.heytap.common.util.stringOrDefault
import com.heytap.nearx.taphttp.statitics.HttpStatHelper
import com.heytap.nearx.taphttp.statitics.bean.CallStat
import com.heytap.nearx.taphttp.statitics.bean.ExtraTime
import com.heytap.okhttp.extension.track.CallTrackHelper
import com.heytap.okhttp.extension.util.CallExtFunc
import com.heytap.okhttp.extension.util.RequestExtFunc
import okhttp3.Call
import okhttp3.Connection
import okhttp3.EventListener
import okhttp3.Handshake
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.Response
import okhttp3.internal.http3.Http3RealConnection
import java.io.IOException
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.Proxy

/**
 * All three constructor arguments are optional, and each null one drops its share of the fan-out.
 * A null statHelper also leaves trackHelper null and means callStart binds no CallStat.
 */
class EventListenerStub
constructor(eventListener: EventListener?, dispatcher: INetworkEvent?, statHelper: HttpStatHelper?) :
    EventListener() {

    private val networkEvent = dispatcher

    private val statHelper = statHelper

    // Last DNS duration seen by this instance. A non-zero value marks that a lookup already
    // happened, which is how dnsEnd detects a repeat.
    private var dnsCost: Long = 0

    // connectCost and tlsCost follow the same pattern as dnsCost, in connectEnd and
    // onSecureConnectEnd.
    private var connectCost: Long = 0

    private var tlsCost: Long = 0

    // Time from request headers start to response headers start. It is set in responseHeadersStart
    // and recomputed in callFailed.
    private var responseHeaderCost: Long = 0

    // Despite the name, responseHeadersEnd sets this to the span from request headers start to
    // response headers end, and callFailed forces it to 0.
    private var responseBodyCost: Long = 0

    private val delegate = eventListener

    // Collects the costs of repeated DNS, connect and TLS phases. connectionAcquired and
    // connectFailed append its string form to httpStat().extraTimes() and then reset it, and
    // resetTimings clears it as well.
    private var extraTime = ExtraTime()

    // Created only when a stat helper exists, so tracking is skipped entirely without one.
    private val trackHelper = statHelper?.let { CallTrackHelper(statHelper) }

    // Builds a fresh ICall view for every event. Its tag lookups read the request's tags, so
    // dispatcher listeners see request tags without receiving the Call itself.
    private fun toICall(call: Call): ICall = object : ICall {
        override fun <T> tag(type: Class<out T>): T? {
            return call.request().tag(type)
        }
    }

    override fun callStart(call: Call) {
        super.callStart(call)
        delegate?.callStart(call)
        networkEvent?.onEvent(Event.CALL_START, toICall(call))
        trackHelper?.callStart(call)
        // Marks the call's start time, which callEnd later subtracts from the end time to get the
        // total cost.
        CallExtFunc.timeStat(call)?.onCallStart()
        val url = call.request().url
        // The stat is keyed by host, encoded path and the request's network type, then bound to
        // the call so later callbacks find it through getCallStat. Nothing is bound if the helper
        // is null or returns null.
        statHelper?.createCallStat(url.host(), url.encodedPath(), call.request().networkType())?.apply {
            bindCallStat(call, this)
        }
    }

    override fun callEnd(call: Call) {
        super.callEnd(call)
        delegate?.callEnd(call)
        networkEvent?.onEvent(Event.CALL_END, toICall(call))
        trackHelper?.callEnd(call)
        CallExtFunc.timeStat(call)?.onCallEnd()
        getCallStat(call)?.apply {
            // The protocol was stored by connectionAcquired or connectFailed. Only a
            // case-insensitive "QUIC" selects the QUIC report; anything else, including an empty
            // string, selects the HTTP one.
            if (isQuic(commonStat().getProtocol())) {
                // Total cost is end minus start; for example, start 5000 and end 5350 give 350.
                // Without a time stat, neither the total nor the call-end report is sent.
                CallExtFunc.timeStat(call)?.let { timeStat ->
                    quicStat().setTotalCost(timeStat.callEndTime() - timeStat.callStartTime())
                    statHelper?.onQuicCallEnd(this, true)
                }
            } else {
                CallExtFunc.timeStat(call)?.let { timeStat ->
                    httpStat().setTotalCost(timeStat.callEndTime() - timeStat.callStartTime())
                    statHelper?.onHttpCallEnd(this, true)
                }
            }
        }
    }

    override fun callFailed(call: Call, ioe: IOException) {
        super.callFailed(call, ioe)
        delegate?.callFailed(call, ioe)
        networkEvent?.onEvent(Event.CALL_FAILED, toICall(call), ioe)
        trackHelper?.callFailed(call, ioe)
        // A failed call closes its time stat with the same end mark that callEnd uses.
        CallExtFunc.timeStat(call)?.onCallEnd()
        getCallStat(call)?.apply {
            statHelper?.onCallException(this, ioe)
            // A failure saves one last timing row: the header wait is recomputed from the time
            // stat and the body cost is set to 0. The request and call are then reported as
            // unsuccessful.
            CallExtFunc.timeStat(call)?.let { timeStat ->
                responseHeaderCost = timeStat.responseHeadersStartTime() - timeStat.requestHeadersStartTime()
                responseBodyCost = 0L
                saveTimings(this)
            }
            // onRequestEnd runs even without a time stat, whereas a timing row is saved only when
            // one exists.
            statHelper?.onRequestEnd(this, false)
            if (isQuic(commonStat().getProtocol())) {
                statHelper?.onQuicCallEnd(this, false)
            } else {
                statHelper?.onHttpCallEnd(this, false)
            }
        }
    }

    override fun requestHeadersStart(call: Call) {
        super.requestHeadersStart(call)
        delegate?.requestHeadersStart(call)
        networkEvent?.onEvent(Event.REQUEST_HEADER_START, toICall(call))
        trackHelper?.requestHeadersStart(call)
        CallExtFunc.timeStat(call)?.onRequestHeadersStart()
    }

    override fun requestHeadersEnd(call: Call, request: Request) {
        super.requestHeadersEnd(call, request)
        delegate?.requestHeadersEnd(call, request)
        networkEvent?.onEvent(Event.REQUEST_HEADER_END, toICall(call), request)
        trackHelper?.requestHeadersEnd(call, request)
        CallExtFunc.timeStat(call)?.onRequestHeadersEnd()
    }

    override fun requestBodyStart(call: Call) {
        super.requestBodyStart(call)
        delegate?.requestBodyStart(call)
        networkEvent?.onEvent(Event.REQUEST_BODY_START, toICall(call))
        trackHelper?.requestBodyStart(call)
        CallExtFunc.timeStat(call)?.onRequestBodyStart()
    }

    override fun requestBodyEnd(call: Call, byteCount: Long) {
        super.requestBodyEnd(call, byteCount)
        delegate?.requestBodyEnd(call, byteCount)
        networkEvent?.onEvent(Event.REQUEST_BODY_END, toICall(call), byteCount)
        trackHelper?.requestBodyEnd(call, byteCount)
        CallExtFunc.timeStat(call)?.onRequestBodyEnd()
    }

    override fun dnsStart(call: Call, domainName: String) {
        super.dnsStart(call, domainName)
        delegate?.dnsStart(call, domainName)
        networkEvent?.onEvent(Event.DNS_START, toICall(call), domainName)
        trackHelper?.dnsStart(call, domainName)
        CallExtFunc.timeStat(call)?.onDnsStart()
        getCallStat(call)?.apply {
            // The host is first set from the looked-up name and may be replaced in
            // connectionAcquired by the resolved address's host name.
            quicStat().setHost(domainName)
        }
    }

    override fun dnsEnd(call: Call, domainName: String, inetAddressList: List<InetAddress>) {
        super.dnsEnd(call, domainName, inetAddressList)
        delegate?.dnsEnd(call, domainName, inetAddressList)
        networkEvent?.onEvent(Event.DNS_END, toICall(call), domainName, inetAddressList)
        trackHelper?.dnsEnd(call, domainName, inetAddressList)
        CallExtFunc.timeStat(call)?.onDnsEnd()
        getCallStat(call)?.apply {
            CallExtFunc.timeStat(call)?.let { timeStat ->
                val cost = timeStat.dnsEndTime() - timeStat.dnsStartTime()
                // a repeated lookup keeps the earlier cost as extra time
                if (dnsCost > 0) {
                    // For example, a first lookup of 40 stores dnsCost 40. A second lookup of 25
                    // adds 25 to extraTime and leaves dnsCost at 25, so the saved row holds the
                    // latest lookup.
                    extraTime.addDns(cost)
                }
                dnsCost = cost
                quicStat().setDnsCost(cost)
            }
        }
    }

    override fun connectStart(call: Call, inetSocketAddress: InetSocketAddress, proxy: Proxy) {
        super.connectStart(call, inetSocketAddress, proxy)
        delegate?.connectStart(call, inetSocketAddress, proxy)
        networkEvent?.onEvent(Event.CONNECTION_START, toICall(call), inetSocketAddress, proxy)
        trackHelper?.connectStart(call, inetSocketAddress, proxy)
        CallExtFunc.timeStat(call)?.onConnectStart()
        // Resets the RTT at each connect attempt; only an HTTP/3 connection in connectionAcquired
        // sets a real value, and connectFailed reads it back.
        CallExtFunc.setRttCost(call, 0L)
    }

    override fun connectionAcquired(call: Call, connection: Connection) {
        super.connectionAcquired(call, connection)
        delegate?.connectionAcquired(call, connection)
        // Stores the route's network on the call; this runs even when no stat is bound.
        CallExtFunc.setNetworkType(call, connection.route().address().network)
        // A null socket address is sent to the dispatcher as an empty string.
        networkEvent?.onEvent(Event.CONNECTION_ACQUIRED, toICall(call), connection.route().socketAddress() ?: "")
        trackHelper?.connectionAcquired(call, connection)
        val ip = stringOrDefault(connection.route().socketAddress().address?.hostAddress)
        getCallStat(call)?.apply {
            commonStat().setIp(ip)
            this.commonStat().setProtocol(stringOrDefault(connection.protocol()?.name))
            // Flushes the repeated-phase costs gathered so far as one entry per acquired
            // connection, then clears them so the next connection starts empty.
            httpStat().extraTimes().add(extraTime.toString())
            extraTime.reset()
            statHelper?.onConnectSuccess(
                this,
                stringOrDefault(connection.route().socketAddress().address?.hostAddress),
                DnsType.fromValue(intOrDefault(connection.route().dnsType)),
                connection.route().address().network
            )
            // Only HTTP/3 connections expose an RTT here, and it is stored on both the call and
            // the QUIC stat.
            if (connection is Http3RealConnection) {
                val rtt = connection.rttCost()
                CallExtFunc.setRttCost(call, rtt)
                quicStat().setRttCost(rtt)
            }
            connection.route().socketAddress().address?.hostName?.let {
                quicStat().setHost(it)
            }
        }
        // The target IP is stored on the request even without a stat; a null host address goes
        // through stringOrDefault.
        RequestExtFunc.setTargetIp(call.request(), ip)
    }

    override fun connectionReleased(call: Call, connection: Connection) {
        super.connectionReleased(call, connection)
        delegate?.connectionReleased(call, connection)
        networkEvent?.onEvent(Event.CONNECTION_RELEASED, toICall(call), connection)
        trackHelper?.connectionReleased(call, connection)
    }

    override fun connectEnd(call: Call, inetSocketAddress: InetSocketAddress, proxy: Proxy, protocol: Protocol?) {
        super.connectEnd(call, inetSocketAddress, proxy, protocol)
        delegate?.connectEnd(call, inetSocketAddress, proxy, protocol)
        networkEvent?.onEvent(
            Event.CONNECTION_END,
            toICall(call),
            inetSocketAddress,
            proxy,
            protocol ?: Any(),
            call.request().url.toString()
        )
        trackHelper?.connectEnd(call, inetSocketAddress, proxy, protocol)
        CallExtFunc.timeStat(call)?.onConnectEnd()
        // Uses the same lookup as getCallStat. Repeat handling mirrors dnsEnd, using
        // extraTime.addConnect.
        CallExtFunc.callStat(call)?.apply {
            CallExtFunc.timeStat(call)?.let { timeStat ->
                val cost = timeStat.connectEndTime() - timeStat.connectStartTime()
                if (connectCost > 0) {
                    extraTime.addConnect(cost)
                }
                connectCost = cost
                quicStat().setConnectCost(cost)
            }
        }
    }

    override fun connectFailed(
        call: Call,
        inetSocketAddress: InetSocketAddress,
        proxy: Proxy,
        protocol: Protocol?,
        ioe: IOException
    ) {
        super.connectFailed(call, inetSocketAddress, proxy, protocol, ioe)
        delegate?.connectFailed(call, inetSocketAddress, proxy, protocol, ioe)
        networkEvent?.onEvent(Event.CONNECTION_FAILED, toICall(call), inetSocketAddress, proxy, ioe)
        trackHelper?.connectFailed(call, inetSocketAddress, proxy, protocol, ioe)
        CallExtFunc.timeStat(call)?.onConnectFailed()
        CallExtFunc.callStat(call)?.apply {
            commonStat().setIp(CallExtFunc.getTargetIp(call) ?: "")
            // This check reads the protocol already stored in the stat, before the next line
            // overwrites it with the failed attempt's protocol, or "HTTP" when that is null. So
            // the RTT is kept only when the stored protocol was QUIC.
            if (isQuic(commonStat().getProtocol())) {
                quicStat().setRttCost(CallExtFunc.getRttCost(call) ?: 0L)
            }
            this.commonStat().setProtocol(protocol?.name ?: "HTTP")
            // As in connectionAcquired, the failed attempt flushes and clears extraTime, so its
            // repeated costs are reported with this failure.
            httpStat().extraTimes().add(extraTime.toString())
            extraTime.reset()
            statHelper?.onConnectFailed(
                this,
                stringOrDefault(inetSocketAddress.address?.hostAddress),
                DnsType.fromValue(intOrDefault(CallExtFunc.getDnsType(call))),
                ioe
            )
        }
    }

    override fun secureConnectStart(call: Call) {
        super.secureConnectStart(call)
        delegate?.secureConnectStart(call)
        networkEvent?.onEvent(Event.SECURE_CONNECT_START, toICall(call))
        trackHelper?.secureConnectStart(call)
        CallExtFunc.timeStat(call)?.onSecureConnectStart()
    }

    // Not an override: it takes an extra Int that goes only to the track helper, while super and
    // the wrapped listener receive the standard secureConnectEnd. The TLS cost is tracked like DNS
    // and connect costs but is not written to the QUIC stat; it reaches only the saved timing
    // rows.
    fun onSecureConnectEnd(call: Call, handshake: Handshake?, extra: Int?) {
        super.secureConnectEnd(call, handshake)
        delegate?.secureConnectEnd(call, handshake)
        networkEvent?.onEvent(Event.SECURE_CONNECT_END, toICall(call), handshake ?: Any(), call.request().url.toString())
        trackHelper?.secureConnectEnd(call, handshake, extra)
        CallExtFunc.timeStat(call)?.onSecureConnectEnd()
        if (CallExtFunc.callStat(call) != null) {
            CallExtFunc.timeStat(call)?.let { timeStat ->
                val cost = timeStat.secureConnectEndTime() - timeStat.secureConnectStartTime()
                if (tlsCost > 0) {
                    extraTime.addTls(cost)
                }
                tlsCost = cost
            }
        }
    }

    override fun responseHeadersStart(call: Call) {
        super.responseHeadersStart(call)
        delegate?.responseHeadersStart(call)
        networkEvent?.onEvent(Event.RESPONSE_HEADER_START, toICall(call))
        trackHelper?.responseHeadersStart(call)
        CallExtFunc.timeStat(call)?.onResponseHeadersStart()
        // Header wait runs from request headers start to response headers start; for example, 1000
        // and 1120 give 120.
        if (getCallStat(call) != null) {
            CallExtFunc.timeStat(call)?.let { timeStat ->
                responseHeaderCost = timeStat.responseHeadersStartTime() - timeStat.requestHeadersStartTime()
            }
        }
    }

    override fun responseHeadersEnd(call: Call, response: Response) {
        super.responseHeadersEnd(call, response)
        delegate?.responseHeadersEnd(call, response)
        networkEvent?.onEvent(Event.RESPONSE_HEADER_END, toICall(call), response)
        trackHelper?.responseHeadersEnd(call, response)
        CallExtFunc.timeStat(call)?.onResponseHeadersEnd()
        // The response code is stored on the request for every response, even without a stat.
        RequestExtFunc.setResponseCode(call.request(), intOrDefault(response.code))
        getCallStat(call)?.apply {
            intOrDefault(response.code).let { code ->
                statHelper?.onResponseCode(this, code)
                CallExtFunc.timeStat(call)?.let { timeStat ->
                    if (isQuic(commonStat().getProtocol())) {
                        quicStat().setHeaderCost(timeStat.responseHeadersEndTime() - timeStat.requestHeadersStartTime())
                        statHelper?.onQuicResponseHeaders(this, true)
                    }
                    responseBodyCost = timeStat.responseHeadersEndTime() - timeStat.requestHeadersStartTime()
                }
                // redirects are not counted as a finished request
                if (code < 300 || code > 399) {
                    // Codes outside 300–399 close the request. A 200 or a 404 saves a timing row,
                    // reports the request as ended and marks success, while a 302 leaves the stat
                    // open for the followed request.
                    saveTimings(this)
                    statHelper?.onRequestEnd(this, true)
                    setSuccess(true)
                }
            }
        }
    }

    override fun responseBodyStart(call: Call) {
        super.responseBodyStart(call)
        delegate?.responseBodyStart(call)
        networkEvent?.onEvent(Event.RESPONSE_BODY_START, toICall(call))
        trackHelper?.responseBodyStart(call)
        CallExtFunc.timeStat(call)?.onResponseBodyStart()
    }

    override fun responseBodyEnd(call: Call, byteCount: Long) {
        super.responseBodyEnd(call, byteCount)
        delegate?.responseBodyEnd(call, byteCount)
        networkEvent?.onEvent(Event.RESPONSE_BODY_END, toICall(call), byteCount)
        trackHelper?.responseBodyEnd(call, byteCount)
        CallExtFunc.timeStat(call)?.onResponseBodyEnd()
    }

    override fun newSteam(call: Call) {
        super.newSteam(call)
        delegate?.newSteam(call)
        trackHelper?.newSteam(call)
        getCallStat(call)?.apply {
            // With more than one candidate IP, each new stream saves the previous attempt's
            // timings as a separate row and then starts fresh. With a single IP, nothing is saved
            // here.
            if (commonStat().ipList().size > 1) {
                saveTimings(this)
                resetTimings(this)
            }
        }
    }


    // connectSocketEnd, requestEnd and responseEnd are passed only to the superclass, the wrapped
    // listener and the track helper.
    override fun connectSocketEnd(call: Call, inetSocketAddress: InetSocketAddress, proxy: Proxy) {
        super.connectSocketEnd(call, inetSocketAddress, proxy)
        delegate?.connectSocketEnd(call, inetSocketAddress, proxy)
        trackHelper?.connectSocketEnd(call, inetSocketAddress, proxy)
    }

    override fun requestEnd(call: Call, isSuccess: Boolean) {
        super.requestEnd(call, isSuccess)
        delegate?.requestEnd(call, isSuccess)
        trackHelper?.requestEnd(call, isSuccess)
    }

    override fun responseEnd(call: Call, isSuccess: Boolean, response: Response) {
        super.responseEnd(call, isSuccess, response)
        delegate?.responseEnd(call, isSuccess, response)
        trackHelper?.responseEnd(call, isSuccess, response)
    }

    private fun getCallStat(call: Call): CallStat? {
        return CallExtFunc.callStat(call)
    }

    private fun bindCallStat(call: Call, callStat: CallStat) {
        CallExtFunc.setCallStat(call, callStat)
    }

    // Case-insensitive, so "quic" and "QUIC" both match, while an empty protocol does not.
    private fun isQuic(protocol: String) = protocol.equals("QUIC", true)

    // Appends the current five costs as one entry to each httpStat list. Nothing is cleared here,
    // so a later save repeats the values unless resetTimings ran in between.
    private fun saveTimings(callStat: CallStat) {
        callStat.httpStat().dnsCosts().add(dnsCost)
        callStat.httpStat().connectCosts().add(connectCost)
        callStat.httpStat().tlsCosts().add(tlsCost)
        callStat.httpStat().responseHeaderCosts().add(responseHeaderCost)
        callStat.httpStat().responseBodyCosts().add(responseBodyCost)
    }

    // Zeroes the per-instance costs and extraTime and clears the recorded protocol, so isQuic
    // stays false until a connection sets a new one. It also restarts the QUIC stat's clock with
    // SystemClock.uptimeMillis and clears its costs and extra info.
    private fun resetTimings(callStat: CallStat) {
        dnsCost = 0L
        connectCost = 0L
        tlsCost = 0L
        responseHeaderCost = 0L
        responseBodyCost = 0L
        extraTime.reset()
        callStat.commonStat().setProtocol("")
        callStat.quicStat().setStartTime(SystemClock.uptimeMillis())
        callStat.quicStat().setDnsCost(0L)
        callStat.quicStat().setConnectCost(0L)
        callStat.quicStat().setHeaderCost(0L)
        callStat.quicStat().extraInfo().clear()
    }


}
