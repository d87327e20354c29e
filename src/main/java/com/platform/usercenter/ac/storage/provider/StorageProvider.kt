/*
 * Serves account and token data from the local repository. init injects the repository and the
 * open flag, builds the dispatcher, and then initStorage registers forever-observers on repository
 * LiveData. Those callbacks fill mData and mAccountInfo, which most getters read, so the getters
 * return null or fallbacks until the first emission. While the flag is false, later record changes
 * trigger a backup or clean and a URI change notice. A bus migration event restores data into the
 * repository, or runs logout handling if the restore fails.
 */
package com.platform.usercenter.ac.storage.provider

import android.annotation.TargetApi
import android.content.Context
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.Observer
import androidx.lifecycle.Transformations
import com.alibaba.android.arouter.launcher.ARouter
import com.google.gson.Gson
import com.dormefen.usercenter.account.userinfo.api.IUserInfoProvider
import com.platform.usercenter.ac.di.Local
import com.platform.usercenter.ac.diff.api.IMsgBoxProvider
import com.platform.usercenter.ac.heytap.UCHeyTapConstantProvider
import com.platform.usercenter.ac.storage.AccountStorage
import com.platform.usercenter.ac.storage.CoreInject
import com.platform.usercenter.ac.storage.StorageTechnologyTrace
import com.platform.usercenter.ac.storage.catch_.AcCatchReport
import com.platform.usercenter.ac.storage.datahandle.DataSourceDispatch
import com.platform.usercenter.ac.storage.db.DataMigratedType
import com.platform.usercenter.ac.storage.repository.IStorageRepository
import com.platform.usercenter.ac.storage.table.AccountAndSecondaryToken
import com.platform.usercenter.ac.storage.table.AccountInfo
import com.platform.usercenter.ac.storage.utils.ServerDeviceIdUtil
import com.platform.usercenter.ac.utils.SendBroadCastHelper
import com.platform.usercenter.ac.utils.Util
import com.platform.usercenter.accountbase.api.provider.IAccountCoreProvider
import com.platform.usercenter.bus.LiveEventBus
import com.platform.usercenter.common.business.GlobalReqPackageManager
import com.platform.usercenter.tools.ApkInfoHelper
import com.platform.usercenter.tools.log.UCLogUtil
import com.platform.usercenter.trace.rumtime.AutoTrace
import javax.inject.Inject
import javax.inject.Named

/**
 * The storage component injects the fields in init. mStorage is lateinit, so any use before init
 * throws.
 */
class StorageProvider : IAccountCoreProvider {

  @Inject
  @Local
  lateinit var mStorage: IStorageRepository

  @JvmField
  @Inject
  @Named
  var mIsOpen: Boolean = false

  /**
   * Must be built after injection because its storage argument is mIsOpen. It is used for backup,
   * clean and restore.
   */
  private lateinit var mDataSourceDispatch: DataSourceDispatch

  private var mMainHandler: Handler? = null

  /**
   * 本地消息监听实现：
   * mFirstTime（首次）：true -- 首次不执行
   * mData：账号及小token信息：用于状态判断
   */
  override fun init(context: Context) {
    // Has to run first: the dispatcher below and initStorage both read the injected mIsOpen and
    // mStorage.
    CoreInject.get().getStorageComponent().inject(this)
    // 获取本地存储列表数据
    AccountStorage.getStorage(context)
    // 捕获异常
    AcCatchReport.get().initCrash()
    // 数据管理分发器
    mDataSourceDispatch = DataSourceDispatch(false, storage = mIsOpen)
    mMainHandler = createAsync(Looper.getMainLooper())

    // initStorage calls observeForever, which LiveData only permits on the main thread, so a
    // background caller posts the work to the main handler.
    if (Util.isOnBackgroundThread()) {
      mMainHandler!!.post {
        initStorage(context)
      }
    } else {
      initStorage(context)
    }
  }

