/*
 * Stores the user profile with its name and birthday fields encrypted, and decrypts them when the
 * profile is read back as LiveData. On Android M and later the AES key comes from getSecretKey,
 * which derives a 16-character key once from the ssoid encrypted by a keystore key and keeps it in
 * shared preferences. Below M, AcAesUtils is called without a key. Writes and deletes run on the
 * disk IO executor when called from the main thread and inline otherwise, and both encryption and
 * decryption fall back to the unchanged text on failure.
 */
package com.platform.usercenter.ac.storage.datasource

import android.os.Build
import android.text.TextUtils
import android.util.Base64

import androidx.lifecycle.LiveData

import com.lanmenix.iot.common.utils.security.SecurityUtils
import com.platform.usercenter.BaseApp
import com.platform.usercenter.ac.ext.LiveDataUtil
import com.platform.usercenter.ac.storage.dao.UserProfileDao
import com.platform.usercenter.ac.storage.security.KeyStoreManager
import com.platform.usercenter.ac.storage.table.UserProfileInfo
import com.platform.usercenter.ac.support.security.AcAesUtils
import com.platform.usercenter.ac.utils.Util
import com.platform.usercenter.basic.core.mvvm.AppExecutors
import com.platform.usercenter.tools.datastructure.StringUtil
import com.platform.usercenter.tools.log.UCLogUtil
import com.platform.usercenter.tools.storage.SPreferenceCommonHelper

import java.nio.charset.StandardCharsets
import java.util.Arrays

import javax.crypto.Cipher

class LocalUserProfileDataSource(private val executor: AppExecutors, private val mDao: UserProfileDao) {

    /**
     * Encrypts userName, realName, firstName, lastName and birthday on the passed object, keyed by
     * its ssoid, then saves it; other fields are stored as given. The caller's instance keeps the
     * encrypted values afterwards.
     */
    fun insertOrUpdate(info: UserProfileInfo) {
        if (Util.isOnMainThread()) {
            executor.diskIO().execute {
                info.userName = encrypt(info.userName, info.ssoid)
                info.realName = encrypt(info.realName, info.ssoid)
                info.firstName = encrypt(info.firstName, info.ssoid)
                info.lastName = encrypt(info.lastName, info.ssoid)
                info.birthday = encrypt(info.birthday, info.ssoid)
                mDao.insertOrUpdate(info)
            }
        } else {
            info.userName = encrypt(info.userName, info.ssoid)
            info.realName = encrypt(info.realName, info.ssoid)
            info.firstName = encrypt(info.firstName, info.ssoid)
            info.lastName = encrypt(info.lastName, info.ssoid)
            info.birthday = encrypt(info.birthday, info.ssoid)
            mDao.insertOrUpdate(info)
        }

    }

    fun query(): LiveData<UserProfileInfo> {
        val liveData = mDao.query()
        // Decrypts the five encrypted fields with the row's own ssoid on the disk IO executor each
        // time the DAO emits; a null row stays null.
        return LiveDataUtil.mapAsync(executor.diskIO(), liveData) {
            it?.userName = decrypt(it?.userName, it?.ssoid)
            it?.realName = decrypt(it?.realName, it?.ssoid)
            it?.firstName = decrypt(it?.firstName, it?.ssoid)
            it?.lastName = decrypt(it?.lastName, it?.ssoid)
            it?.birthday = decrypt(it?.birthday, it?.ssoid)
            it
        }
    }

    fun queryUserInfoByAccountName(accountName: String?): LiveData<UserProfileInfo> {
        // A null accountName throws NullPointerException here before any query is made. Rows are
        // decrypted the same way as in query.
        val liveData = mDao.queryByAccountName(accountName!!)
        return LiveDataUtil.mapAsync(executor.diskIO(), liveData) {
            it?.userName = decrypt(it?.userName, it?.ssoid)
            it?.realName = decrypt(it?.realName, it?.ssoid)
            it?.firstName = decrypt(it?.firstName, it?.ssoid)
            it?.lastName = decrypt(it?.lastName, it?.ssoid)
            it?.birthday = decrypt(it?.birthday, it?.ssoid)
            it
        }
    }

