/*
 * Checks BlackEventRuleService.filterBlackEvent against rules keyed "group_id". An event with no
 * rule comes back as the same object. A rule with listed keys removes those keys from event_info,
 * and a rule with an empty key list drops the event by returning null.
 */
package com.oplus.nearx.track.internal.record

import android.app.Application
import com.oplus.nearx.track.internal.common.content.GlobalConfigHelper
import com.oplus.nearx.track.internal.remoteconfig.cloudconfig.entity.EventBlackEntity
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class BlackEventRuleServiceTest {

    /**
     * Every bean carries page, uid and sku in event_info, so stripping [page,uid] leaves only sku.
     */
    private fun bean(id: String) = TrackBean(event_group = "store", event_id = id,
        event_info = JSONObject().put("page", "home").put("uid", "7").put("sku", "a1").toString())

    @Test
    fun blacklistStripsListedKeysOrBlocksTheWholeEvent() {
        GlobalConfigHelper.context = RuntimeEnvironment.getApplication()
        val rules = mapOf(
            "store_strip" to EventBlackEntity("store", "strip", blackKey = "[page,uid]"),
            "store_block" to EventBlackEntity("store", "block", blackKey = "[]")
        )

        val free = bean("free")
        // assertSame shows that an event with no matching rule is returned as is, not copied.
        assertSame(free, BlackEventRuleService.filterBlackEvent(1L, free, rules))

        val stripped = BlackEventRuleService.filterBlackEvent(1L, bean("strip"), rules)!!
        assertEquals("{\"sku\":\"a1\"}", stripped.event_info)

        // The empty key list "[]" blocks the whole event rather than stripping nothing.
        assertNull(BlackEventRuleService.filterBlackEvent(1L, bean("block"), rules))
    }
}
