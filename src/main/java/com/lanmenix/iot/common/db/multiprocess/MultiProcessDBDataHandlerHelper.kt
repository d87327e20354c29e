/*
 * Serves database requests that arrive from another process through the IBgProcessDataHandler
 * interface. handleRequest reads a DBRequestParam, and createObservable maps its numeric operator
 * to a call on a data source that is built by reflection from a class name; operator 10 instead
 * resets every table. The subscription sends the emitted value back through the binder callback
 * with sendResponse, wrapping values with Parcels and splitting lists into chunks of ten, and then
 * reports writes through dataChangeCallback. Update operators get their transform from the
 * caller's IFunction binder, so that process is called during the write. clearTables uses the
 * DongHaDao session that init sets up.
 */
package com.lanmenix.iot.common.db.multiprocess

import android.content.Context
import android.os.Parcelable
import androidx.core.util.Consumer
import com.lanmenix.iot.common.bgprocess.IBgProcessDataHandler
import com.lanmenix.iot.common.bgprocess.api.BgProcessRequestParams
import com.lanmenix.iot.common.bgprocess.api.BgProcessResult
import com.lanmenix.iot.common.bgprocess.api.ICallback
import com.lanmenix.iot.common.bgprocess.api.IFunction
import com.lanmenix.iot.common.dao.DongHaDao
import com.lanmenix.iot.common.db.BaseDBDataSource
import com.lanmenix.iot.common.db.ILocalDataSource
import com.lanmenix.iot.common.db.multiprocess.MultiProcessDBDataSource.DBRequestParam
import com.lanmenix.iot.common.db.multiprocess.MultiProcessDBDataSource.DBResponseParam
import com.lanmenix.iot.common.db.multiprocess.utils.MultiProcessDBTransformUtils
import com.lanmenix.iot.common.domain.DaoMaster
import com.lanmenix.iot.common.log.LogPath
import com.lanmenix.iot.common.log.LogUtil
import com.lanmenix.iot.common.rx.Optional
import com.lanmenix.iot.common.utils.ReflectUtil
import io.reactivex.Observable
import io.reactivex.ObservableOnSubscribe
import io.reactivex.Single
import io.reactivex.SingleEmitter
import io.reactivex.SingleOnSubscribe
import io.reactivex.functions.Function
import org.parceler.Parcels
import io.reactivex.functions.Consumer as RxConsumer

class MultiProcessDBDataHandlerHelper : IBgProcessDataHandler {
    override fun init(context: Context) {
        // The guard keeps repeated init calls from initializing the shared DongHaDao instance
        // again.
        if (!DongHaDao.getInstance().isInitialized) {
            DongHaDao.getInstance().init(context.applicationContext)
        }
    }

    override fun handleRequest(
        context: Context,
        dataChangeCallback: Consumer<Unit>,
        request: BgProcessRequestParams,
        callback: ICallback?
    ) {
        // A params object of another type throws a ClassCastException here, before anything is
        // subscribed, so the exception leaves handleRequest rather than reaching the callback.
        val dbParams = request.params as DBRequestParam
        LogUtil.debug(
            "MultiProcessDBDataHandlerHelper handleRequest ${dbParams.realDataSourceName} ${dbParams.operator}",
            LogPath.dbDir
        )
        // Every emitted value produces a response and possibly a change notification, and any
        // error becomes status 1 carrying the error text.
        createObservable(dbParams).subscribe(RxConsumer<Any?> {
            handleRequestResult(dbParams, callback, dataChangeCallback, it)
        }, RxConsumer<Throwable> { error ->
            handleCallbackResult(callback, BgProcessResult(1, error.toString()))
        })
    }

