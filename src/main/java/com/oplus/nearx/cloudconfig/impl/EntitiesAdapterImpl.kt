/*
 * Adapts a proxied config method call into an entity query: it derives the module id and the
 * entity and result types, lets the parameter handlers fill in the query, and hands it to a
 * QueryExecutor. The factory picks synchronous mode for plain return types and asynchronous mode
 * for Observable return types, and that choice decides how many type layers getResultType peels
 * off. Query results come back through unwrap, which this adapter passes to the default
 * IDataWrapper.
 */
package com.oplus.nearx.cloudconfig.impl

import com.oplus.nearx.cloudconfig.CloudConfigCtrl
import com.oplus.nearx.cloudconfig.api.EntityAdapter
import com.oplus.nearx.cloudconfig.bean.EntityQueryParams
import com.oplus.nearx.cloudconfig.bean.MethodParams
import com.oplus.nearx.cloudconfig.observable.Observable
import com.oplus.nearx.cloudconfig.proxy.ParameterHandler
import com.oplus.nearx.cloudconfig.util.getTypeArgument
import com.oplus.nearx.cloudconfig.util.rawType
import java.io.IOException
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

internal open class EntitiesAdapterImpl<T, R> protected constructor(
    private val ccfit: CloudConfigCtrl, private val returnType: Type,
    private val entityType: Type, private val isAsync: Boolean
) : EntityAdapter<T, R>, IDataWrapper {

    @Throws(IOException::class)
    override fun execute(
        productId: String?,
        methodParams: MethodParams,
        args: Array<Any?>,
    ): R? {
        // A non-null productId overrides the module id from the method parameters, both here and
        // for the executor.
        val moduleId = productId ?: methodParams.moduleId
        // The query carries three types: the declared return type, the entity type, and the
        // element type from getResultType.
        val queryParams = EntityQueryParams(
            moduleId,
            entityType = listOf(returnType, entityType, getResultType())
        )
        methodParams.parameterHandlers?.let {
            var p = 0
            // There is one handler slot per parameter, so handler p takes argument p; a null
            // handler slot skips its argument.
            val count = it.size
            while (p < count) {
                val handler = it[p] as ParameterHandler<Any>?
                if (null != handler) {
                    handler.handle(queryParams, if (args != null) args[p] else null)
                }
                p++
            }
        }
        // Recorded after the handlers run, so it holds whatever config code the handlers set.
        queryParams.putExtInfo("config_code", queryParams.configCode)
        val executor = QueryExecutor.create<Any>(ccfit,
            productId ?: methodParams.moduleId,
            isAsync)
        // This adapter is passed as the IDataWrapper the executor uses to convert results.
        return executor.query(queryParams, this)
    }

    override fun <ResultT, ReturnT> unwrap(queryParams: EntityQueryParams, list: List<ResultT>?): ReturnT =
        IDataWrapper.getDefault().unwrap(queryParams, list)

    /**
     * Only a List entity type needs unwrapping: a synchronous List<Foo> return yields Foo, and an
     * asynchronous Observable<List<Foo>> takes the List<Foo> argument and then its Foo argument.
     * Any other entity type is returned unchanged.
     */
    fun getResultType(): Type {

        return if (entityType == List::class.java) {
            val type = getTypeArgument(0, returnType as ParameterizedType)
            rawType(if (isAsync) getTypeArgument(0, type as ParameterizedType) else type)
        } else entityType
    }


    companion object {
        private val FACTORY = object : EntityAdapter.Factory {
            override fun create(
                returnType: Type, annotations: Array<Annotation>,
                cloudConfig: CloudConfigCtrl,
            ): EntityAdapter<*, *> {
                val rawClass = rawType(returnType)
                // A non-Observable return type is queried synchronously, with its raw class as the
                // entity type.
                if (rawClass != Observable::class.java) {
                    return EntitiesAdapterImpl<Any, Any>(
                        cloudConfig,
                        returnType,
                        rawClass,
                        false
                    )
                }
                if (returnType !is ParameterizedType) {
                    throw IllegalStateException(
                        ("Observable"
                                + " return type must be parameterized"
                                + " as "
                                + "Observable"
                                + "<Foo> or "
                                + "Observable"
                                + "<? extends Foo>")
                    )
                }
                // An Observable<Foo> is queried asynchronously, with Foo's raw class as the entity
                // type.
                return EntitiesAdapterImpl<Any, Any>(
                    cloudConfig,
                    returnType,
                    rawType(getTypeArgument(0, returnType)),
                    true
                )
            }
        }

        fun getFactory(): EntityAdapter.Factory = FACTORY
    }

}
