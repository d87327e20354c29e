/*
 * Callback that takes an optional sport detail record. It returns without doing anything when the
 * Optional is empty, and otherwise passes the record to saveGpsToFile.
 */
package com.lanmenix.iot.common.db.data.healthsport

import com.lanmenix.iot.common.domain.SportHistoryDetailDomain
import com.lanmenix.iot.common.rx.Optional

object HealthSportDetailQueryCallback : (Optional<SportHistoryDetailDomain>)->Unit {
    override operator fun invoke(sportDetail: Optional<SportHistoryDetailDomain>) {
        if (!sportDetail.isPresent) {
            return
        }
        HealthSportDetailDataSourceHelper.saveGpsToFile(sportDetail.get())
    }

}
