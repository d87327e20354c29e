/*
 * Turns a list of login-method configurations into the ordered layout of a login screen: one
 * primary entry, an optional secondary entry and the remaining entries, each published through
 * LiveData. The list comes either from the repository or from a bundled JSON default chosen by
 * isExp, and processConfig filters it into mConfigMap. One of the splitConfig variants must run
 * before the getters and switch methods have a primary to work with. Every split and switch
 * rebuilds mCurrentOrderConfigs and ends in setAndNotify, the only writer of the primary,
 * secondary and other fields and their LiveData. It also maps config names to display data and
 * fragment class names, and keeps the last used login name in shared preferences.
 */
package com.platform.usercenter.viewmodel

import android.text.TextUtils
import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.alibaba.android.arouter.launcher.ARouter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.platform.usercenter.BaseApp
import com.platform.usercenter.account.R
import com.platform.usercenter.account.third.ThirdType
import com.platform.usercenter.account.third.api.IThirdPartyLoginProvider
import com.platform.usercenter.basic.core.mvvm.ProtocolHelper
import com.platform.usercenter.basic.core.mvvm.Resource
import com.platform.usercenter.common.business.GlobalReqPackageManager
import com.platform.usercenter.core.manager.AccountSpHelper
import com.platform.usercenter.data.ComponentConfigData.ConfigMap
import com.platform.usercenter.data.ComponentConfigData.Response
import com.platform.usercenter.repository.IComponentConfigRepository
import com.platform.usercenter.third.stragety.AuthorizeConstants
import com.platform.usercenter.tools.device.UCDeviceInfoUtil
import com.platform.usercenter.tools.log.UCLogUtil
import com.platform.usercenter.ui.login.ComponentConfigVo
import com.platform.usercenter.utils.AccountConfigManagerUtil
import com.platform.usercenter.utils.EUConfigurations
import com.platform.usercenter.utils.ThirdPartyUtils
import javax.inject.Inject
import javax.inject.Named

/***********************************************************
 ** 描述: 策略配置ViewModel
 ***********************************************************/
