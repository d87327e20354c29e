/*
 * Runs the on-screen hearing test for one headset. It reads the device from the intent, hands it
 * to the view model, and then only reacts to view-model LiveData and EventBus messages. Yes/No
 * taps go to the view model. Wear, audio-interrupt and disconnect events open dialogs that are
 * built once and reused; their buttons either resume detection or stop and finish. When detection
 * completes, the screen switches to an analysis layout, and a separate signal opens the completion
 * screen with the results and closes this one.
 */
package com.lanmenix.iot.headset.activity.hearid

import android.app.Dialog
import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.lanmenix.iot.common.base.BaseVmVbActivity
import com.lanmenix.iot.common.devices.Device
import com.lanmenix.iot.common.eventbus.BaseMessage
import com.lanmenix.iot.common.eventbus.EventBusHelper
import com.lanmenix.iot.common.model.rus.headset.HeadsetRusImg
import com.lanmenix.iot.common.model.rus.headset.getHeadsetRusImg
import com.lanmenix.iot.common.utils.GlideHelper
import com.lanmenix.iot.common.utils.IntentUtils
import com.lanmenix.iot.headset.R
import com.lanmenix.iot.headset.databinding.ActivityHearingDetectingBinding
import com.lanmenix.iot.headset.manager.HeadsetManager
import com.lanmenix.iot.headset.utils.DialogUtil

class HearIdDetectingActivity : BaseVmVbActivity<HearIdDetectingViewModel, ActivityHearingDetectingBinding>() {

    /**
     * Assigned in initData only after the intent check passes. handleMessage, createViewModel and
     * openCompleteActivity all read it.
     */
    private lateinit var mDevice: Device

    /**
     * Built lazily on first use and then reused. The cached button is grey while the earbuds are
     * out and turns blue once they are worn again.
     */
    private var continueDialog: Dialog? = null
    private var continueButton: TextView? = null

    /**
     * Same lazy-reuse and grey/blue button pattern as the wear dialog, used for audio
     * interruptions.
     */
    private var audioTipsDialog: Dialog? = null
    private var audioTipsButton: TextView? = null

    override fun initViews() {
        commonTitleBarHelper.setTitle(R.string.headset_personalization_hearing)
        binding.btnYes.setOnClickListener { onButtonClick(it) }
        binding.btnNo.setOnClickListener { onButtonClick(it) }

        binding.voiceWaveView.run {
            // The wave bar height limits come from dimens and must be set before initWave.
            setMaxHeight(resources.getDimension(com.lanmenix.iot.common.R.dimen.sw_dp_200).toInt())
            setMinHeight(resources.getDimension(com.lanmenix.iot.common.R.dimen.sw_dp_4).toInt())
            initWave()
        }
        // The title-bar back button asks for confirmation in the same way as onBackPressed.
        commonTitleBarHelper.setLeftClickListener {
            DialogUtil.showExitDialog(this) { _, _ -> stopAndFinish() }
        }
    }

    override fun initData() {
        super.initData()

        // Without a device the activity closes at once, before the EventBus is registered or the
        // view model is initialised.
        val device = IntentUtils.getSerializableExtra<Device>(intent, "KEY_DEVICE")
        if (device == null) {
            finish()
            return
        }
        EventBusHelper.register(this)

        mDevice = device
        viewModel.initData(device)
    }

