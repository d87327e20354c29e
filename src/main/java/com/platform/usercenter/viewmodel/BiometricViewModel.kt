/*
 * Wraps biometric binding for the UI. Server calls to query, bind, unbind and log in go through
 * IBiometricBindRepository, and local records are stored as BindBiometric rows holding an ssoid
 * and a bind type. Most server calls pass through ProtocolHelper.runIfNotRunning under a string
 * key, while biometricLogin and the local-record methods call the repository directly.
 * createEncryptInfo stands apart and uses no repository.
 */
package com.platform.usercenter.viewmodel

import android.util.Base64
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import com.platform.usercenter.ac.support.security.RSAUtil
import com.platform.usercenter.basic.core.mvvm.ProtocolHelper
import com.platform.usercenter.basic.core.mvvm.Resource
import com.platform.usercenter.data.BindBiometric
import com.platform.usercenter.data.UserInfo
import com.platform.usercenter.data.request.BiometricBatchQueryBind
import com.platform.usercenter.data.request.BiometricBind
import com.platform.usercenter.data.request.BiometricCheckBind
import com.platform.usercenter.data.request.BiometricUnBind
import com.platform.usercenter.repository.IBiometricBindRepository
import com.platform.usercenter.tools.log.UCLogUtil
import com.platform.usercenter.tools.security.AESUtilTest
import java.security.SecureRandom
import javax.inject.Inject

/**
 * 生物识别相关
 */
