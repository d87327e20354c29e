/*
 * The Room DAO for the account table. It inserts with replace-on-conflict, reads as LiveData or
 * synchronously, deletes by ssoid, and updates columns in part through the Update* classes.
 */
package com.platform.usercenter.ac.storage.dao

import android.database.Cursor
import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.platform.usercenter.ac.storage.table.AccountInfo
import com.platform.usercenter.ac.storage.table.UpdateAccountInfo
import com.platform.usercenter.ac.storage.table.UpdateAccountName
import com.platform.usercenter.ac.storage.table.UpdateAvatar
import com.platform.usercenter.ac.storage.table.UpdateDeviceId
import com.platform.usercenter.ac.storage.table.UpdateJson
import com.platform.usercenter.ac.storage.table.UpdateLoginStatus
import com.platform.usercenter.ac.storage.table.UpdatePrimaryTokenAndTicket
import com.platform.usercenter.ac.storage.table.UpdateTokenTime
import com.platform.usercenter.ac.storage.table.UpdateUserName

/** The accounts of the local store; each Update* writes its own columns of the account with that ssoid. */
@Dao
interface AccountDao {

    /**
     * On a key conflict, Room deletes the old row and inserts this one, so every column is
     * overwritten.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertAccount(data: AccountInfo)

    /**
     * The same replace rule applies to each element of the list.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertAllAccount(list: List<AccountInfo>)

    /**
     * Room re-emits the list whenever the account table changes.
     */
    @Query("select * from account")
    fun queryAllAccount(): LiveData<List<AccountInfo>>

    /**
     * Runs on the calling thread. Room rejects such queries on the main thread unless the database
     * allows them.
     */
    @Query("select * from account")
    fun syncQueryAll(): List<AccountInfo>

    /**
     * Emits null while no account has this ssoid.
     */
    @Query("select * from account where ssoid = :ssoid")
    fun queryAccountById(ssoid: String): LiveData<AccountInfo?>

    /**
     * When several rows match, the query has no order, so which one comes back is not fixed.
     */
    @Query("select * from account where alive = :alive limit 1")
    fun syncDefaultQueryInfo(alive: String): AccountInfo?

    @Query("select * from account where alive = :alive limit 1")
    fun queryInfoAliveId(alive: String): LiveData<AccountInfo?>

    /**
     * The caller owns the returned cursor and must close it.
     */
    @Query("select * from account where alive = :alive")
    fun queryCursorForAccountStatus(alive: String): Cursor

    /**
     * An ssoid with no matching row deletes nothing, and no error is raised.
     */
    @Query("delete from account where ssoid = :ssoid")
    fun deleteAccountById(ssoid: String)

    /** The encryption key column (userTime) of the account follows its ssoid. */
    @Query("update account set userTime = :userTime where ssoid = :ssoid")
    fun updateSsoid(ssoid: String, userTime: String)

    /**
     * Room matches the row by the primary key in the partial class and writes only that class's
     * columns. A class that matches no row changes nothing.
     */
    @Update(entity = AccountInfo::class)
    fun updateLoginStatus(info: UpdateLoginStatus)

    /**
     * Writes only the columns that UpdateUserName declares.
     */
    @Update(entity = AccountInfo::class)
    fun updateUserName(info: UpdateUserName)

    /**
     * Writes only the columns that UpdateJson declares.
     */
    @Update(entity = AccountInfo::class)
    fun updateJson(info: UpdateJson)

    /**
     * Writes only the columns that UpdateAvatar declares.
     */
    @Update(entity = AccountInfo::class)
    fun updateAvatar(info: UpdateAvatar)

    /**
     * Writes only the columns that UpdateAccountName declares.
     */
    @Update(entity = AccountInfo::class)
    fun updateAccountName(info: UpdateAccountName)

    /**
     * Writes only the columns that UpdateTokenTime declares.
     */
    @Update(entity = AccountInfo::class)
    fun updateTokenTime(info: UpdateTokenTime)

    /**
     * Writes only the columns that UpdateDeviceId declares.
     */
    @Update(entity = AccountInfo::class)
    fun updateDeviceId(info: UpdateDeviceId)

    /**
     * Writes only the columns that UpdatePrimaryTokenAndTicket declares, in a single update.
     */
    @Update(entity = AccountInfo::class)
    fun updatePrimaryTokenAndTicket(info: UpdatePrimaryTokenAndTicket)

    /**
     * Writes only the columns that UpdateAccountInfo declares, leaving all other columns as
     * stored.
     */
    @Update(entity = AccountInfo::class)
    fun updateAccountInfo(info: UpdateAccountInfo)
}
