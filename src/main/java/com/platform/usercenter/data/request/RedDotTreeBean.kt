/*
 * Describes the red-dot tree call: a request that carries a user token and signs itself on
 * construction, and a response holding a tree of node records plus a flat list of per-node scope
 * entries. Nodes order by weight, so sorting a child list puts heavier nodes first.
 */
package com.platform.usercenter.data.request

import com.platform.usercenter.basic.annotation.Keep
import com.platform.usercenter.proxy.entity.LinkDataAccount

@Keep
class RedDotTreeBean {
    @Keep
    class Request(userToken: String) : BaseBizkRequestBean<Request>() {
        var userToken: String

        init {
            this.userToken = userToken
            // Called only after userToken is assigned, so sign sees the token already set.
            sign(this)
        }
    }

    @Keep
    class Response {
        var redPointNodeData: RedPointNodeData? = null
        var userScopeDataList: MutableList<UserScopeDataList>? = null
    }

    @Keep
    class RedPointNodeData : Comparable<RedPointNodeData> {
        var childrenList: MutableList<RedPointNodeData>? = null
        var nodeId = ""
        var parentNodeId = ""
        var transmitType = 0
        var parentTransmitType = 0
        var enableStatus = 0
        var parentEnableStatus = 0
        var rootEnableStatus = 0
        var content = ""
        var linkContent: LinkDataAccount? = null
        var weight = -1
        var startEffectTime: Long = 0
        var endEffectTime: Long = 0
        var leaf = -1
        var userScope = ""
        var messageItemContent: String = ""

        /**
         * Descending weight: for weights 5 and 2, 2 - 5 = -3, so the weight-5 node sorts first.
         */
        override fun compareTo(other: RedPointNodeData): Int = other.weight - this.weight
    }

    @Keep
    class UserScopeDataList {
        var nodeId = ""
        var userScope = ""
        var displayType = 0
    }
}
