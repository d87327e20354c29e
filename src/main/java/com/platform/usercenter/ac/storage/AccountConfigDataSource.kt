/*
 * Stores account configuration entries through the DAO with each key hashed by MD5Util.getMD5 and
 * each value encrypted by AcAesUtils, and decrypts values again on reads. Inserts, updates and
 * deletes are queued on the disk IO executor and return at once, so a read made right after may
 * not see them yet. getConfig returns LiveData mapped over the DAO query, while syncQuery reads on
 * the calling thread. Only the hash of a key is stored, so lookups must use the same plain key,
 * which every method hashes the same way.
 */
package com.platform.usercenter.ac.storage

import androidx.lifecycle.LiveData
import androidx.lifecycle.Transformations
import com.platform.usercenter.ac.storage.dao.AccountConfigDao
import com.platform.usercenter.ac.storage.table.AccountConfig
import com.platform.usercenter.ac.support.security.AcAesUtils
import com.platform.usercenter.basic.core.mvvm.AppExecutors
import com.platform.usercenter.tools.algorithm.MD5Util
import com.platform.usercenter.tools.datastructure.StringUtil
import com.platform.usercenter.tools.log.UCLogUtil

private const val KEY = "AES_KEY_PLACEHOLDER"

/**
 * DataSource
 */
class AccountConfigDataSource(private val executors: AppExecutors, private val dao: AccountConfigDao) {

    fun insert(config: AccountConfig) {

        executors.diskIO().execute {
            val key = MD5Util.getMD5(config.configKey.toByteArray())
            val value = encrypt(config.configValue)
            val newConfig = AccountConfig(key, value)
            dao.insertConfig(newConfig)
        }
    }

    fun getConfig(key: String): LiveData<AccountConfig> {
        val changeKey = MD5Util.getMD5(key.toByteArray())
        // Each DAO emission is decrypted. A missing row becomes an AccountConfig with empty key
        // and value, so observers get that object instead of null.
        return Transformations.map(dao.getConfigByKey(changeKey)) { input ->
            if (input != null) {
                // The configKey handed back is the stored hash, not the plain key the caller
                // passed in.
                AccountConfig(input.configKey, decrypt(input.configValue))
            } else {
                AccountConfig("", "")
            }
        }
    }

    fun delete(key: String) {
        executors.diskIO().execute {
            val changeKey = MD5Util.getMD5(key.toByteArray())
            dao.deleteConfigByKey(changeKey)
        }

    }

    /**
     * The key argument decides which row is written. The configKey inside config is not used.
     */
    fun insertOrUpdate(key: String, config: AccountConfig) {
        executors.diskIO().execute {
            val changeKey = MD5Util.getMD5(key.toByteArray())
            val value = encrypt(config.configValue)
            val newConfig = AccountConfig(changeKey, value)
            dao.insertOrUpdate(changeKey, newConfig)
        }
    }

    /**
     * Returns null when no row matches. As with getConfig, the returned configKey is the hash.
     */
    fun syncQuery(key: String): AccountConfig? {
        val changeKey = MD5Util.getMD5(key.toByteArray())
        return dao.syncQuery(changeKey)?.let { accountConfig ->
            AccountConfig(accountConfig.configKey, decrypt(accountConfig.configValue))
        }
    }

    /**
     * Empty input stays empty. If AcAesUtils throws, the error is logged and the plain content is
     * returned, so it is stored as it is.
     */
    private fun encrypt(content: String): String {
        if (StringUtil.isEmpty(content)) {
            return ""
        }
        try {
            return AcAesUtils.encrypt(content, KEY)
        } catch (e: Exception) {
            UCLogUtil.e("data is error0")

        }
        return content
    }

    /**
     * Works like encrypt. If decryption fails, the stored text is returned unchanged, so a value
     * that was written without encryption still reads back.
     */
    private fun decrypt(content: String): String {
        if (StringUtil.isEmpty(content)) {
            return ""
        }
        try {
            return AcAesUtils.decrypt(content, KEY)
        } catch (e: Exception) {
            UCLogUtil.e("data is error1")
        }
        return content
    }

}
