/*
 * Runs the spatial sound effect screen, where the user switches a headset's sound effect on or off
 * and auditions it with looping local audio and a looping preview video. The view model's
 * open-status LiveData drives the switch: each change swaps the active MediaPlayer, swaps the
 * visible preview video and restyles the two tabs. A separate audition LiveData drives playback
 * and the play button; taps, audio focus loss and the view model's connection handling all post
 * into it rather than touching the player directly. onStop pauses the player and the video,
 * onStart resumes them, and onDestroy removes the observers and releases the players, audio focus
 * and videos.
 */
package com.lanmenix.iot.headset.activity.soundeffect

import android.content.ContentResolver
import android.content.res.ColorStateList
import android.graphics.Color
import android.media.AudioManager
import android.media.MediaPlayer
import android.net.Uri
import android.view.View
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import com.lanmenix.iot.common.base.BaseVmVbActivity
import com.lanmenix.iot.common.devices.Device
import com.lanmenix.iot.common.statusbar.StatusBarHelper
import com.lanmenix.iot.common.utils.IntentUtils
import com.lanmenix.iot.common.utils.ToastUtil
import com.lanmenix.iot.headset.R
import com.lanmenix.iot.common.R as CommonR
import com.lanmenix.iot.headset.activity.hearid.HearIdAudioManager
import com.lanmenix.iot.headset.contract.bean.SettingsInfo
import com.lanmenix.iot.headset.databinding.ActivitySpatialAudioBinding
import com.lanmenix.iot.headset.widget.alphamoview.AlphaMovieView

