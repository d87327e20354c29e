/*
 * Lets another process work on this module's track database through ContentProvider calls.
 * update() reads the module ID and an operation name from the first two URI path segments and
 * sends the ContentValues to the matching handler. query() packs account rows or event rows into a
 * CursorWindow. The write handlers never return their results. They send each result back through
 * notifyChange on a URI that holds the caller's callbackID, so the caller gets the reply by
 * observing that URI. Removals, try-count updates and close are posted to taskQueue. The other
 * handlers call the database object directly.
 */
package com.heytap.nearx.track.internal.storage.db

import android.app.Application
import android.content.ContentProvider
import android.content.ContentValues
import android.database.AbstractWindowedCursor
import android.database.Cursor
import android.database.CursorWindow
import android.net.Uri
import com.heytap.nearx.track.NearxTrackHelper
import com.heytap.nearx.track.TrackContext
import com.heytap.nearx.track.internal.common.OverdueDataHelper
import com.heytap.nearx.track.internal.common.content.GlobalConfigHelper
import com.heytap.nearx.track.internal.common.queuetask.QueueTask
import com.heytap.nearx.track.internal.extension.trackLog
import com.heytap.nearx.track.internal.storage.TrackDbManager
import com.heytap.nearx.track.internal.storage.data.ITrackMetaBean
import com.heytap.nearx.track.internal.upload.TrackUploadManager
import com.heytap.nearx.track.internal.utils.Base64Util
import com.heytap.nearx.track.internal.utils.DataTransformUtil

/**
 * A ContentProvider to query data
 */
class DataProvider : ContentProvider() {

  /**
   * Queue shared by the remove, try-count update and close handlers; every runnable posted to it
   * calls finish() at the end of its run().
   */
  private val taskQueue = QueueTask()

  /**
   * Inserts never come through here; rows are written through the insertTrackMetaBeanList
   * operation of update().
   */
  override fun insert(uri: Uri, values: ContentValues?): Uri? {
    return null
  }

  override fun onCreate() = true

  override fun update(
    uri: Uri,
    values: ContentValues?,
    selection: String?,
    selectionArgs: Array<String>?
  ): Int {
    "DataProvider  update   Uri is $uri and value is $values ".trackLog("ProcessData")
    // The path must be /<moduleID>/<operation>; with fewer than two segments this throws
    // IndexOutOfBoundsException before the null check below.
    val keys = uri.pathSegments
    val moduleID = keys[0]
    val procedure = keys[1] // Opt code

    // Null values end the call with no operation run, even for close, which does not read them.
    if (values == null) {
      return 0
    }

    // Ensure Init first
    if (!NearxTrackHelper.initialized && context != null) {
      // Runs only while the helper is uninitialized and a context exists; the handlers below then
      // run with the application set.
      val appContext = context!!.applicationContext as Application
      NearxTrackHelper.setApplication(appContext)
    }

    // An unknown operation name does nothing; update always returns 0, so callers read results
    // only from notifyChange.
    when (procedure) {
      "insertOrUpdateAccount" -> insertOrUpdateAccount(moduleID, values)
      "clearOverdueData" -> clearOverdueData(moduleID, values)
      "insertTrackMetaBeanList" -> insertTrackMetaBeanList(moduleID, values)
      "removeTrackMetaBeanList" -> removeTrackMetaBeanList(moduleID, values)
      "updateUploadtryCount" -> updateUploadtryCount(moduleID, values)
      "startUpload" -> {
        // startUpload is dropped if the helper is still not initialized.
        if (NearxTrackHelper.initialized) {
          uploadRealtimeData(moduleID, values)
        }
      }
      "clearOverdueNotCoreData" -> clearOverdueNotCoreData(moduleID, values)
      "close" -> closeDbIo(moduleID)
    }
    return 0
  }

