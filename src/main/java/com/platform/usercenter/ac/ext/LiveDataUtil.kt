package com.platform.usercenter.ac.ext

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import java.util.concurrent.Executor

object LiveDataUtil {

    /**
     * Like Transformations.map, but mapper runs on executor (the store's decryption must stay off
     * the main thread); each result is posted to the returned LiveData.
     */
    @JvmStatic
    fun <X, Y> mapAsync(executor: Executor, source: LiveData<X>, mapper: (X) -> Y?): LiveData<Y> {
        val result = MediatorLiveData<Y>()
        result.addSource(source) { value ->
            executor.execute { result.postValue(mapper(value)) }
        }
        return result
    }
}
