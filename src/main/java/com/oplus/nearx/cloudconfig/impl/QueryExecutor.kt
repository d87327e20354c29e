/*
 * Runs entity queries for one config code against the provider obtained at construction, with a
 * different path for each provider type. DB providers return rows mapped through an optional
 * converter, file and plugin-file providers return their own query result, and other types yield
 * an empty list. The list then goes to the IDataWrapper, which shapes the return value. If
 * anything throws, the error is logged and the wrapper receives an empty list, so defaults still
 * apply.
 */
package com.oplus.nearx.cloudconfig.impl

import com.oplus.nearx.cloudconfig.CloudConfigCtrl
import com.oplus.nearx.cloudconfig.api.EntityConverter
import com.oplus.nearx.cloudconfig.api.EntityProvider
import com.oplus.nearx.cloudconfig.api.QueryConverter
import com.oplus.nearx.cloudconfig.bean.CoreEntity
import com.oplus.nearx.cloudconfig.bean.EntityQueryParams
import java.util.concurrent.atomic.AtomicBoolean

internal open class QueryExecutor<T> protected constructor(private val cloudConfig: CloudConfigCtrl, val configCode: String) {

    protected val logTag: String = "Observable[$configCode]"

    /**
     * Query maps are rewritten at most once per executor; later params are not converted.
     */
    private val converterInitialized = AtomicBoolean(false)

    private val provider: EntityProvider<*> = cloudConfig.newEntityProvider(configCode, 0) as EntityProvider<Any>

    open fun <R> query(queryParams: EntityQueryParams, adapter: IDataWrapper): R = executeQuery(queryParams, adapter)

    protected fun <R> executeQuery(queryParams: EntityQueryParams, adapter: IDataWrapper): R {
        val list: List<*>?
        try {
            list = with(provider) {
                when (this) {
                    is EntityDBProvider<*> -> {
                        val converter: EntityConverter<CoreEntity, Any>? = resolveConverter(queryParams, CoreEntity::class.java)
                        // Null rows are dropped, and a row the converter maps to null, or any row
                        // when there is no converter, is kept as the raw entity.
                        query(queryParams).filterNotNull()
                            .map { entity ->
                                converter?.convert(entity) ?: entity
                            }

                    }
                    is EntityPluginFileProvider<*> ->
                        query(queryParams)
                    is EntityFileProvider<*>->
                        query(queryParams)
                    else ->
                        listOf<T>()
                }
            }
            cloudConfig.logger.d("Query[$configCode]", "\n$queryParams, \n" +
                    "EntityProvider：${provider.javaClass.simpleName}, \n" +
                    "QueryResult：$list")
            return adapter.unwrap(queryParams, list as List<T>)
        } catch (e: Exception) {
            cloudConfig.logger.e("Query[$configCode]", "query entities failed , reason is $e")
            // A failed query is treated as an empty result, so the caller gets the default value.
            return adapter.unwrap(queryParams, listOf<T>())
        }
    }

    /**
     * Builds a converter from the stored entity type to the last entity type of the params and
     * lets it rewrite the query conditions first.
     */
    private fun <T> resolveConverter(params: EntityQueryParams, c: Class<T>): EntityConverter<T, Any>? {
        // 获取中间层转换类，若无定义的转换器，返回null
        val converter: EntityConverter<T, Any>? = cloudConfig.createConverter(c, params.getLastEntityType())
        // With no conditions there is nothing to rewrite.
        if (params.queryMap.isNullOrEmpty() && params.queryLike.isNullOrEmpty()) {
            return converter
        }
        if (!converterInitialized.get()) {
            convertQueryMap(converter, params.queryMap)
            convertQueryMap(converter, params.queryLike)
            converterInitialized.set(true)
        }
        return converter
    }

    private fun convertQueryMap(o: Any?, map: MutableMap<String, String>?) {
        if (map.isNullOrEmpty()) return
        // Only converters that also implement QueryConverter rewrite the maps; otherwise they stay
        // unchanged.
        val converter = o as? QueryConverter ?: return
        (converter.convertQuery(map) as Map<String, String>).let {
            // Replaced in place, so the provider query that runs right after resolveConverter sees
            // the converted keys.
            map.clear()
            map.putAll(it)
        }
    }

    companion object {

        /**
         * For async callers, query returns an Observable; otherwise it returns the wrapped value
         * directly.
         */
        internal fun <T> create(cloudConfig: CloudConfigCtrl, configCode: String, async: Boolean): QueryExecutor<T> =
            when {
                async -> ObservableQueryExecutor(cloudConfig, configCode)
                else -> QueryExecutor(cloudConfig, configCode)
            }

    }
}
