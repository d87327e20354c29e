/*
 * Wraps an EventListener.Factory so that each call's listener is an EventListenerStub around the
 * wrapped factory's listener, plus the center's event context and HttpStatHelper, both null when
 * no center is given.
 */
package com.heytap.okhttp.extension

import com.heytap.nearx.taphttp.core.HeyCenter
import com.heytap.nearx.taphttp.statitics.HttpStatHelper

import okhttp3.Call
import okhttp3.EventListener

class EventFactoryStub private constructor(val factory: EventListener.Factory, private val center: HeyCenter?): EventListener.Factory{

    /**
     * The helper is looked up on every create, so each listener gets whatever component the center
     * holds at that moment.
     */
    override fun create(call: Call): EventListener {
        val helper = center?.getComponent(HttpStatHelper::class.java)
        return EventListenerStub(
            factory.create(call),
            center?.getEventContext(),
            helper
        )
    }

    companion object {
        @JvmStatic
        fun wrap(factory: EventListener.Factory, center: HeyCenter?): EventListener.Factory {
            // An existing stub is unwrapped first, so stubs never nest and the newest center is
            // the one used.
            return if (factory is EventFactoryStub) {
                EventFactoryStub(factory.factory, center)
            } else {
                EventFactoryStub(factory, center)
            }
        }
    }

}
