/*
 * Holds one personal-data entry's string resource ids, a request type, a detail flag, and mutable
 * server-supplied values.
 */
package com.lanmenix.link.settings.personalinfo.detail

/**
 * Only times and seeDetailStrFromServer are var, so they can be updated after construction.
 */
data class PersonalDataItemBean(
    val itemTitleResId: Int,
    val usePurposeStrId: Int,
    val useSceneStrId: Int,
    val seeDetailStrId: Int,
    val dataRequestType: Int = -1,
    val canGoDetail: Boolean = true,
    var times: Int? = 0,
    var seeDetailStrFromServer: String? = ""
)
