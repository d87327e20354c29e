/*
 * Performs the logout steps in order inside a coroutine: server data is uploaded first, then
 * cookies are cleared and logout listeners are notified on the IO dispatcher.
 */
package com.lanmenix.iot.account.internal

import android.content.Context
import com.lanmenix.iot.account.internal.utils.AccountListenerManager
import com.lanmenix.iot.account.internal.utils.AccountUtils
import com.lanmenix.iot.common.log.LogPath
import com.lanmenix.iot.common.log.LogUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class LogoutTask(private val mContext: Context) {

    suspend fun logout() {
        // If the upload throws, the exception leaves logout before cookies are cleared or any
        // listener is notified.
        UploadServerDataTask(mContext).upload()
        LogUtil.d("UploadServerDataTask finish ----", LogPath.logDir)
        withContext(Dispatchers.IO) {
            AccountUtils.clearCookies()
            AccountListenerManager.notifyLogoutComplete()
        }
    }

}
