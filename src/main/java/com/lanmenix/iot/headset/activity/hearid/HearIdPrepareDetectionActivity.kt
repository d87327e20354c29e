/*
 * Shows the preparation screen before a hear id detection starts and only lets it continue while
 * every earbud is worn. It reads the Device from the intent, passes it to
 * HearIdPrepareDetectionViewModel, and builds a tip text whose fit-test word opens
 * CompactnessDetectDialog. The continue button sends the start command through the ViewModel; a
 * result of 0 opens HearIdDetectingActivity with the same device and closes this screen.
 */
package com.lanmenix.iot.headset.activity.hearid

import android.content.Intent
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import androidx.core.content.ContextCompat
import com.lanmenix.iot.common.base.BaseVmVbActivity
import com.lanmenix.iot.common.devices.Device
import com.lanmenix.iot.common.utils.IntentUtils
import com.lanmenix.iot.headset.R
import com.lanmenix.iot.headset.activity.compactness.CompactnessDetectDialog
import com.lanmenix.iot.headset.databinding.ActivityPreviousHearingDetectionBinding
import java.io.Serializable

// 听力检测准备界面

class HearIdPrepareDetectionActivity :
    BaseVmVbActivity<HearIdPrepareDetectionViewModel, ActivityPreviousHearingDetectionBinding>() {

    /**
     * Set from the intent extra in initData before any click handler can use it.
     */
    private lateinit var mDevice : Device

    override fun initViews() {
        commonTitleBarHelper.setTitle(R.string.headset_personalization_hearing)
        binding.btnContinue.setOnClickListener(::onClick)
    }

    override fun initData() {
        super.initData()
        // If the extra is null the activity finishes and initData returns before the ViewModel is
        // touched.
        mDevice = (IntentUtils.getSerializableExtra(intent, "KEY_DEVICE") as Device?) ?: run {
            finish()
            return
        }
        viewModel.initData(mDevice)
        // Runs after mDevice is set because its click span passes mDevice to the dialog.
        createViewModel()
    }

    override fun createObserver() {
        viewModel.isWearEarbudsLiveData.observe(this, { isWear ->
            binding.tvWearStatus.visibility = if (isWear) View.GONE else View.VISIBLE
            // The button follows the wear state, so detection cannot start while any earbud is
            // out.
            binding.btnContinue.isEnabled = isWear
        })
        viewModel.startStatueLiveData.observe(this, {
            // Only 0 moves on; any other code leaves the user on this screen.
            if (it == 0) {
                val intent = Intent(this, HearIdDetectingActivity::class.java)
                intent.putExtra("KEY_DEVICE", mDevice as Serializable)
                startActivity(intent)
                overridePendingTransition(R.anim.start_in, R.anim.start_out)
                finish()
            }
        })
    }

    private fun createViewModel() {
        val targetCompactness =
            getString(com.lanmenix.iot.headset.R.string.headset_compactness)
        val preTips =
            resources.getString(com.lanmenix.iot.headset.R.string.headset_hear_id_start_tips)
        val tips = String.format(preTips, targetCompactness)
        val spannableString = SpannableString(tips)
        // The span covers the first place where the formatted tip contains the fit-test word.
        val start = tips.indexOf(targetCompactness)
        val end = start + targetCompactness.length
        val clickableSpan = object : ClickableSpan() {
            override fun onClick(view: View) {
                CompactnessDetectDialog.createAndShow(this@HearIdPrepareDetectionActivity, mDevice)
            }

            // Overriding without calling super only sets the color, so the link is drawn without
            // the default underline.
            override fun updateDrawState(ds: TextPaint) {
                ds.color = ContextCompat.getColor(this@HearIdPrepareDetectionActivity, R.color.color_blue)
            }
        }
        spannableString.setSpan(clickableSpan, start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        binding.tvPreDetectionTips.text = spannableString
        // Without LinkMovementMethod the TextView does not send taps to the ClickableSpan.
        binding.tvPreDetectionTips.movementMethod = LinkMovementMethod.getInstance()
    }

    fun onClick(view: View) {
        // Every tap sends a new start command; the result arrives through startStatueLiveData.
        viewModel.sendStartDetectionCommand()
    }
}
