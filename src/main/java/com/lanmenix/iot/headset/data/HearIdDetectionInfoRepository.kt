/*
 * Keeps HearID detection records for each headset MAC address in step across a remote API, a local
 * database and an in-memory cache. getDetectionInfoFromServer zips a server query with a database
 * query. It then saves server records locally, deletes local rows the server no longer has,
 * re-uploads local-only rows and replaces the cache with the merged list.
 * uploadAndSaveDetectionInfo and deleteDetectionInfo write to the server first and let that
 * outcome decide the database write; the cache is edited only after the database reports success.
 * The per-MAC server fetch status is written by the query step and read by the merge step, and
 * getInstance hands out one shared instance.
 */
package com.lanmenix.iot.headset.data

import com.lanmenix.iot.common.api.hearid.HearIdApiHelper
import com.lanmenix.iot.common.db.data.hearid.HearIdDetectionInfoSourceHelper
import com.lanmenix.iot.common.devices.Device
import com.lanmenix.iot.common.domain.HearIdDetectionInfoDomain
import com.lanmenix.iot.common.log.LogPath
import com.lanmenix.iot.common.log.LogUtil
import com.lanmenix.iot.common.model.hearid.DetectionInfoBean
import com.lanmenix.iot.common.utils.GsonUtil
import com.lanmenix.iot.headset.contract.bean.HearIdDetectionDataWrapper
import com.lanmenix.iot.headset.contract.bean.HearIdDetectionInfo
import com.lanmenix.iot.headset.contract.callback.ICommandCallback
import com.lanmenix.iot.headset.manager.HeadsetManager
import com.lanmenix.iot.headset.utils.HearIdUtils
import io.reactivex.Observable

class HearIdDetectionInfoRepository {

    /**
     * Cache keyed by MAC. A sync replaces a MAC's list wholesale, while upload and delete edit the
     * existing list in place, so callers holding a list from getDetectionInfoList see those edits.
     */
    private val detectionInfoMap = mutableMapOf<String, MutableList<HearIdDetectionInfo>>()

    // true: 服务器数据拉取成功; false: 拉取失败
    private var serverFetchStatus: MutableMap<String, Boolean> = mutableMapOf()

    /**
     * A MAC that was never fetched has no entry, so null == true gives false, the same answer as a
     * failed fetch.
     */
    fun isServerSynced(mac: String): Boolean = serverFetchStatus[mac] == true

    /**
     * Creates an empty list on first access, so in practice it never returns null. The list
     * returned is the cached instance itself, not a copy.
     */
    fun getDetectionInfoList(mac: String): MutableList<HearIdDetectionInfo>? {
        if (detectionInfoMap[mac] == null) {
            detectionInfoMap[mac] = mutableListOf()
        }
        return detectionInfoMap[mac]
    }

