/*
 * Repository for login records that forwards every call unchanged to LocalLoginRecordDataSource.
 * It keeps no state and no cache, so threading and dedup behaviour come from that data source.
 */
package com.platform.usercenter.repository

import androidx.lifecycle.LiveData
import com.platform.usercenter.data.SelectAcBean
import javax.inject.Inject

class LoginRecordRepository @Inject constructor(
    private val local: LocalLoginRecordDataSource
) : ILoginRecordRepository {

    override fun queryLoginRecord(): LiveData<List<SelectAcBean>> {
        return local.queryLoginRecord()
    }

    override fun queryBiometricLoginRecord(): LiveData<List<SelectAcBean>> {
        return local.queryBiometricLoginRecord()
    }

    override fun insertOrUpdateLoginRecord(bean: SelectAcBean) {
        local.insertOrUpdateLoginRecord(bean)
    }

    override fun deleteAllLoginRecord() {
        local.deleteAllLoginRecord()
    }

    /**
     * Forwards to deleteLoginRecordById, which in fact removes the entries whose account string
     * equals the argument.
     */
    override fun deleteLoginRecordByAc(account: String) {
        local.deleteLoginRecordById(account)
    }

}
