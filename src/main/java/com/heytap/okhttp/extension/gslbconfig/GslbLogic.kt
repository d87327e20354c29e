/*
 * Subscribes once to cloud-config updates of GslbEntity lists and passes each update to the
 * HttpDns gslb handler. Entries whose values are not all numbers are dropped, entries sharing a
 * url are merged, and each remaining url is parsed and handed to handleCommand with its value.
 */
package com.heytap.okhttp.extension.gslbconfig

import android.net.Uri
import com.heytap.common.iinterface.HttpDns
import com.heytap.httpdns.HttpDnsCore
import com.oplus.nearx.cloudconfig.CloudConfigCtrl
import com.heytap.nearx.taphttp.core.HeyCenter
import java.util.concurrent.CopyOnWriteArrayList

internal class GslbLogic {

    @Volatile
    private var initialized = false

    fun setCloudConfigCtrl(cloudConfigCtrl: CloudConfigCtrl, heyCenter: HeyCenter) {
        // Only the first call subscribes. Later calls do nothing, even when they pass another
        // HeyCenter.
        if (initialized) return
        synchronized(this) {
            if (initialized)  return
            initialized = true
        }
        cloudConfigCtrl.createProxy(GslbUpdate::class.java)
            .observeUpdates()
            .subscribe { updateGslb(it, heyCenter) }
    }

    internal fun updateGslb(entities: List<GslbEntity>, heyCenter: HeyCenter) {
        val newEntities = mergeEntities(filterValidEntities(entities))
        newEntities.forEach {
            // The component is looked up again for each entity, and the entity is skipped when no
            // HttpDns is found.
            val httpDns = heyCenter.getComponent(HttpDns::class.java) as HttpDnsCore?
            val gslbHandler = httpDns?.gslbHandler
            gslbHandler?.handleCommand(Uri.parse(it.url), it.gslbValue)
        }
    }

    // Entities with the same url are merged, their values joined by ';'
    internal fun mergeEntities(gslbEntities: List<GslbEntity>): List<GslbEntity> {
        val listCache = CopyOnWriteArrayList<GslbEntity>()
        gslbEntities.forEach { new ->
            if (listCache.isEmpty()) {
                listCache.add(new)
                return@forEach
            }
            val old = listCache.find { it.url == new.url }
            if (old != null) {
                // Appends in place, so the first entity object for a url is changed; for example,
                // values "1,2" and "3" become "1,2;3".
                old.gslbValue += ";${new.gslbValue}"
            } else {
                listCache.add(new)
            }
        }
        return listCache
    }

    // Keeps only entities whose values are all numbers
    internal fun filterValidEntities(gslbEntities: List<GslbEntity>): List<GslbEntity> {
        val validCache = ArrayList<GslbEntity>()
        gslbEntities.forEach {
            try {
                it.gslbValue.split(";").forEach {
                    it.split(",").forEach {
                        // Any part that is not a number, including an empty one, throws and drops
                        // the whole entity; "1,2;3" passes but "1;a" does not.
                        it.toLong()
                    }
                }
                validCache.add(it)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return validCache
    }
}