    fun getDetectionInfoFromServer(mac: String): Observable<List<HearIdDetectionInfo>> {
        // zipWith calls the combiner only after both sources emit, so getServiceInfo has already
        // recorded serverFetchStatus for this MAC when the check below runs.
        val serviceInfoFlow = getServiceInfo(mac)
        val dbInfoFlow = getDbInfoByMac(mac)
        return serviceInfoFlow.zipWith(
            dbInfoFlow,
            { serviceList, dbList ->
                LogUtil.saveVerbose("serviceList: size = ${serviceList.size} , data = ${GsonUtil.toJson(serviceList)}")
                LogUtil.saveVerbose("dbList:  size = ${dbList.size} , data = ${GsonUtil.toJson(dbList)}")
                // 没有从服务端拉取到数据成功了，直接返回本地数据
                if (serverFetchStatus[mac] != true) {
                    LogUtil.debugAndSave("get server data fail ", LogPath.headsetDir)
                    val detectionList = mutableListOf<HearIdDetectionInfo>()
                    dbList.forEach {
                        val detectionInfo = HearIdUtils.toDetectionInfo(it)
                        detectionList.add(detectionInfo)
                    }
                    detectionInfoMap[mac] = detectionList
                    return@zipWith detectionList
                }
                // Copied so matched entries can be dropped without touching the source list;
                // afterwards it holds only the rows the server did not return.
                val dbInfoList: MutableList<HearIdDetectionInfoDomain> = dbList.toMutableList()
                // 以服务端数据为准, 或者是服务端删除的数据需要被清除
                // 第一步, 保存服务端数据
                serviceList.forEach { service ->
                    val domain = HearIdUtils.toDetectionInfoDomain(service, 1)
                    // A server record for which toDetectionInfoDomain returns null is not saved
                    // locally but still reaches finalList, because serviceList is added whole.
                    // Saved records carry upload status 1.
                    domain?.let {
                        // 刷新数据, 忽略结果
                        saveDetectionInfo2(domain).subscribe()
                        dbInfoList.remove(it)// db list 同步到本地信息, 不需要二次同步
                    }
                }

                // 第二步, 删除多余数据
                // 保存db中出现，但是服务器不出现的数据
                val removeUidList = mutableListOf<String>()
                // 保存db中需要同步到服务端的数据
                val uploadDbList = mutableListOf<HearIdDetectionInfo>()
                // Example: the DB has rows A (status 1) and B (status 0), and the server returns
                // neither. A is deleted locally, while B is uploaded and kept in the result.
                dbInfoList.forEach {
                    // Upload status 1 (as toDetectionInfoDomain stores it) marks a row the server had.
                    if (it.uploadStatus == 1) {  // 之前同步成功，单是服务端没有，需要删除
                        removeUidList.add(it.uid)
                    } else {
                        val info = HearIdUtils.toDetectionInfo(it)
                        uploadDbList.add(info)  // db中有,但是对应服务端没有必须要同步下
                    }
                }
                if (removeUidList.isNotEmpty()) {
                    // The deletion is not awaited, and an error is only logged.
                    deleteDbInfo(mac, removeUidList).subscribe({ }, { e ->
                        LogUtil.saveVerbose("deleteDbInfo error: ${e.message}")
                    })
                }

                // 第三步, 合并服务端数据和待同步的db数据
                val finalList = mutableListOf<HearIdDetectionInfo>()
                // Example: the server returns 3 records and the DB holds those 3 plus one unsynced
                // row, so finalList has 4 entries with the server ones first.
                if (serviceList.isNotEmpty()) {
                    finalList.addAll(serviceList)
                }

                if (uploadDbList.isNotEmpty()) {
                    finalList.addAll(uploadDbList)
                    // db 中数据进行同步, 忽略结果
                    uploadDbList.forEach {
                        // Upload only; the DB row keeps status 0 here, so a failed upload is tried
                        // again on the next sync, and a sync that gets it back from the server
                        // saves it with status 1.
                        uploadDetectionInfoNoSaveDb(it).subscribe({ }, { e ->
                            LogUtil.saveVerbose("uploadDetectionInfoNoSaveDb error: ${e.message}")
                        })
                    }
                }
                // Puts a new list object in the cache, so lists fetched earlier from
                // getDetectionInfoList no longer track this MAC.
                detectionInfoMap[mac] = finalList

                return@zipWith finalList
            },
        )
    }

    fun uploadAndSaveDetectionInfo(info: HearIdDetectionInfo): Observable<Boolean> {
        LogUtil.saveVerbose("uploadAndSaveDetectionInfo info = ${GsonUtil.toJson(info)}")
        // Upload errors become false, so the record is still saved locally with status 0, which
        // makes the next getDetectionInfoFromServer upload it again.
        return uploadDetectionInfoNoSaveDb(info)
            .onErrorResumeNext(Observable.just(false))
            .flatMap { isUploadSuccess ->
                LogUtil.saveVerbose("uploadAndSaveDetectionInfo ${info.uid} upload server success ? $isUploadSuccess")
                val newInfo = HearIdUtils.toDetectionInfoDomain(info, if (isUploadSuccess) 1 else 0)
                saveDetectionInfo2(newInfo)
            }.map { isSuccess ->
                LogUtil.saveVerbose("uploadAndSaveDetectionInfo ${info.uid} save db success ? $isSuccess")
                // contains and remove go by equals, so an equal older entry is replaced and the
                // record moves to the end of the list.
                if (isSuccess) {
                    if (detectionInfoMap[info.mAddress] == null) {
                        detectionInfoMap[info.mAddress] = mutableListOf()
                    }
                    detectionInfoMap[info.mAddress]?.apply {
                        if (this.contains(info)) {
                            this.remove(info)
                        }
                        this.add(info)
                    }
                }
                isSuccess
            }
    }

