// Stand-in for com.heytap.baselib.database (the platform's small SQLite ORM; no registry serves it).
package com.heytap.baselib.database

import android.content.ContentValues
import com.heytap.baselib.database.param.QueryParam

interface ITapDatabase {

    enum class InsertType { TYPE_INSERT_IGNORE_ON_CONFLICT, TYPE_INSERT_REPLACE_ON_CONFLICT }

    /** Inserts each entity; returns the new row ids (-1 for a row not inserted). */
    fun insert(entities: List<Any>, type: InsertType): Array<Long>?

    fun <T> query(queryParam: QueryParam, clazz: Class<T>): List<T>?

    fun delete(where: String?, clazz: Class<*>): Int

    fun update(values: ContentValues, where: String?, clazz: Class<*>): Int

    fun count(clazz: Class<*>, where: String?): Int

    fun doTransaction(callback: IDbTransactionCallback)
}
