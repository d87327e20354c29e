/*
 * Fans each ISyncDataCallback event out to every callback registered under a tag, after first
 * running the interface's own default via super. Registering a tag again replaces its earlier
 * callback. Calls arrive in HashMap order, which is unspecified. Init.sharedInstance holds one
 * shared instance that cannot be reassigned from outside Init.
 */
package com.lanmenix.iot.common.utils

import com.lanmenix.iot.common.ISyncDataCallback
import com.lanmenix.iot.common.model.IData

class SyncDataWrapper : ISyncDataCallback {

    private val callbacks: HashMap<String, ISyncDataCallback> = HashMap();

    /**
     * Returns this so registrations can be chained.
     */
    fun registerCallback(tag: String, callBack: ISyncDataCallback): SyncDataWrapper {
        callbacks.put(tag, callBack)
        return this;
    }

    override fun onDataReceived(data: IData?) {
        super.onDataReceived(data)
        for (hashMapEntry in callbacks) {
            hashMapEntry.value.onDataReceived(data)
        }
    }

    override fun onSyncProgress(progress: Int) {
        super.onSyncProgress(progress)
        for (hashMapEntry in callbacks) {
            hashMapEntry.value.onSyncProgress(progress)
        }
    }

    override fun onDataSynced(data: IData?) {
        super.onDataSynced(data)
        for (hashMapEntry in callbacks) {
            hashMapEntry.value.onDataSynced(data)
        }
    }

    override fun onSyncFailed(errorCode: Int) {
        super.onSyncFailed(errorCode)
        for (hashMapEntry in callbacks) {
            hashMapEntry.value.onSyncFailed(errorCode)
        }
    }

    override fun onDataUploaded(data: IData?) {
        super.onDataUploaded(data)
        for (hashMapEntry in callbacks) {
            hashMapEntry.value.onDataUploaded(data)
        }
    }


    object Init {
        var sharedInstance = SyncDataWrapper()
            private set
    }

}
