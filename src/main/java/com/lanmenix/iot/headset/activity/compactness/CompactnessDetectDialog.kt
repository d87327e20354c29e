/*
 * Runs an ear-fit (compactness) test on a headset from a bottom-sheet dialog and shows a result
 * for each earbud. The dialog moves between an idle view, a put-in-ear prompt, a playing view and
 * a result view, and the `state` field records which one is active. `show()` subscribes the dialog
 * to EventBus, wear-status callbacks and compactness callbacks, and `dismiss()` removes all three.
 * `startDetect()` checks the connection and wear status before it sends the start command with
 * value 1. Reports come back through the compactness callback and are handled by
 * `handleCompactInfo`, and a test that is still playing when the dialog closes is stopped with
 * value 0.
 */
package com.lanmenix.iot.headset.activity.compactness

import android.text.TextUtils
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.heytap.nearx.uikit.widget.panel.NearBottomSheetDialog
import com.lanmenix.iot.common.LibApp
import com.lanmenix.iot.common.R
import com.lanmenix.iot.common.devices.Device
import com.lanmenix.iot.common.eventbus.BaseMessage
import com.lanmenix.iot.common.eventbus.EventBusHelper
import com.lanmenix.iot.common.log.LogUtil
import com.lanmenix.iot.common.model.rus.headset.getHeadsetRusImg
import com.lanmenix.iot.common.utils.GlideHelper
import com.lanmenix.iot.common.utils.ToastUtil
import com.lanmenix.iot.headset.contract.bean.CompactnessDetectInfo
import com.lanmenix.iot.headset.contract.bean.EarBudsWearStatus
import com.lanmenix.iot.headset.contract.bean.HeadsetRole
import com.lanmenix.iot.headset.contract.callback.ICompactnessInfoCallback
import com.lanmenix.iot.headset.contract.callback.IEarBudsWearStatusCallback
import com.lanmenix.iot.headset.contract.statistics.uploadCompactnessDetectAction
import com.lanmenix.iot.headset.databinding.ActivityCompactnessDetectBinding
import com.lanmenix.iot.headset.manager.HeadsetManager
import com.lanmenix.iot.headset.utils.DeviceUtils
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The constructor receives `colorId` ready-made, and it is used only to pick the left and right
 * earbud image URLs. `createAndShow` reads it from `HeadsetManager.getStatus(device)`.
 */
