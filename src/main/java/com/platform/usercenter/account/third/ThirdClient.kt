/*
 * Handles third-party login and logout by handing each ThirdType to an IThirdParty class
 * registered for it, and picks a mobile-traffic login provider by SIM operator. init stores the
 * context and registers, in the companion MODULE_MAP shared by all instances, every listed class
 * that can be loaded. getThirdParty then builds an instance through its Context constructor and
 * caches it per client. login and logout make this client an observer of the activity lifecycle,
 * so onStateChanged can release and drop cached instances once no tracked owner remains. Failures
 * come back as LiveData that posts Resource.error with code -3000 when it becomes active.
 */
package com.platform.usercenter.account.third

import android.content.Context
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import com.platform.usercenter.ac.components.HtClient
import com.platform.usercenter.account.third.api.ICtTrafficProvider
import com.platform.usercenter.account.third.api.ICuTrafficProvider
import com.platform.usercenter.account.third.api.IThirdPartyLoginProvider
import com.platform.usercenter.account.third.api.ITrafficProvider
import com.platform.usercenter.account.third.data.ThirdPartyBean
import com.platform.usercenter.account.third.utils.SimUtils
import com.platform.usercenter.basic.core.mvvm.Resource
import com.platform.usercenter.tools.log.UCLogUtil
import java.util.EnumMap
import java.util.HashSet

class ThirdClient : LifecycleEventObserver, IThirdPartyLoginProvider, ITrafficProvider {

    /**
     * Set only by init; while null, getThirdParty can only return cached instances, and
     * trafficLogin fails on the !! and takes the catch branch.
     */
    private var mContext: Context? = null
    private val cacheMap = EnumMap<ThirdType, IThirdParty>(ThirdType::class.java)

    override fun supportType(): List<ThirdType> {
        val list = mutableListOf<ThirdType>()
        // Only registered types whose isApkAvailable check passes; EnumMap keeps enum declaration
        // order, and filter keeps that order.
        val map = MODULE_MAP.filter { it.key.isApkAvailable(mContext) }
        for (mutableEntry in map.entries) {
            list.add(mutableEntry.key)
        }
        return list
    }

    override fun login(activity: FragmentActivity?, type: ThirdType): LiveData<Resource<ThirdPartyBean>> {
        // Returns before adding an observer, so a null activity is never tracked in
        // activityBackStack.
        if (activity == null) {
            return DefaultLiveData(-3000, "activity is null")
        }
        // Lifecycle sends the events already passed to a newly added observer, so the activity is
        // tracked before any instance is cached; adding the same observer again to one lifecycle
        // has no effect.
        activity.lifecycle.addObserver(this)
        val thirdParty = getThirdParty(type)
        return if (thirdParty == null) {
            DefaultLiveData(-3000, "-3000 + login fail")
        } else {
            thirdParty.login(activity)
        }
    }

    override fun logout(activity: FragmentActivity, type: ThirdType): LiveData<Resource<ThirdPartyBean>> {
        activity.lifecycle.addObserver(this)
        val thirdParty = getThirdParty(type)
        return if (thirdParty == null) {
            DefaultLiveData(-3000, "-3000 + login fail")
        } else {
            thirdParty.logout(activity)
        }
    }

    fun getThirdParty(type: ThirdType): IThirdParty? {
        // Lazy creation: the first call for a type creates the instance, and later calls reuse it
        // until onStateChanged clears the cache.
        var thirdParty = cacheMap[type]
        if (thirdParty == null && mContext != null) {
            val aClass = MODULE_MAP[type]
            // Each registered class must declare a constructor taking a single Context.
            val newInstance = aClass?.getDeclaredConstructor(Context::class.java)
            // aClass is null for an unregistered type, so the result is null and the caller
            // reports -3000.
            thirdParty = if (aClass == null || newInstance == null) null else newInstance.newInstance(mContext!!)
            // A failed creation is not cached, so the next call tries again.
            if (thirdParty != null) {
                cacheMap[type] = thirdParty
            }
        }
        return thirdParty
    }

