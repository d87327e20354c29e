/*
 * Holds the string codes and the key name used in DNS request handling.
 */
package com.heytap.httpdns.env

class DnsRequestConstant {
    companion object {
        val hostNotInWhiteListCode = "CODE_HOST_NOT_IN_WHITE_LIST"
        val forceLocalCode = "CODE_FORCE_LOCAL"
        val domainUnitSetKey = "DOMAIN_UNIT_SET"
    }
}
