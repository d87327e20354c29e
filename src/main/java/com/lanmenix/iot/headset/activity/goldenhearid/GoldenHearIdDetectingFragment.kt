/*
 * Runs a step-by-step hearing detection on a headset: each task is tuned with a seek bar, its
 * result is stored, and the next or previous task is loaded until every task has a result. Task
 * state lives in the view model: the current task, its index, the per-task results map and the
 * mBtnClickable flag that blocks taps while a 50 ms delayed switch is pending. initData must run
 * first: it reads the arguments, subscribes to events, initializes the view model and seek bar,
 * and starts the first task 500 ms later. On completion a timed sequence sends the results, saves
 * a record and opens the completion screen. Dialogs pause the run when earbuds are removed, audio
 * is interrupted, the device drops or the app goes to the background.
 */
package com.lanmenix.iot.headset.activity.goldenhearid

import android.app.Dialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.heytap.nearx.uikit.widget.seekbar.NearSeekBar
import com.lanmenix.iot.common.base.BaseVmVbFragment
import com.lanmenix.iot.common.devices.Device
import com.lanmenix.iot.common.dialogs.CommonDialog
import com.lanmenix.iot.common.eventbus.BaseMessage
import com.lanmenix.iot.common.eventbus.EventBusHelper
import com.lanmenix.iot.common.log.LogPath
import com.lanmenix.iot.common.log.LogUtil
import com.lanmenix.iot.common.utils.GsonUtil
import com.lanmenix.iot.common.utils.ThreadUtil
import com.lanmenix.iot.headset.R
import com.lanmenix.iot.headset.contract.bean.EarScanResultOut
import com.lanmenix.iot.headset.contract.bean.HeadsetRole
import com.lanmenix.iot.headset.contract.bean.HearIdEnhanceInfo
import com.lanmenix.iot.headset.databinding.ActivityGoldenHearingSoundTestBinding
import com.lanmenix.iot.headset.manager.HeadsetManager
import com.lanmenix.iot.headset.utils.DialogUtil
import com.lanmenix.iot.headset.utils.HearIdUtils
import java.io.Serializable

class GoldenHearIdDetectingFragment : BaseVmVbFragment<GoldenHearIdDetectingViewModel, ActivityGoldenHearingSoundTestBinding>() {

    /**
     * Created on first need by showWearDialog and then reused; the button is tinted grey while
     * earbuds are off and blue once they are worn again.
     */
    private var wearDialog: Dialog? = null
    private var wearDialogButton: TextView? = null

    /**
     * Reused dialog for audio interruptions; its continue button resumes only after
     * mAudioTipsLiveData turns false.
     */
    private var audioInterruptDialog: Dialog? = null
    private var audioInterruptButton: TextView? = null

    /**
     * Shown when the app returns to the foreground; created once in showResumeDialog.
     */
    private var resumeDialog: Dialog? = null
    private var resumeButton: TextView? = null

    /**
     * Set in initData from the "KEY_DEVICE" argument; event handling and dialogs compare against
     * its mac, so it must be set before any of them run.
     */
    private lateinit var device: Device

    /**
     * Built on first use, which is the tap on the last task. Cancel only re-enables the buttons;
     * confirm notifies the activity, then saves the last task and finishes through goToNextTask.
     */
    private val completeDialog: CommonDialog by lazy {
        CommonDialog.Builder(requireContext())
            .setVertical(false)
            .setNegativeButton(com.lanmenix.iot.common.R.string.realme_common_cancel) { dialog, _ ->
                viewModel.mBtnClickable = true
                dialog.dismiss()
            }
            .setPositiveButton(com.lanmenix.iot.common.R.string.realme_common_sure) { dialog, _ ->
                (requireActivity() as GoldenHearIdDetectionActivity).onFinishStage()
                // Stores the last task's value; switchToNextTask then finds no task left and
                // starts completion.
                goToNextTask()
                dialog.dismiss()
            }
            .setTitle(R.string.headset_sound_test_generate)
            .setMessage(R.string.headset_sound_test_finish_all_test)
            .create()
    }

