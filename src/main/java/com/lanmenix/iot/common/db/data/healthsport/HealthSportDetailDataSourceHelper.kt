/*
 * Reads, writes and deletes sport history detail records in the "t_sporthistorydetail" table
 * through a lazily built proxy data source. Each record's GPS text passes through a temporary file
 * around the database call. Before an insert, the GPS string is written to a file named after the
 * current milliseconds, and that path is set on the record. After a read, the file is loaded back
 * into the record and deleted. Most methods block on the first emission; only getAllUnUploadSport
 * stays asynchronous, using the io-to-main converter.
 */
package com.lanmenix.iot.common.db.data.healthsport

import android.text.TextUtils
import com.lanmenix.iot.common.db.ILocalDataSource
import com.lanmenix.iot.common.db.multiprocess.DBDataSourceProxy
import com.lanmenix.iot.common.db.multiprocess.MultiProcessDBDataSource
import com.lanmenix.iot.common.domain.SportHistoryDetailDomain
import com.lanmenix.iot.common.rx.ObservableUtils
import com.lanmenix.iot.common.utils.FileUtil
import com.lanmenix.iot.common.utils.StringUtil
import io.reactivex.Observable
import io.reactivex.Single
import java.io.File

class HealthSportDetailDataSourceHelper {

    companion object {

        /**
         * Created on first use, so the proxy lookup runs once and every method shares it through
         * getDataSource.
         */
        private val sDomainDataSource: ILocalDataSource<SportHistoryDetailDomain> by lazy {
            DBDataSourceProxy.get(HealthSportDetailDataSourceWrapper::class.java, "t_sporthistorydetail")
        }

        @JvmStatic
        fun getAllUnUploadSport(mac: String): Observable<MutableList<SportHistoryDetailDomain>> {
            // Matches records from the given device whose upload flag is 0. Each emitted list has
            // its GPS reloaded from files before it reaches the caller.
            return getDataSource().findAll(listOf(HealthSportDetailDataSource.byUploadFlag(0), HealthSportDetailDataSource.bySourceMac(mac)))
                .doOnNext {
                    loadGpsFromFileList(it)
                }.`as`(ObservableUtils.ioToMainConverter())
        }

        @JvmStatic
        fun insertSportDetailList(detailDomains: List<SportHistoryDetailDomain>) {
            for (item in detailDomains) {
                // Records stored here are marked as uploaded, so a later getAllUnUploadSport for
                // their device does not return them.
                item.isUpload = 1
                insertSportDetailItemWithBlocking(item)
            }
        }

        @JvmStatic
        fun insertSportDetailItemWithBlocking(sportHistoryDetailDomain: SportHistoryDetailDomain): Boolean {
            // Any record with the same datetime and source MAC is deleted first, so the insert
            // replaces it instead of adding a duplicate. blockingFirst throws if the chain errors
            // or completes without emitting.
            return getDataSource().delete(listOf(HealthSportDetailDataSource.byDateTime(sportHistoryDetailDomain.datetime), HealthSportDetailDataSource.bySourceMac(sportHistoryDetailDomain.sourceMac)))
                .concatMap { insert(sportHistoryDetailDomain) }
                .map { true }
                .blockingFirst()
        }

        // The GPS payload is moved to a temporary file for the insert and the file is removed afterwards
        private fun insert(sportHistoryDetailDomain: SportHistoryDetailDomain): Observable<Long> {
            // Wrapping the file write in a Single defers it until subscription, which happens only
            // after the delete has emitted.
            return Single.create<Unit> { emitter ->
                saveGpsToFile(sportHistoryDetailDomain)
                emitter.onSuccess(Unit)
            }.toObservable()
                .concatMap { getDataSource().insert(sportHistoryDetailDomain) }
                .doOnNext {
                    // Runs after the insert emits. Clearing the path keeps the in-memory record
                    // from pointing at the removed file.
                    FileUtil.deleteFile(sportHistoryDetailDomain.getGpsContentPath())
                    sportHistoryDetailDomain.setGpsContentPath(null)
                }
        }

        fun loadGpsFromFileList(domainList: List<SportHistoryDetailDomain>) {
            domainList.forEach {
                loadGpsFromFile(it)
            }
        }

        @JvmStatic
        fun deleteSportDetail(sid: String, deviceId: String): Boolean {
            val bySourceMac = HealthSportDetailDataSource.bySourceMac(deviceId)
            // When sid is not valid, the only condition is the device, so every record of that
            // device is deleted.
            val whereCondition = if (StringUtil.isValidString(sid)) {
                listOf(bySourceMac, HealthSportDetailDataSource.bySid(sid))
            } else {
                listOf(bySourceMac)
            }
            return getDataSource().delete(whereCondition).blockingFirst()
        }

        @JvmStatic
        fun getSportDetailBySidWithBlocking(sid: String, deviceId: String): SportHistoryDetailDomain? {
            return getDataSource().findAll(listOf(HealthSportDetailDataSource.bySid(sid), HealthSportDetailDataSource.bySourceMac(deviceId)))
                .doOnNext {
                    loadGpsFromFileList(it)
                }
                .blockingFirst().let {
                    // Only the first match is returned, and the result is null when nothing
                    // matches.
                    if (it.isNotEmpty()) {
                        it[0]
                    } else {
                        null
                    }
                }
        }

        @JvmStatic
        fun getSportDetailBySidWithBlocking(sid: String): SportHistoryDetailDomain? {
            // Without a device condition, records with the same sid from different devices can all
            // match, and only the first is returned.
            return getDataSource().findAll(HealthSportDetailDataSource.bySid(sid))
                .doOnNext {
                    loadGpsFromFileList(it)
                }
                .blockingFirst().let {
                    if (it.isNotEmpty()) {
                        it[0]
                    } else {
                        null
                    }
                }
        }

        @JvmStatic
        fun getSportDetailByDateWithBlocking(date: String, deviceId: String): SportHistoryDetailDomain? {
            return getDataSource().findAll(listOf(HealthSportDetailDataSource.byDateTime(date), HealthSportDetailDataSource.bySourceMac(deviceId)))
                .doOnNext {
                    loadGpsFromFileList(
                        it
                    )
                }
                .blockingFirst().let {
                    if (it.isNotEmpty()) it[0] else null
                }
        }

        @JvmStatic
        fun getSportDetailByDateWithBlocking(date: String): SportHistoryDetailDomain? {
            // As above, any device's record with this datetime may be the one returned.
            return getDataSource().findAll(HealthSportDetailDataSource.byDateTime(date))
                .doOnNext {
                    loadGpsFromFileList(
                        it
                    )
                }
                .blockingFirst().let {
                    if (it.isNotEmpty()) it[0] else null
                }
        }


        fun loadGpsFromFile(domain: SportHistoryDetailDomain) {
            // A record without a stored path keeps its current gps value.
            if (TextUtils.isEmpty(domain.getGpsContentPath())) {
                return
            }
            // The path is cleared after reading, so loading the same record again does nothing.
            domain.setGps(FileUtil.readFileToString(domain.getGpsContentPath()))
            FileUtil.deleteFile(domain.getGpsContentPath())
            domain.setGpsContentPath(null)

        }

        fun saveGpsToFileList(domainList: List<SportHistoryDetailDomain>) {
            domainList.forEach {
                saveGpsToFile(it)
            }
        }


        fun saveGpsToFile(sportHistoryDetailDomain: SportHistoryDetailDomain) {
            val dirPath = MultiProcessDBDataSource.dbDirectory
            // Path is the shared multi-process database directory plus the current milliseconds,
            // for example "<dbDirectory>/1700000000000".
            val filePath = StringBuilder(dirPath).append(File.separator).append(System.currentTimeMillis()).toString()
            // Two saves in the same millisecond get the same path, and the second write replaces
            // the first file's content.
            FileUtil.writeStringToFile(filePath, sportHistoryDetailDomain.getGps())
            // This path is the one insert's cleanup deletes and the one loadGpsFromFile later
            // reads.
            sportHistoryDetailDomain.setGpsContentPath(filePath)
        }

        private fun getDataSource(): ILocalDataSource<SportHistoryDetailDomain> = sDomainDataSource

    }

}
