/*
 * Stores a login flag and two token strings in multi-process shared preferences, which
 * getPreferences fetches anew, with a null name, on every call. saveTokens writes both tokens and
 * removes the entry under TOKEN. getTokens reads the same two keys back as a pair, so the keys in
 * both methods must stay matched.
 */
package com.lanmenix.iot.account.internal.data

import android.content.Context
import com.lanmenix.iot.common.utils.sp.MultiProcessSharedPreferences

/**
 * Account Local Data Manager
 *
 */
internal class AccountLocalDataManager private constructor() {

    companion object {

        private const val SP_KEY_ID_TOKEN = "TOKEN_V2"

        private const val SP_KEY_SRC_TOKEN: String = "SP_KEY_SRC_TOKEN"

        private const val SP_KEY_TOKEN: String = "TOKEN"

        fun setLoginState(context: Context, isLogin: Boolean) {
            getPreferences(context).put("IS_LOGIN", isLogin)
        }

        fun isLoggedIn(context: Context): Boolean {
            return getPreferences(context).getBoolean("IS_LOGIN", false)
        }

        fun setSrcToken(context: Context, oppoToken: String) {
            getPreferences(context).put(SP_KEY_SRC_TOKEN, oppoToken)
        }

        fun saveTokens(context: Context, token: String, oppoToken: String) {
            getPreferences(context).put(SP_KEY_ID_TOKEN, token)
            getPreferences(context).put(SP_KEY_SRC_TOKEN, oppoToken)
            // Removes the TOKEN entry with apply, so only TOKEN_V2 and the source-token key hold
            // tokens written here.
            getPreferences(context).edit().remove(SP_KEY_TOKEN).apply()
        }

        /**
         * Returns the id token first and the source token second, with an empty string passed as
         * each default; only the id-token read passes true as its third argument.
         */
        fun getTokens(context: Context): Pair<String, String> {
            val preferences = getPreferences(context)
            return Pair<String, String>(
                preferences.get(SP_KEY_ID_TOKEN, "", true),
                preferences.get(SP_KEY_SRC_TOKEN, "", false)
            )
        }

        fun isTestAccount(context: Context): Boolean {
            return getPreferences(context).get("IS_TEST_ACCOUNT", false, false) as Boolean
        }

        fun getLocalRegion(context: Context): String {
            return getPreferences(context).get("local_region", "", false) as String
        }

        private fun getPreferences(context: Context): MultiProcessSharedPreferences {
            return MultiProcessSharedPreferences.getSharedPreferences(context, null)
        }
    }
}
