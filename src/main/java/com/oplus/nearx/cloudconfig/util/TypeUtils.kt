package com.oplus.nearx.cloudconfig.util

import com.oplus.common.Logger
import com.oplus.nearx.cloudconfig.Env
import java.lang.reflect.GenericArrayType
import java.lang.reflect.Method
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import java.lang.reflect.TypeVariable
import java.lang.reflect.WildcardType

/**
 * Reflection helpers for the config service interfaces: a service method's return and parameter
 * types decide its adapter, converter and parameter handlers.
 */

/** The class behind a type: List for List<String>, the array class for T[] of a class. */
fun rawType(type: Type?): Class<*> = when (type) {
    is Class<*> -> type
    is ParameterizedType -> type.rawType as Class<*>
    is GenericArrayType -> java.lang.reflect.Array.newInstance(rawType(type.genericComponentType), 0).javaClass
    is TypeVariable<*> -> Any::class.java
    is WildcardType -> rawType(type.upperBounds[0])
    else -> throw IllegalArgumentException("Expected a Class, ParameterizedType, or GenericArrayType, but <$type> is of type ${type?.javaClass?.name}")
}

/** The index-th type argument, a wildcard read as its upper bound (Observable<? extends Foo> gives Foo). */
fun getTypeArgument(index: Int, type: ParameterizedType): Type {
    val types = type.actualTypeArguments
    require(index in types.indices) { "Index $index not in range [0,${types.size}) for $type" }
    val paramType = types[index]
    return if (paramType is WildcardType) paramType.upperBounds[0] else paramType
}

/** The index-th type argument as written. */
fun parameterizedArgument(index: Int, type: ParameterizedType): Type {
    val types = type.actualTypeArguments
    require(index in types.indices) { "Index $index not in range [0,${types.size}) for $type" }
    return types[index]
}

/** True when the type holds a type variable or wildcard, which a declaration cannot resolve. */
fun hasUnresolvableType(type: Type?): Boolean = when (type) {
    is Class<*> -> false
    is ParameterizedType -> type.actualTypeArguments.any { hasUnresolvableType(it) }
    is GenericArrayType -> hasUnresolvableType(type.genericComponentType)
    is TypeVariable<*>, is WildcardType -> true
    else -> throw IllegalArgumentException("Expected a Class, ParameterizedType, or GenericArrayType, but <$type> is of type ${type?.javaClass?.name}")
}

fun hasTypeVariable(type: Type?): Boolean = hasUnresolvableType(type)

/** Thrown at once: the service method is declared in a form the proxy cannot serve. */
fun methodError(method: Method, message: String, vararg args: Any?): Nothing =
    throw IllegalArgumentException(
        String.format(message, *args) + "\n    for method " + method.declaringClass.simpleName + "." + method.name
    )

/** The error for one parameter of a service method, for the caller to throw. */
fun parameterError(method: Method, p: Int, message: String, vararg args: Any?): IllegalArgumentException =
    IllegalArgumentException(
        String.format(message, *args) + " (parameter #" + (p + 1) + ")\n    for method " +
            method.declaringClass.simpleName + "." + method.name
    )

/** A config service must be an interface of its own, extending no other. */
fun <T> checkService(service: Class<T>) {
    require(service.isInterface) { "API declarations must be interfaces." }
    require(service.interfaces.isEmpty()) { "API interfaces must not extend other interfaces." }
}

object Util {
    /**
     * The generic form in which [contextRawType] (the raw class of [context]) extends or implements
     * [supertype]: Map<String, Int> for a parameter typed HashMap<String, Int>. The class's own type
     * variables are kept as written.
     */
    fun getSupertype(context: Type?, contextRawType: Class<*>, supertype: Class<*>): Type {
        if (supertype == contextRawType) return context ?: contextRawType
        return findSupertype(contextRawType, supertype) ?: supertype
    }

    private fun findSupertype(raw: Class<*>, toResolve: Class<*>): Type? {
        val candidates = raw.genericInterfaces.toList() + listOfNotNull(raw.genericSuperclass)
        for (candidate in candidates) {
            val candidateRaw = rawType(candidate)
            if (candidateRaw == toResolve) return candidate
            if (toResolve.isAssignableFrom(candidateRaw)) {
                findSupertype(candidateRaw, toResolve)?.let { return it }
            }
        }
        return null
    }
}

/** A setup error: thrown in a debug env so the developer sees it, logged otherwise. */
fun reportError(message: String, apiEnv: Env, logger: Logger) {
    if (apiEnv.isDebug()) throw IllegalArgumentException(message)
    logger.e("CloudConfig", message)
}
