/*
 * Forwards statistics calls to a handler in a background process: each call becomes a
 * StatsRequestParam holding the instance name, an operator code and a payload, and is sent through
 * BgProcessServiceApiHelper from a GlobalScope coroutine. The statsEnabled flag gates init,
 * setRegion and onEvent. An init that arrives while the flag is off is parked in pendingConfig and
 * replayed by applyPendingConfig once setEnabled(true) or a status reply turns the flag on.
 * Construction registers an observer on the data path; when it fires, the helper asks the handler
 * for its enabled state and adopts the reply. Nested Parcelable classes carry the payloads, and
 * each reads fields in the same order it writes them.
 */
package com.lanmenix.iot.statistics.internal

import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils

import androidx.core.util.Consumer

import com.lanmenix.iot.common.bgprocess.BgProcessServiceApiHelper
import com.lanmenix.iot.common.bgprocess.api.BgProcessRequestParams
import com.lanmenix.iot.common.bgprocess.api.BgProcessResult
import com.lanmenix.iot.common.bgprocess.api.ICallback
import com.lanmenix.iot.statistics.IStatisticsApi
import com.lanmenix.iot.statistics.StatisticsConfig
import com.lanmenix.iot.statistics.bgprocess.InternalStatisticsHelper

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

// Operator codes understood by the bg process statistics handler
private const val OP_INIT = 1
private const val OP_SET_REGION = 2
private const val OP_SET_ENABLED = 3
private const val OP_EVENT = 4
/**
 * OP_GET_ENABLED is the only operator sent with a result callback; its reply is read as a
 * StatsSwitchParam.
 */
private const val OP_GET_ENABLED = 5

/**
 * In init's in-process branch, only these two names are accepted; any other name throws there.
 */
private const val INSTANCE_LINK = "STATS_INSTANCE_LINK"
private const val INSTANCE_STORE = "STATS_INSTANCE_STORE"

/**
 * Every request is addressed to pathOfHandler and also carries pathOfData, which is the same path
 * the status observer watches.
 */
private const val pathOfHandler = "/stats/datahandler"
private const val pathOfData = "/stats/datapath"

