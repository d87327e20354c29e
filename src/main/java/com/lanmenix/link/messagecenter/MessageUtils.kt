package com.lanmenix.link.messagecenter

import android.app.Activity
import android.content.Intent
import com.lanmenix.iot.common.utils.DateUtil
import com.lanmenix.link.bean.ActivityMessageInfo
import com.lanmenix.link.bean.ActivityMessages
import com.lanmenix.link.bean.DeviceMessageInfo
import com.lanmenix.link.bean.DeviceMessages
import com.lanmenix.link.bean.MessageBean
import com.lanmenix.link.util.JumpActivityUtil
import com.lanmenix.link.webview.WebViewActivity

class MessageUtils {
    companion object {
        /**
         * 跳转到消息
         *
         * @param messageBean 消息
         * @param activity Activity
         */
        @JvmStatic
        fun jumpToMessage(messageBean: MessageBean, activity: Activity) {
            // Starts as the activity type. Only a DeviceMessageInfo switches it to the device
            // type.
            var type: MessageBean.Type = MessageBean.Type.ACTIVITY_NOTIFY
            if (messageBean is ActivityMessageInfo) {
                val activityMessageInfo = messageBean
                // linkType 1 opens linkUrl in WebViewActivity and 2 hands it to JumpActivityUtil.
                // Both return early, and any other value falls through to the detail screen.
                if (activityMessageInfo.linkType == 1) {
                    val intent = Intent(activity, WebViewActivity::class.java)
                    intent.putExtra(WebViewActivity.LINK_URL_EXTRA, activityMessageInfo.linkUrl)
                    intent.putExtra("INTENT_DATA_KEY", 20)
                    activity.startActivity(intent)
                    return
                } else if (activityMessageInfo.linkType == 2) {
                    JumpActivityUtil.jump(activity, activityMessageInfo.linkUrl)
                    return
                }
            }

            if (messageBean is DeviceMessageInfo) {
                type = MessageBean.Type.DEVICE_NOTIFY
            }

            // The detail screen is given the type and the message id.
            val intent = Intent(activity, MessageDetailActivity::class.java)
            intent.putExtra("messageType", type)
            intent.putExtra("messageId", messageBean.id)
            activity.startActivity(intent)
        }

        /**
         * 查找最新的未读消息
         *
         * @param activityMessages 活动消息列表
         * @param deviceMessages   设备消息列表
         * @return 未读消息
         */
        @JvmStatic
        fun findLatestUnread(activityMessages: ActivityMessages?, deviceMessages: DeviceMessages?): MessageBean? {
            // Takes the first unread item, in list order, from each list. A null list or null
            // items gives no candidate.
            val activityMessageInfo = activityMessages?.items?.firstOrNull { !it.isRead }
            val deviceMessageInfo = deviceMessages?.items?.firstOrNull { !it.isRead }

            return when {
                deviceMessageInfo == null -> activityMessageInfo
                activityMessageInfo == null -> deviceMessageInfo
                // The later timestamp wins and a tie goes to the activity message. If both are
                // missing, the result is null.
                deviceMessageInfo.timeStamp > activityMessageInfo.timeStamp -> deviceMessageInfo
                else -> activityMessageInfo
            }
        }

        fun formatBody(body: String, timeStamp: Long): String {
            val dateStr = DateUtil.format(timeStamp, "yyyy-MM-dd HH:mm")
            // Replaces every "{date}" (case-sensitive) with the time in "yyyy-MM-dd HH:mm" in the
            // default zone. A body without it is returned unchanged.
            return body.replace("{date}", dateStr, false)
        }
    }
}
