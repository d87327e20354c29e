/*
 * Builds a row of dot image views, switches one dot between filled and hollow images, and fetches
 * wear-guide data for a device. getWearGuide runs the request on the io scheduler and delivers its
 * answer to the Consumer on the Android main thread. The dot helpers change only the views passed
 * to them.
 */
package com.lanmenix.link.guide

import android.content.Context
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.core.util.Consumer
import com.lanmenix.R
import com.lanmenix.iot.common.api.guide.WearGuideHelper
import com.lanmenix.iot.common.base.BaseViewModel
import com.lanmenix.iot.common.devices.Device
import com.lanmenix.iot.common.log.LogPath
import com.lanmenix.iot.common.log.LogUtil
import com.lanmenix.iot.common.model.wearguide.WearGuideData
import com.lanmenix.iot.common.utils.GsonUtil
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class WearGuideViewMode : BaseViewModel() {

    /**
     * Adds length dots to rootView in order and returns them in that same order, so index i of the
     * list is the i-th dot added; a length of 0 or less adds nothing and returns an empty list.
     */
    fun initDotList(context: Context, rootView: LinearLayout, length: Int): List<ImageView> {
        val dots: MutableList<ImageView> = ArrayList()
        for (i in 1..length) {
            val iv_status = ImageView(context)
            val lp = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
            // These sizes and margins are raw pixel values, not dp, so the dots' on-screen size
            // changes with screen density.
            lp.width = 17
            lp.height = 17
            lp.marginStart = 8
            lp.marginEnd = 8
            iv_status.layoutParams = lp
            iv_status.setImageResource(R.drawable.guide_dot)
            dots.add(iv_status)
            rootView.addView(iv_status)
        }
        return dots
    }

    /**
     * A null iv is ignored; otherwise true shows comm_dot and false shows comm_circle.
     */
    fun isShowDot(isShow: Boolean, iv: ImageView?) {
        if (isShow) {
            iv?.setImageResource(R.drawable.comm_dot)
        } else {
            iv?.setImageResource(R.drawable.comm_circle)
        }
    }

    /**
     * The Consumer gets null both when the result reports failure and when the stream errors, so
     * callers cannot tell these cases apart from the argument alone.
     */
    fun getWearGuide(device: Device, guideResult: Consumer<WearGuideData?>) {
        val observable = WearGuideHelper.fetchWearGuide(
            device.bluetoothName
        ).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
        // Each result is logged as JSON before it is checked, including failed results.
        observable.subscribe({ result ->
            LogUtil.errorAndSave(
                "getWearGuide---> " + GsonUtil.toJson(result),
                LogPath.logDir
            )
            if (result.isSuccess) {
                guideResult.accept(result.data)
            } else {
                guideResult.accept(null)
            }
        }, {
            LogUtil.errorAndSave(
                "getWearGuide exception ---> " + it?.message,
                LogPath.logDir
            )
            guideResult.accept(null)
        })
    }
}
