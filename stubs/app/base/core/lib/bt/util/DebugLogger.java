/* Stand-in for the earbud app SDK (app.base.core.lib), which no registry serves: the logger the
 * older gs headset screens call. */
package app.base.core.lib.bt.util;

import android.util.Log;

public class DebugLogger {

    public static void log(Class<?> from, String message) {
        Log.d(from.getSimpleName(), message);
    }
}
