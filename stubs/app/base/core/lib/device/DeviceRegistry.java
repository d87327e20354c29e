/* Stand-in for the earbud app SDK (app.base.core.lib), which no registry serves: the per-app list
 * of registered earbud addresses, kept in the app's preferences. */
package app.base.core.lib.device;

import android.content.Context;
import android.content.SharedPreferences;

public class DeviceRegistry {

    private static DeviceRegistry instance;
    private final SharedPreferences preferences;

    private DeviceRegistry(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences("device_registry", Context.MODE_PRIVATE);
    }

    public static synchronized DeviceRegistry get(Context context) {
        if (instance == null) {
            instance = new DeviceRegistry(context);
        }
        return instance;
    }

    public void remove(String address) {
        preferences.edit().remove(address).apply();
    }
}
