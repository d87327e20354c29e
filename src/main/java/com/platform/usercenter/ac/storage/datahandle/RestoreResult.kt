package com.platform.usercenter.ac.storage.datahandle

/** The outcome of restoring from one data source: a description, and the accounts it held (null when none). */
data class RestoreResult(val result: String, val transformData: TransformData? = null)
