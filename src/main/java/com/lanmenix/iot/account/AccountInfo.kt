/*
 * Holds the tokens and profile fields of the signed-in account and converts them into the shared
 * common AccountInfo type; equality and hashing depend on the two tokens alone.
 */
package com.lanmenix.iot.account

class AccountInfo(
    var token: String? = "",
    var oppoToken: String? = ""
) {

    var phone: String? = null
    var userId: String? = null
    var nickname: String? = null
    var avatar: String? = null

    var commonInfo: com.lanmenix.iot.common.account.AccountInfo? = null
        private set

    /**
     * Replaces commonInfo with a new object built from the current token, oppoToken and phone, so
     * it must be called again after those change to keep commonInfo current.
     */
    fun toCommonInfo() {
        commonInfo = com.lanmenix.iot.common.account.AccountInfo().apply {
            userId = this@AccountInfo.token
            nickname = this@AccountInfo.oppoToken
            avatarUrl = this@AccountInfo.phone
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AccountInfo) return false

        if (token != other.token) return false
        return oppoToken == other.oppoToken
    }

    /**
     * Uses the same two fields that equals compares, as 31 * token hash + oppoToken hash with 0
     * for null; for example, hashes 5 and 2 give 157.
     */
    override fun hashCode(): Int {
        var result = token?.hashCode() ?: 0
        result = 31 * result + (oppoToken?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "AccountInfo(token=$token, oppoToken=$oppoToken)"
    }
}
