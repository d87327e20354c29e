/*
 * Plays one MediaBean's video on a TextureView, with a Fresco-loaded cover image over it and a tap
 * controller that toggles play and pause. setData stores the bean and, if the texture already
 * exists, rebuilds the MediaPlayer at once; otherwise onSurfaceTextureAvailable builds it when the
 * texture arrives. startVideo launches a Timer that posts position and duration to the listener
 * every 16 ms until playback stops, and the host feeds drags back through onProgressChanged and
 * the tracking-touch methods. mMediaPlayer and mUpdateTimer are shared between the UI thread and
 * the timer thread under the view's monitor.
 */
package com.tuya.smart.album.view

import android.content.Context
import android.graphics.SurfaceTexture
import android.media.AudioManager
import android.media.MediaPlayer
import android.util.AttributeSet
import android.view.Surface
import android.view.TextureView
import android.view.View
import android.view.ViewPropertyAnimator
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.imagepipeline.request.ImageRequestBuilder
import com.tuya.smart.album.R
import com.tuya.smart.album.bean.MediaBean
import com.tuya.smart.android.common.utils.L
import kotlinx.android.synthetic.main.view_camera_album_video.view.*
import java.io.IOException
import java.util.Timer
import java.util.TimerTask

class AlbumVideoView: ConstraintLayout, MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnVideoSizeChangedListener, TextureView.SurfaceTextureListener {

    companion object {
        private const val TAG = "AlbumVideoView"
    }

    private var mMediaBean: MediaBean? = null
    /**
     * Read by the timer thread, so reads there and release in releasePlayer both lock on this
     * view.
     */
    internal var mMediaPlayer: MediaPlayer? = null
    internal var mUpdateTimer: Timer? = null
    private var mSurface: Surface? = null

    /**
     * Set when a drag paused a playing video, so the end of the drag knows to resume.
     */
    private var shouldRestorePlaying = false

    private var isVideoCoverVisible = true

    private var onAlbumVideoViewListener: OnAlbumVideoViewListener? = null

    private var mControllerViewAnimator: ViewPropertyAnimator? = null

    constructor(context: Context) : super(context) {
        View.inflate(context, R.layout.view_camera_album_video, this)
        initVideoPlayer()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        View.inflate(context, R.layout.view_camera_album_video, this)
        initVideoPlayer()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        View.inflate(context, R.layout.view_camera_album_video, this)
        initVideoPlayer()
    }

    private fun initVideoPlayer() {
        resetVideoPlayerStatus()

        // While the controller is faded (alpha not 1, as during playback or immersion), a tap goes
        // to the view's own click handling; only a fully shown controller toggles play and pause.
        mg_controller.setOnClickListener {
            if (mg_controller.alpha != 1f) {
                performClick()
            } else {
                if (isPlaying()) { stopVideo() } else { startVideo() }
                onAlbumVideoViewListener?.onPlayStateChanged(isPlaying())
            }
        }

        mg_video_view.surfaceTextureListener = this
    }

    private fun resetVideoPlayerStatus() {
        setVideoCoverVisibility(true)
        mMediaPlayer?.seekTo(0)
    }

    fun setOnAlbumVideoViewListener(listener: OnAlbumVideoViewListener) {
        this.onAlbumVideoViewListener = listener
    }

    fun setData(mediaBean: MediaBean?) {
        this.mMediaBean = mediaBean

        stopVideo()
        resetVideoPlayerStatus()

        mediaBean?.mediaUri?.let {
            val texture = mg_video_view.surfaceTexture
            // With no texture yet, the player is created later in onSurfaceTextureAvailable;
            // otherwise the old player is released first so only one exists.
            if (texture != null) {
                releasePlayer()
                onSurfaceTextureAvailable(texture, mg_video_view.width, mg_video_view.height)
            }

            val request = ImageRequestBuilder.newBuilderWithSource(it).build()
            val controller = Fresco.newDraweeControllerBuilder().setImageRequest(request).build()
            mg_video_cover.controller = controller
        }
    }

    fun isPlaying() = mMediaPlayer?.isPlaying == true

    fun startVideo() {
        // Returning early keeps a second tap from restarting the fade and the progress timer.
        if (isPlaying()) { return }

        L.d(TAG, "startVideo")

        setVideoCoverVisibility(false)
        setPlayerControllerState(false)

        mMediaPlayer?.start()

        monitorProgress()

    }

