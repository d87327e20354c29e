/*
 * Combines two nullable outcomes: success needs both to be true, failure needs only the one-key
 * result to be false.
 */
package com.platform.usercenter.ui.login

data class ComponentAndOneKeyData(val componentSuccess: Boolean?, val oneKeySuccess: Boolean?) {

    fun isSuccess() = componentSuccess == true && oneKeySuccess == true

    fun isFailure() = oneKeySuccess == false

}
