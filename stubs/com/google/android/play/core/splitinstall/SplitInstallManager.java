// Stand-in for Google Play Core (not served by a registry): only the members this app calls.
// This build puts every feature module into the one APK, so each module is reported as
// installed, and an install request ends at once as INSTALLED (status 5) for its modules.
package com.google.android.play.core.splitinstall;

import com.google.android.play.core.tasks.Task;

import java.util.AbstractSet;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

public class SplitInstallManager {
    public static final int STATUS_INSTALLED = 5;
    private final List<SplitInstallStateUpdatedListener> listeners = new CopyOnWriteArrayList<>();
    private int lastSessionId;

    public void registerListener(SplitInstallStateUpdatedListener listener) {
        listeners.add(listener);
    }

    /** Every module name is in this set: the modules are built into the base APK. */
    public Set<String> getInstalledModules() {
        return new AbstractSet<String>() {
            @Override
            public boolean contains(Object o) {
                return o instanceof String;
            }

            @Override
            public Iterator<String> iterator() {
                return Collections.emptyIterator();
            }

            @Override
            public int size() {
                return 0;
            }
        };
    }

    public Task<Integer> startInstall(SplitInstallRequest request) {
        int sessionId = ++lastSessionId;
        SplitInstallSessionState state = new SplitInstallSessionState(sessionId, STATUS_INSTALLED, request.getModuleNames());
        for (SplitInstallStateUpdatedListener listener : listeners) {
            listener.onStateUpdate(state);
        }
        return new Task<>(sessionId, null);
    }
}
