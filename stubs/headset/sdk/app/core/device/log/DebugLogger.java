/* Stand-in for the earbud app SDK (headset.sdk.app.core), which no registry serves: the logger the
 * older gs headset screens call. */
package headset.sdk.app.core.device.log;

import android.util.Log;

public class DebugLogger {

    public static void log(Class<?> from, String message) {
        Log.d(from.getSimpleName(), message);
    }
}
