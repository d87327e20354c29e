/*
 * View holder that inflates the item layout and caches child views by id, so each id is looked up
 * once per holder. Every setter resolves its view through findView and returns this, so calls can
 * be chained. Setters skip silently when the id is not in the layout.
 */
package com.lanmenix.iot.common.widgets.recyclerview

import android.content.Context
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

/**
 * 通用recyclerView视图
 * @说明 可通用
 * @相关 与CommonRecyclerViewAdapter搭配
 */
class CommonRecyclerViewHolder private constructor(itemView: View) : RecyclerView.ViewHolder(itemView) {
    companion object {
        fun create(context: Context, parent: ViewGroup, layoutId: Int): CommonRecyclerViewHolder {
            // attachToRoot is false because RecyclerView adds the view itself; the parent still
            // supplies the layout params.
            val view = LayoutInflater.from(context).inflate(layoutId, parent, false)
            return CommonRecyclerViewHolder(view)
        }
    }

    /**
     * Lives as long as the holder, which RecyclerView reuses across positions, so lookups are not
     * repeated on rebind.
     */
    private val views: SparseArray<View> = SparseArray()

    fun <T : View?> findView(id: Int): T {
        var view = views[id]
        // A missing id caches null, which is treated as a miss, so later calls search again.
        if (view == null) {
            view = itemView.findViewById(id)
            views.put(id, view)
        }
        // Unchecked cast: asking for the wrong view type throws ClassCastException where the
        // result is used.
        return view as T
    }

    fun setText(id: Int, text: String): CommonRecyclerViewHolder {
        val textView = findView<TextView>(id)
        textView?.text = text

        return this
    }

    fun setTextResource(id: Int, resId: Int): CommonRecyclerViewHolder {
        val textView = findView<TextView>(id)
        textView?.setText(resId)
        return this
    }

    fun setTextColor(id: Int, color: Int): CommonRecyclerViewHolder {
        findView<TextView>(id)?.setTextColor(color)
        return this
    }

    fun setTextColorResource(id: Int, colorRes: Int): CommonRecyclerViewHolder {
        val textView = findView<TextView>(id)
        // Resolves the color resource against the item view's context, so it follows that
        // context's theme.
        textView?.setTextColor(ContextCompat.getColor(itemView.context, colorRes))
        return this
    }

    fun setImageResource(id: Int, resId: Int): CommonRecyclerViewHolder {
        val imageView = findView<ImageView>(id)
        imageView?.setImageResource(resId)
        return this
    }

    fun setVisible(id: Int, visible: Boolean): CommonRecyclerViewHolder {
        // false means GONE, so the hidden view takes no space in the layout.
        findView<View>(id)?.setVisibility(if (visible) View.VISIBLE else View.GONE)
        return this
    }

    fun setOnClickListener(
        id: Int,
        listener: View.OnClickListener,
    ): CommonRecyclerViewHolder {
        findView<View>(id)?.setOnClickListener(listener)
        return this
    }
}