    /**
     * Both buttons share one handler that dispatches on the view id.
     */
    override fun initViews() {
        binding.nextButton.setOnClickListener { onButtonClick(it) }
        binding.previousButton.setOnClickListener { onButtonClick(it) }
        binding.detectProgressBar.apply {
            this.setSecondProgressColorRes(R.color.color_1F000000)
        }
    }

    /**
     * Starts the seek bar at the same value resetSeekBar uses, and forwards changes and touch
     * releases to the view model.
     */
    private fun initSeekBar() {
        binding.seekBar.apply {
            // Progress runs 0..100; the view model maps it to a detection value.
            max = 100
            progress =
                viewModel.getSeekbarProgressByIndex(
                    10,
                    GoldenHearIdDetectingViewModel.DETECT_VALUE.size - 1
                )
            setOnSeekBarChangeListener(object : NearSeekBar.OnSeekBarChangeListener {
                override fun onProgressChanged(
                    seekBar: NearSeekBar?,
                    progress: Int,
                    fromUser: Boolean
                ) {
                    LogUtil.saveDebug("Seekbar -- onProgressChanged --- $progress")
                    // fromUser is not checked, so every change the seek bar reports reaches the
                    // view model.
                    viewModel.onProgressChanged(progress)
                }

                override fun onStartTrackingTouch(seekBar: NearSeekBar?) {
                    LogUtil.saveDebug("Seekbar -- onStartTrackingTouch --- ${binding.seekBar.progress}")
                }

                override fun onStopTrackingTouch(seekBar: NearSeekBar?) {
                    LogUtil.saveDebug("Seekbar -- onStopTrackingTouch --- ${binding.seekBar.progress}")
                    // A null seek bar is reported as progress 0.
                    val progress = seekBar?.progress ?: 0
                    viewModel.onStopTrackingTouch(progress)
                }
            })
        }
    }

    /**
     * Reads the launch arguments; arguments!! and the casts throw if the bundle is absent or holds
     * other types.
     */
    override fun initData() {
        super.initData()
        val intent = arguments!!
        val deviceContact = intent.get("KEY_DEVICE") as Device
        val earScanDataContact = intent.get("KEY_EAR_SCAN_DATA") as EarScanResultOut
        // Missing id gives 0, which is treated as invalid below.
        viewModel.mRandomId = intent.getInt("KEY_EAR_SCAN_ID", 0)

        LogUtil.debugCallerAndSave(
            "GoldenHearIdDetectingFragment initData---> mRandomId = ${viewModel.mRandomId}" +
                " , earScanResultOut = ${GsonUtil.toJson(earScanDataContact)} " +
                ", device = ${deviceContact.toStringNameMac()}",
            LogPath.headsetDir
        )

        // An invalid id is only logged here; the two filter requests replace it with a random
        // positive id before use.
        if (viewModel.mRandomId <= 0) {
            LogUtil.saveDebug("detectionId error - !!!")
        }

        // Subscribes to the events handled in handleMessage; onDestroy removes the subscription.
        EventBusHelper.register(this@GoldenHearIdDetectingFragment)
        device = deviceContact
        // The view model is initialized before the seek bar and before the first task is loaded.
        viewModel.initData(deviceContact, earScanDataContact)
        initSeekBar()
        initNoop()

        // The first task is loaded 500 ms later with isFirst = true, so it is switched without the
        // 50 ms lock.
        ThreadUtil.runOnMainThreadDelayed({
            switchToNextTask(true)
        }, 500)

        registerAppStateReceiver()

    }

