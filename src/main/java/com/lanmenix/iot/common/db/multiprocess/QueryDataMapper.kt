/*
 * Wraps the list's first element in an Optional, which is empty when the list is empty or when
 * that element is null.
 */
package com.lanmenix.iot.common.db.multiprocess

import com.lanmenix.iot.common.rx.Optional

internal object QueryDataMapper : (List<*>) -> Optional<Any?> {
    override fun invoke(list: List<*>): Optional<Any?> {
        return Optional.ofNullable(if (list.isEmpty()) null else list[0])
    }
}
