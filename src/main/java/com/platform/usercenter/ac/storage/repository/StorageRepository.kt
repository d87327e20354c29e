package com.platform.usercenter.ac.storage.repository

import androidx.lifecycle.LiveData
import com.platform.usercenter.ac.storage.datasource.LocalAccountDataSource
import com.platform.usercenter.ac.storage.datasource.LocalSecondaryTokenDataSource
import com.platform.usercenter.ac.storage.table.AccountAndSecondaryToken
import com.platform.usercenter.ac.storage.table.AccountInfo
import com.platform.usercenter.ac.storage.table.SecondaryTokenInfo
import com.platform.usercenter.ac.storage.table.UpdateAccountName
import com.platform.usercenter.ac.storage.table.UpdateAvatar
import com.platform.usercenter.ac.storage.table.UpdateUserName

/** The local account store over the account and secondary-token data sources (StorageModule). */
class StorageRepository(
    private val account: LocalAccountDataSource,
    private val secondary: LocalSecondaryTokenDataSource
) : IStorageRepository {

    override fun insertAll(list: List<AccountInfo>) = account.insertAll(list)

    override fun insertAllSecondary(list: List<SecondaryTokenInfo>) = secondary.insertAll(list.toMutableList())

    override fun queryInfoByPkg(pkg: String, pkgSign: String): LiveData<AccountAndSecondaryToken> =
        secondary.queryInfoByPkg(pkg, pkgSign)

    override fun syncQueryInfoByPkg(pkg: String, pkgSign: String): AccountAndSecondaryToken? =
        secondary.syncQueryInfoByPkg(pkg, pkgSign)

    override fun queryInfoAliveId(alive: String): LiveData<AccountInfo?> = account.queryInfoAliveId(alive)

    override fun updateUserName(info: UpdateUserName) = account.updateUserName(info)

    override fun updateAvatar(info: UpdateAvatar) = account.updateAvatar(info)

    override fun updateAccountName(info: UpdateAccountName) = account.updateAccountName(info)
}
