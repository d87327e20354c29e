/*
 * Appends the given items to the adapter's list, then redraws all rows; a null adapter list gets
 * nothing appended.
 */
package com.lanmenix.iot.common.widgets.recyclerview

/**
 * 添加多个
 * @说明 追加多个数据并刷新列表
 */
class AddMoreTask<T>(private val adapter: CommonRecyclerViewAdapter<T>, private val list: MutableList<T>) :
    Function0<Unit> {
    override fun invoke() {
        adapter.getDataList()?.addAll(list)
        adapter.notifyDataSetChanged()
    }
}
