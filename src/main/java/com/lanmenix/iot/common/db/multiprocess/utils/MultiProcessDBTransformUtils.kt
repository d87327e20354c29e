/*
 * Converts greenDAO query conditions into a flat list of serializable DBCondition records, and
 * rebuilds them from such records, so that a query can be described in one process and run in
 * another. When sending, each condition is matched by its type and turned into JSON with Gson,
 * together with its concrete class name. When receiving, each stored class name is loaded and
 * checked against WhereCondition or Property, the JSON is read back into that class, and every
 * Property is replaced by the matching instance from the given data source's DAO. Limit and offset
 * records carry only their numbers.
 */
package com.lanmenix.iot.common.db.multiprocess.utils

import android.text.TextUtils
import com.google.gson.GsonBuilder
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import com.lanmenix.iot.common.db.BaseDBDataSource
import com.lanmenix.iot.common.db.BaseDBDataSource.LimitCondition
import com.lanmenix.iot.common.db.BaseDBDataSource.OffsetCondition
import com.lanmenix.iot.common.db.BaseDBDataSource.OrWhereCondition
import com.lanmenix.iot.common.db.BaseDBDataSource.OrderAscCondition
import com.lanmenix.iot.common.db.BaseDBDataSource.OrderDescCondition
import com.lanmenix.iot.common.db.multiprocess.MultiProcessDBDataSource
import org.greenrobot.greendao.Property
import org.greenrobot.greendao.query.WhereCondition
import java.lang.reflect.Type

