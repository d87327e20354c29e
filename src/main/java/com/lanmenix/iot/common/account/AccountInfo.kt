/*
 * Holds a user's id, nickname and avatar URL, each starting as an empty string.
 */
package com.lanmenix.iot.common.account

class AccountInfo {
    var userId: String? = ""
    var nickname: String? = ""
    var avatarUrl: String? = ""
}