    fun stopVideo() {
        if (!isPlaying()) { return }

        L.d(TAG, "stopVideo")

        setPlayerControllerState(true)

        if (isPlaying()) { mMediaPlayer?.pause() }
    }

    fun onImmersionModeChanged(isImmersed: Boolean, isAnimate: Boolean) {
        val alpha = if (isImmersed) 0f else 1f
        // The controller only changes here when animation is requested and the video is playing; a
        // paused controller stays at alpha 1.
        if (isAnimate && isPlaying()) {
            mControllerViewAnimator?.cancel()
            mControllerViewAnimator = mg_controller.animate().alpha(alpha).setDuration(300)
            mControllerViewAnimator!!.start()
        }
    }

    private fun setPlayerControllerState(isPause: Boolean) {
        if (!isPause) {
            mg_controller.setBackgroundResource(R.drawable.local_album_start)
            // The animator is kept so pausing or an immersion change can cancel this 400 ms fade.
            mControllerViewAnimator = mg_controller.animate().alpha(0f).setDuration(400)
            mControllerViewAnimator!!.start()
        } else {
            // Cancelling first stops a running fade from pulling alpha back below 1 after it is
            // set.
            mControllerViewAnimator?.cancel()
            mg_controller.alpha = 1f
            mg_controller.setBackgroundResource(R.drawable.local_album_stop)
        }
    }

    private fun setVideoCoverVisibility(isVisible: Boolean) {
        this.isVideoCoverVisible = isVisible
        if (isVisible) {
            mg_video_cover.alpha = 1f
        } else {
            mg_video_cover.animate().alpha(0f).setDuration(400).start()
        }
    }

    private fun monitorProgress() {
        // Each start replaces the previous Timer. The task cancels its own timer once playback
        // stops or the player is gone.
        val timer = Timer()
        synchronized(this) {
            mUpdateTimer?.cancel()
            mUpdateTimer = timer
        }
        // 定时把播放进度回调给监听者，停止播放后取消定时器
        timer.schedule(object : TimerTask() {
            override fun run() {
                // Same lock as releasePlayer, so the player cannot be released between the
                // isPlaying check and the position reads.
                synchronized(this@AlbumVideoView) {
                    val player = mMediaPlayer
                    if (player == null || !player.isPlaying) {
                        timer.cancel()
                        // Clears the field only if no newer timer has replaced this one in the
                        // meantime.
                        if (mUpdateTimer === timer) { mUpdateTimer = null }
                        return
                    }
                    val position = player.currentPosition
                    val duration = player.duration
                    // Values are read on the timer thread, but the listener is called on the UI
                    // thread through post.
                    post { onAlbumVideoViewListener?.onProgressChanged(position, duration) }
                }
            }
        }, 0, 16)
    }

    private fun releasePlayer() {
        synchronized(this) {
            mMediaPlayer?.release()
            mMediaPlayer = null
        }
    }

    fun onActivityRestart() {
        stopVideo()
        // stopVideo returns early when nothing is playing, so this call sets the pause icon and
        // full alpha regardless.
        setPlayerControllerState(true)
        resetVideoPlayerStatus()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        resetVideoPlayerStatus()
    }

    /**
     * Hides the cover so the seeked frame is visible, then seeks to progress in milliseconds.
     */
    fun onProgressChanged(progress: Int) {
        if (isVideoCoverVisible) {
            setVideoCoverVisibility(false)
        }

        mMediaPlayer?.seekTo(progress)
    }

    fun onStartTrackingTouch() {
        setPlayerControllerState(true)
        if (isVideoCoverVisible) {
            setVideoCoverVisibility(false)
        }

        if (isPlaying()) {
            shouldRestorePlaying = true
            mMediaPlayer?.pause()
        }
    }

    fun onStopTrackingTouch() {
        if (shouldRestorePlaying) {
            setPlayerControllerState(false)

            shouldRestorePlaying = false
            // Resumes playback 100 ms after the drag ends, then tells the listener that playback
            // restarted.
            postDelayed({
                startVideo()
            }, 100)

            onAlbumVideoViewListener?.onStartVideoWhenStopTrackingTouch()
        }
    }

    override fun onSurfaceTextureSizeChanged(surface: SurfaceTexture, width: Int, height: Int) {

    }

