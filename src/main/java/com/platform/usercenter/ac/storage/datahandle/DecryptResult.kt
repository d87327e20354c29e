package com.platform.usercenter.ac.storage.datahandle

/**
 * Carries decrypted TransformData, null by default, alongside a failure message.
 */
data class DecryptResult(val failResult: String = "decrypt fail:", val transformData: TransformData? = null)
