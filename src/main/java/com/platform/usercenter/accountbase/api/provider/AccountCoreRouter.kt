/*
 * Holds the route path strings used for ARouter navigation and the account status strings; the
 * nested annotation is kept at runtime, so reflection can read it.
 */
package com.platform.usercenter.accountbase.api.provider

object AccountCoreRouter {

    const val AC_CORE = "/account_core/account_base_main"

    const val AC_CORE_LINK_INFO = "/account_webview/account_link_info"

    const val AC_CORE_MODE_MENU = "/account_support/account_mode_menu"

    /**
     * These four strings are the non-null results that IAccountCoreProvider.accountStatus
     * documents.
     */
    object RefreshAccountEnum {
        const val NO_USER_DATA = "no_user_data"
        const val HAS_USER_DATA_NO_SMALL_TOKEN = "has_user_data_no_small_token"
        const val HAS_USER_DATA_AND_LOGIN_FAIL = "has_user_data_and_login_fail"
        const val HAS_USER_DATA_AND_SMALL_TOKEN = "has_user_data_and_small_token"

        @Retention(AnnotationRetention.RUNTIME)
        annotation class RefreshAccountType
    }
}
