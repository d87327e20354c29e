package com.platform.usercenter.ac.storage.datahandle

/** The outcome of backing the account store up to one data source: whether it worked, and why not. */
data class BackResult(val result: Boolean, val msg: String)
