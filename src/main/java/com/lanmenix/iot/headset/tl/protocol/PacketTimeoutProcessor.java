/*
 * Times out outstanding command packets per device. A device must first be registered with
 * addDevice. schedule then posts a TimeOutRunnable on the handler for each non-response packet,
 * keyed by packet.getKey(), and cancel removes it when a matching response arrives. If no response
 * comes within timeoutMillis, the runnable builds a reply through the PacketFactory and passes it
 * to the callback. removeDevice drops the device's map and removes its pending runnables from the
 * handler. Each method releases the outer map lock before locking a per-device map, so the two
 * locks are never nested.
 */
package com.lanmenix.iot.headset.tl.protocol;

import android.os.Handler;
import android.os.Looper;
import android.util.SparseArray;

import com.lanmenix.iot.headset.tl.internal.logger.LogUtil;
import com.lanmenix.iot.headset.tl.protocol.packet.Packet;
import com.lanmenix.iot.headset.tl.protocol.packet.PacketFactory;
import com.lanmenix.iot.headset.tl.utils.BtLogUtils;

import java.lang.ref.WeakReference;
import java.util.HashMap;

public class PacketTimeoutProcessor {
    private static class TimeOutRunnable implements Runnable {
        /**
         * Weak, so a runnable still waiting in the handler queue does not keep the processor
         * reachable; if the processor has been collected, the timeout is only logged.
         */
        private WeakReference<PacketTimeoutProcessor> processorRef;
        private Packet packet;
        private String deviceId;



        TimeOutRunnable(String deviceId, Packet packet, PacketTimeoutProcessor processor) {
            this.deviceId = deviceId;
            // Stores the packet's withoutData() form. handleTimeout uses it only for its key, log
            // text and the createReply call.
            this.packet = packet.withoutData();
            processorRef = new WeakReference<>(processor);
        }

        @Override
        public void run() {
            PacketTimeoutProcessor processor = this.processorRef.get();
            if (processor == null) {
                LogUtil.warn("PacketTimeoutProcessor","The processor is null when package timeout.");
                return;
            }

            processor.handleTimeout(this.deviceId, this.packet);
        }
    }

    public interface PacketTimeoutCallback {
        void onPacketTimeout(String deviceId, Packet packet);
    }

    /**
     * Runs on the handler's thread. It looks up the device map and then the pending entry under
     * the packet's key. If cancel or removeDevice already removed either one, it only logs and
     * returns without calling the callback.
     */
    private void handleTimeout(String deviceId, Packet packet) {
        LogUtil.warn("PacketTimeoutProcessor","A request is timed out for command: " + packet.toDebugString(false));

        SparseArray<TimeOutRunnable> deviceTimeoutMap;
        synchronized (this.timeoutMap) {
            deviceTimeoutMap = this.timeoutMap.get(deviceId);
            if (deviceTimeoutMap == null) {
                BtLogUtils.logErrorMessage("PacketTimeoutProcessor",deviceId, "Can't find the map for address when packet timeout ");
                return;
            }
        }

        synchronized (deviceTimeoutMap) {

            int index = deviceTimeoutMap.indexOfKey(packet.getKey());
            if (index < 0) {
                LogUtil.error("PacketTimeoutProcessor", "The packet is not exist " + packet.toDebugString(false));
                return;
            }

            // simulate a "timed out" reply and hand it to the callback
            byte[] rawData = new byte[] {0x06};
            Packet responsePkt = this.packetFactory.createReply(packet, rawData);
            // The callback runs while the device map is still locked, and the entry is removed
            // only afterwards. A cancel for the same device from another thread waits until the
            // callback returns and then finds nothing.
            this.callback.onPacketTimeout(deviceId, responsePkt);

            deviceTimeoutMap.removeAt(index);
        }
    }

    private PacketTimeoutCallback callback;
    private final Handler handler;
    private final HashMap<String, SparseArray<TimeOutRunnable>> timeoutMap = new HashMap<>();
    private PacketFactory packetFactory;
    /**
     * Delay in milliseconds between schedule and the timeout; the same value applies to every
     * packet.
     */
    private int timeoutMillis = 5000;

    public PacketTimeoutProcessor(PacketTimeoutCallback cb, PacketFactory pktFactory, Looper runLooper) {
        callback = cb;
        packetFactory = pktFactory;
        // Without a looper, the timeouts run on the main thread.
        this.handler = runLooper != null ? new Handler(runLooper) : new Handler(Looper.getMainLooper());
    }

