/*
 * Shows a vertical list of recommended scenes, each row holding a horizontal strip of device
 * images, and opens a detail screen when a row is tapped. The presenter supplies the list and is
 * called only while the adapter is still empty, on resume and whenever the fragment's hidden state
 * changes. A tap requires login first. When the mall tab is enabled, the presenter may first swap
 * in a scene carrying goods data. The nested scroll view's vertical offset is pushed to an
 * optional external listener and can also be read on demand.
 */
package com.lanmenix.link.home.discover.recommend

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.util.Consumer
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.lanmenix.R
import com.lanmenix.databinding.FragmentRecommedSceneBinding
import com.lanmenix.iot.account.getAccountHelper
import com.lanmenix.iot.common.mvp.BaseFragment
import com.lanmenix.iot.common.rx.AutoDisposeUtils
import com.lanmenix.iot.common.rx.ObservableUtils
import com.lanmenix.iot.common.scene.SceneRecommendBean
import com.lanmenix.iot.common.scene.SceneRecommendTaskBean
import com.lanmenix.iot.common.utils.GlideHelper
import com.lanmenix.iot.common.utils.ImagePic
import com.lanmenix.link.cache.CacheHelper
import com.lanmenix.link.home.MainActivity
import java.io.Serializable

class SceneRecommendFragment : BaseFragment<SceneRecommendPresenter>(), ISceneRecommendView {
    private lateinit var binding: FragmentRecommedSceneBinding
    private lateinit var mAdapter: BaseQuickAdapter<SceneRecommendBean, BaseViewHolder>
    /**
     * Receives each new scrollY from the nested scroll view; null means offsets are dropped. It is
     * set only through setScrollListener.
     */
    private var scrollListener: Consumer<Int>? = null

    override fun getLayoutResID(): Int {
        return R.layout.fragment_recommed_scene
    }

    override fun initContentView(inflater: LayoutInflater?, container: ViewGroup?) {
        binding = FragmentRecommedSceneBinding.inflate(inflater!!, container, false)
        mRootView = binding.rootLayout
    }

    override fun initData() {
        // mAdapter is lateinit and built in initViews, so this line works only if initViews has
        // already run.
        mAdapter.setOnItemClickListener { adapter, view, position -> onItemClick(adapter, view, position) }
    }

    override fun initViews() {
        mAdapter = object : BaseQuickAdapter<SceneRecommendBean, BaseViewHolder>(R.layout.item_scene_recommend) {
            override fun convert(holder: BaseViewHolder, item: SceneRecommendBean) {
                holder.setText(R.id.tv_name, item.name)
                // Manual scenes and automatic scenes get different label resources, and the chosen
                // label heads the tips line.
                val sceneLabelRes = if (item.isManual)
                    R.string.realme_common_manual_scene
                else
                    R.string.realme_common_automatic_scene
                holder.setImageResource(R.id.iv_bg, item.thumbRes)
                // With no tips the line shows only the label. Otherwise it reads as the label
                // text, then " | ", then the tips.
                if (TextUtils.isEmpty(item.tips)) {
                    holder.setText(R.id.tv_tips, sceneLabelRes)
                } else {
                    holder.setText(R.id.tv_tips, "${getString(sceneLabelRes)} | ${item.tips}")
                }
                val taskRecyclerView = holder.getView<RecyclerView>(R.id.taskRecyclerView)
                val adapter: BaseQuickAdapter<SceneRecommendTaskBean, BaseViewHolder>
                // Each row view gets its nested adapter and horizontal layout manager once. When a
                // holder is recycled, the existing adapter is cast back and reused, and only its
                // data is replaced.
                if (taskRecyclerView.adapter == null) {
                    adapter = object : BaseQuickAdapter<SceneRecommendTaskBean, BaseViewHolder>(R.layout.item_image) {
                        override fun convert(holder: BaseViewHolder, item: SceneRecommendTaskBean) {
                            // Each task image uses a local image looked up by device name together
                            // with the device's imageUrl, placed into the item's ImageView.
                            GlideHelper.loadImageWithPlaceholder(
                                context,
                                ImagePic.getImageByName(item.device.name),
                                item.device.imageUrl,
                                holder.getView<ImageView>(R.id.iv)
                            )
                        }
                    }
                    taskRecyclerView.adapter = adapter
                    taskRecyclerView.layoutManager = LinearLayoutManager(holder.itemView.context, LinearLayoutManager.HORIZONTAL, false)
                } else {
                    adapter = taskRecyclerView.adapter as BaseQuickAdapter<SceneRecommendTaskBean, BaseViewHolder>
                }
                adapter.setNewInstance(item.tasks)
            }
        }
        binding.recyclerView.layoutManager = LinearLayoutManager(getContext())
        binding.recyclerView.adapter = mAdapter

        // Only the vertical offset is forwarded. The other scroll coordinates and the view
        // argument are ignored.
        binding.scrollView.setOnScrollChangeListener { _: NestedScrollView?, _: Int, scrollY: Int, _: Int, _: Int ->
            scrollListener?.accept(scrollY)
        }
    }

    override fun onResume() {
        super.onResume()
        refreshSceneRecommendList()
    }

    override fun showSceneRecommend() {
        showLoadingDialog()
    }

    /**
     * Returns the host activity, so this is null while the fragment is detached.
     */
    override fun getContext(): Context? {
        return activity
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        refreshSceneRecommendList()
    }

    private fun refreshSceneRecommendList() {
        // Once any scenes are loaded, later resumes and visibility changes never reload them. A
        // failed or empty load leaves the list empty, so the next resume or visibility change
        // tries again.
        if (!mAdapter.data.isNullOrEmpty())
            return
        showLoadingDialog()
        mPresenter.getRecommendSceneList()
            .`as`(ObservableUtils.ioToMainConverter())
            .`as`(AutoDisposeUtils.autoDispose(this))
            .subscribe({
                dismissLoadingDialog()
                // The result is copied into a mutable list before it replaces the adapter data.
                mAdapter.setNewInstance(it?.toMutableList())
            }) {
                dismissLoadingDialog()
                it.printStackTrace()
            }
    }

    private fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // Without a login, the tap only starts the login flow and opens nothing.
        if (!CacheHelper.isLoggedIn()) {
            getAccountHelper().login(requireContext())
            return
        }

        val recommendBean = mAdapter.getItem(position)

        // Reports the click to the presenter, then starts the detail activity with the bean under
        // "normal_data" as a Serializable extra.
        fun startDetail(bean: SceneRecommendBean) {
            mPresenter.reportRecommendClick(bean)
            val intent = Intent(activity, SceneRecommendDetailActivity::class.java)
            intent.putExtra("normal_data", bean as Serializable)
            startActivity(intent)
        }

        if (MainActivity.mallTabEnabled) {
            // The goods lookup decides which bean reaches the detail screen. On success its result
            // is opened. On error the original bean is opened, so a tap still navigates.
            mPresenter.getSceneDeviceGoods(recommendBean)
                .`as`(AutoDisposeUtils.autoDispose(this))
                .subscribe({
                    dismissLoadingDialog()
                    startDetail(it)
                }) {
                    dismissLoadingDialog()
                    it.printStackTrace()
                    startDetail(recommendBean)
                }
        } else {
            startDetail(recommendBean)
        }
    }

    fun getScrollOffset(): Int {
        // Gives the scroll view's current vertical offset, matching the values passed to
        // scrollListener.
        return if (binding.scrollView == null) 0 else binding.scrollView.scrollY
    }

    fun setScrollListener(listener: Consumer<Int>?) {
        scrollListener = listener
    }

    companion object
}
