/*
 * Supplies the load-more footer for a BaseRecyclerViewAdapterHelper adapter: the root is inflated
 * from aiot_scene_loadmore_view, and the base class fetches one child per load state to show or
 * hide as loading proceeds.
 */
package com.lanmenix.aiot.widgets

import android.view.View
import android.view.ViewGroup
import com.chad.library.adapter.base.loadmore.BaseLoadMoreView
import com.chad.library.adapter.base.util.getItemView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.lanmenix.aiot.R

class CustomLoadMoreView : BaseLoadMoreView() {
    override fun getRootView(parent: ViewGroup): View = parent.getItemView(R.layout.aiot_scene_loadmore_view)

    /**
     * Each state view is looked up by id inside the inflated root, so that layout has to declare
     * all four ids used here.
     */
    override fun getLoadingView(holder: BaseViewHolder): View = holder.getView(R.id.load_more_loading_view)

    override fun getLoadComplete(holder: BaseViewHolder): View = holder.getView(R.id.load_more_load_complete_view)

    override fun getLoadEndView(holder: BaseViewHolder): View = holder.getView(R.id.load_more_load_end_view)

    override fun getLoadFailView(holder: BaseViewHolder): View = holder.getView(R.id.load_more_load_fail_view)
}
