/*
 * Decides whether third-party entries may be shown, using two kinds of check. Two checks decode a
 * package name at runtime and require that package to be both installed and enabled. Three checks
 * compare a remote config value against a hidden code for each entry. The config value is read
 * fresh on every call and falls back to 0, which shows all entries.
 */
package com.platform.usercenter.utils

import android.content.Context

import com.platform.usercenter.basic.provider.UCCommonXor8Provider
import com.platform.usercenter.configcenter.UcConfigManager
import com.platform.usercenter.mbaforceenabled.OutsideApk
import com.platform.usercenter.tools.ApkInfoHelper

object ThirdPartyUtils {
    private const val SHOW_THIRD = "showThird"
    private const val NONE_DEFAULT = "0"
    private const val ALL_SHOW = 0 //全部展示
    private const val FB_HIDDEN = 1
    /**
     * The hidden codes are distinct, so a single config value hides at most one of the three
     * entries.
     */
    private const val GG_HIDDEN = 10
    private const val LN_HIDDEN = 100


    private fun getPenguinPkgName(): String {
        return UCCommonXor8Provider.getNormalStrByDecryptXOR8("kge&|mfkmf|&egjadmyy")
    }

    private fun getWxPkgName(): String {
        return UCCommonXor8Provider.getNormalStrByDecryptXOR8("kge&|mfkmf|&ee")
    }

    /**
     * 判断企鹅对应的应用是否已安装且启用
     *
     * @param context
     * @return
     */
    fun isPenguinCanShow(context: Context): Boolean {
        // The package name is decoded on every call, not cached, and must pass both the existence
        // check and the enabled check.
        val pkg = getPenguinPkgName()
        return (ApkInfoHelper.isExistPackage(context, pkg)
                && OutsideApk.isEnabled(context, pkg))
    }

    /**
     * 判断wx对应的应用是否已安装且启用
     *
     * @param context
     * @return
     */
    fun isWxCanShow(context: Context): Boolean {
        val pkgWx = getWxPkgName()
        return (ApkInfoHelper.isExistPackage(context, pkgWx)
                && OutsideApk.isEnabled(context, pkgWx))
    }


    fun isGgCanShow(): Boolean {
        return GG_HIDDEN != getExpThirdPartyConfig()
    }

    fun isFbCanShow(): Boolean {
        return FB_HIDDEN != getExpThirdPartyConfig()
    }

    fun isLnCanShow(): Boolean {
        return LN_HIDDEN != getExpThirdPartyConfig()
    }

    /**
     * Reads "showThird" with the default "0". For example, "10" hides only Gg, while "11" hides
     * nothing because only an exact match hides an entry. An unparsable value such as "abc"
     * throws, is caught, and leaves 0.
     */
    private fun getExpThirdPartyConfig(): Int {
        val value = UcConfigManager.getInstance().getValue(SHOW_THIRD, NONE_DEFAULT, String::class.java)
        var showType = 0
        try {
            showType = value?.toInt()?:0
        } catch (e: Exception) {
        }
        return showType
    }
}
