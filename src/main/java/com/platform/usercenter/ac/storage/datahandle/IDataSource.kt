/*
 * Contract for a backup store: backUp and clean default to reporting nothing done, while restore
 * and name must be implemented.
 */
package com.platform.usercenter.ac.storage.datahandle

/**
 * 数据源，用户存储数据
 */
interface IDataSource {

    //默认返回无备份,子类可以不实现
    fun backUp(src: String): BackResult {
        return BackResult(false, "do not backup")
    }


    //子类必须实现
    fun restore(): RestoreResult

    //默认返回已清除,子类可以不实现
    fun clean(): String {
        return "do not clean"
    }

    fun name(): String
}