    fun delete() {
        if (Util.isOnMainThread()) {
            executor.diskIO().execute {
                mDao.delete()
            }
        } else {
            mDao.delete()
        }
    }

    /**
     * Null or empty content is returned unchanged. Any exception, including one thrown while
     * deriving the key, is logged and the plain content is returned, so a stored field can hold
     * either encrypted or plain text.
     */
    private fun encrypt(content: String?, ssid: String?): String? {
        if (StringUtil.isEmpty(content)) {
            return content
        }

        return try {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                AcAesUtils.encrypt(content)
            } else {
                AcAesUtils.encrypt(content, getSecretKey(ssid))
            }
        } catch (e: Exception) {
            UCLogUtil.e("data is error0")
            content
        }
    }

    /**
     * Mirror of encrypt. A value that fails to decrypt, such as one saved in plain after an
     * encryption failure, is returned as it is.
     */
    private fun decrypt(content: String?, ssid: String?): String? {
        if (StringUtil.isEmpty(content)) {
            return content
        }

        return try {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                AcAesUtils.decrypt(content)
            } else {
                AcAesUtils.decrypt(content, getSecretKey(ssid))
            }
        } catch (e: Exception) {
            UCLogUtil.e("data is error1")
            content
        }
    }

    // key is derived once from the keystore-encrypted ssid, cut or padded with 'a' to 16 chars
    private fun getSecretKey(ssid: String?): String? {
        val context = BaseApp.mContext
        // Once "skey" is saved in preferences it is reused for every later call, whatever ssid is
        // passed. Profiles of another ssoid share it. It is saved encrypted by SecurityUtils'
        // keystore key (as it is if that fails); a 16-char value is a key saved in plain, and is
        // saved encrypted below.
        var skey = SPreferenceCommonHelper.getString(context, "skey", "")
        if (!TextUtils.isEmpty(skey) && skey!!.length != 16) {
            return SecurityUtils.decryptLocal(skey)
        }
        if (TextUtils.isEmpty(skey)) {
            // Only reached when no key is saved. A null or empty ssid makes encryptByKeyStore
            // return null, so skey stays empty.
            skey = encryptByKeyStore(ssid)
            if (!TextUtils.isEmpty(skey)) {
                // For example, a 24-char Base64 result keeps its first 16 chars, a 12-char one
                // becomes those 12 followed by four 'a' characters, and exactly 16 chars are kept
                // as they are.
                skey = if (skey!!.length > 16) {
                    skey.substring(0, 16)
                } else if (skey.length < 16) {
                    val old = skey.toCharArray()
                    val chars = CharArray(16)
                    Arrays.fill(chars, 'a')
                    System.arraycopy(old, 0, chars, 0, old.size)
                    String(chars)
                } else {
                    skey
                }
            }
        }
        // An empty key is saved as is, so the next call tries the derivation again with whatever
        // ssid it receives.
        SPreferenceCommonHelper.setString(context, "skey", if (TextUtils.isEmpty(skey)) skey else SecurityUtils.encryptLocal(skey) ?: skey)
        // The key is returned in plain form even though the saved copy may be encrypted.
        return skey
    }

    private fun encryptByKeyStore(origin: String?): String? {
        return if (TextUtils.isEmpty(origin)) {
            null
        } else {
            // Encrypts the UTF-8 bytes of origin with the keystore key in AES/GCM mode and returns
            // the cipher output as single-line Base64.
            val cipher = Cipher.getInstance("AES/GCM/NoPadding")
            cipher.init(Cipher.ENCRYPT_MODE, KeyStoreManager.secretKey())
            Base64.encodeToString(cipher.doFinal(origin!!.toByteArray(StandardCharsets.UTF_8)), Base64.NO_WRAP)
        }
    }
}
