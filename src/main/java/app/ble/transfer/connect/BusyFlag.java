/*
 * Tracks one in-progress operation: tryAcquire sets the flag under the lock and returns false only
 * to the caller that took it, while reset clears it.
 */
package app.ble.transfer.connect;

public class BusyFlag {
    public boolean busy = false;
    public final Object lock = new Object();

    public void reset() {
        synchronized (lock) {
            busy = false;
        }
    }

    public final boolean tryAcquire() {
        synchronized (lock) {
            boolean old = busy;
            if (!busy) {
                busy = true;
            }
            return old;
        }
    }
}
