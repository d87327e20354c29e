/*
 * Holds a user profile record with the nickname before and after a change.
 */
package com.platform.usercenter.data

import com.platform.usercenter.ac.storage.table.UserProfileInfo

data class NickNameBean(
    val nickName: UserProfileInfo?,
    val oldName: String,
    val newName: String
)
