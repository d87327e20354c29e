/*
 * Shows white-noise items in a two-column grid, where each cell shows the item's title and an icon
 * for its download or playback state, and sends taps to the view model. initData builds the grid
 * and its adapter over viewModel.mData, then asks the view model to load the list. The observer
 * set in initView redraws one cell or the whole grid whenever mRefreshLiveData posts a value. Each
 * bind reads the item's state from WhiteNoiseUtil, writes it back onto the bean and shows one of
 * three overlay views.
 */
package com.lanmenix.link.whitenoise

import android.view.View
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.recyclerview.widget.GridLayoutManager
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.lanmenix.R
import com.lanmenix.databinding.LayoutActivityWhiteNoiseBinding
import com.lanmenix.iot.common.LibApp
import com.lanmenix.iot.common.base.BaseVmVbActivity
import com.lanmenix.iot.common.log.LogUtil
import com.lanmenix.iot.common.widgets.recyclerview.SpacingItemDecoration
import com.lanmenix.link.bean.WhiteNoiseBean

class WhiteNoiseActivity :
    BaseVmVbActivity<WhiteNoiseViewModel, LayoutActivityWhiteNoiseBinding>() {

    companion object {
        // refresh value that asks for the whole list to be redrawn
        private const val REFRESH_ALL = -9999
    }

    /**
     * Stays null until createViewModel runs, so the safe calls in the observer do nothing for
     * refreshes posted before that.
     */
    private var adapter : BaseQuickAdapter<WhiteNoiseBean, BaseViewHolder>?=null

    override fun initView() {
        viewModel.mRefreshLiveData.observe(this) {
            // Positions outside 0 until mData.size are ignored: with 6 items, a value of 6 or -1
            // changes nothing.
            if(it==REFRESH_ALL){
                adapter?.notifyDataSetChanged()
            } else if(viewModel.mData.size > it  && it >=0){
                adapter?.notifyItemChanged(it)
            }
        }
    }

    override fun initViews() {
        super.initViews()
        initTitleView()
    }

    override fun initData() {
        super.initData()
        createViewModel()
        viewModel.getList()
    }

    private fun createViewModel(){
        // The span of 2 matches the column count of 2 passed to the spacing decoration below.
        val layoutManager = GridLayoutManager(this, 2)
        binding.recyclerView.layoutManager = layoutManager
        binding.recyclerView.addItemDecoration(
            SpacingItemDecoration(
                resources.getDimensionPixelOffset(R.dimen.sw_dp_12),
                2, false, true, false))
        // The adapter is given viewModel.mData, so positions posted by the view model and the
        // bounds checks here both refer to that list.
        adapter = object : BaseQuickAdapter<WhiteNoiseBean, BaseViewHolder>(R.layout.item_white_noise, viewModel.mData){
            override fun convert(holder: BaseViewHolder, item: WhiteNoiseBean) {


                // Loads the cover with rounded corners and falls back to the default device image
                // if the load fails.
                Glide.with(this@WhiteNoiseActivity).load(item.imageUrl).apply(RequestOptions().transform(
                    RoundedCorners(resources.getDimensionPixelOffset(R.dimen.sw_dp_20))).error(
                    R.mipmap.realme_common_ic_device_default_image)).into(holder.getView<ImageView>(R.id.iv_bg))
                updateTitle(item, holder)

                updateItemState(item, holder)

            }
        }
        // A tap picks one action in this order: no local file starts a download, a playing item is
        // paused, and any other item starts playing.
        adapter?.setOnItemClickListener { _, _, position ->
            if(position < 0 || position >= viewModel.mData.size){
                LogUtil.saveDebug("mAdapter setOnItemClickListener position error : $position")
                return@setOnItemClickListener
            }
            val item = viewModel.mData[position]
            // The download check comes first, so an item with no local file is sent to downFile
            // whatever its playback state.
            if(!WhiteNoiseUtil.isExist(item)) {
                LogUtil.saveVerbose("setOnItemClickListener ${item.id} ${item.entry} not exist")
                viewModel.downFile(position, item)
            } else if(WhiteNoiseUtil.isPlaying(item)) {
                LogUtil.saveVerbose("setOnItemClickListener ${item.id} ${item.entry} playing")
                viewModel.pauseMusic(position, item)
            } else {
                LogUtil.saveVerbose("setOnItemClickListener ${item.id} ${item.entry} downloaded")
                viewModel.startMusic(position, item)
            }
        }
        binding.recyclerView.adapter=adapter
    }

    /**
     * Checks run in a fixed order: a local file takes priority, then playing, then paused, else
     * downloaded; with no file, downloading is checked before not-exist. Each branch also sets the
     * matching state on the bean, so the bean follows WhiteNoiseUtil on every bind.
     */
    private fun updateItemState(item: WhiteNoiseBean, holder: BaseViewHolder){
        val ivPlaying = holder.getView<ImageView>(R.id.iv_playing)
        val ivState = holder.getView<ImageView>(R.id.iv_state)
        val ivDownloading = holder.getView<ImageView>(R.id.iv_downloading)
        if(WhiteNoiseUtil.isExist(item)){
            if(WhiteNoiseUtil.isPlaying(item)){
                LogUtil.saveVerbose(
                    "setMode ${item.id} ${item.entry} playing")
                item.setPlaying()
                if(ivState.isVisible)
                    ivState.visibility = View.GONE
                if(ivDownloading.isVisible){
                    // The downloading view may still carry the animation started below on a
                    // recycled holder, so it is cleared before hiding.
                    ivDownloading.clearAnimation()
                    ivDownloading.visibility = View.GONE
                }
                if(!ivPlaying.isVisible){
                    ivPlaying.visibility = View.VISIBLE
                }
                // Starts the animated playing indicator, requested with the application context.
                Glide.with(LibApp.getContext()).asGif().load(R.mipmap.gif_playing).into(ivPlaying)
            } else if(WhiteNoiseUtil.isPause(item)){
                LogUtil.saveVerbose(
                    "setMode ${item.id} ${item.entry} pause")
                item.setPause()
                if(ivPlaying.isVisible){
                    ivPlaying.visibility = View.GONE
                }
                if(ivDownloading.isVisible){
                    ivDownloading.clearAnimation()
                    ivDownloading.visibility = View.GONE
                }
                if(ivState.isGone){
                    ivState.visibility = View.VISIBLE
                }
                ivState.setImageResource(R.mipmap.ic_music_pause)
            }else{
                LogUtil.saveVerbose(
                    "setMode ${item.id} ${item.entry} downloaded")
                item.setDownload()
                if(ivPlaying.isVisible){
                    ivPlaying.visibility = View.GONE
                }
                if(ivDownloading.isVisible){
                    ivDownloading.clearAnimation()
                    ivDownloading.visibility = View.GONE
                }
                if(ivState.isGone){
                    ivState.visibility = View.VISIBLE
                }
                ivState.setImageResource(R.mipmap.ic_to_play)
            }
        } else if(WhiteNoiseUtil.isDownloading(item)){
            LogUtil.saveVerbose(
                "setMode ${item.id} ${item.entry} downloading")
            item.setDownloading()
            if(ivPlaying.isVisible){
                ivPlaying.visibility = View.GONE
            }
            if(ivState.isVisible){
                ivState.visibility = View.GONE
            }
            if(!ivDownloading.isVisible){
                ivDownloading.visibility = View.VISIBLE
            }
            // A new animation is loaded and started on every bind of a downloading cell.
            ivDownloading.startAnimation(AnimationUtils.loadAnimation(mActivity, R.anim.downloading))
        }else{
            LogUtil.saveVerbose(
                "setMode ${item.id} ${item.entry} not exist")
            item.setNotExist()
            if(ivPlaying.isVisible){
                ivPlaying.visibility = View.GONE
            }
            if(ivDownloading.isVisible){
                ivDownloading.clearAnimation()
                ivDownloading.visibility = View.GONE
            }
            if(ivState.isGone){
                ivState.visibility = View.VISIBLE
            }
            ivState.setImageResource(R.mipmap.ic_download_white_noise)
        }
    }

    private fun updateTitle(item: WhiteNoiseBean, holder: BaseViewHolder){
        var resId = 0
        try{
            // item.entry is looked up as a string resource name, and getIdentifier returns 0 when
            // no such name exists.
            resId = resources.getIdentifier(item.entry, "string", packageName)
        }catch (e: Exception){}
        if(resId != 0){
            holder.getView<TextView>(R.id.tv_title).setText(resId)
        } else {
            // Clearing the text keeps a recycled holder from showing the previous item's title.
            holder.getView<TextView>(R.id.tv_title).setText("")
        }
    }

    private fun initTitleView(){
        binding.titleView.run {
            setLeftClickListener {
                // Playback is stopped through stopIfPause before the screen closes.
                viewModel.stopIfPause()
                finish()
            }
            setCenterText(R.string.link_white_noise_listen)
        }
    }
}