    override fun init(context: Context?) {
        mContext = context

        // Fully qualified names per type; only the classes that Class.forName can load are
        // registered.
        val map = mapOf(
            ThirdType.WEI_XIN to "com.platform.usercenter.account.weixin.WxThirdParty",
            ThirdType.LN to "com.platform.usercenter.account.ln.LineThirdParty",
            ThirdType.FB to "com.platform.usercenter.account.lianshu.FBThirdParty",
            ThirdType.KOU_KOU to "com.platform.usercenter.account.koukou.KouKouThirdParty",
            ThirdType.GG to "com.platform.usercenter.account.gg.GGThirdParty"
        )

        for (mutableEntry in map) {
            val key = mutableEntry.key
            val value = mutableEntry.value
            try {
                // A class missing from the classpath throws here; the catch logs it and the loop
                // goes on to the next entry.
                val className = Class.forName(value) as Class<out IThirdParty>
                if (className == null) {
                    continue
                }
                UCLogUtil.d("register:className:" + className.simpleName)
                // Calling init again overwrites the same MODULE_MAP entries with the same classes.
                register(key, className)
            } catch (e: Exception) {
                UCLogUtil.e(e)
            }
        }

    }

    override fun trafficLogin(): LiveData<Resource<String>> {
        try {
            // SimUtils returns CT, CM, CU or UN; UN and anything else fall to the else branch.
            when (SimUtils.getOperatorType(mContext!!)) {
                ITrafficProvider.CU -> {
                    val provider = HtClient.get().componentService.getProvider(ICuTrafficProvider::class.java)
                    return provider!!.preGetToken()

                }
                ITrafficProvider.CT -> {
                    val provider = HtClient.get().componentService.getProvider(ICtTrafficProvider::class.java)
                    return provider!!.requestPreLogin(ITrafficProvider.CT)
                }
                // Both CT and CM go to requestPreLogin, with the operator constant passed through.
                ITrafficProvider.CM -> {
                    val provider = HtClient.get().componentService.getProvider(ICtTrafficProvider::class.java)
                    return provider!!.requestPreLogin(ITrafficProvider.CM)
                }
                else -> return object : LiveData<Resource<String>>() {
                    override fun onActive() {
                        super.onActive()
                        value = Resource.error(-3000, "operator not supported", null)
                    }
                }
            }
        } catch (e: Exception) {
            // Catches a null context, a null provider on !! and any exception thrown by the
            // providers.
            return object : LiveData<Resource<String>>() {
                override fun onActive() {
                    super.onActive()
                    value = Resource.error(-3000, "traffic login fail", null)
                }
            }
        }
    }

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        // Example: owners A and B are tracked; destroying A leaves B, so the cache stays;
        // destroying B empties the set and each cached instance is released.
        if (event == Lifecycle.Event.ON_DESTROY) {
            activityBackStack.remove(source.hashCode())
            if (activityBackStack.isEmpty()) {
                // cacheMap only gets entries for types present in MODULE_MAP, so walking these
                // keys clears everything that was created.
                val keys = MODULE_MAP.keys
                for (key in keys) {
                    val remove = cacheMap.remove(key)
                    if (remove == null) {
                        continue
                    }
                    remove.release()
                }
            }
        } else {
            // A set, so repeated ON_START and ON_RESUME events from one owner keep a single entry.
            activityBackStack.add(source.hashCode())
        }
    }

    /**
     * Posts the stored code and message as an error each time it goes from no active observers to
     * one.
     */
    open class DefaultLiveData : LiveData<Resource<ThirdPartyBean>> {
        var code: Int = 0
        var message: String? = null

        constructor(code: Int, message: String) {
            this.code = code
            this.message = message
        }

        override fun onActive() {
            super.onActive()
            value = Resource.error(code, message, null)
        }
    }

    /**
     * Contract for each per-type login module; release defaults to a no-op and runs when the last
     * tracked owner is destroyed.
     */
    interface IThirdParty {

        fun login(activity: FragmentActivity): LiveData<Resource<ThirdPartyBean>>

        fun logout(activity: FragmentActivity): LiveData<Resource<ThirdPartyBean>>

        fun release() {

        }
    }

    /**
     * Hash codes of the lifecycle owners that have sent a non-destroy event and have not yet been
     * destroyed.
     */
    private val activityBackStack = HashSet<Int>()

    companion object {

        private val MODULE_MAP = EnumMap<ThirdType, Class<out IThirdParty>>(ThirdType::class.java)

        @JvmStatic
        fun register(type: ThirdType, provider: Class<out IThirdParty>) {
            MODULE_MAP[type] = provider
        }
    }


}
