/*
 * One place for both the device's bind records and the server's biometric calls; the server calls
 * report their state through Resource.
 */
package com.platform.usercenter.repository

import androidx.lifecycle.LiveData
import com.platform.usercenter.basic.core.mvvm.Resource
import com.platform.usercenter.data.BindBiometric
import com.platform.usercenter.data.UserInfo
import com.platform.usercenter.data.request.BiometricBatchQueryBind
import com.platform.usercenter.data.request.BiometricBind
import com.platform.usercenter.data.request.BiometricCheckBind
import com.platform.usercenter.data.request.BiometricUnBind

/** Biometric sign-in: the local bind records and the server's bind, check, unbind and login. */
interface IBiometricBindRepository {
    fun queryAllBiometricBind(): LiveData<List<BindBiometric>>
    /**
     * The value may be null, so observers must handle a missing record for that id and type.
     */
    fun queryBiometricBind(ssoid: String, bindType: String): LiveData<BindBiometric?>
    /**
     * Returns nothing, so the caller cannot tell when the write finished.
     */
    fun insertOrUpdateBiometricBind(bean: BindBiometric)
    fun queryBiometricBindByType(bindType: String): LiveData<List<BindBiometric>>
    fun updateBindTime(userId: String)
    fun deleteBiometricById(ssoid: String, bindType: String)
    fun deleteAllBiometric()
    /**
     * Takes both the ids sent to the server and the local records, which the implementation can
     * match against the reply.
     */
    fun batchQueryBindStatus(content: Array<String>, bindBiometricList: List<BindBiometric>): LiveData<Resource<BiometricBatchQueryBind.ResponseList>>
    fun checkBindStatus(): LiveData<Resource<BiometricCheckBind.Response>>
    fun biometricBind(encryptLicense: String, encryptKey: String, iv: String): LiveData<Resource<BiometricBind.Response>>
    /**
     * Gives back UserInfo, the same type as the other sign-ins, so a refused login can carry its
     * next step in the user.
     */
    fun biometricLogin(userName: String, countryCode: String, processToken: String, ticketNo: String, captchaCode: String, iv: String, encryptLicense: String, encryptKey: String, userId: String): LiveData<Resource<UserInfo>>
    fun biometricUnBind(): LiveData<Resource<BiometricUnBind.Response>>
}