  /**
   * If uploadByEvent(trackNum) is true, overdue data is cleared and a full upload is started;
   * otherwise only this module is flushed, and only when isContainRealtime is true.
   */
  private fun uploadRealtimeData(moduleID: String, value: ContentValues) {
    val isContainRealtime = value.getAsBoolean("isContainRealtime")
    val trackNum = value.getAsInteger("TrackNum")

    val trackContext =
      TrackContext.getInstance(moduleID.toLong())
    "Not main process need upload  moduleID $moduleID trackNum $trackNum  isContainRealtime  $isContainRealtime  ".trackLog(
        "RealTimeDataReceiver"
    )
    if (trackContext.uploadByEvent(trackNum)) {
      OverdueDataHelper.clearOverdueData()
      trackContext.startUpload()
    } else {
      if (isContainRealtime) {
        "moduleId=[$moduleID], realTimeData, upload soon inMainProcess".trackLog(
            "RealTimeDataReceiver"
        )
        TrackUploadManager.flushModules(listOf(moduleID.toLong()))
      }
    }
  }

  /**
   * No notifyChange follows, so the caller gets no reply for account writes.
   */
  private fun insertOrUpdateAccount(moduleID: String, value: ContentValues) {
    val accountData = DataTransformUtil.toTrackAccountData(value)
    getDbIoById(moduleID).insertAccount(accountData)
  }

  /**
   * The deleted row count is sent back with type tag "Int" under the method name
   * "clearOverdueData".
   */
  private fun clearOverdueData(moduleID: String, value: ContentValues) {
    val dbMainIO = getDbIoById(moduleID)
    val overdueTime = value.getAsLong("overdueTime")
    val ntpTime = value.getAsLong("ntpTime")
    val deleteCount = dbMainIO.clearOverdueData(overdueTime, ntpTime)
    notifyChange(
        moduleID,
        value,
        "Int",
        deleteCount,
        "clearOverdueData")
  }

  /**
   * Same steps as clearOverdueData, but it calls clearOverdueNotCoreData and replies under that
   * name.
   */
  private fun clearOverdueNotCoreData(moduleID: String, value: ContentValues) {
    val dbMainIO = getDbIoById(moduleID)
    val overdueTime = value.getAsLong("overdueTime")
    val ntpTime = value.getAsLong("ntpTime")
    val deleteCount = dbMainIO.clearOverdueNotCoreData(overdueTime, ntpTime)
    notifyChange(
        moduleID,
        value,
        "Int",
        deleteCount,
        "clearOverdueNotCoreData")
  }

  private fun insertTrackMetaBeanList(moduleID: String, value: ContentValues) {
    // The values hold "size" plus entries keyed "0" to size-1, each converted to a bean; for
    // example, size "2" reads keys "0" and "1". Entries that convert to null are skipped, so the
    // list can be shorter than size.
    val size = value.getAsString("size").toInt()
    val trackMetaList = mutableListOf<ITrackMetaBean>()
    for (i in 0 until size) {
      val metaBean = DataTransformUtil.toTrackMetaBean(value.getAsString(i.toString()))
      metaBean?.let { bean -> trackMetaList.add(bean) }
    }
    // The reply is sent from the callback, with the count the database call reports.
    getDbIoById(
        moduleID
    ).insertMetaBeans(trackMetaList) { insertCount ->
      notifyChange(
          moduleID,
          value,
          "Int",
          insertCount,
          "insertTrackMetaBeanList")
    }
  }

  /**
   * Decodes the values the same way as insertTrackMetaBeanList, but inside a taskQueue job.
   */
  private fun removeTrackMetaBeanList(moduleID: String, value: ContentValues) {
    taskQueue.post(object : QueueTask.TaskRunnable() {
      override fun run() {
        val size = value.getAsString("size").toInt()
        val trackMetaList = mutableListOf<ITrackMetaBean>()
        for (i in 0 until size) {
          val metaBean = DataTransformUtil.toTrackMetaBean(value.getAsString(i.toString()))
          metaBean?.let { bean -> trackMetaList.add(bean) }
        }
        getDbIoById(
            moduleID
        ).deleteMetaBeans(trackMetaList) { deleteCount ->
          notifyChange(
              moduleID,
              value,
              "Int",
              deleteCount,
              "removeTrackMetaBeanList")
        }
        // finish() follows the deleteMetaBeans call itself, not its callback.
        finish()
      }
    })
  }

