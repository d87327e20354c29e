package com.platform.usercenter.ac.storage.datahandle

import com.platform.usercenter.tools.log.UCLogUtil

/**
 * Puts four lazily created sources behind one IDataSource. backUp tries the Android 12 pair first
 * and falls back to the older pair. restore reads from the newer pair, checking backup-file
 * presence first. clean clears all four. When a backup succeeds, the result returned is always the
 * one from the "New" source of the pair that succeeded.
 */
class ExternalDataSourceWrapper : IDataSource {

    //数据源代理
    private val mDataSourceForS by lazy {

        ExternalDataSourceForS()
    }
    private val mDataSource by lazy {
        ExternalDataSource()
    }
    private val mNewDataSourceForS by lazy {
        NewExternalDataSourceForS()
    }
    private val mNewDataSource by lazy {
        NewExternalDataSource()
    }
    override fun backUp(src: String): BackResult {
        // Both Android 12 sources are written, because the second call runs whatever the first one
        // returns.
        val backResult = mDataSourceForS.backUp(src)
        val newBackUpResult = mNewDataSourceForS.backUp(src)
        return when {
            // Only when both succeed are the older-pair copies cleaned, leaving the backup in the
            // Android 12 locations alone.
            backResult.result && newBackUpResult.result -> {
                mDataSource.clean()
                mNewDataSource.clean()
                newBackUpResult
            }
            else -> {
                UCLogUtil.e("ExternalDataSourceWrapper", "OS12 back false backUpResult->${backResult.msg} newBackUpResult->${newBackUpResult.msg}")
                // The fallback writes the same src to both older sources. The Android 12 files
                // from the failed attempt are not cleaned here.
                val qBackResult = mDataSource.backUp(src)
                val qNewBackResult = mNewDataSource.backUp(src)
                when{
                    qBackResult.result && qNewBackResult.result -> {
                        qNewBackResult
                    }
                    else ->{
                        // The failure message joins both fallback messages; the first-attempt
                        // messages only reach the log.
                        BackResult(false, "qBackResult->${qBackResult.msg} qNewBackResult->${qNewBackResult.msg}")
                    }
                }
            }
        }
    }

    override fun restore(): RestoreResult {
        //判断文件是否存在
        if (!mDataSourceForS.hasBackUpData()) {
            return RestoreResult("restore mDataSourceForS old backup file not exist , maybe old version exit account")
        }
        var restoreResult: RestoreResult = mNewDataSourceForS.restore()
        // A non-null transformData counts as a successful restore. Otherwise the older pair is
        // tried, gated by its own file check, and its result is returned as is.
        if(restoreResult.transformData != null){
            return restoreResult
        }else{
            //判断文件是否存在
            if (!mDataSource.hasBackUpData()) {
                return RestoreResult("restore mDataSource old backup file not exist , maybe old version exit account")
            }
            restoreResult = mNewDataSource.restore()
            return restoreResult
        }
    }


    override fun clean(): String {
        // The returned strings are ignored, so the result is always "clean success".
        mDataSourceForS.clean()
        mDataSource.clean()
        mNewDataSourceForS.clean()
        mNewDataSource.clean()
        return "clean success"
    }

    override fun name(): String {
        return "ExternalDataSourceWrapper"
    }
}