    fun deleteDetectionInfo(
        device: Device,
        dataList: List<HearIdDetectionInfo>,
        info: HearIdDetectionInfo?,
    ): Observable<Boolean> {
        // Same as the overload below with setSwitch false, so the HearID feature is not switched
        // off.
        return deleteDetectionInfo(device, dataList, info, false)
    }

    fun deleteDetectionInfo(
        device: Device,
        dataList: List<HearIdDetectionInfo>,
        info: HearIdDetectionInfo?,
        setSwitch: Boolean,
    ): Observable<Boolean> {
        val mac = device.mac
        val removeUidList = mutableListOf<String>()
        // Headset-side cleanup runs only when info is non-null and is one of the records being
        // deleted.
        var removeHeadsetRecord = false
        if (info != null) {
            if (dataList.contains(info)) {
                removeHeadsetRecord = true
            }
        }
        dataList.forEach { removeUidList.add(it.uid) }

        // Server first: a server failure or error becomes false and the DB delete is skipped, so
        // the local rows remain. Otherwise the DB delete result becomes the emitted value.
        return deleteServiceInfo(mac, removeUidList).onErrorResumeNext(Observable.just(false)).flatMap { isSuccess ->
            LogUtil.saveVerbose("deleteServiceInfo isSuccess ? $isSuccess")
            if (isSuccess) {
                deleteDbInfo(mac, removeUidList)
            } else Observable.just(isSuccess)
        }.map { isSuccess ->
            LogUtil.saveVerbose("deleteDbInfo isSuccess ? $isSuccess  , removeHeadsetRecord = $removeHeadsetRecord  , setSwitch = $setSwitch, current = $info")
            @Suppress("IfThenToSafeAccess")
            if (isSuccess) {
                // The headset commands below are fire-and-forget; their outcome is only logged and
                // does not change the emitted value.
                if (removeHeadsetRecord) {
                    if (setSwitch) {
                        LogUtil.saveVerbose("deleteDetectionInfo switchHearIdFeature name = ${device.toStringNameMac()} ${info?.uid}")
                        HeadsetManager.getInstance().setHearIdEnabled(device, false, object : ICommandCallback {
                            override fun onSuccess() {
                                LogUtil.saveDebug("deleteDetectionInfo switchHearIdFeature success , name = ${device.toStringNameMac()} ${info?.uid}")
                            }

                            override fun onResult(status: Int) {
                                LogUtil.saveDebug("deleteDetectionInfo switchHearIdFeature fail $status, name = ${device.toStringNameMac()} ${info?.uid}")
                            }

                        })
                    }
                    if (info?.mData?.earScanResult != null) {
                        LogUtil.saveVerbose("deleteDetectionInfo sendProcessEarScanData , name = ${device.toStringNameMac()} ${info?.uid}")
                        // info.uid must parse as a decimal Int. Otherwise toInt throws
                        // NumberFormatException, and the stream errors from inside map.
                        HeadsetManager.getInstance().sendHearIdPacket(
                            device,
                            5, // 5: 删除
                            info.uid.toInt(),
                            info.mData?.earScanResult?.resultData,
                            object : ICommandCallback {
                                override fun onSuccess() {
                                    LogUtil.saveDebug("deleteDetectionInfo sendProcessEarScanData delete success ${info.uid}")
                                }

                                override fun onResult(status: Int) {
                                    LogUtil.saveDebug("deleteDetectionInfo sendProcessEarScanData delete fail !! , status = $status , uid = ${info.uid}")
                                }
                            })
                    }

                    // The info!! here cannot fail, because removeHeadsetRecord is set only when
                    // info is non-null.
                    HeadsetManager.getInstance()
                        .setHearIdEnhance(
                            device, 5, info!!.uid.toInt(), info.mName, null,
                            object : ICommandCallback {
                                override fun onSuccess() {
                                    LogUtil.saveDebug("deleteDetectionInfo delete hearId record success , name = ${device.name} , mac = ${device.mac}")
                                }

                                override fun onResult(status: Int) {
                                    LogUtil.saveDebug("deleteDetectionInfo delete hearId record fail , name = ${device.name} , mac = ${device.mac}")
                                }
                            },
                        )
                }
                // Matches are collected first and removed afterwards, because removing from
                // infoList inside its own forEach would throw ConcurrentModificationException.
                // Example: removeUidList ["3"] over cached uids 1 and 3 leaves only uid 1.
                detectionInfoMap[mac]?.let { infoList ->
                    val removedRecordList = mutableListOf<HearIdDetectionInfo>()
                    removeUidList.forEach {
                        infoList.forEach { oldInfo ->
                            if (oldInfo.uid == it) {
                                removedRecordList.add(oldInfo)
                            }
                        }
                    }

                    removedRecordList.forEach {
                        infoList.remove(it)
                    }
                }
            }
            isSuccess
        }

    }

