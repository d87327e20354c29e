/*
 * Static entry points for reading and saving sleep segments through one shared proxy data source
 * bound to the t_sleep_segment table. Reads filter by date and by device-or-merged and sort by
 * segment ascending, then go through ObservableUtils.ioToMainConverter. Saves upsert each segment
 * keyed by date, device and segment and wait on the result with blockingFirst. Because of that
 * wait, saveSegmentsBlocking blocks its caller, and saveSegments wraps it in fromCallable behind
 * the same converter.
 */
package com.lanmenix.iot.common.db.data.healthsleep

import com.lanmenix.iot.common.db.ILocalDataSource
import com.lanmenix.iot.common.db.multiprocess.DBDataSourceProxy
import com.lanmenix.iot.common.domain.HealthSleepSegmentDomain
import com.lanmenix.iot.common.rx.ObservableUtils
import io.reactivex.Observable

class SleepSegmentDataSourceHelper {

    companion object {
        /**
         * Kotlin's default lazy is synchronized, so the proxy is created once, on first use, even
         * if several threads call in at the same time.
         */
        private val sDomainDataSource: Lazy<ILocalDataSource<HealthSleepSegmentDomain>> = lazy {
            DBDataSourceProxy.get(
                SleepSegmentDataSource::class.java,
                "t_sleep_segment"
            )
        }

        @JvmStatic
        fun queryAll(date: Long, deviceId: String): Observable<List<HealthSleepSegmentDomain>> {
            return getDataSource().findAll( //检索
                listOf(
                    SleepSegmentDataSource.byDate(date),
                    SleepSegmentDataSource.byDeviceOrMerged(deviceId),
                    SleepSegmentDataSource.orderBySegmentAsc()
                )
            ).`as`(ObservableUtils.ioToMainConverter())
        }

        @JvmStatic
        fun exists(date: Long, deviceId: String): Boolean {
            return getDataSource().delete(
                listOf(
                    SleepSegmentDataSource.byDate(date),
                    SleepSegmentDataSource.byDeviceOrMerged(deviceId)
                )
            ).blockingFirst()
        }

        @JvmStatic
        fun saveSegments(domainList: List<HealthSleepSegmentDomain>): Observable<Boolean> {
            return Observable.fromCallable { saveSegmentsBlocking(domainList) }
                .`as`<Observable<Boolean>>(ObservableUtils.ioToMainConverter())
        }

        @JvmStatic
        fun saveSegmentsBlocking(domainList: List<HealthSleepSegmentDomain>): Boolean {
            // An empty list skips the data source entirely and counts as success.
            if (domainList.isEmpty()) {
                return true
            }

            val observableList: MutableList<Observable<Boolean>> = ArrayList<Observable<Boolean>>()

            for (domain in domainList) {
                // Each segment is keyed on date, device-or-merged and segment index, so saving the
                // same segment again goes through upsert with the same three conditions; the
                // lambda passes the record through unchanged.
                val observable = getDataSource().upsert(
                    domain,
                    listOf(
                        SleepSegmentDataSource.byDate(domain.date),
                        SleepSegmentDataSource.byDeviceOrMerged(domain.deviceId),
                        SleepSegmentDataSource.bySegment(domain.segment)
                    )
                ) {
                    domain
                }
                observableList.add(observable)
            }

            // The seed lets every upsert be attached with concatMap. The chained value is whatever
            // the last upsert emits first, because each earlier Boolean is discarded. For two
            // segments, just(true)→s1→s2 yields s2's first value, even if s1 emitted false.
            var tempSource = Observable.just<Boolean>(true)
            // Chain the saves so they run one after another
            for (source in observableList) {

                tempSource =
                    tempSource.concatMap { source }
            }
            // In RxJava, blockingFirst throws NoSuchElementException if the chain completes
            // without emitting.
            return tempSource.blockingFirst()
        }


        private fun loadDataSource( //加载资料来源
        ): ILocalDataSource<HealthSleepSegmentDomain> {
            return sDomainDataSource.value
        }

        private fun getDataSource(): ILocalDataSource<HealthSleepSegmentDomain> {
            return loadDataSource()
        }


    }


}
