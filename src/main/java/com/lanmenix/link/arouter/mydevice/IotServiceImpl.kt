/*
 * Implements IIOTService by forwarding initWithCallback to the RemoteControllerManager instance
 * obtained for the given context, passing the caller's consumer along unchanged.
 */
package com.lanmenix.link.arouter.mydevice

import android.content.Context
import androidx.core.util.Consumer
import com.lanmenix.iot.common.router.mydvice.IIOTService
import com.lanmenix.link.remotecontroller.RemoteControllerManager

class IotServiceImpl: IIOTService {

    /**
     * Nothing is set up here; all work happens in initWithCallback.
     */
    override fun init(context: Context?) {

    }

    override fun initWithCallback(context: Context?, consumer: Consumer<Any?>?) {
        RemoteControllerManager.getInstance(context).initWithCallback(consumer)
    }

}
