/*
 * Converts cloud-config rows (CoreEntity, whose columns data1 to data19 hold strings) into a
 * requested type T, and rewrites query maps keyed by field names into maps keyed by those columns.
 * The companion's converter factory builds an instance only when the input type is CoreEntity,
 * passing the output type as the target. convert parses data1 directly for String and primitive
 * number or boolean targets; otherwise it builds an instance by reflection and fills each
 * FieldIndex-annotated field from its column through parseValue. convertQuery uses the same
 * annotation in the opposite direction, and reflection failures in either path are logged and
 * rethrown as IllegalArgumentException.
 */
package com.oplus.nearx.cloudconfig.impl

import com.oplus.nearx.cloudconfig.CloudConfigCtrl
import com.oplus.nearx.cloudconfig.anotation.FieldIndex
import com.oplus.nearx.cloudconfig.api.EntityConverter
import com.oplus.nearx.cloudconfig.api.QueryConverter
import com.oplus.nearx.cloudconfig.bean.CoreEntity
import com.oplus.nearx.cloudconfig.util.LogUtils
import java.lang.annotation.Annotation
import java.lang.reflect.Field
import java.lang.reflect.Type
import java.util.concurrent.ConcurrentHashMap

/**
 * type is the target class or primitive that every conversion switches on; the casts to T cannot
 * be checked at runtime, hence the suppression.
 */
