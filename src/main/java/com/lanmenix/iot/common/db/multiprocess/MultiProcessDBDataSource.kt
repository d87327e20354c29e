/*
 * Gives a database data source whose every read and write runs in a background process instead of
 * the caller's process. Each public operation calls the protected requestBgProcessOperator, which
 * builds a DBRequestParam holding an operator code, Parceler-wrapped objects, conditions from
 * MultiProcessDBTransformUtils and an optional binder callback. The private overload then sends
 * the request through BgProcessServiceApiHelper and turns each BgProcessResult into an Rx value
 * through a per-operation transformer. Every instance listens on its own "/db/<table>" domain
 * path, and change notices there reach onDataChanged and the EventBus. The nested Parcelable
 * classes set the byte layout that both processes must write and read in the same order.
 */
package com.lanmenix.iot.common.db.multiprocess

import android.os.IBinder
import android.os.Parcel
import android.os.Parcelable
import android.os.RemoteException

import com.lanmenix.iot.common.LibApp
import com.lanmenix.iot.common.bgprocess.BgProcessServiceApiHelper
import com.lanmenix.iot.common.bgprocess.api.BgProcessRequestParams
import com.lanmenix.iot.common.bgprocess.api.BgProcessResult
import com.lanmenix.iot.common.bgprocess.api.ICallback
import com.lanmenix.iot.common.bgprocess.api.IFunction
import com.lanmenix.iot.common.db.ILocalDataSource
import com.lanmenix.iot.common.db.data.DataBaseChangeMessage
import com.lanmenix.iot.common.db.multiprocess.utils.MultiProcessDBTransformUtils
import com.lanmenix.iot.common.eventbus.EventBusHelper
import com.lanmenix.iot.common.log.LogPath
import com.lanmenix.iot.common.log.LogUtil
import com.lanmenix.iot.common.rx.Optional
import com.lanmenix.iot.common.utils.FileUtil

import io.reactivex.Observable
import io.reactivex.functions.Function

import java.io.File

import org.parceler.Parcels

/**
 * realDataSource is never instantiated here; only its class name is sent, so the receiving side
 * can pick the matching implementation.
 */
open class MultiProcessDBDataSource<T, R: ILocalDataSource<T>>(val realDataSource: Class<R>, private val tableName: String) : ILocalDataSource<T> {

    /**
     * Serves as both the observer key registered in init and the domain path sent with every
     * request in buildRequestParams, which ties each request to this instance's change notices.
     */
    protected val domainPath = "/db/$tableName"

    /**
     * Registration happens in the constructor, so each instance adds its own observer, including
     * the shared clearSource with path "/db/all".
     */
    init {
        BgProcessServiceApiHelper.registerDataObserver(domainPath) {
            // Inside this lambda, this is the enclosing data source, so the companion handler
            // receives the exact instance that registered.
            onDomainDataChanged(this)
        }
    }


    override fun insert(`object`: T): Observable<Long> {
        // Wraps the single object in a one-element list; a missing longResult in the reply becomes
        // -1.
        return requestBgProcessOperator(1, listOf(`object`), null, null) { toLongResult(it) }
    }

    override fun <C : Any?> upsert(`object`: T, query: C?, oldDataCallback: Function<T, T>): Observable<Boolean> {
        // Operator code 2 sends the object, the query conditions and the callback binder, so the
        // other process can call back into oldDataCallback.
        return requestBgProcessOperator(2, listOf(`object`), query, oldDataCallback) {
            parseUpdateResult(it)
        }
    }

    override fun <C : Any?> upsertLazy(`object`: T, query: C?, oldDataCallback: Function<T, T>): Observable<Boolean> {
        return requestBgProcessOperator(3, listOf(`object`), query, oldDataCallback) {
            parseUpsertResult(it)
        }
    }

    override fun <C : Any?> updateOne(properties: C?, oldDataCallback: Function<T, T>): Observable<Boolean> {
        // No domain objects go out with code 5; only the converted conditions and the callback
        // binder are sent.
        return requestBgProcessOperator(5, null, properties, oldDataCallback) { parseDeleteResult(it) }
    }

