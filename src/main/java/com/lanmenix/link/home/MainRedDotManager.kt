package com.lanmenix.link.home

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import com.lanmenix.link.cache.CacheHelper

class MainRedDotManager {
    val totalRedDot = MediatorLiveData<Int>()
    val firstRedDot = MutableLiveData<Int>()
    val secondRedDot = MutableLiveData<Int>()
    val thirdRedDot = MutableLiveData<Int>()

    companion object {
        @JvmStatic
        val instance: MainRedDotManager by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
            MainRedDotManager()
        }
    }

    init {
        // Each source adds its new value to the other two current values, and unset ones count as
        // 0. For example, first=2, second=3 and third unset give 5.
        totalRedDot.addSource(firstRedDot) {
            val i1: Int = secondRedDot.value ?: 0
            val i2: Int = thirdRedDot.value ?: 0
            postTotal(it + i1 + i2)
        }
        totalRedDot.addSource(secondRedDot) {
            val i1: Int = firstRedDot.value ?: 0
            val i2: Int = thirdRedDot.value ?: 0
            postTotal(it + i1 + i2)
        }
        totalRedDot.addSource(thirdRedDot) {
            val i1: Int = firstRedDot.value ?: 0
            val i2: Int = secondRedDot.value ?: 0
            postTotal(it + i1 + i2)
        }
    }

    /**
     * While logged out the total is always 0. postValue is asynchronous, so a later post can
     * replace an earlier one before observers see it.
     */
    private fun postTotal(total: Int) {
        if (CacheHelper.isLoggedIn()) {
            totalRedDot.postValue(total)
        } else {
            totalRedDot.postValue(0)
        }
    }
}
