/*
 * Exposes the red-dot tree request to the UI by passing the repository's redDotTree property to
 * ProtocolHelper.runIfNotRunning under the key getRedDotTree.
 */
package com.platform.usercenter.viewmodel

import androidx.lifecycle.ViewModel
import com.platform.usercenter.basic.core.mvvm.ProtocolHelper
import com.platform.usercenter.basic.core.mvvm.ResourceLiveData
import com.platform.usercenter.data.request.RedDotTreeBean
import com.platform.usercenter.repository.IRedDotRepository
import javax.inject.Inject

class RedDotViewModel @Inject constructor(
    repository: IRedDotRepository,
    helper: ProtocolHelper
) : ViewModel() {

    private val mHelper: ProtocolHelper = helper
    private val mRedDotRepository: IRedDotRepository = repository

    fun getRedDotTree(): ResourceLiveData<RedDotTreeBean.Response> {
        // redDotTree is read again on every call, so each call hands runIfNotRunning a freshly
        // obtained value.
        return mHelper.runIfNotRunning("getRedDotTree", mRedDotRepository.redDotTree)
    }
}
