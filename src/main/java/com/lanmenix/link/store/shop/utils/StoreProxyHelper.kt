package com.lanmenix.link.store.shop.utils

import android.app.Activity
import android.app.Application
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import com.lanmenix.iot.account.getAccountHelper
import com.lanmenix.iot.common.share.ShareUtils
import com.lanmenix.iot.common.utils.Util
import com.lanmenix.iot.store.R
import com.lanmenix.rspath.core.RsPathManager
import com.rm.base.app.helper.RegionHelper
import com.rm.base.bus.RxBus2
import com.rm.base.rule.start.OnActivityStartListener
import com.rm.base.share.IShareListener
import com.rm.base.share.IShareResultListener
import com.rm.base.share.SharePictureEntity
import com.rm.store.common.other.RmStoreActivityStartHelper
import com.rm.store.common.other.RmStoreCommonHelper
import com.rm.store.common.other.RmStoreManager
import com.rm.store.buy.view.ProductDetailActivity
import com.rm.store.web.H5Activity

/**
 * The app's way into the store: sets up the store's network and page paths, hands it the
 * account's token, its sign-in and share as the store's host, hosts the store home in the store
 * tab, and opens store links, product pages and store routes.
 */
class StoreProxyHelper {
    companion object {
        private const val STORE_FRAGMENT_TAG = "store_home"

        /** Set once the shop SDK is in use; the store tab then sits below the status bar. */
        @JvmField
        var useShopSdk = false

        private var storeInitialized = false

        /**
         * Also message 10010 (the region picked at the start, or changed) comes here: the store
         * takes the app's region, on which its API paths and its address book's list depend, and
         * keeps the app's language.
         */
        fun initStore(context: Context) {
            val app = context.applicationContext as Application
            RegionHelper.get().switchLanguageAndRegion(Util.getLocalRegion(), app.resources.configuration.locale.language)
            if (storeInitialized) {
                return
            }
            storeInitialized = true
            val version = app.packageManager.getPackageInfo(app.packageName, 0).versionName ?: ""
            RmStoreCommonHelper.getInstance().initNetwork("link", version)
            RsPathManager.getInstance().init(app)
            RmStoreCommonHelper.getInstance().setOnActivityStartListener(hostPages)
            RmStoreCommonHelper.getInstance().setShareListener(hostShare)
            RmStoreManager.getInstance().setAccount(accountToken())
            RmStoreCommonHelper.getInstance().init()
        }

        /** Message 200, the app's sign-in: the store signs in with the account's token (SdkLoginActivity). */
        fun onUserLogin() {
            RmStoreManager.getInstance().setAccount(accountToken())
            RxBus2.getInstance().post("store_user_login_state_change")
        }

        fun onUserLogout() {
            RmStoreManager.getInstance().setAccount("")
            RmStoreCommonHelper.getInstance().logoutUser()
            RxBus2.getInstance().post("store_user_login_state_change")
        }

        /**
         * Message 21000, whose one sender (AccountLoginStateHelper.onTokenUpdated) posts the
         * account's refreshed token: the store's next sign-in uses it.
         */
        fun updateLanguage(token: String?) {
            RmStoreManager.getInstance().setAccount(token)
        }

        /**
         * The token the store's login sends as cookie "token" (v2/auth/login): the account's
         * oppoToken, which the app's web shop sends under the same cookie (TokenUtils.getToken).
         */
        private fun accountToken(): String = getAccountHelper().accountInfo?.oppoToken ?: ""

        /**
         * The host's side of RmStoreActivityStartHelper. The link app takes part in sign-in only:
         * the store asks it to sign in (openAfterLogin -> SdkLoginActivity with no account token)
         * and the app's account login answers. Its other pages (the store app's home, settings and
         * account pages, app-market return, update start, pay-app check) this app does not have,
         * so they stay as with no host.
         */
        private val hostPages = object : OnActivityStartListener {
            override fun onActivityResumed(activity: Activity) = getAccountHelper().login(activity)
            override fun onActivityPrepared(activity: Activity) {}
            override fun onActivityPreparedWithFlag(activity: Activity, flag: Boolean) {}
            override fun onContextAttached(context: Context) {}
            override fun onContextAttachedWithName(context: Context, className: String) {}
            override fun createStartIntent(context: Context): Intent? = null
            override fun onActivityResumedWithFlag(activity: Activity, flag: Boolean) {}
            override fun onActivityPaused(activity: Activity) {}
            override fun canStartActivity(context: Context): Boolean = false
            override fun onActivityDestroyed(activity: Activity) {}
        }

        /**
         * The host's share (RmStoreShareHelper). The store's share dialogs open the app's mall
         * share dialog (ShareUtils, with which the app's web shop shares store pages): every
         * caller passes the text second and the link third. The app's kit has no picture poster
         * dialog and none of the store's WeChat, Moments or QQ page shares, so those stay as with
         * no host.
         */
        private val hostShare = object : IShareListener {
            override fun showShareDialog(context: Context, title: String?, url: String?, shareResult: String?,
                                         shareImgUrl: String?): Dialog = ShareUtils.showShareDialog(context, shareResult, url)
            override fun showShareDialogWithTitle(context: Context, title: String?, url: String?, shareResult: String?,
                                                  shareImgUrl: String?, shareTitle: String?): Dialog =
                ShareUtils.showShareDialog(context, shareResult, url)
            override fun showShareDialogWithCallback(context: Context, title: String?, url: String?, shareResult: String?,
                                                     shareImgUrl: String?, shareTitle: String?,
                                                     listener: IShareResultListener?): Dialog =
                ShareUtils.showShareDialog(context, shareResult, url)
            override fun showPictureDialog(shareActivity: Activity, shareEntity: SharePictureEntity?): Dialog? = null
            override fun onShareActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {}
            override fun shareText(activity: Activity, title: String?, description: String?, targetUrl: String?) {}
            override fun shareTextWithBitmap(activity: Activity, title: String?, description: String?, targetUrl: String?, bitmap: Bitmap?) {}
            override fun shareImage(activity: Activity, title: String?, description: String?, targetUrl: String?) {}
            override fun shareImageWithBitmap(activity: Activity, title: String?, description: String?, targetUrl: String?, bitmap: Bitmap?) {}
            override fun shareToPlatform(activity: Activity, title: String?, description: String?, targetUrl: String?) {}
            override fun shareToPlatformWithBitmap(activity: Activity, title: String?, description: String?, targetUrl: String?, bitmap: Bitmap?) {}
        }

        fun openStoreUrl(activity: Activity?, country: String?, url: String?) {
            H5Activity.start(activity, url)
        }

        fun openProductDetail(activity: Activity?, skuId: String?, spuId: String?, country: String?, location: String?) {
            ProductDetailActivity.launch(activity, spuId, skuId, location)
        }

        /** A link from the app (a mall item's URL): the store's router opens it as a web route ("1"). */
        fun openRouterLink(activity: Activity?, routerLink: String?) {
            RmStoreActivityStartHelper.getInstance().openRouteWithParams(activity, "1", routerLink, "", "")
        }

        fun addStoreFragment(activity: Activity?, fragmentManager: FragmentManager, transaction: FragmentTransaction) {
            transaction.add(R.id.shop_flContent, RmStoreCommonHelper.getInstance().createHomeFragment(fragmentManager, null),
                    STORE_FRAGMENT_TAG).commitAllowingStateLoss()
        }

        /** The fragment manager brings the store home back itself; only a missing one is added. */
        fun restoreStoreFragment(activity: Activity?, fragmentManager: FragmentManager, savedState: Bundle?) {
            if (fragmentManager.findFragmentByTag(STORE_FRAGMENT_TAG) == null) {
                addStoreFragment(activity, fragmentManager, fragmentManager.beginTransaction())
            }
        }

        fun saveStoreFragmentState(fragmentManager: FragmentManager, outState: Bundle) {
        }

        fun onBackPressed(): Boolean = false

        fun release() {
        }
    }
}
