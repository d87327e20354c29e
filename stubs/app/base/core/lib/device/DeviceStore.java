/* Stand-in for the earbud app SDK (app.base.core.lib), which no registry serves: the process-wide
 * table of known earbuds and their bound and connected flags that the gs receivers and screens
 * update. */
package app.base.core.lib.device;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class DeviceStore {

    private static final Map<String, Entry> DEVICES = new ConcurrentHashMap<>();

    private static final class Entry {
        String name;
        boolean bound;
        boolean connected;
    }

    private static Entry entry(String address, String name) {
        Entry entry = DEVICES.get(address);
        if (entry == null) {
            entry = new Entry();
            DEVICES.put(address, entry);
        }
        if (name != null) {
            entry.name = name;
        }
        return entry;
    }

    public static void setConnected(String address, String name, boolean connected) {
        entry(address, name).connected = connected;
    }

    public static void setBound(String address, String name, boolean bound) {
        entry(address, name).bound = bound;
    }

    public static void remove(String address) {
        DEVICES.remove(address);
    }
}
