/*
 * Keeps three counter LiveData values and a MediatorLiveData that holds their sum, shared through
 * one lazily created instance. When any source changes, it reads the other two current values,
 * counts null as 0, and posts the total. It posts 0 instead when CacheHelper reports that no user
 * is logged in.
 */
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
        totalRedDot.addSource(firstRedDot) {
            val second: Int = secondRedDot.value ?: 0
            val third: Int = thirdRedDot.value ?: 0
            // Example: if first becomes 2 while second is 3 and third is unset, the total posted
            // is 2 + 3 + 0 = 5.
            postTotal(it + second + third)
        }
        totalRedDot.addSource(secondRedDot) {
            val first: Int = firstRedDot.value ?: 0
            val third: Int = thirdRedDot.value ?: 0
            postTotal(it + first + third)
        }
        totalRedDot.addSource(thirdRedDot) {
            val first: Int = firstRedDot.value ?: 0
            val second: Int = secondRedDot.value ?: 0
            postTotal(it + first + second)
        }
    }

    /**
     * postValue hands the value to the main thread later, so totalRedDot.value can lag just after
     * a source changes.
     */
    private fun postTotal(total: Int) {
        if (CacheHelper.isLoggedIn()) {
            totalRedDot.postValue(total)
        } else {
            totalRedDot.postValue(0)
        }
    }
}
