/*
 * Bridges the UWS web layer to the account core. Login and re-sign requests start an activity
 * inside this app. The intent carries a JSON of the caller's package name and version, plus a
 * request type. User queries read the current account from the core provider into a JSON response.
 * The provider is fetched lazily by route path on first use, and every public method goes through
 * it.
 */
package com.platform.usercenter.diff.uws

import android.content.Context
import android.content.Intent
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.alibaba.android.arouter.launcher.ARouter
import com.platform.usercenter.ac.storage.table.AccountAndSecondaryToken
import com.platform.usercenter.accountbase.api.provider.IAccountCoreProvider
import com.platform.usercenter.tools.ApkInfoHelper
import com.platform.usercenter.tools.algorithm.XORUtils
import com.platform.usercenter.tools.log.UCLogUtil
import com.platform.usercenter.uws.core.UwsCommonResponse
import com.platform.usercenter.uws.service.interfaces.IUwsAccountService
import org.json.JSONException
import org.json.JSONObject

class AccountUwsService : IUwsAccountService {

    /**
     * Resolved through ARouter on first access and cast to IAccountCoreProvider; the cast throws
     * if navigation returns null or another type.
     */
    private val accountCoreProvider by lazy {
        ARouter.getInstance().build("/account_core/account_base_main").navigation() as IAccountCoreProvider
    }

    /**
     * With an account present the request type is REQTOKEN, otherwise REQRESIGNIN; jump2ReSignPage
     * below makes exactly the same choice.
     */
    override fun jump2LoginPage(context: Context) {
        if (accountCoreProvider.checkHasAccount()) {
            reSign(context, REQTOKEN)
        } else {
            reSign(context, REQRESIGNIN)
        }
    }

    override fun jump2ReSignPage(context: Context) {
        if (accountCoreProvider.checkHasAccount()) {
            reSign(context, REQTOKEN)
        } else {
            reSign(context, REQRESIGNIN)
        }
    }


    /**
     * Builds the login state synchronously but delivers it with postValue, so observers see it
     * only after a main-thread dispatch, not when this method returns.
     */
    override fun getUserEntity(context: Context): LiveData<UwsCommonResponse<JSONObject>> {
        val liveData = MutableLiveData<UwsCommonResponse<JSONObject>>()
        var response: UwsCommonResponse<JSONObject>? = null
        // A null account skips the JSON build and leads to the fallback response posted below.
        val info = accountCoreProvider.account() as AccountAndSecondaryToken?
        if (info != null) {
            try {
                val resultJson = JSONObject()
                // isLogin is only ever written as true here; the no-account case yields a
                // different payload rather than isLogin false.
                resultJson.put("isLogin", true)
                resultJson.put("ssoid", info.accountInfo.ssoid)
                resultJson.put("authToken", info.accountInfo.primaryToken)
                resultJson.put("secondaryToken", info.secondaryTokenInfo.secondaryToken)
                resultJson.put("accountName", info.accountInfo.accountName)
                resultJson.put("country", info.accountInfo.country)
                resultJson.put("deviceId", info.accountInfo.deviceId)
                response = UwsCommonResponse.successCreate(resultJson)

            } catch (e: JSONException) {
                UCLogUtil.e(TAG, e)
                val jsonObject = JSONObject(e.message ?: "json transform")
                response = UwsCommonResponse.successCreate(jsonObject)
            }
        }
        liveData.postValue(response ?: UwsCommonResponse.successCreate(JSONObject("entity is null")))
        return liveData
    }

    /**
     * type tells the target activity which flow to run, either REQTOKEN or REQRESIGNIN.
     */
    private fun reSign(context: Context, type: Int) {
        val intent = Intent(ACCOUNT_ACTION).apply {
            putExtra(ENCRYPTED_TOKEN_KEY, pkgJson(context))
            putExtra(ENCRYPTED_ACCOUNT_KEY, type)
            // Restricting the intent to this app's own package means only an activity inside the
            // calling app can resolve it and receive the extras.
            `package` = context.packageName
        }
        context.startActivity(intent)
    }

    /**
     * Two entries use key names passed through XORUtils.encrypt, the other two use plain keys; the
     * version comes from the installed package info of this app.
     */
    private fun pkgJson(context: Context): String {
        val pkgName = context.packageName
        val version = ApkInfoHelper.getVersionCode(context, pkgName)
        val jsonObject = JSONObject()
        jsonObject.put(XORUtils.encrypt(ACCOUNT_CHANNEL_KEY, 8), pkgName)
        jsonObject.put(XORUtils.encrypt(ACCOUNT_SECRET_KEY, 8), "")
        jsonObject.put(PACKAGE_NAME, pkgName)
        jsonObject.put(APP_VERSION, version)
        return jsonObject.toString()
    }

}

// 重签请求类型
private const val REQTOKEN = 0xAAAA
private const val REQRESIGNIN = 0xBBBB
private const val TAG = "AccountUwsService"

private const val ACCOUNT_CHANNEL_KEY = ""

private const val ACCOUNT_SECRET_KEY = ""

private const val ENCRYPTED_ACCOUNT_KEY = ""
private const val ENCRYPTED_TOKEN_KEY = ""
private const val ACCOUNT_ACTION = "com.usercenter.action.activity.open.interface"
private const val PACKAGE_NAME = "packageName"
private const val APP_VERSION = "appVersion"
