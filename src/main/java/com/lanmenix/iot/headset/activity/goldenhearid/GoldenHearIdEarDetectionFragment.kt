/*
 * Runs the ear-scan step of the hearing-ID flow: it reads the device and detection id from its
 * arguments, passes them to the view model, starts a 20-second timeout that ends the scan, and
 * listens for app foreground and background broadcasts. LiveData from the view model drive the
 * screen. Status codes from scanStatusLiveData cancel the timeout and set the wear and audio-tip
 * flags, which show or update three reusable dialogs. Confirming a dialog restarts the timeout and
 * resumes detection, while cancelling one, pressing back or reaching the timeout ends detection
 * and finishes the activity.
 */
package com.lanmenix.iot.headset.activity.goldenhearid

import android.app.Dialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.distinctUntilChanged
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.lanmenix.iot.common.base.BaseVmVbFragment
import com.lanmenix.iot.common.devices.Device
import com.lanmenix.iot.common.log.LogUtil
import com.lanmenix.iot.common.utils.ThreadUtil
import com.lanmenix.iot.common.utils.ToastUtil
import com.lanmenix.iot.headset.R
import com.lanmenix.iot.headset.databinding.ActivityGoldenHearingEarScanBinding
import com.lanmenix.iot.headset.manager.HeadsetManager
import com.lanmenix.iot.headset.utils.DeviceUtils
import com.lanmenix.iot.headset.utils.DialogUtil
import java.io.Serializable

