/*
 * Shows the screen before hearing detection: Continue is enabled only while the earbuds are worn,
 * and the tip text holds a tappable link that opens the compactness dialog. initData reads the
 * device, hands it to the view model and builds the link. createObserver reacts to wear state and
 * to start status, either handing the detection id to the host activity or showing a failure
 * toast.
 */
package com.lanmenix.iot.headset.activity.goldenhearid

import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import com.lanmenix.iot.common.base.BaseVmVbFragment
import com.lanmenix.iot.common.devices.Device
import com.lanmenix.iot.common.utils.ToastUtil
import com.lanmenix.iot.headset.R
import com.lanmenix.iot.headset.activity.compactness.CompactnessDetectDialog
import com.lanmenix.iot.headset.databinding.ActivityGoldenHearingPreviousDetectionBinding
import com.lanmenix.iot.headset.utils.DeviceUtils

class GoldenHearIdPrepareDetectionFragment :
    BaseVmVbFragment<GoldenHearIdPrepareDetectionViewModel, ActivityGoldenHearingPreviousDetectionBinding>() {
    private lateinit var device: Device

    override fun initViews() {
        binding.continueButton.setOnClickListener { onContinueClick(it) }
    }

    override fun initData() {
        super.initData()
        // Throws if arguments are missing, or if KEY_DEVICE holds no Device.
        device = arguments!!["KEY_DEVICE"] as Device
        viewModel.initData(device)
        setupCompactnessSpan()
    }

    override fun createObserver() {
        viewModel.isWearEarbudsLiveData.observe(this) { isWear ->
            binding.wearStatusText.visibility = if (isWear) View.GONE else View.VISIBLE
            binding.continueButton.isEnabled = isWear
        }
        viewModel.startStatueLiveData.observe(this) { status ->
            if (status == 0) {
                val bundle = Bundle()
                bundle.putInt("KEY_EAR_SCAN_ID", viewModel.mDetectionId)
                if (activity is GoldenHearIdDetectionActivity) {
                    (activity as GoldenHearIdDetectionActivity).showFragmentForState(bundle)
                }
            } else if (status > 0) {
                ToastUtil.showInAppResource(com.lanmenix.iot.common.R.string.link_share_accept_device_fail)
            }
        }
    }

    /**
     * Formats the compactness label into the tip template, then spans the label's first
     * occurrence. For example, a 10-character label starting at index 15 covers 15 to 25. The
     * template must contain the label, or indexOf gives -1 and setSpan throws.
     */
    private fun setupCompactnessSpan() {
        val compactness = getString(R.string.headset_compactness)
        val tips = resources.getString(R.string.headset_hear_id_start_tips)
        val tipsStr = String.format(tips, compactness)
        val spStr: SpannableString = SpannableString(tipsStr)
        val start = tipsStr.indexOf(compactness)
        val end = start + compactness.length
        spStr.setSpan(
            object : ClickableSpan() {
                override fun onClick(widget: View) {
                    CompactnessDetectDialog.createAndShow(activity as AppCompatActivity, device)
                }

                // Overrides without calling super, so only the color is set and the default
                // underline is not applied.
                override fun updateDrawState(ds: TextPaint) {
                    ds.setColor(ContextCompat.getColor(context!!, R.color.color_blue))
                }
            },
            start,
            end,
            Spannable.SPAN_INCLUSIVE_EXCLUSIVE,
        )
        binding.preDetectionTips.text = spStr
        // Without LinkMovementMethod the TextView would not send taps to the ClickableSpan.
        binding.preDetectionTips.movementMethod = LinkMovementMethod.getInstance()
    }

    fun onContinueClick(v: View) {
        // Repeated taps caught by the fast-click guard are dropped.
        if (DeviceUtils.isFastClick()) {
            return
        }
        // The scan starts only when the clicked view's id matches btn_continue.
        if (v.id == R.id.btn_continue) {
            viewModel.startEarScan()
        }
    }
}