internal class StatisticsProxyHelper(
    private val name: String
) : IStatisticsApi {

    /**
     * Starts false, so setRegion and onEvent calls are dropped until setEnabled(true) or a status
     * reply turns it on.
     */
    private var statsEnabled: Boolean = false
    /**
     * Holds only the latest deferred config, so a second init while disabled replaces the first.
     */
    private var pendingConfig: StatisticsConfig? = null

    init {
        registerStatusListener()
    }

    //region API
    override fun init(config: StatisticsConfig) {
        if (!statsEnabled) {
            pendingConfig = config
            return
        }
        // The process check and the name dispatch run inside the coroutine, so their exceptions
        // never reach the caller of init.
        GlobalScope.launch {
            // A cross-process config is sent to the handler as is, without the local process and
            // name checks.
            if (config.isCrossProcess) {
                requestBgProcessOperator(OP_INIT, StatsInitParam(config))
                return@launch
            }
            // In-process init runs only when the config's curProcessName equals the current
            // process name.
            if (!TextUtils.equals(config.curProcessName, BgProcessServiceApiHelper.getProcessName())) {
                throw Exception("Statistics Init process error, must on bg process!")
            }
            when {
                TextUtils.equals(name, INSTANCE_LINK) -> {
                    InternalStatisticsHelper.getInstance().init(config)
                }
                TextUtils.equals(name, INSTANCE_STORE) -> {
                    InternalStatisticsHelper.getStoreInstance().init(config)
                }
                else -> throw Exception("Statistics Init process error, unknown name $name")
            }
        }
    }

    override fun setRegion(region: String?) {
        if (!statsEnabled) return
        GlobalScope.launch {
            // A null region is sent as an empty string because the receiving createFromParcel uses
            // readString()!! and would fail on null.
            requestBgProcessOperator(OP_SET_REGION, StatsChangeRegionParam(region.orEmpty()))
        }
    }

    override fun setEnabled(isOpen: Boolean) {
        // A message is sent only when it can matter: enabling always sends, and disabling sends
        // only if currently enabled. For example, setEnabled(false) while already off sends
        // nothing.
        if (statsEnabled || isOpen) {
            GlobalScope.launch {
                requestBgProcessOperator(OP_SET_ENABLED, StatsSwitchParam(isOpen))
            }
        }
        // The flag is set before applyPendingConfig, so the replayed init finds statsEnabled true
        // and sends instead of parking the config again.
        statsEnabled = isOpen
        applyPendingConfig()
    }

    override fun onEventCompat(eventAction: String?, bundle: Bundle?) {
        //DO NOTHING
    }

    override fun onEventLegacy(eventName: String?, bundle: Bundle?) {
        //DO NOTHING
    }

    override fun onEvent(group: String?, eventName: String?, params: Bundle?) {
        if (!statsEnabled) return
        GlobalScope.launch {
            requestBgProcessOperator(OP_EVENT, StatsEventParam(group.orEmpty(), eventName.orEmpty(), params))
        }
    }

    private fun applyPendingConfig() {
        // pendingConfig is cleared before init runs, so a later call to applyPendingConfig cannot
        // replay the same config a second time.
        if (statsEnabled && pendingConfig != null) {
            val config = pendingConfig!!
            pendingConfig = null
            init(config)
        }
    }

    private fun requestBgProcessOperator(operator: Int, param: Parcelable, consumer: Consumer<Parcelable>? = null) {
        // With no consumer the callback argument is null and the request expects no reply;
        // otherwise the reply's data is passed straight to the consumer.
        BgProcessServiceApiHelper.getApi().request(
            BgProcessRequestParams(
                pathOfHandler,
                StatsRequestParam(name, operator, param),
                pathOfData
            ),
            consumer?.let {
                //解析返回参数
                object : ICallback.Stub() {
                    override fun onResult(result: BgProcessResult) {
                        consumer.accept(result.data)
                    }
                }
            }
        )
    }
    //endregion

    //region BgProcess status
    private fun registerStatusListener() {
        BgProcessServiceApiHelper.registerDataObserver(pathOfData) { status -> onBgProcessReady(status) }
    }

    private fun onBgProcessReady(status: Unit) {
        // Sends the current local flag as the payload; the reply then overwrites it.
        requestBgProcessOperator(OP_GET_ENABLED, StatsSwitchParam(statsEnabled)) {
            onStatusReceived(it)
        }
    }

    private fun onStatusReceived(param: Parcelable) {
        // Throws ClassCastException if the reply data is not a StatsSwitchParam.
        statsEnabled = (param as StatsSwitchParam).isOpen
        applyPendingConfig()
    }
    //endregion

    //region Parcelable Classes

    internal class StatsInitParam(val config: StatisticsConfig) : Parcelable {
        override fun describeContents(): Int = 0
        /**
         * Writes only the config's own fields, so createFromParcel hands the parcel directly to
         * StatisticsConfig.CREATOR.
         */
        override fun writeToParcel(out: Parcel, flags: Int) = config.writeToParcel(out, flags)

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<StatsInitParam> {
                override fun createFromParcel(parcel: Parcel) =
                    StatsInitParam(StatisticsConfig.CREATOR.createFromParcel(parcel))

                override fun newArray(size: Int): Array<StatsInitParam?> = arrayOfNulls(size)
            }
        }
    }

    internal class StatsEventParam(
        val group: String,
        val eventName: String,
        val params: Bundle? = null
    ) : Parcelable {
        override fun describeContents(): Int = 0
        /**
         * Group and eventName are never null here, which the readString()!! calls in CREATOR rely
         * on; the bundle may be null.
         */
        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeString(group)
            out.writeString(eventName)
            out.writeBundle(params)
        }

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<StatsEventParam> {
                override fun createFromParcel(parcel: Parcel) =
                    StatsEventParam(parcel.readString()!!, parcel.readString()!!, parcel.readBundle(StatsEventParam::class.java.classLoader))

                override fun newArray(size: Int): Array<StatsEventParam?> = arrayOfNulls(size)
            }
        }
    }

    internal class StatsSwitchParam(val isOpen: Boolean) : Parcelable {
        override fun describeContents(): Int = 0
        override fun writeToParcel(out: Parcel, flags: Int) {
            // Writes 1 or 0; on read, any non-zero value becomes true.
            out.writeInt(if (isOpen) 1 else 0)
        }

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<StatsSwitchParam> {
                override fun createFromParcel(parcel: Parcel) =
                    StatsSwitchParam(parcel.readInt() != 0)

                override fun newArray(size: Int): Array<StatsSwitchParam?> = arrayOfNulls(size)
            }
        }
    }

    internal class StatsChangeRegionParam(val region: String) : Parcelable {
        override fun describeContents(): Int = 0
        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeString(region)
        }

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<StatsChangeRegionParam> {
                override fun createFromParcel(parcel: Parcel) =
                    StatsChangeRegionParam(parcel.readString()!!)

                override fun newArray(size: Int): Array<StatsChangeRegionParam?> = arrayOfNulls(size)
            }
        }
    }

    internal class StatsRequestParam(
        val name: String,
        val operator: Int,
        val param: Parcelable
    ) : Parcelable {
        override fun describeContents(): Int = 0
        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeString(name)
            out.writeInt(operator)
            // writeParcelable records the payload's class, so readParcelable can rebuild whichever
            // payload type was sent; the read order name, operator, param must match this write
            // order.
            out.writeParcelable(param, flags)
        }

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<StatsRequestParam> {
                override fun createFromParcel(parcel: Parcel) =
                    StatsRequestParam(
                        parcel.readString()!!,
                        parcel.readInt(),
                        parcel.readParcelable<Parcelable>(StatsRequestParam::class.java.classLoader)!!
                    )

                override fun newArray(size: Int): Array<StatsRequestParam?> = arrayOfNulls(size)
            }
        }
    }
    //endregion
}