    /**
     * 根据参数创建可执行的请求
     */
    private fun createObservable(
        dbParams: DBRequestParam
    ): Observable<out Any?> {
        // Operator 10 needs no data source, so no reflection happens for it.
        return if (dbParams.operator == 10) {
            clearDatabase()
        } else {
            // If the reflected instance is null, the elvis branch below returns an error
            // observable, which reaches the caller as status 1.
            val dataSource =
                ReflectUtil.createInstance(dbParams.realDataSourceName) as ILocalDataSource<Any>?
            dataSource?.let {
                when (dbParams.operator) {
                    1 -> {
                        // Operators 1 to 3 use only the first element of domainList. A null or
                        // empty list throws synchronously while the observable is being built, so
                        // it escapes handleRequest.
                        dataSource.insert(Parcels.unwrap(dbParams.domainList!![0]))
                    }
                    2 -> {
                        // Upsert, update and exists require non-null conditions (the !! throws
                        // otherwise), while delete, findOne and findAll accept null conditions.
                        dataSource.upsert(
                            Parcels.unwrap(dbParams.domainList!![0]),
                            MultiProcessDBTransformUtils.buildConditions(dataSource as BaseDBDataSource<*>, dbParams)!!,
                            createTransform(dbParams)
                        )
                    }
                    3 -> {
                        dataSource.upsertLazy(
                            Parcels.unwrap(dbParams.domainList!![0]),
                            MultiProcessDBTransformUtils.buildConditions(dataSource as BaseDBDataSource<*>, dbParams)!!,
                            createTransform(dbParams)
                        )
                    }
                    4 -> {
                        dataSource.delete(
                            MultiProcessDBTransformUtils.buildConditions(dataSource as BaseDBDataSource<*>, dbParams)
                        )
                    }
                    5 -> {
                        dataSource.updateOne(
                            MultiProcessDBTransformUtils.buildConditions(dataSource as BaseDBDataSource<*>, dbParams)!!,
                            createTransform(dbParams)
                        )
                    }
                    6 -> {
                        dataSource.updateAll(
                            MultiProcessDBTransformUtils.buildConditions(dataSource as BaseDBDataSource<*>, dbParams)!!,
                            createTransform(dbParams)
                        )
                    }
                    7 -> {
                        dataSource.findOne(MultiProcessDBTransformUtils.buildConditions(dataSource as BaseDBDataSource<*>, dbParams))
                    }
                    8 -> {
                        dataSource.findAll(MultiProcessDBTransformUtils.buildConditions(dataSource as BaseDBDataSource<*>, dbParams))
                    }
                    9 -> {
                        dataSource.exists(MultiProcessDBTransformUtils.buildConditions(dataSource as BaseDBDataSource<*>, dbParams)!!)
                    }
                    else -> {
                        // An unknown operator becomes an emitted error, so the caller gets status
                        // 1 rather than an exception.
                        Observable.create(ObservableOnSubscribe<Any> { emitter ->
                            emitter.onError(Exception("unknown db operator ${dbParams.operator}"))
                        })
                    }
                }}?: run {
                Observable.error(Exception("reflectClass ${dbParams.realDataSourceName} result is null!!"))
            }
        }
    }

    /**
     * Status 2 marks a partial chunk and 0 marks the last one. For 25 items, the chunks of 10, 10
     * and 5 go out with statuses 2, 2 and 0. An empty list takes the else branch and sends a
     * single empty response with status 0.
     */
    private fun sendResponse(result: Any?, callback: ICallback?) {
        if (result is List<*> && result.isNotEmpty()) {
            val chunks = chunkParcels(result, 10)
            chunks.forEachIndexed { index, list ->
                handleCallbackResult(
                    callback,
                    BgProcessResult(
                        if (index == (chunks.size - 1)) 0 else 2,
                        data = DBResponseParam(list)
                    )
                )
            }
        } else {
            // An Optional becomes a one-element list, or null when it is absent. Boolean and Long
            // results go into their own typed fields, and any other value gives an empty
            // DBResponseParam.
            val response = when (result) {
                is Optional<*> -> DBResponseParam(if (result.isPresent) listOf(Parcels.wrap(result.get())) else null)
                is Boolean -> DBResponseParam(booleanResult = result)
                is Long -> DBResponseParam(longResult = result)
                else -> DBResponseParam()
            }
            handleCallbackResult(callback, BgProcessResult(0, data = response))
        }
    }