    override fun createObserver() {
        // False raises the wear dialog. True only recolours its button, and the dialog stays open
        // until the user taps continue.
        viewModel.isWearEarbudsLiveData.observe(this) {
            if (it) {
                if (continueDialog != null && continueDialog!!.isShowing) {
                    continueButton?.setTextColor(ContextCompat.getColor(this, R.color.color_blue))
                }
            } else {
                showContinueDialog()
            }
        }

        viewModel.mAmplitude.observe(this) {
            binding.voiceWaveView.setAmplitude(it)
        }

        viewModel.mIsDetectionCompleteLiveData.observe(this) {
            if (it) {
                createViewModel()
            }
        }

        viewModel.mWaveViewStatusLiveData.observe(this) {
            if (it) {
                binding.voiceWaveView.startWave()
            } else {
                binding.voiceWaveView.pauseWave()
            }
        }

        viewModel.mProgressLiveData.observe(this) {
            binding.detectProgressBar.setProgress(it)
            // The first half of the tasks is labelled left ear. For example, with mNumTaskInfo 10,
            // progress 0–4 shows left and 5 or more shows right; integer division makes 11 behave
            // like 10.
            if (it < viewModel.mNumTaskInfo / 2) {
                binding.tvDeviceType.text = getString(R.string.headset_voice_detection_left_ear)
            } else {
                binding.tvDeviceType.text = getString(R.string.headset_voice_detection_right_ear)
            }
        }

        // 跳转到完成页面
        viewModel.mSwitchToCompleteActivityLiveData.observe(this) {
            openCompleteActivity()
        }

        viewModel.mExitDetectionLiveData.observe(this) {
            if (it) {
                stopAndFinish()
            }
        }

        // 提示检测环境不安静
        viewModel.mNoisyTipsLiveData.observe(this) {
            binding.tvNoisyTips.visibility = if (it) {
                View.VISIBLE
            } else {
                View.GONE
            }
        }

        // 弹框弹出提示
        viewModel.mAudioTipsLiveData.observe(this) {
            updateAudioTipsDialog(it)
        }
    }

    override fun handleMessage(baseMessage: BaseMessage<*>?) {
        if (baseMessage == null) {
            return
        }
        // Only type 10910 carrying a Device whose mac equals this device's mac shows the
        // disconnect dialog. TextUtils.equals also matches two null macs.
        if (baseMessage.type == 10910) {
            if (baseMessage.data is Device) {
                val mac: String? = (baseMessage.data as Device).mac
                if (TextUtils.equals(mac, mDevice.mac)) {
                    showDisconnectDialog()
                }
            }
        }
    }

    //听力检测完成页面
    private fun createViewModel() {
        // The status picks the analysis image. The !! throws if getInstance returns null.
        val status: Int = HeadsetManager.getInstance()!!.getStatus(mDevice)
        val headsetRusImg: HeadsetRusImg? =
            getHeadsetRusImg(mDevice.name)

        // A remote image for this status is preferred, with the blue image as placeholder.
        // Otherwise a local image is set for status 5 or 10, and any other status leaves
        // ivAnalysis unchanged.
        if (headsetRusImg != null && !TextUtils.isEmpty(headsetRusImg.getHearIdProcessingImgUrl(status))) {
            GlideHelper.loadImageWithPlaceholder(
                mActivity,
                R.mipmap.realme_headset_ic_hear_id_analysis_blue,
                headsetRusImg.getHearIdProcessingImgUrl(status),
                binding.ivAnalysis
            )
        } else {
            when (status) {
                5 -> {
                    binding.ivAnalysis.setImageResource(R.mipmap.realme_headset_ic_hear_id_analysis_blue)
                }
                10 -> {
                    binding.ivAnalysis.setImageResource(R.mipmap.realme_headset_ic_hear_id_analysis_purple)
                }
            }
        }


        // Switches to the analysis state: the test controls and wave are hidden and the animation
        // starts.
        binding.tvNoisyTips.visibility = View.GONE
        binding.analysisLayout.visibility = View.VISIBLE
        binding.animView.playAnimation()
        binding.tvDetectionTitle.text = getString(R.string.headset_hear_id_all_detection_complete)
        binding.tvDeviceType.text = getString(R.string.headset_hear_id_enhancing)
        binding.detectProgressBar.visibility = View.GONE
        binding.btnYes.visibility = View.GONE
        binding.btnNo.visibility = View.GONE
        binding.voiceWaveView.stopWave()
        binding.voiceWaveView.visibility = View.GONE
    }

