/*
 * Serves biometric-bind data by pairing a local store of BindBiometric rows with remote bind,
 * unbind, check, batch-query and login calls. Local queries and writes go straight to
 * LocalBiometricBindDataSource. Each remote call is wrapped in a BaseNetworkBound built from an
 * anonymous protocol handler and exposed through asLiveData() as a Resource stream. Handlers based
 * on BaseProtocolTokenHandle supply a secondary token from IAccountProvider to their createCall,
 * while BaseProtocolNoTokenHandle handlers call the remote source without one. The batch query
 * reconciles server bind flags against a caller-supplied local list, and the login stores the
 * returned user through the @Local user data source.
 */
package com.platform.usercenter.repository

import androidx.lifecycle.LiveData
import com.platform.usercenter.ac.di.Local
import com.platform.usercenter.basic.core.mvvm.BaseNetworkBound
import com.platform.usercenter.basic.core.mvvm.CoreResponse
import com.platform.usercenter.basic.core.mvvm.Resource
import com.platform.usercenter.basic.core.mvvm.protocol.BaseProtocolNoTokenHandle
import com.platform.usercenter.basic.core.mvvm.protocol.BaseProtocolTokenHandle
import com.platform.usercenter.components.provider.IAccountProvider
import com.platform.usercenter.data.BindBiometric
import com.platform.usercenter.data.UserInfo
import com.platform.usercenter.data.request.BiometricBatchQueryBind
import com.platform.usercenter.data.request.BiometricBind
import com.platform.usercenter.data.request.BiometricCheckBind
import com.platform.usercenter.data.request.BiometricUnBind
import javax.inject.Inject

/**
 * 生物认证功能的本地、远程数据源
 */