  /**
   * Decodes the beans the same way as the others and passes them to updateMetaBeans inside a
   * taskQueue job.
   */
  private fun updateUploadtryCount(moduleID: String, value: ContentValues) {
    taskQueue.post(object : QueueTask.TaskRunnable() {
      override fun run() {
        val size = value.getAsString("size").toInt()
        val trackMetaList = mutableListOf<ITrackMetaBean>()
        for (i in 0 until size) {
          val metaBean = DataTransformUtil.toTrackMetaBean(value.getAsString(i.toString()))
          metaBean?.let { bean -> trackMetaList.add(bean) }
        }
        getDbIoById(
            moduleID
        ).updateMetaBeans(trackMetaList) { updateCount ->
          notifyChange(
              moduleID,
              value,
              "Int",
              updateCount,
              "updateUploadtryCount")
        }

        finish()
      }
    })
  }

  /**
   * Reads rows straight from a filled window; the order of the column names must match the column
   * indexes written by queryTrackMetaBeans.
   */
  class ITrackMetaBeanWindowedCursor(window: CursorWindow) : AbstractWindowedCursor() {
    init {
      setWindow(window)
    }

    override fun getCount() = window.numRows

    override fun getColumnNames() = arrayOf(
        "_id", "eventType",
        "eventId", "eventTime",
        "eventCount", "appVersion",
        "access", "sequenceId",
        "uploadTryCount",
        "sessionId", "eventInfo", "eventExtField"
    )
  }

  /**
   * The seven column names match the indexes 0 to 6 written by queryTakeoutAccount.
   */
  class TrackAccountDataWindowedCursor(window: CursorWindow) : AbstractWindowedCursor() {

    init {
      setWindow(window)
    }

    override fun getCount() = window.numRows

    override fun getColumnNames() = arrayOf(
        "_id", "startTime",
        "endTime", "postCount",
        "successRequestCount", "failRequestCount",
        "failRequestReason"
    )
  }

  override fun query(
    uri: Uri,
    projection: Array<String>?,
    selection: String?,
    selectionArgs: Array<String>?,
    sortOrder: String?
  ): Cursor? {
    "DataProvider  query   Uri is $uri".trackLog("ProcessData")
    // The first path segment names the operation, and the handlers read the later segments as
    // arguments; any other name returns null.
    val pathParams = uri.pathSegments
    return when (pathParams[0]) {
      "takeoutAccountToUpload" -> queryTakeoutAccount(pathParams)
      "queryTrackMetaBeanList" -> queryTrackMetaBeans(pathParams)
      else -> null
    }
  }

  @Synchronized
  private fun getDbIoById(moduleID: String): TrackDataDbMainIO {
    return TrackDbManager.instance.getTrackDataMainDb(moduleID.toLong())
  }

  private fun queryTakeoutAccount(keys: List<String>): Cursor? {
    // The path is /takeoutAccountToUpload/<moduleID>/<a>/<b>, and keys[3] goes first as Int; for
    // example, /takeoutAccountToUpload/1001/5000/20 calls takeoutAccountToUpload(20, 5000L). A
    // null list gives a null cursor.
    val accountDataList = getDbIoById(
        keys[1]
    ).takeoutAccountToUpload(keys[3].toInt(), keys[2].toLong())
    accountDataList?.let {
      val window = CursorWindow("TrackAccountData").apply {
        setNumColumns(7)
      }
      for (i: Int in accountDataList.indices) {
        // Row i must be allocated before its cells are written.
        window.allocRow()
        val trackAccountData = accountDataList[i]
        window.run {
          putLong(trackAccountData._id, i, 0)
          putLong(trackAccountData.startTime, i, 1)
          putLong(trackAccountData.endTime, i, 2)
          putLong(trackAccountData.postCount, i, 3)
          putLong(trackAccountData.successRequestCount, i, 4)
          putLong(trackAccountData.failRequestCount, i, 5)
          putString(trackAccountData.failRequestReason, i, 6)
        }
      }
      return TrackAccountDataWindowedCursor(window)
    }
    return null
  }

