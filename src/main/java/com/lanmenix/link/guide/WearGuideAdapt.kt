/*
 * Binds wearing guide steps to pager pages, turning each step's title and detail keys into string
 * resources and loading its image with Glide. Images whose URL ends in "gif" (case-insensitive)
 * load as animated GIFs with a spinner and a retry panel; other images load as static pictures
 * with a placeholder. The view holder switches between the loading or image state and a network
 * error panel. Context and the spinner animation are captured in onCreateViewHolder, so binding
 * reads what the latest holder creation stored. setGuideList replaces the whole list and redraws
 * every page.
 */
package com.lanmenix.link.guide

import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.gif.GifDrawable
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.lanmenix.R
import com.lanmenix.databinding.ItemGuideLayoutBinding
import com.lanmenix.iot.common.log.LogPath
import com.lanmenix.iot.common.log.LogUtil
import com.lanmenix.iot.common.model.wearguide.WearGuideBean
import com.lanmenix.iot.common.utils.GlideHelper

class WearGuideAdapt : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Holds the views of one guide page; only the error panel is private, since it changes just
     * through setErrorState.
     */
    class GuideViewHolder(mBinding: ItemGuideLayoutBinding) :
        RecyclerView.ViewHolder(mBinding.root) {
        val guideImg: ImageView = mBinding.guideImage
        val guideTitle = mBinding.title
        val guideContext = mBinding.context
        val loadingImg = mBinding.loadingImage
        private val networkPanel = mBinding.networkPanel
        val networkRefresh = mBinding.networkRefresh

        /**
         * true hides the image and spinner as INVISIBLE, keeping their layout space, and shows the
         * panel; false restores both and removes the panel with GONE. Each view changes only when
         * its visibility differs.
         */
        fun setErrorState(isError: Boolean) {
            if (isError) {
                if (guideImg.visibility == View.VISIBLE) {
                    guideImg.visibility = View.INVISIBLE
                }
                if (loadingImg.visibility == View.VISIBLE) {
                    loadingImg.visibility = View.INVISIBLE
                }
                if (networkPanel.visibility != View.VISIBLE) {
                    networkPanel.visibility = View.VISIBLE
                }
            } else {
                if (guideImg.visibility != View.VISIBLE) {
                    guideImg.visibility = View.VISIBLE
                }
                if (loadingImg.visibility != View.VISIBLE) {
                    loadingImg.visibility = View.VISIBLE
                }
                if (networkPanel.visibility == View.VISIBLE) {
                    networkPanel.visibility = View.GONE
                }
            }
        }

    }

    /**
     * Replaced by reference in setGuideList, so the adapter holds the caller's list.
     */
    private var mDataList: MutableList<WearGuideBean> = ArrayList()

    lateinit var mContext: Context
    /**
     * One Animation instance, reloaded on every holder creation and attached to each spinner bound
     * afterwards.
     */
    private lateinit var syncAnimation: Animation

    /**
     * Maps the server's title and detail keys to string resources. A missing key yields null, and
     * the !! in onBindViewHolder throws, which is caught there.
     */
    private val titleResIds = mapOf(
        "server_operations" to R.string.server_operations,
        "server_get_started" to R.string.server_get_started,
        "server_basic_operation" to R.string.server_basic_operation,
        "server_jump_over" to R.string.server_jump_over,
        "server_view_message_notifications" to R.string.server_view_message_notifications,
        "server_swipe_up_page" to R.string.server_swipe_up_page,
        "server_swipe_down_page" to R.string.server_swipe_down_page,
        "server_open_control_center" to R.string.server_open_control_center,
        "server_scroll_down_page" to R.string.server_scroll_down_page,
        "server_scroll_right_page" to R.string.server_scroll_right_page,
        "server_switch_shortcut_cards" to R.string.server_switch_shortcut_cards,
        "server_swipe_left_and_right_page" to R.string.server_swipe_left_and_right_page,
        "server_scroll_left_page" to R.string.server_scroll_left_page,
        "server_change_dial" to R.string.server_change_dial,
        "server_long_press_page" to R.string.server_long_press_page,
        "server_use_app" to R.string.server_use_app,
        "server_press_side_button" to R.string.server_press_side_button,
        "server_swipe_up_watch_face_page" to R.string.server_swipe_up_watch_face_page,
        "server_in_bright_screen_state" to R.string.server_in_bright_screen_state,
        "server_back_previous" to R.string.server_back_previous,
        "server_swipe_right_non_dial_pages" to R.string.server_swipe_right_non_dial_pages,
        "server_key_function" to R.string.server_key_function,
        "server_in_the_screen_off_state" to R.string.server_in_the_screen_off_state,
        "server_up_key_function" to R.string.server_up_key_function,
        "server_down_key_function" to R.string.server_down_key_function,
        "server_Virtual_Key" to R.string.server_Virtual_Key,
        "server_touch_screen" to R.string.server_touch_screen,
        "server_use_immediately" to R.string.server_use_immediately,
        "server_take_operation" to R.string.server_take_operation,
        "server_default_gesture" to R.string.server_default_gesture,
        "server_earbuds_take_operation" to R.string.server_earbuds_take_operation,
        "server_t110_default_gesture" to R.string.server_t110_default_gesture,
        "server_t300_gesture_operation" to R.string.server_t300_gesture_operation,
        "server_Air6_default_gesture" to R.string.server_Air6_default_gesture,
        "server_keepA_default_gesture" to R.string.server_keepA_default_gesture
    )


    /**
     * Each call overwrites mContext and syncAnimation with the values from this parent.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        mContext = parent.context
        syncAnimation =
            AnimationUtils.loadAnimation(parent.context, R.anim.progress_drawable_bat)
        val mBinding =
            ItemGuideLayoutBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return GuideViewHolder(mBinding)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        var holderView = holder as GuideViewHolder
        LogUtil.debugCallerAndSave("GuideAdapt--->  标题：" + mDataList[position].title + "   内容：" + mDataList[position].detail + "   gif:" + mDataList[position].gifUrl, LogPath.DEVICE)
        // If the title resolves but the detail key is missing, the title is set and the detail
        // keeps the recycled holder's earlier text.
        try {
            holderView.guideTitle.text = mContext.resources.getString(titleResIds[mDataList[position].title]!!)
            holderView.guideContext.text = mContext.resources.getString(titleResIds[mDataList[position].detail]!!)
        } catch (e: Exception) {
            LogUtil.debugCallerAndSave("GuideAdapt--->   词条解析错误：标题：${mDataList[position].title} 内容：${mDataList[position].detail}  ${e.message}", LogPath.DEVICE)
        }
        // The image still loads even when the text lookup failed.
        val curUrl: String = mDataList[position].gifUrl
        loadImage(holder, curUrl, holderView.guideImg)
    }


    override fun getItemCount(): Int = mDataList.size

    /**
     * A null or empty list is ignored, keeping the current pages. Otherwise every page is rebound.
     */
    fun setGuideList(guideList: MutableList<WearGuideBean>?) {
        guideList?.let {
            if (it.size != 0) {
                this.mDataList = it
                notifyDataSetChanged()
            }
        }
    }


    /**
     * An empty URL returns without touching visibility, so the holder keeps its earlier state.
     * Only the check uses the lower-cased copy, e.g. "a.GIF" takes the GIF path, while the
     * original URL is passed on.
     */
    private fun loadImage(holder: GuideViewHolder, url: String, guideImg: ImageView) {
        if (TextUtils.isEmpty(url)) {
            LogUtil.saveDebug("GuideAdapt loadImage empty url !!")
            return
        }
        val urlStr = url.lowercase()
        if (urlStr.endsWith("gif")) {
            loadGuideGif(holder, url, guideImg)
        } else {
            loadPngImage(holder, url, guideImg)
        }
    }

    /**
     * Clears the error panel, then hides the spinner, since a static image shows its own
     * placeholder while loading.
     */
    private fun loadPngImage(holder: GuideViewHolder, url: String, guideImg: ImageView) {
        LogUtil.saveDebug("GuideAdapt loadPng $url")
        holder.setErrorState(false)
        holder.loadingImg.visibility = View.INVISIBLE
        GlideHelper.loadImageWithPlaceholder(mContext, R.mipmap.realme_common_ic_device_default_image, url, guideImg)
    }

    /**
     * Attaches the shared spinner animation and shows the image before the request starts.
     * RESOURCE caching stores the decoded result, and fallback applies when the model is null.
     */
    @SuppressLint("CheckResult")
    private fun loadGuideGif(holder: GuideViewHolder, url: String, guideImg: ImageView) {
        LogUtil.saveDebug("GuideAdapt loadGuideGif $url")
        holder.loadingImg.animation = syncAnimation
        holder.setErrorState(false)
        guideImg.visibility = View.VISIBLE
        Glide.with(mContext)
            .asGif()
            .load(url)
            .placeholder(R.drawable.ic_loading_default_bg)
            .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
            .override(guideImg.width, guideImg.height)
            .fallback(mContext.getDrawable(R.drawable.ic_loading_default_bg))
            .listener(object : RequestListener<GifDrawable?> {
                // Stops the spinner and shows the panel. The refresh button re-runs this same
                // load, and each failure sets the listener again. Returning false lets Glide go on
                // with its normal failure handling for the target.
                override fun onLoadFailed(
                    e: GlideException?,
                    model: Any?,
                    target: Target<GifDrawable?>?,
                    isFirstResource: Boolean
                ): Boolean {
                    LogUtil.saveDebug("GuideAdapt loadGuideGif fail , url = $url")
                    holder.loadingImg.clearAnimation()
                    holder.setErrorState(true)
                    holder.networkRefresh.setOnClickListener {
                        loadGuideGif(holder, url, guideImg)
                    }
                    return false
                }

                // Stops the spinner and returns to the normal state, which also makes the spinner
                // view visible again. Returning false lets Glide set the GIF on the image view.
                override fun onResourceReady(
                    resource: GifDrawable?,
                    model: Any?,
                    target: Target<GifDrawable?>?,
                    dataSource: DataSource?,
                    isFirstResource: Boolean
                ): Boolean {
                    LogUtil.saveDebug("GuideAdapt loadGuideGif onResourceReady , url = $url")
                    holder.loadingImg.clearAnimation()
                    holder.setErrorState(false)
                    return false
                }
            }).into(guideImg)
    }

}
