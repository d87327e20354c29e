/*
 * Turns the auth client's callback-based status and de-authorization requests into suspend calls
 * for the auth manager data layer. Each method suspends in a cancellable coroutine and passes the
 * continuation to a callback object. The coroutine stays suspended until that callback resumes it.
 */
package com.tuya.smart.social.auth.manager.data.source

import android.content.Context
import com.tuya.smart.social.auth.manager.api.IClient
import com.tuya.smart.social.auth.manager.api.SocialAuthManagerClient
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * 登录状态来源于后端请求
 */
class NetworkDataSource(private val context: Context) : AuthManagerDataSource {

    /**
     * Obtained once per data source from the client's getInstance, using the given context.
     */
    private val clientInstance: IClient = SocialAuthManagerClient.getInstance(context = context)

    /**
     * 判断社交平台是否已经授权
     */
    override suspend fun getSocialPlatformAuthStatus(clientType: String): Int {
        // The Int returned is whatever value the status callback resumes the continuation with.
        return suspendCancellableCoroutine { continuation ->
            clientInstance.getPlatformsAuthStatus(
                clientType,
                object : AuthStatusResultCallback(cont = continuation) {}
            )
        }
    }

    /**
     * 调用后台接口，解除授权
     */
    override suspend fun deAuthorizePlatform(clientType: String): Boolean {
        // Cancelling the caller cancels only the wait here, since no cancellation handler
        // withdraws the request already passed to the client.
        return suspendCancellableCoroutine { continuation ->
            clientInstance.deAuthorizePlatform(
                clientType,
                object : DeAuthorizeResultCallback(cont = continuation) {}
            )
        }
    }

    companion object {
        private const val TAG = "NetworkDataSource"
    }

}