  private fun queryTrackMetaBeans(keys: List<String>): Cursor? {
    val trackMetaBeanClass: Class<out ITrackMetaBean>? = try {
      // keys[4] is a class name that must resolve to an ITrackMetaBean subtype; it is loaded
      // without initializing, and any failure gives a null cursor.
      Class.forName(keys[4].toString(), false, DataProvider::class.java.classLoader)
          .asSubclass(ITrackMetaBean::class.java)
    } catch (e: Exception) {
      null
    }
    trackMetaBeanClass?.let {
      val trackMetaBeans = getDbIoById(
          keys[1]
      ).queryBeans(keys[2].toLong(), keys[3].toInt(), trackMetaBeanClass)
      trackMetaBeans?.let {
        // The twelve columns are written in the order ITrackMetaBeanWindowedCursor names them.
        val window = CursorWindow("TrackAccountData").apply {
          setNumColumns(12)
        }
        for (i: Int in trackMetaBeans.indices) {
          window.allocRow()
          val trackMetaBean = trackMetaBeans[i]
          window.run {
            putLong(trackMetaBean._id, i, 0)
            putString(trackMetaBean.eventType, i, 1)
            putString(trackMetaBean.eventId, i, 2)
            putLong(trackMetaBean.eventTime, i, 3)
            putLong(trackMetaBean.eventCount, i, 4)
            putString(trackMetaBean.appVersion, i, 5)
            putString(trackMetaBean.access, i, 6)
            putString(trackMetaBean.sequenceId, i, 7)
            putLong(trackMetaBean.uploadTryCount, i, 8)
            putString(trackMetaBean.sessionId, i, 9)
            putString(trackMetaBean.eventInfo, i, 10)
            putString(trackMetaBean.eventExtField, i, 11)
          }
        }
        return ITrackMetaBeanWindowedCursor(window)
      }
    }
    return null
  }

  override fun delete(uri: Uri, selection: String?, selectionArgs: Array<String>?) = 0

  override fun getType(uri: Uri): String? = null

  /**
   * Builds DATA_PROVIDER_URI/<moduleID>/<methodName>/<callbackID>/<type>/<Base64 value>. For
   * example, 3 deleted rows becomes .../clearOverdueData/<callbackID>/Int/ followed by the
   * encoding of "3". A missing callbackID puts "null" in the path.
   */
  private fun notifyChange(
    moduleID: String,
    bundle: ContentValues,
    valueType: String?,
    valueCallback: Any?,
    methodName: String
  ) {
    val cr = GlobalConfigHelper.getApplication().contentResolver
    cr?.notifyChange(
        Uri.parse(
            "${TrackProviderKey.DATA_PROVIDER_URI}/$moduleID/$methodName/${bundle.getAsString(
                "callbackID"
            )}/${valueType ?: "unknown"}/${Base64Util.encode(
                valueCallback?.toString() ?: "unknown"
            )}"
        ), null
    )
  }

  /**
   * Queued on taskQueue, so it runs after any remove or update jobs posted before it.
   */
  private fun closeDbIo(moduleID: String) {
    taskQueue.post(object : QueueTask.TaskRunnable() {
      override fun run() {
        getDbIoById(moduleID).releaseDatabase()
        finish()
      }
    })
  }
}
