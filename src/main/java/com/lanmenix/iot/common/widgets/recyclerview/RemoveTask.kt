/*
 * Removes the item at the given position, then redraws all rows; an out-of-range position makes
 * removeAt throw.
 */
package com.lanmenix.iot.common.widgets.recyclerview

/**
 * 移除指定位置内容
 * @说明 移除指定位置内容
 */
class RemoveTask<T>(private val adapter: CommonRecyclerViewAdapter<T>, private val position: Int) :
    Function0<Unit> {
    override fun invoke() {
        adapter.getDataList()?.removeAt(position)
        adapter.notifyDataSetChanged()
    }
}
