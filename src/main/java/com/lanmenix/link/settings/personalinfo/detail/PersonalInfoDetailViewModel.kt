/*
 * Counts, for each personal-data item in mData, the records that fall inside a chosen time window,
 * and reports the list position of any item whose count changed. initData must run first, because
 * it fills the two maps from dataRequestType that refresh and the server path read with !!.
 * getPersonalData turns a view type into start and end dates, cancels any earlier run and walks
 * the items in one coroutine. Type 24 sums a server count with a local database count, 1001 uses
 * an Rx query, 1003 asks a contact provider, and every other type asks the server alone. Changed
 * items are updated in place and their index is posted to mRefreshLiveData.
 */
package com.lanmenix.link.settings.personalinfo.detail

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.alibaba.android.arouter.launcher.ARouter
import com.lanmenix.iot.common.base.BaseViewModel
import com.lanmenix.iot.common.db.data.accessrecord.familylocation.FamilyLocationRecordSourceHelper
import com.lanmenix.iot.common.db.data.accessrecord.menstrual.MenstrualRecordSourceHelper
import com.lanmenix.iot.common.db.data.devicedomain.DeviceDomainDataSourceHelper
import com.lanmenix.iot.common.devices.Device
import com.lanmenix.iot.common.devices.DeviceType
import com.lanmenix.iot.common.ext.rx.await
import com.lanmenix.iot.common.log.LogUtil
import com.lanmenix.iot.common.model.PersonalDataRecord
import com.lanmenix.iot.common.network.NetResult
import com.lanmenix.iot.common.router.contact.IContactProvider
import com.lanmenix.iot.common.utils.DateUtil
import com.lanmenix.iot.common.utils.GsonUtil
import com.lanmenix.link.api.personal.PersonalApiHelper
import com.lanmenix.link.devices.DeviceManager
import com.lanmenix.link.home.health.views.bodyfastscale.SmartScaleHelp
import com.lanmenix.link.util.Util
import io.reactivex.disposables.Disposable
import java.util.Calendar
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.supervisorScope
import kotlinx.coroutines.withContext

class PersonalInfoDetailViewModel : BaseViewModel() {
    private var mPrimaryWatchDevice: Device? = null
    private var mPrimaryBodyFatDevice: Device? = null
    /**
     * Maps each dataRequestType to its position in mData. If two items share a type, the later
     * index wins.
     */
    private val mTypeIndexMap: MutableMap<Int, Int> = LinkedHashMap()
    /**
     * Holds the same items as mData, keyed by type, so counts can be written straight into the
     * list entries.
     */
    private val mTypeItemMap: MutableMap<Int, PersonalDataItemBean> = LinkedHashMap()
    /**
     * Holds the latest getPersonalData run, which is cancelled before a new one starts.
     */
    private var mPersonalDataJob: Job? = null
    /**
     * Kept so that a newer menstrual query or onCleared can dispose the earlier subscription.
     */
    private var mMenstrualDisposable: Disposable? = null

    var mGroupType: String? = null
    var mData: ArrayList<PersonalDataItemBean>? = null
    /**
     * Starts at -1, meaning no position yet. Every later value is an index into mData.
     */
    var mRefreshLiveData: MutableLiveData<Int> = MutableLiveData(-1)

    fun getWatchPrimaryDevice(): Device? {
        return mPrimaryWatchDevice
    }

    fun getBodyFatPrimaryDevice(): Device? {
        return mPrimaryBodyFatDevice
    }

    /**
     * The device lookups block the calling thread. initDataMap does nothing while mData is null,
     * so mData must be set before this call.
     */
    fun initData() {
        initPrimaryDevice()
        initDataMap()
    }

    private fun initDataMap() {
        if (mData != null) {
            for ((index, value) in mData!!.withIndex()) {
                mTypeIndexMap[value.dataRequestType] = index
                mTypeItemMap[value.dataRequestType] = value
            }
        }
    }