  /**
   * 获取默认账号信息
   */
  override fun getDefaultAccount(): String? {
    // Uses a new Gson each call. The result stays null until the account observer has delivered a
    // non-null account.
    return if (mAccountInfo == null) null else Gson().toJson(mAccountInfo)
  }

  /**
   * 获得SecondaryToken
   */
  override fun getSecondaryToken(context: Context): String? {
    return mData?.getSecondaryTokenInfo()?.secondaryToken
  }

  /**
   * 检查是否已经有账号信息
   */
  override fun checkHasAccount(): Boolean {
    return mAccountInfo != null
  }

  /**
   * 获得SSOID
   */
  override fun getSSOID(): String? {
    // Prefers the account from the account query and falls back to the package-matched record in
    // mData.
    mAccountInfo?.let {
      return it.ssoid
    }
    return mData?.getAccountInfo()?.ssoid
  }

  /**
   * 获得DeviceId
   */
  override fun getDeviceId(): String? {
    val deviceId: String? = mData?.getAccountInfo()?.deviceId
    // A null or empty stored id falls back to ServerDeviceIdUtil.deviceIdByUrlEncode. Otherwise
    // the stored id goes through parseDeviceIdByUrlEncode.
    return if (deviceId.isNullOrEmpty()) {
      ServerDeviceIdUtil.deviceIdByUrlEncode()
    } else {
      ServerDeviceIdUtil.parseDeviceIdByUrlEncode(deviceId!!)
    }
  }

  /**
   * 账号状态
   *  no_user_data：无用户数据
   *  has_user_data_and_login_fail：有用户数据,登录失败
   *  has_user_data_no_small_token：有用户数据,无小token
   *  has_user_data_and_small_token：有用户数据,有小token
   */
  override fun accountStatus(): String {
    // Checks run in order. For example, an account whose loginStatus is not "-1" and with mData
    // still null yields has_user_data_no_small_token.
    return when {
      mAccountInfo == null -> "no_user_data"
      mAccountInfo!!.loginStatus == "-1" -> "has_user_data_and_login_fail"
      mData == null -> "has_user_data_no_small_token"
      else -> "has_user_data_and_small_token"
    }
  }

  /**
   * 获取本地数据源
   */
  override fun account(): AccountAndSecondaryToken? {
    return mData
  }

  override fun accountSync(context: Context): Any? {
    // Unlike the cached getters, this queries the repository synchronously, keyed by the globally
    // requested package and that package's signature digest.
    val targetPkg = GlobalReqPackageManager.getInstance().packageName
    val sign = ApkInfoHelper.getSignatureDigest(targetPkg, context)
    return this.mStorage.syncQueryInfoByPkg(targetPkg, sign)
  }

