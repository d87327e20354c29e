/*
 * Presents each earbud's accumulated use time in hours and minutes, with an icon that opens a
 * lazily created explanatory tip. The tip is built on first tap and reused afterwards. bindData
 * only rewrites the two text fields, so it can be called repeatedly.
 */
package com.lanmenix.iot.headset.widget

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import com.heytap.nearx.uikit.widget.NearToolTips
import com.lanmenix.iot.common.utils.TimeUtil
import com.lanmenix.iot.headset.R
import com.lanmenix.iot.headset.databinding.ItemUseTimeBinding
import com.lanmenix.iot.headset.model.DeviceItemInfo

/**
 * UseTimeItemView
 */
class UseTimeItemView(context: Context) : BaseItemView<DeviceItemInfo>(context) {

    private lateinit var viewBinding: ItemUseTimeBinding

    /**
     * Created on first access and held for the life of the view, so its text comes from resources
     * only once.
     */
    private val tip: NearToolTips by lazy {
        NearToolTips(context).apply {
            setDismissOnTouchOutside(true)
            setContent(resources.getString(R.string.headset_use_time_tip))
        }
    }

    override fun initViews() {
        layoutParams = ViewGroup.LayoutParams(MATCH_PARENT, WRAP_CONTENT)
        setPadding(0, 0, 0, 0)
        viewBinding = ItemUseTimeBinding.inflate(LayoutInflater.from(context), this, true)
        viewBinding.ivUseTime.setOnClickListener {
            // Skips showing while the tip is already up; touching outside it dismisses it.
            if (!tip.isShowing) {
                tip.show(it, 128)
            }
        }
    }

    override fun bindData(info: DeviceItemInfo) {
        // Each total is split into hours and remaining minutes, e.g. 59 gives 0 and 59 and 61
        // gives 1 and 1; a negative total yields negative parts.
        viewBinding.tvUseTimeL.text = TimeUtil.formatHoursMinutes(context, info.leftEarUseTime / 60, info.leftEarUseTime % 60)
        viewBinding.tvUseTimeR.text = TimeUtil.formatHoursMinutes(context, info.rightEarUseTime / 60, info.rightEarUseTime % 60)
    }

}
