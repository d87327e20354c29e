/*
 * Subscribes to the cloud-configured event rules for one app and pushes each delivered rule list
 * to a caller's callback. The constructor builds the rule product from appId and isTest, and
 * BaseControl's cloudConfig() and productInfo() supply the config source and code used by
 * subscribe. Callbacks run on Scheduler.get(). dispose releases the base before the stored
 * subscription.
 */
package com.oplus.nearx.track.internal.remoteconfig.control

import com.oplus.nearx.cloudconfig.bean.EntityQueryParams
import com.oplus.nearx.cloudconfig.impl.IDataWrapper
import com.oplus.nearx.cloudconfig.impl.QueryExecutor
import com.oplus.nearx.cloudconfig.observable.Disposable
import com.oplus.nearx.cloudconfig.observable.Observable
import com.oplus.nearx.cloudconfig.observable.Scheduler
import com.oplus.nearx.track.internal.remoteconfig.CloudProductInfoHelper
import com.oplus.nearx.track.internal.remoteconfig.cloudconfig.entity.EventRuleEntity
import com.oplus.nearx.track.internal.utils.logger

internal class EventRuleControl(appId: Long, isTest: Boolean) :
    BaseControl<List<EventRuleEntity>>(
        CloudProductInfoHelper.buildEventRuleInfo(
            appId,
            isTest
        )
    ) {
    /**
     * Entity type that BaseControl uses for the event-rule config rows.
     */
    override fun getEntityClass(): Class<*> = EventRuleEntity::class.java

    private var subscription: Disposable? = null

    fun subscribe(subscriber: (List<EventRuleEntity>) -> Unit) {
        // The query result is typed through the entityType list, because the
        // Observable<List<EventRuleEntity>> generics are not available at runtime; query failures
        // are logged and not rethrown.
        subscription =
            QueryExecutor.create<EventRuleEntity>(cloudConfig(), productInfo().configCode, true)
                .query<Observable<List<EventRuleEntity>>>(EntityQueryParams(productInfo().configCode, defaultValue = emptyList<EventRuleEntity>(),
                    entityType = listOf(Observable::class.java, List::class.java, EventRuleEntity::class.java)), IDataWrapper.getDefault())
                .observeOn(Scheduler.get())
                .subscribeWithErrorHandler(subscriber) { throwable ->
                    logger.w(LABEL, "subscribe error: ${throwable.message}")
                }
    }

    override fun dispose() {
        super.dispose()
        // If disposing the subscription throws, the exception is swallowed and the reference is
        // not cleared.
        runCatching {
            subscription?.dispose()
            subscription = null
        }
    }

    companion object {
        private const val LABEL = "EventRuleControl"
    }
}
