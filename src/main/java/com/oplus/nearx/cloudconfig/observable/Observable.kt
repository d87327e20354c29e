package com.oplus.nearx.cloudconfig.observable

import java.util.concurrent.CopyOnWriteArrayList

/**
 * Observable, a simple implement of Reactive Pattern, supports subscribing a
 * callback to [OnSubscribe] and deliver data by [Observable.emit].
 *
 * It supports:
 * [Observable.subscribeWith]
 * [Observable.subscribeOn]
 * [Observable.observeOn]
 * [Observable.map]
 * and [Disposable] could unsubscribe the subscriber.
 *
 * You could use [JustOnSubscribe] as an [OnSubscribe] which delivers the target value,
 * or [EmptyOnSubscribe] as an [OnSubscribe] which delivers nothing (useful for clear scene),
 * or you could hold a [OnSubscribe] and [Observable.emit] to any value which you want.
 *
 * you could call [Observable.map] to change the value to other one which you want.
 * be caution that it creates a new [Observable] which keeps the current [Scheduler].
 *
 * you could call [Observable.observeOn] to delegate the scheduler of the subscriber, that will cause the subscriber run on
 * different thread with it defined.
 * be caution that it creates a new [Observable] which keeps the current [Scheduler].
 *
 * you could call [Observable.subscribeWith] to subscribe a function as [Subscriber] callback.
 * or you could set a target [Scheduler] by [Observable.subscribeOn] before [Observable.subscribeWith]
 * to control the delegator thread for the subscriber.
 *
 * be caution that [Observable.subscribeOn] can only set once.
 * if you call [Observable.subscribeOn] twice, will cause IllegalArgumentException.
 *
 * @param onSubscribe the callback for subscribe action;
 * @param onDispose the callback wil be called after all the subscribers have been disposed.
 */
class Observable<T> private constructor(
    private val onSubscribe: OnSubscribe<T>,
    private val onDispose: (() -> Unit)?,
) {

    /**
     * Copy-on-write list lets emit and notifyError iterate while a one-shot subscriber removes
     * itself during delivery.
     */
    private val subscribers: MutableList<Subscriber<T>> = CopyOnWriteArrayList()
    private var scheduler: Scheduler? = null

    /**
     * map current data to a new one by given [transformer]
     */
    fun <R> map(transformer: (T) -> R): Observable<R> {
        // Disposing the mapped observable calls dispose() here, which clears every subscriber of
        // this observable, not only the mapped one.
        return create<R>(
            onSubscribe = object : OnSubscribe<R> {

                // Errors from upstream reach the downstream subscriber only if it implements
                // OnErrorSubscriber.
                override fun subscribe(subscriber: (R) -> Unit) {
                    subscribeWithErrorHandler(
                        { it: T -> Observable.deliver(subscriber, transformer(it)) },
                        { (subscriber as? OnErrorSubscriber)?.onError(it) }
                    )
                }

            },
            onDispose = {
                dispose()
            }
        ).apply {
            // Carries this scheduler onto the result, so calling subscribeOn on it afterwards
            // throws.
            this@Observable.scheduler?.let { subscribeOn(it) }
        }
    }

    /**
     * specify the [Scheduler] to be used when produce the data to subscribers
     */
    fun observeOn(scheduler: Scheduler): Observable<T> {
        return create<T>(
            onSubscribe = object : OnSubscribe<T> {

                override fun subscribe(subscriber: (T) -> Unit) {
                    subscribeWithErrorHandler(
                        {
                            scheduler.getWorker().schedule(Runnable {
                                Observable.deliver(subscriber, it)
                            })
                        },
                        { (subscriber as? OnErrorSubscriber)?.onError(it) }
                    )
                }

            },
            onDispose = {
                dispose()
            }
        ).apply {
            this@Observable.scheduler?.let { subscribeOn(it) }
        }
    }

    /**
     * Can only be called once per observable, a second call throws IllegalArgumentException.
     * the [Scheduler] will be used to deliver the data of this observable to the subscribers.
     *
     * @return a new Observable which has delivered the given [Scheduler]
     */
    fun subscribeOn(scheduler: Scheduler): Observable<T> {
        synchronized(this) {
            // Checked under the lock so two threads cannot both set the scheduler.
            require(this.scheduler == null) {
                "you already had set target scheduler for subscriber!!"
            }
            this.scheduler = scheduler
        }
        return create(
            onSubscribe = object : OnSubscribe<T> {

                override fun subscribe(subscriber: (T) -> Unit) {
                    this@Observable.subscribeWithErrorHandler(
                        {
                            // With the IO scheduler each value is queued on the shared pool, so
                            // delivery is asynchronous and ordering between values is not kept.
                            this@Observable.scheduler?.getWorker()?.schedule(Runnable {
                                Observable.deliver(subscriber, it)
                            })
                        },
                        { (subscriber as? OnErrorSubscriber)?.onError(it) }
                    )
                }

            },
            onDispose = {
                dispose()
            }
        )

    }

    /**
     * One-shot: the subscriber disposes itself after its first value or error.
     */
    fun subscribe(subscriber: (T) -> Unit): Disposable {
        return subscribeWith(RealSubscriber<T>(subscriber, null), true)
    }

    fun subscribeWithErrorHandler(
        subscriber: (T) -> Unit,
        errorHandler: ((Throwable) -> Unit)?,
    ): Disposable {
        return subscribeWith(RealSubscriber(subscriber, errorHandler), false)
    }


    fun subscribeWith(subscriber: Subscriber<T>, recyclable: Boolean = false): Disposable {
        val disposable = object : Disposable {
            override fun dispose() {
                synchronized(subscribers) {
                    if (subscribers.indexOf(subscriber) >= 0)
                        subscribers.remove(subscriber)
                }
                // Runs whenever the list ends up empty, including on a repeated dispose.
                if (subscribers.isEmpty()) {
                    onDispose?.invoke()
                }
            }
        }
        if (recyclable && subscriber is RealSubscriber<T>) {
            subscriber.setDisposable(disposable)
        }
        // The same instance is stored once, but onSubscribe still runs again for it.
        if (!subscribers.contains(subscriber)) subscribers.add(subscriber)
        try {
            // onSubscribe may deliver synchronously here; an Exception goes to every current
            // subscriber, not only this one.
            onSubscribe.subscribe(subscriber)
        } catch (e: Exception) {
            notifyError(e)
        }
        if (recyclable) {
            if (subscriber !is RealSubscriber<T>) {
                // A recyclable subscriber that cannot hold its disposable is removed right after
                // its initial delivery.
                disposable.dispose()
            }
        }
        return disposable
    }

    fun dispose() {
        subscribers.clear()
        // Invoked even when there were no subscribers.
        onDispose?.invoke()
    }


    fun emit(result: T): Boolean {
        subscribers.forEach {
            deliver(it, result)
        }
        // Checked after delivery, so one-shot subscribers that removed themselves are not counted.
        return subscribers.isNotEmpty()
    }

    fun notifyError(e: Throwable) {
        subscribers.forEach {
            it.onError(e)
        }
    }

    companion object {


        /**
         * @param onDispose the callback wil be called after all the subscribers have been disposed
         */
        fun <T> create(onSubscribe: OnSubscribe<T>, onDispose: (() -> Unit)?): Observable<T> {
            return Observable(onSubscribe, onDispose)
        }

        /**
         * deliver the data to the subscriber when both of them are not null
         */
        internal fun <T> deliver(subscriber: ((T) -> Unit)?, result: T?) {
            // Null results are dropped, so subscribers never receive null.
            if (result != null) {
                subscriber?.let { it(result) }
            }
        }
    }
}
