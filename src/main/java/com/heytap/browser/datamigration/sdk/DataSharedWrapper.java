/*
 * Wraps a remote file-sharing service behind the SDK interface. Each call validates its arguments,
 * checks once whether the service package is installed and enabled, binds on demand, then forwards
 * the call over binder with the calling app's package name. Binding is asynchronous, so
 * ensureBound issues one bindService and lets callers wait up to three seconds on lock until a
 * connection callback sets service and clears binding. Remote failures are logged and turned into
 * false, null or no action; only a null context or a bad path throws.
 */
package com.heytap.browser.datamigration.sdk;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.IBinder;

import com.heytap.datashared.IDataShared;

import java.io.File;

/**
 * Data Shared wrapper
 */
@SuppressWarnings("unused")
class DataSharedWrapper implements IDataSharedSDK {
    private static final String TAG = "dmg_sdk_Wrapper";
    private static final String DATA_MIGRATION_PKG = "com.heytap.datamigration";
    private static final String SHARED_ACTION = "com.heytap.datamigration.ACTION_SHARED";
    /**
     * Cached result of checkInstalled, where null means not yet checked. Nothing here resets it,
     * so an install or uninstall after the first check is not seen.
     */
    private Boolean available;
    /**
     * versionName of the service package, recorded only when the package is installed and enabled.
     */
    private String remoteVersion;
    /**
     * Volatile so that threads reading it outside lock see the value set by the connection
     * callbacks.
     */
    private volatile IDataShared service;
    /**
     * True from the bind request until a connection callback clears it, or until the bind request
     * fails. Other callers wait instead
     * of issuing a second bindService.
     */
    private volatile boolean binding;
    /**
     * Monitor for the bind handshake: ensureBound waits on it and both connection callbacks notify
     * on it.
     */
    private Object lock = new Object();
    /**
     * Both callbacks clear binding and call notifyAll in finally, so waiting callers wake up even
     * if setting service throws.
     */
    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            LogUtil.d(TAG, "onServiceConnected");
            synchronized (lock) {
                try {
                    DataSharedWrapper.this.service = IDataShared.Stub.asInterface(service);
                } finally {
                    DataSharedWrapper.this.binding = false;
                    lock.notifyAll();
                }
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            LogUtil.d(TAG, "onServiceDisconnected");
            synchronized (lock) {
                try {
                    // With service null and binding false, the next ensureBound issues a new bind
                    // request.
                    DataSharedWrapper.this.service = null;
                } finally {
                    DataSharedWrapper.this.binding = false;
                    lock.notifyAll();
                }
            }
        }
    };

    private void checkContext(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("Context can't be null");
        }
    }

    /**
     * Double-checked lazy check on the class monitor: the first caller queries PackageManager and
     * later calls return the cached flag. A missing package, a null applicationInfo or a disabled
     * app all give false.
     */
    private boolean checkInstalled(Context context) {
        if (available == null) {
            synchronized (DataSharedWrapper.class) {
                if (available == null) {
                    try {
                        PackageManager pm = context.getPackageManager();
                        PackageInfo pkgInfo = pm.getPackageInfo(DATA_MIGRATION_PKG,
                                PackageManager.GET_META_DATA);
                        available = pkgInfo != null && pkgInfo.applicationInfo != null &&
                                pkgInfo.applicationInfo.enabled;
                        if (available) {
                            remoteVersion = pkgInfo.versionName;
                        }
                    } catch (PackageManager.NameNotFoundException e) {
                        available = false;
                    }
                }
            }
        }
        return available;
    }

    /**
     * The first phase starts a bind when none is connected or pending; the recheck inside lock
     * stops two threads from both calling bindService. The second phase blocks a caller for up to
     * 3000 ms while the bind is pending. On timeout or interrupt the method returns with service
     * possibly still null, and callers then return false or null.
     */
    private void ensureBound(Context context) {
        if (service == null && !binding) {
            synchronized (lock) {
                if (service == null && !binding) {
                    binding = true;
                    Intent intent = new Intent(SHARED_ACTION);
                    intent.setComponent(new ComponentName(DATA_MIGRATION_PKG,
                            DATA_MIGRATION_PKG + ".DataSharedService"));
                    LogUtil.d(TAG, "bind service start");
                    try {
                        // Binds through the application context, so unbindService must use that
                        // same context to release the connection.
                        boolean b = context.getApplicationContext().bindService(
                                intent, serviceConnection, Context.BIND_AUTO_CREATE);
                        LogUtil.d(TAG, "bind service result:%s", b);
                        // A false result means no callback will arrive, so binding is cleared
                        // here; otherwise every later call would wait the full 3000 ms and never
                        // rebind.
                        if (!b) {
                            binding = false;
                        }
                    } catch (Throwable ex) {
                        LogUtil.d(TAG, "bind service error: %s", ex.getMessage());
                        binding = false;
                    }
                }
            }
        }
        if (service == null && binding) {
            synchronized (lock) {
                try {
                    // Returns on the first notify from a connection callback or after 3000 ms,
                    // whichever comes first.
                    lock.wait(3000);
                } catch (InterruptedException ignored) {
                }
                LogUtil.d(TAG, "bind service exit wait");
            }
        }
    }

    /**
     * Requires a relative path: for example "docs/a.txt" passes, while "/docs/a.txt", ".hidden"
     * and "../x" are rejected.
     */
    private void checkPath(String path) {
        if (path == null) {
            throw new IllegalArgumentException("path can't be null");
        }
        if (path.startsWith(File.separator)) {
            throw new IllegalArgumentException("path shouldn't startwith '/'");
        }
        if (path.startsWith(".")) {
            throw new IllegalArgumentException("path shouldn't startwith '.'");
        }
    }

    @Override
    public boolean isFileExists(Context context, String path) {
        checkContext(context);
        checkPath(path);
        // When the service package is absent, returns false without trying to bind.
        if (!checkInstalled(context)) {
            return false;
        }
        ensureBound(context);
        if (service != null) {
            // Any exception, including a RemoteException from a dead binder, is logged and the
            // method falls through to false.
            try {
                return service.isFileExists(context.getPackageName(), path);
            } catch (Throwable ex) {
                LogUtil.d(TAG, "isFileExists error: %s", ex.getMessage());
            }
        }
        return false;
    }

    @Override
    public Uri getFilePath(Context context, String path) {
        checkContext(context);
        checkPath(path);
        if (!checkInstalled(context)) {
            return null;
        }
        ensureBound(context);
        if (service != null) {
            try {
                // Returns the Uri exactly as the service sends it, which may itself be null.
                return service.getFilePath(context.getPackageName(), path);
            } catch (Throwable ex) {
                LogUtil.d(TAG, "getFilePath error: %s", ex.getMessage());
            }
        }
        return null;
    }

    @Override
    public boolean deleteAllFiles(Context context) {
        checkContext(context);
        if (!checkInstalled(context)) {
            return false;
        }
        ensureBound(context);
        if (service != null) {
            try {
                return service.deleteAllFiles(context.getPackageName());
            } catch (Throwable ex) {
                LogUtil.d(TAG, "deleteAllFiles error: %s", ex.getMessage());
            }
        }
        return false;
    }

    public void unbindService(Context context) {
        checkContext(context);
        // Returns early when no connection has been made, including while a bind is still pending.
        if (service == null) {
            return;
        }

        synchronized (lock) {
            if (service != null) {
                try {
                    LogUtil.d(TAG, "Unbind Service");
                    // the service was bound through the application context
                    context.getApplicationContext().unbindService(serviceConnection);
                } catch (Throwable ex) {
                    LogUtil.d(TAG, "Unbind Service error: %s", ex.getMessage());
                }
                // Cleared even if unbinding threw, so later calls rebind instead of reusing the
                // old proxy.
                service = null;
            }
        }
    }

    public void setLogEnabled(boolean debug) {
        // Sets a static flag on LogUtil, so it switches logging for the whole process, not just
        // for this wrapper.
        LogUtil.enabled = debug;
    }

    /**
     * Uses the same install check and bind as the file calls; if the package is missing or the
     * bind times out, the flag is simply not sent.
     */
    public void setRemoteDebug(Context context, boolean debug) {
        checkContext(context);
        if (!checkInstalled(context)) {
            return;
        }
        ensureBound(context);
        if (service != null) {
            try {
                service.setDebug(context.getPackageName(), debug);
            } catch (Throwable ex) {
                LogUtil.d(TAG, "setRemoteDebug error: %s", ex.getMessage());
            }
        }
    }
}
