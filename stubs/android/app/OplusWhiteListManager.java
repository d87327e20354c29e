package android.app;

import android.content.Context;
import android.os.SystemClock;

import com.oplus.app.IOplusProtectConnection;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the OEM framework's background white list (present only on that maker's phones):
 * keeps each protected package with the time its protection ends, and tells the callback that the
 * request was taken. Nothing here keeps a process alive.
 */
public class OplusWhiteListManager {

    private static final Map<String, Long> PROTECTED_UNTIL = new HashMap<>();

    public OplusWhiteListManager(Context context) {
    }

    public void addStageProtectInfo(String packageName, String reason, long timeoutMillis, IOplusProtectConnection callback) {
        synchronized (PROTECTED_UNTIL) {
            PROTECTED_UNTIL.put(packageName, SystemClock.elapsedRealtime() + timeoutMillis);
        }
        if (callback != null) {
            callback.onSuccess();
        }
    }

    public void removeStageProtectInfo(String packageName) {
        synchronized (PROTECTED_UNTIL) {
            PROTECTED_UNTIL.remove(packageName);
        }
    }
}
