/*
 * Turns a raw query result list into the value handed to the caller; the shared default falls back
 * to the query's default value and returns either the list or its first element.
 */
package com.oplus.nearx.cloudconfig.impl

import com.oplus.nearx.cloudconfig.bean.EntityQueryParams

interface IDataWrapper {

    fun <ResultT, ReturnT> unwrap(queryParams: EntityQueryParams, list: List<ResultT>?): ReturnT

    companion object {
        private val defaultWrapper: IDataWrapper = object : IDataWrapper {

            override fun <ResultT, ReturnT> unwrap(queryParams: EntityQueryParams, list: List<ResultT>?): ReturnT {
                var wrapList: List<ResultT>? = list
                // Null or empty results fall back to the default; a default X becomes [X], a list
                // default is kept, and a null default stays null.
                if (wrapList.isNullOrEmpty()) {
                    // 结果为空时使用默认值
                    wrapList = toList(queryParams.defaultValue) as? List<ResultT>
                }
                // 若原型为List<?> 则直接返回
                val result: Any? = if (List::class.java == queryParams.getSecondEntityType()) wrapList
                // 若为单个实体对象 则返回实体或null
                else wrapList?.firstOrNull()

                // Unchecked cast, so the caller's expected type must match the list-or-element
                // shape.
                return result as ReturnT
            }

            private fun toList(o: Any?): List<*>? = when {
                o == null -> null
                o is List<*> -> o
                else -> listOf(o)
            }
        }

        fun getDefault(): IDataWrapper = defaultWrapper

    }
}