    override fun <C : Any?> updateAll(properties: C?, oldDataCallback: Function<T, T>): Observable<Boolean> {
        return requestBgProcessOperator(6, null, properties, oldDataCallback) { parseDeleteByConditionResult(it) }
    }

    override fun <C : Any?> delete(query: C?): Observable<Boolean> {
        // Code 4 carries only conditions and no callback, and a null booleanResult maps to false.
        return requestBgProcessOperator(4, null, query, null) { parseExistsResult(it) }
    }


    override fun <C : Any?> findOne(query: C?): Observable<Optional<T>> {
        // Yields Optional.empty when the reply has no domainList or an empty one; otherwise it
        // yields only the first element.
        return requestBgProcessOperator(7, null, query, null) { response ->
            parseFirstResult<T>(response)
        }
    }


    override fun <C : Any?> findAll(query: C?): Observable<List<T>> {
        // defer builds a fresh ArrayList for each subscription, so resubscribing does not add to
        // an earlier run's results.
        return Observable.defer {
            // The reply can arrive as several chunks, one onNext per callback, until isFinish;
            // collectInto merges them into one list that is emitted once when the stream
            // completes.
            requestBgProcessOperator(8, null, query, null) { parseListResult<T>(it) }.let { o ->
                ArrayList<T>().let { resultList ->
                    o.collectInto<List<T>>(resultList) { _, list ->
                        resultList.addAll(list)
                    }.toObservable()
                }
            }
        }
    }

    override fun <C : Any?> exists(query: C?): Observable<Boolean> {
        return requestBgProcessOperator(9, null, query, null) { parseContainsResult(it) }
    }


    /**
     * Code 10 sends no objects and no conditions; it is used only through clearSource in
     * clearData.
     */
    private fun clearTable(): Observable<Boolean> {
        return requestBgProcessOperator(10, null, null, null) { parseClearResult(it) }
    }

    /**
     * Hook for subclasses, called from onDomainDataChanged on whatever thread delivers the
     * observer event and before the EventBus post.
     */
    protected open fun onDataChanged() {}

    /**
     * Returns a cold Observable; nothing is sent to the background process until it is subscribed.
     */
    protected open fun <RR : Any?> requestBgProcessOperator(
        operator: Int,
        obj: List<T>? = null,
        query: Any? = null,
        updateCallback: Function<T, T>? = null,
        transformer: Function<DBResponseParam, RR>
    ): Observable<RR> {
        // The parameters are built inside create, so a throw from Parcels.wrap or the condition
        // conversion reaches the subscriber as onError instead of escaping from the caller.
        return Observable.create<BgProcessRequestParams> { emitter ->
            emitter.onNext(buildRequestParams(operator, obj, query, updateCallback))
            emitter.onComplete()
        }.concatMap { request ->
            LogUtil.d("${realDataSource.name} requestBgProcessOperator.$operator start ----", LogPath.DB_PATH)
            // concatMap keeps the single request's replies in order and forwards every chunk the
            // callback emits.
            requestBgProcessOperator(request, transformer)
        }.doOnNext {
            LogUtil.d("${realDataSource.name} requestBgProcessOperator.$operator success ----", LogPath.DB_PATH)
        }.doOnError {
            LogUtil.d("${realDataSource.name} requestBgProcessOperator.$operator error --> $it", LogPath.DB_PATH)
        }
    }

    /**
     * Turns the callback-based binder call into an Observable; the ICallback stub may be called
     * several times for one request.
     */
    private fun <RR> requestBgProcessOperator(request: BgProcessRequestParams, transformer: Function<DBResponseParam, RR>): Observable<RR> {
        return Observable.create<RR> { emitter ->
            try {
                BgProcessServiceApiHelper.getApi().request(request, object: ICallback.Stub() {
                    override fun onResult(result: BgProcessResult) {
                        // A failed result ends the stream, and the code and message are kept in
                        // the exception text.
                        if (!result.isSuccess()) {
                            emitter.onError(Exception("BgProcessApi db handle error --> ${result.code}, ${result.message}"))
                            return
                        }
                        if (result.data == null) {
                            emitter.onError(Exception("BgProcessApi db handle result.data is null"))
                            return
                        }

                        // The transformer must return non-null; a null result becomes an error
                        // instead of an emission.
                        transformer.apply(result.data as DBResponseParam)?.let {
                            emitter.onNext(it)
                            // Completion only follows a result flagged finished, so a multi-part
                            // reply keeps the stream open between callbacks.
                            if (result.isFinish()) {
                                emitter.onComplete()
                            }
                        } ?: emitter.onError(Exception("BgProcessApi db handle result.data transform to null"))
                    }
                })
            } catch (e: RemoteException) {
                // Only RemoteException is caught here; any other exception thrown inside create is
                // still passed to the emitter by RxJava.
                emitter.onError(e)
            }
        }
    }