    override fun onSurfaceTextureUpdated(surface: SurfaceTexture) {

    }

    /**
     * The player is released before its Surface; returning true lets the TextureView release the
     * SurfaceTexture itself.
     */
    override fun onSurfaceTextureDestroyed(surface: SurfaceTexture): Boolean {
        releasePlayer()
        mSurface?.release()
        mSurface = null
        return true
    }

    override fun onSurfaceTextureAvailable(s: SurfaceTexture, width: Int, height: Int) {
        try {
            // Without a URI no player is built, and the other playback methods do nothing because
            // mMediaPlayer stays null.
            val videoUri = mMediaBean?.mediaUri ?: return
            mSurface?.release()
            val surface = Surface(s)
            mSurface = surface
            mMediaPlayer = MediaPlayer()
            mMediaPlayer?.setDataSource(context, videoUri)
            mMediaPlayer?.setSurface(surface)
            // Synchronous prepare blocks the calling thread until the source is ready.
            mMediaPlayer?.prepare()
            mMediaPlayer?.setOnBufferingUpdateListener(this)
            mMediaPlayer?.setOnCompletionListener(this)
            mMediaPlayer?.setOnPreparedListener(this)
            mMediaPlayer?.setOnVideoSizeChangedListener(this)
            mMediaPlayer?.setAudioStreamType(AudioManager.STREAM_MUSIC)
        } catch (e: IllegalArgumentException) {
            e.printStackTrace()
            releasePlayer()
        } catch (e: SecurityException) {
            e.printStackTrace()
            releasePlayer()
        } catch (e: IllegalStateException) {
            e.printStackTrace()
            releasePlayer()
        } catch (e: IOException) {
            e.printStackTrace()
            releasePlayer()
        }

    }

    //region MediaPlayer.OnxxxxListener

    override fun onCompletion(mp: MediaPlayer?) {
        // Rewinds to 0 and shows the cover and the pause icon; the progress timer sees playback
        // stopped and cancels itself.
        resetVideoPlayerStatus()
        setPlayerControllerState(true)
    }

    override fun onBufferingUpdate(mp: MediaPlayer?, percent: Int) {

    }

    override fun onPrepared(mp: MediaPlayer?) {
        if (null != mp) {
            // Reports position 0 with the total duration so the listener can set its progress
            // range.
            onAlbumVideoViewListener?.onProgressChanged(0, mp.duration)
        }
    }

    override fun onVideoSizeChanged(mp: MediaPlayer?, width: Int, height: Int) {
        mg_video_view.post {
            if (mMediaBean == null) {
                return@post
            }

            // This cast requires the TextureView's parent in the inflated layout to be a
            // FrameLayout.
            val layoutParams = mg_video_view.layoutParams as FrameLayout.LayoutParams
            val newWidth: Int
            val newHeight: Int

            // Compares height/width ratios. In a 1080x1920 view (1.78), a 1080x2400 video (2.22)
            // fills the height: 1920 high, 1080/2400*1920 = 864 wide. A 1920x1080 video (0.5625)
            // fills the width: 1080 wide, 0.5625*1080 = 607 high after truncation.
            if (height / width.toFloat() > this.getHeight() / this.getWidth().toFloat()) {
                //如果视频比较窄长,按视频高度铺满，再计算得出视频宽度
                newHeight = this.getHeight()
                newWidth = (width / height.toFloat() * newHeight).toInt()
            } else {
                //如果视频比较扁宽,按视频宽度铺满，再计算得出视频高度
                newWidth = this.getWidth()
                newHeight = (height / width.toFloat() * newWidth).toInt()
            }

            layoutParams.width = newWidth
            layoutParams.height = newHeight

            mg_video_view.layoutParams = layoutParams
            // The cover gets the same size so it lines up exactly over the video.
            val coverLayoutParams = mg_video_cover.layoutParams
            coverLayoutParams.width = newWidth
            coverLayoutParams.height = newHeight
            mg_video_cover.layoutParams = coverLayoutParams
        }
    }

    //endregion

    interface OnAlbumVideoViewListener {
        fun onPlayStateChanged(isPlaying: Boolean)
        /**
         * Both values are MediaPlayer milliseconds, sent from the progress timer and once from
         * onPrepared.
         */
        fun onProgressChanged(progress: Int, max: Int)
        fun onStartVideoWhenStopTrackingTouch()
    }
}
