package com.platform.usercenter.ac.storage.repository

import androidx.lifecycle.LiveData
import com.platform.usercenter.ac.storage.table.AccountAndSecondaryToken
import com.platform.usercenter.ac.storage.table.AccountInfo
import com.platform.usercenter.ac.storage.table.SecondaryTokenInfo
import com.platform.usercenter.ac.storage.table.UpdateAccountName
import com.platform.usercenter.ac.storage.table.UpdateAvatar
import com.platform.usercenter.ac.storage.table.UpdateUserName

/** The local account store: accounts, the secondary token of each app, and the profile fields kept with them. */
interface IStorageRepository {

    fun insertAll(list: List<AccountInfo>)

    fun insertAllSecondary(list: List<SecondaryTokenInfo>)

    /** The account with the secondary token of the app with this package and signature digest. */
    fun queryInfoByPkg(pkg: String, pkgSign: String): LiveData<AccountAndSecondaryToken>

    fun syncQueryInfoByPkg(pkg: String, pkgSign: String): AccountAndSecondaryToken?

    /** The current account ("1") or none. */
    fun queryInfoAliveId(alive: String): LiveData<AccountInfo?>

    fun updateUserName(info: UpdateUserName)

    fun updateAvatar(info: UpdateAvatar)

    fun updateAccountName(info: UpdateAccountName)
}