    /**
     * Both the objects and the callback's inputs and outputs cross the process boundary as
     * Parceler wrappers, so T must be a type Parceler can wrap.
     */
    private fun buildRequestParams(operator: Int, obj: List<T>?, query: Any?, updateCallback: Function<T, T>?): BgProcessRequestParams {

        val param = DBRequestParam(
                realDataSourceName = realDataSource.name,
                operator = operator,
                domainList = obj?.map { Parcels.wrap(it) },
                conditionList = MultiProcessDBTransformUtils.toDBConditions(query),
                functionClassName = updateCallback?.javaClass?.name,
                functionCallback = updateCallback?.let {
                    // The binder stub runs in this process when the other side calls it: it
                    // unwraps the sent params, applies the caller's Function and wraps the
                    // returned object.
                    object : IFunction.Stub() {
                        override fun apply(request: BgProcessRequestParams): BgProcessResult {
                            return BgProcessResult(data = Parcels.wrap<Any>(it.apply(Parcels.unwrap(request.params))))
                        }
                    }
                }
        )

        // Every request goes to the same "/db/datahandler" route; the table is told apart by
        // realDataSourceName and the domain path.
        return BgProcessRequestParams("/db/datahandler", param, domainPath)
    }


    companion object {

        /**
         * Volatile makes the double-checked read in dbDirectory see a path that another thread has
         * fully written.
         */
        @Volatile
        private var dbDirPath: String? = null

        // 可以清空一切数据适用
        private val clearSource by lazy {
            // Internal is abstract and is used only for its class name, which gives the "all"
            // source something to send when clearing.
            MultiProcessDBDataSource<Any, Internal>(Internal::class.java, "all")
        }

        /**
         * Lazily creates "<cacheDir>/db_multi_process" once per process; mkdirs runs only when the
         * directory is missing.
         */
        val dbDirectory: String
            get() {
                // Fast path without locking once the path is set.
                dbDirPath?.let { return it }

                synchronized(MultiProcessDBDataSource::class.java) {
                    // Checked again under the lock so that two racing threads do not both build
                    // and assign the path.
                    if (dbDirPath == null) {
                        val path = "${LibApp.getContext().cacheDir!!.absolutePath}${File.separator}db_multi_process"
                        val dir = File(path)
                        if (!dir.exists()) {
                            dir.mkdirs()
                        }
                        dbDirPath = path
                    }
                    return dbDirPath!!
                }
            }

        /**
         * Returns the base class typed as the interface, so callers get no access to onDataChanged
         * or requestBgProcessOperator.
         */
        fun <T, R : ILocalDataSource<T>> create(realDataSource: Class<R>, tableName: String): ILocalDataSource<T> = MultiProcessDBDataSource(realDataSource, tableName)


        fun clearData() {
            // blockingFirst blocks the calling thread until the first reply arrives, and it throws
            // if the request fails, in which case the file deletion below is skipped.
            clearSource.clearTable().blockingFirst()
            FileUtil.deleteAllFiles(dbDirectory)
        }

        /**
         * Runs for each change notice on an instance's domain path: first the instance hook, then
         * a broadcast naming the table.
         */
        private fun onDomainDataChanged(dataSource: MultiProcessDBDataSource<*, *>) {
            LogUtil.d("${dataSource.domainPath} domain receive data change ----", LogPath.DB_PATH)
            dataSource.onDataChanged()
            EventBusHelper.post(DataBaseChangeMessage(dataSource.tableName))
        }

        /**
         * Default of -1 when the reply carries no long value.
         */
        private fun toLongResult(it: DBResponseParam) = it.longResult ?: -1L

        private fun parseUpdateResult(it: DBResponseParam) = it.booleanResult ?: false

        private fun parseUpsertResult(it: DBResponseParam) = it.booleanResult ?: false

        private fun parseDeleteResult(it: DBResponseParam) = it.booleanResult ?: false

        private fun parseDeleteByConditionResult(it: DBResponseParam) = it.booleanResult ?: false

        private fun parseExistsResult(it: DBResponseParam) = it.booleanResult ?: false

        /**
         * Only the first wrapped element is unwrapped; any extra elements in the chunk are
         * ignored.
         */
        private fun <T : Any?> parseFirstResult(it: DBResponseParam) = it.domainList?.let { result ->
            if (result.isNotEmpty()) {
                Optional.of<T>(Parcels.unwrap(result[0]))
            } else Optional.empty<T>()
        } ?: Optional.empty<T>()

        /**
         * Unwraps every element of one chunk in order; a null domainList gives an empty list
         * instead of an error.
         */
        private fun <T> parseListResult(it: DBResponseParam): List<T> {
            return ArrayList<T>().apply {
                it.domainList?.forEach { obj ->
                    add(Parcels.unwrap(obj))
                }
            }
        }

        private fun parseContainsResult(it: DBResponseParam) = it.booleanResult ?: false

        private fun parseClearResult(it: DBResponseParam) = it.booleanResult ?: false

        /**
         * Abstract marker type, used only as the type argument and class name for clearSource.
         */
        abstract class Internal : ILocalDataSource<Any>
    }

