/*
 * Supplies the account UI with open-SDK behaviour. It builds basic params from the account
 * client's config, opens the container activity with app info and a request type, and returns a
 * find-phone stub that only reports an error. init must run before needPackInfo, which reads the
 * stored context.
 */
package com.platform.usercenter.provider

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.MutableLiveData
import com.heytap.usercenter.accountsdk.AccountAgentClient
import com.heytap.usercenter.accountsdk.AppInfo
import com.platform.usercenter.ac.diff.api.IDiffProvider
import com.platform.usercenter.ac.diff.api.IFindPhone
import com.platform.usercenter.ac.ui.api.IHeytapProvider
import com.platform.usercenter.basic.core.mvvm.Resource
import com.platform.usercenter.data.BasicParams
import com.platform.usercenter.diff.open.OperateDispatcher
import com.platform.usercenter.ui.open.UserCenterContainerActivity

class OpenProvider : IDiffProvider, IHeytapProvider {

    private var mContext: Context? = null

    override fun needPackInfo(): Array<String> {
        return arrayOf(mContext!!.packageName)
    }

    override fun getBasicParams(): BasicParams {
        val config = AccountAgentClient.get().config
        val currentArea = config.currentArea
        // The region counts as overseas whenever the current area is anything but CN, a null area
        // included.
        val basicParams = BasicParams(!"CN".equals(currentArea), currentArea)
        basicParams.isWestEurope = false
        basicParams.isOrange = false
        basicParams.isRed = false
        basicParams.setBrandOrange("")
        basicParams.setBrandRedUppercase("")
        basicParams.setBrand(config.brand)
        basicParams.setShowOpLogin(config.showOpLogin)
        return basicParams
    }

    override fun startActivity(activity: Activity, bundle: Bundle?) {
        val intent = Intent(activity, UserCenterContainerActivity::class.java)
        intent.putExtra("extra_action_appinfo_key", AppInfo.toJson(OperateDispatcher.getAppInfo(activity, "")))
        // Request type 48059 is kept only when the bundle carries exactly that value; any other
        // value, or a missing bundle, gets 43690.
        if (bundle != null && bundle.getInt("extra_request_type_key") == 48059) {
            intent.putExtra("extra_request_type_key", 48059)
        } else {
            intent.putExtra("extra_request_type_key", 43690)
        }
        // The bundle is copied last, so its own extras, including a request type, overwrite the
        // values set above.
        if (bundle != null) {
            intent.putExtras(bundle)
        }
        activity.startActivity(intent)
    }

    override fun isShowRegisterPrivacyInfo(): Boolean {
        return true
    }

    override fun getFindPhone(lifecycle: Lifecycle?): IFindPhone {
        // Both calls return LiveData that already holds a fixed error result or message, so
        // observers get it at once and no request is made.
        return object : IFindPhone {
            override fun bind(): MutableLiveData<Resource<Int>> {
                return MutableLiveData<Resource<Int>>().apply {
                    value = Resource.error(-100001, "open sdk, is not fp", 2)
                }
            }

            override fun noticeClose(ticket: String): MutableLiveData<String> {
                return MutableLiveData<String>().apply {
                    value = "open sdk, is not fp"
                }
            }

        }
    }

    override fun init(context: Context) {
        mContext = context
    }
}
