/*
 * Translates between stored track event entity classes and the pair of net type and upload type
 * codes, and turns events into JSON and back. getNetType and getUploadType read the two codes off
 * a class, and getEventClass maps the codes back to a class. jsonToEvent applies that same mapping
 * when it rebuilds an event from the keys eventToJson writes. Unknown classes or codes fall back
 * to all-net or timing defaults with an error log, except in jsonToEvent, which returns null.
 */
package com.oplus.nearx.track.internal.utils

import com.oplus.nearx.track.internal.common.DataType
import com.oplus.nearx.track.internal.common.EventNetType
import com.oplus.nearx.track.internal.common.UploadType
import com.oplus.nearx.track.internal.storage.db.app.track.entity.ITrackEvent
import com.oplus.nearx.track.internal.storage.db.app.track.entity.TrackEventAllNet
import com.oplus.nearx.track.internal.storage.db.app.track.entity.TrackEventHashAllNet
import com.oplus.nearx.track.internal.storage.db.app.track.entity.TrackEventHashWifi
import com.oplus.nearx.track.internal.storage.db.app.track.entity.TrackEventRealTime
import com.oplus.nearx.track.internal.storage.db.app.track.entity.TrackEventWifi

import org.json.JSONException
import org.json.JSONObject

/**
 *@Description - 埋点事件相关工具类
 */
internal object TrackEventUtils {

    /**
     * Only the two wifi entity classes map to the wifi code; every other known class, the
     * real-time one included, maps to all-net.
     */
    fun getNetType(clazz: Class<out ITrackEvent>): Int {
        return when {
            clazz == TrackEventWifi::class.java -> EventNetType.NET_TYPE_WIFI.value
            clazz == TrackEventAllNet::class.java -> EventNetType.NET_TYPE_ALL_NET.value
            clazz == TrackEventHashWifi::class.java -> EventNetType.NET_TYPE_WIFI.value
            clazz == TrackEventHashAllNet::class.java -> EventNetType.NET_TYPE_ALL_NET.value
            clazz == TrackEventRealTime::class.java -> EventNetType.NET_TYPE_ALL_NET.value
            else -> {
                logger.e("TrackExt", "return all_net when clazz=[$clazz] is wrong")
                EventNetType.NET_TYPE_ALL_NET.value
            }
        }
    }

    /**
     * Plain wifi and all-net entities are timed uploads, the two hash entities are hash uploads,
     * and the real-time entity is real-time.
     */
    fun getUploadType(clazz: Class<out ITrackEvent>): Int {
        return when {
            clazz == TrackEventWifi::class.java -> UploadType.TIMING.value
            clazz == TrackEventAllNet::class.java -> UploadType.TIMING.value
            clazz == TrackEventHashWifi::class.java -> UploadType.HASH.value
            clazz == TrackEventHashAllNet::class.java -> UploadType.HASH.value
            clazz == TrackEventRealTime::class.java -> UploadType.REALTIME.value
            else -> {
                logger.e("TrackExt", "return TIMING when clazz=[$clazz] is wrong")
                UploadType.TIMING.value
            }
        }
    }

    /**
     * Reverses getNetType and getUploadType, so netType all-net with uploadType hash gives
     * TrackEventHashAllNet; any netType other than all-net is treated as wifi.
     */
    fun getEventClass(netType: Int, uploadType: Int): Class<out ITrackEvent> {
        val isAllNet = netType == EventNetType.NET_TYPE_ALL_NET.value
        return when {
            uploadType == UploadType.TIMING.value -> {

                if (isAllNet) {
                    TrackEventAllNet::class.java
                } else {
                    TrackEventWifi::class.java
                }
            }

            uploadType == UploadType.REALTIME.value -> {

                // Real-time events have a single entity class, so netType is ignored in this
                // branch.
                TrackEventRealTime::class.java
            }

            uploadType == UploadType.HASH.value -> {

                if (isAllNet) {
                    TrackEventHashAllNet::class.java

                } else {
                    TrackEventHashWifi::class.java

                }
            }
            else -> {
                // An unknown upload type is handled like timing, but the net type still picks
                // between the all-net and wifi classes.
                logger.e("TrackExt", "return TrackEventAllNet or TrackEventWifi when uploadType=[$uploadType] is wrong")
                if (isAllNet) {
                    TrackEventAllNet::class.java
                } else {
                    TrackEventWifi::class.java
                }
            }
        }
    }

    fun removeClientId(dataJson: JSONObject): JSONObject {
        // Copies by re-parsing the text, so the caller's object keeps its client id; a missing
        // head leaves the copy unchanged.
        val j = JSONObject(dataJson.toString())
        j.optJSONObject("head")?.remove("\$client_id")
        return j
    }

    @Throws(JSONException::class)
    fun eventToJson(event: ITrackEvent): JSONObject {
        val jsonObject = JSONObject()
        // These key names must match the ones jsonToEvent reads back.
        jsonObject.put("_id", event._id)
        jsonObject.put("data", event.data)
        jsonObject.put("eventTime", event.eventTime)
        jsonObject.put("netType", event.netType)
        jsonObject.put("isRealTime", event.isRealTime)
        jsonObject.put("uploadType", event.uploadType)
        jsonObject.put("encryptType", event.encryptType)
        jsonObject.put("dataType", event.dataType)
        return jsonObject
    }

    fun jsonToEvent(jsonString: String): ITrackEvent? {
        return try {
            // Malformed text throws here and is caught below, which returns null.
            val env = JSONObject(jsonString)
            // Missing keys fall back as follows: id and time to 0, data to empty text, net type to
            // all-net, upload type to timing, encryption to 0 and data type to business.
            val id = env.optLong("_id")
            val data = env.optString("data")
            val eventTime = env.optLong("eventTime")
            val netType = env.optInt("netType", EventNetType.NET_TYPE_ALL_NET.value)
            val uploadType = env.optInt("uploadType", UploadType.TIMING.value)
            val encryptType = env.optInt("encryptType", 0)
            val dataType = env.optInt("dataType", DataType.BIZ.value)
            val isAllNet = netType == EventNetType.NET_TYPE_ALL_NET.value

            when {
                uploadType == UploadType.REALTIME.value -> {
                    // The stored isRealTime and netType values are not passed to the constructors;
                    // netType only decides which class is built.
                    TrackEventRealTime(id, data, eventTime, encryptType = encryptType, dataType = dataType)
                }
                uploadType == UploadType.TIMING.value -> {
                    if (isAllNet) {
                        TrackEventAllNet(id, data, eventTime, encryptType = encryptType, dataType = dataType)
                    } else {
                        TrackEventWifi(id,
                            data, eventTime, encryptType = encryptType, dataType = dataType
                        )
                    }
                }
                uploadType == UploadType.HASH.value -> {
                    if (isAllNet) {
                        TrackEventHashAllNet(id, data, eventTime, encryptType = encryptType, dataType = dataType)
                    } else {
                        TrackEventHashWifi(id, data, eventTime, encryptType = encryptType, dataType = dataType)
                    }
                }
                else -> {
                    // Unlike getEventClass, an unknown upload type yields null here rather than a
                    // fallback class.
                    logger.e("TrackExt", "return null uploadType=[$uploadType] is wrong")
                    null
                }
            }
        } catch (t: Throwable) {
            // Any parse or construction failure also becomes null, so callers must handle a
            // missing event.
            null
        }
    }
}
