package com.platform.usercenter.ac.diff.api

import androidx.lifecycle.MutableLiveData
import com.platform.usercenter.basic.core.mvvm.Resource

/** Find-phone binding of the account, as a diff provider offers it. */
interface IFindPhone {

    fun bind(): MutableLiveData<Resource<Int>>

    fun noticeClose(ticket: String): MutableLiveData<String>
}
