/*
 * Contract for encrypting and decrypting backup strings; only encrypt has a default.
 */
package com.platform.usercenter.ac.storage.datahandle

/**
 * 数据处理，加解密
 */
interface IDataHandle {

    //默认返回空,子类可以不实现
    fun encrypt(src: String): String? = null

    //子类必须实现
    fun decrypt(encryptData: String): DecryptResult

    fun algorithm(): String
}
