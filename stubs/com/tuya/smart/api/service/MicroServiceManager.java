// Stand-in for the Tuya SDK (not served by any registry): a plain in-memory replacement that keeps what the app sets.
package com.tuya.smart.api.service;

import java.util.HashMap;
import java.util.Map;

/** Services by interface name; the redirect, panel and panel-OTA services are always there. */
public class MicroServiceManager {
    private static final MicroServiceManager INSTANCE = new MicroServiceManager();
    private final Map<String, Object> services = new HashMap<>();

    public static MicroServiceManager getInstance() {
        return INSTANCE;
    }

    public MicroServiceManager() {
        services.put(RedirectService.class.getName(), new RedirectService());
        services.put(com.tuya.smart.panelcaller.api.AbsPanelCallerService.class.getName(), new com.tuya.smart.panelcaller.api.PanelCallerService());
        services.put(com.tuya.smart.panel.ota.service.AbsOtaCallerService.class.getName(), new com.tuya.smart.panel.ota.service.OtaCallerService());
    }

    @SuppressWarnings("unchecked")
    public synchronized <T> T findServiceByInterface(String name) {
        return (T) services.get(name);
    }

    public synchronized void putService(String name, Object service) {
        services.put(name, service);
    }
}
