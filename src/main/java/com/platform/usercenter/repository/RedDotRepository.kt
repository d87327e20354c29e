/*
 * Builds the red dot tree request as a network-bound resource. An anonymous
 * BaseProtocolTokenHandle pairs the account provider's secondary token LiveData with a createCall
 * that hands a token to the remote data source. BaseNetworkBound wraps this handle and exposes the
 * result as LiveData of Resource.
 */
package com.platform.usercenter.repository

import androidx.lifecycle.LiveData
import com.platform.usercenter.ac.di.Remote
import com.platform.usercenter.basic.core.mvvm.BaseNetworkBound
import com.platform.usercenter.basic.core.mvvm.CoreResponse
import com.platform.usercenter.basic.core.mvvm.Resource
import com.platform.usercenter.basic.core.mvvm.protocol.BaseProtocolTokenHandle
import com.platform.usercenter.components.provider.IAccountProvider
import com.platform.usercenter.data.request.RedDotTreeBean
import com.platform.usercenter.repository.remote.RemoteRedDotDataSource
import javax.inject.Inject

class RedDotRepository @Inject constructor(
    private val mProvider: IAccountProvider,
    @Remote private val mRemoteRedDotDataSource: RemoteRedDotDataSource
) : IRedDotRepository {

    override fun getRedDotTree(): LiveData<Resource<RedDotTreeBean.Response>> {
        // A new handle and a new BaseNetworkBound are created on each call, so every caller gets
        // its own LiveData.
        return BaseNetworkBound(object : BaseProtocolTokenHandle<RedDotTreeBean.Response>() {
            override fun getSecondaryToken(): LiveData<String> {
                return mProvider.secondaryToken
            }

            // The token may be null and is passed to the remote data source unchanged.
            override fun createCall(token: String?): LiveData<CoreResponse<RedDotTreeBean.Response>> {
                return mRemoteRedDotDataSource.getRedDotTree(token)
            }
        }).asLiveData()
    }
}
