/*
 * Stores zero-argument and one-argument callbacks in two separate concurrent maps. Registering
 * returns an int id, and the matching take call fetches and removes that entry. An id is unique
 * only within its own map, so it must be taken with the method of the same kind.
 */
package com.heytap.nearx.track.internal.storage.db

import java.util.concurrent.ConcurrentHashMap
import kotlin.random.Random

/**
 * Holds callbacks under an id made of the callback's hash code plus a random offset,
 * until they are taken back once.
 */
class CallbackInvokeManager {

    private val callbacks = ConcurrentHashMap<Int, (() -> Unit)>()
    private val oneArgCallbacks = ConcurrentHashMap<Int, ((Any?) -> Unit)>()
    /**
     * The fixed seed means each instance draws the same sequence of offsets.
     */
    private val random = Random(23)

    fun registerCallback(function: (() -> Unit)?): Int {
        val id = function?.let {
            var key: Int
            do {
                key = it.hashCode() + random.nextInt(10000)
            } while (callbacks.putIfAbsent(key, function) != null)
            key
        } ?: -1
        return id
    }

    fun <T> registerOneArgCallback(function: ((T) -> Unit)?): Int {
        val id = function?.let {
            @Suppress("UNCHECKED_CAST")
            val value = function as ((Any?) -> Unit)
            var key: Int
            do {
                key = it.hashCode() + random.nextInt(10000)
            } while (oneArgCallbacks.putIfAbsent(key, value) != null)
            key
        } ?: -1
        return id
    }

    fun <T> takeOneArgCallback(callbackId: Int): (T.() -> Unit)? {
        @Suppress("UNCHECKED_CAST")
        val callback = oneArgCallbacks[callbackId]?.also {
            // Removal makes each callback retrievable once; a second take of the same id returns
            // null.
            oneArgCallbacks.remove(callbackId)
        } as (T.() -> Unit)?
        return callback
    }

    fun takeCallback(callbackId: Int): (() -> Unit)? {
        val callback = callbacks[callbackId]?.also {
            callbacks.remove(callbackId)
        }
        return callback
    }
}
