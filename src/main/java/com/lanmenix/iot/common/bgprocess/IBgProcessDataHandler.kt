/*
 * Contract for an ARouter provider that serves one background request, given a context, a consumer
 * it can invoke, the request parameters and an optional callback that may be null.
 */
package com.lanmenix.iot.common.bgprocess

import android.content.Context
import android.os.RemoteException
import androidx.core.util.Consumer
import com.alibaba.android.arouter.facade.template.IProvider
import com.lanmenix.iot.common.bgprocess.api.BgProcessRequestParams
import com.lanmenix.iot.common.bgprocess.api.ICallback

interface IBgProcessDataHandler : IProvider {

    @Throws(RemoteException::class)
    fun handleRequest(
        context: Context,
        dataTrigger: Consumer<Unit>,
        requestParams: BgProcessRequestParams,
        callback: ICallback?
    )

}
