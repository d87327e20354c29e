/*
 * Turns a reflected interface method into a MethodParams record: a module id plus one
 * ParameterHandler per parameter. Builder.build first runs resolveKey, which takes the id from a
 * method-level Key annotation or from configCtrl's service info for the declaring class, and
 * reconciles the config type stored in that module's trace. It then runs parseParameters, which
 * maps each parameter's annotations to a handler and checks its type. Bad parameters abort through
 * thrown parameterError exceptions, duplicates go through methodError, and config type mismatches
 * are only logged.
 */
package com.oplus.nearx.cloudconfig.bean

import com.oplus.nearx.cloudconfig.CloudConfigCtrl
import com.oplus.nearx.cloudconfig.anotation.Default
import com.oplus.nearx.cloudconfig.anotation.Key
import com.oplus.nearx.cloudconfig.anotation.QueryLike
import com.oplus.nearx.cloudconfig.anotation.QueryMap
import com.oplus.nearx.cloudconfig.anotation.QueryName
import com.oplus.nearx.cloudconfig.proxy.ParameterHandler
import com.oplus.nearx.cloudconfig.util.hasUnresolvableType
import com.oplus.nearx.cloudconfig.util.methodError
import com.oplus.nearx.cloudconfig.util.parameterError
import com.oplus.nearx.cloudconfig.util.parameterizedArgument
import com.oplus.nearx.cloudconfig.util.rawType
import com.oplus.nearx.cloudconfig.util.Util
import java.lang.reflect.Method
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

/**
 * Built only by Builder, so moduleId has passed resolveKey's blank check. Its slots are filled
 * only when the generic parameter types could be read.
 */
