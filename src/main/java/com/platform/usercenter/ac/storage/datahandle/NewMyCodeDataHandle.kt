/*
 * Encrypts and decrypts backup strings through MyCoder with the key in mNum, then parses decrypted
 * text with Transforms.transform2DecryptResult. Failures become a null or a failed DecryptResult
 * instead of an exception.
 */
package com.platform.usercenter.ac.storage.datahandle

import com.platform.usercenter.ac.support.security.MyCoder
import com.platform.usercenter.tools.Preconditions
import com.platform.usercenter.tools.algorithm.XORUtils
import com.platform.usercenter.tools.log.UCLogUtil

private const val TAG = "NewMyCodeDataHandle"

/**
 * 使用 MyCoder 加解密
 */
class NewMyCodeDataHandle : IDataHandle {
    private val mNum: String = XORUtils.encrypt("", 8)

    override fun encrypt(src: String): String? {
        Preconditions.checkNotOnMainThread()
        return try {
            // Any Exception is logged and turned into null, which NewExternalDataSource reports as
            // "encrypt data is null".
            MyCoder.encryptPwd(mNum, src)
        } catch (e: Exception) {
            UCLogUtil.e("dispatch_backup", "backup " + e.localizedMessage)
            null
        }
    }

    override fun decrypt(encryptData: String?): DecryptResult {
        Preconditions.checkNotOnMainThread()
        // A null input returns a failed result without calling MyCoder; decryption or parsing
        // errors are caught and put into the message.
        encryptData?.let {
            return try {
                val decrypt: String = MyCoder.decrypt(mNum, encryptData)
                Transforms.transform2DecryptResult(decrypt)
            } catch (throwable: Throwable) {
                DecryptResult(
                    "throwable is " + throwable.message + " " +
                            "NewMyCodeDataHandle num " + mNum + ", data is " + encryptData
                )
            }
        } ?: run {
            return DecryptResult("NewMyCodeDataHandle encrypt data is null")
        }
    }

    override fun algorithm(): String {
        return TAG
    }
}
