/*
 * Uses an app's remote event rules to decide whether an event is recorded and how it is uploaded.
 * filterTrackBean fetches the rule map and passes it to filterEvent. filterEvent treats a
 * non-empty map as a whitelist, gates track types 2 and 4 on the locally enabled type list, and
 * copies the matched rule onto the bean via applyRuleToBean. isRealtimeEvent reads the same map to
 * report whether an event's rule asks for realtime upload.
 */
package com.oplus.nearx.track.internal.record

import com.oplus.nearx.track.TrackApi
import com.oplus.nearx.track.internal.common.EventNetType
import com.oplus.nearx.track.internal.common.UploadType
import com.oplus.nearx.track.internal.remoteconfig.cloudconfig.entity.EventRuleEntity
import com.oplus.nearx.track.internal.utils.TrackTypeHelper
import com.oplus.nearx.track.internal.utils.logger

object EventRuleService {
    private const val TAG = "DataFilterList"

    fun isRealtimeEvent(appId: Long, eventGroup: String, eventId: String): Boolean {
        // Non-positive app ids, blank names, a missing or empty rule map, and events without a
        // rule all report false.
        if (appId <= 0 || eventGroup.isBlank() || eventId.isBlank()) {
            return false
        }

        val eventRuleMap = TrackApi.getInstance(appId).getRemoteConfigManager().eventRuleMap
        if (eventRuleMap.isNullOrEmpty()) {
            return false
        } else {
            val key = "${eventGroup}_$eventId"
            val entity = eventRuleMap[key] ?: return false
            return entity.uploadType == UploadType.REALTIME.value()
        }
    }

    fun filterTrackBean(trackBean: TrackBean, appId: Long): TrackBean? {
        val eventRuleMap = TrackApi.getInstance(appId).getRemoteConfigManager().eventRuleMap
        return filterEvent(appId, trackBean, eventRuleMap)
    }

    fun filterEvent(
        appId: Long,
        trackBean: TrackBean,
        filterMap: Map<String, EventRuleEntity>
    ): TrackBean? {

        // not need to filter
        if (filterMap.isEmpty()) return trackBean


        val key = "${trackBean.event_group}_${trackBean.event_id}"
        // Once any rule exists, an event without its own rule is dropped. The lookup key joins
        // group and id with an underscore.
        val eventRuleEntity = filterMap[key]
            ?: //isn't the event config
            let {
                logger.debug(
                    "TrackRecord",
                    "appId=[$appId], result=[success:false, msg:\"event is not on the whitelist\"], data=[$trackBean]"
                )
                return null
            }

        return if (eventRuleEntity.trackType != 4 && eventRuleEntity.trackType != 2) {
            // trackTypes other than 2 and 4 are not checked against the enabled list
            applyRuleToBean(trackBean, eventRuleEntity)

            trackBean
        } else {
            // trackType is 2 or 4
            TrackTypeHelper.initTrackTypeSetting()
            val trackTypeSetting = TrackTypeHelper.getTrackTypeSetting()
            val trackTypeList = TrackTypeHelper.parseTrackTypeList(trackTypeSetting)

            when {
                trackTypeList.isEmpty() -> {
                    logger.info(
                        TAG,
                        "appId=[$appId] EventFilter: filterEventInternal() trackTypeList is empty,can not upload"
                    )
                    // the list is empty, and not will upload
                    null
                }
                //the enabled list contains this trackType
                trackTypeList.contains(eventRuleEntity.trackType) -> {
                    applyRuleToBean(trackBean, eventRuleEntity)
                    trackBean
                }
                else -> {
                    //the enabled list doesn't contain this trackType
                    logger.debug(
                        "TrackRecord",
                        "appId=[$appId], result=[success:false, msg:\"event is disabled by setTrackTypeEnable\"], data=[$trackBean]"
                    )
                    null
                }
            }
        }
    }

    /**
     * Copies header switch, track type, upload type and data type from the rule onto the bean,
     * overwriting whatever the bean held.
     */
    private fun applyRuleToBean(trackBean: TrackBean, eventRuleEntity: EventRuleEntity) {

        trackBean.head_switch = eventRuleEntity.headSwitch
        trackBean.track_type = eventRuleEntity.trackType
        trackBean.upload_type = eventRuleEntity.uploadType
        trackBean.data_type = eventRuleEntity.dataType

        // Realtime events keep whatever event_net_type the bean already had.
        if (eventRuleEntity.uploadType == UploadType.REALTIME.value()) {
            return
        }
        // Only the exact string "WIFI" restricts upload to Wi-Fi; any other value allows all
        // networks.
        trackBean.event_net_type = when (eventRuleEntity.acceptNetType) {
            "WIFI" ->
                EventNetType.NET_TYPE_WIFI
            else ->
                EventNetType.NET_TYPE_ALL_NET
        }
    }



}
