/*
 * Bundles the area and experience flag passed in with environment values read at construction: EU
 * membership, runtime flags and brand strings from UCCommonXor8Provider.
 */
package com.platform.usercenter.data

import com.platform.usercenter.basic.provider.UCCommonXor8Provider
import com.platform.usercenter.tools.os.UCRuntimeEnvironment
import com.platform.usercenter.utils.EUConfigurations

data class BasicParams(
    val isExp: Boolean,
    val currentArea: String,
) {

    /**
     * Body properties are left out of the generated equals, hashCode, toString and copy, which use
     * only isExp and currentArea; copy rereads them from the environment.
     */
    var westEurope: Boolean = EUConfigurations.isEU()

    var isOrange: Boolean = UCRuntimeEnvironment.isOrange

    var isRed: Boolean = UCRuntimeEnvironment.isRed

    var brand: String = "HeyTap"

    var brandOrange: String = UCCommonXor8Provider.getBrandOrange()

    var brandRedUppercase: String = UCCommonXor8Provider.getBrandRedUppercase()

    var showOpLogin = false
}
