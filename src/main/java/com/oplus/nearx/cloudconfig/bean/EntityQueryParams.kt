/*
 * Holds the inputs of one entity query for a config code: exact-match and like-match key/value
 * maps, a default value, extra info and a list of entity types, all filled through the put
 * methods.
 */
package com.oplus.nearx.cloudconfig.bean

import java.lang.reflect.Type
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

data class EntityQueryParams(
    val configCode: String,
    val queryMap: MutableMap<String, String> = ConcurrentHashMap(),
    val queryLike: MutableMap<String, String> = ConcurrentHashMap(),
    var defaultValue: Any? = null,
    private val extInfo: MutableMap<String, Any> = ConcurrentHashMap(),
    private val entityType: List<Type> = CopyOnWriteArrayList()
) {

    /**
     * Needs at least two entries in entityType, otherwise indexing throws
     * IndexOutOfBoundsException.
     */
    fun getSecondEntityType(): Type {
        return entityType[1]
    }

    /**
     * Throws NoSuchElementException when entityType is empty.
     */
    fun getLastEntityType(): Type {
        return entityType.last()
    }

    fun putQuery(key: String, value: String) {
        queryMap[key] = value
    }

    fun putQueryLike(key: String, value: String) {
        queryLike[key] = value
    }

    fun putExtInfo(key: String, value: Any) {
        extInfo[key] = value
    }
}
