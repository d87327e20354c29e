/*
 * Callback that takes a list of sport detail records and hands the whole list to
 * HealthSportDetailDataSourceHelper.saveGpsToFileList.
 */
package com.lanmenix.iot.common.db.data.healthsport

import com.lanmenix.iot.common.domain.SportHistoryDetailDomain

object HealthSportDetailQueryAllCallback : (List<SportHistoryDetailDomain>)->Unit {
    override operator fun invoke(sportDetail: List<SportHistoryDetailDomain>) {
        HealthSportDetailDataSourceHelper.saveGpsToFileList(sportDetail)
    }
}
