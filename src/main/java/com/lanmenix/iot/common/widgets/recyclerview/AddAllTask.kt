/*
 * Replaces the adapter's items in place with the given list, then redraws all rows.
 */
package com.lanmenix.iot.common.widgets.recyclerview

/**
 * 用指定列表替换全部数据
 * @说明 替换后刷新列表
 */
class AddAllTask<T>(private val adapter: CommonRecyclerViewAdapter<T>, private val list: MutableList<T>) : Function0<Unit> {
    override fun invoke() {
        // When the list is the same instance, clearing it would empty the source before addAll, so
        // the copy is skipped.
        if (adapter.getDataList() !== list) {
            adapter.getDataList()?.clear()
            adapter.getDataList()?.addAll(list)
        }
        adapter.notifyDataSetChanged()
    }
}
