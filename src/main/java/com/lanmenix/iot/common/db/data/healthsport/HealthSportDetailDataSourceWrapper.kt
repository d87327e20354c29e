package com.lanmenix.iot.common.db.data.healthsport

import com.lanmenix.iot.common.domain.SportHistoryDetailDomain
import com.lanmenix.iot.common.rx.Optional
import io.reactivex.Observable

/**
 * The sport-detail table as the database process runs it for HealthSportDetailDataSourceHelper.
 * A record's GPS track can be too large for a binder call, so it crosses in a file: an inserted
 * record brings its track in the file named by gpsContentPath, and each record found leaves its
 * track in such a file (gps cleared) for the caller to read back.
 */
class HealthSportDetailDataSourceWrapper : HealthSportDetailDataSource() {

    override fun insert(item: SportHistoryDetailDomain): Observable<Long> {
        HealthSportDetailDataSourceHelper.loadGpsFromFile(item)
        return super.insert(item)
    }

    override fun <C> findOne(condition: C): Observable<Optional<SportHistoryDetailDomain>> {
        return super.findOne(condition).doOnNext { if (it.isPresent) moveGpsToFile(it.get()) }
    }

    override fun <C> findAll(condition: C): Observable<List<SportHistoryDetailDomain>> {
        return super.findAll(condition).doOnNext { list -> list.forEach { moveGpsToFile(it) } }
    }

    private fun moveGpsToFile(domain: SportHistoryDetailDomain) {
        if (domain.gps.isNullOrEmpty()) {
            return
        }
        HealthSportDetailDataSourceHelper.saveGpsToFile(domain)
        domain.gps = null
    }
}
