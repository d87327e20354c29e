/*
 * Wraps the androidx BiometricPrompt in an abstract LiveData subclass that reports each
 * authentication outcome through its dispatch field as a success or a failure code. Subclasses
 * supply the prompt through getBiometricPrompt. create picks one of three paths. Below Android N
 * it fails at once. A device-credential-only prompt on API 25–29 runs without a cipher. Otherwise
 * launch asks CryptographyManager for a cipher, for encryption when no IV is given or for
 * decryption with the IV, and launchReal binds it to the prompt. A successful prompt stores its
 * cipher in the cipher field, which encryptData and decryptData need; until then both return null.
 */
package com.platform.usercenter.ac.biometric.observer

import android.content.Context
import android.os.Build

import androidx.biometric.BiometricManager
import androidx.biometric.BiometricPrompt
import androidx.core.hardware.fingerprint.FingerprintManagerCompat
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.platform.usercenter.ac.biometric.BiometricChange
import com.platform.usercenter.ac.biometric.BiometricOtherError
import com.platform.usercenter.ac.biometric.BiometricSuccess
import com.platform.usercenter.ac.biometric.CryptoResult
import com.platform.usercenter.ac.biometric.CryptographyManager
import com.platform.usercenter.ac.biometric.data.BiometricEncryptData
import com.platform.usercenter.ac.biometric.data.BiometricVerification
import com.platform.usercenter.ac.biometric.data.BiometricVerificationFailed
import com.platform.usercenter.ac.biometric.data.BiometricVerificationSuccess
import com.platform.usercenter.ac.biometric.data.PromptInfo

import javax.crypto.Cipher

