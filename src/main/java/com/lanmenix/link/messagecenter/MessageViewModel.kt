package com.lanmenix.link.messagecenter

import androidx.lifecycle.MutableLiveData
import com.lanmenix.iot.common.LibApp
import com.lanmenix.iot.common.base.BaseViewModel
import com.lanmenix.iot.common.network.BaseObserver
import com.lanmenix.iot.common.utils.GsonUtil
import com.lanmenix.link.api.messagecenter.MessageCenterApiHelper
import com.lanmenix.link.bean.ActivityMessages
import com.lanmenix.link.bean.DeviceMessages
import com.lanmenix.link.bean.MessageBean
import com.lanmenix.link.bean.UnReadMessageBean
import com.lanmenix.link.util.LanguageUtil
import com.lanmenix.link.util.RegionUtils

class MessageViewModel: BaseViewModel() {
    val unReadMessageCountLiveData = MutableLiveData<UnReadMessageBean>()
    /**
     * null reports a failed request and an empty list reports no items. The fragment tells a
     * failure view from an empty view or the end of paging by this.
     */
    val messageListLiveData = MutableLiveData<List<MessageBean>?>()

    fun getActivityMessageList(page: Int, pageSize: Int) {
        // Activity messages are requested by local region, while device messages are requested by
        // language.
        MessageCenterApiHelper.getOperateMessages(RegionUtils.getLocalRegion(), page, pageSize)
            .subscribe({
                if (it.isSuccess) {
                    val activityMessages = GsonUtil.fromJson(it.data, ActivityMessages::class.java)
                    // A successful response with no items posts an empty list rather than null, so
                    // it never shows the failure view.
                    if (activityMessages?.items != null) {
                        // postValue delivers on the main thread. If several values are posted
                        // before delivery, only the last one reaches observers.
                        messageListLiveData.postValue(activityMessages.items)
                    } else {
                        messageListLiveData.postValue(emptyList())
                    }
                } else  {
                    // A non-success response and a subscription error both post null.
                    messageListLiveData.postValue(null)
                }
            },{
                messageListLiveData.postValue(null)
            })
    }

    fun getDeviceMessageList(page: Int, pageSize: Int) {
        MessageCenterApiHelper.getUserMessages(LanguageUtil.getLanguage(LibApp.getContext()), page, pageSize).subscribe({
            if (it.isSuccess) {
                val deviceMessages = GsonUtil.fromJson(it.data, DeviceMessages::class.java)
                if (deviceMessages?.items != null) {
                    messageListLiveData.postValue(deviceMessages.items)

                } else {
                    messageListLiveData.postValue(emptyList())
                }
            } else  {
                messageListLiveData.postValue(null)
            }
        },{
            messageListLiveData.postValue(null)
        })
    }

     fun setMessageAllRead() {
         // The result is not observed and no LiveData is updated.
         MessageCenterApiHelper.updateAllUnread(RegionUtils.getLocalRegion()).subscribe()
    }

    fun getUnReadMessageCount() {
        MessageCenterApiHelper.getUnreadCount(RegionUtils.getLocalRegion()).subscribe(object : BaseObserver<UnReadMessageBean>() {
            override fun onSuccess(result: UnReadMessageBean) {
                unReadMessageCountLiveData.postValue(result)
            }

            override fun onFailed(errCode: Int, errMsg: String) {
                // Failures are ignored; the count stays unchanged
            }
        })
    }
}