    /**
     * For example, viewType 2 on 31 March moves the calendar back to the last day of February,
     * because Calendar clamps the day of the month.
     */
    fun getPersonalData(viewType: Int) {
        val calendar = Calendar.getInstance()
        // endDate is formatted before the calendar is shifted. The same Calendar then holds the
        // start instant and is handed to the local queries.
        val endDate: String = DateUtil.formatCalendarIso(calendar)
        when (viewType) {
            VIEW_TYPE_7_DAY -> {
                calendar.add(Calendar.DAY_OF_MONTH, -7)
            }
            VIEW_TYPE_1_MONTH -> {
                calendar.add(Calendar.MONTH, -1)
            }
            VIEW_TYPE_3_MONTH -> {
                calendar.add(Calendar.MONTH, -3)
            }
            VIEW_TYPE_1_YEAR -> {
                calendar.add(Calendar.YEAR, -1)
            }
            else -> {
                // An unknown view type returns before the running job is cancelled, so counts
                // already loaded stay as they are.
                LogUtil.saveDebug("getPersonalData error viewTYpe : $viewType")
                return
            }
        }
        val startDate: String = DateUtil.formatCalendarIso(calendar)
        mPersonalDataJob?.cancel()
        // Items are handled one after another. Each suspend call finishes before the next item
        // starts, except 1001, which returns as soon as it subscribes.
        mPersonalDataJob = viewModelScope.launch {
            mData?.forEach {
                when (it.dataRequestType) {
                    // location records
                    24 -> {
                        getLocationRecordNum(viewType, startDate, endDate, calendar)
                    }
                    // menstrual records
                    1001 -> {
                        getMenstrualRecordNum(calendar)
                    }
                    // contact records
                    1003 -> {
                        getContactRecordNum(calendar)
                    }
                    else -> {
                        getPersonalDataRecordNumFormServer(viewType, startDate, endDate, it.dataRequestType)
                    }
                }
            }
        }
    }

    /**
     * Starts the server request and the database query together and shows their sum. A failed
     * query is caught and counts as 0. For example, a server num of 5 plus 3 database rows calls
     * refresh(24, 8).
     */
    private suspend fun getLocationRecordNum(viewType: Int, startDate: String, endDate: String, calendar: Calendar) {
        supervisorScope {
            val serverDeferred = async {
                getDataFromServer(viewType, startDate, endDate, 24)
            }
            val dbDeferred = async {
                try {
                    FamilyLocationRecordSourceHelper.queryRecords(calendar.timeInMillis).await()
                } catch (e: Throwable) {
                    null
                }
            }
            val serverResult = serverDeferred.await()
            val dbResult = dbDeferred.await()

            var serverNum = 0
            // serverNum stays 0 unless the call succeeded and returned a num.
            if (serverResult != null && serverResult.isSuccess && serverResult.data?.num != null) {
                serverNum =  serverResult.data?.num!!
            }
            val size = dbResult?.size ?: 0
            LogUtil.saveVerbose("getLocationRecordNum ${Thread.currentThread().name} total = ${size + serverNum} , serverNum = $serverNum , dbNum = $size , serverResult = ${GsonUtil.toJson(serverResult)} , dbResult = ${GsonUtil.toJson(dbResult)}  ")
            refresh(24,size + serverNum)
        }
    }

    /**
     * Disposing the previous subscription means only the newest window's result is applied. An
     * error is only logged, and the shown count stays unchanged.
     */
    private fun getMenstrualRecordNum(calendar: Calendar) {
        mMenstrualDisposable?.dispose()
        mMenstrualDisposable = MenstrualRecordSourceHelper.queryRecords(calendar.timeInMillis).subscribe(
            {
                LogUtil.saveVerbose("getMenstrualRecordNum num = ${it?.size ?: 0} , time = ${DateUtil.formatCalendarIso(calendar)}")
                // refresh uses postValue, so calling it from the subscriber's thread is fine.
                refresh(1001,it?.size ?: 0)
            },
            {
                LogUtil.saveDebug("getMenstrualRecordNum time = ${DateUtil.formatCalendarIso(calendar)} , exception  = ${it.message} ")
            }
        )
    }

    override fun onCleared() {
        mMenstrualDisposable?.dispose()
        super.onCleared()
    }

    /**
     * The provider is looked up through ARouter on the IO dispatcher. If nothing of type
     * IContactProvider comes back, the count is 0.
     */
    private suspend fun getContactRecordNum(calendar: Calendar) {
        val num = withContext(Dispatchers.IO) {
            val iContactServiceProvider = ARouter.getInstance().build("/contact/contact_provider").navigation() as? IContactProvider
            iContactServiceProvider?.queryContact(calendar.timeInMillis) ?: 0
        }
        refresh(1003, num)
    }

