/*
 * Encrypts the userName and accountName fields of an AccountInfo before storage and decrypts them
 * after reading, using that record's own userTime as the key given to AcAesUtils.
 * SecondaryTokenInfo passes through both directions unchanged. The transform methods change the
 * object they are given and return that same object, so any other reference to it sees the new
 * values. encrypt and decrypt are the shared per-field helpers behind them.
 */
package com.platform.usercenter.ac.storage.datahandle.algorithm

import com.platform.usercenter.ac.storage.table.AccountInfo
import com.platform.usercenter.ac.storage.table.SecondaryTokenInfo
import com.platform.usercenter.ac.support.security.AcAesUtils
import com.platform.usercenter.basic.annotation.Keep
import com.platform.usercenter.tools.datastructure.StringUtil

/**
 * 加解密算法
 */
@Keep
object RoomAlgorithm {

        /**
         * 加密入库
         */
        fun transEncryptData(srcInfo: AccountInfo): AccountInfo {
                // userTime is only read here, never changed, so transDecryptData can use the same
                // key later. The names can be decrypted only while userTime keeps the value it had
                // when they were stored.
                srcInfo.let {
                        it.userName = encrypt(it.userTime, it.userName)
                        it.accountName = encrypt(it.userTime, it.accountName)
                }
                return srcInfo
        }

        /**
         * 解密返回
         */
        fun transDecryptData(encryptInfo: AccountInfo): AccountInfo {
                // The object is changed in place, so an instance that held encrypted names holds
                // plaintext after this call.
                encryptInfo.let { info ->
                        info.userName = decrypt(info.userTime, info.userName)
                        info.accountName = decrypt(info.userTime, info.accountName)
                }
                return encryptInfo
        }

        /**
         * Null or empty content skips AcAesUtils and becomes "", so a missing field is stored as "".
         */
        fun encrypt(k: String, content: String?): String {
                if (StringUtil.isEmpty(content)) {
                        return ""
                }
                return AcAesUtils.encrypt(content, k)
        }

        /**
         * Null or empty content skips AcAesUtils and returns "", so a missing field reads back as "".
         */
        fun decrypt(k: String, content: String?): String {
                if (StringUtil.isEmpty(content)) {
                        return ""
                }
                return AcAesUtils.decrypt(content, k)
        }

        /**
         * 解密返回
         */
        fun transDecryptSecondaryData(srcInfo: SecondaryTokenInfo): SecondaryTokenInfo {
                // 不加密TOKEN，原样返回
                return srcInfo
        }

        /**
         * 加密入库
         */
        fun transEncryptSecondaryData(srcInfo: SecondaryTokenInfo): SecondaryTokenInfo {
                // 不加密TOKEN，原样返回
                return srcInfo
        }

}
