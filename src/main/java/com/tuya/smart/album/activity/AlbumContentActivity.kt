/*
 * Shows a swipeable full-screen pager of images and videos, starting at the index passed in the
 * intent, with a date header, video seek controls and share, delete and optional download buttons.
 * The item list is handed over through the static companion list, which the caller must fill
 * before launch and which onDestroy clears. Paging, restarts and seek-bar touches are sent to the
 * adapter as notifyItemChanged payload codes 100 to 104. Deletion goes through a confirm dialog to
 * the presenter, which reports back through onDeleteMediaFinish. The callbacks from the adapter
 * listener and the view contract drive the immersion fade, video progress and selection checks.
 */
package com.tuya.smart.album.activity

import android.animation.ValueAnimator
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.net.toFile
import androidx.viewpager2.widget.ViewPager2
import com.tuya.smart.album.R
import com.tuya.smart.album.adapter.AlbumContentAdapter
import com.tuya.smart.album.bean.MediaBean
import com.tuya.smart.album.contract.AlbumContentContract
import com.tuya.smart.album.extend.parseDuration
import com.tuya.smart.album.extend.visibleOrGone
import com.tuya.smart.album.presenter.AlbumContentPresenter
import com.tuya.smart.album.utils.AlbumFileProvider
import com.tuya.smart.album.utils.AlbumUtils
import com.tuya.smart.android.common.utils.L
import com.tuya.smart.uispecs.component.SeekBar
import com.tuya.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener
import com.tuya.smart.uispecs.component.dialog.FamilyDialog
import com.tuya.smart.uispecs.component.dialog.FooterConfirmAndCancelManager
import com.tuya.smart.uispecs.component.dialog.TitleManager
import com.tuya.smart.utils.CommonUtil
import com.tuya.smart.utils.ToastUtil
import com.tuyasmart.stencil.base.activity.BaseActivity
import com.tuyasmart.stencil.utils.ActivityUtils
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * AlbumContentActivity
 * Doc: 用于展示相册内容—查看图片或视频
 */
