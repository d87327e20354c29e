package com.platform.usercenter.repository

import androidx.lifecycle.LiveData
import com.platform.usercenter.data.SelectAcBean

/** The accounts signed in on this device before, offered again by the login and biometric panels. */
interface ILoginRecordRepository {
    fun queryLoginRecord(): LiveData<List<SelectAcBean>>
    fun queryBiometricLoginRecord(): LiveData<List<SelectAcBean>>
    fun insertOrUpdateLoginRecord(bean: SelectAcBean)
    fun deleteAllLoginRecord()
    fun deleteLoginRecordByAc(account: String)
}