    /**
     * A missing extra counts as foreground, so it shows the resume dialog; background only stops
     * the detection and keeps the screen open.
     */
    private val appStateReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val toForeground: Boolean = intent.getBooleanExtra("APP_FOREGROUND_STATUS", true)
            if (toForeground) {
                showResumeDialog()
            } else {
                stopDetectionForBackground()
            }
        }
    }

    /**
     * Removes any earlier registration first, so repeated calls leave the receiver registered only
     * once.
     */
    private fun registerAppStateReceiver() {
        try {
            LocalBroadcastManager.getInstance(requireContext())
                .unregisterReceiver(appStateReceiver)
            val filter = IntentFilter()
            filter.addAction("com.lanmenix.iot.ACTION_FOREGROUND_CHANGE")
            LocalBroadcastManager.getInstance(requireContext()).registerReceiver(appStateReceiver, filter)
        } catch (e: Throwable) {
            LogUtil.saveDebug("register appStateReceiver exception ${e.message}")
        }
    }

    /**
     * Errors are logged, not thrown, since this runs from onDestroy.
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
     * Loads the next task, or starts completion when none is left. The previous button is disabled
     * only for the first task.
     */
    private fun switchToNextTask(isFirst: Boolean) {
        setButtonEnabled(binding.previousButton, !isFirst)
        // -1 means no task was active, which never equals an ear ordinal.
        val oldDeviceType = viewModel.mCurrentDetectionTaskInfo?.deviceType?.ordinal ?: -1
        viewModel.mCurrentDetectionTaskInfo = viewModel.getNextTaskInfo()
        viewModel.mCurrentDetectionTaskInfo?.let {
            val newDeviceType = it.deviceType.ordinal
            // Crossing from a left-ear task to a right-ear task tells the host activity a new
            // stage began.
            if (oldDeviceType == HeadsetRole.LEFT_EAR.ordinal
                && newDeviceType == HeadsetRole.RIGHT_EAR.ordinal
            ) {
                (requireActivity() as GoldenHearIdDetectionActivity).onDetectingStage()
            }

            resetSeekBar()
            // The first task switches at once; later ones lock the buttons and switch 50 ms later,
            // then unlock.
            if (isFirst) {
                LogUtil.saveVerbose("switchToNextTask firstTime, start call mCurrentTaskInfo = ${GsonUtil.toJson(it)}")
                viewModel.switchCurrentNodeInfo(it)
            } else {
                viewModel.mBtnClickable = false
                ThreadUtil.runOnMainThreadDelayed(
                    {
                        viewModel.switchCurrentNodeInfo(viewModel.mCurrentDetectionTaskInfo!!)
                        viewModel.mBtnClickable = true
                    }, 50
                )
            }

        } ?: run {
            // 所有检测结束，生成检测报告
            LogUtil.saveVerbose("switchToNextTask is null when call function switchToStartNode , seekBar progress ${binding.seekBar.progress}")
            // Completion needs one stored result per task; results are keyed by ear and dbType, so
            // revisited tasks overwrite rather than add. E.g. with mNumTaskInfo 12, eleven stored
            // entries skip this block.
            if (viewModel.mDetectingInfoMap.size == viewModel.mNumTaskInfo) {
                LogUtil.saveVerbose("hearing enhancement detection complete, start send data to headset")
                viewModel.mDetectingInfoMap.forEach { (_, hearIdEnhanceInfo) ->
                    viewModel.mDetectingInfoList.add(hearIdEnhanceInfo)
                }
                onDetectionComplete(viewModel.mDetectingInfoList)
            }
        }

        // On the last index the next button reads as the generate action, and onNextClick then
        // shows completeDialog.
        if (viewModel.mCurrentDetectIndex + 1 >= viewModel.mTaskInfoList.size) {
            binding.nextButton.setText(R.string.headset_sound_test_generate_enhance)
        }
    }

    /**
     * Runs the completion timeline, measured from this call. At 0 ms: cancel the timeout, show the
     * finish view, stop detection, create the record. At 500 ms: request both filter data sets. At
     * 4200 ms: force-save the record. At 5000 ms: open the result screen.
     */
    private fun onDetectionComplete(detectingInfoList: MutableList<HearIdEnhanceInfo>) {
        LogUtil.saveVerbose("onDetectionComplete, detectingInfoList: $detectingInfoList")
        viewModel.mTimeOutDisposable?.dispose()
        showFinishGroup()
        viewModel.stopHearingDetection(null)
        viewModel.createDetectionRecord(
            2,
            null,
            null,
            2,
            viewModel.mEarScanResult
        )
        ThreadUtil.runOnMainThreadDelayed(
            {
                requestProcessFilterData(detectingInfoList)
            }, 500
        )
        ThreadUtil.runOnMainThreadDelayed(
            {
                requestEarScanFilter(viewModel.mEarScanResult)
            }, 500
        )
        ThreadUtil.runOnMainThreadDelayed(
            {
                viewModel.forceSaveDetectionRecord(viewModel.mDetectionInfo)
            }, 4200
        )
        ThreadUtil.runOnMainThreadDelayed(
            {
                startCompleteActivity()
            }, 5000
        )
    }

    /**
     * Skips when there is no ear scan result; otherwise ensures a positive id before requesting
     * filter data for this device.
     */
    private fun requestEarScanFilter(earScanResult: EarScanResultOut?) {
        LogUtil.saveVerbose("getEarScanFilterData earScanResult = ${GsonUtil.toJson(earScanResult)}")
        if (earScanResult == null) {
            LogUtil.saveVerbose("getEarScanFilterData ear scan data null , return !!")
            return
        }
        if (viewModel.mRandomId <= 0) {
            // Replaces a missing or non-positive id from the arguments.
            viewModel.mRandomId = HearIdUtils.nextAbsRandomInt()
            LogUtil.saveVerbose("getEarScanFilterData generate mRandomId !!")
        }
        val resultData = earScanResult.resultData
        viewModel.getEarScanFilterData(device, viewModel.mRandomId, resultData)
    }

    /**
     * Uses the same id rule as requestEarScanFilter before sending the collected results.
     */
    private fun requestProcessFilterData(detectingInfoList: MutableList<HearIdEnhanceInfo>) {
        if (viewModel.mRandomId <= 0) {
            viewModel.mRandomId = HearIdUtils.nextAbsRandomInt()
            LogUtil.saveVerbose("getProcessHearingDetectionFilterData generate mRandomId !!")
        }
        viewModel.getProcessHearingDetectionFilterData(detectingInfoList)
    }

    /**
     * INVISIBLE keeps the testing views' space in the layout while the finish view is shown.
     */
    private fun showFinishGroup() {
        binding.testingGroup.visibility = View.INVISIBLE
        binding.finishGroup.visibility = View.VISIBLE
    }

    private fun setButtonEnabled(button: Button, enable: Boolean) {
        button.isEnabled = enable
    }

    /**
     * Binds view-model state to the UI. Wear state drives the wear dialog, progress drives the bar
     * and ear label, an exit signal closes the screen, and audio tips drive the interrupt dialog.
     */
    override fun createObserver() {

        viewModel.isWearEarbudsLiveData.observe(this@GoldenHearIdDetectingFragment) { isWearEarbuds ->
            if (isWearEarbuds) {
                // Wearing again tints continue blue; the dialog stays open until the user taps it.
                if (wearDialog?.isShowing == true) {
                    wearDialogButton?.setTextColor(ContextCompat.getColor(requireContext(), R.color.color_blue))
                }
            } else {
                showWearDialog()
            }
        }

        viewModel.mProgressLiveData.observe(this@GoldenHearIdDetectingFragment) { position ->
            binding.detectProgressBar.setProgress(position)
            // Integer division splits the tasks in half: with mNumTaskInfo 12, positions 0..5 show
            // left ear and 6+ show right; with 13 the split is also at 6.
            if (position < (viewModel.mNumTaskInfo /2)) {
                binding.deviceTypeText.text = getString(R.string.headset_sound_test_left_ear)
            } else {
                binding.deviceTypeText.text = getString(R.string.headset_sound_test_right_ear)
            }
        }
        viewModel.mExitDetectionLiveData.observe(this@GoldenHearIdDetectingFragment) {
            if (it) {
                stopAndFinish()
            }
        }

        viewModel.mNoisyTipsLiveData.observe(this@GoldenHearIdDetectingFragment) {
        }
        //提示耳机播放被其他音源打断
        viewModel.mAudioTipsLiveData.observe(this@GoldenHearIdDetectingFragment) {
            updateAudioInterruptDialog(it)
        }
    }

    /**
     * Reacts only to Device payloads matching this device's mac. Type 10910 opens the confirm
     * dialog; type 108 closes it. TextUtils.equals also matches when both macs are null.
     */
    override fun handleMessage(message: BaseMessage<*>?) {
        message?.let { msg ->
            when (msg.type) {
                10910 -> {
                    if (msg.data !is Device) {
                        return@let
                    }
                    val data = msg.data as Device
                    if (TextUtils.equals(data.mac, device.mac)) {
                        showConfirmDialog()
                    }
                }
                108 -> {
                    if (msg.data !is Device) {
                        return@let
                    }
                    val data = msg.data as Device
                    if (TextUtils.equals(data.mac, device.mac)) {
                        confirmDialog?.dismiss()
                    }
                }
                else -> {}
            }
        }
    }

    /**
     * Runs 5 s after completion and returns early if the fragment is no longer attached. Detection
     * extras are added only when a detection record exists; the host activity is then finished.
     */
    private fun startCompleteActivity() {
        if (!isAdded){
            return
        }
        val intent = Intent(requireContext(), GoldenHearIdDetectionCompleteActivity::class.java)
        intent.putExtra("KEY_DEVICE", device as Serializable)
        viewModel.mDetectionInfo?.let {
            intent.putExtra("detection_id", it.uid)
            intent.putExtra("just_detecting", true)
            intent.putExtra("detection_info", it as Serializable)
            intent.putExtra("EAR_SCAN_FILTER", viewModel.mEarScanFilter as Serializable?)
            LogUtil.saveVerbose("startCompleteActivity  ,DETECTION_ID = detection_id , DETECTING_INFO = ${GsonUtil.toJson(it)} ")
            LogUtil.saveVerbose("startCompleteActivity  ,EAR_SCAN_FILTER =  ${GsonUtil.toJson(viewModel.mEarScanFilter)} ")
        }
        startActivity(intent)
        requireActivity(). overridePendingTransition(R.anim.start_in, R.anim.start_out)
        requireActivity().finish()
    }

    /**
     * Stops the detection with an empty callback and leaves the screen open; showResumeDialog
     * offers to continue on return.
     */
    private fun stopDetectionForBackground() {
        viewModel.stopHearingDetection{
        }
    }

    /**
     * Finishes the activity on the UI thread once the stop completes, only if the fragment is
     * still attached.
     */
    private fun stopAndFinish() {
        viewModel.stopHearingDetection {
            activity?.runOnUiThread {
                if (isAdded) requireActivity().finish()
            }
        }
    }

    private fun onButtonClick(view: View) {
        when (view.id) {
            R.id.btn_next -> onNextClick()
            R.id.btn_pre -> onPreClick()
            else -> {}
        }
    }

    /**
     * Ignored while a switch is pending or no task is active. Before stepping back it saves the
     * current task's value, so the answer survives moving backward.
     */
    private fun onPreClick() {
        if (!viewModel.mBtnClickable) return
        LogUtil.saveVerbose("click pre ----------")
        if (viewModel.mCurrentDetectionTaskInfo == null) {
            LogUtil.saveDebug("current task is null, return")
            return
        }
        viewModel.mBtnClickable = false
        // Resetting the wait time and pausing the node come before the 50 ms delay, so the value
        // read afterward comes from the paused node.
        viewModel.resetAwaitTime()
        viewModel.pauseCurrentNode()
        ThreadUtil.runOnMainThreadDelayed(
            {
                viewModel.mCurrentDetectionTaskInfo!!.let { task ->
                    val value = viewModel.getDetectResultValue(viewModel.mCurrentNode)
                    val enhanceInfo = HearIdEnhanceInfo(task.deviceType, task.dbType, value)
                    val key = viewModel.getKey(task.deviceType.ordinal, task.dbType)
                    // Same key as goToNextTask, so a task's later answer replaces its earlier one.
                    viewModel.mDetectingInfoMap[key] = enhanceInfo
                    LogUtil.saveVerbose(
                        "handleNoClick ,  mCurrentNode-> ${viewModel.mCurrentNode} " +
                            ",key = $key , enhanceInfo = ${GsonUtil.toJson(enhanceInfo)}"
                    )
                    viewModel.resetDetectionValues()
                    switchToPrevTask()
                    // Progress is recomputed after the index changes so the bar and ear label
                    // follow the previous task.
                    viewModel.computeProgress()
                    viewModel.mBtnClickable = true
                }
            }, 50
        )
    }

    /**
     * Steps back one task, or marks the index -1 when there is none. Moving from a right-ear task
     * back to a left-ear task has the host activity recreate its view model.
     */
    private fun switchToPrevTask() {
        val oldDeviceType = viewModel.mCurrentDetectionTaskInfo?.deviceType?.ordinal ?: -1
        val prevTask = viewModel.getPrevTask()
        prevTask?.let { task ->
            if (task.deviceType === HeadsetRole.LEFT_EAR
                && oldDeviceType == HeadsetRole.RIGHT_EAR.ordinal
            ) {
                (requireActivity() as GoldenHearIdDetectionActivity).createViewModel()
            }
            viewModel.mCurrentDetectionTaskInfo = task
            resetSeekBar()
            viewModel.switchCurrentNodeInfo(viewModel.mCurrentDetectionTaskInfo!!)
        } ?: run {
            viewModel.mCurrentDetectIndex = -1
            LogUtil.saveVerbose("switchToPrevTask prevTask null --- seekBar.progress = ${binding.seekBar.progress}")
        }
        // Disables the previous button at the first task or when no earlier task exists.
        if (prevTask == null || viewModel.mCurrentDetectIndex == 0) {
            setButtonEnabled(binding.previousButton, false)
        }
        // Restores the normal next label when the new index is not the last one.
        if (viewModel.mCurrentDetectIndex < viewModel.mTaskInfoList.size - 1) {
            binding.nextButton.text = getString(R.string.headset_sound_test_next_step)
        }
    }

    /**
     * Puts the seek bar back to its starting value for each new task, so values from the last task
     * do not carry over.
     */
    private fun resetSeekBar() {
        LogUtil.saveVerbose("reset seekBar progress before ${binding.seekBar.progress}")
        binding.seekBar.progress =
            viewModel.getSeekbarProgressByIndex(
                10,
                GoldenHearIdDetectingViewModel.DETECT_VALUE.size - 1
            )
        LogUtil.saveVerbose("reset seekBar progress after ${binding.seekBar.progress}")
    }

    /**
     * On the last task, asks for confirmation first; the confirm button then calls goToNextTask.
     */
    private fun onNextClick() {
        if (!viewModel.mBtnClickable) return
        LogUtil.saveVerbose("click next ----------")
        if (viewModel.mCurrentDetectIndex + 1 >= viewModel.mTaskInfoList.size) {
            completeDialog.show()
        } else {
            goToNextTask()
        }
    }

    /**
     * Saves the current task's value under its ear/dbType key, then moves forward after 50 ms. The
     * buttons are unlocked before switchToNextTask, which may lock them again for its own 50 ms
     * switch.
     */
    private fun goToNextTask() {
        if (viewModel.mCurrentDetectionTaskInfo == null) {
            LogUtil.saveDebug("current task is null, return")
            return
        }
        viewModel.mBtnClickable = false
        viewModel.resetAwaitTime()
        viewModel.pauseCurrentNode()
        ThreadUtil.runOnMainThreadDelayed(
            {
                viewModel.mCurrentDetectionTaskInfo!!.let { task ->
                    val detectResultValue = viewModel.getDetectResultValue(viewModel.mCurrentNode)
                    val enhanceInfo =
                        HearIdEnhanceInfo(task.deviceType, task.dbType, detectResultValue)
                    val key = viewModel.getKey(task.deviceType.ordinal, task.dbType)
                    viewModel.mDetectingInfoMap[key] = enhanceInfo
                    LogUtil.saveVerbose(
                        "handleYesClick ,  mCurrentNode-> ${viewModel.mCurrentNode} " +
                            ", key = $key ,enhanceInfo = ${GsonUtil.toJson(enhanceInfo)}"
                    )
                    viewModel.resetDetectionValues()
                    viewModel.mBtnClickable = true
                    switchToNextTask(false)
                    viewModel.computeProgress()
                }
            }, 50
        )
    }

    /**
     * Returning true consumes back; the screen closes only after the detection has stopped.
     */
    override fun handleBackPressed(): Boolean {
        stopAndFinish()
        return true
    }

    /**
     * Both registrations from initData are removed here; the receiver removal errors are
     * swallowed.
     */
    override fun onDestroy() {
        super.onDestroy()
        unregisterAppStateReceiver()
        EventBusHelper.unregister(this)
    }

    /**
     * Created once and reused; confirming stops detection and closes the screen.
     */
    private fun showConfirmDialog() {
        if (confirmDialog == null) {
            confirmDialog = DialogUtil.createConfirmDialog(requireActivity()) { stopAndFinish() }
        }
        if (!confirmDialog!!.isShowing) {
            confirmDialog?.show()
        }
    }

    private var confirmDialog: Dialog? = null

    /**
     * Shown only while the device is still connected. The dialog and its message are built once;
     * continue dismisses it and resumes detection, the other button stops and finishes.
     */
    private fun showResumeDialog() {
        val headsetManager = HeadsetManager.getInstance()
        if (!headsetManager.isDeviceConnected(device)) {
            LogUtil.saveVerbose("showResumeDialog device not connect")
            return
        }
        if (resumeDialog == null) {
            resumeDialog = DialogUtil.createWearInterruptDialog(requireActivity(), {
                resumeDialog?.dismiss()
                viewModel.resumeDetection()
            }, { stopAndFinish() })
            resumeButton = resumeDialog!!.findViewById(R.id.btn_continue)
            val messageTextView = resumeDialog!!.findViewById<TextView>(R.id.tv_message)
            messageTextView.text = getString(R.string.headset_hear_id_resume_tip)
        }

        resumeDialog?.also {
            resumeButton?.setTextColor(ContextCompat.getColor(requireContext(), R.color.color_blue))
            if (it.isShowing == false) {
                it.show()
            }
        }
    }

    /**
     * Built once; the continue button is grey while earbuds are off and only resumes when wear
     * state is true, so early taps do nothing.
     */
    private fun showWearDialog() {
        if (wearDialog == null) {
            wearDialog = DialogUtil.createWearInterruptDialog(requireActivity(), {
                if (viewModel.isWearEarbudsLiveData.value == true) {
                    wearDialog?.dismiss()
                    viewModel.resumeDetection()
                }
            }, { stopAndFinish() })
            wearDialogButton = wearDialog?.findViewById(R.id.btn_continue)
        }
        wearDialogButton?.setTextColor(ContextCompat.getColor(requireContext(), com.lanmenix.iot.common.R.color.color_text_grey))
        if (wearDialog?.isShowing == false) {
            wearDialog?.show()
        }
    }

    /**
     * true shows the dialog with a grey button. false leaves an open dialog showing but tints the
     * button blue, so the user still taps continue to resume.
     */
    private fun updateAudioInterruptDialog(show: Boolean) {
        if (audioInterruptDialog == null) {
            audioInterruptDialog = DialogUtil.createWearInterruptDialog(requireActivity(), {
                if (viewModel.mAudioTipsLiveData.value == false) {
                    audioInterruptDialog?.dismiss()
                    viewModel.resumeDetection()
                }
            }, { stopAndFinish() })
            audioInterruptButton = audioInterruptDialog!!.findViewById(R.id.btn_continue)
            val messageTextView = audioInterruptDialog!!.findViewById<TextView>(R.id.tv_message)
            messageTextView.text = getString(R.string.headset_hear_id_audio_interrput_tips)
        }
        if (show) {
            audioInterruptDialog?.also {
                audioInterruptButton?.setTextColor(
                    ContextCompat.getColor(
                        requireContext(),
                        com.lanmenix.iot.common.R.color.color_text_grey
                    )
                )
                if (it.isShowing == false) {
                    it.show()
                }
            }
        } else {
            audioInterruptDialog?.also {
                if (it.isShowing) {
                    audioInterruptButton?.setTextColor(
                        ContextCompat.getColor(
                            requireContext(),
                            R.color.color_blue
                        )
                    )
                }
            }
        }
    }


    private fun initNoop() {
    }
}
