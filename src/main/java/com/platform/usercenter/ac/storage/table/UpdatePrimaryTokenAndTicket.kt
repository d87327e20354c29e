/*
 * Holds a fixed ssoid with primaryToken and refreshTicket, both reassignable after construction.
 */
package com.platform.usercenter.ac.storage.table

data class UpdatePrimaryTokenAndTicket (
    val ssoid: String,
    var primaryToken: String,
    var refreshTicket: String
)
