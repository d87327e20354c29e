package com.platform.usercenter.bus

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.platform.usercenter.tools.log.UCLogUtil
import java.util.Objects

/**
 * livedata bus：新注册的观察者不会收到注册前发送的值
 */
class BusMutableLiveData<T> : MutableLiveData<T>() {
    /**
     * The observer is set to the current version, so only values set after this call reach it.
     */
    override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {
        // hold LiveData's version at its start value (-1) while registering, so a started owner
        // does not receive an earlier value before the version is aligned
        val fieldVersion = try {
            LiveData::class.java.getDeclaredField("mVersion").apply { isAccessible = true }
        } catch (e: Exception) {
            null
        }
        val version = fieldVersion?.get(this)
        fieldVersion?.set(this, -1)
        try {
            super.observe(owner, observer)
        } finally {
            fieldVersion?.set(this, version)
        }
        // align the observer's version so earlier values are skipped
        try {
            // On failure this only logs; the observer stays registered and receives the latest
            // value, as plain LiveData would deliver it.
            hook(observer as Observer<T>)
        } catch (e: Exception) {
            UCLogUtil.e(
                TAG,
                "catch=" + e.message
            )
        }
    }

    companion object {
        private const val TAG = "BusMutableLiveData"
    }

    @Throws(Exception::class)
    private fun hook(observer: Observer<T>) {
        // get wrapper's version
        val classLiveData = LiveData::class.java
        // Reads private LiveData fields by name (mObservers, mVersion, mLastVersion); if a field
        // is missing, an exception is thrown and observe() falls back to sticky delivery.
        val fieldObservers = classLiveData.getDeclaredField("mObservers")
        fieldObservers.isAccessible = true
        // get the map of observers
        val objectObservers = fieldObservers[this]
        val classObservers = objectObservers.javaClass
        // get object entry
        val methodGet = classObservers.getDeclaredMethod("get", Any::class.java)
        methodGet.isAccessible = true
        // The internal map's get returns an entry; the wrapper is its value.
        val objectWrapperEntry = methodGet.invoke(objectObservers, observer)
        val objectWrapper: Any? = if (objectWrapperEntry is Map.Entry<*, *>) {
            objectWrapperEntry.value
        } else {
            null
        }
        Objects.requireNonNull(objectWrapper, "Wrapper can not be null!")
        // get the class of ObserverWrapper
        val classObserverWrapper = objectWrapper!!.javaClass.superclass
        val fieldLastVersion = classObserverWrapper.getDeclaredField("mLastVersion")
        fieldLastVersion.isAccessible = true
        // get LiveData's version
        val fieldVersion = classLiveData.getDeclaredField("mVersion")
        fieldVersion.isAccessible = true
        val objectVersion = fieldVersion[this]
        // set ObserverWrapper's version
        fieldLastVersion[objectWrapper] = objectVersion
    }
}