    /**
     * Adds the device to the processor.
     *
     * @param deviceId the identifier of the device.
     */
    public void addDevice(String deviceId) {
        synchronized (this.timeoutMap) {
            SparseArray<TimeOutRunnable> deviceTimeoutMap = this.timeoutMap.get(deviceId);
            // A second addDevice for the same id keeps the existing map and its pending timeouts.
            if (deviceTimeoutMap != null) {
                BtLogUtils.logErrorMessage("PacketTimeoutProcessor", deviceId, "The timeout processor already exist for device ");
                return;
            }
            deviceTimeoutMap = new SparseArray<>();
            this.timeoutMap.put(deviceId, deviceTimeoutMap);
        }


    }
    /**
     * Removes the device from the processor and cancels all pending commands.
     *
     * @param deviceId the identifier of the device.
     */
    public void removeDevice(String deviceId) {

        BtLogUtils.logErrorMessage("PacketTimeoutProcessor", deviceId,"Received request to reset the TimeOutRunnable Map");

        SparseArray<TimeOutRunnable> keyRunnableMap;
        synchronized (this.timeoutMap) {
            // Removing from the outer map first means concurrent schedule or cancel calls for this
            // device fail their lookup instead of touching the map being emptied.
            keyRunnableMap = this.timeoutMap.remove(deviceId);
            if (keyRunnableMap == null) {
                BtLogUtils.logErrorMessage("PacketTimeoutProcessor", deviceId,"Can't find the map for address when reset timeout ");
                return;
            }
        }

        synchronized (keyRunnableMap) {
            int maxLength = keyRunnableMap.size();
            for (int i = 0; i < maxLength; i++) {
                TimeOutRunnable runnable = keyRunnableMap.valueAt(i);
                // removeCallbacks does not affect runnables that are already running or finished.
                // One that runs after this point finds no device map and returns early.
                this.handler.removeCallbacks(runnable);
            }
            keyRunnableMap.clear();
        }
    }

    public void schedule(String deviceId, Packet packet) {
        LogUtil.debug("PacketTimeoutProcessor","Set up TimeOutRunnable for command: " + Integer.toHexString(packet.getKey()));

        // Responses are never timed; only outgoing requests wait for an answer.
        if (packet.isResponse()) {
            LogUtil.info("PacketTimeoutProcessor","Do not record ack packet.");
            return;
        }

        SparseArray<TimeOutRunnable> deviceTimeoutMap;
        synchronized (this.timeoutMap) {
            deviceTimeoutMap = this.timeoutMap.get(deviceId);
            if (deviceTimeoutMap == null) {
                BtLogUtils.logErrorMessage("PacketTimeoutProcessor", deviceId, "Can't find the processor for device ");
                return;
            }
        }

        synchronized (deviceTimeoutMap) {
            int key = packet.getKey();
            TimeOutRunnable runnable = new TimeOutRunnable(deviceId, packet, this);
            // Only one request per key can be pending per device. A second packet with the same
            // key is not timed while the first is outstanding.
            if (deviceTimeoutMap.indexOfKey(key) >= 0) {
                LogUtil.error("PacketTimeoutProcessor","There's already keys in the map. " + key);
                return;
            }
            deviceTimeoutMap.put(key, runnable);
            this.handler.postDelayed(runnable, (long)this.timeoutMillis);
        }
    }



    /**
     * Cancels corresponding timeout task when receiving response.
     *
     * @param deviceId the identifier of the device that the reply is from.
     * @param packet the reply packet.
     */
    public boolean cancel(String deviceId, Packet packet) {
        LogUtil.debug("PacketTimeoutProcessor","Request to cancel a TimeOutRunnable for command: " + packet.toDebugString(false));

        // A non-response has nothing to cancel and counts as success, so true does not always mean
        // a timer was stopped.
        if (!packet.isResponse()) {
            LogUtil.debug("PacketTimeoutProcessor","Not an ack packet.");
            return true;
        }

        SparseArray<TimeOutRunnable> deviceTimeoutMap;
        synchronized (this.timeoutMap) {
            deviceTimeoutMap = this.timeoutMap.get(deviceId);
            if (deviceTimeoutMap == null) {
                BtLogUtils.logErrorMessage("PacketTimeoutProcessor", deviceId, "Can't find the map for address ");
                return false;
            }
        }

        synchronized (deviceTimeoutMap) {
            int key = packet.getKey();
            int index = deviceTimeoutMap.indexOfKey(key);
            // false covers both an unknown device and a response with no pending request, for
            // example one arriving after its timeout has already fired.
            if (index < 0) {
                LogUtil.warn("PacketTimeoutProcessor","No pending TimeOutRunnable matches command: " + packet.toDebugString(false));
                return false;
            }

            TimeOutRunnable runnable = deviceTimeoutMap.valueAt(index);
            deviceTimeoutMap.removeAt(index);
            this.handler.removeCallbacks(runnable);
            return true;
        }
    }
}
