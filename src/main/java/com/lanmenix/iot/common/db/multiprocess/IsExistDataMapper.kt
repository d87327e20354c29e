/*
 * Reports whether a query result list holds at least one element.
 */
package com.lanmenix.iot.common.db.multiprocess

internal object IsExistDataMapper : (List<*>) -> Boolean {
    override fun invoke(list: List<*>): Boolean {
        return list.isNotEmpty()
    }
}