    private fun getServiceInfo(mac: String): Observable<List<HearIdDetectionInfo>> {
        // Status is true only when the response is successful and carries data. A non-success
        // response and a thrown error both give false and an empty list, so this Observable does
        // not error when the server fails.
        return HearIdApiHelper.queryDetectionInfo(mac).map { result ->
            val mData = result.data
            return@map if (result.isSuccess && mData != null) {
                serverFetchStatus[mac] = true
                convertBeans(mData)
            } else {
                serverFetchStatus[mac] = false
                listOf()
            }
        }.onErrorReturn {
            serverFetchStatus[mac] = false
            listOf()
        }

    }

    private fun getDbInfoByMac(mac: String): Observable<List<HearIdDetectionInfoDomain>> {
        return HearIdDetectionInfoSourceHelper.queryAllByMacAddress(mac)
    }

    private fun deleteServiceInfo(mac: String, uids: List<String>): Observable<Boolean> {
        return HearIdApiHelper.deleteDetectionInfo(mac, uids).map { result -> result.isSuccess }
    }

    private fun deleteDbInfo(mac: String, uids: List<String>): Observable<Boolean> {
        // mac is only logged; the database delete matches rows by uid alone.
        LogUtil.saveVerbose("deleteDbInfo $mac $uids ")
        return HearIdDetectionInfoSourceHelper.deleteDetectionInfo(uids)
    }

    private fun uploadDetectionInfoNoSaveDb(info: HearIdDetectionInfo): Observable<Boolean> {
        // Sends a one-element list and leaves the database untouched.
        val infoList = listOf(info.toDetectionInfoBean())
        return HearIdApiHelper.uploadDetectionInfo(infoList).map { it.isSuccess }
    }

    private fun saveDetectionInfo2(infoDomain: HearIdDetectionInfoDomain): Observable<Boolean> {
        return HearIdDetectionInfoSourceHelper.saveDetectionInfo(infoDomain)
    }

    private fun convertBeans(beans: List<DetectionInfoBean>): List<HearIdDetectionInfo> {
        val list = mutableListOf<HearIdDetectionInfo>()
        for (bean in beans) {
            // Used when createTime is not a numeric string, so one bad value gives the current
            // time instead of failing the whole batch.
            var createTime = System.currentTimeMillis()
            try {
                createTime = bean.createTime.toLong()
            } catch (e: Exception) {
                // 解析失败则使用当前时间
            }

            val info = HearIdDetectionInfo(
                bean.uid,
                bean.name,
                bean.tempName,
                bean.mac,
                createTime,
                bean.localIndex,
                GsonUtil.fromJson(bean.data, HearIdDetectionDataWrapper::class.java),
            )
            list.add(info)
        }
        return list
    }

    /**
     * The inverse of convertBeans. createTime is sent as a millisecond string so that it reads
     * back through toLong.
     */
    private fun HearIdDetectionInfo.toDetectionInfoBean(): DetectionInfoBean {
        val bean = DetectionInfoBean()
        bean.uid = uid
        bean.name = mName
        bean.tempName = mTempName
        bean.localIndex = mLocalIndex
        bean.mac = mAddress
        bean.data = GsonUtil.toJson(mData)
        bean.createTime = mCreateTime.toString()
        return bean
    }

    companion object {
        /**
         * Volatile together with the second null check inside synchronized means only one instance
         * is created, and other threads see it fully built.
         */
        @Volatile
        private var instance: HearIdDetectionInfoRepository? = null

        fun getInstance(): HearIdDetectionInfoRepository {
            return instance ?: synchronized(this) {
                instance ?: HearIdDetectionInfoRepository().also { instance = it }
            }
        }
    }
}
