/*
 * Implements IVerifyProvider by forwarding real-name verification calls to an injected repository
 * and launching VerifyMainActivity for authorisation. Each repository LiveData is mapped into a
 * Resource whose success or error data is the JSON string of the repository data. init must run
 * before any query: it fills mVerifyRepository, width and height through the injection component.
 * Until then, each repository call throws on the !! check, and width and height are 0.
 */
package com.platform.usercenter.verify.provider

import android.app.Activity
import android.content.Context
import android.content.Intent

import androidx.lifecycle.LiveData
import androidx.lifecycle.Transformations

import com.platform.usercenter.basic.core.mvvm.Resource
import com.platform.usercenter.tools.log.UCLogUtil
import com.platform.usercenter.verify.api.IVerifyProvider
import com.platform.usercenter.verify.di.VerifyInject
import com.platform.usercenter.verify.repository.IVerifyRepository
import com.platform.usercenter.verify.ui.VerifyMainActivity
import com.platform.usercenter.tools.json.JsonUtil

import javax.inject.Inject
import javax.inject.Named

class VerifyProvider : IVerifyProvider {

    /**
     * Stays null until init injects it.
     */
    @JvmField
    @Inject
    var mVerifyRepository: IVerifyRepository? = null

    /**
     * Injected values that are passed to the repository as strings. For example, a width of 1080
     * is sent as "1080".
     */
    @JvmField
    @Inject
    @Named("width")
    var width: Int = 0

    @JvmField
    @Inject
    @Named("height")
    var height: Int = 0

    /**
     * Success with non-null data becomes success(JSON). Error keeps its code and message, and
     * turns its data into JSON or null. Any other case becomes loading(""), including success with
     * null data. If JSON conversion throws, the result is error(-1, mTips, "").
     */
    override fun queryVerifyStatus(userToken: String?): LiveData<Resource<out Any>> {
        return Transformations.map(mVerifyRepository!!.checkRealNameVerifyStatus(userToken)) { result ->
            try {
                when {
                    Resource.isSuccessed(result.status) && result.data != null -> Resource.success(JsonUtil.toJson(result.data as Any))
                    Resource.isError(result.status) -> Resource.error(result.code, result.message, if (result.data == null) null else JsonUtil.toJson(result.data as Any))
                    else -> Resource.loading("")
                }
            } catch (error: Exception) {
                Resource.error(-1, mTips, "")
            }
        }
    }


    override fun verifyWithNameCard(captchaTicket: String?, userToken: String?, idNumber: String?, realName: String?): LiveData<Resource<out Any>> {
        // The repository takes userToken before captchaTicket, the reverse of this method's
        // parameter order. The result is mapped exactly as in queryVerifyStatus.
        return Transformations.map(mVerifyRepository!!.verifyWithNameCard(userToken, captchaTicket, idNumber, realName, width.toString(), height.toString())) { result ->
            try {
                when {
                    Resource.isSuccessed(result.status) && result.data != null -> Resource.success(JsonUtil.toJson(result.data as Any))
                    Resource.isError(result.status) -> Resource.error(result.code, result.message, if (result.data == null) null else JsonUtil.toJson(result.data as Any))
                    else -> Resource.loading("")
                }
            } catch (error: Exception) {
                Resource.error(-1, mTips, "")
            }
        }
    }


    override fun deleteRealNameInfo(userToken: String?, realName: String?, idNumber: String?, captchaTicket: String?): LiveData<Resource<out Any>> {
        // Arguments pass through in the same order, with width and height appended. The result is
        // mapped as in queryVerifyStatus.
        return Transformations.map(mVerifyRepository!!.deleteRealNameInfo(userToken, realName, idNumber, captchaTicket, width.toString(), height.toString())) { result ->
            try {
                when {
                    Resource.isSuccessed(result.status) && result.data != null -> Resource.success(JsonUtil.toJson(result.data as Any))
                    Resource.isError(result.status) -> Resource.error(result.code, result.message, if (result.data == null) null else JsonUtil.toJson(result.data as Any))
                    else -> Resource.loading("")
                }
            } catch (error: Exception) {
                Resource.error(-1, mTips, "")
            }
        }
    }

    /**
     * Every argument travels as a String extra under its AUTH_* key, for VerifyMainActivity to
     * read.
     */
    override fun reqAuth(context: Context, token: String?, authDesc: String?, authSubmit: String?, authOperate: String?, status: String?, name: String?, idCard: String?) {
        val intent = Intent(context, VerifyMainActivity::class.java)
        intent.putExtra("AUTH_TOKEN", token)
        intent.putExtra("AUTH_DESC", authDesc)
        intent.putExtra("AUTH_SUBMIT", authSubmit)
        intent.putExtra("AUTH_OPERATE", authOperate)
        intent.putExtra("AUTH_STATUS", status)
        intent.putExtra("AUTH_NAME", name)
        intent.putExtra("AUTH_IDCARD", idCard)
        // Starting an activity from a non-Activity context, such as the application, requires
        // FLAG_ACTIVITY_NEW_TASK.
        if (context !is Activity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }

        context.startActivity(intent)
    }

    override fun init(context: Context) {
        // Fills the @Inject fields of this instance.
        VerifyInject.get()
                .applicationComponent.provideVerifyBasicOpenComponentFactory()
                .create().inject(this)
        UCLogUtil.i(TAG, "init")
    }

    companion object {

        const val TAG = "VerifyProvider"
        /**
         * Message used for every error built when converting repository data to JSON fails.
         */
        const val mTips = "parse data is error"
    }

}
