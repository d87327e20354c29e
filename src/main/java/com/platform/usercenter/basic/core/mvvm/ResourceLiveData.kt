package com.platform.usercenter.basic.core.mvvm

import androidx.lifecycle.LiveData

/** A LiveData of a loaded value with its state. */
typealias ResourceLiveData<T> = LiveData<Resource<T>>