class MethodParams private constructor(
    val moduleId: String,
    private val method: Method?,
    val parameterHandlers: Array<ParameterHandler<Any?>?>?
) {

    class Builder(private val configCtrl: CloudConfigCtrl, private val method: Method) {
        @Suppress("UNCHECKED_CAST")
        private var parameterHandlers: Array<ParameterHandler<Any?>?>? = null
        private val annotations = method.annotations
        /**
         * Falls back to an empty array when the generic types cannot be read; parseParameters then
         * leaves every handler slot null.
         */
        private val parameterTypes: Array<Type> =
            try {
                method.genericParameterTypes
            } catch (e: Exception) {
                emptyArray()
            }
        private val parameterAnnotations: Array<Array<Annotation>> = method.parameterAnnotations

        fun build(): MethodParams {
            val (mModuleId, global) = resolveKey()
            parseParameters(global)
            return MethodParams(mModuleId, method, parameterHandlers)
        }

        /**
         * 处理注解信息获取对应参数
         */
        private fun resolveKey(): Pair<String, Boolean> {
            var mModuleId = ""
            var type = -1 // -1 until set by a Key annotation or the service info
            var global = false

            for (annotation in annotations) {
                if (annotation is Key) {
                    // Only a non-blank id from an earlier Key counts as a duplicate.
                    if (mModuleId.isNotBlank()) {
                        methodError(method, "unsupport duplicate Key annotation")
                    }
                    mModuleId = annotation.value
                    global = annotation.global
                    type = 0
                }
            }

            // Without a usable Key, the first element of the declaring class's service info
            // supplies the id.
            if (mModuleId.isBlank()) {
                mModuleId = configCtrl.getServiceInfo(method.declaringClass).first
            }

            if (mModuleId.isBlank()) {
                throw IllegalArgumentException("Key method annotation is required.")
            }

            val configTrace = configCtrl.getConfigTrace(mModuleId)
            // Only when no Key was seen does the type come from the second element of the service
            // info; a Key leaves it at 0.
            if (type == -1) {
                type = configCtrl.getServiceInfo(method.declaringClass).second
            }

            // A trace configType of 0 is overwritten: a positive type is copied in, and anything
            // else becomes 1 with an error log. For example, service type 3 gives 3, while a Key
            // (type 0) gives 1. A non-zero trace value is never changed; a mismatch is only
            // logged.
            if (configTrace.configType == 0) {
                if (type > 0) {
                    configTrace.configType = type
                } else {
                    configTrace.configType = 1
                    configCtrl.logger.e(
                        "MethodParams",
                        "ConfigType类型未设置!....请检查Type类型参数设置! "
                    )
                }
            } else if (configTrace.configType != type) {
                configCtrl.logger.e(
                    "MethodParams",
                    "@Config注解设置Type与Trace中的type类型不一致.ConfigTrace configType：" + configTrace.configType + "  Config configType：" + type
                )
            }
            return Pair(mModuleId, global)
        }

        /**
         * Creates one slot per parameter annotation array, in parameter order, so index p in
         * parameterHandlers matches argument p.
         */
        private fun parseParameters(global: Boolean) {
            val count = parameterAnnotations.size
            parameterHandlers = arrayOfNulls<ParameterHandler<Any?>>(count).apply {
                var hasDefaultValue: ParameterHandler.DefaultValue<Any?>? = null
                for (p in 0 until count) {
                    if (parameterTypes.isNullOrEmpty()) {
                        continue
                    }
                    this[p] = parseParameter(p, parameterTypes[p], parameterAnnotations[p])
                    // At most one parameter may produce a DefaultValue handler; a second one is
                    // reported through methodError.
                    if (this[p] is ParameterHandler.DefaultValue<*>) {
                        if (hasDefaultValue != null) {
                            methodError(method, "unspport duplicate default annotation")
                        }
                        hasDefaultValue = this[p] as ParameterHandler.DefaultValue<Any?>
                    }
                }
                // A global Key also demands such a @Default parameter.
                if (global && hasDefaultValue == null) {
                    methodError(
                        method,
                        "you must annotate at least one param with @Default if you want a default value"
                    )
                }
            }
        }

        /**
         * Each parameter needs exactly one annotation that yields a handler. Annotations that give
         * null are skipped, and a second match or no match at all throws parameterError.
         */
        private fun parseParameter(
            p: Int, parameterType: Type?, annotations: Array<Annotation>?
        ): ParameterHandler<Any?> {
            var result: ParameterHandler<Any?>? = null
            annotations?.forEach {
                val annotationAction = parseParameterAnnotation(p, parameterType, annotations, it)
                if (annotationAction != null) {
                    if (result != null) {
                        throw parameterError(
                            method,
                            p,
                            "Multiple annotations found, only one allowed."
                        )
                    }
                    result = annotationAction
                }
            }
            if (result == null) {
                throw parameterError(method, p, "No annotation found.")
            }

            return result!!
        }

        private fun parseParameterAnnotation(
            p: Int,
            type: Type?,
            annotations: Array<Annotation>?,
            annotation: Annotation?
        ): ParameterHandler<Any?>? {
            // @Default and @QueryName only need a resolvable type; @QueryMap and @QueryLike also
            // need a Map with String keys.
            return when (annotation) {
                is Default -> {
                    checkParameterType(p, type)
                    ParameterHandler.DefaultValue<Any>(method, p) as ParameterHandler<Any?>
                }
                is QueryName -> {
                    checkParameterType(p, type)
                    ParameterHandler.QueryName<Any>(
                        method,
                        p,
                        annotation.value
                    ) as ParameterHandler<Any?>
                }
                is QueryMap -> {
                    checkMapType(p, type)
                    ParameterHandler.QueryMap<Any>(
                        method,
                        p
                    ) as ParameterHandler<Any?>
                }
                is QueryLike -> {
                    checkMapType(p, type)
                    ParameterHandler.QueryLike<Any>(
                        method,
                        p
                    ) as ParameterHandler<Any?>
                }
                else -> {
                    // Any other annotation is passed to configCtrl.createParameterHandler; a null
                    // result there is skipped by parseParameter.
                    configCtrl.createParameterHandler(method, p, type!!, annotations!!, annotation!!)
                }
            }
        }

        /**
         * For example, Map<String, String> passes and Map<Int, String> fails the key check. A raw
         * Map without type arguments fails because its supertype is not a ParameterizedType.
         */
        private fun checkMapType(p: Int, type: Type?) {
            checkParameterType(p, type)
            val rawType = rawType(type)
            if (!Map::class.java.isAssignableFrom(rawType)) {
                throw parameterError(
                    method,
                    p,
                    "@QueryMap or @QueryLike parameter type must be Map."
                )
            }
            // The key type is read from the Map supertype that Util.getSupertype computes, not
            // straight from the declared type.
            val supertype = Util.getSupertype(type, rawType, Map::class.java)
            if (supertype is ParameterizedType) {
                val keyType = parameterizedArgument(0, supertype)
                if (String::class.java != keyType) {
                    throw parameterError(
                        method,
                        p,
                        "@QueryMap or @QueryLike keys must be of type String: $keyType"
                    )
                }
            } else {
                throw parameterError(
                    method,
                    p,
                    "Map must include generic types (e.g., Map<String, String>)"
                )
            }
        }

        private fun checkParameterType(p: Int, type: Type?) {
            // Types that contain a type variable or a wildcard, such as Map<String, ?>, are
            // rejected before any handler is created.
            if (hasUnresolvableType(type)) {
                throw parameterError(
                    method,
                    p,
                    "Parameter type must not include a type variable or wildcard: %s",
                    type
                )
            }
        }

    }

    companion object {
        /**
         * Each call builds a fresh Builder, so nothing is cached and the method's annotations are
         * read again every time.
         */
        fun parse(configCtrl: CloudConfigCtrl, method: Method): MethodParams {
            return Builder(configCtrl, method).build()
        }
    }
}