    /**
     * Request payload sent to the background process; its CREATOR must read fields in exactly the
     * order writeToParcel writes them.
     */
    class DBRequestParam(
            /**
             * 实现类名称
             */
            val realDataSourceName: String,
            /**
             * 操作码
             */
            val operator: Int,
            /**
             * 数据
             */
            val domainList: List<Parcelable>? = null,
            /**
             * 条件
             */
            val conditionList: List<DBCondition>? = null,
            /**
             * 执行方式
             */
            val functionClassName: String? = null,
            /**
             * 具体实现方式回调，记录数据，需要由获取一方侧对其进行调用才能获取数据
             */
            val functionCallback: IBinder? = null,
            val updatePropertyList: List<String>? = null
    ) : Parcelable {

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(realDataSourceName)
            dest.writeInt(operator)
            // Each list is written as a presence flag (0 for null, 1 for present), then its size
            // and its elements, so a null list is told apart from an empty one.
            if (domainList == null) {
                dest.writeInt(0)
            } else {
                dest.writeInt(1)
                dest.writeInt(domainList.size)
                domainList.forEach {
                    dest.writeParcelable(it, flags)
                }
            }
            if (conditionList == null) {
                dest.writeInt(0)
            } else {
                dest.writeInt(1)
                dest.writeInt(conditionList.size)
                conditionList.forEach {
                    dest.writeParcelable(it, flags)
                }
            }
            dest.writeString(functionClassName)
            // Writes the callback as a live binder, so the receiving process gets a proxy it can
            // call instead of a copy.
            dest.writeStrongBinder(functionCallback)
            dest.writeStringList(updatePropertyList)
        }