  /**
   * 获取数据前的准备
   * 进行本地数据与备份数据的关联
   */
  private fun initStorage(context: Context) {
    /**
     * 异步加主要监听，本地数据源变化
     */
    UCLogUtil.i("StorageProvider", "initStorage ")

    // The migration callbacks use mDataSourceDispatch, which init has already created by this
    // point.
    dataMigrate(context)
    try {
      val packageName = context.packageName
      // distinctUntilChanged drops emissions equal to the previous one, so the callback only runs
      // when this package's record actually changes.
      Transformations.distinctUntilChanged(mStorage.queryInfoByPkg(packageName,
          ApkInfoHelper.getSignatureDigest(packageName, context)))
          .observeForever(object : Observer<AccountAndSecondaryToken?> {
            var mFirstTime = true
            override fun onChanged(it: AccountAndSecondaryToken?) {
              this@StorageProvider.mData = it
              // With the flag set, only mData is updated. Otherwise a non-null record is backed up
              // and null calls clean(), then the status URI is notified.
              if (!mIsOpen) {
                if (!mFirstTime) {
                  if (this@StorageProvider.mData != null) {
                    mDataSourceDispatch.backUp(mStorage)
                  } else {
                    mDataSourceDispatch.clean()
                  }
                  val resolver = context.contentResolver
                  val noticeUri: Uri = noticeUri()
                  resolver.notifyChange(noticeUri, null)
                }
              }
              // Cleared outside the flag check, so the first emission is skipped even if mIsOpen
              // is true.
              mFirstTime = false
            }
          })
      // A transition from no account to an account triggers an immediate message-box pull.
      Transformations.distinctUntilChanged(mStorage.queryInfoAliveId("1"))
          .observeForever { accountInfo ->
            if (accountInfo != null && mAccountInfo == null) {
              //如果有账号就行
              UCLogUtil.i("StorageProvider", "login success notify startPullMsgBox ")
              //通知消息盒子同步
              ARouter.getInstance().navigation(IMsgBoxProvider::class.java)?.apply {
                startPullMsgBox(context, true)
              }
            } else if (accountInfo == null) {
              val lastAccountInfo = mAccountInfo
            }
            // Assigned after the checks so that the null-to-account test compares against the
            // previous value.
            mAccountInfo = accountInfo
          }
    } catch (ex: Exception) {
      // If registration fails, the error is logged and reported, and the getters keep returning
      // their empty defaults.
      UCLogUtil.e("StorageProvider", "exception is " + ex.message)

      // 监控上报
      AutoTrace.get().upload(StorageTechnologyTrace.listenerObserver(ex.message
          ?: "observer fail", "StorageProvider"))
    }
  }

  /**
   * 数据迁移
   */
  private fun dataMigrate(context: Context) {
    LiveEventBus.get().with("ac_data_migrating", DataMigratedType::class.java)
        ?.observeForever {
          val et = it.name
          UCLogUtil.i("dispatch_restore", "start migrate")
          // Each migration event creates a restore LiveData with its own forever observer, keyed
          // by the event's enum name.
          mDataSourceDispatch.restore(et)
              .observeForever {
                if (it != null) {
                  // A non-null result repopulates both the account and the secondary-token data
                  // through the repository.
                  mStorage.insertAll(it.accountInfoList)
                  mStorage.insertAllSecondary(it.secondaryList)
                  UCLogUtil.i("dispatch_restore", "migrate success")
                } else {
                  // A null result leads to logout handling: broadcasts, message-box cleanup for
                  // this package, and clearing the user-info logout cache.
                  SendBroadCastHelper.sendLogoutBroadcast(context.applicationContext, false)
                  SendBroadCastHelper.SendOldLogoutActionToPkg(context.applicationContext)
                  ARouter.getInstance().navigation(IMsgBoxProvider::class.java)?.apply {
                    val targetPkg = context.packageName
                    startPullMsgBox(context, true)
                    bindAndDel(context,
                        "FAMILY_INVITE", targetPkg)
                    bindAndDel(context,
                        "LOGOUT", targetPkg)
                    logoutNotice(context)
                  }
                  ARouter.getInstance().navigation(IUserInfoProvider::class.java)?.apply {
                    clearLogoutSPCache()
                  }
                  UCLogUtil.i("dispatch_restore", "migrate fail, data is not exist or restore fail")
                }
              }
        }
  }

  /**
   * Observers of this URI are notified when the package record changes while the flag is false.
   */
  private fun noticeUri(): Uri {
    return Uri.parse(
        "content://" + UCHeyTapConstantProvider.getAuthority() + "/DBAccountStatusEntity")
  }

  /**
   * Written only by the package observer. Null means no record for this package and signature.
   */
  private var mData: AccountAndSecondaryToken? = null

  /**
   * Written only by the account observer. It drives checkHasAccount, getDefaultAccount and
   * accountStatus.
   */
  private var mAccountInfo: AccountInfo? = null

  @TargetApi(28)
  private fun createAsync(looper: Looper): Handler {
    // Async handler messages are not held back by sync barriers. Handler.createAsync exists only
    // from API 28, so older devices get a plain handler.
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
      Handler.createAsync(looper)
    } else Handler(looper)
  }
}
