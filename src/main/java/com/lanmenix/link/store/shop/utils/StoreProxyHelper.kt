package com.lanmenix.link.store.shop.utils

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import com.lanmenix.iot.store.R
import com.lanmenix.rspath.core.RsPathManager
import com.rm.base.app.helper.RegionHelper
import com.rm.base.bus.RxBus2
import com.rm.store.common.other.RmStoreActivityStartHelper
import com.rm.store.common.other.RmStoreCommonHelper
import com.rm.store.buy.view.ProductDetailActivity
import com.rm.store.web.H5Activity

/**
 * The app's way into the store: sets up the store's network and page paths, hosts the store
 * home in the store tab, and opens store links, product pages and store routes.
 */
class StoreProxyHelper {
    companion object {
        private const val STORE_FRAGMENT_TAG = "store_home"

        /** Set once the shop SDK is in use; the store tab then sits below the status bar. */
        @JvmField
        var useShopSdk = false

        private var storeInitialized = false

        fun initStore(context: Context) {
            if (storeInitialized) {
                return
            }
            storeInitialized = true
            val app = context.applicationContext as Application
            val version = app.packageManager.getPackageInfo(app.packageName, 0).versionName ?: ""
            RmStoreCommonHelper.getInstance().initNetwork("link", version)
            RsPathManager.getInstance().init(app)
        }

        fun onUserLogin() {
            RxBus2.getInstance().post("store_user_login_state_change")
        }

        fun onUserLogout() {
            RmStoreCommonHelper.getInstance().logoutUser()
            RxBus2.getInstance().post("store_user_login_state_change")
        }

        fun updateLanguage(language: String?) {
            RegionHelper.get().switchLanguageAndRegion(RegionHelper.get().regionCode, language ?: "")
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
