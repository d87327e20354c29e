/*
 * Serves the component configuration for the current package by pairing a cached database row with
 * a remote query through BaseNetworkBound. The anonymous bound object supplies four hooks.
 * loadFromDb turns the stored JSON row back into a Response, and shouldFetch compares that row's
 * age with a configurable lifetime. createCall asks the remote source, and saveCallResult writes
 * the answer back with the current time. The saved time is the only input to the freshness check,
 * so saveCallResult and loadFromDb must keep it in step.
 */
package com.platform.usercenter.repository

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.platform.usercenter.ac.storage.table.ComponentConfig
import com.platform.usercenter.basic.core.mvvm.BaseNetworkBound
import com.platform.usercenter.basic.core.mvvm.CoreResponse
import com.platform.usercenter.basic.core.mvvm.Resource
import com.platform.usercenter.basic.core.mvvm.protocol.BaseProtocolTokenHandleBound
import com.platform.usercenter.common.business.GlobalReqPackageManager
import com.platform.usercenter.data.ComponentConfigData
import com.platform.usercenter.tools.device.UCDeviceInfoUtil
import com.platform.usercenter.tools.json.JsonUtil
import com.platform.usercenter.tools.log.UCLogUtil
import com.platform.usercenter.utils.AccountConfigManagerUtil
import javax.inject.Inject

class ComponentConfigRepository @Inject constructor(
    private val local: LocalComponentConfigDataSource,
    private val remote: RemoteComponentConfigDataSource
) : IComponentConfigRepository {

    override fun queryComponentConfig(): LiveData<Resource<ComponentConfigData.Response>> {
        return BaseNetworkBound(object : BaseProtocolTokenHandleBound<ComponentConfigData.Response, ComponentConfigData.Response>() {
            override fun getSecondaryToken(): LiveData<String> {
                // A fixed string is enough here because createCall ignores its token argument.
                return MutableLiveData("null token")
            }

            override fun saveCallResult(data: ComponentConfigData.Response) {
                // The config list is stored as one JSON string and stamped with the save time,
                // which loadFromDb returns as updateTime for shouldFetch.
                val config =
                    ComponentConfig(data.biz, JsonUtil.toJson(data.configMap), System.currentTimeMillis())
                local.insertOrUpdateComponentConfig(config)
            }

            override fun shouldFetch(data: ComponentConfigData.Response?): Boolean {
                // local cache is kept for two days unless configured otherwise
                val cacheTime =
                    AccountConfigManagerUtil.getValue("componentConfigCache", (1000 * 60 * 60 * 24 * 2).toString()) as String
                // A missing row counts as updated at time 0, so its age is the whole current time
                // and a fetch follows. With the two-day default of 172,800,000 ms, a row saved one
                // day ago (86,400,000 ms) is still fresh and no fetch happens.
                return if (System.currentTimeMillis() - (data?.updateTime ?: 0) < cacheTime.toLong()) {
                    UCLogUtil.i("ComponentConfigRepository", "shouldFetch false")
                    false
                } else {
                    true
                }
            }

            override fun loadFromDb(): LiveData<ComponentConfigData.Response> {
                val query = local.getComponentConfigByBiz(GlobalReqPackageManager.getInstance().packageName)
                return Transformations.map(query) { input ->
                    UCLogUtil.i("ComponentConfigRepository", "loadFromDb transformations")
                    // With no cached row for this package, the result is null rather than an empty
                    // Response.
                    if (input == null) {
                        return@map null
                    }
                    UCLogUtil.i("ComponentConfigRepository", "loadFromDb transformations not null")
                    // A row whose JSON cannot be parsed yields null, the same as a missing row,
                    // instead of throwing inside the map.
                    return@map try {
                        Gson().fromJson(
                            input.configMap,
                            object : TypeToken<List<ComponentConfigData.ConfigMap>>() {}.type
                        ) as List<ComponentConfigData.ConfigMap?>?
                    } catch (e: Exception) {
                        null
                    }?.let {
                        // The region mark is not stored; it is read from the device each time the
                        // row is mapped.
                        ComponentConfigData.Response(
                            input.biz,
                            UCDeviceInfoUtil.getRegionMark(),
                            it as List<ComponentConfigData.ConfigMap>
                        )
                    }?.apply { updateTime = input.updateTime }
                }
            }

            override fun createCall(token: String?): LiveData<CoreResponse<ComponentConfigData.Response>> {
                return remote.queryComponentConfig()
            }
        }).asLiveData()
    }
}