class MultiProcessDBTransformUtils {
    companion object {
        @Throws(Exception::class)
        fun <C>  toDBConditions(condition: C): MutableList<MultiProcessDBDataSource.DBCondition>?{
            // Public entry for the sending side. Nested lists also come back through here, so a
            // list and its sublists go through the same type checks.
            return collectDBConditions(condition)
        }

        /**
         * Receiving side: returns a MutableList<Any> of rebuilt conditions in record order, or
         * null when there are none.
         */
        fun buildConditions(dataSource:BaseDBDataSource<*>,dbParams: MultiProcessDBDataSource.DBRequestParam): Any? {
            return buildGreenDaoConditions(dataSource,dbParams)
        }


        @Throws(Exception::class)
        private fun <C> collectDBConditions(condition: C): MutableList<MultiProcessDBDataSource.DBCondition>? {
            // A null input gives null, not an empty list.
            if (condition == null) return null
            val ret: MutableList<MultiProcessDBDataSource.DBCondition> = mutableListOf()
            if (condition is WhereCondition) {
                ret.add(
                    MultiProcessDBDataSource.WhereDBCondition(
                        transformGreenDaoCondition2JsonString(condition),
                        condition!!::class.java.name
                    )
                )
            } else if (condition is List<*>) {
                // Lists are flattened in place. For example, [a, [b, c]] yields three records in
                // the order a, b, c, with no grouping kept.
                condition.forEach {
                    val sub = toDBConditions(it)
                    ret.addAll(sub!!)
                }
            } else if (condition is OrWhereCondition) {
                ret.add(
                    MultiProcessDBDataSource.OrDBCondition(
                        transformGreenDaoCondition2JsonString(condition.first),
                        condition.first::class.java.name,
                        transformGreenDaoCondition2JsonString(condition.second),
                        condition.second::class.java.name,
                        mutableMapOf<String, String>().apply {
                            // When rest is null the map stays empty. Two extra branches that
                            // serialize to the same JSON share one key, so only one of them is
                            // kept.
                            condition.rest?.forEach {
                                // Extra OR branches are stored in a map keyed by their JSON, with their class name as value.
                                this[transformGreenDaoCondition2JsonString(it)] = it::class.java.name
                            }
                        }
                    )
                )
            } else if (condition is LimitCondition) {
                ret.add(
                    MultiProcessDBDataSource.LimitDBCondition(
                        limit = condition.limit
                    )
                )
            } else if (condition is OffsetCondition) {
                ret.add(
                    MultiProcessDBDataSource.OffsetDBCondition(
                        offset = condition.offset
                    )
                )
            } else if (condition is OrderDescCondition) {
                ret.add(MultiProcessDBDataSource.OrderDescDBCondition(
                    mutableMapOf<String,String>().apply {
                        condition.properties.forEach{
                            // Each ordering property becomes a key of its column-name JSON, with
                            // the Property's class name as the value. mutableMapOf keeps insertion
                            // order, so the sort priority survives. A property listed twice
                            // collapses into one entry.
                            this[transformGreenDaoCondition2JsonString(it)] = it::class.java.name
                        }
                    }
                ))
            } else if (condition is OrderAscCondition) {
                ret.add(MultiProcessDBDataSource.OrderAscDBCondition(
                    mutableMapOf<String,String>().apply {
                        condition.properties.forEach{
                            this[transformGreenDaoCondition2JsonString(it)] = it::class.java.name
                        }
                    }
                ))
            } else {
                // Anything not matched above, including a bare Property, makes the whole
                // conversion fail instead of being dropped.
                throw Exception("unknown condition type --> ${condition!!::class.java.name}")
            }
            return ret
        }

        private fun buildGreenDaoConditions(
            source: BaseDBDataSource<*>,
            param: MultiProcessDBDataSource.DBRequestParam
        ): Any? {
            // A null conditionList skips this block and reaches the final return null. An empty
            // list returns null here, so callers never get an empty list.
            param.conditionList?.run {
                if (this.isEmpty()) return null
                val where = mutableListOf<Any>()
                forEach { condition ->
                    when (condition) {
                        is MultiProcessDBDataSource.WhereDBCondition -> {
                            // A condition that parses to null is skipped silently rather than
                            // added.
                            parseGreenDaoConditionFromJsonStr(source,condition.condition,loadConditionType(condition.realType, WhereCondition::class.java))?.run {
                                where.add(this)
                            }
                        }
                        is MultiProcessDBDataSource.OrDBCondition -> {
                            val conMore = mutableListOf<WhereCondition>().apply {
                                condition.condMore.forEach {
                                    // Each extra OR branch is rebuilt from its JSON key, using the
                                    // class name stored as its value.
                                    val cond = parseGreenDaoConditionFromJsonStr(source,it.key,loadConditionType(it.value, WhereCondition::class.java))
                                    add(cond as WhereCondition)
                                }
                            }
                            // cond1 and cond2 are cast as nullable and passed on to
                            // OrWhereCondition as they are.
                            val cond1 = parseGreenDaoConditionFromJsonStr(source,condition.cond1,loadConditionType(condition.realType1, WhereCondition::class.java)) as WhereCondition?
                            val cond2 = parseGreenDaoConditionFromJsonStr(source,condition.cond2,loadConditionType(condition.realType2, WhereCondition::class.java)) as WhereCondition?
                            where.add(OrWhereCondition(cond1,cond2,*conMore.toTypedArray()))
                        }
                        is MultiProcessDBDataSource.LimitDBCondition -> {
                            where.add(LimitCondition(condition.limit))
                        }
                        is MultiProcessDBDataSource.OffsetDBCondition -> {
                            where.add(OffsetCondition(condition.offset))
                        }
                        is MultiProcessDBDataSource.OrderDescDBCondition -> {
                            val properties = mutableListOf<Property>().apply {
                                condition.properties.forEach{
                                    // The JSON holds only a column name. The registered Property
                                    // adapter resolves it to the DAO's own Property instance, so
                                    // the cast always gets a Property or the parse throws.
                                    val p = parseGreenDaoConditionFromJsonStr(source,it.key,loadConditionType(it.value, Property::class.java)) as Property
                                    add(p)
                                }
                            }
                            where.add(OrderDescCondition(*properties.toTypedArray()))
                        }
                        is MultiProcessDBDataSource.OrderAscDBCondition -> {
                            // Same rebuild as the descending branch, in the map's iteration order.
                            val properties = mutableListOf<Property>().apply {
                                condition.properties.forEach{
                                    val p = parseGreenDaoConditionFromJsonStr(source,it.key,loadConditionType(it.value, Property::class.java)) as Property
                                    add(p)
                                }
                            }
                            where.add(OrderAscCondition(*properties.toTypedArray()))
                        }
                        else -> {
                            // Record types not handled above fail the whole build.
                            throw Exception("unknown condition type --> ${condition::class.java.name}")
                        }
                    }
                }
                return where
            }
            return null
        }

        private fun <T> loadConditionType(name: String, base: Class<T>): Class<out T> {
            // initialize=false loads the class without running its static initializers. The lookup
            // uses this class's class loader.
            val clazz = Class.forName(name, false, MultiProcessDBTransformUtils::class.java.classLoader)
            // Rejects names that are not subtypes of the expected base, so a record cannot point
            // Gson at an unrelated class.
            if (!base.isAssignableFrom(clazz)) {
                throw Exception("unexpected condition type --> $name")
            }
            return clazz.asSubclass(base)
        }

        // Properties are resolved by column name against the data source's DAO
        private fun <T> parseGreenDaoConditionFromJsonStr(
            dataSource: BaseDBDataSource<*>,
            string: String,
            clazz: Class<T>
        ): T {
            // A new Gson instance is built on every call because the adapter captures this
            // dataSource.
            return GsonBuilder().registerTypeAdapter(
                Property::class.java,
                object : JsonDeserializer<Property> {
                    override fun deserialize(
                        json: JsonElement?,
                        typeOfT: Type?,
                        context: JsonDeserializationContext?
                    ) :Property{
                        // The element is expected to be a JSON object with a columnName field,
                        // which is the shape the serializer below produces.
                        val property = json as JsonObject
                        dataSource.run {
                            dao.properties.let {
                                it.forEach{p->
                                    if(TextUtils.equals(p.columnName,property.get("columnName").asString)){
                                        return p
                                    }
                                }
                                // No DAO property has that column, so the error names both the
                                // column and the table.
                                throw Exception("unknown property ${property.get("columnName").asString} on table ${dao.tablename}")
                            }
                        }
                    }
                }
            ).create().fromJson(
                string,
                clazz
            )
        }

        // Properties are written as their column name only
        private fun transformGreenDaoCondition2JsonString(condition: Any): String {
            // The Property adapter applies to Property fields found anywhere inside the condition
            // graph, not only to the top-level object.
            return GsonBuilder().registerTypeAdapter(Property::class.java, object : JsonSerializer<Property>{
                override fun serialize(src: Property?, typeOfSrc: Type?, context: JsonSerializationContext?): JsonElement {
                    val property = JsonObject()
                    src?.let {
                        property.addProperty("columnName",it.columnName)
                    }
                    // A null Property is written as an empty JSON object.
                    return property
                }
            }).create().toJson(condition)
        }
    }
}
