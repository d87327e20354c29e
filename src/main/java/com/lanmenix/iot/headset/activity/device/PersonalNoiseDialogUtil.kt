/*
 * Runs a headset personal-noise test through a chain of dialogs: a start prompt or an
 * existing-record prompt, a spinning "testing" dialog, and a failure dialog that offers a retry.
 * Starting or retrying a test sends setPersonalNoise with mode 1, applying a stored record sends
 * mode 2, and cancelling a running test sends mode 3. All state lives in the companion: one
 * reference per dialog kind, so a new show dismisses the previous one of that kind, plus a
 * main-looper handler that arms a 10-second timeout whenever the testing dialog opens.
 * onTestPersonalNoiseResult must be called when the headset reports back; it disarms the timeout
 * and closes the testing dialog before showing a toast or the failure dialog.
 */
package com.lanmenix.iot.headset.activity.device

import android.content.Context
import android.content.DialogInterface
import android.os.Handler
import android.os.Looper
import android.view.ViewTreeObserver
import androidx.appcompat.app.AlertDialog
import com.heytap.nearx.uikit.widget.dialogview.NearAlertDialogBuilder
import com.oplus.anim.EffectiveAnimationView
import com.lanmenix.iot.common.devices.Device
import com.lanmenix.iot.common.dialogs.CommonDialog
import com.lanmenix.iot.common.log.LogUtil
import com.lanmenix.iot.common.utils.GsonUtil
import com.lanmenix.iot.common.utils.ToastUtil
import com.lanmenix.iot.headset.R
import com.lanmenix.iot.headset.contract.bean.PersonalNoiseEnableResult
import com.lanmenix.iot.headset.contract.callback.ICommandCallback
import com.lanmenix.iot.headset.manager.HeadsetManager

/**
 * Has no instance state; every dialog reference and the timeout handler are static, so only one
 * test flow exists at a time across all callers and contexts.
 */