    /**
     * Returns silently on a failed or empty response. A response whose type is not in the maps is
     * logged and dropped.
     */
    private suspend fun getPersonalDataRecordNumFormServer(viewType: Int, startDate: String, endDate: String, type: Int) {
        val serverResult = getDataFromServer(viewType, startDate, endDate, type)
        if (serverResult == null || !serverResult.isSuccess || serverResult.data == null) {
            return
        }
        if (mTypeIndexMap[serverResult.data.type] == null || mTypeItemMap[serverResult.data.type] == null) {
            LogUtil.saveDebug("getPersonalDataRecordNumFormServer unExpect !! data = ${serverResult.data}")
            return
        }
        // An item is updated and its index posted only when the count or the detail text differs
        // from what is stored.
        if (mTypeItemMap[serverResult.data.type]!!.times != serverResult.data.num || mTypeItemMap[serverResult.data.type]!!.seeDetailStrFromServer != serverResult.data.data) {
            LogUtil.saveVerbose("getPersonalDataRecordNumFormServer refresh index : ${mTypeIndexMap[serverResult.data.type]} , type =${serverResult.data.type} , times = ${serverResult.data.num} , content = ${serverResult.data.data}, ${Thread.currentThread().name}")
            mTypeItemMap[serverResult.data.type]!!.times = serverResult.data.num
            mTypeItemMap[serverResult.data.type]!!.seeDetailStrFromServer = serverResult.data.data
            mRefreshLiveData.postValue(mTypeIndexMap[type]!!)
        }
    }

    /**
     * Sends timeRangeType, startDate, endDate and type. An exception from the call is turned into
     * NetResult.withMessage instead of being thrown to the caller.
     */
    private suspend fun getDataFromServer(viewType: Int, startDate: String, endDate: String, type: Int): NetResult<PersonalDataRecord>? {
        var netResult: NetResult<PersonalDataRecord>? = null
        withContext(Dispatchers.IO) {
            val timeParams = mapOf<String, Any>("timeRangeType" to viewType, "startDate" to startDate, "endDate" to endDate, "type" to type)
            netResult = try {
                PersonalApiHelper.getPersonalData(timeParams).await()
            } catch (e: Throwable) {
                NetResult.withMessage(e.message)
            }
            LogUtil.saveVerbose("getDataFromServer param = $timeParams  , netResult = ${GsonUtil.toJson(netResult)} ")
        }
        return netResult
    }

    /**
     * The type must already be registered by initDataMap, or the !! lookup throws. A count equal
     * to the stored one posts nothing.
     */
    private fun refresh(type: Int, times: Int) {
        if (mTypeItemMap[type]!!.times != times) {
            mTypeItemMap[type]!!.times = times
            mRefreshLiveData.postValue(mTypeIndexMap[type]!!)
        }
    }

    private fun initPrimaryDevice() {
        initWatchPrimaryDevice()
        initBodyFatPrimaryDevice()
        LogUtil.saveVerbose("initPrimaryDevice mPrimaryWatchDevice = ${mPrimaryWatchDevice?.toStringNameMac()} , mPrimaryBodyFatDevice = ${mPrimaryBodyFatDevice?.toStringNameMac()}")
    }

    /**
     * Stays null unless a scale is bound and its domain can be read.
     */
    private fun initBodyFatPrimaryDevice() {
        if (SmartScaleHelp.isSmartScaleBound()) {
            val boundScaleDomain = SmartScaleHelp.getBoundScaleDomain()
            if (boundScaleDomain != null) {
                mPrimaryBodyFatDevice = Util.domainToDevice(boundScaleDomain)
            }
        }
    }

    /**
     * The watch is kept only if the local device database has an entry with the same mac.
     * blockingFirst waits on the caller's thread.
     */
    private fun initWatchPrimaryDevice() {
        val device = DeviceManager.getPrimaryDevice(DeviceType.WATCH) ?: return
        val optionalDeviceDomain = DeviceDomainDataSourceHelper.getInstance().queryOptionalByMac(device.mac).blockingFirst()
        if (optionalDeviceDomain.isPresent) {
            mPrimaryWatchDevice = device
        }
    }

    /**
     * VIEW_TYPE_LIST gives the four codes in the order 7 days, 1 month, 3 months, 1 year. The same
     * numbers are sent to the server as timeRangeType.
     */
    companion object {
        private const val VIEW_TYPE_7_DAY = 1
        private const val VIEW_TYPE_1_MONTH = 2
        private const val VIEW_TYPE_3_MONTH = 3
        private const val VIEW_TYPE_1_YEAR = 4
        val VIEW_TYPE_LIST = listOf(
                VIEW_TYPE_7_DAY,
                VIEW_TYPE_1_MONTH,
                VIEW_TYPE_3_MONTH,
                VIEW_TYPE_1_YEAR)
    }
}
