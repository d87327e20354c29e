// Stand-in for com.heytap.baselib.database.TapDatabase (the platform's small SQLite ORM; no registry
// serves it). Keeps each @DbEntity class in its own SQLite table: a "_id" INTEGER PRIMARY KEY
// AUTOINCREMENT plus one column per @DbFiled field. A version change drops and recreates the tables.
package com.heytap.baselib.database

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import com.heytap.baselib.database.annotation.DbEntity
import com.heytap.baselib.database.annotation.DbFiled
import com.heytap.baselib.database.param.QueryParam
import java.lang.reflect.Field

class TapDatabase(context: Context, private val dbConfig: DbConfig) : ITapDatabase {

    private val helper = object : SQLiteOpenHelper(context, dbConfig.dbName, null, dbConfig.dbVersion) {
        override fun onCreate(db: SQLiteDatabase) {
            dbConfig.dbEntityClasses.forEach { db.execSQL(createSql(it)) }
        }

        override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
            dbConfig.dbEntityClasses.forEach { db.execSQL("DROP TABLE IF EXISTS ${tableName(it)}") }
            onCreate(db)
        }

        override fun onDowngrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) = onUpgrade(db, oldVersion, newVersion)
    }

    fun getDatabase(): SQLiteOpenHelper = helper

    override fun insert(entities: List<Any>, type: ITapDatabase.InsertType): Array<Long>? {
        val conflict = if (type == ITapDatabase.InsertType.TYPE_INSERT_REPLACE_ON_CONFLICT)
            SQLiteDatabase.CONFLICT_REPLACE else SQLiteDatabase.CONFLICT_IGNORE
        val db = helper.writableDatabase
        return entities.map { entity ->
            val values = ContentValues()
            columns(entity.javaClass).forEach { (name, field) -> putValue(values, name, field.get(entity)) }
            val id = idField(entity.javaClass)?.get(entity)
            if (id is Number && id.toLong() > 0) values.put(ID, id.toLong())
            db.insertWithOnConflict(tableName(entity.javaClass), null, values, conflict)
        }.toTypedArray()
    }

    override fun <T> query(queryParam: QueryParam, clazz: Class<T>): List<T>? {
        val cursor = helper.readableDatabase.query(queryParam.distinct, tableName(clazz), queryParam.columns,
            queryParam.selection, queryParam.selectionArgs, queryParam.groupBy, queryParam.having,
            queryParam.orderBy, queryParam.limit)
        cursor.use {
            if (it.count == 0) return null
            val result = ArrayList<T>(it.count)
            while (it.moveToNext()) result.add(read(it, clazz))
            return result
        }
    }

    override fun delete(where: String?, clazz: Class<*>): Int =
        helper.writableDatabase.delete(tableName(clazz), where, null)

    override fun update(values: ContentValues, where: String?, clazz: Class<*>): Int =
        helper.writableDatabase.update(tableName(clazz), values, where, null)

    override fun count(clazz: Class<*>, where: String?): Int {
        val sql = "SELECT COUNT(*) FROM ${tableName(clazz)}" + if (where.isNullOrEmpty()) "" else " WHERE $where"
        helper.readableDatabase.rawQuery(sql, null).use { return if (it.moveToFirst()) it.getInt(0) else 0 }
    }

    override fun doTransaction(callback: IDbTransactionCallback) {
        val db = helper.writableDatabase
        db.beginTransaction()
        try {
            if (callback.onTransaction(this)) db.setTransactionSuccessful()
        } finally {
            db.endTransaction()
        }
    }

    fun close() = helper.close()

    private fun <T> read(cursor: Cursor, clazz: Class<T>): T {
        val constructor = clazz.getDeclaredConstructor().apply { isAccessible = true }
        val entity = constructor.newInstance()
        idField(clazz)?.let { field ->
            val index = cursor.getColumnIndex(ID)
            if (index >= 0) field.set(entity, if (field.type == Int::class.javaPrimitiveType) cursor.getInt(index) else cursor.getLong(index))
        }
        columns(clazz).forEach { (name, field) ->
            val index = cursor.getColumnIndex(name)
            if (index < 0 || cursor.isNull(index)) return@forEach
            field.set(entity, when (field.type) {
                Long::class.javaPrimitiveType, Long::class.javaObjectType -> cursor.getLong(index)
                Int::class.javaPrimitiveType, Int::class.javaObjectType -> cursor.getInt(index)
                Boolean::class.javaPrimitiveType, Boolean::class.javaObjectType -> cursor.getInt(index) != 0
                Double::class.javaPrimitiveType, Double::class.javaObjectType -> cursor.getDouble(index)
                Float::class.javaPrimitiveType, Float::class.javaObjectType -> cursor.getFloat(index)
                ByteArray::class.java -> cursor.getBlob(index)
                else -> cursor.getString(index)
            })
        }
        return entity
    }

    private companion object {
        const val ID = "_id"

        fun tableName(clazz: Class<*>): String =
            clazz.getAnnotation(DbEntity::class.java)?.tableName?.takeIf { it.isNotEmpty() } ?: clazz.simpleName

        fun idField(clazz: Class<*>): Field? =
            clazz.declaredFields.firstOrNull { it.name == ID }?.apply { isAccessible = true }

        fun columns(clazz: Class<*>): List<Pair<String, Field>> = clazz.declaredFields
            .filter { it.isAnnotationPresent(DbFiled::class.java) }
            .map { field ->
                field.isAccessible = true
                val name = field.getAnnotation(DbFiled::class.java)!!.dbColumnName
                (name.ifEmpty { field.name.replace(Regex("([a-z0-9])([A-Z])"), "$1_$2").lowercase() }) to field
            }

        fun sqlType(type: Class<*>): String = when (type) {
            Long::class.javaPrimitiveType, Long::class.javaObjectType, Int::class.javaPrimitiveType,
            Int::class.javaObjectType, Boolean::class.javaPrimitiveType, Boolean::class.javaObjectType -> "INTEGER"
            Double::class.javaPrimitiveType, Double::class.javaObjectType, Float::class.javaPrimitiveType,
            Float::class.javaObjectType -> "REAL"
            ByteArray::class.java -> "BLOB"
            else -> "TEXT"
        }

        fun createSql(clazz: Class<*>): String = "CREATE TABLE IF NOT EXISTS ${tableName(clazz)} ($ID INTEGER PRIMARY KEY AUTOINCREMENT" +
            columns(clazz).joinToString("") { (name, field) -> ", $name ${sqlType(field.type)}" } + ")"

        fun putValue(values: ContentValues, name: String, value: Any?) {
            when (value) {
                null -> values.putNull(name)
                is Long -> values.put(name, value)
                is Int -> values.put(name, value)
                is Boolean -> values.put(name, if (value) 1 else 0)
                is Double -> values.put(name, value)
                is Float -> values.put(name, value)
                is ByteArray -> values.put(name, value)
                else -> values.put(name, value.toString())
            }
        }
    }
}