    private fun openCompleteActivity() {
        val intent = Intent(this, HearIdDetectionCompleteActivity::class.java).apply {
            putExtra("KEY_DEVICE", mDevice)
            // Detection extras are added only when mDetectionInfo is non-null; otherwise the
            // completion screen receives just the device.
            viewModel.mDetectionInfo?.run {
                putExtra(KEY_DETECTION_ID, uid)
                putExtra(KEY_JUST_DETECTING, true)
                putExtra(KEY_DETECTION_INFO, this)
            }
        }
        startActivity(intent)
        // The transition is applied after startActivity. finish removes this screen so the user
        // cannot go back into detection.
        overridePendingTransition(R.anim.start_in, R.anim.start_out)
        finish()

    }

    private fun stopAndFinish() {
        // Detection is stopped in the view model before the activity closes, on every
        // user-initiated exit.
        viewModel.stopHearingDetection()
        finish()
    }

    private fun onButtonClick(view: View) {
        when (view.id) {
            R.id.btn_yes -> {
                viewModel.handleYesClick()
            }
            R.id.btn_no -> {
                viewModel.handleNoClick()
            }
        }
    }

    override fun onBackPressed() {
        DialogUtil.showExitDialog(this) { _, _ -> stopAndFinish() }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Matches the register call in initData. The wave and animation are also halted so they
        // stop running after the views are gone.
        EventBusHelper.unregister(this)
        binding.voiceWaveView.stopWave()
        binding.animView.cancelAnimation()
    }

    //设备掉线
    private var disconnectDialog: Dialog? = null
    private fun showDisconnectDialog() {
        // Created once, and its confirm action stops detection. The isShowing check keeps repeated
        // disconnect messages from showing it twice.
        if (disconnectDialog == null) {
            disconnectDialog = DialogUtil.createConfirmDialog(this) {
                stopAndFinish()
            }
        }

        if (!disconnectDialog!!.isShowing) {
            disconnectDialog?.show()
        }
    }

    //脱离入耳弹框
    private fun showContinueDialog() {
        if (continueDialog == null) {
            continueDialog = DialogUtil.createWearInterruptDialog(
                this,
                {
                    // A tap on continue is ignored, and the dialog stays open, until the earbuds
                    // are reported worn again.
                    if (viewModel.isWearEarbudsLiveData.value == true) {
                        continueDialog?.dismiss()
                        viewModel.resumeDetection()
                    }
                },
                {
                    stopAndFinish()
                }
            )
            continueButton = continueDialog?.findViewById(R.id.btn_continue)
        }
        // Set back to grey every time the dialog is requested, because this path only runs when
        // the earbuds are out.
        continueButton?.setTextColor(ContextCompat.getColor(this, com.lanmenix.iot.common.R.color.color_text_grey))
        continueDialog?.run {
            if (!isShowing) {
                show()
            }
        }
    }

    private fun updateAudioTipsDialog(isShowDialog: Boolean) {
        if (audioTipsDialog == null) {
            // Reuses the wear-interrupt dialog but swaps in the audio-interruption message text.
            audioTipsDialog = DialogUtil.createWearInterruptDialog(
                this,
                {
                    // Continue works only once the audio-tips LiveData has turned false.
                    if (viewModel.mAudioTipsLiveData.value == false) {
                        audioTipsDialog?.dismiss()
                        viewModel.resumeDetection()
                    }
                },
                {
                    stopAndFinish()
                }
            ).apply {
                audioTipsButton = findViewById(R.id.btn_continue)
                findViewById<TextView>(R.id.tv_message).text =
                    getString(R.string.headset_hear_id_audio_interrput_tips)
            }
        }

        // True shows the dialog with a grey button. False only turns the button blue if the dialog
        // is showing; dismissal still waits for the user's tap.
        if (isShowDialog) {
            audioTipsDialog?.run {
                audioTipsButton?.setTextColor(
                    ContextCompat.getColor(this@HearIdDetectingActivity, com.lanmenix.iot.common.R.color.color_text_grey)
                )
                if (!isShowing) {
                    show()
                }
            }
        } else if (audioTipsDialog?.isShowing == true) {
            audioTipsButton?.setTextColor(ContextCompat.getColor(this, R.color.color_blue))
        }
    }

}