class SpatialAudioActivity :
    BaseVmVbActivity<SpatialAudioViewModel, ActivitySpatialAudioBinding>() {
    /**
     * The preview video shown now, either avPreviewOpen or avPreviewClose; it is null until the
     * first open status arrives, so onStop and onStart skip the video until then.
     */
    private var currentMovieView: AlphaMovieView? = null

    /**
     * Both players loop, so an audition plays until it is stopped or focus is lost.
     */
    private val closeSoundEffectMediaPlayer by lazy {
        MediaPlayer.create(this, R.raw.headset_spatial_audio_off).apply {
            isLooping = true
        }
    }

    private val openSoundEffectMediaPlayer by lazy {
        MediaPlayer.create(this, R.raw.headset_spatial_audio_fix).apply {
            isLooping = true
        }
    }

    /**
     * The player for the current open status, set only by switchMediaPlayer; while it is null,
     * controlPlayback falls back to the closed-effect player.
     */
    private var mediaPlayer: MediaPlayer? = null

    private val audioFocusManager by lazy {
        HearIdAudioManager(
            this,
            object : HearIdAudioManager.FocusChangeListener {
                // Only a permanent focus loss stops the audition, and it does so by posting false,
                // so the button and the player are reset together through startAuditionObserver;
                // other focus changes are ignored.
                override fun onFocusChanged(focusChange: Int) {
                    if (focusChange == AudioManager.AUDIOFOCUS_LOSS) viewModel.startAuditionLiveData.postValue(
                        false
                    )
                }
            })
    }

    /**
     * The value received is the open status, used to pick the tabs; applyOpenStatus reads the same
     * status back from the LiveData.
     */
    private val soundEffectOpenObserver = Observer<Boolean> { onDeviceInit ->
        applyOpenStatus()
        updateTabStyles(onDeviceInit)
    }

    private val startAuditionObserver = Observer<Boolean> { soundEffectOpenStatus ->
        applySoundEffectState(soundEffectOpenStatus)
    }

    /**
     * A tip is shown only while the view model still reports the device as disconnected.
     */
    private val disconnectTipObserver = Observer<Unit> {
        if (!viewModel.isDeviceConnect) showDisconnectToast()
    }

    override fun initViews() {
        super.initViews()
        StatusBarHelper.setStatusBarColor2(this, CommonR.color.color_FAFAFA)
        initToolbar()
        initPreviewViews()
        setupSoundEffectButtons()
        bindAuditionButton()
    }

    override fun initData() {
        super.initData()
        // Both extras must be present: the !! on the next lines throws at startup if either is
        // missing.
        val device =
            IntentUtils.getSerializableExtra(intent, "KEY_DEVICE") as Device?
        val settingsInfo =
            IntentUtils.getParcelableExtra(intent, "normal_data") as SettingsInfo?
        viewModel.init(device!!, settingsInfo!!)
    }

    override fun initView() {
        //监听耳机里的soundEffectOpenStatus改变
        viewModel.soundEffectOpenStatusLiveData.observe(this, soundEffectOpenObserver)
        viewModel.startAuditionLiveData.observe(this, startAuditionObserver)
        viewModel.disconnectTipLiveData.observe(this, disconnectTipObserver)
    }

    override fun onStop() {
        super.onStop()
        // Playback is paused but startAuditionLiveData stays true, so onStart can resume the
        // audition.
        if (mediaPlayer?.isPlaying == true) controlPlayback(false)
        currentMovieView?.let { if (it.isPlaying()) it.pause() }
    }

    override fun onStart() {
        super.onStart()
        currentMovieView?.let { if (it.isPaused()) it.start() }
        // The null-safe check is false while mediaPlayer is still null, so nothing resumes before
        // the first open status has chosen a player.
        if (viewModel.startAuditionLiveData.value == true && mediaPlayer?.isPlaying == false) controlPlayback(
            true
        )
    }

    override fun onDestroy() {
        super.onDestroy()
        viewModel.soundEffectOpenStatusLiveData.removeObserver(soundEffectOpenObserver)
        viewModel.startAuditionLiveData.removeObserver(startAuditionObserver)
        viewModel.disconnectTipLiveData.removeObserver(disconnectTipObserver)
        closeSoundEffectMediaPlayer.release()
        openSoundEffectMediaPlayer.release()
        audioFocusManager.abandonAudioFocus()
        binding.avPreviewOpen.release()
        binding.avPreviewClose.release()
    }

    //region movieViews
    private fun initPreviewViews() {
        loadPreview(binding.avPreviewOpen, true)
        loadPreview(binding.avPreviewClose, false)
    }

    private fun loadPreview(view: AlphaMovieView, isOpen: Boolean) {
        view.setVideoFromUri(this, Uri.Builder()
            .scheme(ContentResolver.SCHEME_ANDROID_RESOURCE)
            .authority(packageName)
            .appendPath(if (isOpen) R.raw.headset_spatial_audio_preview_fix.toString() else R.raw.headset_spatial_audio_preview_off.toString())
            .build())
        view.setLooping(true)
    }
    //endregion

    //region toolbar
    private fun initToolbar() {
        binding.titleView.run {
            setLeftImgVisiable(true)
            setCenterText(R.string.headset_3d_sound)
            setBackground(CommonR.color.color_FAFAFA)
        }
    }
    //endregion

    //region ExpLogic
    /** 绑定“试听”交互 */
    private fun bindAuditionButton() {
        binding.btnStartPlay.setOnClickListener { toggleAudition() }
    }

    /**
     * 初始化音效开关按钮
     */
    private fun setupSoundEffectButtons() {
        binding.bgOpen.setOnClickListener { onUserChangeSoundEffect(true) }
        binding.bgClose.setOnClickListener { onUserChangeSoundEffect(false) }
        // The closed tab is shown as selected until the view model delivers the real status.
        updateTabStyles(false)
    }

    private fun onUserChangeSoundEffect(targetOpen: Boolean) {
        // Tapping the tab that is already selected does nothing; while the status is still null,
        // any tap goes through.
        if (viewModel.soundEffectOpenStatusLiveData.value == targetOpen) return
        viewModel.onUserChangeSoundEffectOpenStatus(targetOpen)
    }

    /** 切换“试听”开关，未连接时不能开始试听 */
    private fun toggleAudition() {
        val isPlaying = viewModel.startAuditionLiveData.value ?: false
        // Stopping is allowed while disconnected; only starting needs a connection.
        if (!isPlaying && !viewModel.isDeviceConnect) {
            showDisconnectToast(); return
        }
        // Only the LiveData is changed here; startAuditionObserver then updates the button and the
        // player.
        viewModel.startAuditionLiveData.postValue(!isPlaying)
    }

    /** 根据当前试听开关统一刷新 UI 与播放器状态 */
    private fun applySoundEffectState(isPlaying: Boolean) {
        updateAuditionButton(isPlaying)
        controlPlayback(isPlaying)
    }

    /**
     * 播放/暂停本地 raw 音频
     */
    private fun controlPlayback(start: Boolean) {
        // Every start and stop requests or gives up audio focus together with the player, so the
        // focus is held only while audio plays.
        val player = mediaPlayer ?: closeSoundEffectMediaPlayer
        // Each branch acts only when the player's state differs, so repeated calls with the same
        // value change nothing.
        if (!start && player.isPlaying) {
            audioFocusManager.abandonAudioFocus()
            player.pause()
            return
        }
        if (start && !player.isPlaying) {
            audioFocusManager.requestAudioFocus()
            player.start()
        }
    }

    /** 根据试听状态更新按钮样式（颜色/图标/文案/动画） */
    private fun updateAuditionButton(isPlaying: Boolean) {
        binding.btnStartPlay.backgroundTintList =
            ColorStateList.valueOf(
                ContextCompat.getColor(
                    this,
                    if (isPlaying) CommonR.color.color_3399FF else CommonR.color.color_0D000000
                )
            )
        binding.ivStartPlayAudio.visibility = if (isPlaying) View.GONE else View.VISIBLE
        binding.btnStartPlay.setTextColor(if (isPlaying) Color.WHITE else Color.BLACK)
        binding.btnStartPlay.setText(
            if (isPlaying) R.string.headset_3d_mode_play_over else R.string.headset_3d_mode_play
        )
        if (isPlaying) {
            binding.animationViewPlayAudio.visibility = View.VISIBLE
            binding.animationViewPlayAudio.playAnimation()
        } else {
            binding.animationViewPlayAudio.visibility = View.GONE
            binding.animationViewPlayAudio.cancelAnimation()
        }
    }

    /** 更新开关 TAB 的选中样式 */
    private fun updateTabStyles(isOpen: Boolean) {
        val selectedColor = ContextCompat.getColor(this, CommonR.color.color_3399FF)
        val unselectedColor = ContextCompat.getColor(this, CommonR.color.color_0D000000)
        binding.bgOpen.backgroundTintList =
            ColorStateList.valueOf(if (isOpen) selectedColor else unselectedColor)
        binding.bgClose.backgroundTintList =
            ColorStateList.valueOf(if (isOpen) unselectedColor else selectedColor)
        binding.ivOpen.setImageResource(if (isOpen) R.drawable.headset_btn_3_d_sound_effect_white else R.drawable.headset_btn_3_d_sound_effect_gray)
        binding.ivClose.setImageResource(if (isOpen) R.drawable.headset_btn_3_d_sound_effect_gray else R.drawable.headset_btn_3_d_sound_effect_white)
        val selectedTextColor = ContextCompat.getColor(this, CommonR.color.color_d9000000)
        val unselectedTextColor = ContextCompat.getColor(this, CommonR.color.color_8c000000)
        binding.tvOpen.setTextColor(if (isOpen) selectedTextColor else unselectedTextColor)
        binding.tvClose.setTextColor(if (isOpen) unselectedTextColor else selectedTextColor)
    }
    //endregion

    //region checkStateAndEffect

    private fun applyOpenStatus() {
        // No status yet means there is no player or preview to choose, so the method returns
        // without doing anything.
        val isOpen = viewModel.soundEffectOpenStatusLiveData.value ?: return
        switchMediaPlayer(isOpen)
        switchPreview(isOpen)
    }

    /**
     * 根据音效开关切换本地播放器，保持播放状态一致
     */
    private fun switchMediaPlayer(isOpen: Boolean) {
        // If the old player was playing, it is paused and the new one is started. For example,
        // switching from off to on mid-audition pauses the off loop and starts the on loop at the
        // point where it last stopped.
        val wasPlaying = mediaPlayer?.isPlaying == true
        if (wasPlaying) mediaPlayer!!.pause()
        mediaPlayer = if (isOpen) openSoundEffectMediaPlayer else closeSoundEffectMediaPlayer
        // Going through controlPlayback also requests audio focus again for the new player.
        if (wasPlaying) controlPlayback(true)
    }

    /**
     * 切换预览视频显示（AlphaMovieView）
     */
    private fun switchPreview(isOpen: Boolean) {
        // The old preview is hidden and stopped before the other one is shown, so only one video
        // plays at a time.
        currentMovieView?.let {
            it.visibility = View.GONE
            if (it.isPlaying()) it.stop()
        }
        val nextPreview = if (isOpen) binding.avPreviewOpen else binding.avPreviewClose
        nextPreview.visibility = View.VISIBLE
        if (!nextPreview.isPlaying()) nextPreview.start()
        currentMovieView = nextPreview
    }
    //endregion

    //region checkDevConnectStatus
    private fun showDisconnectToast() {
        ToastUtil.showInAppResource(R.string.voca_toast_device_dis)
    }
    //endregion

}
