/*
 * Keeps one push message queue per device address in a process-wide singleton. createMessageQueue
 * builds the queue with its handler, and getMessageQueue later looks it up by the same address.
 * Both methods turn the address into a key the same way, so a lookup only finds a queue if that
 * queue was created first.
 */
package com.calrovia.plugin.ble.device.logic.control.push;

import android.os.Handler;
import android.text.TextUtils;

import com.calrovia.plugin.ble.log.BaseDebugLogger;
import com.calrovia.plugin.ble.utils.CommonlyUtils;

import java.util.Map;
import java.util.concurrent.ConcurrentSkipListMap;

public class IMessageQueueBuilder extends BaseDebugLogger {
    private static IMessageQueueBuilder mControler;
    /**
     * A sorted concurrent map keyed by the address after formatMapKey, with every colon removed.
     */
    private Map<String, IPushMessageQueue> messageQueueMap = new ConcurrentSkipListMap<String, IPushMessageQueue>();

    public synchronized static IMessageQueueBuilder getInstance() {
        if (mControler == null) {
            mControler = new IMessageQueueBuilder();
        }
        return mControler;
    }


    private IMessageQueueBuilder() {

    }

    public void createMessageQueue(String macAddress, Handler handler) {
        if (TextUtils.isEmpty(macAddress)) {
            return;
        }
        // The lookup in getMessageQueue derives its key with the same steps. If either method
        // changed the rule alone, queues would no longer be found.
        String key = CommonlyUtils.formatMapKey(macAddress).replace(":", "");
        // An earlier queue for the same key is dropped and replaced by a new one. Nothing is
        // called on the old queue.
        if (this.messageQueueMap.containsKey(key)) {
            this.messageQueueMap.remove(key);
        }
        IPushMessageQueue queue = new IPushMessageQueue(macAddress, handler);

        this.messageQueueMap.put(key, queue);
    }

    public IPushMessageQueue getMessageQueue(String macAddress) {
        if (TextUtils.isEmpty(macAddress)) {
            return null;
        }
        // An empty address, or a key with no created queue, returns null.
        macAddress = CommonlyUtils.formatMapKey(macAddress).replace(":", "");
        if (this.messageQueueMap.containsKey(macAddress)) {
            return this.messageQueueMap.get(macAddress);
        }
        return null;
    }
}
