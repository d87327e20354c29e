/*
 * Room DAO for the user_profile table. insertOrUpdate keeps at most one row by clearing the table
 * before each insert, which makes the unfiltered query() read that single stored profile.
 */
package com.platform.usercenter.ac.storage.dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Transaction
import androidx.room.Update

import com.platform.usercenter.ac.storage.table.UserProfileInfo

@Dao
interface UserProfileDao {

    @Query("select * from user_profile")
    fun query(): LiveData<UserProfileInfo>

    @Query("select * from user_profile where ssoid=:ssoid")
    fun queryBySsoid(ssoid: String): LiveData<UserProfileInfo>

    @Query("select * from user_profile where accountName=:accountName")
    fun queryByAccountName(accountName: String): LiveData<UserProfileInfo>

    /**
     * Room matches the row to update by the entity's primary key, and an entity with no matching
     * row changes nothing.
     */
    @Update
    fun update(entity: UserProfileInfo)

    @Insert
    fun insert(entity: UserProfileInfo)

    @Query("delete from user_profile")
    fun delete()

    /**
     * Deletes every profile, not only the one for entity's ssoid, so storing another account's
     * profile drops the previous one; a failed insert rolls back the delete.
     */
    @Transaction
    fun insertOrUpdate(entity: UserProfileInfo) {
        delete()
        insert(entity)
    }
}
