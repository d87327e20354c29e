/*
 * Acts as a value key for a DNS lookup. Equality and hashing cover host, port, tags, domain unit
 * and carrier, so two indexes match only when all five agree, with null counted as its own value.
 */
package com.heytap.httpdns.dnsList

class DnsIndex(
    val host: String,
    val port: Int? = null,
    private val tags: HashMap<String, String>? = null,
    private var dnUnit: String? = null,
    private var carrier: String? = null
) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is DnsIndex) return false

        if (host != other.host) return false
        if (port != other.port) return false
        if (tags != other.tags) return false
        if (dnUnit != other.dnUnit) return false

        return carrier == other.carrier
    }

    /**
     * Combines the same five fields that equals uses with the multiplier 31, nulls adding 0, so
     * equal indexes always hash alike.
     */
    override fun hashCode(): Int {
        var result = host.hashCode()
        result = 31 * result + (port?.hashCode() ?: 0)
        result = 31 * result + (tags?.hashCode() ?: 0)
        result = 31 * result + (dnUnit?.hashCode() ?: 0)
        result = 31 * result + (carrier?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "DnsIndex(host=$host, port=$port, tags=$tags, dnUnit=$dnUnit, carrier=$carrier)"
    }
}
