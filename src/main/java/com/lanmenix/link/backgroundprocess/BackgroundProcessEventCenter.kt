/*
 * Listens on EventBus for remote messages of type 10010, then reloads the site list and sets the
 * local URL from the region saved in preferences. register subscribes an instance that holds the
 * application context, and no events are handled before that call.
 */
package com.lanmenix.link.backgroundprocess

import android.content.Context
import android.os.Parcelable
import com.lanmenix.iot.common.eventbus.EventBusHelper
import com.lanmenix.iot.common.eventbus.remote.RemoteMessage
import com.lanmenix.iot.common.log.LogPath
import com.lanmenix.iot.common.log.LogUtil
import com.lanmenix.iot.common.utils.SPUtils
import com.lanmenix.link.util.RegionUtils
import com.lanmenix.link.util.Util
import java.io.Serializable
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class BackgroundProcessEventCenter(private val mContext: Context) {

    /**
     * ASYNC mode runs this on an EventBus background thread, which keeps the preference read off
     * the posting thread.
     */
    @Subscribe(sticky = false, priority = 0, threadMode = ThreadMode.ASYNC)
    fun handleRemoteMessage(remoteMessage: RemoteMessage<Serializable, Parcelable>) {
        // 10010: region changed
        if (remoteMessage.type == 10010) {
            handleRegionChange()
        }
    }

    private fun handleRegionChange() {
        // Falls back to an empty string when no region has been stored.
        val region = SPUtils.get(mContext, "local_region", "")
        LogUtil.debug("background process handleRegionChangeEvent --> $region", LogPath.logDir)
        RegionUtils.restoreSiteList()
        Util.setLocalUrl(region)
    }

    companion object {

        @JvmStatic
        fun register(context: Context) {
            EventBusHelper.register(BackgroundProcessEventCenter(context.applicationContext))
        }
    }

}
