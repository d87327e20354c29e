/*
 * Keeps one process-wide store of trace ids and business data, each filed under an entry key.
 * generateUserTraceId builds a new id and sets the current key. generateBusinessType and the
 * getters then read or write the entries under that key. provideClearUserTraceIdAndBusinessData
 * drops the entries for a given key. The current key and the last id are plain fields shared by
 * all callers, so the most recent generateUserTraceId decides what the getters see.
 */
package com.platform.usercenter.process

import com.platform.usercenter.data.BusinessTypeData
import com.platform.usercenter.tools.json.JsonUtil
import com.platform.usercenter.tools.statistics.ISessionFactory
import com.platform.usercenter.tools.statistics.ProcessId
import com.platform.usercenter.tools.statistics.SessionFactory
import java.util.concurrent.ConcurrentHashMap

class ProcessManager private constructor() {

    private val mSessionFactory: ISessionFactory = SessionFactory()

    @Volatile
    private var mBusinessTypeData: BusinessTypeData? = null
    private var mUserTraceId: String? = null
    private val businessTypeDataMap: ConcurrentHashMap<String, BusinessTypeData> = ConcurrentHashMap(2)
    private val mUserTraceIdMap: ConcurrentHashMap<String, String> = ConcurrentHashMap(2)
    /**
     * The current entry key starts empty, so calls made before generateUserTraceId read and write
     * under the empty key.
     */
    private var clazzKey: String = ""

    companion object {
        @Volatile
        private var instance: ProcessManager? = null
        fun get(): ProcessManager {
            return instance ?: synchronized(ProcessManager::class.java) {
                instance ?: ProcessManager().also { instance = it }
            }
        }
    }

    /**
     * 在入口处生成userTraceId；
     * @param clazzKey key为入口class
     * 如果成功则给ProcessId生成一串标识符；
     */
    internal fun generateUserTraceId(clazzKey:String = "") {

        // An id that fails to build is stored as the empty string, never null.
        mUserTraceId = mSessionFactory.build(ProcessId())?.unique()?: ""
        this.clazzKey = clazzKey
        if (mUserTraceIdMap.contains(clazzKey)) {
            mUserTraceIdMap.remove(clazzKey)
        }
        mUserTraceIdMap[clazzKey] = mUserTraceId?: ""
    }

    /**
     * 调用结束后清空唯一标识；与业务数据；
     */
    fun provideClearUserTraceIdAndBusinessData(clazzKey:String = "") {
        if (businessTypeDataMap.containsKey(clazzKey)) {
            businessTypeDataMap.remove(clazzKey)
        }

        if (mUserTraceIdMap.containsKey(clazzKey)) {
            mUserTraceIdMap.remove(clazzKey)
        }
    }

    fun generateBusinessType(businessTypeData: BusinessTypeData.Builder) {
        // The trace id is copied into the builder only when one exists for the current key.
        if(mUserTraceIdMap.containsKey(clazzKey)){
            businessTypeData.setUserTraceId(mUserTraceIdMap[clazzKey])
        }
        this.mBusinessTypeData = businessTypeData.create()
        if (businessTypeDataMap.containsKey(clazzKey)) {
            businessTypeDataMap.remove(clazzKey)
        }
        businessTypeDataMap[clazzKey] = this.mBusinessTypeData!!
    }

    fun getBusinessData(): String {
        return kotlin.run {
            synchronized(ProcessManager::class.java) {
                return@run try {
                    val data = businessTypeDataMap[clazzKey]
                    val json: String = JsonUtil.toJson(data)
                    json
                } catch (e: Exception) {
                    // Any serialization failure returns an empty string instead of throwing.
                    return@run ""
                }
            }
        }
    }

    fun provideUserTraceId(): String? {

        // Once the current key's entry has been cleared, this falls back to the last generated id.
        return if (mUserTraceIdMap.containsKey(clazzKey)) {
            mUserTraceIdMap[clazzKey]
        } else {
            mUserTraceId
        }
    }
}
