/*
 * Encrypts backup strings with AcAesUtils, keyed by the device serial number, which is fetched on
 * the first encrypt and cached. decrypt does no decryption and returns a DecryptResult built from
 * a fixed message.
 */
package com.platform.usercenter.ac.storage.datahandle

import com.platform.usercenter.ac.support.security.AcAesUtils
import com.platform.usercenter.tools.Preconditions
import com.platform.usercenter.tools.device.UCDeviceInfoUtil
import com.platform.usercenter.tools.log.UCLogUtil

/**
 * 自己的算法：com.platform.usercenter.ac.support.security.AcAesUtils
 */
class MyCodeDataHandle : IDataHandle {

    private var mSerialNum: String? = null


    override fun encrypt(src: String): String? {
        Preconditions.checkNotOnMainThread()
        return try {
            // If the lookup returns null, the cache stays empty and the next call fetches it
            // again.
            if (mSerialNum == null) {
                //延迟到加密时获取序列号
                mSerialNum = UCDeviceInfoUtil.getSerialNum()
            }
            AcAesUtils.encrypt(src, mSerialNum)
        } catch (e: Exception) {
            UCLogUtil.e("dispatch_backup", "backup " + (e.localizedMessage));
            null
        }

    }

    override fun decrypt(encryptData: String): DecryptResult {
        Preconditions.checkNotOnMainThread()
        return DecryptResult("MyCodeDataHandle use new key decrypt ")
    }

    override  fun algorithm(): String {
        return "MyCodeDataHandle"
    }
}
