/*
 * Async query path for one config code: query returns an Observable that re-runs the query on
 * Scheduler each time the config state calls for it. The executor listens to the code's
 * ConfigTrace, and publish emits configCode on stateObservable, which the mapped chain turns into
 * a fresh executeQuery result. A subscription fires at once when a usable state exists. Later,
 * changed states always fire, and before the first fire loaded or failed states fire too.
 * Disposing the observable removes the listener.
 */
package com.oplus.nearx.cloudconfig.impl

import com.oplus.nearx.cloudconfig.CloudConfigCtrl
import com.oplus.nearx.cloudconfig.bean.ConfigTrace
import com.oplus.nearx.cloudconfig.bean.EntityQueryParams
import com.oplus.nearx.cloudconfig.bean.isChanged
import com.oplus.nearx.cloudconfig.bean.isFailed
import com.oplus.nearx.cloudconfig.bean.isLoaded
import com.oplus.nearx.cloudconfig.observable.Observable
import com.oplus.nearx.cloudconfig.observable.OnErrorSubscriber
import com.oplus.nearx.cloudconfig.observable.OnSubscribe
import com.oplus.nearx.cloudconfig.observable.Scheduler
import java.util.concurrent.atomic.AtomicBoolean

internal class ObservableQueryExecutor<T>(private val cloudConfig: CloudConfigCtrl, configCode: String) : QueryExecutor<T>(cloudConfig, configCode), OnErrorSubscriber,
    Function1<Int, Unit> {

    private val configTrace: ConfigTrace = cloudConfig.getConfigTrace(configCode)

    /**
     * Set by publish; once true, only changed states fire again.
     */
    private val fired = AtomicBoolean(false)

    private val stateObservable: Observable<String> =
        Observable.create(object : OnSubscribe<String> {
            override fun subscribe(subscriber: (String) -> Unit) {
                val state = configTrace.state
                // When initialized, a loaded or failed local state fires at once; before that,
                // only a changed or failed state fires, otherwise the subscriber waits for
                // onStateChanged.
                if (cloudConfig.isInitialized()) {
                    if (state.isLoaded() || state.isFailed()) {
                        publish("onConfigSubscribed, fireEvent user localResult ${configTrace.describe()}")
                    }
                } else if (state.isChanged() || state.isFailed()) {
                    publish("onConfigSubscribed, fireEvent with netResult $state")
                } else {
                    cloudConfig.logger.v(logTag, "onConfigSubscribed, wait for Init ...")
                }
            }
        }) {
            // Undoes the addListener in query so state updates stop reaching this executor.
            configTrace.removeListener(this@ObservableQueryExecutor)
            cloudConfig.logger.v(logTag, "onDisposed, unregister current observable ... ")
        }

    /**
     * Receives state values as the listener registered in query.
     */
    override fun invoke(p1: Int) = onStateChanged(p1)

    private fun onStateChanged(state: Int) {
        when {
            // A changed state, or one isState accepts, fires whether or not anything fired before.
            state.isChanged() || configTrace.isState(state) -> { // event逻辑，只要是变动都要fire
                publish("onConfigChanged, fireEvent with state: ${configTrace.describe()}...")
            }
            // The first fire only, and only after initialization.
            cloudConfig.isInitialized() && !fired.get() -> {
                // With isFireUntilFetched set, a loaded state does not fire here; the executor
                // waits for a changed state instead.
                if (state.isLoaded() && !cloudConfig.isFireUntilFetched) { // fetched
                    publish("onConfigLoaded, fireEvent for first time, state: ${configTrace.describe()}")
                } else if (state.isFailed()) // error
                {
                    publish("onConfigFailed, fireEvent for first time, state: ${configTrace.describe(true)}")
                } else {
                    cloudConfig.logger.v(logTag, "onConfigStateChanged,  need not fireEvent, state: ${configTrace.describe()}")
                }
            }
            else -> {
                cloudConfig.logger.v(logTag, "onConfigStateChanged,  needn't fireEvent, state: ${configTrace.describe()}")
            }
        }
    }

    override fun <R> query(queryParams: EntityQueryParams, adapter: IDataWrapper): R {
        configTrace.addListener(this)
        // Each emission runs a new query, and the emitted code itself is ignored; the mapped
        // Observable is returned cast to R.
        return stateObservable
            .observeOn(Scheduler.get())
            .map {
                executeQuery<R>(queryParams, adapter).also {
                    // A null result is still passed on, and an error is also sent to
                    // stateObservable.
                    if (it == null) onError(IllegalStateException("未匹配到符合条件的数据"))
                }
            } as R
    }

    private fun publish(message: String) {
        // Emitting triggers the mapped query in every subscription; fired is set afterwards.
        stateObservable.emit(configCode)
        fired.set(true)
        cloudConfig.logger.v(logTag, message)
    }


    override fun onError(e: Throwable) = stateObservable.notifyError(e)

}