        companion object {

            @JvmField
            val CREATOR = object : Parcelable.Creator<DBRequestParam> {
                // Mirrors writeToParcel field by field; a null realDataSourceName or a null
                // element inside a list makes the !! throw.
                override fun createFromParcel(source: Parcel) = DBRequestParam(
                        realDataSourceName = source.readString()!!,
                        operator = source.readInt(),
                        domainList = run {
                            if (source.readInt() == 0) {
                                null
                            } else {
                                val size = source.readInt()
                                ArrayList<Parcelable>(size).apply {
                                    repeat(size) {
                                        // Elements are read with this class's class loader, so the
                                        // element classes must be loadable through it.
                                        add(source.readParcelable<Parcelable>(DBRequestParam::class.java.classLoader)!!)
                                    }
                                }
                            }
                        },
                        conditionList = run {
                            if (source.readInt() == 0) {
                                null
                            } else {
                                val size = source.readInt()
                                ArrayList<DBCondition>(size).apply {
                                    repeat(size) {
                                        add(source.readParcelable<DBCondition>(DBRequestParam::class.java.classLoader)!!)
                                    }
                                }
                            }
                        },
                        functionClassName = source.readString(),
                        functionCallback = source.readStrongBinder(),
                        updatePropertyList = source.createStringArrayList()
                )
                override fun newArray(size: Int) = arrayOfNulls<DBRequestParam?>(size)
            }
        }
    }

    /**
     * Reply payload; each field is null when the operation did not set it, and the companion parse
     * functions turn null into their defaults.
     */
    class DBResponseParam(
            val domainList: List<Parcelable>? = null,
            val booleanResult: Boolean? = null,
            val longResult: Long? = null
    ) : Parcelable {

        override fun describeContents(): Int {
            return 0
        }

        /**
         * Uses the same flag-then-value layout for all three fields; for example, booleanResult
         * true is written as 1,1, false as 1,0 and null as a single 0.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            if (domainList == null) {
                dest.writeInt(0)
            } else {
                dest.writeInt(1)
                dest.writeInt(domainList.size)
                domainList.forEach {
                    dest.writeParcelable(it, flags)
                }
            }
            if (booleanResult == null) {
                dest.writeInt(0)
            } else {
                dest.writeInt(1)
                dest.writeInt(if (booleanResult) 1 else 0)
            }
            if (longResult == null) {
                dest.writeInt(0)
            } else {
                dest.writeInt(1)
                dest.writeLong(longResult)
            }
        }

        companion object {

            @JvmField
            val CREATOR = object : Parcelable.Creator<DBResponseParam> {
                // Reads the presence flag for each field before its value, in the same order
                // writeToParcel wrote them.
                override fun createFromParcel(source: Parcel) = DBResponseParam(
                        domainList = run {
                            if (source.readInt() == 0) {
                                null
                            } else {
                                val size = source.readInt()
                                ArrayList<Parcelable>(size).apply {
                                    repeat(size) {
                                        add(source.readParcelable<Parcelable>(DBResponseParam::class.java.classLoader)!!)
                                    }
                                }
                            }
                        },
                        booleanResult = if (source.readInt() == 0) null else source.readInt() != 0,
                        longResult = if (source.readInt() == 0) null else source.readLong()
                )
                override fun newArray(size: Int) = arrayOfNulls<DBResponseParam?>(size)
            }
        }
    }

    /**
     * Base condition type; writeParcelable stores the concrete class name before the body, so
     * reading finds each subclass's own CREATOR.
     */
    open class DBCondition : Parcelable {

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            // Writes a placeholder int that createFromParcel reads back and discards, keeping the
            // two sides the same size.
            dest.writeInt(1)
        }

        companion object {

            @JvmField
            val CREATOR = object : Parcelable.Creator<DBCondition> {

                override fun createFromParcel(source: Parcel): DBCondition {
                    source.readInt()
                    return DBCondition()
                }

                override fun newArray(size: Int) = arrayOfNulls<DBCondition?>(size)
            }
        }
    }

    /**
     * Has no field-specific comment beyond its own; its body is just the one offset int.
     */
    class OffsetDBCondition(
            // 可以跳过的条数
            val offset: Int
    ) : DBCondition() {

        /**
         * Does not call the base writeToParcel, so the body holds only the offset and matches this
         * class's own CREATOR.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeInt(offset)
        }

        companion object {

            @JvmField
            val CREATOR = object : Parcelable.Creator<OffsetDBCondition> {

                // Reads the single int written above.
                override fun createFromParcel(source: Parcel?): OffsetDBCondition {
                    return OffsetDBCondition(source!!.readInt())
                }

                override fun newArray(size: Int) = arrayOfNulls<OffsetDBCondition?>(size)
            }
        }
    }

    class LimitDBCondition(
            val limit: Int
    ) : DBCondition() {

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeInt(limit)
        }

        companion object {

            @JvmField
            val CREATOR = object : Parcelable.Creator<LimitDBCondition> {

                override fun createFromParcel(source: Parcel?): LimitDBCondition {
                    return LimitDBCondition(source!!.readInt())
                }

                override fun newArray(size: Int) = arrayOfNulls<LimitDBCondition?>(size)
            }
        }
    }

    /**
     * Holds a condition string and its type name; CREATOR requires both to be non-null when read
     * back.
     */
    class WhereDBCondition(
            val condition: String,
            val realType: String
    ) : DBCondition() {

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(condition)
            dest.writeString(realType)
        }

        companion object {

            @JvmField
            val CREATOR = object : Parcelable.Creator<WhereDBCondition> {

                override fun createFromParcel(source: Parcel?): WhereDBCondition {
                    return WhereDBCondition(source!!.readString()!!, source.readString()!!)
                }

                override fun newArray(size: Int) = arrayOfNulls<WhereDBCondition?>(size)
            }
        }
    }

    /**
     * Carries two fixed condition/type pairs plus any further pairs in condMore.
     */
    class OrDBCondition(
            val cond1: String,
            val realType1: String,
            val cond2: String,
            val realType2: String,
            val condMore: Map<String, String>
    ) : DBCondition() {

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(cond1)
            dest.writeString(realType1)
            dest.writeString(cond2)
            dest.writeString(realType2)
            // The extra pairs are written as a count followed by alternating key and value
            // strings.
            dest.writeInt(condMore.size)
            condMore.forEach {
                dest.writeString(it.key)
                dest.writeString(it.value)
            }
        }

        companion object {

            @JvmField
            val CREATOR = object : Parcelable.Creator<OrDBCondition> {

                override fun createFromParcel(source: Parcel?): OrDBCondition {
                    return OrDBCondition(
                            source!!.readString()!!,
                            source.readString()!!,
                            source.readString()!!,
                            source.readString()!!,
                            run {
                                val size = source.readInt()
                                // LinkedHashMap keeps the pairs in the order they were written; a
                                // repeated key would replace the earlier value.
                                LinkedHashMap<String, String>(size).apply {
                                    repeat(size) { _ ->
                                        put(source.readString()!!, source.readString()!!)
                                    }
                                }
                            }
                    )
                }

                override fun newArray(size: Int) = arrayOfNulls<OrDBCondition?>(size)
            }

        }

    }

    /**
     * Map of property entries written as a count followed by key/value strings; it is read back
     * into an ordered map.
     */
    class OrderAscDBCondition(
            val properties: Map<String, String>
    ) : DBCondition() {

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeInt(properties.size)
            properties.forEach {
                dest.writeString(it.key)
                dest.writeString(it.value)
            }
        }

        companion object {

            @JvmField
            val CREATOR = object : Parcelable.Creator<OrderAscDBCondition> {

                override fun createFromParcel(source: Parcel?): OrderAscDBCondition {
                    return OrderAscDBCondition(
                            run {
                                val size = source!!.readInt()
                                LinkedHashMap<String, String>(size).apply {
                                    repeat(size) {
                                        put(source.readString()!!, source.readString()!!)
                                    }
                                }
                            }
                    )
                }

                override fun newArray(size: Int) = arrayOfNulls<OrderAscDBCondition?>(size)
            }

        }

    }

    /**
     * Same layout as OrderAscDBCondition; only the class name that writeParcelable stores tells
     * the two apart when read.
     */
    class OrderDescDBCondition(
            val properties: Map<String, String>
    ) : DBCondition() {

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeInt(properties.size)
            properties.forEach {
                dest.writeString(it.key)
                dest.writeString(it.value)
            }
        }

        companion object {

            @JvmField
            val CREATOR = object : Parcelable.Creator<OrderDescDBCondition> {

                override fun createFromParcel(source: Parcel?): OrderDescDBCondition {
                    return OrderDescDBCondition(
                            run {
                                val size = source!!.readInt()
                                LinkedHashMap<String, String>(size).apply {
                                    repeat(size) {
                                        put(source.readString()!!, source.readString()!!)
                                    }
                                }
                            }
                    )
                }

                override fun newArray(size: Int) = arrayOfNulls<OrderDescDBCondition?>(size)
            }

        }

    }
    
}