class BiometricBindRepository @Inject constructor(
    private val local: LocalBiometricBindDataSource,
    private val remote: RemoteBiometricBindDataSource,
    private val provider: IAccountProvider,
    @Local private val localUserDataSource: IUserDataSource
) : IBiometricBindRepository {
    /**
     * 查询所有分身
     */
    override fun queryAllBiometricBind(): LiveData<List<BindBiometric>> = local.queryAllBiometricBind()

    /**
     * 根据绑定类型、ssoid查询绑定表
     */
    override fun queryBiometricBind(ssoid: String, bindType: String): LiveData<BindBiometric?> = local.queryBiometricBind(ssoid, bindType)

    /**
     * 插入或更新指纹绑定信息
     */
    override fun insertOrUpdateBiometricBind(bean: BindBiometric) {
        // Writes only to the local source, so the server's bind state is not touched here.
        local.insertOrUpdateBiometricBind(bean)
    }

    /**
     * 根据绑定类型查询绑定表列表
     */
    override fun queryBiometricBindByType(bindType: String): LiveData<List<BindBiometric>> = local.queryBiometricBindByType(bindType)

    /**
     * 更新绑定时间(保存到本地)
     */
    override fun updateBindTime(userId: String) {
        // Only the locally saved bind time changes; no remote call is made.
        local.updateBindTime(userId)
    }

    /**
     * 根据分身id删除绑定关系
     */
    override fun deleteBiometricById(ssoid: String, bindType: String) {
        local.deleteBiometricById(ssoid, bindType)
    }

    /**
     * 删除所有分身
     */
    override fun deleteAllBiometric() {
        local.deleteAllBiometric()
    }

    /**
     * 调用远程接口批量获取分身绑定关系
     *
     * 先统一设置绑定关系，然后以服务器返回的绑定关系数组为主数组，与本地的绑定关系数组比较。
     * 服务端存在绑定关系，客户端也存在绑定关系，则绑定关系存在
     * 服务端存在绑定关系，客户端不存在绑定关系，则绑定关系不存在
     * 服务端不存在绑定关系，客户端存在绑定关系，则绑定关系不存在
     * 服务端不存在绑定关系，客户端不存在绑定关系，则绑定关系不存在
     *
     * @param content  分身信息列表
     * @param bindBiometricList 绑定关系表
     * @return 分身绑定关系信息
     */
    override fun batchQueryBindStatus(content: Array<String>, bindBiometricList: List<BindBiometric>): LiveData<Resource<BiometricBatchQueryBind.ResponseList>> {
        return BaseNetworkBound(object : BaseProtocolNoTokenHandle<BiometricBatchQueryBind.ResponseList>() {
            override fun parseResponse(response: CoreResponse<BiometricBatchQueryBind.ResponseList>): CoreResponse<BiometricBatchQueryBind.ResponseList> {
                // When the response carries no data, the elvis branch returns the original
                // response unchanged, so a null payload skips reconciliation.
                return response.data?.run {
                    for (data in bindInfo) {
                        // Every entry, bound or not, has account and countryCode blanked before
                        // the response reaches observers.
                        data.account = ""
                        data.countryCode = ""
                        // Only a server-side true is re-checked; a false from the server stays
                        // false whatever the local list holds, which covers the three not-bound
                        // cases in the table above.
                        if (data.bindStatus) {
                            //服务端存在绑定关系，则继续判断客户端是否存在绑定关系
                            val localEqualServer = bindBiometricList.any { bindBiometric ->
                                bindBiometric.ssoid == data.userId
                            }
                            // Example: the server reports userId "A" as bound but
                            // bindBiometricList holds only ssoid "B", so any() is false and the
                            // entry becomes unbound; with an "A" row present it stays true. An
                            // empty local list turns every entry unbound.
                            data.bindStatus = localEqualServer
                        }
                    }
                    // The entries were changed in place, so returning the same response object
                    // carries the reconciled flags.
                    response
                } ?: response
            }

            override fun createCall(): LiveData<CoreResponse<BiometricBatchQueryBind.ResponseList>> {
                // Takes no token, unlike check, bind and unbind, whose remote calls receive the
                // secondary token.
                return remote.batchQueryBindStatus(content)
            }
        }).asLiveData()
    }

    /**
     * 调用远程接口查询用户分身绑定关系
     */
    override fun checkBindStatus(): LiveData<Resource<BiometricCheckBind.Response>> {
        return BaseNetworkBound(object : BaseProtocolTokenHandle<BiometricCheckBind.Response>() {

            // createCall receives a token string, and this handler sources it from the account
            // provider's secondary token LiveData.
            override fun getSecondaryToken(): LiveData<String> {
                return provider.getSecondaryToken()
            }

            override fun createCall(token: String): LiveData<CoreResponse<BiometricCheckBind.Response>> {
                return remote.checkBindStatus(token)
            }
        }).asLiveData()
    }

    /**
     * 调用远程接口绑定用户分身关系
     * @param encryptLicense 签名算法
     * @param encryptKey 密钥
     * @param iv 向量
     */
    override fun biometricBind(encryptLicense: String, encryptKey: String, iv: String): LiveData<Resource<BiometricBind.Response>> {
        return BaseNetworkBound(object : BaseProtocolTokenHandle<BiometricBind.Response>() {

            override fun getSecondaryToken(): LiveData<String> {
                return provider.getSecondaryToken()
            }

            override fun createCall(token: String): LiveData<CoreResponse<BiometricBind.Response>> {
                // The encrypted license, key and iv are sent to the server together with the
                // secondary token.
                return remote.biometricBind(encryptLicense, encryptKey, iv, token)
            }
        }).asLiveData()
    }

    /**
     * 调用远程接口，分身关系登录
     * @param userName accountId分身登录的用户分身ID
     * @param countryCode userId分身登录的用户分身国家码
     * @param processToken 设备信息，Base64格式
     * @param ticketNo 票据号
     * @param captchaCode 验证码，客户端找不到验证码uitask时输入
     * @param encryptLicense 签名算法
     * @param encryptKey 密钥
     * @param userId 基础账号Id，登录唯一标识，查到userId时必传，不查userId直接登录时不用传
     */
    override fun biometricLogin(userName: String, countryCode: String, processToken: String, ticketNo: String, captchaCode: String, iv: String, encryptLicense: String, encryptKey: String, userId: String): LiveData<Resource<UserInfo>> =
        BaseNetworkBound(object : BaseProtocolNoTokenHandle<UserInfo>() {
            override fun shouldSaveResult(): Boolean = true
            // userName and countryCode are never sent to the server; they are only copied onto the
            // returned UserInfo here, overwriting whatever the response held for those fields,
            // before it is inserted or updated in the local user store.
            override fun saveCallResult(item: UserInfo) {
                item.loginUsername = userName
                item.countryCode = countryCode
                localUserDataSource.insertOrUpdate(item)
            }

            override fun createCall(): LiveData<CoreResponse<UserInfo>> {
                return remote.biometricLogin(processToken, ticketNo, captchaCode, iv, encryptLicense, encryptKey, userId)
            }
        }).asLiveData()

    /**
     * 调用远程接口，分身解绑
     */
    override fun biometricUnBind(): LiveData<Resource<BiometricUnBind.Response>> {
        return BaseNetworkBound(object : BaseProtocolTokenHandle<BiometricUnBind.Response>() {

            override fun getSecondaryToken(): LiveData<String> {
                return provider.getSecondaryToken()
            }

            override fun createCall(token: String): LiveData<CoreResponse<BiometricUnBind.Response>> {
                // This method does not delete any local BindBiometric row; deleteBiometricById is
                // the local counterpart.
                return remote.biometricUnBind(token)
            }
        }).asLiveData()
    }

}