@Suppress("UNCHECKED_CAST")
class EntityConverterImpl<T>(
    private val type: Type,
    private val annotations: Array<out Annotation>,
    private val retrofit: CloudConfigCtrl
) : EntityConverter<CoreEntity, T>, QueryConverter {

    companion object {
        fun getFactory(): EntityConverter.Factory {
            return defaultFactory
        }

        fun getConverterFactory(): EntityConverter.ConverterFactory {
            return defaultConverterFactory
        }

        private val defaultFactory = object : EntityConverter.Factory {}

        /**
         * Only a CoreEntity input gets an EntityConverterImpl, always with an empty annotation
         * array; any other input type falls back to the interface's default createConverter.
         */
        private val defaultConverterFactory = object : EntityConverter.ConverterFactory {
            override fun <In, Out> createConverter(retrofit: CloudConfigCtrl, inType: Type, outType: Type): EntityConverter<In, Out>? {
                if (inType == CoreEntity::class.java) {
                    return EntityConverterImpl<Out>(outType, arrayOf(), retrofit) as EntityConverter<In, Out>
                }
                return super.createConverter<In, Out>(retrofit, inType, outType)
            }
        }
    }


    /**
     * The cast to a string map happens before the try block, so a non-map argument fails here with
     * a ClassCastException that is not wrapped.
     */
    override fun convertQuery(value: Any): Any? {
        return convertQuery(value as Map<String, String>)
    }


    /**
     * The when compares type by equality, and Int::class.java is the primitive int class; for type
     * Int, data1 "42" gives 42 and "abc" gives null, while the Boolean branch gives true only for
     * "true" in any case and false for anything else.
     */
    override fun convert(value: CoreEntity): T? {
        return when (type) {
            String::class.java -> {
                value.data1 as T?
            }
            Short::class.java -> {
                value.data1.toShortOrNull() as T?
            }
            Int::class.java -> {
                value.data1.toIntOrNull() as T?
            }
            Long::class.java -> {
                value.data1.toLongOrNull() as T?
            }
            Float::class.java -> {
                value.data1.toFloatOrNull() as T?
            }
            Double::class.java -> {
                value.data1.toDoubleOrNull() as T?
            }
            Boolean::class.java -> {
                java.lang.Boolean.parseBoolean(value.data1) as T?
            }
            else -> {
                convertToObject(value)
            }
        }
    }

    private fun convertToObject(entity: CoreEntity): T? {
        return try {
            // A type that is not a Class fails this cast; the exception is caught below and
            // rethrown wrapped. newInstance needs a no-argument constructor the caller can reach.
            val clazz: Class<*> = type as Class<*>
            val newInstance: Any? = clazz.newInstance()
            newInstance?.let {
                // Fields annotated with FieldIndex take the value of the matching dataN column
                clazz.declaredFields.forEach { field ->
                    field.getAnnotation(FieldIndex::class.java)?.let { index ->
                        val any = when (index.index) {
                            1 -> {
                                parseValue(entity.data1, field.type)
                            }
                            2 -> {
                                parseValue(entity.data2, field.type)
                            }
                            3 -> {
                                parseValue(entity.data3, field.type)
                            }
                            4 -> {
                                parseValue(entity.data4, field.type)
                            }
                            5 -> {
                                parseValue(entity.data5, field.type)
                            }
                            6 -> {
                                parseValue(entity.data6, field.type)
                            }
                            7 -> {
                                parseValue(entity.data7, field.type)
                            }
                            8 -> {
                                parseValue(entity.data8, field.type)
                            }
                            9 -> {
                                parseValue(entity.data9, field.type)
                            }
                            10 -> {
                                parseValue(entity.data10, field.type)
                            }
                            11 -> {
                                parseValue(entity.data11, field.type)
                            }
                            12 -> {
                                parseValue(entity.data12, field.type)
                            }
                            13 -> {
                                parseValue(entity.data13, field.type)
                            }
                            14 -> {
                                parseValue(entity.data14, field.type)
                            }
                            15 -> {
                                parseValue(entity.data15, field.type)
                            }
                            16 -> {
                                parseValue(entity.data16, field.type)
                            }
                            17 -> {
                                parseValue(entity.data17, field.type)
                            }
                            18 -> {
                                parseValue(entity.data18, field.type)
                            }
                            19 -> {
                                parseValue(entity.data19, field.type)
                            }
                            else -> {
                                // An index outside 1 to 19 yields null, so that field keeps the
                                // value the constructor gave it.
                                null
                            }
                        }
                        // A null parse result, such as an empty column for an Int field, is
                        // skipped and the field keeps its constructed value.
                        any?.let {
                            // Making the field accessible lets private fields be written.
                            field.isAccessible = true
                            field[newInstance] = any
                        }
                    }
                }
            }
            newInstance as T?
        } catch (e: Exception) {
            // The error is logged before being wrapped, so callers only see
            // IllegalArgumentException with the original as its cause.
            LogUtils.logDebug("EntityConverterImpl", e.message?: "convertToObjError",e)
            throw IllegalArgumentException(e)
        }
    }

    /**
     * Uses the same type table as convert, but applied to a field's declared type; any type not
     * listed returns null, which leaves the field unset.
     */
    private fun parseValue(str: String, type: Type?): Any? {
        return when (type) {
            String::class.java -> {
                str
            }
            Short::class.java -> {
                str.toShortOrNull()
            }
            Int::class.java -> {
                str.toIntOrNull()
            }
            Long::class.java -> {
                str.toLongOrNull()
            }
            Float::class.java -> {
                str.toFloatOrNull()
            }
            Double::class.java -> {
                str.toDoubleOrNull()
            }
            Boolean::class.java -> {
                java.lang.Boolean.parseBoolean(str)
            }
            else -> {
                null
            }
        }
    }

    /**
     * For a class whose field name carries FieldIndex(2), the input {"name": "a", "x": "b"}
     * becomes {"data2": "a"}; keys with no matching declared field, or whose field lacks the
     * annotation, are dropped.
     */
    fun convertQuery(value: Map<String, String>): Map<String, String> {
        try {
            val clazz = type as Class<Any?>
            // Any::class.java is java.lang.Object, which is not assignable from primitive classes,
            // so primitive targets and String return the map unchanged.
            if (!Any::class.java.isAssignableFrom(clazz) || clazz == String::class.java) {
                return value
            } else {
                val map = ConcurrentHashMap<String, String>()
                val declaredFields = clazz.declaredFields
                val collection = mutableListOf<Field>()
                declaredFields.forEach {
                    if (value.containsKey(it.name)) {
                        collection.add(it)
                    }
                }
                // If two annotated fields share an index, the one visited later overwrites the
                // earlier entry.
                collection.forEach {
                    it.getAnnotation(FieldIndex::class.java)?.let { index ->
                        map["data${index.index}"] = value[it.name].toString()
                    }
                }
                return map
            }
        } catch (e: Exception) {
            // Casts and reflection errors are logged and rethrown wrapped, as in convertToObject.
            LogUtils.logDebug("EntityConverterImpl", e.message?: "convertQueryError",e)
            throw IllegalArgumentException(e)
        }
    }
}
