// Stand-in for com.heytap.common.bean.DnsType of the platform's network library (not in the tree,
// served by no registry): where an address came from.
package com.heytap.common.bean

enum class DnsType(private val value: Int) {
    TYPE_LOCAL(0),
    TYPE_HTTP(1),
    TYPE_HTTP_ALLNET(2);

    fun value(): Int = value
}
