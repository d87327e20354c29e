/*
 * Makes an upload that reports completion over the event bus look like one suspend call. The
 * constructor registers the instance, upload() stores its continuation and calls
 * UploadServerDataHelper, and handleMessageInner resumes that continuation when a type 106 message
 * arrives. pendingContinuation is the state the two methods share. Because the handler unregisters
 * on completion, each instance waits for one upload.
 */
package com.lanmenix.iot.account.internal

import android.content.Context
import com.lanmenix.iot.common.eventbus.BaseMessage
import com.lanmenix.iot.common.eventbus.EventBusHelper
import com.lanmenix.iot.common.log.LogPath
import com.lanmenix.iot.common.log.LogUtil
import com.lanmenix.iot.common.sevice.UploadServerDataHelper
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 负责上传数据到服务端的工具, 以同步的方式封装异步的api(使用协程)
 */
internal class UploadServerDataTask(private val context: Context) {

    /**
     * Set by upload(); while it is null, a completion message only unregisters.
     */
    private var pendingContinuation: Continuation<Unit>? = null

    init {
        EventBusHelper.register(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN, priority = 0, sticky = false)
    fun handleMessageInner(message: BaseMessage<*>) {
        // 106: 上传完成的消息
        if (message.type == 106) {
            EventBusHelper.unregister(this)
            LogUtil.debug("UploadServerDataHelper complete ---", LogPath.logDir)
            pendingContinuation?.resume(Unit)
        }
    }

    internal suspend fun upload() {
        suspendCoroutine<Unit> { continuation ->
            pendingContinuation = continuation
            LogUtil.debug("UploadServerDataHelper start ---", LogPath.logDir)
            UploadServerDataHelper.setUploadEnabled(context, false)
        }
    }

}