internal class PersonalNoiseDialogUtil {
    companion object {

        private var existRecordDialog: CommonDialog? = null
        private var startTestDialog: CommonDialog? = null
        private var failureDialog: CommonDialog? = null

        private var testingAlertDialog: AlertDialog? = null

        /**
         * Only the test timeout is posted here, and it runs on the main thread, where the dialogs
         * are created and dismissed.
         */
        private val handler = Handler(Looper.getMainLooper())

        /**
         * Dismisses any earlier failure dialog, then builds one with a retry button that restarts
         * the test and a cancel button; a null result gets the same tip as result code 4.
         */
        fun showPersonalNoiseResultDialog(
            context: Context, device: Device,
            result: PersonalNoiseEnableResult?
        ) {
            failureDialog?.dismiss()

            val builder = CommonDialog.Builder(context)
            builder.setVertical(false)
            builder.setPositiveButton(
                R.string.headset_test_personal_noise
            ) { dialog, which -> onPersonalNoiseRetryClick(device, context, dialog, which) }
            builder.setNegativeButton(com.lanmenix.iot.common.R.string.cancel) { dialog, which -> onResultCancelClick(dialog, which) }

            val tipResId = getFailureTipResId(result)
            if (tipResId == 0) {
                builder.setTitle(0)
                builder.setMessage(
                    context.getString(
                        R.string.headset_test_personal_noise_fail
                    )
                )
            } else {
                // The generic failure text becomes the title and the specific tip becomes the
                // body.
                builder.setTitle(R.string.headset_test_personal_noise_fail)
                builder.setMessage(context.getString(tipResId))
            }

            failureDialog = builder.create()
            failureDialog!!.show()
        }

        private fun onPersonalNoiseRetryClick(
            device: Device,
            context: Context,
            dialog: DialogInterface,
            which: Int
        ) {
            // The send result is not observed here; if no result comes back, the timeout armed by
            // the testing dialog shows the failure dialog instead.
            HeadsetManager.getInstance().setPersonalNoise(
                device, 1,
                null
            )
            dialog.dismiss()
            showTestingPersonalNoiseDialog(context, device)
        }

        private fun onResultCancelClick(dialog: DialogInterface, which: Int) {
            dialog.dismiss()
        }

        /**
         * Maps the headset's result code to a tip string, for example code 2 gives tip2 and code 5
         * gives tip3; null, code 4 and any unlisted code all give tip1.
         */
        private fun getFailureTipResId(result: PersonalNoiseEnableResult?): Int {
            return if (result == null) {
                R.string.headset_test_personal_noise_fail_tip1
            } else {
                when (result.noiseReductionResult) {
                    1 ->
                        R.string.headset_test_personal_noise_fail_tip4
                    2 ->
                        R.string.headset_test_personal_noise_fail_tip2
                    3 ->
                        R.string.headset_test_personal_noise_fail_tip5
                    4 ->
                        R.string.headset_test_personal_noise_fail_tip1
                    5 ->
                        R.string.headset_test_personal_noise_fail_tip3
                    else -> R.string.headset_test_personal_noise_fail_tip1
                }
            }
        }

        /**
         * Lets the user choose between applying the stored record (mode 2) and running a new test
         * (mode 1).
         */
        fun showExistRecordDialog(context: Context, device: Device) {
            existRecordDialog?.dismiss()

            val builder = CommonDialog.Builder(context)
            builder.setVertical(false)
            builder.setMessage(R.string.headset_use_exist_personal_noise_record)
            builder.setPositiveButton(R.string.headset_apply_personal_noise) { dialog, which -> onApplyRecordClick(device, dialog, which) }
            builder.setNegativeButton(R.string.headset_test_personal_noise) { dialog, which -> onRetestClick(device, context, dialog, which) }

            existRecordDialog = builder.create()
            existRecordDialog!!.show()
        }

        private fun onApplyRecordClick(device: Device, dialog: DialogInterface, which: Int) {
            // Mode 2 opens no testing dialog, so no timeout is armed and no failure dialog can
            // follow from this button.
            HeadsetManager.getInstance().setPersonalNoise(
                device, 2,
                null
            )
            dialog.dismiss()
        }

        private fun onRetestClick(
            device: Device,
            context: Context,
            dialog: DialogInterface,
            which: Int
        ) {
            HeadsetManager.getInstance().setPersonalNoise(
                device, 1,
                null
            )
            dialog.dismiss()
            showTestingPersonalNoiseDialog(context, device)
        }

        /**
         * Unlike the other prompts, this one is explicitly cancelable, so it can be closed without
         * sending any command.
         */
        fun showStartTestDialog(context: Context, device: Device) {
            startTestDialog?.dismiss()

            val builder = CommonDialog.Builder(context)
            builder.setVertical(false)
            builder.setTitle(R.string.headset_test_personal_noise_title)
            builder.setMessage(R.string.headset_test_personal_noise_tip)
            builder.setCancelable(true)
            builder.setPositiveButton(R.string.headset_start_test_personal_noise) { dialog, which -> onStartTestClick(device, context, dialog, which) }
            builder.setNegativeButton(com.lanmenix.iot.common.R.string.cancel) { dialog, which -> onStartCancelClick(dialog, which) }

            startTestDialog = builder.create()
            startTestDialog!!.show()
        }

        /**
         * The dialog is nullable here, unlike in the other click handlers, so dismissing goes
         * through a safe call.
         */
        private fun onStartTestClick(
            device: Device,
            context: Context,
            dialog: DialogInterface?,
            which: Int
        ) {
            HeadsetManager.getInstance().setPersonalNoise(
                device, 1,
                null
            )
            dialog?.dismiss()
            showTestingPersonalNoiseDialog(context, device)
        }

        private fun onStartCancelClick(dialog: DialogInterface, which: Int) {
            dialog.dismiss()
        }

        /**
         * Shows the loading dialog while a test runs, starts its progress animation and arms the
         * timeout.
         */
        private fun showTestingPersonalNoiseDialog(
            context: Context,
            device: Device
        ) {
            testingAlertDialog?.dismiss()
            val listener = DialogInterface.OnClickListener { dialog, which ->
                onTestingCancelClick(device, dialog, which)
            }
            // The rotating-loading style is expected to supply the layout that holds the
            // R.id.progress animation view.
            val builder = NearAlertDialogBuilder(context, R.style.HeadsetLoadingDialogRotating)
            builder.setTitle(R.string.headset_testing_personal_noise)
            builder.setPositiveButton(com.lanmenix.iot.common.R.string.cancel, listener)
            testingAlertDialog = builder.show()
            // This must run after the dialog is shown, because the decor view and the progress
            // view only exist once the window is created.
            addOnWindowAttachListener(testingAlertDialog)
            testingAlertDialog!!.setCanceledOnTouchOutside(true)
            testingAlertDialog!!.show()

            // Falls back to the failure dialog if no result arrives in time
            handler.removeCallbacksAndMessages(null)
            // Clearing first means a restarted test drops the previous timeout, so the failure
            // dialog appears 10000 ms after the latest start unless a result arrives sooner.
            handler.postDelayed({ onTestTimeout(context, device) }, 10000L)
        }

        /**
         * Mode 3 cancels the running test; both callback paths only write a debug log, so the user
         * sees no failure feedback.
         */
        private fun onTestingCancelClick(device: Device, dialog: DialogInterface, which: Int) {
            HeadsetManager.getInstance().setPersonalNoise(
                device, 3,
                object : ICommandCallback {
                    override fun onSuccess() {
                        LogUtil.saveDebug("showTestPersonalNoiseDialog cancel  success !!! ")
                    }

                    override fun onResult(status: Int) {
                        LogUtil.saveDebug("showTestPersonalNoiseDialog cancel onFailure !!! status = $status")
                    }
                }
            )
            // The pending timeout stays posted, but onTestTimeout sees the dialog no longer
            // showing and does nothing.
            dialog.dismiss()
        }

        /**
         * Acts only while the testing dialog is still visible, so a cancel or an earlier result
         * that dismissed it suppresses the failure dialog.
         */
        private fun onTestTimeout(
            context: Context,
            device: Device
        ) {
            if (testingAlertDialog != null && testingAlertDialog!!.isShowing) {
                testingAlertDialog!!.dismiss()
                //如果超时了，还没收到通信结果，则上报失败
                showPersonalNoiseResultDialog(context, device, null)
            }
        }

        /**
         * Plays the progress animation while the dialog window is attached and cancels it on
         * detach; a missing dialog, window or decor view returns early, and a missing progress
         * view makes both callbacks no-ops.
         */
        private fun addOnWindowAttachListener(dialog: AlertDialog?) {
            if (dialog == null) {
                return
            }
            val window = dialog.window ?: return
            val decorView = window.decorView ?: return
            val animationView: EffectiveAnimationView? = decorView.findViewById(R.id.progress)
            val treeObserver = decorView.viewTreeObserver
            treeObserver?.addOnWindowAttachListener(object : ViewTreeObserver.OnWindowAttachListener {
                override fun onWindowAttached() {
                    animationView?.playAnimation()
                }

                override fun onWindowDetached() {
                    animationView?.cancelAnimation()
                }
            })
        }

        /**
         * Entry point for the headset's reply to a test; it is logged in verbose mode with the
         * result serialized as JSON.
         */
        fun onTestPersonalNoiseResult(
            context: Context,
            device: Device,
            result: PersonalNoiseEnableResult?
        ) {
            LogUtil.saveVerbose("onTestPersonalNoiseResult device = " + device.toStringNameMac() + "  , result = " + GsonUtil.toJson(result))
            // Removing the timeout first stops it from later opening a second failure dialog on
            // top of the one shown below.
            handler.removeCallbacksAndMessages(null)
            if (testingAlertDialog != null && testingAlertDialog!!.isShowing) {
                testingAlertDialog!!.dismiss()
            }

            // A missing result is treated as a failure and shows tip1, the same as a timeout.
            if (result == null) {
                showPersonalNoiseResultDialog(context, device, result)
            } else {
                // On success only a toast is shown; on any other result the failure dialog shows
                // the tip mapped from noiseReductionResult.
                if (result.isSuccess()) {
                    ToastUtil.showResourceMessage(context, R.string.headset_already_apply_personal_noise)
                } else {
                    showPersonalNoiseResultDialog(context, device, result)
                }
            }
        }
    }
}
