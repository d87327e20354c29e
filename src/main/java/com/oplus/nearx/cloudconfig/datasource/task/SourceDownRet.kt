/*
 * Result passed from the download step to the plugin step: a validity flag, the verified file path
 * and the config identity.
 */
package com.oplus.nearx.cloudconfig.datasource.task

import com.oplus.nearx.cloudconfig.bean.ConfigData

data class SourceDownRet(
    val isDataValid: Boolean = false,
    val tempConfigFile: String? = "",
    val updateConfig: ConfigData? = null
)
