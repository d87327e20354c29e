package com.oplus.nearx.track

/**
 * @Description: 适用于包含systemProperty的类型的bean
 */
data class TrackTypeBean(val trackType: Int, val systemProperty: String = "")