class AlbumContentActivity: BaseActivity(), AlbumContentAdapter.OnAlbumContentAdapterListener,
        AlbumContentContract.View {

    companion object {
        const val ACTIVITY_EXTRA_POSITION = "position"
        const val TAG = "AlbumContentActivity"
        /**
         * Shared static input: initData reads it, the adapter gets this reference through
         * updateData, and onDestroy nulls it, so every launch must set it again first.
         */
        var mMediaList: MutableList<MediaBean>? = null

    }

 
    /**
     * Read from the intent extra "extra_support_download"; it only decides whether the download
     * button is shown.
     */
    private var isSupportDownload = false // 是否支持下载-app可以设置是否支持下载
    /**
     * Kept so that a new immersion switch can cancel a fade that is still running.
     */
    private var mImmersionAnimator: ValueAnimator? = null
    private var mCurrentMediaBean: MediaBean? = null
    /**
     * Index of the shown page; it is -1 when the intent has no position, and initData then closes
     * the screen.
     */
    private var mCurrentPosition = 0
    private var mAlbumContentAdapter: AlbumContentAdapter? = null
    private var mPresenter: AlbumContentPresenter? = null
    /**
     * Stored so that onNotifyDataSetChanged can replay onPageSelected for the current page.
     */
    private var onPageChangeCallback: ViewPager2.OnPageChangeCallback? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_album_content)
        isSupportDownload = intent.getBooleanExtra("extra_support_download", false)

        // initData must run before initView, because initView reads mCurrentPosition,
        // mCurrentMediaBean and mMediaList.
        initData()
        initToolbar()
        initView()
        initPresenter()
    }

    override fun initSystemBarColor() {
        CommonUtil.initSystemBarColor(this, Color.BLACK, true, false)
    }

    override fun onRestart() {
        super.onRestart()
        // On returning to the screen, payload 101 is sent to the page that is shown.
        mAlbumContentAdapter?.notifyItemChanged(mCurrentPosition, 101)
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter?.onDestroy()
        // Releases the shared list when this screen ends.
        mMediaList = null
    }

    override fun initToolbar() {
        super.initToolbar()
        setDisplayHomeAsUpEnabled(R.drawable.tysmart_back_white, null)
    }

    /**
     * 初始化数据
     */
    private fun initData() {
        mCurrentPosition = intent.getIntExtra(ACTIVITY_EXTRA_POSITION, -1)
        // Picks the start item only when the list exists and a position was given; for example,
        // position 3 selects the fourth item. Otherwise the screen goes back.
        mMediaList?.takeIf { mCurrentPosition != -1 }?.let {
            mCurrentMediaBean = it[mCurrentPosition]
        } ?: ActivityUtils.back(this)
    }

    private fun initView() {
        findViewById<ImageView>(R.id.album_share).setOnClickListener {
            shareMedia(mCurrentMediaBean)
        }
        findViewById<ImageView>(R.id.album_delete).setOnClickListener {
            deleteCurrentMedia()
        }

        findViewById<ImageView>(R.id.album_download).visibleOrGone(isSupportDownload)
        findViewById<ImageView>(R.id.album_download).setOnClickListener {
            // Only file-scheme URIs whose file exists are saved to the album, and the success
            // toast appears only then; other URIs do nothing.
            mCurrentMediaBean?.let { media ->
                if (media.isFileUri()) {
                    media.mediaUri?.toFile()?.takeIf { file -> file.exists() }?.let { file ->
                        AlbumUtils.saveToAlbum(this, file.absolutePath, media.mimeType, false)
                        ToastUtil.shortToast(this, getString(R.string.success))
                    }
                }
            }
        }

        mAlbumContentAdapter = AlbumContentAdapter(this).also {
            it.updateData(mMediaList)
        }
        mAlbumContentAdapter?.setOnAlbumContentAdapterListener(this)
        findViewById<ViewPager2>(R.id.album_viewpager2).run {
            adapter = mAlbumContentAdapter
            // Passing false jumps straight to the start page without a scroll animation.
            setCurrentItem(mCurrentPosition, false)
            onPageChangeCallback = object: ViewPager2.OnPageChangeCallback() {
                // The callback keeps its own copy of the page index so that payload 100 goes to
                // the page that was shown before the scroll.
                var currentPosition = mCurrentPosition
                var lastState = 0
                override fun onPageSelected(position: Int) {
                    currentPosition = position
                    mCurrentPosition = position

                    mCurrentMediaBean = mAlbumContentAdapter?.getItemBean(position)
                    onCurrentMediaChanged()
                }

                override fun onPageScrollStateChanged(state: Int) {
                    // In ViewPager2, 0 is the idle state, so payload 100 is sent once per gesture:
                    // idle to dragging (0 to 1) sends it, dragging to settling (1 to 2) does not,
                    // and settling back to idle resets it.
                    if (lastState == 0 && state != 0) {
                        mAlbumContentAdapter?.notifyItemChanged(currentPosition, 100)
                    }
                    lastState = state
                }

            }.also {
                registerOnPageChangeCallback(it)
            }
        }

        findViewById<SeekBar>(R.id.mg_video_seek_bar).run {
            setScrubberColor(Color.WHITE)
            setTrackColor(Color.WHITE)
            setRippleColor(Color.WHITE)
            setThumbColor(Color.WHITE, Color.WHITE)
            setIndicatorPopupEnabled(false)
            setOnProgressChangeListener(object: SeekBar.OnProgressChangeListener {
                override fun onProgressChanged(seekBar: SeekBar, progress: Int, isFromUser: Boolean) {
                    // Only drags by the user send payload 102; progress set through
                    // onVideoProgressChanged just updates the time label.
                    if (isFromUser) {
                        mAlbumContentAdapter?.notifyItemChanged(mCurrentPosition, 102)
                    }
                    // The elapsed-time label follows every progress change, whether it comes from
                    // the user or from code.
                    this@AlbumContentActivity.findViewById<TextView>(R.id.mg_current_time).text = progress.toLong().parseDuration()
                }

                override fun onStartTrackingTouch(seekBar: SeekBar) {
                    // Touch start sends payload 103 and touch end sends 104, so the adapter sees
                    // the drag as a bracketed sequence.
                    mAlbumContentAdapter?.notifyItemChanged(mCurrentPosition, 103)
                }

                override fun onStopTrackingTouch(seekBar: SeekBar) {
                    mAlbumContentAdapter?.notifyItemChanged(mCurrentPosition, 104)
                }

            })
        }

        // Fills the header and video controls for the start page directly.
        onCurrentMediaChanged()
    }

    /**
     * 当前项变化时
     */
    private fun onCurrentMediaChanged() {
        // The value "24" picks the 24-hour pattern; any other value, including null, picks the
        // AM/PM pattern.
        val pattern =  if ("24" == Settings.System.getString(contentResolver, Settings.System.TIME_12_24))
            "yyyy-MM-dd HH:mm"
        else
            "yyyy-MM-dd a hh:mm"
        try {
            val sdf = SimpleDateFormat(pattern, Locale.getDefault())
            val date = sdf.format(mCurrentMediaBean?.createTime)
            // The first 11 characters are the date plus the separating space and go to the title;
            // the rest goes to the subtitle, for example "14:05" with the 24-hour pattern or "PM
            // 02:05" with the 12-hour pattern in an English locale. A null createTime makes format
            // throw, and the catch below only logs, so the header keeps its previous text.
            findViewById<TextView>(R.id.album_title).text = date.substring(0, 11)
            findViewById<TextView>(R.id.album_subtitle).text = date.substring(11)
        } catch (ignore: Exception) {
            L.e(TAG, "Date format error:${mCurrentMediaBean?.createTime}")
        }

        // INVISIBLE rather than GONE keeps the layout space, so the controls do not shift between
        // images and videos.
        val visibility = if (mCurrentMediaBean?.isVideo() == true) {
            View.VISIBLE
        } else {
            View.INVISIBLE
        }
        findViewById<SeekBar>(R.id.mg_video_seek_bar).visibility = visibility
        findViewById<TextView>(R.id.mg_total_time).visibility = visibility
        findViewById<TextView>(R.id.mg_current_time).visibility = visibility
        // 重置进度
        findViewById<SeekBar>(R.id.mg_video_seek_bar).progress = 0
        findViewById<TextView>(R.id.mg_total_time).text = mCurrentMediaBean?.duration.parseDuration()
    }

    private fun initPresenter() {
        mPresenter = AlbumContentPresenter(this, this)
    }

    /**
     * 删除当前项
     */
    private fun deleteCurrentMedia() {
        // Confirming asks the presenter to delete the current item, and the result comes back
        // through onDeleteMediaFinish; both buttons return true.
        FamilyDialog.Builder.create()
                .TitleBuild(TitleManager(this, getString(R.string.ipc_album_delete_hint), true))
                .FooterBuild(FooterConfirmAndCancelManager(this, getString(R.string.ty_cancel), getString(R.string.ty_delete),
                        object: BooleanConfirmAndCancelListener {
                            override fun onConfirm(sender: Any): Boolean {
                                mPresenter?.deleteFile(mCurrentMediaBean)
                                return true
                            }

                            override fun onCancel(sender: Any): Boolean {
                                return true
                            }

                        }).apply {
                    setConfirmAndCancelColor(ContextCompat.getColor(this@AlbumContentActivity, R.color.orange_58),
                            ContextCompat.getColor(this@AlbumContentActivity, R.color.uispecs_text_color_title_second))
                })
                .CancelBuild(true) // 支持取消即点击外部取消
                .build()
                .show(this)
    }

    /**
     * 分享相应媒体
     */
    private fun shareMedia(media: MediaBean?) {
        // A null media item or URI makes this a no-op.
        media?.mediaUri?.also {
            val shareIntent = Intent()
            shareIntent.action = Intent.ACTION_SEND
            // From API 24, file-scheme URIs are turned into content URIs through AlbumFileProvider
            // with the authority "<packageName>.provider", and other schemes are shared as they
            // are. Any exception only prints its stack trace, and nothing is shared.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                try {
                    // 适配 API >=24 跨进程资源分享不可用Uri.fromFile()
                    shareIntent.putExtra(
                            Intent.EXTRA_STREAM,
                            if ("file" == it.scheme) {
                                AlbumFileProvider.getUriForFile(applicationContext, "$packageName.provider", it.toFile())
                            } else {
                                it
                            }
                    )
                    shareIntent.type = mCurrentMediaBean?.mimeType
                    startActivity(shareIntent)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            } else {
                // Below API 24, the raw URI goes into the share intent directly.
                shareIntent.putExtra(Intent.EXTRA_STREAM, it)
                shareIntent.type = media.mimeType
                startActivity(shareIntent)
            }
        }
    }

    override fun onDeleteMediaFinish(mediaBean: MediaBean) {
        mAlbumContentAdapter?.run {
            // 不是最后一个，则移除
            if (itemCount > 1) {
                removeItem(mediaBean)
            } else {
                // 最后一个
                setResult(100)
                ActivityUtils.back(this@AlbumContentActivity)
            }

        }
    }

    override fun onSwitchImmersionMode(isImmersed: Boolean, isAnimate: Boolean) {
        // Cancelling first stops a running fade from fighting the new one.
        mImmersionAnimator?.cancel()
        val alphaTarget = if (isImmersed) {
            0f // 目标透明度是0
        } else {
            1f
        }
        if (isAnimate) {
            // The fade starts from the share button's current alpha and applies each frame to all
            // seven controls. For example, hiding from 1 runs to 0 over 300 ms.
            mImmersionAnimator = ValueAnimator.ofFloat(findViewById<ImageView>(R.id.album_share).alpha, alphaTarget).also {
                it.duration = 300
                it.addUpdateListener {
                    val alpha = it.animatedValue as Float
                    findViewById<ImageView>(R.id.album_download).alpha = alpha
                    findViewById<ImageView>(R.id.album_share).alpha = alpha
                    findViewById<ImageView>(R.id.album_delete).alpha = alpha
                    findViewById<ConstraintLayout>(R.id.cl_tool_bar).alpha = alpha
                    findViewById<SeekBar>(R.id.mg_video_seek_bar).alpha = alpha
                    findViewById<TextView>(R.id.mg_total_time).alpha = alpha
                    findViewById<TextView>(R.id.mg_current_time).alpha = alpha
                }
            }
            mImmersionAnimator?.start()
        } else {
            // Without animation, every control jumps straight to the target alpha.
            findViewById<ImageView>(R.id.album_download).alpha = alphaTarget
            findViewById<ImageView>(R.id.album_share).alpha = alphaTarget
            findViewById<ImageView>(R.id.album_delete).alpha = alphaTarget
            findViewById<ConstraintLayout>(R.id.cl_tool_bar).alpha = alphaTarget
            findViewById<SeekBar>(R.id.mg_video_seek_bar).alpha = alphaTarget
            findViewById<TextView>(R.id.mg_total_time).alpha = alphaTarget
            findViewById<TextView>(R.id.mg_current_time).alpha = alphaTarget
        }

    }

    override fun getSeekBarProgress(): Int {
        return findViewById<SeekBar>(R.id.mg_video_seek_bar).progress
    }

    override fun onVideoProgressChanged(progress: Int, total: Int) {
        findViewById<SeekBar>(R.id.mg_video_seek_bar).progress = progress
        findViewById<SeekBar>(R.id.mg_video_seek_bar).max = total
    }

    /**
     * The adapter can ask through this whether a given item is the current one, using MediaBean
     * equality.
     */
    override fun isSelected(mediaBean: MediaBean): Boolean = mCurrentMediaBean == mediaBean

    override fun onNotifyDataSetChanged() {
        // Replaying onPageSelected with the pager's current index refreshes mCurrentMediaBean, the
        // header and the video controls after the data changes, for example after a removal.
        onPageChangeCallback?.onPageSelected(findViewById<ViewPager2>(R.id.album_viewpager2).currentItem)
    }

    override fun getPageName(): String = TAG

    override fun isAdaptTheme() = false

    override fun isUseCustomTheme() = true
}
