/*
 * Applies per-event blacklist rules from an app's remote config to a TrackBean before upload. A
 * rule either drops the whole event or strips named keys from its event_info JSON, and it can be
 * limited to matching operators. filterTrackBean fetches the map for the appId, and
 * filterBlackEvent looks up the event's rule and asks isEventBlocked for a verdict. isEventBlocked
 * may call removeBlackKeys, which edits the bean in place.
 */
package com.oplus.nearx.track.internal.record

import android.text.TextUtils
import com.oplus.nearx.track.TrackApi
import com.oplus.nearx.track.internal.remoteconfig.cloudconfig.entity.EventBlackEntity
import com.oplus.nearx.track.internal.utils.PhoneMsgUtil
import com.oplus.nearx.track.internal.utils.formatStackTrace
import com.oplus.nearx.track.internal.utils.logger
import org.json.JSONException
import org.json.JSONObject

object BlackEventRuleService {
    private const val TAG = "DataFilterBlackList"
    private const val NULL = "[]"

    /**
     * The operator string is shared by every appId. It stays empty and is fetched again on each
     * call until getOperator returns something non-empty.
     */
    private var cachedPhoneMessage: String = ""

    fun filterTrackBean(trackBean: TrackBean, appId: Long): TrackBean? {
        val mEventBlackMap =
            TrackApi.getInstance(appId).getRemoteConfigManager().eventBlackMap
        return filterBlackEvent(appId, trackBean, mEventBlackMap)
    }

    fun filterBlackEvent(
        appId: Long,
        trackBean: TrackBean,
        filterMap: Map<String, EventBlackEntity>
    ): TrackBean? {

        if (cachedPhoneMessage.isEmpty()) {
            cachedPhoneMessage = PhoneMsgUtil.getOperator()
        }

        // Rule keys join group and id with an underscore, so group "app" with id "click" looks up
        // "app_click". Events without a rule pass unchanged.
        val key = "${trackBean.event_group}_${trackBean.event_id}"
        val eventRuleEntity = filterMap[key] ?: return trackBean

        return if (isEventBlocked(appId, eventRuleEntity, cachedPhoneMessage, trackBean)) {
            logger.info(
                TAG,
                "appId=[$appId] EventFilter: blackList is open , [eventType=${trackBean.event_group}]_[eventId=${trackBean.event_id}] is in the whiteList range,can't upload"
            )

            null
        } else trackBean
    }

    private fun isEventBlocked(
        appId: Long,
        entity: EventBlackEntity,
        netType: String,
        trackBean: TrackBean
    ): Boolean {
        return try {
            val blackKey = entity.blackKey
            val key = blackKey.trim()
            // blackKey counts as set only when, after trimming, it is neither empty nor the
            // literal "[]".
            val containBlacKey = !(key.isEmpty() || TextUtils.equals(key, NULL))

            val operationBlackList = entity.operationBlackList
            // When an operator list is present, the rule affects only events whose operator string
            // occurs in it as a substring. All other events pass untouched.
            if (!operationBlackList.isNullOrEmpty() && !TextUtils.equals(
                    operationBlackList.trim(), NULL
                )
            ) {
                val blacklist: String = operationBlackList
                //is contains netType
                val contains = blacklist.contains(netType)
                logger.info(
                    TAG,
                    "appId=[$appId] EventFilter: is contains operation = [${contains}]"
                )

                if (netType.isNotEmpty() && contains) {
                    // On a matching operator, a set blackKey strips the listed keys and keeps the
                    // event, while an unset one blocks the event entirely.
                    if (containBlacKey) {
                        removeBlackKeys(key, trackBean)
                    } else {
                        return true
                    }
                }
                return false
            }
            // Without an operator list the rule applies everywhere: keys are stripped if listed,
            // otherwise the event is blocked. A rule with neither list nor keys therefore drops
            // the event.
            if (containBlacKey) {
                removeBlackKeys(key, trackBean)
                return false
            }
            true
        } catch (e: JSONException) {
            logger.error(
                TAG,
                "appId=[$appId] EventFilter: generate cacheEventRuleMap error=[${e.formatStackTrace()}]"
            )
            // A JSON error lets the event through instead of blocking it.
            false
        }
    }

    /**
     *  delete json key by blackKey
     */
    private fun removeBlackKeys(keys: String, trackBean: TrackBean) {
        var newKeys = keys
        // The caller passes a trimmed, non-empty key, so index 0 is valid. Surrounding brackets
        // are peeled off, so "[a,b]" becomes "a,b".
        if (TextUtils.equals("[", newKeys[0].toString()) && TextUtils.equals(
                "]",
                newKeys[newKeys.length - 1].toString()
            )
        ) {

            newKeys = newKeys.trim().substring(1, newKeys.length - 1)

        }
        if (newKeys.isEmpty()) {
            return
        }
        val split = newKeys.split(",")
        for (each in split) {
            try {
                // event_info is re-parsed for each name, so earlier removals carry over. Names are
                // matched exactly as split, and a parse failure skips that name and leaves
                // event_info unchanged.
                val eventInfo = trackBean.event_info
                val eventInfoJson = JSONObject(eventInfo)
                if (eventInfoJson.has(each)) {
                    eventInfoJson.remove(each)
                    trackBean.event_info = eventInfoJson.toString()
                }
            } catch (e: Exception) {
                continue
            }
        }
    }
}