class GoldenHearIdEarDetectionFragment :
    BaseVmVbFragment<GoldenHearIdEarDetectionViewModel, ActivityGoldenHearingEarScanBinding>() {
    /**
     * Assigned in initData before the receiver is registered, so the receiver's path to
     * showResumeDialog finds it already set.
     */
    private lateinit var mDevice: Device

    private val appStateReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // If the extra is missing, the default true treats the broadcast as foreground.
            val isAppForeground = intent.getBooleanExtra("APP_FOREGROUND_STATUS", true)
            // The resume dialog opens only when the completion flag is explicitly false; null (not
            // reported yet) and true show nothing. Going to the background exits detection but
            // keeps the activity open, so returning can offer a resume.
            if (isAppForeground) {
                // App 回到前台
                if (viewModel.scanCompleteLiveData.value == false) {
                    showResumeDialog()
                }
            } else {
                // App 切到后台
                exitDetectionKeepActivity()
            }
        }
    }

    /**
     * Only the timeout runnable from createViewModel is ever posted here, so each
     * removeCallbacksAndMessages(null) in this class cancels exactly that timeout.
     */
    private val handler = Handler(Looper.getMainLooper())

    override fun initViews() {
        binding.continueButton.setOnClickListener(this::onContinueClicked)
        // TIME_OUT_SECONDS is both the plural quantity and the format argument, so the text shows
        // 7. It is separate from the 20-second timeout that actually ends the scan.
        binding.scanTimeText.text = resources.getQuantityString(
            R.plurals.headset_ear_scan_time,
            TIME_OUT_SECONDS,
            TIME_OUT_SECONDS
        )
    }

    companion object {
        // 扫描时长提示中显示的数值
        const val TIME_OUT_SECONDS = 7

        // 检测超时时长（秒），超时后停止检测并退出
        private const val RESUME_TIME_OUT_SECONDS = 20
    }

    override fun initData() {
        super.initData()
        // Needs arguments holding a Device under KEY_DEVICE; a missing bundle throws a
        // NullPointerException and a wrong type throws a ClassCastException.
        mDevice = arguments!!.get("KEY_DEVICE") as Device
        // Falls back to -1 when the key is absent.
        viewModel.mDetectionId = arguments!!.getInt("KEY_EAR_SCAN_ID", -1)
        if (viewModel.mDetectionId == 0) {
            LogUtil.saveDebug("mDetectionId error !!!")
        }
        viewModel.initData(mDevice)
        // Starts the exit timeout: 20 * 1000L = 20000 ms after initData, unless a status or
        // completion update cancels it first.
        createViewModel()
        registerAppStateReceiver()
    }

    private fun createViewModel() {
        // 超时后停止检测并退出
        handler.postDelayed({
            // Runs when no status update has cancelled the runnable, and ends detection the same
            // way the back key does.
            stopScanAndFinish()
        }, RESUME_TIME_OUT_SECONDS * 1000L)
    }

    /**
     * 注册 App 状态广播接收器
     */
    private fun registerAppStateReceiver() {

        try {
            // Removing the receiver first means a repeated call leaves a single registration
            // instead of adding a second one.
            LocalBroadcastManager
                .getInstance(requireContext())
                .unregisterReceiver(appStateReceiver)
            val filter = IntentFilter().apply {
                addAction("com.lanmenix.iot.ACTION_FOREGROUND_CHANGE")
            }
            LocalBroadcastManager.getInstance(requireContext())
                .registerReceiver(appStateReceiver, filter)
        } catch (e: Throwable) {
            // Failures, such as requireContext throwing on a detached fragment, are logged rather
            // than rethrown.
            LogUtil.saveDebug("register appStateReceiver exception ${e.message}")
        }
    }

    /**
     * 注销 App 状态广播接收器
     */
    private fun unregisterAppStateReceiver() {

        try {
            LocalBroadcastManager.getInstance(requireContext())
                .unregisterReceiver(appStateReceiver)
        } catch (e: Throwable) {
            LogUtil.saveDebug("unRegisterAppStateReceiver exception ${e.message}")
        }
    }

    /**
     * 拦截返回键，停止扫描并退出
     */
    override fun handleBackPressed(): Boolean {
        stopScanAndFinish()
        // Returning true keeps the default back handling from running alongside the asynchronous
        // exit.
        return true // 消费返回键事件，阻止默认行为
    }

    override fun createObserver() {
        // 使用distinctUntilChanged避免重复触发，只在值真正变化时通知观察者
        val isWearEarbudsLiveData = viewModel.isWearEarbudsLiveData.distinctUntilChanged()
        isWearEarbudsLiveData.observe(this) { isWear ->
            if (isWear) {
                // A local copy is read once so the null check and the isShowing check apply to the
                // same dialog.
                val earDialog = mEarDialog
                if (earDialog?.isShowing == true) {
                    // Blue marks the ear dialog's confirm button as usable. Its confirm handler
                    // acts only when this wear value is true, and showEarDialog resets the button
                    // to grey.
                    mEarDialogButton?.setTextColor(
                        ContextCompat.getColor(
                            requireContext(),
                            R.color.color_blue
                        )
                    )
                }
            } else {
                // 显示耳机检测对话框
                showEarDialog()
            }
        }

        // Only a true value is handled. It cancels the timeout for good and shows the continue
        // button, which starts the hearing-ID step.
        viewModel.scanCompleteLiveData.observe(this) { status ->
            if (status) {
                // 停止所有倒计时
                handler.removeCallbacksAndMessages(null)
                binding.scanningText.setText(R.string.headset_ear_scan_finish)
                binding.scanTimeText.setText(R.string.headset_ear_scan_continue)
                binding.continueButton.visibility = View.VISIBLE
            }
        }

        // Every handled code cancels the timeout first. The timeout stays off until a dialog
        // confirm calls resumeDetection2. Codes 8 and 9, and any unlisted code, leave the timeout
        // running.
        viewModel.scanStatusLiveData.observe(this) {
            when (it) {
                // 显示音频中断提示
                1, 3 -> {
                    handler.removeCallbacksAndMessages(null)
                    // postValue sends the change to mAudioTipsLiveData's observer on the main
                    // thread later, not during this callback.
                    viewModel.mAudioTipsLiveData.postValue(true)
                }

                // 取消音频中断提示
                2, 4 -> {
                    handler.removeCallbacksAndMessages(null)
                    viewModel.mAudioTipsLiveData.postValue(false)
                }

                8, 9 -> {
                }

                // 停止扫描并退出
                7 -> {
                    handler.removeCallbacksAndMessages(null)
                    stopScanAndFinish()
                }

                // 标记为已佩戴
                6 -> {
                    handler.removeCallbacksAndMessages(null)
                    // Because the wear observer uses distinctUntilChanged, repeated codes of the
                    // same kind do not re-show or recolor the ear dialog.
                    viewModel.isWearEarbudsLiveData.postValue(true)
                }

                // 标记为未佩戴
                5 -> {
                    handler.removeCallbacksAndMessages(null)
                    viewModel.isWearEarbudsLiveData.postValue(false)
                }

                else -> {}
            }
        }

        viewModel.startStatueLiveData.observe(this) {
            when (it) {
                // Code 1 only shows a toast; the screen stays as it is.
                1 -> ThreadUtil.execute {
                    ToastUtil.showInAppResource(com.lanmenix.iot.common.R.string.link_share_accept_device_fail)
                }

                2 -> {
                    val bundle = Bundle()
                    bundle.putSerializable(
                        "KEY_EAR_SCAN_DATA",
                        viewModel.earScanResult as Serializable
                    )
                    bundle.putInt("KEY_EAR_SCAN_ID", viewModel.mDetectionId)
                    (requireActivity() as GoldenHearIdDetectionActivity).showFragmentForState(bundle)
                }
            }
        }
        viewModel.mAudioTipsLiveData.observe(this) { isShowTips ->
            showAudioInterruptDialog(isShowTips)
        }
    }

    private var mAudioInterruptDialog: Dialog? = null

    private var mAudioInterruptButton: TextView? = null


    /**
     * Debounced by isFastClick, and it reacts only to the view whose id is btn_continue.
     */
    fun onContinueClicked(v: View) {
        if (DeviceUtils.isFastClick()) {
            return
        }
        if (v.id != R.id.btn_continue) return
        viewModel.stopEarScanThenStartHearId()
    }

    private var mEarDialog: Dialog? = null
    private var mEarDialogButton: TextView? = null
    private fun showEarDialog() {
        if (mEarDialog == null) {
            // Created once and reused afterwards; the two lambdas are the confirm and cancel
            // handlers.
            mEarDialog =  DialogUtil.createWearInterruptDialog(
                requireActivity(),
                { onEarDialogConfirm(it) },  // 确定按钮
                { onEarDialogCancel(it) }  // 取消按钮
            )
            mEarDialogButton =
                mEarDialog?.findViewById<TextView>(R.id.btn_continue)

        }
        // Grey on every showing, until a wear report turns it blue in the isWearEarbudsLiveData
        // observer.
        mEarDialogButton?.setTextColor(
            ContextCompat.getColor(
                requireContext(),
                com.lanmenix.iot.common.R.color.color_text_grey
            )
        )
        if (mEarDialog?.isShowing != true) {
            mEarDialog?.show()
        }
    }

    private var mResumeDialog: Dialog? = null
    private var mResumeDialogButton: TextView? = null
    private fun showResumeDialog() {
        // If device is no longer connected, do not show resume dialog
        val mgr = HeadsetManager.getInstance()
        // With the device disconnected it returns without a dialog. Detection, which was exited
        // when the app went to the background, is not resumed here.
        if (!mgr.isDeviceConnected(mDevice)) {
            LogUtil.saveVerbose("showResumeDialog device not connect")
            return
        }

        if (mResumeDialog == null) {
            val dialog = DialogUtil.createWearInterruptDialog(
                requireActivity(),
                { onResumeDialogConfirm(it) },
                { onResumeDialogCancel(it) }
            )
            mResumeDialogButton =
                dialog.findViewById<TextView>(R.id.btn_continue)
            // Reuses the wear-interrupt layout and replaces its message with the resume tip.
            val messageTextView = dialog.findViewById<TextView>(R.id.tv_message)
            messageTextView.text = getString(R.string.headset_hear_id_resume_tip)
            mResumeDialog = dialog
        }

        // Blue right away because onResumeDialogConfirm resumes without checking any condition.
        mResumeDialogButton?.setTextColor(
            ContextCompat.getColor(
                requireContext(),
                R.color.color_blue
            )
        )

        if (mResumeDialog?.isShowing != true) {
            mResumeDialog?.show()
        }
    }

    /**
     * This method shows the dialog but never dismisses it. A false value only turns the button
     * blue if the dialog is open, and the dialog closes when the user confirms after the tip flag
     * turns false.
     */
    private fun showAudioInterruptDialog(isShow: Boolean) {
        if (mAudioInterruptDialog == null) {
            val dialog = DialogUtil.createWearInterruptDialog(
                requireActivity(),
                {
                    onAudioTipsConfirm(it)
                },
                {
                    onAudioTipsCancel(it)
                }
            )
            mAudioInterruptButton=  dialog.findViewById<TextView>(R.id.btn_continue)
            val messageTextView = dialog.findViewById<TextView>(R.id.tv_message)
            messageTextView.text = getString(R.string.headset_hear_id_audio_interrput_tips)
            mAudioInterruptDialog = dialog
        }
        if (isShow) {
            mAudioInterruptButton?.setTextColor(
                ContextCompat.getColor(
                    requireContext(),
                    com.lanmenix.iot.common.R.color.color_text_grey
                )
            )
            if (mAudioInterruptDialog?.isShowing != true) {
                mAudioInterruptDialog?.show()
            }
        } else {
            if (mAudioInterruptDialog?.isShowing == true) {
                mAudioInterruptButton?.setTextColor(
                    ContextCompat.getColor(
                        requireContext(),
                        R.color.color_blue
                    )
                )
            }
        }
    }

    /**
     * 恢复扫描并重新开始超时计时
     */
    private fun resumeDetection2() {
        // The timeout is restarted before resuming, so the 20 seconds count from the moment the
        // user confirms.
        createViewModel()
        viewModel.resumeDetection()
    }

    private fun stopScanAndFinish() {
        LogUtil.saveObjectToFile(" ear detect stopScanAndFinish ")
        // Finishing waits for the view model's exit callback; the isAdded check skips finish()
        // when the fragment has already been detached.
        viewModel.exitDetection {
            ThreadUtil.execute {
                // clear any pending callbacks before finishing
                handler.removeCallbacksAndMessages(null)
                if (isAdded) requireActivity().finish()
            }
        }
    }

    private fun exitDetectionKeepActivity() {
        // Same exit as stopScanAndFinish but the activity stays open, so the resume dialog can
        // appear when the app returns.
        viewModel.exitDetection {
            // 停止所有倒计时
            handler.removeCallbacksAndMessages(null)
        }
    }


    override fun onDestroy() {
        super.onDestroy()
        // 注销App状态广播
        unregisterAppStateReceiver()

    }


    private fun onEarDialogConfirm(view: View) {
        val connected = viewModel.isWearEarbudsLiveData.value
        // Confirming while the earbuds are not reported as worn does nothing, and the dialog stays
        // open.
        if (connected == true) {
            mEarDialog?.dismiss()
            resumeDetection2()
        }
    }

    private fun onEarDialogCancel(view: View) {
        stopScanAndFinish()
    }


    private fun onResumeDialogConfirm(view: View) {
        mResumeDialog?.dismiss()
        resumeDetection2()
    }

    private fun onResumeDialogCancel(view: View) {
        stopScanAndFinish()
    }

    private fun onAudioTipsConfirm(view: View) {
        // Null or true keeps the dialog open. Only after the interruption is cleared (false) does
        // confirming close it and resume.
        val shouldDismiss = viewModel.mAudioTipsLiveData.value == false
        if (shouldDismiss) {
            mAudioInterruptDialog?.dismiss()
            resumeDetection2()
        }
    }

    private fun onAudioTipsCancel(view: View) {
        stopScanAndFinish()
    }




}