class ComponentConfigViewModel @Inject constructor(
    private val repository: IComponentConfigRepository,
    private val helper: ProtocolHelper,
    @Named private val isExp: Boolean
) : ViewModel() {

    companion object {
        const val TAG = "ComponentConfigViewModel"
        /**
         * Fallback configuration parsed by getLocalConfig when isExp is false. Each element has a
         * type, a name and an ordered config list, and the order of elements becomes the order of
         * entries in mConfigMap after filtering.
         */
        const val CONFIG_CN =
            "[{\"type\":\"PRIORITY_CONFIG\",\"name\":\"HALF_SCREEN\",\"config\":[\"ENABLE\"]},{\"type\":\"PRIORITY_CONFIG\",\"name\":\"SOCIAL\",\"config\":[\"DISABLE\"]},{\"type\":\"MOBILE_EMAIL\",\"name\":\"MOBILE\",\"config\":[\"VERIFY_CODE\",\"PD\"]},{\"type\":\"MOBILE_EMAIL\",\"name\":\"EMAIL\",\"config\":[\"VERIFY_CODE\",\"PD\"]},{\"type\":\"THIRD_PARTY\",\"name\":\"WX\",\"config\":[\"MOBILE\"]},{\"type\":\"THIRD_PARTY\",\"name\":\"PENGUIN\",\"config\":[\"MOBILE\"]}]"
        /**
         * Fallback configuration parsed by getLocalConfig when isExp is true.
         */
        const val CONFIG_EXP =
            "[{\"type\":\"PRIORITY_CONFIG\",\"name\":\"HALF_SCREEN\",\"config\":[\"DISABLE\"]},{\"type\":\"PRIORITY_CONFIG\",\"name\":\"SOCIAL\",\"config\":[\"DISABLE\"]},{\"type\":\"THIRD_PARTY\",\"name\":\"GG\",\"config\":[\"EMAIL\"]},{\"type\":\"THIRD_PARTY\",\"name\":\"FB\",\"config\":[\"MOBILE\"]},{\"type\":\"MOBILE_EMAIL\",\"name\":\"MOBILE\",\"config\":[\"PD\"]},{\"type\":\"MOBILE_EMAIL\",\"name\":\"EMAIL\",\"config\":[\"VERIFY_CODE\",\"PD\"]},{\"type\":\"THIRD_PARTY\",\"name\":\"LN\",\"config\":[\"EMAIL\"]}]"
    }

    /**
     * Set only by processConfig, from the first entry for which isPriorityConfigHalf() holds. It
     * stays false if no entry matches or if processConfig never runs.
     */
    var halfEnabled: Boolean = false
        private set

    /**
     * Set only in processConfig, and false until then.
     */
    var socialEnabled: Boolean = false
        private set

    /**
     * Working list that every split, switch and lookup reads. It starts empty, and the methods
     * that call first() on it throw NoSuchElementException until it holds at least one entry.
     */
    private var mConfigMap: List<ConfigMap> = emptyList()

    fun getConfigMaps(): List<ConfigMap> {
        return mConfigMap
    }

    /**
     * Replaces the working list as given, without the third-party and priority filtering that
     * processConfig applies.
     */
    fun initComponentConfig(configMap: List<ConfigMap>) {
        mConfigMap = configMap
    }

    private val mOtherConfigLiveData = MutableLiveData<List<ConfigMap>>()
    /**
     * Changes only when setAndNotify receives a non-null otherConfig, so same-group switches keep
     * the previous value.
     */
    private var mOtherConfig: List<ConfigMap>? = null

    fun getOtherConfig() = mOtherConfig

    val otherConfigLiveData: MutableLiveData<List<ConfigMap>>
        get() = mOtherConfigLiveData

    private val mPrimaryConfigLiveData = MutableLiveData<ConfigMap>()
    /**
     * Null until the first split, and after that always the entry last passed to setAndNotify.
     */
    private var mPrimaryConfig: ConfigMap? = null

    fun getPrimaryConfig() = mPrimaryConfig

    val primaryConfigLiveData: MutableLiveData<ConfigMap>
        get() = mPrimaryConfigLiveData

    private val mSecondaryConfigLiveData = MutableLiveData<ConfigMap>()
    /**
     * Kept from an earlier call when a split yields no secondary, so it can belong to a previous
     * layout.
     */
    private var mSecondaryConfig: ConfigMap? = null

    fun getSecondaryConfig() = mSecondaryConfig

    val secondaryConfigLiveData: MutableLiveData<ConfigMap>
        get() = mSecondaryConfigLiveData

    /**
     * 缓存本次的排序
     */
    private val mCurrentOrderConfigs = mutableListOf<ConfigMap>()

    // region 获取组件配置和组件显示策略

    /**
     * ui组件
     */
    val componentVoMap by lazy {
        // Keys match ConfigMap.name values and the method strings inside config lists.
        // getLastLoginName and getThirdPartyPrimaryBind search this map by the third constructor
        // argument, which for third parties is an AuthorizeConstants value.
        mutableMapOf<String, ComponentConfigVo>().apply {

            /** 第三方 **/
            put(
                "PENGUIN",
                ComponentConfigVo(
                    R.drawable.ac_component_qq,
                    R.string.ac_ui_qq_login,
                    AuthorizeConstants.AUTHORIZE_PENGUIN,
                    R.string.third_qq_name
                )
            )
            put(
                "WX",
                ComponentConfigVo(
                    R.drawable.ac_component_wx,
                    R.string.ac_ui_wx_login,
                    AuthorizeConstants.AUTHORIZE_WX,
                    R.string.third_wechat_name
                )
            )
            put(
                "GG",
                ComponentConfigVo(
                    R.drawable.ac_component_gg,
                    R.string.ac_ui_gg_login,
                    AuthorizeConstants.AUTHORIZE_GG,
                    R.string.ac_ui_google,
                )
            )
            put(
                "FB",
                ComponentConfigVo(
                    R.drawable.ac_component_fb,
                    R.string.ac_ui_fb_login,
                    AuthorizeConstants.AUTHORIZE_FB,
                    R.string.ac_ui_facebook
                )
            )
            put(
                "LN",
                ComponentConfigVo(
                    R.drawable.ac_component_line,
                    R.string.ac_ui_ln_login,
                    AuthorizeConstants.AUTHORIZE_LN,
                    R.string.ac_ui_line
                )
            )

            /** 注册登录 **/
            put(
                "PD",
                ComponentConfigVo(
                    0,
                    R.string.ac_account_boot_pwd_login,
                    "PD",
                    0
                )
            )
            put(
                "VERIFY_CODE",
                ComponentConfigVo(
                    0,
                    R.string.ac_ui_verify_login,
                    "VERIFY_CODE",
                    0
                )
            )

            /** mobile、email **/
            put(
                "VOICE",
                ComponentConfigVo(
                    0,
                    R.string.ac_ui_voice_login,
                    "VOICE",
                    0
                )
            )
            put(
                "SOCIAL",
                ComponentConfigVo(0, R.string.ac_ui_whats_app_login, "SOCIAL", 0)
            )
            put(
                "MOBILE_OTHERS",
                ComponentConfigVo(
                    0,
                    R.string.ac_ui_other_more_login,
                    "MOBILE_OTHERS",
                    0
                )
            )
            put(
                "MOBILE",
                ComponentConfigVo(
                    R.drawable.ac_component_mobile,
                    R.string.ac_ui_mobile_login,
                    "MOBILE",
                    R.string.ac_ui_mobile
                )
            )
            put(
                "EMAIL",
                ComponentConfigVo(
                    R.drawable.ac_component_email,
                    R.string.ac_ui_email_login,
                    "EMAIL",
                    R.string.ac_ui_email
                )
            )

        }
    }

    /**
     * Maps a primary key to a fragment class name that getPrimaryFragment loads by reflection.
     * Because the classes are named by string, renaming or moving them breaks that lookup at
     * runtime.
     */
    private val primaryFragment by lazy {
        mutableMapOf<String, String>().apply {
            put(
                "THIRD_PARTY",
                "com.platform.usercenter.ui.login.primary.AccountLoginThirdPartyFragment"
            )
            put(
                "PD",
                "com.platform.usercenter.ui.login.primary.AccountLoginPasswordFragment"
            )
            put(
                "VERIFY_CODE",
                "com.platform.usercenter.ui.login.primary.AccountLoginMainFragment"
            )
            put(
                "SOCIAL",
                "com.platform.usercenter.ui.login.primary.AccountLoginWhatsFragment"
            )
        }
    }

    /**
     * Stays empty if the provider lookup below throws, and then isThirdPartyCanShow returns false
     * for every third party.
     */
    private var mSupportList = listOf<ThirdType>()

    init {
        try {
            // Only an Exception is swallowed here, so the view model is still created when no
            // third-party provider can be resolved.
            mSupportList = ARouter.getInstance().navigation(IThirdPartyLoginProvider::class.java).supportType()
        } catch (e: Exception) {
            // ignore
        }
    }

    /**
     * Uses a remote fetch only when the flag for the current mode is on. fetchComponentConfig
     * defaults to "false" for isExp false, and fetchComponentConfigExp defaults to "true" for
     * isExp true. For example, a non-exp build with no stored value gets the local branch.
     */
    fun queryComponentConfig(): LiveData<Resource<Response>> {
        val fetch = AccountConfigManagerUtil.getValue("fetchComponentConfig", "false").toBoolean()
        val fetchExp = AccountConfigManagerUtil.getValue("fetchComponentConfigExp", "true").toBoolean()
        UCLogUtil.i("fetch=$fetch,fetchExp=$fetchExp")
        return if ((fetch && !isExp) || (fetchExp && isExp)) {
            // Hands the repository's LiveData to helper under the key "queryComponentConfig" and
            // returns whatever helper gives back.
            helper.runIfNotRunning("queryComponentConfig", repository.queryComponentConfig())
        } else {
            // The value is set before the LiveData is returned, so an observer receives the
            // success result with the bundled default as soon as it subscribes.
            MutableLiveData<Resource<Response>>().apply {
                val data = Response(
                    GlobalReqPackageManager.getInstance().getPackageName(),
                    UCDeviceInfoUtil.getRegionMark(),
                    getLocalConfig()
                )
                value = Resource.success(data)
            }
        }
    }

    /**
     * If result.configMap is null, processConfig returns early and leaves mConfigMap and both
     * flags unchanged.
     */
    fun loadByServer(result: Response) {
        processConfig(result.configMap)
    }

    fun loadByLocal() {
        processConfig(getLocalConfig())
    }

    /**
     * 默认封底配置
     */
    private fun getLocalConfig(): List<ConfigMap> {
        // On a parse failure the error is logged and an empty list is returned. splitConfig() then
        // logs and returns, while other callers of mConfigMap.first() would throw.
        return try {
            Gson().fromJson<List<ConfigMap>>(
                if (isExp) CONFIG_EXP else CONFIG_CN,
                object : TypeToken<List<ConfigMap>>() {}.type
            )
        } catch (e: Exception) {
            UCLogUtil.e(TAG, e)
            emptyList()
        }
    }

    /**
     * Steps: a null list changes nothing. The flags are read first. Entries matching
     * isPrimaryPriorityConfig() are then dropped. Finally only third-party entries that pass
     * isThirdPartyCanShow, plus mobile/email entries, are kept, in their original order. Example:
     * with [WX, MOBILE, EMAIL], if WX fails its install check the result is [MOBILE, EMAIL], and
     * MOBILE becomes the primary in splitConfig().
     */
    private fun processConfig(configMaps: List<ConfigMap>?) {
        configMaps ?: return
        configMaps.firstOrNull { it.isPriorityConfigHalf() }?.let { halfEnabled = it.isEnabled() }
        configMaps.firstOrNull { it.isPriorityConfigHalf() }?.let { socialEnabled = it.isEnabled() }
        val others = configMaps.filter { !it.isPrimaryPriorityConfig() }
        // 过滤掉未安装三方
        mConfigMap = others.filter {
            (it.isPrimaryThirdParty() && isThirdPartyCanShow(it)) || (it.isPrimaryMobileOrEmail())
        }
    }

    /**
     * Penguin and WX are allowed only when isExp is false, and GG, FB and LN only when isExp is
     * true outside the EU. Each one also needs its ThirdPartyUtils check and its ThirdType in
     * mSupportList. A Penguin or WX entry with isExp true skips its inner if, leaves the chain and
     * reaches return false.
     */
    private fun isThirdPartyCanShow(config: ConfigMap): Boolean {
        if (config.isThirdPartyPenguin()) {
            if (!isExp) {
                return ThirdPartyUtils.isPenguinCanShow(BaseApp.mContext) && mSupportList.contains(
                    ThirdType.KOU_KOU
                )
            }
        } else if (config.isThirdPartyWx()) {
            if (!isExp) {
                return ThirdPartyUtils.isWxCanShow(BaseApp.mContext) && mSupportList.contains(ThirdType.WEI_XIN)
            }
        } else if ((config.isThirdPartyGg() && isExp && !EUConfigurations.isEU() && ThirdPartyUtils.isGgCanShow() && mSupportList.contains(
                ThirdType.GG
            )) ||
            (config.isThirdPartyFb() && isExp && !EUConfigurations.isEU() && ThirdPartyUtils.isFbCanShow() && mSupportList.contains(
                ThirdType.FB
            )) ||
            (config.isThirdPartyLn() && isExp && !EUConfigurations.isEU() && ThirdPartyUtils.isLnCanShow() && mSupportList.contains(
                ThirdType.LN
            ))
        ) {
            return true
        }
        return false
    }

    // endregion

    // region 策略排序优先级

    /**
     * 排列组合策略，一主一副
     */
    fun splitConfig() {
        // Returns without publishing anything when the list is empty, so the LiveData keep their
        // earlier values.
        if (mConfigMap.isNullOrEmpty()) {
            UCLogUtil.e(TAG, "mConfigMap is null")
            return
        }
        // The first entry becomes the primary unchanged.
        val createConfig = mConfigMap.first()
        splitConfig(createConfig)
    }

    /**
     * 注册一主为Pd
     */
    fun splitConfigWithPd() {
        // 注册一主为Pd；感知一主为第一组
        val createConfig = mConfigMap.firstOrNull { it.isSupportPd() }?.let { createConfig ->
            val temp = createConfig.config.filter { it != "PD" }.toMutableList()
            // Moves "PD" to the front of the first entry that isSupportPd() accepts. For example,
            // [VERIFY_CODE, PD] becomes [PD, VERIFY_CODE], and the new ConfigMap is built with
            // that list.
            temp.add(0, "PD")
            ConfigMap(createConfig.type, createConfig.name, temp)
        } ?: mConfigMap.first()
        splitConfig(createConfig)
    }

    /**
     * 注册一主为Verify
     */
    fun splitConfigWithRegister() {
        // apply sets isRegister on the entry held in mConfigMap itself, before it is copied, so
        // the flag stays on that list entry for later calls.
        val createConfig =
            mConfigMap.firstOrNull { it.isSupportVerifyCodeRegister() }?.apply { isRegister = true }?.let { createConfig ->
                val temp =
                    createConfig.config.filter { it != "VERIFY_CODE" }.toMutableList()
                // Moves "VERIFY_CODE" to the front. For example, [PD, VERIFY_CODE] becomes
                // [VERIFY_CODE, PD].
                temp.add(0, "VERIFY_CODE")
                ConfigMap(createConfig.type, createConfig.name, temp)
            } ?: mConfigMap.first()
        splitConfig(createConfig)
    }

    /**
     * Builds the order as primary, then the secondary if it is distinct and non-null, then the
     * rest. Example: [WX, MOBILE, EMAIL] with WX as primary, where WX is a third party, gives
     * secondary MOBILE (taken out of the temp list), order WX/MOBILE/EMAIL and others [EMAIL].
     * With MOBILE as primary, the secondary is MOBILE itself and the order is MOBILE/WX/EMAIL.
     */
    private fun splitConfig(primaryConfig: ConfigMap) {
        val tempConfigMap = mConfigMap.toMutableList()
        tempConfigMap.remove(primaryConfig)
        val secondaryConfig = getSecondaryConfig(primaryConfig, tempConfigMap)
        mCurrentOrderConfigs.clear()
        mCurrentOrderConfigs.add(primaryConfig)
        if (primaryConfig != secondaryConfig && secondaryConfig != null) mCurrentOrderConfigs.add(secondaryConfig)
        mCurrentOrderConfigs.addAll(tempConfigMap)
        setAndNotify(primaryConfig, secondaryConfig, tempConfigMap)
    }

    /**
     * The third-party branch removes and returns the first remaining entry, which mutates the
     * caller's list so that the others exclude the secondary. The mobile/email branch returns the
     * primary itself, so its own config list supplies the secondary methods. Any other primary
     * gets null.
     */
    private fun getSecondaryConfig(
        primaryConfig: ConfigMap,
        tempConfigMap: MutableList<ConfigMap>
    ): ConfigMap? {
        return when {
            primaryConfig.isPrimaryThirdParty() -> tempConfigMap.removeFirstOrNull() // 移除次要
            primaryConfig.isPrimaryMobileOrEmail() -> primaryConfig // 主要和次要
            else -> null // 注册
        }
    }

    /**
     * Returns an empty string before any split has run.
     */
    fun getPrimaryType(): String {
        return mPrimaryConfig?.type ?: ""
    }

    /**
     * A third-party primary yields its name, and any other primary yields its first method. For
     * example, MOBILE with [VERIFY_CODE, PD] yields "VERIFY_CODE", and an empty config list yields
     * "".
     */
    fun getPrimaryName(): String {
        return mPrimaryConfig?.run {
            if (isPrimaryThirdParty()) name else config.firstOrNull()
        } ?: ""
    }

    /**
     * 主要的操作类型
     */
    fun getPrimaryRegister(): String {
        // True only when the current primary carries isRegister. That comes from the
        // switch2Register same-group path or from a flagged entry.
        return if (mPrimaryConfig?.isRegister == true) {
            "register"
        } else {
            "login"
        }
    }

    /**
     * 当前界面排序
     */
    fun getCurrentOrders(): String {
        // Joins entry names, for example "WX/MOBILE/EMAIL". After a same-group switch the list is
        // the primary followed by mOtherConfig.
        return mCurrentOrderConfigs.joinToString(separator = "/") { it.name }
    }

    /**
     * 当前页面配置
     */
    fun getCurrentPageOrders(): String {
        // Appends the secondary key when there is one. For example, a primary MOBILE with
        // [VERIFY_CODE, PD] gives "VERIFY_CODE/PD", and a primary with only [PD] gives "PD".
        return getPrimaryName()
            .let { primaryName -> getSecondaryMobileOrEmailKey()?.let { "$primaryName/$it" } ?: primaryName }
    }

    // endregion

    // region 操作策略顺序

    /**
     * 点击切换
     */
    fun switchConfig(config: ConfigMap, toConfig: String) {
        // Compares by equality with the current primary. A tap on the primary reorders methods
        // inside it, and a tap on any other entry promotes that entry.
        when (config) {
            mPrimaryConfig -> switchWithTheSameConfig(config, toConfig)
            else -> switchToOtherConfig(config)
        }
    }

    /**
     * 同一组切换
     */
    private fun switchWithTheSameConfig(config: ConfigMap, toConfig: String, isRegister: Boolean = false) {
        // first{} throws if config is not in mConfigMap. toConfig goes to the front even if the
        // list lacks it. For example, [VERIFY_CODE, PD] with "PD" gives [PD, VERIFY_CODE].
        mConfigMap.first { it == config }.let { switchConfig ->
            val temp = switchConfig.config.filter { it != toConfig }.toMutableList()
            temp.add(0, toConfig)
            val first = ConfigMap(config.type, config.name, temp).apply {
                this.isRegister = isRegister
            }
            mCurrentOrderConfigs.clear()
            mCurrentOrderConfigs.add(first)
            mOtherConfig?.let { mCurrentOrderConfigs.addAll(it) }
            // The rebuilt entry is both primary and secondary. otherConfig is omitted, so
            // mOtherConfig and its LiveData keep their previous values.
            setAndNotify(first, first)
        }
    }

    /**
     * 切换到非当前主要策略
     */
    private fun switchToOtherConfig(config: ConfigMap) {
        // filter removes every entry equal to config, and the remaining order is kept for the
        // secondary choice and the others.
        val tempConfigMap = mConfigMap.filter { it != config }.toMutableList()
        val secondaryConfig = getSecondaryConfig(config, tempConfigMap)
        mCurrentOrderConfigs.clear()
        mCurrentOrderConfigs.add(config)
        if (config != secondaryConfig && secondaryConfig != null) mCurrentOrderConfigs.add(secondaryConfig)
        mCurrentOrderConfigs.addAll(tempConfigMap)
        setAndNotify(config, secondaryConfig, tempConfigMap)
    }

    /**
     * The fields are written before the LiveData values, so an observer that reads the getters
     * during dispatch sees the new state. The LiveData setter must run on the main thread. A null
     * secondaryConfig or otherConfig leaves that field and its LiveData untouched, while the
     * primary is always emitted.
     */
    private fun setAndNotify(
        primaryConfig: ConfigMap,
        secondaryConfig: ConfigMap?,
        otherConfig: List<ConfigMap>? = null
    ) {
        mPrimaryConfig = primaryConfig
        secondaryConfig?.let {
            mSecondaryConfig = it
        }
        otherConfig?.let {
            mOtherConfig = it
        }
        mPrimaryConfigLiveData.value = primaryConfig
        secondaryConfig?.let {
            mSecondaryConfigLiveData.value = it
        }
        otherConfig?.let {
            mOtherConfigLiveData.value = it
        }
    }

    /**
     * 切换到注册
     */
    fun switch2Register() {
        // Does nothing before the first split.
        mPrimaryConfig?.let { current ->
            /**
             * 当前仅有密码方式时，切换到下一组
             */
            if (current.isConfigPd() && current.config.size == 1) {
                // The primary's only method is PD, so the next entry is promoted and the current
                // one moves to the end. Example: [MOBILE[PD], EMAIL[VERIFY_CODE, PD], WX] gives
                // primary and secondary EMAIL and others [WX, MOBILE]. removeFirst throws if no
                // other entry exists.
                val temp = mConfigMap.filter { it != current }.toMutableList()
                val first = temp.removeFirst()
                val secondary = getSecondaryConfig(first, temp)
                temp.add(current)
                mCurrentOrderConfigs.clear()
                mCurrentOrderConfigs.add(first)
                if (first != secondary && secondary != null) {
                    mCurrentOrderConfigs.add(secondary)
                }
                mCurrentOrderConfigs.addAll(temp)
                setAndNotify(first, secondary, temp)
            }
            /**
             * 同组切换到第一个非密码方式并标记注册
             */
            else {
                // Promotes the first non-PD method and marks it as registration. first{} throws if
                // every method is "PD".
                mConfigMap.first { it == current }.let { switchConfig ->
                    switchWithTheSameConfig(switchConfig, switchConfig.config.first { it != "PD" }, true)
                }
            }
        }
    }

    fun switchDowngradeByWhatsApp() {
        switchDowngrade("SOCIAL")
    }

    fun switchDowngradeByVoice() {
        switchDowngrade("VOICE")
    }

    /**
     * 降级切换
     * 社交降级
     * 电话降级
     */
    private fun switchDowngrade(downgradeConfig: String) {
        // Does nothing before the first split.
        mPrimaryConfig?.let { current ->
            /**
             * 单独策略
             */
            if (current.config.size == 1 && current.config[0].equals(downgradeConfig, true)) {
                // first() throws when mConfigMap holds no other entry.
                switchToOtherConfig(mConfigMap.filter { it != current }.first())
            }
            /**
             * 混合策略
             */
            else {
                // Promotes the first method other than the downgraded one, which stays in the
                // list. For example, [SOCIAL, VERIFY_CODE] becomes [VERIFY_CODE, SOCIAL]. This
                // filter is case-sensitive, unlike the check above.
                mConfigMap.first { it == current }.let { switchConfig ->
                    switchWithTheSameConfig(current, switchConfig.config.filter { it != downgradeConfig }.first())
                }
            }
        }
    }

    // endregion

    // region 副主要策略

    fun getSecondaryMobileOrEmailKey(): String? {
        // A third-party primary yields the secondary's name, for example "MOBILE". A mobile/email
        // primary with more than two methods yields the "MOBILE_OTHERS" key of componentVoMap.
        // Otherwise it yields the second method, for example "PD" from [VERIFY_CODE, PD], or null
        // when there is only one.
        return when {
            mPrimaryConfig?.isPrimaryThirdParty() == true -> mSecondaryConfig?.name // 页面副登录key
            mPrimaryConfig?.isPrimaryMobileOrEmail() == true -> {
                when {
                    (mSecondaryConfig?.config?.size ?: 0) > 2 -> "MOBILE_OTHERS"
                    else -> mSecondaryConfig?.config?.drop(1)?.firstOrNull() // 混合任选第二个
                }
            }
            else -> null
        }
    }

    fun getPrimaryFragment(primaryKey: String?): Fragment {
        // A null key defaults to "VERIFY_CODE". Any key missing from primaryFragment makes !!
        // throw, and the class needs a public no-argument constructor.
        return Class.forName(primaryFragment[primaryKey ?: "VERIFY_CODE"]!!).newInstance() as Fragment
    }

    // endregion

    // region 获取和清除最后一次登录方式

    /**
     * 通过sp记录最后一次登录方式
     * @param loginType 登录类型
     * @param halfLogin 是否走的半屏手机号登录方式
     */
    fun saveLastLoginConfigName(loginType: String, halfLogin: Boolean) {
        // Nothing is written when getLastLoginName returns null, so the previously stored name
        // remains.
        getLastLoginName(loginType, halfLogin)?.let {
            AccountSpHelper.setString(BaseApp.mContext, "key_last_login_config_name", it)
        }
    }

    /**
     * 清除最后一次登录方式
     */
    fun clearLastLoginConfigName() {
        // Stores an empty string instead of removing the key, so getLastLoginConfigName returns ""
        // afterwards.
        AccountSpHelper.setString(BaseApp.mContext, "key_last_login_config_name", "")
    }

    /**
     * 获取最后一次登录方式
     */
    fun getLastLoginConfigName(): String {
        // Uses the same gating pattern as queryComponentConfig: off by default when isExp is
        // false, on by default when isExp is true.
        val showLastLoginConfigName =
            AccountConfigManagerUtil.getValue("showLastLoginConfigName", "false").toBoolean()
        val showLastLoginConfigNameExp =
            AccountConfigManagerUtil.getValue("showLastLoginConfigNameExp", "true").toBoolean()
        UCLogUtil.i("showLastLoginConfigName=$showLastLoginConfigName,showLastLoginConfigNameExp=$showLastLoginConfigNameExp")
        return if ((showLastLoginConfigName && !isExp) || (showLastLoginConfigNameExp && isExp)) {
            AccountSpHelper.getString(BaseApp.mContext, "key_last_login_config_name", "")
        } else {
            ""
        }
    }

    private fun getLastLoginName(loginType: String, halfLogin: Boolean): String? {
        // Read at call time, so it reflects the most recent authorization.
        val currentThirdParty = AuthorizeConstants.AUTHORIZE_CURRENT
        UCLogUtil.i(TAG, "loginType=$loginType,currentThirdParty=$currentThirdParty")
        // A third-party login finds the componentVoMap key whose type matches, ignoring case, for
        // example AUTHORIZE_WX gives "WX", or null if none matches. A half-screen login gives
        // "MOBILE". Anything else gives the primary's name, or null before a split.
        return when {
            "third_party_login" == loginType && !TextUtils.isEmpty(currentThirdParty) -> {
                componentVoMap.entries.firstOrNull { it.value.type.equals(currentThirdParty, true) }?.key
            }
            halfLogin -> "MOBILE"
            else -> mPrimaryConfig?.name
        }
    }

    // endregion

    fun getThirdPartyPrimaryBind(authorizeType: String): String {
        // Only when isExp is true and mConfigMap has entries. It returns the first method of the
        // first entry whose display type equals authorizeType, for example "MOBILE" for
        // CONFIG_EXP's FB entry. first{} throws when nothing matches, and config[0] throws when
        // the matching entry's list is empty.
        return if (isExp && mConfigMap.isNotEmpty()) {
            mConfigMap.first { componentVoMap[it.name]?.type == authorizeType }.config[0]
        } else {
            "MOBILE"
        }
    }

}
