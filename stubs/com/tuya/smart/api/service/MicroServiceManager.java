// Stand-in for the Tuya SDK (not served by any registry): a plain in-memory replacement that keeps what the app sets.
package com.tuya.smart.api.service;

import java.util.HashMap;
import java.util.Map;

/** Services by interface name; the redirect service is always there. */
public class MicroServiceManager {
    private static final MicroServiceManager INSTANCE = new MicroServiceManager();
    private final Map<String, Object> services = new HashMap<>();

    public static MicroServiceManager getInstance() {
        return INSTANCE;
    }

    public MicroServiceManager() {
        services.put(RedirectService.class.getName(), new RedirectService());
    }

    @SuppressWarnings("unchecked")
    public synchronized <T> T findServiceByInterface(String name) {
        return (T) services.get(name);
    }

    public synchronized void putService(String name, Object service) {
        services.put(name, service);
    }
}