class CompactnessDetectDialog(
    private val activity: AppCompatActivity,
    private val device: Device,
    private val colorId: Int
) : NearBottomSheetDialog(activity, R.style.NXDefaultBottomSheetDialog),
    View.OnClickListener {

    private lateinit var binding: ActivityCompactnessDetectBinding

    // 1 空闲 2 播放中 3 检测结果
    private var state = 1

    companion object {
        @JvmStatic
        fun createAndShow(
            activity: AppCompatActivity,
            device: Device,
        ): CompactnessDetectDialog {
            // The dialog is shown right away, and `show()` registers every listener, so a caller
            // gets back a dialog that is already live.
            val colorId = HeadsetManager.getInstance().getStatus(device)
            val dialog = CompactnessDetectDialog(activity, device, colorId)
            dialog.show()

            return dialog
        }
    }

    /**
     * Kotlin runs property initializers and init blocks in source order. This means the two
     * callback objects below are still null while `initViews` runs, so `initViews` must not use
     * them.
     */
    init {
        initViews()
    }

    /**
     * Reports are handled only while a test is playing (state 2). Reports that arrive in the idle,
     * put-in-ear or result views are dropped.
     */
    private val compactnessInfoCallback = object: ICompactnessInfoCallback {
        override fun onCompactnessInfoCallback(device: Device, compactnessInfoList: List<CompactnessDetectInfo>) {
            if(device.mac == device.mac) {
                if(state == 2) {
                    handleCompactInfo(compactnessInfoList)
                }
            }
        }
    }

    private val earBudsWearCallback = object: IEarBudsWearStatusCallback {
        // When every bud is in the ear during state 1, the idle view comes back and the play
        // button that the put-in-ear view disabled is enabled again. When any bud leaves the ear
        // during playback, the put-in-ear view is shown, and that view resets state to 1.
        override fun onEarBudsWearStatusCallback(device: Device, wearStatusList: List<EarBudsWearStatus>) {
            if(device.mac == device.mac) {
                if(DeviceUtils.isAllEarBudsInEar(wearStatusList)) {
                    if(state == 1) {
                        showIdleState()
                    }
                } else {
                    if(state == 2) {
                        showPutInEarState()
                    }
                }
            }
        }
    }

    /**
     * The first entry with a terminal code decides the outcome: 2 or 3 shows a failure toast and
     * the idle view, 4 shows the put-in-ear view, and 5 drops the whole report. Any other code,
     * such as 0 or 1, is logged and the scan continues.
     */
    private fun handleCompactInfo(compactnessInfoList: List<CompactnessDetectInfo>?) {
        if (compactnessInfoList.isNullOrEmpty()) {
            // A null or empty report returns here and leaves the playing view and state 2 as they
            // are.
            return
        }
        for (compactnessDetectInfo in compactnessInfoList) {
            when (compactnessDetectInfo.compactStatus) {
                2, 3 -> {
                    ToastUtil.showPlainToast(context,
                        context.getString(com.lanmenix.iot.headset.R.string.headset_compactness_fail_tips))
                    showIdleState()
                    return
                }
                4 -> {
                    showPutInEarState()
                    return
                }
                5 -> {
                    LogUtil.saveVerbose("compact status is interrupt by app ignore")
                    return
                }
                else -> {
                    LogUtil.saveVerbose("compactStatus: ${compactnessDetectInfo.compactStatus}")
                }
            }
        }
        // Results need at least two entries. For example, [LEFT 1, RIGHT 0] shows the result view,
        // [LEFT 1] falls back to idle, and [LEFT 1, RIGHT 4] returns early at code 4 without ever
        // reaching this check.
        if (compactnessInfoList.size >= 2) {
            showDetectResult(compactnessInfoList)
        } else {
            showIdleState()
        }
    }

    private fun initViews() {
        // `binding` is set here, so `initViews` must run before any `show...State` method touches
        // the views.
        binding = ActivityCompactnessDetectBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // All three buttons share `onClick`, which tells them apart by view id.
        binding.btExit.setOnClickListener(this)
        binding.btPlay.setOnClickListener(this)
        binding.btReDetect.setOnClickListener(this)

        // If no image bean is found for the Bluetooth name, or a URL is empty, no image is loaded
        // for that side.
        val imageUrlBean = getHeadsetRusImg(device.bluetoothName)
        if(imageUrlBean != null) {
            if(!TextUtils.isEmpty(imageUrlBean.getLeftImgUrl(colorId))) {
                GlideHelper.loadImageWithPlaceholder(
                    LibApp.getContext(),
                    com.lanmenix.iot.headset.R.drawable.left_default,
                    imageUrlBean.getLeftImgUrl(colorId),
                    binding.ivLeftEar
                )
            }
            if(!TextUtils.isEmpty(imageUrlBean.getRightImgUrl(colorId))) {
                GlideHelper.loadImageWithPlaceholder(
                    LibApp.getContext(),
                    com.lanmenix.iot.headset.R.drawable.right_default,
                    imageUrlBean.getRightImgUrl(colorId),
                    binding.ivRightEar
                )
            }
        }

        // The dialog always opens in the idle view, whatever the current wear status is. The wear
        // callback or `startDetect` moves it on from there.
        showIdleState()
    }

    // 检测中收到该消息时视为检测失败
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleMessage(baseMessage: BaseMessage<*>?) {
        // Only type 10910 is acted on, and only in state 2. Every other message type is ignored.
        baseMessage ?: return
        when (baseMessage.type) {
            10910 -> {
                if(state == 2) {
                    ToastUtil.showPlainToast(context,
                        context.getString(com.lanmenix.iot.headset.R.string.headset_compactness_fail_tips))
                    showIdleState()
                }
            }
            else -> {
            }
        }
    }

    override fun show() {
        // The listeners registered here are removed again in `dismiss()`.
        super.show()
        EventBusHelper.register(this)
        HeadsetManager.getInstance().addEarBudsWearStatusCallback(device, earBudsWearCallback)
        HeadsetManager.getInstance().addCompactnessInfoCallback(device, compactnessInfoCallback)
    }

    override fun dismiss() {
        super.dismiss()
        EventBusHelper.unregister(this)
        HeadsetManager.getInstance().removeCallback(device, compactnessInfoCallback)
        HeadsetManager.getInstance().removeCallback(device, earBudsWearCallback)
        // `cancelDetect` runs after the UI is dismissed and reads the `state` that was current at
        // that moment.
        cancelDetect()
    }

    // 空闲图
    private fun showIdleState() {
        // The idle view hides `bottomGroup` and enables the play button, so a test can be started
        // from here.
        state = 1
        binding.tvTitle.setText(com.lanmenix.iot.headset.R.string.headset_compactness)
        binding.tvSubTitle.visibility = View.VISIBLE
        binding.tvSubTitle.setText(com.lanmenix.iot.headset.R.string.headset_compactness_subtitle)

        binding.ivLeft.setBackgroundResource(com.lanmenix.iot.headset.R.drawable.realme_headset_compactness_grey_bg)
        binding.ivRight.setBackgroundResource(com.lanmenix.iot.headset.R.drawable.realme_headset_compactness_grey_bg)
        binding.tvLeftStatus.visibility = View.INVISIBLE
        binding.tvRightStatus.visibility = View.INVISIBLE

        binding.btPlay.visibility = View.VISIBLE
        binding.btPlay.setText(com.lanmenix.iot.headset.R.string.headset_compactness_play)
        binding.btPlay.isEnabled = true
        binding.btPlay.isClickable = true

        binding.bottomGroup.visibility = View.INVISIBLE
    }

    // 进耳机图
    private fun showPutInEarState() {
        state = 1
        binding.tvTitle.setText(com.lanmenix.iot.headset.R.string.headset_compactness_put_in_ear)
        binding.tvSubTitle.visibility = View.VISIBLE
        binding.tvSubTitle.setText(com.lanmenix.iot.headset.R.string.headset_compactness_subtitle)

        binding.ivLeft.setBackgroundResource(com.lanmenix.iot.headset.R.drawable.realme_headset_compactness_grey_bg)
        binding.ivRight.setBackgroundResource(com.lanmenix.iot.headset.R.drawable.realme_headset_compactness_grey_bg)
        binding.tvLeftStatus.visibility = View.INVISIBLE
        binding.tvRightStatus.visibility = View.INVISIBLE

        binding.btPlay.visibility = View.VISIBLE
        binding.btPlay.setText(com.lanmenix.iot.headset.R.string.headset_compactness_play)
        // The play button stays disabled until the wear callback sees every bud in the ear and
        // restores the idle view.
        binding.btPlay.isClickable = false
        binding.btPlay.isEnabled = false

        binding.bottomGroup.visibility = View.INVISIBLE
    }

    // 播放中图
    private fun showPlayingState() {
        // Setting state 2 lets the compactness and EventBus handlers accept results. Disabling the
        // button keeps a second start from being sent while one is running.
        state = 2
        binding.tvTitle.setText(com.lanmenix.iot.headset.R.string.headset_compactness_not_remove)
        binding.tvSubTitle.visibility = View.INVISIBLE

        binding.ivLeft.setBackgroundResource(com.lanmenix.iot.headset.R.drawable.realme_headset_compactness_grey_bg)
        binding.ivRight.setBackgroundResource(com.lanmenix.iot.headset.R.drawable.realme_headset_compactness_grey_bg)
        binding.tvLeftStatus.visibility = View.INVISIBLE
        binding.tvRightStatus.visibility = View.INVISIBLE

        binding.btPlay.visibility = View.VISIBLE
        binding.btPlay.isEnabled = false
        binding.btPlay.setText(com.lanmenix.iot.headset.R.string.headset_compactness_playing)
        binding.btPlay.isClickable = false

        binding.bottomGroup.visibility = View.INVISIBLE
    }

    // 检测结果图
    private fun showDetectResult(compactnessInfoList: List<CompactnessDetectInfo>) {
        LogUtil.saveVerbose("refreshDetectResultState -- compactStatus = ${compactnessInfoList ?: ""} ")
        // State 3 makes the play button's `onClick` close the dialog instead of starting a new
        // test.
        state = 3
        // Both flags start as false, so a side with no entry counts as not fitting. For example,
        // two LEFT entries with status 1 give the hint to adjust the right bud, and the right
        // label stays invisible from the earlier view.
        var leftStateOk = false
        var rightStateOk = false
        for (item in compactnessInfoList) {
            when (item.role) {
                HeadsetRole.LEFT_EAR -> {
                    binding.tvLeftStatus.visibility = View.VISIBLE
                    binding.tvLeftStatus.text = getStatusText(item.compactStatus)
                    binding.tvLeftStatus.setTextColor(getStatusColor(item.compactStatus))
                    leftStateOk = item.compactStatus == 1
                }
                HeadsetRole.RIGHT_EAR -> {
                    binding.tvRightStatus.visibility = View.VISIBLE
                    binding.tvRightStatus.text = getStatusText(item.compactStatus)
                    binding.tvRightStatus.setTextColor(getStatusColor(item.compactStatus))
                    rightStateOk = item.compactStatus == 1
                }
                else -> {
                    LogUtil.saveVerbose("compactStatus = ${item ?: ""} ")
                }
            }
        }
        // A good result on both sides keeps `bottomGroup` hidden and turns the play button into a
        // complete button. Any other result shows `bottomGroup`, which holds the re-detect and
        // exit buttons, hides play, and names the side or sides to adjust.
        if (leftStateOk && rightStateOk) {
            binding.tvTitle.setText(com.lanmenix.iot.headset.R.string.headset_compactness_well)
            binding.tvSubTitle.visibility = View.INVISIBLE
            binding.btPlay.visibility = View.VISIBLE
            binding.btPlay.isClickable = true
            binding.btPlay.isEnabled = true
            binding.btPlay.text = activity.getString(R.string.realme_common_complete)
        } else {
            binding.tvSubTitle.visibility = View.VISIBLE
            binding.bottomGroup.visibility = View.VISIBLE
            binding.tvTitle.setText(com.lanmenix.iot.headset.R.string.headset_compactness_need_adjust)
            binding.btPlay.visibility = View.GONE
            if (leftStateOk) {
                binding.tvSubTitle.text =
                    activity.getString(com.lanmenix.iot.headset.R.string.headset_compactness_need_adjust_right_tip)
            } else if (rightStateOk) {
                binding.tvSubTitle.text =
                    activity.getString(com.lanmenix.iot.headset.R.string.headset_compactness_need_adjust_left_tip)
            } else {
                binding.tvSubTitle.text =
                    activity.getString(com.lanmenix.iot.headset.R.string.headset_compactness_need_adjust_two_tip)
            }
        }
    }

    private fun getStatusText(compactStatus: Int): String {
        // Status 0 and status 1 each get their own text. Any other code gives an empty string, so
        // its label is visible but blank.
        return when (compactStatus) {
            0 -> {
                activity.getString(com.lanmenix.iot.headset.R.string.headset_compactness_complete_generally)
            }
            1 -> {
                activity.getString(R.string.realme_common_well)
            }
            else -> {
                ""
            }
        }
    }

    private fun getStatusColor(compactStatus: Int): Int {
        // Status 0 and status 1 each have their own color resource. Every other code falls back to
        // a common color.
        return when (compactStatus) {
            0 -> {
                activity.resources.getColor(com.lanmenix.iot.headset.R.color.color_FAC000)
            }
            1 -> {
                activity.resources.getColor(com.lanmenix.iot.headset.R.color.color_2AD181)
            }
            else -> {
                activity.resources.getColor(R.color.color_8c000000)
            }
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            com.lanmenix.iot.headset.R.id.bt_exit -> {
                dismiss()
            }
            com.lanmenix.iot.headset.R.id.bt_play -> {
                // In the result view the play button closes the dialog, and in every other state
                // it starts a test. The re-detect button always starts a test.
                if (state == 3) {
                    dismiss()
                } else {
                    startDetect()
                }
            }
            com.lanmenix.iot.headset.R.id.bt_re_detect -> {
                startDetect()
            }
            else -> {

            }
        }
    }

    private fun startDetect() {
        // The statistics action is uploaded before the checks run, so an attempt is counted even
        // when the device is not connected.
        uploadCompactnessDetectAction(device.name)

        if (!HeadsetManager.getInstance().isDeviceConnected(device)) {
            // If the device is disconnected, a toast is shown and the state and view stay as they
            // were.
            ToastUtil.showInAppResource(com.lanmenix.iot.headset.R.string.voca_toast_device_dis)
            return
        }

        // The wear status is read from `HeadsetManager` at this moment, so it does not depend on
        // the wear callback having fired yet.
        val isAllEarBudsInEar = DeviceUtils.isAllEarBudsInEar(
            HeadsetManager.getInstance().getWearStatus(device)
        )
        if (isAllEarBudsInEar) {
            // The playing view is set before the start command is sent, so the state is already 2
            // when the compactness callback receives results.
            showPlayingState()
            HeadsetManager.getInstance().onCompactnessDetect(device, 1)
        } else {
            showPutInEarState()
        }
    }

    private fun cancelDetect() {
        // The stop command is sent only while a test is playing. Closing the dialog from the idle,
        // put-in-ear or result views sends nothing to the headset.
        if(state == 2) {
            HeadsetManager.getInstance().onCompactnessDetect(device, 0)
        }
    }
}