abstract class BiometricObserver(private val context: Context, private val keyName: String) :
    LiveData<BiometricVerification>() {

    /**
     * Custom negative codes posted in BiometricVerificationFailed next to the platform's own error
     * codes; checkBiometricChange also returns -1000, -1006 and -1007 directly.
     */
    private val biometricChange = -1000
    private val biometricOtherError = -1001
    private val biometricIvError = -1002
    private val biometricAndroidN = -1003
    private val biometricAndroidR = -1004
    internal val biometricVerifyFail = -1005
    private val biometricNotSupport = -1006
    private val biometricNotChange = -1007

    /**
     * Built on first use, then shared by the key checks, the cipher setup and the encrypt, decrypt
     * and remove calls.
     */
    private val cryptographyManager by lazy { CryptographyManager() }

    /**
     * Written only in onAuthenticationSucceeded; stays null until the first success.
     */
    var cipher: Cipher? = null
    /**
     * Lazy, so the abstract getBiometricPrompt runs on the first authenticate call and not while
     * the base constructor runs, when subclass state is not yet set.
     */
    private val biometric by lazy {
        getBiometricPrompt(object : BiometricPrompt.AuthenticationCallback() {
            override fun onAuthenticationError(errorCode: Int, errString: CharSequence) {
                // postValue lets the callback run off the main thread; observers see only the
                // latest value if several arrive before delivery.
                dispatch.postValue(BiometricVerificationFailed(errorCode, errString))
            }

            override fun onAuthenticationSucceeded(result: BiometricPrompt.AuthenticationResult) {
                // After a device-credential prompt, which has no crypto object, this overwrites
                // any earlier cipher with null.
                cipher = result.cryptoObject?.cipher
                dispatch.postValue(BiometricVerificationSuccess(result.authenticationType))
            }

            override fun onAuthenticationFailed() {
                // A single rejected attempt; the prompt stays open, so more values may follow for
                // the same create call.
                dispatch.postValue(BiometricVerificationFailed(biometricVerifyFail))
            }
        })
    }

    val dispatch = MutableLiveData<BiometricVerification>()

    internal abstract fun getBiometricPrompt(
        authCallback: BiometricPrompt.AuthenticationCallback
    ): BiometricPrompt

    /**
     * 是否支持生物认证
     * @param type 生物认证类型
     * @return Boolean 是否支持
     */
    fun supportBiometric(type: Int) =
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) false else BiometricManager.from(
            context.applicationContext
        ).canAuthenticate(type) == BiometricManager.BIOMETRIC_SUCCESS

    /**
     * 是否有指纹
     * @return Boolean 是否有
     */
    fun hasEnrolledFingerprints(): Boolean =
        FingerprintManagerCompat.from(context.applicationContext).hasEnrolledFingerprints()

    /**
     * 生物信息是否改变
     * @param keyName key名称
     * @param type 生物认证类型
     * @return Int -1000为改变 -1007为未改变 -1006为不支持
     */
    fun checkBiometricChange(
        keyName: String, type: Int
    ): Int = if (!supportBiometric(BiometricManager.Authenticators.BIOMETRIC_STRONG)) biometricNotSupport else {
        // Support is always checked against BIOMETRIC_STRONG, whatever type is passed. The keyName
        // parameter, not the constructor's, selects the key. For example, no strong sensor gives
        // -1006 before the key is read.
        if (cryptographyManager.biometricChange(keyName, type)) biometricChange else biometricNotChange
    }

    /**
     * 加密数据
     * @param srcData 需要加密的数据
     * @param type 生物认证类型
     * @return BiometricEncryptData? 加密后的数据，未认证时为null
     */
    fun encryptData(srcData: String, type: Int): BiometricEncryptData? =
        cipher?.let { cryptographyManager.encryptData(srcData, it, type) }

    /**
     * 解密数据
     * @param encryptData 解密数据
     * @param type 生物认证类型
     * @return String? 解密后的原始数据
     */
    fun decryptData(encryptData: String, type: Int): String? =
        cipher?.let { cryptographyManager.decryptData(encryptData, it, type) }

    /**
     * 删除key
     */
    fun removeKey(keyName: String = "account_biometric") {
        // Uses the given name, which may differ from the key this observer authenticates with.
        cryptographyManager.removeKey(keyName)
    }

    /**
     * 开启生物信息认证
     * @param promptInfo 生物信息认证参数
     * @param initializationVector 需要解密数据的iv，为null时进行加密
     * @param type 生物认证类型
     * @return MutableLiveData<BiometricVerification> LiveData 包含成功与失败
     */
    fun create(
        promptInfo: PromptInfo,
        initializationVector: ByteArray? = null, type: Int
    ): MutableLiveData<BiometricVerification> {
        // Below API 24 no prompt is shown and -1003 is posted.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            dispatch.postValue(BiometricVerificationFailed(biometricAndroidN, "android sdk < N"))
        } else {
            // A given IV means decryption; no IV means encryption.
            val encrypted = initializationVector != null
            // Strictly between N (24) and R (30). On API 28 with DEVICE_CREDENTIAL only, the
            // system prompt opens without a cipher, so encryptData and decryptData return null
            // afterwards.
            if (promptInfo.allowedAuthenticators == BiometricManager.Authenticators.DEVICE_CREDENTIAL
                && Build.VERSION.SDK_INT < Build.VERSION_CODES.R && Build.VERSION.SDK_INT > Build.VERSION_CODES.N
            ) {
                launchDeviceResult(promptInfo)
            } else {
                // 1：解密，0：加密
                launch(
                    if (encrypted) 1 else 0,
                    promptInfo, initializationVector, type
                ) { promptInfo, cryptoResult ->
                    launchReal(promptInfo, cryptoResult)
                }
            }
        }
        // Returned before any result; outcomes arrive later through postValue.
        return dispatch
    }

    //只调用系统自带弹窗
    private fun launchDeviceResult(promptInfo: PromptInfo) {
        val puPromptInfo = BiometricPrompt.PromptInfo.Builder()
            .setTitle(promptInfo.title)
            .apply {
                promptInfo.subtitle?.let { setSubtitle(it) }
                promptInfo.description?.let { setDescription(it) }
                promptInfo.negativeButtonText?.let { setNegativeButtonText(it) }
            }.setConfirmationRequired(promptInfo.confirmationRequired)
            .setDeviceCredentialAllowed(true)
            .build()
        // Without a CryptoObject, a successful result carries no cipher.
        biometric.authenticate(puPromptInfo)
    }

    //带加密对象的生物认证弹窗
    private fun launchReal(promptInfo: PromptInfo, cryptoResult: CryptoResult?) {
        // Turns the cipher setup result into either a prompt or an immediate failure.
        when (cryptoResult) {
            is BiometricSuccess -> {
                // An allowedAuthenticators value of -1 means BIOMETRIC_STRONG is used.
                val puPromptInfo = BiometricPrompt.PromptInfo.Builder()
                    .setTitle(promptInfo.title)
                    .apply {
                        promptInfo.subtitle?.let { setSubtitle(it) }
                        promptInfo.description?.let { setDescription(it) }
                        promptInfo.negativeButtonText?.let { setNegativeButtonText(it) }
                    }.setConfirmationRequired(promptInfo.confirmationRequired)
                    .setAllowedAuthenticators(if (promptInfo.allowedAuthenticators == -1) BiometricManager.Authenticators.BIOMETRIC_STRONG
                    else promptInfo.allowedAuthenticators)
                    .build()
                // Binding the cipher means it is usable only after this authentication succeeds,
                // and the callback then hands it back.
                biometric.authenticate(puPromptInfo, BiometricPrompt.CryptoObject(cryptoResult.cipher))
            }
            is BiometricChange -> dispatch.postValue(
                BiometricVerificationFailed(
                    biometricChange,
                    cryptoResult.errString
                )
            )
            is BiometricOtherError -> dispatch.postValue(
                BiometricVerificationFailed(
                    biometricOtherError, cryptoResult.errString
                )
            )
            // Reached when launch yields no result, for example in decryption mode with a null IV.
            null -> dispatch.postValue(
                BiometricVerificationFailed(
                    biometricIvError, "initializationVector is null"
                )
            )
        }
    }

    /**
     * encryptModel 0 sets up encryption and any other value sets up decryption. The result goes to
     * launchResult synchronously.
     */
    private fun launch(
        encryptModel: Int, promptInfo: PromptInfo,
        initializationVector: ByteArray? = null, type: Int,
        launchResult: (promptInfo: PromptInfo, cryptoResult: CryptoResult?) -> Unit
    ) {
        val cryptoResult = when (encryptModel) {
            0 -> {
                cryptographyManager.getInitializedCipherForEncryption(keyName, type)
            }
            else -> {
                // Without an IV a decryption cipher cannot be initialised, so null is passed on
                // and launchReal reports -1002.
                if (initializationVector == null) null else cryptographyManager.getInitializedCipherForDecryption(
                    keyName, initializationVector, type
                )
            }
        }
        launchResult(promptInfo, cryptoResult)
    }
}
