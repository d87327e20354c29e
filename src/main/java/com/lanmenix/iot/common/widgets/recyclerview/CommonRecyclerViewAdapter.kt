/*
 * Base adapter over a nullable mutable list with a single item layout; subclasses implement only
 * onBindItem. onCreateViewHolder builds a CommonRecyclerViewHolder and routes its click and long
 * click to one OnItemClickListener. onBindViewHolder passes the item at that position to
 * onBindItem. getDataList and getItems return the adapter's own list, which AddAllTask,
 * AddMoreTask and RemoveTask change before notifying. A null list shows zero rows.
 */
package com.lanmenix.iot.common.widgets.recyclerview

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.lanmenix.iot.common.log.LogPath
import com.lanmenix.iot.common.log.LogUtil
import com.lanmenix.iot.common.utils.ThreadUtil

/**
 * 通用recyclerView适配器
 * @说明 可通用
 * @相关 与CommonRecyclerViewHolder搭配
 */
abstract class CommonRecyclerViewAdapter<T> (val context: Context, private val layoutId: Int, private var dataList: MutableList<T>?) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Read at click time, so setting it after holders exist still takes effect.
     */
    private var itemClickListener: OnItemClickListener? = null

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because createHolder builds only CommonRecyclerViewHolder; a subclass
        // overriding createHolder must keep that type.
        bindViewHolder(holder as CommonRecyclerViewHolder, position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return createHolder(parent, viewType)
    }

    /**
     * recyclerView列表大小
     */
    override fun getItemCount(): Int {
        return dataList?.size ?: return 0
    }

    open fun createHolder(parent: ViewGroup, viewType: Int): CommonRecyclerViewHolder {
        val holder = CommonRecyclerViewHolder.create(context, parent, layoutId)
        setItemListeners(holder)
        return holder
    }

    open fun bindViewHolder(holder: CommonRecyclerViewHolder, position: Int) {
        // RecyclerView binds only positions below getItemCount, which is 0 for a null list, so the
        // !! is reached only with a list.
        onBindItem(holder, dataList!![position], position)
    }

    protected abstract fun onBindItem(holder: CommonRecyclerViewHolder?, item: T, position: Int)

    fun getItem(position: Int): T? {
        // Returns null for a null list or an out-of-range position, and also when the stored item
        // is itself null.
        return dataList?.getOrNull(position)
    }


    fun getItems(): MutableList<T>? {
        return dataList
    }

    fun getDataList(): MutableList<T>? {
        return dataList
    }

    fun setDataList(list: MutableList<T>?) {
        this.dataList = list
    }

    private fun setItemListeners(holder: CommonRecyclerViewHolder) {
        holder.itemView.setOnClickListener { view: View? ->
            if (itemClickListener != null) {
                // layoutPosition is read at click time, so it reflects where the row is now, not
                // where it was first bound.
                itemClickListener!!.onItemClick(view!!, holder, holder.layoutPosition)
            }
        }

        holder.itemView.setOnLongClickListener { view: View? ->
            if (itemClickListener != null) {
                return@setOnLongClickListener itemClickListener!!.onItemLongClick(
                    view!!,
                    holder,
                    holder.layoutPosition
                )
            }
            // With no listener, false leaves the long click unconsumed.
            false
        }
    }

    fun setData(dataList: MutableList<T>) {
        // Swaps in the new list and redraws through ThreadUtil.runAsync. An IllegalStateException,
        // which RecyclerView throws when notified during layout or scroll, is logged instead of
        // thrown.
        ThreadUtil.runAsync { runSafely(Runnable {
            setDataList(dataList)
            notifyDataSetChanged()
        }) }
    }

    fun clearData() {
        // Clears in place without notifying, so the caller must refresh the list.
        dataList?.clear()
    }

    fun setOnItemClickListener(listener: OnItemClickListener) {
        this.itemClickListener = listener
    }

    interface OnItemClickListener {
        fun onItemClick(view: View?, holder: RecyclerView.ViewHolder?, position: Int)
        fun onItemLongClick(view: View?, holder: RecyclerView.ViewHolder?, position: Int): Boolean
    }

    companion object {
        /**
         * Catches only IllegalStateException; any other exception still propagates.
         */
        private fun runSafely(method: Runnable) {
            try {
                method.run()
            } catch (e: java.lang.IllegalStateException) {
                LogUtil.debugObjectAndSave(e, LogPath.logDir)
            }
        }
    }
}