class BiometricViewModel @Inject constructor(
    private val repository: IBiometricBindRepository,
    private val helper: ProtocolHelper
) : ViewModel() {

    /**
     * 查询生物信息绑定状态，如果已绑定则返回绑定的数据
     *
     * @param ssoid 用户ID
     */
    fun queryBiometricBind(
        ssoid: String,
        bindType: String = "BIND_BIOMETRIC"
    ): LiveData<BindBiometric> {
        // Returns the local bind record directly, without a Resource wrapper or runIfNotRunning.
        // bindType defaults to BIND_BIOMETRIC, the same type that deleteBiometricById hard-codes.
        return repository.queryBiometricBind(ssoid, bindType)
    }

    fun batchQueryBindStatus(
        content: Array<String>,
        bindBiometricList: List<BindBiometric>
    ): LiveData<Resource<BiometricBatchQueryBind.ResponseList>> {
        return helper.runIfNotRunning(
            "batchQueryBindStatus",
            repository.batchQueryBindStatus(content, bindBiometricList)
        )
    }

    /**
     * 检测是否已绑定
     */
    fun checkBindStatus(): LiveData<Resource<BiometricCheckBind.Response>> {
        return helper.runIfNotRunning("checkBindStatus", repository.checkBindStatus())
    }

    /**
     * 绑定生物识别信息
     *
     * @param encryptLicense 加密后的绑定信息
     * @param encryptKey     绑定设置加密后的 AES秘钥
     * @param iv             绑定设置时的 iv向量
     */
    fun biometricBind(
        encryptLicense: String,
        encryptKey: String,
        iv: ByteArray
    ): LiveData<Resource<BiometricBind.Response>> {
        // Base64.DEFAULT adds line breaks, including a trailing newline, so a 16-byte iv becomes
        // 24 characters plus a newline. The server receives that string, not the raw bytes.
        val ivBase64 = Base64.encodeToString(iv, Base64.DEFAULT)
        // The key is encryptLicense concatenated with encryptKey, so binds with different values
        // get different keys, while a repeat with the same values shares one key.
        return helper.runIfNotRunning(
            encryptLicense + encryptKey,
            repository.biometricBind(encryptLicense, encryptKey, ivBase64)
        )
    }

    /**
     * 生物识别登录
     *
     * @param userName          用户账号
     * @param countryCode       国家码
     * @param loginProcessToken 登录流程标记
     * @param ticketNo          票据
     * @param captchaCode       验证码
     * @param iv                绑定信息加密时使用的 iv 向量
     * @param encryptLicense    加密后的绑定信息
     * @param encryptKey        加密后的 AES秘钥
     * @param userId            用户ID
     * @return
     */
    fun biometricLogin(
        userName: String,
        countryCode: String,
        loginProcessToken: String,
        ticketNo: String,
        captchaCode: String,
        iv: ByteArray,
        encryptLicense: String,
        encryptKey: String,
        userId: String
    ): LiveData<Resource<UserInfo>> {
        // Encodes the iv the same way as biometricBind, so both requests carry identical iv text
        // for the same bytes.
        val ivBase64 = Base64.encodeToString(iv, Base64.DEFAULT)
        // Unlike the other server calls here, login is not wrapped in runIfNotRunning, so each
        // call goes straight to the repository.
        return repository.biometricLogin(
            userName,
            countryCode,
            loginProcessToken,
            ticketNo,
            captchaCode,
            ivBase64,
            encryptLicense,
            encryptKey,
            userId
        )
    }

    /**
     * 解除绑定
     */
    fun biometricUnBind(): LiveData<Resource<BiometricUnBind.Response>> {
        return helper.runIfNotRunning("biometricUnBind", repository.biometricUnBind())
    }

    /**
     * 更新本地生物识别绑定信息-插入绑定信息
     *
     * @param ssoid                用户ID
     * @param initializationVector 加密数据的 iv 向量
     * @param encryptData          二次加密数据
     */
    fun insertOrUpdateBiometricBind(
        ssoid: String,
        initializationVector: ByteArray,
        encryptData: String,
        bindType: String
    ) {
        // The row is stamped with System.currentTimeMillis at the time of insertion.
        repository.insertOrUpdateBiometricBind(
            BindBiometric(
                ssoid,
                initializationVector,
                encryptData,
                bindType,
                System.currentTimeMillis()
            )
        )
    }

    /**
     * 根据类型查询本地生物信息绑定列表
     *
     * @param bindType 绑定类型
     */
    fun queryBiometricBindByType(
        bindType: String = "BIND_BIOMETRIC"
    ): LiveData<List<BindBiometric>> {
        return repository.queryBiometricBindByType(bindType)
    }

    /**
     * 更新本地生物识别绑定信息-绑定时间
     *
     * @param userId 用户ID
     */
    fun updateBindTime(userId: String) {
        repository.updateBindTime(userId)
    }

    /**
     * 解绑时删除数据
     */
    fun deleteAllBiometric() {
        repository.deleteAllBiometric()
    }

    /**
     * 根据类型及 id 删除指定绑定信息
     */
    fun deleteBiometricById(userId: String) {
        repository.deleteBiometricById(userId, "BIND_BIOMETRIC")
    }

    /**
     * 生成 passKey，得到二次加密信息、rsa加密信息
     * @param iv 数据 iv 向量
     * @param encryptStr 待加密字符串
     * @return 1：二次加密信息、2：rsa加密信息
     */
    fun createEncryptInfo(iv: ByteArray, encryptStr: String): Array<String>? {
        // The passKey starts as 16 bytes from SecureRandom, so every call produces a new key.
        val randomKey = ByteArray(16)
        SecureRandom().nextBytes(randomKey)

        val passKey = AESUtilTest.base64EncodeSafe(randomKey)

        try {
            val encryptStringDataKey = AESUtilTest.aesEncryptWithPassKey(
                encryptStr, passKey, iv
            )
            // Only the passKey goes through RSA; the data itself is AES-encrypted with that key
            // and the given iv.
            val rsaEncrypt = RSAUtil.encryptBiometricByPublicKey(passKey)
            // If either step returns null, or any exception is thrown below, the whole result is
            // null, so callers get both strings or none. Index 0 holds the AES result and index 1
            // the RSA result.
            return if (encryptStringDataKey == null || rsaEncrypt == null) {
                null
            } else {
                arrayOf(encryptStringDataKey, rsaEncrypt)
            }
        } catch (e: Exception) {
            UCLogUtil.e("BiometricViewModel", "secondEncrypt is $e")
            return null
        }
    }
}