    private fun chunkParcels(
        source: List<*>,
        chunkSize: Int
    ): MutableList<MutableList<Parcelable>> {
        val result = mutableListOf<MutableList<Parcelable>>()
        var currentParts = mutableListOf<Parcelable>()
        source.forEach {
            // When the current chunk is full, it is closed and the item starts a new one. With
            // chunkSize 10, the 11th item opens the second chunk.
            if (currentParts.size < chunkSize) {
                currentParts.add(Parcels.wrap(it))
            } else {
                result.add(currentParts)
                currentParts = mutableListOf(Parcels.wrap(it))
            }
        }
        // This adds the last partial chunk. An empty source returns an empty list.
        if (currentParts.isNotEmpty()) {
            result.add(currentParts)
        }
        return result
    }

    private fun handleCallbackResult(callback: ICallback?, result: BgProcessResult) {
        val asBinder = callback?.asBinder()
        // With no callback or a dead binder, the result is dropped without notice.
        if (callback == null || asBinder?.isBinderAlive != true) {
            return
        }
        // Exceptions from onResult are logged and swallowed, so when sendResponse is looping over
        // chunks, the remaining chunks are still attempted.
        try {
            callback.onResult(result)
        } catch (e: Exception) {
            e.printStackTrace()
            LogUtil.debug("handleCallbackResult onResult exception for ${e.message}", LogPath.dbDir)
        }
    }

    private fun handleRequestResult(
        dbParams: DBRequestParam,
        callback: ICallback?,
        dataChangeCallback: Consumer<Unit>,
        it: Any?
    ) {
        // The log shows whether an Optional is present, the size of a list, or the value itself.
        LogUtil.debug(
            "${dbParams.realDataSourceName} ${dbParams.operator} handleRequest result ${(if (it is Optional<*>) it.isPresent() else (if (it is List<*>) it.size else it)).toString()}",
            LogPath.dbDir
        )
        // The response goes to the caller before the data-change notification.
        sendResponse(it, callback)
        notifyDataChanged(dbParams, dataChangeCallback)
    }

    private fun notifyDataChanged(dbParams: DBRequestParam, dataChangeCallback: Consumer<Unit>) {
        // Only the write operators 1 to 6 notify. Reads (7 to 9) and the table reset (10) do not
        // call dataChangeCallback.
        if (dbParams.operator == 1 ||
            dbParams.operator == 2 ||
            dbParams.operator == 3 ||
            dbParams.operator == 4 ||
            dbParams.operator == 5 ||
            dbParams.operator == 6
        ) {
            dataChangeCallback.accept(Unit)
        }
    }

    /**
     * The transform wraps the old data, passes it to the caller's IFunction over the binder, and
     * unwraps the data it returns. It throws when no functionCallback was sent or when the
     * returned data is null, and the exception goes to whatever invokes the Function.
     */
    private fun createTransform(dbParams: DBRequestParam) =
        Function<Any, Any> { oldData ->
            return@Function if (dbParams.functionCallback != null) {
                val result =
                    IFunction.Stub.asInterface(dbParams.functionCallback).apply(BgProcessRequestParams("", Parcels.wrap(oldData)))
                if (result.data == null) {
                    throw Exception("functionCallback accept result is null")
                }
                result.data?.run { Parcels.unwrap<Any>(this) } ?: throw Exception("transformOldDataCallback.Parcels.unwrap result is null")
            } else {
                throw Exception("functionCallback is null")
            }
        }

    companion object {
        /**
         * 清空表
         */
        fun clearDatabase(): Observable<Boolean> {
            // The Single emits true once and is converted so that it matches the Observable type
            // createObservable returns.
            return Single.create(SingleOnSubscribe<Boolean> { emitter ->
                clearTables(emitter)
            }).toObservable()
        }

        private fun clearTables(emitter: SingleEmitter<Boolean>) {
            try {
                // The write lock is the shared BaseDBDataSource.LOCK, so others holding that lock
                // are kept out while the schema is rebuilt.
                BaseDBDataSource.LOCK.writeLock().lock()
                val db = DongHaDao.getInstance().session.database
                // All tables are dropped and then created again, leaving the same schema empty.
                DaoMaster.dropAllTables(db, true)
                DaoMaster.createAllTables(db, true)
            } finally {
                // The unlock sits in finally, so the lock is released even if dropping or creating
                // the tables throws; the error then reaches the subscriber instead of a success.
                BaseDBDataSource.LOCK.writeLock().unlock()
            }
            // Success is emitted only after the lock has been released.
            emitter.onSuccess(true)
        }
    }
}
