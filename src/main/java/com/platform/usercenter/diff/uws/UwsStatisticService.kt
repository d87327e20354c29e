/*
 * Forwards UWS statistics events to AutoTrace, tagging each event map with its log tag and event
 * id.
 */
package com.platform.usercenter.diff.uws

import com.platform.usercenter.trace.rumtime.AutoTrace
import com.platform.usercenter.uws.service.interfaces.IUwsStatisticService

class UwsStatisticService : com.platform.usercenter.uws.service.UwsStatisticService(), IUwsStatisticService {


    /**
     * The caller's map is changed in place: log_tag and event_id overwrite any existing entries
     * with those keys, and a null map is replaced by a new empty one.
     */
    override fun onStatistic(logTag: String, eventId: String, logMap: MutableMap<String, String>?, upLoadNow: Boolean) {
        var map = logMap
        if (map == null) {
            map = mutableMapOf()
        }
        map["log_tag"] = logTag
        map["event_id"] = eventId
        AutoTrace.get().upload(map as Map<Any, Any>?)
    }

}
