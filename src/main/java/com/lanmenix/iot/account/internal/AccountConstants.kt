/*
 * Declares a class whose companion object has no members.
 */
package com.lanmenix.iot.account.internal

class AccountConstants {
    companion object
}
