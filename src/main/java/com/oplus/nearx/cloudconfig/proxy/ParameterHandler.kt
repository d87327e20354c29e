/*
 * Each handler copies one service-method argument into EntityQueryParams. DefaultValue sets the
 * fallback value, QueryName adds one exact filter under its fixed name, and QueryMap and QueryLike
 * add an exact or like filter for each map entry.
 */
package com.oplus.nearx.cloudconfig.proxy

import com.oplus.nearx.cloudconfig.bean.EntityQueryParams
import java.lang.reflect.Method

/**
 * Puts one service method argument into the query: its default value, a filter on one field, or
 * filters from a map (exact or like).
 */
abstract class ParameterHandler<T> {

    abstract fun handle(params: EntityQueryParams, value: T?)

    class DefaultValue<T>(private val method: Method, private val p: Int) : ParameterHandler<T>() {
        override fun handle(params: EntityQueryParams, value: T?) {
            params.defaultValue = value
        }
    }

    class QueryName<T>(private val method: Method, private val p: Int, private val name: String) :
        ParameterHandler<T>() {
        override fun handle(params: EntityQueryParams, value: T?) {
            // A null argument adds no filter; otherwise the value's toString is stored, so 5
            // becomes "5".
            value?.let { params.putQuery(name, it.toString()) }
        }
    }

    /**
     * A non-map argument is ignored, and entries whose key or value is null are skipped; QueryLike
     * below follows the same rules.
     */
    class QueryMap<T>(private val method: Method, private val p: Int) : ParameterHandler<T>() {
        override fun handle(params: EntityQueryParams, value: T?) {
            (value as? Map<*, *>)?.forEach { (k, v) -> if (k != null && v != null) params.putQuery(k.toString(), v.toString()) }
        }
    }

    class QueryLike<T>(private val method: Method, private val p: Int) : ParameterHandler<T>() {
        override fun handle(params: EntityQueryParams, value: T?) {
            (value as? Map<*, *>)?.forEach { (k, v) -> if (k != null && v != null) params.putQueryLike(k.toString(), v.toString()) }
        }
    }
}
